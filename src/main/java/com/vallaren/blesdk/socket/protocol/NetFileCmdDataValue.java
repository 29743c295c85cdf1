package com.vallaren.blesdk.socket.protocol;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.protocol.ProtocolValue;

/**
 * A command of a file transfer on the network link: the frame type of the file kind
 * ({@link #getMainCmd()}, e.g. {@link NetFrameTypes#IMAGE_FILE}), the step (start, packet,
 * end: {@link #getSubCmd()}) and its data area; {@link #serialNo} is the frame's sequence
 * number.
 */
public class NetFileCmdDataValue extends ProtocolValue {
    private final String mainCmd;
    private final String subCmd;
    private final String data;
    public int serialNo;

    public NetFileCmdDataValue(@NonNull String mainCmd, @NonNull String subCmd, @NonNull String data) {
        this.mainCmd = mainCmd;
        this.subCmd = subCmd;
        this.data = data;
        this.serialNo = NetFrameTypes.nextSeq();
        this.length = data.length() / 2;
    }

    @NonNull
    public String getMainCmd() {
        return mainCmd;
    }

    @NonNull
    public String getSubCmd() {
        return subCmd;
    }

    /** The data area as hex. */
    @NonNull
    public String getData() {
        return data;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    @NonNull
    public String getNetFrameType() {
        return mainCmd;
    }

    @NonNull
    public String getMsgType() {
        return subCmd;
    }
}
