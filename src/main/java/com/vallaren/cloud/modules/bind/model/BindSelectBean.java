package com.vallaren.cloud.modules.bind.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * How each way of binding a vehicle is described: over Bluetooth and by scanning its code.
 */
@Keep
public class BindSelectBean {

    private String ble = "";
    @JSONField(name = "scan_code")
    private String scanCode = "";

    public String getBle() {
        return ble;
    }

    public void setBle(String ble) {
        this.ble = ble;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }
}
