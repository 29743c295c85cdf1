/*
 * A protocol value that names a target device address and a command code as strings, together with
 * the field layout expected in the reply. It never sets the inherited length, so getLength returns
 * 0 unless setLength is called.
 */
package com.vallaren.blesdk.ble.protocol;

import java.util.List;

/**
 * 用于设置cmdCode和respDataType
 */
public class CustomValue extends ProtocolValue {
    public final String deviceAddress;
    public final String cmdCode;
    public final List<ProtocolField> respDataTypes;

    public CustomValue(String deviceAddress, String cmdCode,List<ProtocolField> respDataTypes) {
        this.deviceAddress = deviceAddress;
        this.cmdCode = cmdCode;
        this.respDataTypes = respDataTypes;
    }
    @Override
    public String toString() {
        return "CustomBleValue:" +
                "{deviceAddressHex:" + deviceAddress +
                ", cmdCodeHex:" + cmdCode +
                ", respDataType:" + respDataTypes +
                '}';
    }
}
