/*
 * Holds one sensor's identity, key strings and Bluetooth handle, with equality and hashing both
 * taken from the MAC alone, so the maps and lists in BleDeviceManager treat objects sharing a MAC
 * as one device.
 */
package app.ble.device;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;

public class SensorDevice {
    /**
     * Null until set; BleDeviceManager.hasConnectedDevices calls BleDeviceHelper.addDevice for a
     * connected device whose id is still null.
     */
    private Long id;
    private String sn;
    private String type = "";
    private String sensorId = "";
    private String mac = "";
    private String secret = "";
    private String aesSecret = "";
    private String name = "";
    /**
     * Marked transient, so Java serialization skips this handle.
     */
    private transient BleDevice bleDevice;

    public String getAesSecret() {
        return aesSecret;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    /**
     * Compares only the MAC, case-sensitively, and ignores id, serial, type and name; two devices
     * whose MAC is still the default empty string compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SensorDevice)) {
            return false;
        }

        SensorDevice other = (SensorDevice) obj;
        return this.mac.equals(other.mac);
    }

    public String getSn() {
        return sn;
    }

    public String getSecret() {
        return secret;
    }

    public String getSensorId() {
        return sensorId;
    }

    /**
     * Hashes the MAC to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return mac.hashCode();
    }

    public String getType() {
        return type;
    }

    public void setAesSecret(String aesSecret) {
        this.aesSecret = aesSecret;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Changing the MAC of a device already held in a hash-based collection changes its hash, so
     * that collection may no longer find it.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return mac + " | " + name;
    }

}
