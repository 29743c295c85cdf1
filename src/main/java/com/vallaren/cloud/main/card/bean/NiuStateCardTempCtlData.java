/*
 * Holds the status, time and environment temperature shown on a temperature-control status card,
 * built from a Gson JsonObject by create, which returns null for null input. Equality and hashing
 * use all three int fields.
 */
package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

/**
 * 恒温控制异常状态卡片数据实体
 *
 */
@Keep
public class NiuStateCardTempCtlData implements Serializable {

    public static @Nullable NiuStateCardTempCtlData create(@Nullable JsonObject tempCtlMap){
        if(tempCtlMap == null){
            return null;
        }
        return JsonUtils.fromJsonObject(tempCtlMap, NiuStateCardTempCtlData.class);
    }

    private int status = 0;
    private int time = 0;
    private int env_temp;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getEnv_temp() {
        return env_temp;
    }

    public void setEnv_temp(int env_temp) {
        this.env_temp = env_temp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardTempCtlData that = (NiuStateCardTempCtlData) o;

        if (status != that.status) return false;
        if (time != that.time) return false;
        return env_temp == that.env_temp;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash; for example status 1, time 2, env_temp 3 gives
        // (1*31+2)*31+3 = 1026.
        int result = status;
        result = 31 * result + time;
        result = 31 * result + env_temp;
        return result;
    }
}
