package com.vallaren.blesdk.ble.protocol;

/**
 * A text command; its length is the frame type it goes out in.
 */
public class StringValue extends ProtocolValue {
    public final String text;

    public StringValue(String text, int frameType) {
        this.text = text == null ? "" : text;
        this.length = frameType;
    }
}
