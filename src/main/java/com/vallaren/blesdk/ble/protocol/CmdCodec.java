/*
 * Turns a CommandRequest into the protocol's string form by dispatching on the runtime type of its
 * value to the matching BleCodec builder. encode and decode share every branch except frames.
 * Frames within the length limit go to encodeFrame or decodeFrame, and over-limit frames pass true
 * or false to fromLongFrame. String, text and binary values, and over-limit frames, also switch
 * the request's auto-retry off as a side effect. Ecu command and custom values leave that flag as
 * it was.
 */
package com.vallaren.blesdk.ble.protocol;

import com.vallaren.blesdk.ble.BleCodec;
import com.vallaren.blesdk.exception.NiuBleException;

public class CmdCodec extends ProtocolCodec {


    @Override
    public String encode(CommandRequest cmd) throws NiuBleException {
        ProtocolValue bData = cmd.getValue();
        if (bData instanceof EcuCmdValue) {
            // Ecu command and custom values use the codec's code field, which stays null until
            // setCode is called.
            return BleCodec.fromEcuCmd((EcuCmdValue) bData, code);
        } else if (bData instanceof CustomValue) {
            return BleCodec.fromCustom((CustomValue) bData, code);
        } else if (bData instanceof StringValue) {
            cmd.setAutoRetry(false);
            StringValue stringValue = (StringValue) bData;
            // The long-string path is chosen from getLength alone, not from the string content.
            if (LengthChecker.exceedsLimit(stringValue.getLength())) {
                return BleCodec.fromLongString(stringValue);
            } else {
                return BleCodec.fromString(stringValue);
            }
        } else if (bData instanceof ProtocolFrame) {
            ProtocolFrame bdf = (ProtocolFrame) cmd.getValue();
            if (LengthChecker.exceedsLimit(bdf.getLength())) {
                cmd.setAutoRetry(false);
                return BleCodec.fromLongFrame(bdf, true);
            } else {
                return BleCodec.encodeFrame(bdf, code);
            }
        } else if (bData instanceof TextValue) {
            cmd.setAutoRetry(false);
            return BleCodec.fromText((TextValue) bData);
        } else if (bData instanceof BinaryValue) {
            cmd.setAutoRetry(false);
            return BleCodec.fromBinary((BinaryValue) bData);
        } else {
            // A null value also ends up here, because instanceof is false for null.
            throw new NiuBleException("Unknown cmd data value!! cmdAction=" + cmd.getCmdAction(), "1017");
        }
    }

    @Override
    public String decode(CommandRequest cmd) throws NiuBleException {
        // Mirrors encode branch for branch, except that long frames pass false and short frames go
        // to decodeFrame.
        ProtocolValue bData = cmd.getValue();
        if (bData instanceof EcuCmdValue) {
            return BleCodec.fromEcuCmd((EcuCmdValue) bData, code);
        } else if (bData instanceof CustomValue) {
            return BleCodec.fromCustom((CustomValue) bData, code);
        } else if (bData instanceof StringValue) {
            cmd.setAutoRetry(false);
            StringValue stringValue = (StringValue) bData;
            if (LengthChecker.exceedsLimit(stringValue.getLength())) {
                return BleCodec.fromLongString(stringValue);
            } else {
                return BleCodec.fromString(stringValue);
            }
        } else if (bData instanceof ProtocolFrame) {
            ProtocolFrame bdf = (ProtocolFrame) cmd.getValue();
            if (LengthChecker.exceedsLimit(bdf.getLength())) {
                cmd.setAutoRetry(false);
                return BleCodec.fromLongFrame(bdf, false);
            } else {
                return BleCodec.decodeFrame(bdf, code);
            }
        } else if (bData instanceof TextValue) {
            cmd.setAutoRetry(false);
            return BleCodec.fromText((TextValue) bData);
        } else if (bData instanceof BinaryValue) {
            cmd.setAutoRetry(false);
            return BleCodec.fromBinary((BinaryValue) bData);
        } else {
            throw new NiuBleException("Unknown cmd data value!! cmdAction=" + cmd.getCmdAction(), "1017");
        }
    }
}
