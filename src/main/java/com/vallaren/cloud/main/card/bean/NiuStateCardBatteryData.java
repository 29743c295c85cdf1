package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

@Keep
public class NiuStateCardBatteryData implements Serializable {

    private int energy = 0;

    private int energy_use = 0;

    private int energy_mile = 0;

    private int energy_use_mile = 0;


    /**
     * A null input gives null without parsing.
     */
    @Nullable
    public static NiuStateCardBatteryData create(@Nullable JsonObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(dataJson, NiuStateCardBatteryData.class);
    }

    public NiuStateCardBatteryData() {

    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getEnergy_use() {
        return energy_use;
    }

    public void setEnergy_use(int energy_use) {
        this.energy_use = energy_use;
    }

    public int getEnergy_mile() {
        return energy_mile;
    }

    public void setEnergy_mile(int energy_mile) {
        this.energy_mile = energy_mile;
    }

    public int getEnergy_use_mile() {
        return energy_use_mile;
    }

    public void setEnergy_use_mile(int energy_use_mile) {
        this.energy_use_mile = energy_use_mile;
    }

    /**
     * Equality over all four values decides whether NiuStateCardBean2 sees a data change and
     * refreshes the card.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardBatteryData that = (NiuStateCardBatteryData) o;

        if (energy != that.energy) return false;
        if (energy_use != that.energy_use) return false;
        if (energy_mile != that.energy_mile) return false;
        return energy_use_mile == that.energy_use_mile;
    }

    @Override
    public int hashCode() {
        // For energy=1 and the rest 0, the result is 31^3 = 29791.
        int result = energy;
        result = 31 * result + energy_use;
        result = 31 * result + energy_mile;
        result = 31 * result + energy_use_mile;
        return result;
    }
}
