package com.vallaren.blesdk.ble.protocol;

/**
 * A text sent as it is.
 */
public class TextValue extends ProtocolValue {
    public final String text;

    public TextValue(String text) {
        this.text = text == null ? "" : text;
    }
}
