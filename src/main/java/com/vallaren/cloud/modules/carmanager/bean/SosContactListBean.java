/*
 * Maps the emergency-contact JSON onto Java objects through fastjson's @JSONField names, so that
 * snake_case keys fill camelCase fields. The owner's url, name and phone sit at the top level, and
 * the other contacts sit in a nested list of ContactBean. @Keep on both classes stops shrinking
 * tools from stripping or renaming their members, which keeps the binding intact.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 紧急联系人: the owner contact (user_name, user_phone, as car_master saves them) and up to five
 * other contacts (contact_name, contact_phone, index, as emergency_contact saves them).
 */
@Keep
public class SosContactListBean {
    @JSONField(name = "user_url")
    private String userUrl;
    @JSONField(name = "user_name")
    private String userName;
    @JSONField(name = "user_phone")
    private String userPhone;
    /**
     * The list is whatever was set or parsed, and nothing here caps it at five, checks for
     * repeated indexes or swaps null for an empty list, so callers must handle null.
     */
    @JSONField(name = "contact_list")
    private List<ContactBean> contactList;

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public List<ContactBean> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactBean> contactList) {
        this.contactList = contactList;
    }

    @Keep
    public static class ContactBean {
        @JSONField(name = "contact_name")
        private String contactName;
        @JSONField(name = "contact_phone")
        private String contactPhone;
        private String index;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
