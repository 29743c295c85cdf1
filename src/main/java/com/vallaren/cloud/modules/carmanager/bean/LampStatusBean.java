/*
 * Holds the on/off state of one lamp as read from JSON with fastjson, whether that lamp is
 * supported, and a separate toState flag that is kept out of serialization.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 灯光状态信息
 *
 */
@Keep
public class LampStatusBean  implements Serializable {
    /**
     * 灯光名字
     */
    @JSONField(name = "key")
    private String lampName = "";
    /**
     * 是否支持：true:不支持，false:支持
     */
    @JSONField(name = "is_hide")
    private boolean unSupport = true;

    /**
     * true:开，false:关
     */
    @JSONField(name = "switch_status")
    private boolean isOn = false;

    @JSONField(serialize = false)
    public boolean toState = false;


    public String getLampName() {
        return lampName;
    }

    public boolean isOn() {
        return isOn;
    }

    public boolean isUnSupport() {
        return unSupport;
    }

    public void setLampName(String mLampName) {
        this.lampName = mLampName;
    }

    public void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    public void setUnSupport(boolean unSupport) {
        this.unSupport = unSupport;
    }

    public LampStatusBean() {}

    /**
     * Starts toState equal to isOn, so the two differ only if one of them is later changed on its
     * own.
     */
    public LampStatusBean(String mLampName, boolean mUnSupport, boolean isOn) {
        this.lampName = mLampName;
        this.unSupport = mUnSupport;
        this.isOn = isOn;
        this.toState = isOn;
    }
}
