/*
 * Describes one warranty entry: a key, a display name, a value, a warranty end string and an
 * expiry flag. Fastjson maps the snake_case keys onto the fields.
 */
package com.vallaren.cloud.modules.pocket.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WarrantyCard{
    /**
     * The JSON keys come from these annotations, not from the Java field names, so renaming a
     * field leaves the wire format unchanged.
     */
    @JSONField(name = "field_key")
    private String filedKey;
    @JSONField(name = "field_name")
    private String filedName;
    @JSONField(name = "field_val")
    private String filedVal;
    @JSONField(name = "warranty_to")
    private String warrantyTo;
    /**
     * Defaults to false when the key is missing.
     */
    @JSONField(name = "is_expire")
    private boolean isExpire;

    /**
     * Leaves the strings null and isExpire false.
     */
    public WarrantyCard(){}

    public String getFiledKey() {
        return filedKey;
    }

    public String getFiledName() {
        return filedName;
    }

    public String getFiledVal() {
        return filedVal;
    }

    public boolean getIsExpire() {
        return isExpire;
    }

    public String getWarrantyTo() {
        return warrantyTo;
    }

    public void setFiledKey(String filedKey) {
        this.filedKey = filedKey;
    }

    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public void setFiledVal(String filedVal) {
        this.filedVal = filedVal;
    }

    public void setIsExpire(boolean isExpire) {
        this.isExpire = isExpire;
    }

    public void setWarrantyTo(String warrantyTo) {
        this.warrantyTo = warrantyTo;
    }

    /**
     * Sets all five fields in one call; the argument order differs from the field order, with
     * warrantyTo before isExpire.
     */
    public WarrantyCard(String filedKey, String filedName, String filedVal, String warrantyTo, boolean isExpire) {
        this.filedKey = filedKey;
        this.filedName = filedName;
        this.filedVal = filedVal;
        this.warrantyTo = warrantyTo;
        this.isExpire = isExpire;
    }
}
