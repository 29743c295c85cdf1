/*
 * Describes one vehicle feature as reported in a response: its name, whether the vehicle supports
 * it, and an optional status string. The static constants hold the feature-name strings that
 * `featureName` can be compared against. The `switch_status` field has two readings that share it.
 * The Bluetooth key accessors treat it as a key type from "1" to "4". The on/off accessors treat
 * it as "on" or "off". Equality and hashing use only the feature name, so a set or list lookup
 * finds a feature by name whatever its support flag or status.
 */
package com.vallaren.cloud.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 车辆特征信息
 * 例如：和手机蓝牙连接密码key
 * 指令发送位置信息授权,等等
 */
public class ScooterDeviceFeatures implements Serializable {

    // 蓝牙通过密钥方式解锁
    static final String pwd_key = "password_unlock";
    // 蓝牙通过nfc方式解锁
    static final String nfc_key = "nfc_unlock";
    // 蓝牙通过智能钥匙方式解锁
    static final String smart_key = "smart_key";
    // 通话-呼叫车机
    static final String call_car = "call_car";
    // 主页蓝牙版车机屏-导航
    static final String bluetooth_navigation = "bluetooth_navigation";

    // 主页蓝牙版车机屏-导航-以图画路径
    static final String bluetooth_img_navigation = "bluetooth_pic_navigation";

    // 电池仓锁
    static final String battery_cang_lock = "battery_cang_lock";
    // 道路导航
    static final String p2p_navigation = "p2p_navigation";
    // 蓝牙钥匙
    static final String bt_key_ota = "bt_key_ota";

    // 坐垫锁状态显示-蓝牙版
    static final String bt_cushion_lock_switch = "bt_cushion_lock_switch";

    static final String battery_show = "battery_show";
    static final String ble_send_location = "ble_send_location";
    // 车机自定义仪表
    static final String customize_dashboard = "customize_dashboard";

    // 发送位置信息授权
    static final String gpsSwitch = "gpsSwitch";
    // 警报声铃音调整-蓝牙版
    static final String bt_alarm_sound_switch = "bt_alarm_sound_switch";
    static final String acc_show = "acc_show";

    // 通知设置蓝牙版
    static final String push_setting = "push_setting";

    // 关闭时间蓝牙版
    static final String set_shutdown_time = "set_shutdown_time";
    // 车机屏-防盗报警状态显示
    static final String fortification_switch = "fortification_switch";
    // 车机OTA升级
    static final String ota_auto = "ota";
    // 急加减速感应报警灵敏度调整
    static final String acc_switch = "acc_switch";
    // 仪表速度单位
    static final String dashboard_speed_units = "dashboard_speed_units";

    // 仪表蓝牙设置开关
    static final String dashboard_ble = "dashboard_ble";

    // 声浪音效
    static final String sound_theme = "sound_theme";

    // 语言时区
    static final String time_zone_switch = "time_zone_switch";

    // 车机OTA升级-上传车机固件
    static final String fota = "fota";
    // 蓝牙ACC感应报警灵敏度调整
    static final String bt_acc_switch = "bt_acc_switch";
    // 重启车机
    static final String restart_ecu = "restart_ecu";

    // 车辆配网
    static final String sup_conf_network = "sup_conf_network";

    //宠物功能
    static final String sup_pet = "sup_pet";

    //移动设备返回到碰撞自动喇叭的权限
    static final String meet_permission = "meet_permission";

    // 爱车WiFi导航
    static final String wifi_navigation = "wifi_navigation";
    // 定位设备位置
    static final String car_machine_align = "car_machine_align";

    // 车辆设置功能是否支持
    static final String sup_vehicle_settings = "sup_vehicle_settings";

    // 震动阈值调整
    static final String shaking_value_set = "shaking_value_set";
    // 阈值调整开关
    static final String shaking_closable = "shaking_closable";
    //alarm_sound_switch 警报声音调整开关
    static final String alarm_sound_switch = "alarm_sound_switch";

    // APP恢复车机出厂设置功能
    static final String reset_factory_setting = "reset_factory_setting";

    // 车辆头灯设置功能是否支持
    static final String sup_light_set = "sup_light_set";

