package com.vallaren.blesdk.ble.protocol;

/**
 * Bytes sent as they are.
 */
public class BinaryValue extends ProtocolValue {
    public final byte[] data;

    public BinaryValue(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }
}
