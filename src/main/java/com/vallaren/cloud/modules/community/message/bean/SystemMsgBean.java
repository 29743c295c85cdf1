/*
 * One system notice: every field is a String that starts empty rather than null, so a field never
 * filled in reads as empty text.
 */
package com.vallaren.cloud.modules.community.message.bean;

import androidx.annotation.Keep;

/**
 * 系统通知：date 是时间戳字符串，url 是点开后的链接
 */
@Keep
public class SystemMsgBean {
    public String date = "";
    public String title = "";
    public String content = "";
    public String cover_img = "";
    public String url = "";
}
