package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A key of a vehicle (an NFC card or a password): the card slot it takes, its name, its code and
 * when it expires (expire_time in milliseconds, expire the valid days).
 */
@Keep
public class KeyDetailBean implements Serializable {

    private String id = "";
    @JSONField(name = "card_id")
    private String cardId = "";
    private String name = "";
    private String sn = "";
    private String code = "";
    @JSONField(name = "expire_time")
    private long expireTime;
    private int expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
