/*
 * Wraps a text payload for sending. It draws its frame sequence number from the shared counter
 * once, at construction, so a resent instance reuses the same number.
 */
package com.vallaren.blesdk.socket.protocol;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.ProtocolValue;

/**
 * A text command of the network link, sent in frames of type {@link NetFrameTypes#STRING}.
 */
public class NetStrCmdDataValue extends ProtocolValue {
    private final NetStrPayload payload;
    private final int seq;

    public NetStrCmdDataValue(@NonNull NetStrPayload payload) {
        this.payload = payload;
        this.seq = NetFrameTypes.nextSeq();
        // Java's length counts UTF-16 characters, not UTF-8 bytes: for "héllo" it is 5, while the
        // UTF-8 text is 6 bytes.
        this.length = payload.getContent().length();
    }

    @NonNull
    public String getType() {
        return NetFrameTypes.STRING;
    }

    @NonNull
    public String getNetFrameType() {
        return getType();
    }

    @NonNull
    public String getMsgType() {
        return NetFrameTypes.STRING_MSG;
    }

    public int getSeq() {
        return seq;
    }

    @NonNull
    public NetStrPayload getPayload() {
        return payload;
    }
}
