/*
 * Holds share details from JSON: a link, its expiry time as a long and the number of valid days,
 * each defaulting to zero or empty when missing.
 */
package com.vallaren.cloud.modules.team.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RideTeamShareInfoBean {
    @JSONField(name = "expire_time")
    private long expireTime = 0;
    private String url = "";

    /***
     * 有效天数
     */
    @JSONField(name = "valid_days")
    private int validDays = 0;

    public long getExpireTime() {
        return expireTime;
    }

    public String getUrl() {
        return url;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }
}
