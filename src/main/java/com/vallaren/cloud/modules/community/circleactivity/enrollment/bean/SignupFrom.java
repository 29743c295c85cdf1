/*
 * The fields are public. key and name start empty, but value stays null until the user fills it
 * in.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.bean;

import androidx.annotation.Keep;

/**
 * 报名表单的一项：key 是提交时的字段名，name 是显示的名称，value 是用户填写的内容
 */
@Keep
public class SignupFrom {
    public String key = "";
    public String name = "";
    public String value;
}
