package com.vallaren.cloud.modules.community.circle.bean;

import androidx.annotation.Keep;

/**
 * One clause of the circle owner's pact: a title, a subtitle and its text.
 */
@Keep
public class OwnerPactBean {
    private String title = "";
    private String subtitle = "";
    private String content = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
