/*
 * Holds what sharing a vehicle's location needs: the page url, title, description, title image and
 * wx_mini_url. All are plain strings, null until set, and nothing here checks them.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 车辆位置分享
 */
public class CarShareLocationBean implements Serializable {

    private String url;
    private String shareTitle;
    private String shareDesc;
    private String titleImg;
    private String wx_mini_url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareDesc() { return shareDesc; }
    public void setShareDesc(String shareDesc) { this.shareDesc = shareDesc; }
    public String getTitleImg() { return titleImg; }
    public void setTitleImg(String titleImg) { this.titleImg = titleImg; }
    public String getWx_mini_url() { return wx_mini_url; }
    public void setWx_mini_url(String wx_mini_url) { this.wx_mini_url = wx_mini_url; }
}
