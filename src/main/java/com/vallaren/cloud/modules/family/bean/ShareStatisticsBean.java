/*
 * Serializable share counts, mapped by fastjson from snake_case keys into four int fields; any key
 * missing from the JSON leaves its count at 0.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class ShareStatisticsBean implements Serializable {
    @JSONField(name = "user_num")
    private int userNum;
    @JSONField(name = "nfc_num")
    private int nfcNum;
    /**
     * Read from "vivo_key_num" rather than a key matching the field name, so renaming the field
     * alone leaves the JSON key unchanged.
     */
    @JSONField(name = "vivo_key_num")
    private int nfcNumVivo;
    @JSONField(name = "password_num")
    private int pwdNum;

    public int getNfcNum() {
        return nfcNum;
    }

    public int getNfcNumVivo() {
        return nfcNumVivo;
    }

    public int getPwdNum() {
        return pwdNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setNfcNum(int nfcNum) {
        this.nfcNum = nfcNum;
    }

    public void setNfcNumVivo(int nfcNumVivo) {
        this.nfcNumVivo = nfcNumVivo;
    }

    public void setPwdNum(int pwdNum) {
        this.pwdNum = pwdNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
