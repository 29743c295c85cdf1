/*
 * Carries a file to send as a ProtocolValue: a caller-chosen length, name, mode, raw bytes and a
 * flag. The byte array is kept by reference, and getData returns that same array, so any change to
 * it after construction is seen by every reader.
 */
package com.vallaren.blesdk.ble.sendfile;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.ProtocolValue;

/**
 * 发送的文件数据
 */
public class SendFileValue extends ProtocolValue {

    private final String name;
    private final byte[] data;
    private final int mode;
    private final boolean flag;
    public SendFileValue(int length, @NonNull String name, int mode, @NonNull byte[] data, boolean flag){
        this.length = length;
        this.name = name;
        this.mode = mode;
        this.data = data;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFlag() {
        return flag;
    }
}
