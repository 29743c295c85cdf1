/*
 * Serializable result of a prepare step. sign and bizId come from JSON keys of the same names,
 * while status and msg have no annotation and map by their own names. Absent keys leave sign and
 * bizId as "", status as 0 and msg as null.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class VivoPrepareBean implements Serializable {
    @JSONField(name = "sign")
    private String sign="";//签名
    @JSONField(name = "bizId")
    private String bizId="";//业务ID
    private int status=0;//状态
    private String msg;//错误信息

    public String getBizId() {
        return bizId;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
