/*
 * Describes one direct-connect digital key record, serializable and mapped from JSON by fastjson
 * through the @JSONField names. Every string starts non-null, mostly as "", so a missing key reads
 * as empty; keyType is the exception and starts as "1". Instances arrive inside VivoListBean lists
 * and go out again in VivoPrepareReq.key_list. toString prints the key's fields on one line for
 * logging.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class VivoKeyBean implements Serializable {
    @JSONField(name = "keyId")
    private String keyId="";//vivo直连钥匙id
    @JSONField(name = "keyName")
    private String keyName="";//钥匙名

    /**
     * The JSON key "device_type" fills keyType, while the JSON key "keyType" fills vivoKeyType
     * further down, so keep the two apart when mapping responses. The "1" default applies when
     * device_type is absent.
     */
    @JSONField(name = "device_type")
    private String keyType="1";//设备类型 device_type
    @JSONField(name = "cardNo")
    private String cardNo="";//卡片编号
    @JSONField(name = "firm")
    private String firm="";//设备厂商

    /**
     * A separate value from keyStatus further down; each is read from its own JSON key.
     */
    @JSONField(name = "status")
    private String status="";

    /**
     * Uses the snake_case key "third_account_id", unlike the camelCase keys around it.
     */
    @JSONField(name = "third_account_id")
    private String thirdAccountId="";

    public String getCardNo() {
        return cardNo;
    }

    public String getFirm() {
        return firm;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    /**
     * Returns keyStatus, the value of the "keyStatus" JSON key, not status.
     */
    public String getKeyStatus() {
        return keyStatus;
    }

    @JSONField(name = "vehicleNo")
    private String vehicleNo="";//VIN码：车辆vin码

    @JSONField(name = "vehicleOemAccountId")
    private String vehicleOemAccountId="";//vivo直连小车id

    @JSONField(name = "uid")
    private String uid="";//厂商uid用户标识

    @JSONField(name = "keyStatus")
    private String keyStatus="";//钥匙数字密钥的状态

    /**
     * Filled from the JSON key "keyType"; compare keyType above, which comes from "device_type".
     */
    @JSONField(name = "keyType")
    private String vivoKeyType="";//vivo钥匙类型

    public String getKeyType() {
        return keyType;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public String getUid() {
        return uid;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleOemAccountId() {
        return vehicleOemAccountId;
    }

    public String getVivoKeyType() {
        return vivoKeyType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyStatus(String keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdAccountId(String thirdAccountId) {

        this.thirdAccountId = thirdAccountId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setVehicleOemAccountId(String vehicleOemAccountId) {
        this.vehicleOemAccountId = vehicleOemAccountId;
    }

    public void setVivoKeyType(String vivoKeyType) {
        this.vivoKeyType = vivoKeyType;
    }

    @Override
    public String toString() {
        // Builds a single-line dump with each value in single quotes, for example
        // VivoKeyBean{keyId='k1', keyName='', ...}.
        return "VivoKeyBean{" +
                "keyId='" + keyId + '\'' +
                ", keyName='" + keyName + '\'' +
                ", keyType='" + keyType + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", vehicleOemAccountId='" + vehicleOemAccountId + '\'' +
                ", uid='" + uid + '\'' +
                ", keyStatus='" + keyStatus + '\'' +
                ", vivoKeyType='" + vivoKeyType + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", status='" + status + '\'' +
                ", thirdAccountId='" + thirdAccountId + '\'' +
                '}';
    }







}
