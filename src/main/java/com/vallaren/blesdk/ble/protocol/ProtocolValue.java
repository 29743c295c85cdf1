/*
 * Base class for command values, carrying a length that stays 0 unless setLength is called.
 */
package com.vallaren.blesdk.ble.protocol;

public abstract class ProtocolValue {
    protected int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
