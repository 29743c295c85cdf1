/*
 * Record of a device pairing that holds user, device, phone, model and type strings, each
 * defaulting to empty so the getters never return null unless a setter stores one.
 */
package com.vallaren.cloud.modules.carble.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BlePairedRecord {
    private String userid = "";
    private String device_id = "";
    private String type = "";
    private String model = "";
    private String phone_id = "";

    public String getDevice_id() {
        return device_id;
    }

    public String getModel() {
        return model;
    }

    public String getPhone_id() {
        return phone_id;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Excluded from fastjson serialization, so this computed flag is not written as a JSON field;
     * it is true only for the exact lowercase type "ble".
     */
    @JSONField(serialize = false)
    public boolean isBle(){
        return "ble".equals(type);
    }

    /**
     * Same rule for the type "bt"; a record matches at most one of the two, and an empty type
     * matches neither.
     */
    @JSONField(serialize = false)
    public boolean isBt(){
        return "bt".equals(type);
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPhone_id(String phone_id) {
        this.phone_id = phone_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
