/*
 * Models the update data returned for a vehicle: one package id plus a list of per-device items,
 * bound from JSON through fastjson names. Each item carries what the server sent (type, versions,
 * size, URL, transport code, descriptions) plus two public runtime fields, state and
 * localFilePath, which are not JSON-named. Helper predicates classify an item by its device type
 * string or transport code. They are marked serialize=false so they do not appear as properties
 * when the bean is written back to JSON. Equality and hashing use only the device type.
 */
package com.vallaren.cloud.modules.ota.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.manager.FileManager;

import java.io.Serializable;
import java.util.List;

import app.common.LanguageManager;
import app.ota2.DeviceTimeouts;

/**
 * 设备的升级数据
 */
@Keep
public class DeviceOtaBean {
    /* 升级包ID */
    @JSONField(name = "updateid")
    private String id = "";
    /* 每个设备的升级列表 */
    private List<Item> items;

    /**
     * Serializable so an item can be held inside BleKeyOtaInfo, which is itself serialized.
     */
    @Keep
    public static class Item implements Serializable {
        /* 设备类型 */
        private String devicetype = "";
        /* 设备是否需要更新 */
        private boolean hasnew;
        /* 设备新版本号 */
        private String version = "";
        /* 升级包大小 */
        private long size;
        /* 升级包链接 */
        private String url;
        /* 升级日期 */
        @JSONField(name = "date")
        private long updateDate = 0;

        private String desc = "";
        private String desc_en = "";
        @JSONField(name = "devicetype_name")
        private String deviceTypeName = "";

        /**
         * 设备当前版本号
         */
        @JSONField(name = "soft_version")
        private String curVersion = "";

        /**
         * Holds a code string, not a number. The helpers compare it against "1", "2" and "3", so
         * any other value, including null when the key is absent, makes all of them false.
         */
        @JSONField(name = "trans_encryption")
        private String transType;

        @JSONField(name = "project_id")
        private String projectId = "";

        // 升级状态
        public int state = 0;
        // 下载成功后的存储路径
        public String localFilePath = "";

        /* trans_encryption: 1是云端，2是低功耗蓝牙，3wifi */
        @JSONField(serialize = false)
        public boolean isSupportIot() {
            return "1".equals(transType);
        }

        @JSONField(serialize = false)
        public void setSupportIot() {
            transType = "1";
        }

        @JSONField(serialize = false)
        public boolean isSupportBle() {
            return "2".equals(transType);
        }

        @JSONField(serialize = false)
        public boolean isSupportWiFi() {
            return "3".equals(transType);
        }

        @JSONField(serialize = false)
        public void setSupportBle() {
            transType = "2";
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public String getTransType() {
            return transType;
        }

        public String getCurVersion() {
            return curVersion;
        }

        public void setCurVersion(String curVersion) {
            this.curVersion = curVersion;
        }

        public String getDesc() {
            return desc;
        }

        @JSONField(serialize = false)
        public String getDescLabel() {
            // Picks the description for the current language: Chinese prefers desc and falls back
            // to desc_en, other languages do the reverse. For example, in English with desc_en
            // empty and desc set, it returns desc.
            if (LanguageManager.isChinese()) {
                if (!TextUtils.isEmpty(desc))
                    return desc;
                return desc_en;
            }
            if (!TextUtils.isEmpty(desc_en))
                return desc_en;
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc_en() {
            return desc_en;
        }

        public void setDesc_en(String desc_en) {
            this.desc_en = desc_en;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public boolean isHasnew() {
            return hasnew;
        }

        public void setHasnew(boolean hasnew) {
            this.hasnew = hasnew;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        @JSONField(serialize = false)
        public boolean isFastDevice() {
            // Fixed list of four device type names. Matching is exact and case-sensitive, so "foc"
            // is not a fast device.
            return "EMCU".equals(devicetype) || "ECU_EX_APP".equals(devicetype) || "ECU_EX_SYS".equals(devicetype)
                    || "FOC".equals(devicetype);
        }

        @JSONField(serialize = false)
        /* ECU_BT 升级包大于300k时为慢速设备 */
        public boolean isSlowDevice(boolean eq485Bus) {
            // Precedence groups the first two terms: "DB" is slow only when eq485Bus is true,
            // while "DB_MOUDLE" is slow whatever eq485Bus is.
            if ((eq485Bus && "DB".equals(devicetype)) || "DB_MOUDLE".equals(devicetype)) {
                return true;
            }
            if ("ECU_BT".equals(devicetype)) {
                // Threshold is 300 × 1024 = 307200 bytes: a 307200-byte package is not slow, a
                // 307201-byte one is.
                return size > (300 * 1024);
            }
            return false;
        }


        @JSONField(serialize = false)
        /* 仅支持蓝牙升级 */
        public boolean isOnlySupportBle() {
            // Same test as isSupportBle, so the two always agree.
            return "2".equals(transType);
        }

        @JSONField(serialize = false)
        public boolean validate() {
            // Requires a positive size and a non-null, non-empty URL before FileManager judges the
            // URL. The earlier tests short-circuit, so a null URL is never passed on.
            return size > 0 && null != url && url.length() > 0 && FileManager.isValidUrl(this.url);
        }

        /**
         * 升级状态值是否合法
         */
        @JSONField(serialize = false)
        public boolean validateState() {
            // Only -1 counts as invalid; the default 0 and every other value pass.
            return this.state != -1;
        }


        /**
         * Copies every JSON-bound field from other but leaves state and localFilePath untouched,
         * so runtime progress survives a refresh of the server data.
         */
        public void copy(Item other) {
            this.devicetype = other.devicetype;
            this.hasnew = other.hasnew;
            this.version = other.version;
            this.size = other.size;
            this.url = other.url;

            this.updateDate = other.updateDate;
            this.desc = other.desc;
            this.desc_en = other.desc_en;
            this.deviceTypeName = other.deviceTypeName;
            this.curVersion = other.curVersion;

            this.transType = other.transType;
            this.projectId = other.projectId;
        }

        @JSONField(serialize = false)
        public boolean isSupportWiFiChannelDevice() {
            // Result comes entirely from DeviceTimeouts for this device type.
            return DeviceTimeouts.INSTANCE.isDbModule(devicetype);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Item)) {
                return false;
            }
            Item item = (Item) o;
            // Two items with the same device type are equal whatever their versions or URLs, so
            // list lookups and sets treat them as one device. TextUtils.equals also counts two
            // null types as equal.
            return TextUtils.equals(devicetype, item.devicetype);
        }

        @Override
        public int hashCode() {
            // Consistent with equals, which compares only devicetype.
            return devicetype.hashCode();
        }

        public String toShortString() {
            StringBuilder sb = new StringBuilder();
            // Builds a one-line log form, e.g. "FOC hasnew=true state=0 transType=2".
            sb.append(devicetype).append(" ").append("hasnew=").append(hasnew).append(" state=").append(state).append(" ").append("transType=");
            sb.append(transType);
            return sb.toString();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself. It stays null when the JSON has no items key and no setter
     * was called.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
