/*
 * Holds a vehicle theme's background gradient as two colour strings, which fastjson reads from the
 * JSON keys start_color and end_color.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 车辆主题的背景渐变色
 */
public class ScooterDeviceBackground implements Serializable {

    @JSONField(name = "start_color")
    private String startColor;
    @JSONField(name = "end_color")
    private String endColor;

    public String getStartColor() { return startColor; }
    public void setStartColor(String startColor) { this.startColor = startColor; }
    public String getEndColor() { return endColor; }
    public void setEndColor(String endColor) { this.endColor = endColor; }

    /** True when either colour is given. */
    public boolean hasAssent() {
        // TextUtils.isEmpty treats null and empty text as missing, so a start colour "#000000"
        // with no end colour still gives true.
        return !TextUtils.isEmpty(startColor) || !TextUtils.isEmpty(endColor);
    }
}
