/*
 * Holds the smart-service state for a status card, built from a Gson JsonObject by create, which
 * returns null for null input. The poster URL is normalised to an empty string on read and on
 * write. Because of that, equals and hashCode can use it without a null check, and both compare
 * the same five fields.
 */
package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

@Keep
public class NiuStateCardSmartServiceData implements Serializable {

    @Nullable
    public static NiuStateCardSmartServiceData create(@Nullable JsonObject soAbleDataMap){
        if(null == soAbleDataMap){
            return null;
        }
        // What this returns for malformed or mismatched JSON depends on JsonUtils.fromJsonObject;
        // the null check above covers only a missing object.
        return JsonUtils.fromJsonObject(soAbleDataMap, NiuStateCardSmartServiceData.class);
    }

    private long expire_time = 0L;
    public boolean is_expire = false;
    private int remainingTime = 0;
    private boolean expire_soon;
    private String poster_url = "";

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isIs_expire() {
        return is_expire;
    }

    public void setIs_expire(boolean is_expire) {
        this.is_expire = is_expire;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isExpire_soon() {
        return expire_soon;
    }

    public void setExpire_soon(boolean expire_soon) {
        this.expire_soon = expire_soon;
    }

    public String getPoster_url() {
        // The field can still be null when it is set other than through the setter, for example by
        // reflection during deserialization. Repairing it here lets equals and hashCode call
        // methods on the result directly.
        if(poster_url == null){
            poster_url = "";
        }
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = null == poster_url ? "":poster_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardSmartServiceData that = (NiuStateCardSmartServiceData) o;

        if (expire_time != that.expire_time) return false;
        if (is_expire != that.is_expire) return false;
        if (remainingTime != that.remainingTime) return false;
        if (expire_soon != that.expire_soon) return false;
        // Goes through the getter, so a null poster_url on either side compares as "".
        return getPoster_url().equals(that.getPoster_url());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int by XOR of its high and low halves; for example
        // 0x1_00000002 gives 1 ^ 2 = 3.
        int result = (int)(expire_time ^ (expire_time >>> 32));
        result = 31 * result + (is_expire ? 1 : 0);
        result = 31 * result + remainingTime;
        result = 31 * result + getPoster_url().hashCode();
        result = 31 * result + (expire_soon ? 1 : 0);
        return result;
    }
}
