/*
 * A plain holder for three device parameters, all kept as strings exactly as they are received.
 * The underscore names give bean-based serializers the property names battery_type, voltage and
 * tire_size, and @Keep stops shrinking from renaming them.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

/**
 * Parameters saved for an installed device: battery type ("1" or "2"), voltage and tyre size.
 */
@Keep
public class TyCarParam {
    /**
     * Kept as a string, so the "1" and "2" codes are compared as text, not numbers.
     */
    private String battery_type;
    private String voltage;
    private String tire_size;

    public String getBattery_type() {
        return battery_type;
    }

    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTire_size() {
        return tire_size;
    }

    public void setTire_size(String tire_size) {
        this.tire_size = tire_size;
    }
}
