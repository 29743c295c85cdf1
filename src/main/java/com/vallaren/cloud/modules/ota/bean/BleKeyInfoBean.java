/*
 * Holds up to two Bluetooth key entries bound from JSON, each a MAC address and a software
 * version, and checks whether either entry is usable. Each per-key check reads the version first,
 * then the MAC, upper-cases the MAC in place and passes it to the SDK address check. validate
 * accepts the bean when any one key passes.
 */
package com.vallaren.cloud.modules.ota.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.blesdk.util.BleSdkUtils;

import java.util.Locale;

@Keep
public class BleKeyInfoBean {
    /* ble1Validate */
    @JSONField(name = "blemac")
    private String mac1 = "";

    @JSONField(name = "blekey_soft_version")
    private String version1 = "";
    /* ble2Validate */
    @JSONField(name = "blemac2")
    private String mac2 = "";

    @JSONField(name = "blekey_soft_version2")
    private String version2 = "";

    @JSONField(serialize = false)
    public boolean ble1Validate() {
        if (TextUtils.isEmpty(version1))
            return false;
        // Seventeen characters matches the colon form such as AA:BB:CC:DD:EE:FF. A null, empty or
        // differently sized MAC fails before the address check.
        if (TextUtils.isEmpty(mac1) || mac1.length() != 17)
            return false;
        // Writes the upper-cased value back into the field, so getMac1 afterwards returns the
        // normalised form, e.g. "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
        mac1 = mac1.toUpperCase(Locale.ENGLISH);
        if (!BleSdkUtils.checkBluetoothAddress(mac1))
            return false;
        return true;
    }

    @JSONField(serialize = false)
    public boolean ble2Validate() {
        if (TextUtils.isEmpty(version2))
            return false;
        if (TextUtils.isEmpty(mac2) || mac2.length() != 17)
            return false;
        mac2 = mac2.toUpperCase(Locale.ENGLISH);
        if (!BleSdkUtils.checkBluetoothAddress(mac2))
            return false;
        return true;
    }

    @JSONField(serialize = false)
    public boolean validate() {
        // Short-circuits: when key 1 passes, ble2Validate is not called and mac2 keeps its
        // original case.
        return ble1Validate() || ble2Validate();
    }

    public String getMac1() {
        return mac1;
    }

    public String getMac2() {
        return mac2;
    }

    public String getVersion1() {
        return version1;
    }

    public String getVersion2() {
        return version2;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public void setVersion1(String version1) {
        this.version1 = version1;
    }

    public void setVersion2(String version2) {
        this.version2 = version2;
    }
}
