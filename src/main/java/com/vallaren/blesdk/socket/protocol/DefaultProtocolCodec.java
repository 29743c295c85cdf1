/*
 * Turns a command request into the hex frame sent on the network link. It picks a formatter by the
 * runtime class of the request's value. Control and text values have their own NetStrProtocolUtil
 * formatters; file values are framed from their frame type, step, data and sequence number. Decode
 * goes through the same path.
 */
package com.vallaren.blesdk.socket.protocol;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;
import com.vallaren.blesdk.exception.NiuBleException;
import com.vallaren.blesdk.socket.NetStrProtocolUtil;

/**
 * Frames the commands of the network link: control, text and file commands.
 */
public class DefaultProtocolCodec extends ProtocolCodec {

    @Override
    public String encode(CommandRequest cmd) throws NiuBleException {
        Object value = cmd.getValue();
        // The checks run in order. A value of none of the three classes, null included, falls
        // through to the exception.
        if (value instanceof NetCtrlCmdDataValue) {
            return NetStrProtocolUtil.formatCmd((NetCtrlCmdDataValue) value);
        } else if (value instanceof NetStrCmdDataValue) {
            return NetStrProtocolUtil.formatNetStrCmd((NetStrCmdDataValue) value);
        } else if (value instanceof NetFileCmdDataValue) {
            NetFileCmdDataValue file = (NetFileCmdDataValue) value;
            // The frame uses the value's current serialNo, which setSerialNo may have changed
            // after construction.
            return NetStrProtocolUtil.packagingNetFrame(file.getMainCmd(), file.getSubCmd(), file.getData(), file.getSerialNo());
        }
        throw new NiuBleException("Unknown cmd data value!! cmdAction=" + cmd.getCmdAction(), "1017");
    }

    /** Requests go out the same way whether they read or write. */
    @Override
    public String decode(CommandRequest cmd) throws NiuBleException {
        return encode(cmd);
    }
}
