/*
 * Holds two pairs of image links, each pair a banner link and a title link, bound to the JSON keys
 * given in the annotations. All four start as empty strings, so a key missing from the JSON leaves
 * an empty string rather than null. SoundListBean carries one of these under star_sound.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StartSoundBean implements Serializable {
    @JSONField (name = "songyuqi")
    private String syqBannerUrl = "";
    @JSONField (name = "songyuqi_title")
    private String syqTitleUrl = "";
    @JSONField (name = "wulei")
    private String wlBannerUrl = "";
    @JSONField (name = "wulei_title")
    private String wlTitleUrl = "";

    public String getSyqBannerUrl() {
        return syqBannerUrl;
    }

    public String getSyqTitleUrl() {
        return syqTitleUrl;
    }

    public String getWlBannerUrl() {
        return wlBannerUrl;
    }

    public String getWlTitleUrl() {
        return wlTitleUrl;
    }

    public void setSyqBannerUrl(String syqBannerUrl) {
        this.syqBannerUrl = syqBannerUrl;
    }

    public void setSyqTitleUrl(String syqTitleUrl) {
        this.syqTitleUrl = syqTitleUrl;
    }

    public void setWlBannerUrl(String wlBannerUrl) {
        this.wlBannerUrl = wlBannerUrl;
    }

    public void setWlTitleUrl(String wlTitleUrl) {
        this.wlTitleUrl = wlTitleUrl;
    }
}
