package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

/**
 * Parsed family payload. All four counts default to 0 when the JSON lacks them.
 */
@Keep
public class NiuStateCardFamilyData  implements Serializable {

    private int passwd = 0;

    private int nfc = 0;

    private int members = 0;

    private int vivo_key = 0;

    /**
     * A null input gives null without parsing.
     */
    @Nullable
    public static NiuStateCardFamilyData create(@Nullable JsonObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(dataJson, NiuStateCardFamilyData.class);
    }

    public NiuStateCardFamilyData() {

    }

    public int getPasswd() {
        return passwd;
    }

    public void setPasswd(int passwd) {
        this.passwd = passwd;
    }

    public int getNfc() {
        return nfc;
    }

    public void setNfc(int nfc) {
        this.nfc = nfc;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getVivo_key() {
        return vivo_key;
    }

    public void setVivo_key(int vivo_key) {
        this.vivo_key = vivo_key;
    }

    /**
     * All four counts take part. Any difference marks the card data as changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardFamilyData that = (NiuStateCardFamilyData) o;

        if (passwd != that.passwd) return false;
        if (nfc != that.nfc) return false;
        if (vivo_key != that.vivo_key) return false;
        return members == that.members;
    }

    @Override
    public int hashCode() {
        int result = passwd;
        result = 31 * result + nfc;
        result = 31 * result + members;
        result = 31 * result + vivo_key;
        return result;
    }
}
