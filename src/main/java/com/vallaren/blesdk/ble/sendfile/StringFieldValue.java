/*
 * Holds a named string field with a code and data, storing the caller's length in the inherited
 * length field. All values are fixed after construction, and nothing checks that the length agrees
 * with the data.
 */
package com.vallaren.blesdk.ble.sendfile;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.ProtocolValue;

/**
 * 自定义的数据结构类型
 */
public class StringFieldValue extends ProtocolValue {
    private final String data;
    private final String name;
    private final String code;
    public StringFieldValue(int length, @NonNull String name, @NonNull String code, @NonNull String data){
        this.length = length;
        this.name = name;
        this.code = code;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
