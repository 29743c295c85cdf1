/*
 * Bluetooth connection details for a vehicle, mapped from JSON keys such as bleMac and
 * blePassword, with checks that decide whether they are usable. verify chains verifyMac,
 * isInvalidateMac and verifyAesPwd. verifyMac also rewrites mac in place, so later reads see the
 * formatted uppercase form. equals and hashCode use mac (ignoring case), secret and aesSecret, and
 * leave out firstKey, random1, bleName and busProtocolType.
 */
package com.vallaren.cloud.modules.carble.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.blesdk.util.BleSdkUtils;
import com.vallaren.cloud.modules.carble.BleDeviceCommands;

import java.util.Locale;

@Keep
public class BleConnectInfo {
    @JSONField(name = "bleMac")
    private String mac = "";
    @JSONField(name = "blePassword")
    private String secret = "";
    @JSONField(name = "bleAes")
    private String aesSecret = "";
    @JSONField(name = "bleSign")
    private String firstKey = "";
    private String random1 = "";
    @JSONField(name = "bleName")
    private String bleName = "";

    /**
     * Stays 0 when the JSON has no bus_protocol_type.
     */
    @JSONField(name = "bus_protocol_type")
    int busProtocolType = 0;

    public String getAesSecret() {
        return aesSecret;
    }

    public String getBleName() {
        return bleName;
    }

    public int getBusProtocolType() {
        return busProtocolType;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public String getMac() {
        return mac;
    }

    public String getRandom1() {
        return random1;
    }

    public String getSecret() {
        return secret;
    }

    public boolean verify() {
        // The info is valid only if mac is not a placeholder, mac passes verifyMac, and the key
        // material passes verifyAesPwd. isInvalidateMac sees mac after verifyMac rewrites it.
        return !verifyMac() || isInvalidateMac() ? false : verifyAesPwd();
    }

    public boolean verifyAesPwd() {
        // Accepts either a secret and aesSecret of 16 characters each or, failing that, a
        // 32-character firstKey; for example, an empty secret with a 32-character firstKey still
        // passes.
        if (this.secret != null && this.aesSecret != null && this.secret.length() == 16 && this.aesSecret.length() == 16) {
            return true;
        } else
            return firstKey != null && firstKey.length() == 32;
    }

    public boolean verifyMac() {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        // A 12-character mac without colons goes through formatMacAddress, and the result must
        // then be 17 characters long, the length of six hex pairs joined by five colons.
        if (mac.length() == 12 && !mac.contains(":")) {
            mac = BleDeviceCommands.INSTANCE.formatMacAddress(mac);
        }

        if (mac.length() != 17) {
            return false;
        }
        // Stored in uppercase, so the literal comparisons in isInvalidateMac match whatever case
        // the input used.
        mac = mac.toUpperCase(Locale.ENGLISH);

        return BleSdkUtils.checkBluetoothAddress(mac);
    }

    public void setAesSecret(String aesSecret) {
        this.aesSecret = aesSecret;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBusProtocolType(int busProtocolType) {
        this.busProtocolType = busProtocolType;
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRandom1(String random1) {
        this.random1 = random1;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setBleInfo(String bleInfo) {
        // Expects at least three comma-separated parts, in the order mac, secret, aesSecret. Extra
        // parts are ignored, fewer parts throw ArrayIndexOutOfBoundsException, a null argument
        // throws NullPointerException, and firstKey is left as it was.
        String[] tmpStrs = bleInfo.split(",");

        this.mac = tmpStrs[0];
        this.secret = tmpStrs[1];
        this.aesSecret = tmpStrs[2];
    }

    public boolean isInvalidateMac(){
        return ("00:00:00:00:00:00".equals(this.mac) || "31:32:33:34:35:36".equals(this.mac)); // "31:32:33:34:35:36" is "123456"
    }

    public boolean isEmpty() {
        // True only when mac, secret and aesSecret are all null or empty; firstKey plays no part.
        return TextUtils.isEmpty(this.mac) && TextUtils.isEmpty(this.secret) && TextUtils.isEmpty(this.aesSecret);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BleConnectInfo info = (BleConnectInfo) obj;
        // Ignoring case here matches the uppercasing in hashCode, so "aa:bb:cc:dd:ee:ff" and
        // "AA:BB:CC:DD:EE:FF" are equal and hash alike.
        if (!this.mac.equalsIgnoreCase(info.mac)) {
            return false;
        }
        if (!secret.equals(info.secret)) {
            return false;
        }
        return aesSecret.equals(info.aesSecret);
    }

    @Override
    public int hashCode() {
        int result = mac.toUpperCase(Locale.ENGLISH).hashCode();
        result = 31 * result + secret.hashCode();
        result = 31 * result + aesSecret.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Joins mac, secret, aesSecret and firstKey with commas; setBleInfo reads back only the
        // first three parts.
        return mac + "," + secret + "," + aesSecret + "," + firstKey;
    }
}
