/*
 * Holds one sub-device of a vehicle: an image address, a name and a type, each mapped from a
 * response key. Two sub-devices are equal only when all three strings match, and the hash combines
 * the same three fields.
 */
package com.vallaren.cloud.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ScooterDeviceSubDevice implements Serializable {

    @JSONField(name = "device_image")
    private String deviceImage = "";

    @JSONField(name = "device_name")
    private String deviceName = "";

    @JSONField(name = "device_type")
    private String deviceType = "";

    public ScooterDeviceSubDevice() {
    }

    /**
     * The parameter order is name, image, type. This differs from the field order, so positional
     * callers must follow this order.
     */
    public ScooterDeviceSubDevice(String deviceName, String deviceImage, String deviceType) {
        this.deviceName = deviceName;
        this.deviceImage = deviceImage;
        this.deviceType = deviceType;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScooterDeviceSubDevice that = (ScooterDeviceSubDevice) o;

        // Calls `equals` on this object's fields directly. It relies on them being non-null, which
        // the "" defaults ensure unless null is passed through a setter or the constructor.
        if (!deviceImage.equals(that.deviceImage)) return false;
        if (!deviceName.equals(that.deviceName)) return false;
        return deviceType.equals(that.deviceType);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain in field order image, name, type. For example, three
        // empty strings give (0*31+0)*31+0 = 0.
        int result = deviceImage.hashCode();
        result = 31 * result + deviceName.hashCode();
        result = 31 * result + deviceType.hashCode();
        return result;
    }
}
