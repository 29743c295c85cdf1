package com.vallaren.cloud.modules.maintenance.bean;

import java.io.Serializable;

/**
 * The vehicle an online repair request starts with (the repair form's extra "repairBean"): its
 * name, sn and sku, whether the user is its owner, and the vehicle message that led to the request.
 */
public class RepairBean implements Serializable {

    private String nickname;
    private String sn;
    private String version;
    private String message;
    private boolean mIsMater;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean ismIsMater() {
        return mIsMater;
    }

    public void setmIsMater(boolean mIsMater) {
        this.mIsMater = mIsMater;
    }

}
