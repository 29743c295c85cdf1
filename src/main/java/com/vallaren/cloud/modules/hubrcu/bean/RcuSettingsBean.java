/*
 * Fastjson-bound settings for one device: five features each come as a sup_ string and a _value
 * string, plus bt_bc_status and a deviceId bound under its own name. Four value getters and
 * getBtBcStatus swap in a default for null or empty stored text, while getBsdValue and the sup_
 * getters return the raw value. copy and copyBean duplicate only the five values and deviceId.
 * isChange compares two instances through the defaulting getters, so an untouched copy and its
 * source compare as unchanged.
 */
package com.vallaren.cloud.modules.hubrcu.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class RcuSettingsBean implements Serializable {
    @JSONField(name = "sup_bsd")
    private String supBsd = "";
    @JSONField(name = "bsd_value")
    private String bsdValue = "";
    @JSONField(name = "sup_rcw")
    private String supRcw = "";
    @JSONField(name = "rcw_value")
    private String rcwValue = "";
    @JSONField(name = "sup_monitoring_width")
    private String supMonitoringWidth = "";
    @JSONField(name = "monitoring_width_value")
    private String monitoringWidthValue = "";
    @JSONField(name = "sup_warning_brightness")
    private String supWarningBrightness = "";
    @JSONField(name = "warning_brightness_value")
    private String warningBrightnessValue = "";
    @JSONField(name = "sup_noise_reduction")
    private String supNoiseReduction = "";
    @JSONField(name = "noise_reduction_value")
    private String noiseReductionValue = "";
    @JSONField(name = "bt_bc_status")
    private String btBcStatus = "";

    /**
     * It has no JSONField, so fastjson binds this under the key deviceId.
     */
    private String deviceId = "";

    /**
     * Returns a new bean holding only the fields that copyBean copies. Its sup_ flags and
     * btBcStatus stay "", so getBtBcStatus on the copy returns "0" whatever the source held.
     */
    public static RcuSettingsBean copy(RcuSettingsBean bean) {
        return copyBean(bean, new RcuSettingsBean());
    }

    /**
     * Writes the five _value fields and deviceId from fromBean into toBean and returns toBean;
     * toBean's sup_ flags and btBcStatus keep their old values. Raw fields are copied rather than
     * getter results, so an empty rcwValue stays empty. A null for either argument throws
     * NullPointerException.
     */
    public static RcuSettingsBean copyBean(RcuSettingsBean fromBean, RcuSettingsBean toBean) {
        toBean.bsdValue = fromBean.bsdValue;
        toBean.rcwValue = fromBean.rcwValue;
        toBean.monitoringWidthValue = fromBean.monitoringWidthValue;
        toBean.warningBrightnessValue = fromBean.warningBrightnessValue;
        toBean.noiseReductionValue = fromBean.noiseReductionValue;
        toBean.deviceId = fromBean.deviceId;
        return toBean;
    }

    /**
     * Unlike the other value getters, this one has no default: an empty or null bsdValue is
     * returned as is.
     */
    public String getBsdValue() {
        return bsdValue;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either yields "0".
     */
    public String getBtBcStatus() {
        if (TextUtils.isEmpty(btBcStatus))
            return "0";
        return btBcStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMonitoringWidthValue() {
        //默认2
        if (TextUtils.isEmpty(monitoringWidthValue))
            return "2";
        return monitoringWidthValue;
    }

    public String getNoiseReductionValue() {
        //默认0
        if (TextUtils.isEmpty(noiseReductionValue))
            return "0";
        return noiseReductionValue;
    }

    public String getRcwValue() {
        //默认1
        if (TextUtils.isEmpty(rcwValue))
            return "1";
        return rcwValue;
    }

    public String getSupBsd() {
        return supBsd;
    }

    public String getSupMonitoringWidth() {
        return supMonitoringWidth;
    }

    public String getSupNoiseReduction() {
        return supNoiseReduction;
    }

    public String getSupRcw() {
        return supRcw;
    }

    public String getSupWarningBrightness() {
        return supWarningBrightness;
    }

    public String getWarningBrightnessValue() {
        //默认2
        if (TextUtils.isEmpty(warningBrightnessValue))
            return "2";
        return warningBrightnessValue;
    }

    /**
     * Both beans are compared through their getters, which substitute defaults. Only the five
     * value fields are compared; sup_ flags, btBcStatus and deviceId are
     * not.
     */
    public boolean isChange(RcuSettingsBean bean) {
        // Example: this bean's rcwValue "" and the other's "1" both read "1" through getRcwValue,
        // so that pair is no change. But bsdValue "" against null does differ, since getBsdValue
        // has no default and TextUtils.equals("", null) is false. A null bean throws
        // NullPointerException.
        if (!TextUtils.equals(getBsdValue(), bean.getBsdValue()))
            return true;
        if (!TextUtils.equals(getRcwValue(), bean.getRcwValue()))
            return true;
        if (!TextUtils.equals(getMonitoringWidthValue(), bean.getMonitoringWidthValue()))
            return true;
        if (!TextUtils.equals(getWarningBrightnessValue(), bean.getWarningBrightnessValue()))
            return true;
        if (!TextUtils.equals(getNoiseReductionValue(), bean.getNoiseReductionValue()))
            return true;
        return false;
    }

    public void setBsdValue(String bsdValue) {
        this.bsdValue = bsdValue;
    }

    public void setBtBcStatus(String btBcStatus) {
        this.btBcStatus = btBcStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMonitoringWidthValue(String monitoringWidthValue) {
        this.monitoringWidthValue = monitoringWidthValue;
    }

    public void setNoiseReductionValue(String noiseReductionValue) {
        this.noiseReductionValue = noiseReductionValue;
    }

    public void setRcwValue(String rcwValue) {
        this.rcwValue = rcwValue;
    }

    public void setSupBsd(String supBsd) {
        this.supBsd = supBsd;
    }

    public void setSupMonitoringWidth(String supMonitoringWidth) {
        this.supMonitoringWidth = supMonitoringWidth;
    }

    public void setSupNoiseReduction(String supNoiseReduction) {
        this.supNoiseReduction = supNoiseReduction;
    }

    public void setSupRcw(String supRcw) {
        this.supRcw = supRcw;
    }

    public void setSupWarningBrightness(String supWarningBrightness) {
        this.supWarningBrightness = supWarningBrightness;
    }

    public void setWarningBrightnessValue(String warningBrightnessValue) {
        this.warningBrightnessValue = warningBrightnessValue;
    }
}
