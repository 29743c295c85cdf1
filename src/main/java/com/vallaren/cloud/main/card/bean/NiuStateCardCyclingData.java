package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

/**
 * Parsed cycling payload. Fields absent from the JSON stay 0.
 */
@Keep
public class NiuStateCardCyclingData implements Serializable {

    private float mileage = 0;

    private float mileage_total = 0;

    private long time = 0;

    /**
     * A null input gives null without parsing.
     */
    @Nullable
    public static NiuStateCardCyclingData create(@Nullable JsonObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(dataJson, NiuStateCardCyclingData.class);
    }

    public NiuStateCardCyclingData() {

    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getMileage_total() {
        return mileage_total;
    }

    public void setMileage_total(float mileage_total) {
        this.mileage_total = mileage_total;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardCyclingData that = (NiuStateCardCyclingData) o;

        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0.
        if (Float.compare(that.mileage, mileage) != 0) return false;
        if (Float.compare(that.mileage_total, mileage_total) != 0) return false;
        return time == that.time;
    }

    @Override
    public int hashCode() {
        int result = (mileage != +0.0f ? Float.floatToIntBits(mileage) : 0);
        result = 31 * result + (mileage_total != +0.0f ? Float.floatToIntBits(mileage_total) : 0);
        // Folds the high and low 32 bits of time into the hash.
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }
}
