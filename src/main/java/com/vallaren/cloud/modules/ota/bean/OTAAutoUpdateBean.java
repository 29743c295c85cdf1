/*
 * Binds the server's automatic-update summary. It records whether an update is in progress, an
 * estimated duration, whether anything new exists, the version strings involved and a list of
 * detailed version records. Each field takes its JSON key from a fastjson name. OTAVersion
 * describes one component's package: its download path, size, supported versions, burn count and
 * timestamp.
 */
package com.vallaren.cloud.modules.ota.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class OTAAutoUpdateBean {
    // 是否正在升级
    @JSONField(name = "is_updating")
    private boolean isUpdating = false;
    // 预计升级时长
    @JSONField(name = "estimate_time")
    private long updateTime = 0L;
    // 更新的版本号
    @JSONField(name = "ota_versions")
    private List<String> otaVersions;
    // 是否有更新
    @JSONField(name = "is_new")
    private boolean isNew = false;
    // 更新的版本信息
    @JSONField(name = "update_versions")
    private List<OTAVersion> updateVersions;

    /**
     * Null when the JSON omits ota_versions, since the field has no initializer.
     */
    public List<String> getOtaVersions() {
        return otaVersions;
    }

    /**
     * Estimated duration from estimate_time, 0 when the key is absent. The class stores the number
     * as sent, without converting units.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Also null when update_versions is absent, so iterate only after a null check.
     */
    public List<OTAVersion> getUpdateVersions() {
        return updateVersions;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOtaVersions(List<String> otaVersions) {
        this.otaVersions = otaVersions;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateVersions(List<OTAVersion> updateVersions) {
        this.updateVersions = updateVersions;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    /**
     * One component entry in update_versions. Its string fields default to "", so a missing key
     * reads as empty rather than null.
     */
    @Keep
    public static class OTAVersion {
        // 部件ID
        private String _id = "";
        // 名称
        private String name = "";
        // 部件类型
        private String type = "";
        /**
         * The annotation sits above the comment but still applies to hardVersion, binding it to
         * hard_version.
         */
        @JSONField(name = "hard_version")
        // 硬件版本号
        private String hardVersion = "";
        // 软件版本号
        private String version = "";
        // 安装包大小
        @JSONField(name = "bytesize")
        private String bytesize = "";
        // 软硬件支持版本号
        @JSONField(name = "support_version")
        private String supportVersion = "";
        // 安装包烧入次数
        private int count = 0;
        // 下载地址
        private String path = "";
        // 描述
        private String desc = "";
        // 固件类型
        private String firmwareCate = "";
        // 升级时间戳
        @JSONField(name = "timestamp")
        private long timestamp = 0L;

        /**
         * Size arrives as a string, so it must be parsed before any arithmetic.
         */
        public String getBytesize() {
            return bytesize;
        }

        /**
         * Defaults to 0 when the key is absent.
         */
        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getFirmwareCate() {
            return firmwareCate;
        }

        public String getHardVersion() {
            return hardVersion;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getSupportVersion() {
            return supportVersion;
        }

        /**
         * Long value bound from the timestamp key; it stays 0 when the key is absent.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String get_id() {
            return _id;
        }

        public void setBytesize(String bytesize) {
            this.bytesize = bytesize;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFirmwareCate(String firmwareCate) {
            this.firmwareCate = firmwareCate;
        }

        public void setHardVersion(String hardVersion) {
            this.hardVersion = hardVersion;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSupportVersion(String supportVersion) {
            this.supportVersion = supportVersion;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
