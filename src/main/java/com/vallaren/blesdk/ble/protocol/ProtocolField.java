package com.vallaren.blesdk.ble.protocol;

/**
 * One field of a command's data area: name, byte length, type (U8 to F64, HEX, US-ASCII, UTF-8)
 * and value. A length of 0 takes the rest of the data.
 */
public final class ProtocolField {
    public final String name;
    public final int length;
    public final String type;
    public final String value;

    public ProtocolField(String name, int length, String type, String value) {
        this.name = name;
        this.length = length;
        this.type = type;
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "{name:" + name + ", length:" + length + ", type:" + type + ", value:" + value + '}';
    }
}
