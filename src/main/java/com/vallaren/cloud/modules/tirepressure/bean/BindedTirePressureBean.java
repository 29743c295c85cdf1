/*
 * Pairs the front and rear tire pressure records of one car and derives the device id, type, units
 * and latest reading from them, with front taking precedence. Every derived getter and the refresh
 * flag are marked to be left out of fastjson output, so only front and rear are written as JSON.
 */
package com.vallaren.cloud.modules.tirepressure.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 绑定的前后轮胎压数据
 */
@Keep
public class BindedTirePressureBean implements Serializable {

    // 前轮胎压数据
    private TirePressureBean front;

    // 后轮胎压数据
    private TirePressureBean rear;

    /**
     * Set to true by TirePressureManager after each edit; never serialized.
     */
    @JSONField(serialize = false)
    private boolean refresh = false;

    /**
     * 获取当前设备的胎压单位设置
     */
    @JSONField(serialize = false)
    @Nullable
    public String getDevicePressureUnit() {
        // TextUtils.isEmpty treats null and "" alike, so a front unit of "" with a rear unit of
        // "kPa" gives "kPa". When both are empty, rear's value is returned, which may be "" or
        // null.
        String pressureUnit = null != front ? front.getPressure_unit() : null;
        if (TextUtils.isEmpty(pressureUnit)) {
            pressureUnit = null != rear ? rear.getPressure_unit() : null;
        }
        return pressureUnit;
    }

    @JSONField(serialize = false)
    @Nullable
    public String getDeviceTemperatureUnit() {
        String temperatureUnit = null != front ? front.getTemperature_unit() : null;
        if (TextUtils.isEmpty(temperatureUnit)) {
            temperatureUnit = null != rear ? rear.getTemperature_unit() : null;
        }
        return temperatureUnit;
    }

    /**
     * 获取胎压设备类型
     */
    @JSONField(serialize = false)
    public String getDeviceTypeValue() {
        // No fallback here: a front slot with an empty type returns "", not rear's type. With
        // neither slot the result is "" rather than null, unlike the other derived getters.
        if (null != front) {
            return front.getDevicetypevalue();
        }
        return null != rear ? rear.getDevicetypevalue() : "";
    }

    @Nullable
    public TirePressureBean getFront() {
        return front;
    }

    @JSONField(serialize = false)
    @Nullable
    public String getFrontDeviceId() {
        return null != front ? front.getDeviceid() : null;
    }

    @JSONField(serialize = false)
    @Nullable
    public TirePressureBean.RecentData getFrontRecentData() {
        return null != front ? front.getRecentData() : null;
    }

    @Nullable
    public TirePressureBean getRear() {
        return rear;
    }

    @JSONField(serialize = false)
    @Nullable
    public String getRearDeviceId() {
        return null != rear ? rear.getDeviceid() : null;
    }

    @JSONField(serialize = false)
    @Nullable
    public TirePressureBean.RecentData getRearRecentData() {
        return null != rear ? rear.getRecentData() : null;
    }

    @JSONField(serialize = false)
    public boolean isRefresh() {
        return refresh;
    }

    public void setFront(TirePressureBean front) {
        this.front = front;
    }

    public void setRear(TirePressureBean rear) {
        this.rear = rear;
    }

    /**
     * 标记该对象已刷新
     */
    @JSONField(serialize = false)
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
