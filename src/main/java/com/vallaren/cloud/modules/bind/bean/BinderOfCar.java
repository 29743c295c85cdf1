/*
 * Carries one bound user as the owner's screens read it from JSON. The strings default to empty,
 * so missing keys read as "", and only country_code is renamed. The nested permission object holds
 * what the owner allows this user to do. Being Serializable, the whole record, permission
 * included, can be passed between screens.
 */
package com.vallaren.cloud.modules.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.CarPermissionBean;

import java.io.Serializable;

/**
 * A user bound to a vehicle as the vehicle's owner sees it: who it is, how to reach them and
 * what the owner lets them do.
 */
@Keep
public class BinderOfCar implements Serializable {

    private String userid = "";
    private String nickname = "";
    private String avatar = "";
    private String tel = "";
    private String email = "";
    @JSONField(name = "country_code")
    private String countryCode = "";
    /**
     * This field is null when the JSON has no permission object. The getter returns it unchanged,
     * so a reader checks for null before using it.
     */
    private CarPermissionBean permission;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public CarPermissionBean getPermission() {
        return permission;
    }

    public void setPermission(CarPermissionBean permission) {
        this.permission = permission;
    }
}
