/*
 * Carries one blocked user's identity and contact details as parsed from JSON, and is Serializable
 * so a whole entry can be put into an intent. Every field starts as an empty string, so a fresh
 * bean returns no null until a setter stores one.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A user whom the vehicle's owner has put on its black list.
 */
@Keep
public class BlackListInfo implements Serializable {

    /**
     * user_id keeps its underscore, so its JSON key is the field name unchanged; only countryCode
     * is remapped, from country_code.
     */
    private String user_id = "";
    private String nickname = "";
    private String avatar = "";
    private String phone = "";
    @JSONField(name = "country_code")
    private String countryCode = "";
    private String email = "";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
