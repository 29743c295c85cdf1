/*
 * Holds one flag, power_low, for a tire pressure sensor as a Serializable bean. Equality, hashing
 * and the JSON text from toString all depend on that flag alone. The paired and connected checks
 * are fixed answers that are left out of JSON output.
 */
package com.vallaren.cloud.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.utils.JsonUtils2;

import java.io.Serializable;

@Keep
public class TirePressureStatus implements Serializable {

    private boolean power_low;  //低电量预警

    public boolean isPower_low() {
        return power_low;
    }

    public void setPower_low(boolean power_low) {
        this.power_low = power_low;
    }

    /**
     * Returns true whatever the bean holds, and serialize = false keeps it out of fastjson output;
     * isConnected below works the same way.
     */
    @JSONField(serialize = false)
    public boolean isPaired() {
        return true;//sensor正常
    }

    @JSONField(serialize = false)
    public boolean isConnected() {
        return true;//sensor正常
    }


    /**
     * Compares only power_low, so two instances with the same flag are equal; hashCode matches by
     * giving 1 or 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TirePressureStatus status = (TirePressureStatus) o;
        if (power_low != status.power_low)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return (power_low ? 1 : 0);
    }

    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }
}
