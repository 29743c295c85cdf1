/*
 * Describes the vehicle types offered for installation, grouped into three lists: needList,
 * notNeed and other. Each DeviceTypeBean names a type, carries default parameters as a
 * DeviceParam, tells whether bindable vehicles exist, and lists them as Device entries. Each
 * Device holds a serial number, bind state, reason, selection flag and light and dark images, and
 * getCarImage picks the image that fits the current theme. Device implements Serializable, so its
 * values can go through Java serialization; the other classes here do not.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class InstallDeviceTypeBean {
    /**
     * The three group lists have no default and stay null when their keys (needList, notNeed,
     * other, matched by property name) are missing, so callers must null-check each one before
     * iterating.
     */
    private List<DeviceTypeBean> needList;
    private List<DeviceTypeBean> notNeed;
    private List<DeviceTypeBean> other;

    public List<DeviceTypeBean> getNeedList() {
        return needList;
    }

    public List<DeviceTypeBean> getNotNeed() {
        return notNeed;
    }

    public List<DeviceTypeBean> getOther() {
        return other;
    }


    public void setNeedList(List<DeviceTypeBean> needList) {
        this.needList = needList;
    }

    public void setNotNeed(List<DeviceTypeBean> notNeed) {
        this.notNeed = notNeed;
    }

    public void setOther(List<DeviceTypeBean> other) {
        this.other = other;
    }

    /**
     * Default settings for a vehicle type. battery_type and tire_size map snake_case keys, while
     * voltage has no annotation and binds by its own name; all three stay null when absent.
     */
    @Keep
    public static class DeviceParam {

        /**
         * 电池类型
         */
        @JSONField(name = "battery_type")
        private String batteryType;


        /**
         * 轮胎大小
         */
        @JSONField(name = "tire_size")
        private String tireSize;

        /**
         * 车辆电压档位
         */
        private String voltage;

        public String getBatteryType() {
            return batteryType;
        }

        public String getTireSize() {
            return tireSize;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setBatteryType(String batteryType) {
            this.batteryType = batteryType;
        }

        public void setTireSize(String tireSize) {
            this.tireSize = tireSize;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }

    }

    /**
     * 车型列表
     */
    @Keep
    public static class DeviceTypeBean {
        /**
         * 是否 有 可绑定的车辆.
         */
        @JSONField(name = "bind_scooter")
        private boolean bindScooter;

        /**
         * 车型名称
         */
        @JSONField(name = "name")
        private String carTypeName;

        /**
         * 默认参数
         */
        @JSONField(name = "default_param")
        private DeviceParam carParam;

        /**
         * 可绑定车辆列表
         */
        @JSONField(name = "scooter_list")
        private List<Device> deviceList;

        /**
         * Returns null when default_param was missing from the JSON.
         */
        public DeviceParam getCarParam() {
            return carParam;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        /**
         * Null when scooter_list is missing; bindScooter is a separate flag and is not derived
         * from this list.
         */
        public List<Device> getDeviceList() {
            return deviceList;
        }

        public boolean isBindScooter() {
            return bindScooter;
        }


        public void setBindScooter(boolean bindScooter) {
            this.bindScooter = bindScooter;
        }

        public void setCarParam(DeviceParam carParam) {
            this.carParam = carParam;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }
    }

    @Keep
    public static class Device implements Serializable {
        /**
         * name, sn, selected and reason carry no JSONField annotation and bind by property name.
         * selected starts false for every new Device.
         */
        private String name;
        /**
         * sn 号
         */
        private String sn;

        /**
         * 用于车型判断
         */
        @JSONField(name = "device_type")
        private String deviceType;

        /**
         * 是否选中车辆
         */
        private boolean selected = false;
        /**
         * 可以绑定状态
         */
        @JSONField(name = "can_bind")
        private Boolean canBind;

        /**
         * 无法绑定原因
         */
        private String reason;
        /**
         * 车辆浅色图片
         */
        @JSONField(name = "index_scooter_img")
        private String indexScooterImg = "";
        /**
         * 深色模式图片
         */
        @JSONField(name = "index_scooter_img_dark")
        private String indexScooterImgDark = "";

        /**
         * Returns the boxed Boolean, which is null when can_bind was absent. Unboxing it directly,
         * as in if (device.getCanBind()), then throws NullPointerException, so compare it with
         * Boolean.TRUE.equals instead.
         */
        public Boolean getCanBind() {
            return canBind;
        }

        @JSONField(serialize = false)
        public @NonNull
        String getCarImage(boolean darkMode) {
            if (darkMode && !TextUtils.isEmpty(indexScooterImgDark)) {
                return indexScooterImgDark;
            } else {
                // The light image can still be null despite its "" default, for example after
                // setIndexScooterImg(null) or a JSON null.
                return indexScooterImg != null ? indexScooterImg : "";
            }
        }

        public String getDeviceType() {
            return deviceType;
        }


        public String getIndexScooterImg() {
            return indexScooterImg;
        }

        public String getIndexScooterImgDark() {
            return indexScooterImgDark;
        }

        public String getName() {
            return name;
        }

        public String getReason() {
            return reason;
        }

        public String getSn() {
            return sn;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCanBind(Boolean canBind) {
            this.canBind = canBind;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setIndexScooterImg(String indexScooterImg) {
            this.indexScooterImg = indexScooterImg;
        }

        public void setIndexScooterImgDark(String indexScooterImgDark) {
            // null or "" here makes getCarImage use the light image even in dark mode.
            this.indexScooterImgDark = indexScooterImgDark;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
