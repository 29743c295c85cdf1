/*
 * Holds one navigation tip: an id, an icon URL, an H5 page URL and its text. fastjson fills the
 * first three from the JSON keys id, icon and url. Every field starts empty. The no-argument
 * constructor serves deserialization, and the three-argument constructor builds a tip in code
 * while leaving tipsId empty.
 */
package com.vallaren.cloud.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NavTipsBean {
    @JSONField(name = "id")
    private String tipsId = "";
    @JSONField(name = "icon")
    private String iconUrl = "";
    @JSONField(name = "url")
    private String h5Url = "";
    private String content = "";

    public NavTipsBean() {
    }

    /**
     * Arguments come in the order icon, content, url, which differs from the field order; mixing
     * up content and url would not be caught by the compiler.
     */
    public NavTipsBean(String iconUrl, String content, String h5Url) {
        this.iconUrl = iconUrl;
        this.content = content;
        this.h5Url = h5Url;
    }

    public String getContent() {
        return content;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTipsId() {
        return tipsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTipsId(String tipsId) {
        this.tipsId = tipsId;
    }
}
