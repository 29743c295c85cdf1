/*
 * Models an OTA check result: an update id plus a list of Item entries, one per device type,
 * filled by fastjson with JSON keys set through @JSONField. Each Item carries server data such as
 * version, size, url, transfer type and descriptions, plus two public local fields, state and
 * localFilePath. copy() refreshes the server data without touching the local fields. Items compare
 * and hash by devicetype alone, so hash-based collections keep one item per device type. Helper
 * methods sort items by transfer channel and group device types through isFastDevice and
 * isSlowDevice.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.manager.ImageUrlUtils;

import java.io.Serializable;
import java.util.List;

import common.LocaleHelper;

@Keep
public class DeviceOtaBean {

    public static final int fail_download = 1;    //download fail
    public static final int fail_pac_init = 2;  //first packet fail
    public static final int fail_ota_trans_base = 3;   //ota trans fail
    public static final int fail_ble_disconnect = 3;
    public static final int fail_ota_entry = 4; //the command of ota fail
    public static final int fail_ota_pac_length = 5; //pac_length fail
    public static final int fail_ota_pac_data = 6; //pac_data fail
    public static final int fail_ota_crc = 7; //reboot crc error
    public static final int fail_ota_abort = 8; //ota abort
    public static final int fail_ota_telink = 9; //ota telink fail
    public static final int fail_ble_connect_fail = 10; //ota ble 连接失败

    /**
     * transType holds one of these string codes, matched with equals. TRANS_NET_BLE passes both
     * isSupportBle and isSupportIot, while TRANS_WIFI passes neither.
     */
    public static final String TRANS_NET = "1";  //云端升级
    public static final String TRANS_BLE = "2";  //蓝牙升级
    public static final String TRANS_WIFI = "3"; //wifi升级
    public static final String TRANS_NET_BLE = "4"; //云端升级和蓝牙升级均支持

    /**
     * These are the values for Item.state. Item.state starts at 0, which is none of them.
     */
    public static final int READY = 1;  //待升级
    public static final int DOWNLOADING = 2;  //下载中
    public static final int DOWNLOAD_SUCCESS = 3;  //下载成功
    public static final int DOWNLOAD_FAIL = 4;  //下载失败
    public static final int UPDATING = 5;    //升级中
    public static final int UPDATE_SUCCESS = 6;    //升级成功
    public static final int UPDATE_FAIL = 7;   //升级失败

    /**
     * Read from the JSON key "updateid". It starts as "" rather than null.
     */
    @JSONField(name = "updateid")
    private String id = "";

    /**
     * Stays null until it is set or parsed, so callers must null-check it before iterating.
     */
    private List<Item> items;

    public String getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Must be Serializable because BleKeyOtaInfo holds Item references in its Serializable fields.
     */
    @Keep
    public static class Item implements Serializable {

        private String devicetype = "";
        private boolean hasnew;
        private String version = "";
        private long size;
        private String url;
        /**
         * Read from the JSON key "date". It stays 0 when the key is absent.
         */
        @JSONField(name = "date")
        private long updateDate = 0;
        private String desc = "";
        private String desc_en = "";
        @JSONField(name = "devicetype_name")
        private String deviceTypeName = "";
        @JSONField(name = "soft_version")
        private String curVersion = "";
        /**
         * Read from the JSON key "trans_encryption" and has no default. If the key is missing, it
         * stays null and isOnlySupportBle, isSupportBle and isSupportIot all return false.
         */
        @JSONField(name = "trans_encryption")
        private String transType;
        @JSONField(name = "project_id")
        private String projectId = "";

        //===================Local===============================

        //state
        public int state = 0;
        /**
         * Client-side path of the downloaded file. copy() leaves this field and state as they are,
         * so a refresh from the server keeps local progress.
         */
        public String localFilePath = "";

        public Item() {
        }

        /**
         * 赋值Copy，除了state,localFilePath
         */
        public void copy(Item item) {
            // Copies every server field, including size and url, so validate() judges the
            // refreshed values afterwards.
            this.devicetype = item.devicetype;
            this.hasnew = item.hasnew;
            this.version = item.version;

            this.size = item.size;
            this.url = item.url;
            this.updateDate = item.updateDate;
            this.desc = item.desc;
            this.desc_en = item.desc_en;
            this.deviceTypeName = item.deviceTypeName;
            this.curVersion = item.curVersion;
            this.transType = item.transType;
            this.projectId = item.projectId;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity depends on devicetype only, so items that differ in version, url or state
            // are still equal. TextUtils.equals treats two null device types as equal.
            if (this == obj) return true;
            if (!(obj instanceof Item)) return false;
            Item other = (Item) obj;
            return TextUtils.equals(this.devicetype, other.devicetype);
        }

        public String getCurVersion() {
            return curVersion;
        }

        public String getDesc() {
            return desc;
        }

        public String getDesc_en() {
            return desc_en;
        }

        /**
         * Uses serialize = false, so the derived label is never written as its own JSON key. In a
         * Chinese locale it returns desc, falling back to desc_en when desc is empty. In any other
         * locale it is the reverse. For example, desc "A" and desc_en "" in an English locale give
         * "A".
         */
        @JSONField(serialize = false)
        public String getDescLabel() {
            if (LocaleHelper.isChinese()) {
                return TextUtils.isEmpty(desc) ? desc_en : desc;
            }
            return TextUtils.isEmpty(desc_en) ? desc : desc_en;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public String getProjectId() {
            return projectId;
        }

        public long getSize() {
            return size;
        }

        public String getTransType() {
            return transType;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        @Override
        public int hashCode() {
            // Hashes devicetype alone, matching equals, so a HashSet or HashMap keeps one item per
            // device type.
            return this.devicetype.hashCode();
        }

        @JSONField(serialize = false)
        public boolean isFastDevice() {
            // Exact, case-sensitive match against four device types.
            return "EMCU".equals(this.devicetype) || "ECU_EX_APP".equals(this.devicetype) || "ECU_EX_SYS".equals(this.devicetype) || "FOC".equals(this.devicetype);
        }

        public boolean isHasnew() {
            return hasnew;
        }

        //只支持蓝牙OTA
        public boolean isOnlySupportBle() {
            return TRANS_BLE.equals(this.transType);
        }

        /**
         * DB counts as slow only when is485Bus is true. DB_MOUDLE counts as slow whatever is485Bus
         * is, because && binds before ||.
         */
        @JSONField(serialize = false)
        public boolean isSlowDevice(boolean is485Bus) {
            //485总线上的DB、数码管模块以及较大的ECU_BT固件，都认为是慢速设备
            if (is485Bus && "DB".equals(this.devicetype) ||
                    "DB_MOUDLE".equals(this.devicetype)) {
                return true;
            }
            // ECU_BT is slow only above 300 * 1024 = 307200 bytes, so a size of exactly 307200 is
            // not slow.
            return "ECU_BT".equals(this.devicetype) && this.size > 300 * 1024;
        }

        public boolean isSupportBle() {
            return TRANS_BLE.equals(this.transType) || TRANS_NET_BLE.equals(this.transType);
        }

        public boolean isSupportIot() {
            return TRANS_NET.equals(this.transType) || TRANS_NET_BLE.equals(this.transType);
        }

        public void setCurVersion(String curVersion) {
            this.curVersion = curVersion;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDesc_en(String desc_en) {
            this.desc_en = desc_en;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public void setHasnew(boolean hasnew) {
            this.hasnew = hasnew;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * Overwrites transType, so after setSupportBle isSupportIot returns false, and after
         * setSupportIot isSupportBle returns false.
         */
        public void setSupportBle() {
            this.transType = TRANS_BLE;
        }

        public void setSupportIot() {
            this.transType = TRANS_NET;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Builds a compact log line, for example "ECU_BT hasnew=true state=2 transType=4".
         */
        public String toShortString() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.devicetype).append(" hasnew=")
                    .append(this.hasnew).append(" state=").append(this.state).append(" transType=").append(this.transType);
            return sb.toString();
        }

        @JSONField(serialize = false)
        public boolean validate() {
            // Size must be positive and url non-empty before the url format is checked. For
            // example, size 0 fails without calling ImageUrlUtils.isValidUrl.
            if (this.size <= 0 || this.url == null || this.url.length() <= 0) {
                return false;
            }
            return ImageUrlUtils.isValidUrl(this.url);
        }
    }
}
