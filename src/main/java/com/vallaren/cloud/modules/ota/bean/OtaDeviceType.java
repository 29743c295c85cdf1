/*
 * Turns a flat map of version keys into a list of updatable parts, and turns each part back into a
 * flat parameter map. toDeviceTypeList reads fixed key pairs and adds one entry per part whose
 * software version is non-empty. The order is always ECU_BT, DB, DB_MOUDLE, FOC, BMS, BMS2, BMS3.
 * toMap then serializes a single entry. Equality and hashing use only devicetype, so sets and
 * lookups treat two entries of the same type as one.
 */
package com.vallaren.cloud.modules.ota.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OtaDeviceType {

    public String devicetype = "";
    public String soft_version = "";
    public String hard_version = "";
    public String bms_id = "";
    public String ctrl_id = "";

    /**
     * Being transient, this field is skipped by Java serialization, and it is never filled from
     * the version map.
     */
    public transient String mac;

    public OtaDeviceType() {
    }

    @NonNull
    public static ArrayList<OtaDeviceType> toDeviceTypeList(Map<String, String> verMap) {
        ArrayList<OtaDeviceType> installTypes = new ArrayList<>();
        if (verMap == null || verMap.isEmpty()) {
            return installTypes;
        }

        String ecuBtVersion = verMap.get("ecu_bt_ver");
        if (ecuBtVersion != null && ecuBtVersion.length() > 0) {
            installTypes.add(new OtaDeviceType("ECU_BT", ecuBtVersion));
        }

        String dbSwVersion = verMap.get("db_sw_ver");
        if (dbSwVersion != null && dbSwVersion.length() > 0) {
            installTypes.add(new OtaDeviceType("DB", dbSwVersion));
        }

        String dbModuleVersionH = verMap.get("db_module_s_ver");
        if (dbModuleVersionH != null && dbModuleVersionH.length() > 0) {
            // The hardware version is optional here; if it is missing, the constructor stores ""
            // instead of null.
            String dbModuleHardVer = verMap.get("db_module_h_ver");
            installTypes.add(new OtaDeviceType("DB_MOUDLE", dbModuleVersionH, dbModuleHardVer));
        }

        // FOC
        String focVer = verMap.get("foc_s_ver");
        if (focVer != null && focVer.length() > 0) {
            OtaDeviceType focType = new OtaDeviceType("FOC", focVer, verMap.get("foc_h_ver"));
            // containsKey is used rather than a null check, so a key that is present but holds
            // null sets ctrl_id to null, which toMap then leaves out.
            if (verMap.containsKey("foc_sn")) {
                focType.ctrl_id = verMap.get("foc_sn");
            }
            installTypes.add(focType);
        }

        // BMS
        String bmsVer = verMap.get("bms_s_ver");
        if (bmsVer != null && bmsVer.length() > 0) {
            OtaDeviceType bmsType = new OtaDeviceType("BMS", bmsVer);
            if (verMap.containsKey("bms_bms_id")) {
                bmsType.bms_id = verMap.get("bms_bms_id");
            }
            installTypes.add(bmsType);
        }

        // BMS2
        String bms2Ver = verMap.get("bms2_s_ver");
        if (bms2Ver != null && bms2Ver.length() > 0) {
            OtaDeviceType bmsType = new OtaDeviceType("BMS2", bms2Ver);
            if (verMap.containsKey("bms2_id")) {
                bmsType.bms_id = verMap.get("bms2_id");
            }
            installTypes.add(bmsType);
        }

        // BMS3
        String bms3Ver = verMap.get("bms3_s_ver");
        if (bms3Ver != null && bms3Ver.length() > 0) {
            OtaDeviceType bmsType = new OtaDeviceType("BMS3", bms3Ver);
            if (verMap.containsKey("bms3_id")) {
                bmsType.bms_id = verMap.get("bms3_id");
            }
            installTypes.add(bmsType);
        }
        return installTypes;
    }

    public OtaDeviceType(String name, String version) {
        this.devicetype = name == null ? "" : name;
        this.soft_version = version == null ? "" : version;
    }

    /**
     * Null arguments become "", so devicetype is never null after construction and equals and
     * hashCode do not throw on it.
     */
    public OtaDeviceType(String name, String s_ver, String h_ver) {
        this.devicetype = name == null ? "" : name;
        this.soft_version = s_ver == null ? "" : s_ver;
        this.hard_version = h_ver == null ? "" : h_ver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OtaDeviceType otaBaseinfo = (OtaDeviceType) o;

        return devicetype.equals(otaBaseinfo.devicetype);
    }

    @Override
    public int hashCode() {
        return devicetype.hashCode();
    }

    /**
     * The three version keys are always present. bms_id and ctrl_id are added only when non-empty,
     * so a FOC entry without a serial sends no ctrl_id key.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("devicetype", devicetype);
        params.put("soft_version", soft_version);
        params.put("hard_version", hard_version);
        if (bms_id != null && bms_id.length() > 0) {
            params.put("bms_id", bms_id);
        }
        if (ctrl_id != null && ctrl_id.length() > 0) {
            params.put("ctrl_id", ctrl_id);
        }
        return params;
    }
}
