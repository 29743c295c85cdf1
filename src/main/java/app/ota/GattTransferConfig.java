/*
 * Holds the settings for a GATT transfer: service and characteristic UUIDs, the payload bytes, a
 * timeout and a packet size, all set and read through plain accessors.
 */
package app.ota;

import java.util.UUID;

public class GattTransferConfig {
    private UUID serviceUuid;
    private UUID characteristicUuid;
    /**
     * Stores the array reference given to setData, so later changes the caller makes to that array
     * show through getData.
     */
    private byte[] data;
    /**
     * Defaults to 300000, from 5 * 60 * 1000.
     */
    private int timeout = 5 * 60 * 1000;
    private int packetSize = 8;

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public byte[] getData() {
        return data;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setCharacteristicUuid(UUID characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }
}
