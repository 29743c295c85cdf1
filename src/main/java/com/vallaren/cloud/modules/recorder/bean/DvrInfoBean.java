/*
 * Holds a driving recorder's Wi-Fi, identity, camera and capability data, which fastjson reads and
 * writes under the @JSONField names. Getters marked serialize = false work out values from the
 * stored fields and stay out of the written JSON: the single-camera check, P2P support and a short
 * auth string. BluetoothInfo holds the Bluetooth name, MAC, password and AES value under
 * bluetooth_info.
 */
package com.vallaren.cloud.modules.recorder.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

import config.AppEnvironment;

@Keep
public class DvrInfoBean {

    /**
     * wifi名
     */
    @JSONField(name = "wifi_name")
    private String wifiName = "";

    /**
     * wifi密码
     */
    @JSONField(name = "wifi_secret")
    private String wifiSecret = "";

    /**
     * 行车记录仪唯一ID
     */
    @JSONField(name = "device_id")
    private String deviceId = "";

    /**
     * Camera count kept as text; isSingleCamera counts only the exact string "1" as a single
     * camera.
     */
    private String nums = "";

    private String cameras = "";

    /**
     * Boxed, so setMirror can store null; equals compares it with Objects.equals, so that case is
     * handled.
     */
    private Boolean isMirror = false;

    /**
     * Stored by setSupBle and read straight from the field by isSupP2P and toString.
     */
    @JSONField(name = "sup_ble")
    private boolean supBle = false;

    @JSONField(name = "on_bus")
    private boolean onBus = false;

    /**
     * Starts as false, like the other flags, until set or read from is_activate.
     */
    @JSONField(name = "is_activate")
    private boolean isActivate;

    private String dvrBrand = "";

    /**
     * Null until it is set or read from JSON; toString prints it only when supBle is also true.
     */
    @JSONField(name = "bluetooth_info")
    private BluetoothInfo bluetoothInfo;

    //单通道画中画模式：0 前置， 1 后置, 2 双摄
    public static final int SINGLE_CAMERA_PIP_STYLE_FRONT = 0;
    public static final int SINGLE_CAMERA_PIP_STYLE_REAR = 1;
    public static final int SINGLE_CAMERA_PIP_STYLE_DOUBLE = 2;

    public DvrInfoBean() {
    }

    /**
     * Sets only the three Wi-Fi and identity strings; the other fields keep their empty-string,
     * false or null defaults.
     */
    public DvrInfoBean(String wifiName, String wifiSecret, String deviceId) {
        this.wifiName = wifiName;
        this.wifiSecret = wifiSecret;
        this.deviceId = deviceId;
    }

    public void setOnBus(boolean onBus) {
        this.onBus = onBus;
    }

    @Override
    public boolean equals(Object o) {
        // Needs the exact same runtime class, so a subclass instance is never equal to a plain
        // DvrInfoBean.
        if (o == null || getClass() != o.getClass()) return false;
        DvrInfoBean that = (DvrInfoBean) o;
        // Compares every field except bluetoothInfo: first the three primitive flags, then the
        // strings and the mirror flag, each null-safely.
        return isActivate == that.isActivate && supBle == that.supBle && onBus == that.onBus && Objects.equals(wifiName, that.wifiName) && Objects.equals(wifiSecret, that.wifiSecret) && Objects
            .equals(deviceId, that.deviceId) && Objects.equals(nums, that.nums) && Objects.equals(cameras, that.cameras) && Objects
            .equals(isMirror, that.isMirror) && Objects.equals(dvrBrand, that.dvrBrand);
    }

    @Override
    @NonNull
    public String toString() {
        // Builds the bracketed summary; both branches below add the closing bracket, with the
        // Bluetooth part only in the first.
        String extra = "[ wifi_name:" + wifiName + ",wifi_secret:" + wifiSecret + ",device_id:" + deviceId + ",nums: " + nums + ", sup_ble " + supBle + ", on_bus " + onBus;
        if (supBle && bluetoothInfo != null) {
            extra += "," + bluetoothInfo + " ]";
        } else {
            extra += " ]";
        }
        return extra;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiSecret() {
        return wifiSecret;
    }

    public void setWifiSecret(String wifiSecret) {
        this.wifiSecret = wifiSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setActivate(boolean activate) {
        isActivate = activate;
    }

    public String getCameras() {
        return cameras;
    }

    public void setCameras(String cameras) {
        this.cameras = cameras;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * A null count or any text other than "1", such as "2" or " 1", gives false.
     */
    @JSONField(serialize = false)
    public boolean isSingleCamera() {
        if (nums == null) return false;
        return nums.equals("1");
    }

    public Boolean getMirror() {
        return isMirror;
    }

    public void setMirror(Boolean mirror) {
        isMirror = mirror;
    }

    public boolean isSupBle() {
        return false;
    }

    public void setSupBle(boolean supBle) {
        this.supBle = supBle;
    }

    public boolean isOnBus() {
        return onBus;
    }

    @JSONField(serialize = false)
    public boolean isSupP2P() {
        // Needs AppEnvironment.IS_DOMESTIC and also the on-bus flag or the stored supBle field;
        // for example, domestic with onBus false and supBle true gives true.
        return AppEnvironment.IS_DOMESTIC && (onBus || supBle);
    }

    @JSONField(serialize = false)
    public String getAuthStr() {
        // A null or empty deviceId comes back as it is, an id longer than four characters gives
        // its last four ("AB123456" gives "3456"), and a shorter id comes back whole.
        if (TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            if (deviceId.length() > 4) {
                return deviceId.substring(deviceId.length() - 4);
            }
        }
        return deviceId;
    }

    public BluetoothInfo getBluetoothInfo() {
        return bluetoothInfo;
    }

    public String getDvrBrand() {
        return dvrBrand;
    }

    public void setDvrBrand(String dvrBrand) {
        this.dvrBrand = dvrBrand;
    }

    public void setBluetoothInfo(BluetoothInfo bluetoothInfo) {
        this.bluetoothInfo = bluetoothInfo;
    }

    public boolean isActivate() {
        return isActivate;
    }

    /**
     * Each field starts as an empty string, so a value that no setter or JSON key fills stays
     * empty rather than null.
     */
    @Keep
    public static class BluetoothInfo {

        /**
         * 行车记录仪 蓝牙信息 ：蓝牙名称
         */
        @JSONField(name = "blename")
        private String bleName = "";

        /**
         * 行车记录仪 蓝牙信息 ： MAC
         */
        @JSONField(name = "blemac")
        private String bleMac = "";

        /**
         * 行车记录仪 蓝牙信息 ： 密码
         */
        @JSONField(name = "blepassword")
        private String blePassword = "";

        /**
         * 行车记录仪 蓝牙信息 ： AES加密值
         */
        @JSONField(name = "bleaes")
        private String bleAes = "";

        public BluetoothInfo() {
        }

        @Override
        @NonNull
        public String toString() {
            return "bleName " + bleName + ", bleMac " + bleMac + ", blePassword " + blePassword + ", bleAes " + bleAes;
        }

        public String getBleName() {
            return bleName;
        }

        public void setBleName(String bleName) {
            this.bleName = bleName;
        }

        public String getBleMac() {
            return bleMac;
        }

        public void setBleMac(String bleMac) {
            this.bleMac = bleMac;
        }

        public String getBlePassword() {
            return blePassword;
        }

        public void setBlePassword(String blePassword) {
            this.blePassword = blePassword;
        }

        public String getBleAes() {
            return bleAes;
        }

        public void setBleAes(String bleAes) {
            this.bleAes = bleAes;
        }
    }
}
