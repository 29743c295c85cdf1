/*
 * Describes one device in the user's device list, mapped from snake_case JSON keys by fastjson's
 * JSONField annotations. Fields marked serialize=false hold app-side state that is left out when
 * the bean is written as JSON: the master and attached flags, the parent serial and the
 * smart-service values. createAttachDevice turns a nested Device into its own bean linked to its
 * parent. getDisplayName picks the label to show.
 */
package com.vallaren.cloud.main.myinfo.mydevice;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 设备详情
 *
 */
@Keep
public class MyDeviceBean {

    /**
     * Both arguments are dereferenced, so neither may be null. The name falls back to deviceSku
     * when nickName is null or empty; for example nickName "" and deviceSku "X1" give "X1". The
     * smart-service values are copied from the parent, and belongSn links the new bean to the
     * parent's snId. isMaster stays false and needRefreshSmartService stays true.
     */
    public static MyDeviceBean createAttachDevice(Device device, MyDeviceBean belongDevice){
        MyDeviceBean attachDevice = new MyDeviceBean();
        attachDevice.snId = device.deviceId;
        attachDevice.img = device.deviceImage;
        attachDevice.productType = device.deviceType;
        attachDevice.name = TextUtils.isEmpty(device.nickName) ? device.deviceSku : device.nickName;
        attachDevice.isAttachDevice = true;
        attachDevice.belongSn = belongDevice.snId;
        attachDevice.smartServiceRemainingTime = belongDevice.smartServiceRemainingTime;
        attachDevice.smartServiceDeadline = belongDevice.smartServiceDeadline;
        return attachDevice;
    }

    /**
     * 设备id
     */
    @JSONField(name = "sn_id")
    private String snId = "";

    /**
     * 首页车辆图标
     */
    @JSONField(name = "index_scooter_img")
    private String img = "";

    @JSONField(name = "circle_color")
    private String circleColor = "";

    @JSONField(name = "scooter_name")
    private String name = "";

    @JSONField(name = "sku_name")
    private String skuName = "";

    /**
     * 设备类型
     */
    @JSONField(name = "product_type")
    private String productType = "";

    /**
     * serialize=false only leaves the field out when writing JSON; reading JSON is unaffected.
     */
    @JSONField(serialize = false)
    private int smartServiceRemainingTime;

    public int getSmartServiceRemainingTime() {
        return smartServiceRemainingTime;
    }

    public void setSmartServiceRemainingTime(int smartServiceRemainingTime) {
        this.smartServiceRemainingTime = smartServiceRemainingTime;
    }

    @JSONField(serialize = false)
    private String smartServiceDeadline = "";

    public String getSmartServiceDeadline() {
        return smartServiceDeadline;
    }

    public void setSmartServiceDeadline(String smartServiceDeadline) {
        this.smartServiceDeadline = smartServiceDeadline;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * One entry of devices_array. The JSON key device_name fills the field named deviceSku.
     */
    @Keep
    public static class Device implements Serializable{
        @JSONField(name = "device_id")
        private String deviceId = "";

        @JSONField(name = "device_name")
        private String deviceSku = "";

        @JSONField(name = "device_image")
        private String deviceImage = "";

        @JSONField(name = "device_type")
        private String deviceType = "";

        @JSONField(name = "nick_name")
        private String nickName = "";


        /**
         * No-argument constructor used when a deserializer builds the object.
         */
        public Device() {
        }

        /**
         * The deviceName argument goes into deviceSku; deviceId and nickName keep their ""
         * defaults.
         */
        public Device(String deviceName, String deviceImage, String deviceType) {
            this.deviceSku = deviceName;
            this.deviceImage = deviceImage;
            this.deviceType = deviceType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceSku() {
            return deviceSku;
        }

        public void setDeviceSku(String deviceSku) {
            this.deviceSku = deviceSku;
        }

        public String getDeviceImage() {
            return deviceImage;
        }

        public void setDeviceImage(String deviceImage) {
            this.deviceImage = deviceImage;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }


    @JSONField(name = "devices_array")
    private List<Device> devicesArray;

    /**
     * 是否主设备
     */
    @JSONField(serialize = false)
    private boolean isMaster = false;

    @JSONField(serialize = false)
    private boolean isAttachDevice = false;

    @JSONField(serialize = false)
    private String belongSn = "";
    /**
     * Public and starting true; attached beans built by createAttachDevice keep that default.
     */
    @JSONField(serialize = false)
    public boolean needRefreshSmartService = true;

    public String getBelongSn() {
        return belongSn;
    }

    public boolean isAttachDevice() {
        return isAttachDevice;
    }

    @Nullable
    public List<Device> getDevicesArray() {
        return devicesArray;
    }

    public void setDevicesArray(List<Device> devicesArray) {
        this.devicesArray = devicesArray;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setAttachDevice(boolean attachDevice) {
        isAttachDevice = attachDevice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSnId() {
        return snId;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String prodoctType) {
        this.productType = prodoctType;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    /**
     * Returns name, else snId, else "". TextUtils.isEmpty treats null as empty, so null fields
     * fall through too; for example name null and snId "A" give "A". serialize=false keeps
     * fastjson from writing this getter as a displayName property.
     */
    @JSONField(serialize = false)
    public String getDisplayName(){
        if(!TextUtils.isEmpty(name)){
            return name;
        }
        if(!TextUtils.isEmpty(snId)){
            return snId;
        }
        return "";
    }
}
