/*
 * Describes one device's type and versions for OTA requests. toDeviceTypeList turns a flat version
 * map into one entry per device whose software version key is present and non-empty. toMap turns
 * an entry back into a string map that always holds devicetype, soft_version and hard_version,
 * adding bms_id or ctrl_id only when they are non-empty. Equality and hashing use devicetype
 * alone.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备类型信息
 */
public class OtaDeviceType {
    /**
     * Public fields start as "", so toMap writes empty strings for them unless null is assigned
     * directly.
     */
    public String devicetype = "";      //设备类型标识
    public String soft_version = "";   //当前软件版本号
    public String hard_version = "";   //当前硬件版本号
    /**
     * mac is transient, so serializers that honour the modifier leave it out; it is also never
     * added by toMap.
     */
    public transient String mac;     //BLE蓝牙升级时，需要

    //BMS Key
    public String bms_id = "";
    //FOC KEY
    public String ctrl_id = "";

    public OtaDeviceType() {
    }

    //注意字段顺序
    public OtaDeviceType(String devicetype, String softVersion, String hardVersion) {
        // Nulls become "", so equals, hashCode and toMap see empty strings. For example, a missing
        // db_module_h_ver gives hard_version "".
        this.devicetype = devicetype == null ? "" : devicetype;
        this.soft_version = softVersion == null ? "" : softVersion;
        this.hard_version = hardVersion == null ? "" : hardVersion;
    }

    /**
     * hard_version keeps its default "".
     */
    public OtaDeviceType(String devicetype, String softVersion) {
        this.devicetype = devicetype == null ? "" : devicetype;
        this.soft_version = softVersion == null ? "" : softVersion;
    }

    @NonNull
    public static ArrayList<OtaDeviceType> toDeviceTypeList(Map<String, String> verMap) {
        ArrayList<OtaDeviceType> typeList = new ArrayList<>();
        // A null or empty map returns an empty list, never null, as the @NonNull annotation
        // promises.
        if (verMap == null || verMap.isEmpty()) {
            return typeList;
        }
        // Keys are checked in a fixed order, ECU_BT, DB, DB_MOUDLE, FOC, BMS, BMS2, BMS3, so the
        // list follows that order. A key with an empty value is skipped just like a missing one.
        String t = null;
        //ECU
        t = verMap.get("ecu_bt_ver");
        if (t != null && t.length() > 0) {
            typeList.add(new OtaDeviceType("ECU_BT", t));
        }
        //DB
        t = verMap.get("db_sw_ver");
        if (t != null && t.length() > 0) {
            typeList.add(new OtaDeviceType("DB", t));
        }
        //数码管
        t = verMap.get("db_module_s_ver");
        if (t != null && t.length() > 0) {
            String hard = verMap.get("db_module_h_ver");
            typeList.add(new OtaDeviceType("DB_MOUDLE", t, hard));
        }

        // FOC软件版本号为空时，不上传
        t = verMap.get("foc_s_ver");
        if (t != null && t.length() > 0) {
            String hard = verMap.get("foc_h_ver");
            OtaDeviceType type = new OtaDeviceType("FOC", t, hard);
            // If foc_sn is absent, ctrl_id stays "". If foc_sn is present with a null value,
            // ctrl_id becomes null, and toMap skips null.
            if (verMap.containsKey("foc_sn")) {
                type.ctrl_id = verMap.get("foc_sn");
            }
            typeList.add(type);
        }
        //BMS
        t = verMap.get("bms_s_ver");
        if (t != null && t.length() > 0) {
            OtaDeviceType type = new OtaDeviceType("BMS", t);
            // Each BMS entry reads its own id key into bms_id: bms_bms_id, bms2_id or bms3_id
            // respectively.
            if (verMap.containsKey("bms_bms_id")) {
                type.bms_id = verMap.get("bms_bms_id");
            }
            typeList.add(type);
        }
        //双BMS——1P
        t = verMap.get("bms2_s_ver");
        if (t != null && t.length() > 0) {
            OtaDeviceType type = new OtaDeviceType("BMS2", t);
            if (verMap.containsKey("bms2_id")) {
                type.bms_id = verMap.get("bms2_id");
            }
            typeList.add(type);
        }
        //双BMS——2P
        t = verMap.get("bms3_s_ver");
        if (t != null && t.length() > 0) {
            OtaDeviceType type = new OtaDeviceType("BMS3", t);
            if (verMap.containsKey("bms3_id")) {
                type.bms_id = verMap.get("bms3_id");
            }
            typeList.add(type);
        }
        return typeList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes, so an instance of a subclass never equals a base instance.
        if (obj == null || getClass() != obj.getClass()) return false;
        OtaDeviceType that = (OtaDeviceType) obj;
        // Only devicetype counts, so two entries with different versions are equal.
        return this.devicetype.equals(that.devicetype);
    }

    @Override
    public int hashCode() {
        return this.devicetype.hashCode();
    }

    /**
     * For example, devicetype BMS with soft_version "1.2" and bms_id "X" gives {devicetype=BMS,
     * soft_version=1.2, hard_version=, bms_id=X}, with no ctrl_id key.
     */
    public Map<String, String> toMap() {
        HashMap<String, String> deviceMap = new HashMap<>();
        deviceMap.put("devicetype", devicetype);
        deviceMap.put("soft_version", soft_version);
        deviceMap.put("hard_version", hard_version);
        if (bms_id != null && bms_id.length() > 0) {
            deviceMap.put("bms_id", bms_id);
        }
        if (ctrl_id != null && ctrl_id.length() > 0) {
            deviceMap.put("ctrl_id", ctrl_id);
        }
        return deviceMap;
    }

}
