/*
 * Holds one signed-up user through public fields. The strings start empty, and is_follow stays 0
 * until set.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.bean;

import androidx.annotation.Keep;

/**
 * 一位报名的用户
 */
@Keep
public class ApplyItem {
    public String user_id = "";
    public String nick_name = "";
    public String avatar = "";
    public String sign = "";
    public int is_follow;
}
