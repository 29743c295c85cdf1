/*
 * Holds a user's avatar, background image, signature, nickname and sex as strings, with getters
 * and setters and no other logic.
 */
package com.vallaren.cloud.modules.user.viewmodel;

import androidx.annotation.Keep;

@Keep
public class SimpleUserInfo {
    private String avatar;//头像
    private String bgimg;// 背景
    private String desc;//个人签名
    private String nickname;//昵称
    private String sex;//性别

    /**
     * Every field starts as an empty string, so the getters return non-null values until a setter
     * is given null.
     */
    public SimpleUserInfo() {
        avatar = "";
        bgimg = "";
        desc = "";
        nickname = "";
        sex = "";
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgimg() {
        return bgimg;
    }


    public String getDesc() {
        return desc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


}
