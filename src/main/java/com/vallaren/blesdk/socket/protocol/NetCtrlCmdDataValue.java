package com.vallaren.blesdk.socket.protocol;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.ProtocolValue;

/**
 * A control command of the network link: its message type and data area (hex), sent in a
 * frame of type {@link NetFrameTypes#CTRL} with its own sequence number.
 */
public class NetCtrlCmdDataValue extends ProtocolValue {
    private final String msgType;
    private final String dataArea;
    private final int seq;

    public NetCtrlCmdDataValue(@NonNull String msgType, @NonNull String dataArea) {
        this.msgType = msgType;
        this.dataArea = dataArea;
        this.seq = NetFrameTypes.nextSeq();
        this.length = dataArea.length() / 2;
    }

    @NonNull
    public String getType() {
        return NetFrameTypes.CTRL;
    }

    @NonNull
    public String getNetFrameType() {
        return getType();
    }

    @NonNull
    public String getMsgType() {
        return msgType;
    }

    public int getSeq() {
        return seq;
    }

    /** The sequence number the answer must carry. */
    public int getPayload() {
        return seq;
    }

    @NonNull
    public String getDataArea() {
        return dataArea;
    }
}
