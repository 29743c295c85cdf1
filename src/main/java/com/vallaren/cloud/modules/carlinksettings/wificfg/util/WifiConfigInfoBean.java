/*
 * A serializable bean carrying Wi-Fi details: SSID, password, MAC, IP, a hotspot flag and a source
 * tag. Every constructor sets each field it does not take to the empty string, and the flag to
 * false. isEffective treats the bean as usable once both ssid and pwd are non-empty. equals and
 * hashCode use only ssid, pwd and the hotspot flag, so beans differing only in mac, ip or from are
 * equal.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg.util;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 配置Wi-Fi实体类
 */
@Keep
public class WifiConfigInfoBean implements Serializable {

    private String ssid;
    private String pwd;
    private String mac;
    private String ip;
    private boolean phoneHotSport;
    private String from;

    public WifiConfigInfoBean() {
        ssid = "";
        pwd = "";
        mac = "";
        ip = "";
        phoneHotSport = false;
        from = "";
    }

    /**
     * ssid and pwd are stored as given, so they may be null here even though the other strings
     * default to empty.
     */
    public WifiConfigInfoBean(String ssid, String pwd) {
        mac = "";
        ip = "";
        phoneHotSport = false;
        from = "";

        this.ssid = ssid;
        this.pwd = pwd;
    }

    public WifiConfigInfoBean(String ssid, String pwd, boolean phoneHotSport, String from) {
        mac = "";
        ip = "";

        this.ssid = ssid;
        this.pwd = pwd;
        this.phoneHotSport = phoneHotSport;
        this.from = from;
    }

    public WifiConfigInfoBean(String ssid, String pwd, String mac, String ip) {
        phoneHotSport = false;
        from = "";

        this.ssid = ssid;
        this.pwd = pwd;
        this.mac = mac;
        this.ip = ip;
    }

    /**
     * Sets only the source tag. The network fields stay empty, so isEffective returns false until
     * ssid and pwd are filled.
     */
    public WifiConfigInfoBean(String from) {
        ssid = "";
        pwd = "";
        mac = "";
        ip = "";
        phoneHotSport = false;
        this.from = from;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isPhoneHotSport() {
        return phoneHotSport;
    }

    public void setPhoneHotSport(boolean phoneHotSport) {
        this.phoneHotSport = phoneHotSport;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * wifi是否可用 用于wifi信息填充完整性判定
     */
    public boolean isEffective() {
        // TextUtils.isEmpty counts both null and "" as empty. Example: ssid "x" with pwd "" gives
        // false. mac and ip play no part.
        return !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field, the password included, as plain text.
        return "WifiConfigInfoBean{" +
                "ssid='" + ssid + '\'' +
                ", pwd='" + pwd + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", phoneHotSport='" + phoneHotSport + '\'' +
                ", from='" + from + '\'' +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false. Subclass instances also
        // pass this check.
        if (!(obj instanceof WifiConfigInfoBean)) {
            return false;
        }

        return Objects.equals(ssid, ((WifiConfigInfoBean) obj).ssid) && Objects.equals(pwd, ((WifiConfigInfoBean) obj).pwd) && phoneHotSport == ((WifiConfigInfoBean) obj).phoneHotSport;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal beans always share a hash.
        // Objects.hash accepts null fields.
        return Objects.hash(ssid, pwd, phoneHotSport);
    }
}
