/*
 * Holds one share record for a bound user, filled from JSON by fastjson, where the @JSONField
 * names map server keys such as "userid" and "create_time" onto these fields. Most string fields
 * start as "" so an absent key reads as empty rather than null, but addTime and permission stay
 * null when missing. Identity rests on the user id alone: equals and hashCode both read only
 * userId, so two records for the same user count as duplicates in sets and list lookups even when
 * their bind ids or times differ.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.bean.CarPermissionBean;

/***
 * 自定义分享记录实体类
 */
@Keep
public class CarBinderInfo {
    @JSONField(name = "id")
    private String bindId = "" ;
    @JSONField(name = "userid")
    private String userId = "" ;
    @JSONField(name = "nickname")
    private String nickName = "" ;
    @JSONField(name = "country_code")
    private String countryCode = "" ;
    private String tel = "" ;
    private String email = "" ;
    private String avatar = "" ;
    /**
     * Has no JSON rename, so it is filled only from a key named "expire"; it stays 0 when that key
     * is absent.
     */
    private int expire = 0 ;
    @JSONField(name = "create_time")
    private long createTime ;
    @JSONField(name = "expire_time")
    private long expireTime ;
    @JSONField(name = "image")
    private String shareImg = "" ;
    @JSONField(name = "date")
    private String addTime ;
    private CarPermissionBean permission ;

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBindId() {
        return bindId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public int getExpire() {
        return expire;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNickName() {
        return nickName;
    }

    public CarPermissionBean getPermission() {
        return permission;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getTel() {
        return tel;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPermission(CarPermissionBean permission) {
        this.permission = permission;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int hashCode() {
        // A null userId hashes to 0, which agrees with equals treating two null ids as equal; the
        // "" default gives the empty string's hash instead.
        return userId != null ? userId.hashCode() : 0 ;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain CarBinderInfo even with the same userId.
        if (obj == null || getClass() != obj.getClass()) {
            return false ;
        }
        CarBinderInfo bean = (CarBinderInfo) obj;
        // Only userId decides equality; for example, records with bindId "a" and bindId "b" but
        // the same userId "u1" compare equal.
        if (userId != null) {
            return userId.equals(bean.userId) ;
        } else  {
            return bean.userId == null ;
        }
    }
}