    // 坐垫锁控制（APP独立的控制开关，与中控的分开）
    static final String cushion_lock_switch = "cushion_lock_switch";

    // 坐垫锁状态显示（APP独立的控制开关，与中控的分开）
    static final String sync_cushion_lock_switch = "sync_cushion_lock_switch";

    // 蓝牙胎压
    static final String bt_tire_gauge = "bt_tire_gauge";

    // 内测功能（红色警告字体）
    static final String beta_item = "beta_item";

    /**
     * Response Json body
     **/
    // 特性名称
    public String featureName;

    // 是否有这个功能
    @JSONField(name = "isSupport")
    public boolean isSupport;

    // 钥匙类型（"1"~"4"）或开关状态（"on"/"off"）
    public String switch_status;

    /**
     * Leaves every field at its default: `featureName` and `switch_status` are null and
     * `isSupport` is false.
     */
    public ScooterDeviceFeatures() {

    }

    /**
     * `switch_status` stays null here, so `isStatusOn` and `isStatusOff` both return false until a
     * status is set.
     */
    public ScooterDeviceFeatures(String featureName, boolean isSupport) {
        this.featureName = featureName;
        this.isSupport = isSupport;
    }

    public ScooterDeviceFeatures(String featureName, boolean isSupport,String status) {
        this.featureName = featureName;
        this.isSupport = isSupport;
        switch_status = status;
    }

    /**
     * 同 featureName相同即认为相同
     * @param obj
     * @return
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Only the names are compared, so two entries for the same feature with different
        // `isSupport` or `switch_status` count as equal.
        if (obj instanceof ScooterDeviceFeatures) {
            String name = ((ScooterDeviceFeatures) obj).featureName;
            return featureName != null && featureName.equals(name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as `equals`, so equal features hash alike; a null name hashes
        // to 0.
        return featureName != null ? featureName.hashCode() : 0;
    }

    /**
     * `serialize = false` keeps this derived accessor out of serialized output, so it does not
     * appear as an extra property. The same applies to the other annotated accessors below.
     */
    @JSONField(serialize = false)
    public String getBleKeyType() {
        // Any value outside "1" to "4", including null or "on", is written back into the field as
        // "1". This getter therefore changes the object. For example, a status of "off" is read as
        // key type "1" and stays "1" afterwards.
        if (!("1".equals(switch_status)) && !("2".equals(switch_status)) && !("3".equals(switch_status)) && !("4".equals(switch_status))) {
            switch_status = "1";
        }
        return switch_status;
    }

    @JSONField(serialize = false)
    public boolean isEnablePhoneBleKey() {
        // Reads the raw field without normalizing it. "1", null and any unrecognised value all
        // give false.
        return "2".equals(switch_status) || "3".equals(switch_status)|| "4".equals(switch_status);
    }

    @JSONField(serialize = false)
    public void setBleKeyType(String bleKeyType) {
        // No validation happens here; an out-of-range value stays in place until `getBleKeyType`
        // rewrites it to "1".
        switch_status = bleKeyType;

    }

    @JSONField(serialize = false)
    public boolean isStatusOff() {
        // The match ignores case, so "OFF" and "Off" also count. A null status gives false here
        // and in `isStatusOn`.
        return STATUS_OFF.equalsIgnoreCase(switch_status);
    }

    @JSONField(serialize = false)
    public boolean isStatusOn() {
        return STATUS_ON.equalsIgnoreCase(switch_status);
    }

    private static final String STATUS_ON = "on";
    private static final String STATUS_OFF = "off";

    @JSONField(serialize = false)
    public boolean setStatus(boolean enable){
        // The comparison is case-sensitive, so a stored "ON" with `enable` true is replaced by
        // "on" and still reports a change. A null status always reports a change.
        String enableStatus = enable ? STATUS_ON: STATUS_OFF;
        if (!enableStatus.equals(switch_status)) {
            switch_status = enableStatus;
            // Returns true only when the stored value was actually replaced, so callers can tell a
            // real change from a no-op.
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the three fields in order, for example "gpsSwitch, true, on", with "null" for
        // unset strings.
        return featureName + ", " + isSupport + ", " + switch_status;
    }

}
