/*
 * The fields are public. name starts empty, and pass starts at 0, which is not 1.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.bean;

import androidx.annotation.Keep;

/**
 * 一项报名或建圈条件：名称，以及是否满足（pass 为 1 时满足）
 */
@Keep
public class CheckItems {
    public String name = "";
    public int pass;
}
