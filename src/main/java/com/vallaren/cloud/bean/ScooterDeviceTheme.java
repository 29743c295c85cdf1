/*
 * Holds a vehicle's colour scheme: the indicator (dashboard) colour, the badge text colour and a
 * nested background object. `hasAssent` reports whether any part of the scheme is present.
 */
package com.vallaren.cloud.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 车辆配色
 */
public class ScooterDeviceTheme implements Serializable {

    // 指示灯颜色，即是仪表颜色
    @JSONField(name = "circle_color")
    private String circleColor;
    // 标牌颜色
    @JSONField(name = "scooter_text_color")
    private String scooterTextColor;

    // 背景颜色
    @JSONField(name = "background")
    private ScooterDeviceBackground background;

    public ScooterDeviceTheme() {
    }

    public String getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
    }

    public String getScooterTextColor() {
        return scooterTextColor;
    }

    public void setScooterTextColor(String scooterTextColor) {
        this.scooterTextColor = scooterTextColor;
    }

    public ScooterDeviceBackground getBackground() {
        return background;
    }

    public void setBackground(ScooterDeviceBackground background) {
        this.background = background;
    }

    public boolean hasAssent() {
        // True as soon as either colour string is non-empty, even if the background is null. A
        // null background counts as absent, and a non-null one defers to its own `hasAssent`. All
        // three parts empty or missing gives false.
        return !TextUtils.isEmpty(circleColor) || !TextUtils.isEmpty(scooterTextColor)|| (background != null && background.hasAssent());
    }
}
