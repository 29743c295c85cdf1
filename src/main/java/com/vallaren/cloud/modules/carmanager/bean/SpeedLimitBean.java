/*
 * Carries three speed ratio thresholds and an electric car flag. It converts between a 0 to 100
 * progress bar and the range from the low speed threshold up to 100. tranProgressBarRatio maps a
 * bar position into [lowSpeedRatio, 100], and tranSpeedRatio maps such a value back to a fraction
 * in [0, 1]. isDataUpdate compares the high and mid ratios against a cached bean and treats -1 as
 * unset.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 限速设置
 */
@Keep
public class SpeedLimitBean {
    /**
     * 高速限速阈值
     */
    @JSONField (name = "ecu_foc_high_speed_ratio")
    private int highSpeedRatio = 0;
    /**
     * 中速限速阈值
     */
    @JSONField(name = "ecu_foc_mid_speed_ratio")
    private int midSpeedRatio = 0;
    /**
     * 低速限速阈值
     */
    @JSONField(name = "ecu_foc_low_speed_ratio")
    private int lowSpeedRatio = 0;
    @JSONField(name = "electric_car")
    private boolean electricCar = false;

    public int getHighSpeedRatio() {
        return highSpeedRatio;
    }

    public int getLowSpeedRatio() {
        return lowSpeedRatio;
    }

    public int getMidSpeedRatio() {
        return midSpeedRatio;
    }

    /**
     * Returns true when every ratio that is not -1 matches cache, and false when both high and mid
     * are -1. For example, with high 80 and mid -1 only high is compared, so a cache high of 80
     * gives true whatever the cache mid is. lowSpeedRatio is never compared.
     */
    public boolean isDataUpdate(SpeedLimitBean cache) {
        if (highSpeedRatio != -1 && midSpeedRatio != -1) {
            return highSpeedRatio == cache.highSpeedRatio && midSpeedRatio == cache.midSpeedRatio;
        }
        if (highSpeedRatio !=-1) {
            return highSpeedRatio == cache.highSpeedRatio;
        }
        if (midSpeedRatio != -1) {
            return midSpeedRatio == cache.midSpeedRatio;
        }
        return false;
    }

    public boolean isElectricCar() {
        return electricCar;
    }

    public void setElectricCar(boolean electricCar) {
        this.electricCar = electricCar;
    }

    public void setHighSpeedRatio(int high_speed_ratio) {
        this.highSpeedRatio = high_speed_ratio;
    }

    public void setLowSpeedRatio(int low_speed_ratio) {
        this.lowSpeedRatio = low_speed_ratio;
    }

    public void setMidSpeedRatio(int mid_speed_ratio) {
        this.midSpeedRatio = mid_speed_ratio;
    }

    @Override
    public String toString() {
        return "SpeedLimitBean{" +
                "highSpeedRatio='" + highSpeedRatio + '\'' +
                ", midSpeedRatio='" + midSpeedRatio + '\'' +
                ", lowSpeedRatio='" + lowSpeedRatio + '\'' +
                '}';
    }

    /**
     * 将界面中的[0,100]区间的进度条数值映射到[lowSpeedRatio,100]区间
     */
    public int tranProgressBarRatio(int progress) {
        // With lowSpeedRatio 20, a progress of 50 gives 50 / 100 * 80 + 20 = 60. The int cast
        // truncates toward zero rather than rounding.
        return (int) ((progress) / 100.0f * (100.0f - lowSpeedRatio) + lowSpeedRatio);
    }

    /**
     * 将[lowSpeedRatio,100]区间的数值映射为[0,1]区间的比例，保留两位小数
     */
    public float tranSpeedRatio(int progress) {
        // With lowSpeedRatio 20 and a progress of 60, value is 40 / 80 * 100 = 50, which rounds to
        // 50 and returns 0.5. Rounding before dividing by 100 is what keeps the result to two
        // decimals.
        float value = (progress - lowSpeedRatio) / (100.0f - lowSpeedRatio) * 100;
        int tranValue = Math.round(value);
        return tranValue / 100f;
    }
}
