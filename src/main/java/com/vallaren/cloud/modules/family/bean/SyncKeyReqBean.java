/*
 * Request body for syncing keys to a vehicle identified by its sn, carrying a type and a list of
 * KeyBean entries. Each entry pairs a code with a cart_id and may carry an expire time. is_open is
 * set by neither constructor and stays null until setIs_open is called.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SyncKeyReqBean {
    private String sn;//车辆sn码
    private String type;
    private List<KeyBean> Key_list;

    public String getIs_open() {
        return is_open;
    }

    public List<KeyBean> getKey_list() {
        return Key_list;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setKey_list(List<KeyBean> key_list) {
        Key_list = key_list;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String is_open;


    public SyncKeyReqBean() {
    }

    /**
     * Stores the given list reference as is, without copying it, and leaves is_open null.
     */
    public SyncKeyReqBean(String sn, String type, List<KeyBean> key_list) {
        this.sn = sn;
        this.type = type;
        this.Key_list = key_list;
    }

    public static class KeyBean {

        private String cart_id;
        private String code;
        private long expire_time;

        /**
         * expire_time stays 0 with this constructor, which suits keys sent without an expiry.
         */
        public KeyBean(String code, String cart_id) {
            this.code = code;
            this.cart_id = cart_id;
        }

        /**
         * Sets all three fields; the expire_time value is stored unchanged with no range check.
         */
        public KeyBean(String code, String cart_id,long expire_time) {
            this.code = code;
            this.cart_id = cart_id;
            this.expire_time=expire_time;
        }

        public String getCart_id() {
            return cart_id;
        }

        public String getCode() {
            return code;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }
    }

}
