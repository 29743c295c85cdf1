package com.vallaren.blesdk.socket.protocol;

import androidx.annotation.NonNull;

/**
 * The content of a text command: UTF-8 text, its data type, up to 64 bytes of extension
 * information (hex) and how it is encrypted (0: not).
 */
public class NetStrPayload {
    private final String content;
    private final int dataType;
    private final String extInfo;
    private final int encryptType;

    public NetStrPayload(@NonNull String content, int dataType, @NonNull String extInfo, int encryptType) {
        this.content = content;
        this.dataType = dataType;
        this.extInfo = extInfo;
        this.encryptType = encryptType;
    }

    public NetStrPayload(@NonNull String content, int dataType) {
        this(content, dataType, "", 0);
    }

    @NonNull
    public String getContent() {
        return content;
    }

    public int getDataType() {
        return dataType;
    }

    @NonNull
    public String getExtInfo() {
        return extInfo;
    }

    public int getEncryptType() {
        return encryptType;
    }
}
