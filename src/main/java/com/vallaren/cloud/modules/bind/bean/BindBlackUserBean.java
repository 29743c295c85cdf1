package com.vallaren.cloud.modules.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user on a vehicle's bind black list. removed marks a row taken off the list on this screen.
 */
@Keep
public class BindBlackUserBean {

    public boolean removed;

    @JSONField(name = "user_id")
    private String userId = "";
    private String nickname = "";
    private String tel = "";
    private String email = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
