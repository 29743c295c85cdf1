/*
 * Holds one share request as fastjson builds it from JSON, and can travel between screens as a
 * Serializable intent extra. Every String field starts as an empty string, so a bean made with the
 * no-argument constructor reads back empty text instead of null; desc stays null and createTime 0
 * until they are set. Only fields whose JSON key differs carry a @JSONField name; the others use
 * their own name as the key.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A request to share a vehicle: who asked (applyUserId), for which vehicle (sn_id), its status
 * ("0" waiting, "1" accepted, "2"/"3" expired, "4" refused), how to reach the sender and
 * the request's history.
 */
@Keep
public class AddHisInfo implements Serializable {

    private String id = "";
    /**
     * Used together with sn_id when the request's sender is put on the black list.
     */
    @JSONField(name = "apply_user_id")
    private String applyUserId = "";
    /**
     * The underscore is kept in the field and accessor names, so the JSON key is sn_id exactly as
     * written.
     */
    private String sn_id = "";
    private String nickname = "";
    private String avatar = "";
    private String status = "";
    private String phone = "";
    @JSONField(name = "country_code")
    private String countryCode = "";
    private String email = "";
    /**
     * Has no default, so it is null when the JSON omits the list; the detail page treats null like
     * an empty list and hides the history block.
     */
    private List<Desc> desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getSn_id() {
        return sn_id;
    }

    public void setSn_id(String sn_id) {
        this.sn_id = sn_id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Desc> getDesc() {
        return desc;
    }

    public void setDesc(List<Desc> desc) {
        this.desc = desc;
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

    /**
     * One step of the request's history.
     */
    @Keep
    public static class Desc implements Serializable {
        private String desc = "";
        /**
         * A primitive long, so a missing create_time reads as 0 rather than null.
         */
        @JSONField(name = "create_time")
        private long createTime;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
