/*
 * Holds one bind request as parsed from JSON. Every string field starts empty, so a missing key
 * reads as "" rather than null, while the history list stays null when the JSON has none. Both
 * this class and its nested step are Serializable, so a request and its history can travel
 * together in an Intent or Bundle as one object.
 */
package com.vallaren.cloud.modules.bind.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A request to bind to a vehicle: who asks (nickname, phone, email), for which vehicle (sn_id), its
 * status ("0" open, "1" agreed, "2" refused, "3" black-listed) and its history.
 */
@Keep
public class BindRequestBean implements Serializable {

    private String id = "";
    private String sn_id = "";
    private String nickname = "";
    private String phone = "";
    private String email = "";
    /**
     * Only country_code is renamed for JSON; the other fields, sn_id included, are matched by
     * their own names.
     */
    @JSONField(name = "country_code")
    private String countryCode = "";
    private String status = "";
    /**
     * This field has no default, so getDesc returns null when the JSON has no desc. A caller must
     * check for null before iterating or handing the list to RequestDescAdapter.
     */
    private List<RequestDesc> desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RequestDesc> getDesc() {
        return desc;
    }

    public void setDesc(List<RequestDesc> desc) {
        this.desc = desc;
    }

    /**
     * One line of the request's history: what happened and when.
     */
    @Keep
    public static class RequestDesc implements Serializable {
        /**
         * Both texts start empty, so a step whose keys are missing shows blank lines in
         * RequestDescAdapter rather than passing null to setText.
         */
        private String desc = "";
        private String date = "";

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
