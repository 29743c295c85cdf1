package com.vallaren.cloud.modules.community.circleactivity.enrollment.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 报名资格检查与报名表单：pass 为 0 时 items 列出各项条件；否则 signup_form 是要填写的表单，
 * is_attachments 为 2 时还要上传附件
 */
@Keep
public class CircleSignBean {
    public int pass;
    public List<CheckItems> items;
    public List<SignupFrom> signup_form;
    public int is_attachments;
    public String attachments_title = "";
}
