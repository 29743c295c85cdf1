/*
 * A protocol value for a timed command. It holds a hex identifier, a hex command code and send and
 * expiry times typed as unsigned 32-bit numbers, each wrapped in a ProtocolField built with a
 * width of 4.
 */
package com.vallaren.blesdk.ble.protocol;

public class EcuCmdValue extends ProtocolValue {
    /**
     * 命令唯一标识byte[4]
     */
    public final ProtocolField idField;

    /**
     * 发送命令时间 [4]
     */
    public final ProtocolField sendTimestampField;

    /**
     * 命令在规定时间内生效 [4]
     */
    public final ProtocolField expireTimeField;

    /**
     * 命令编码 HEX
     */
    public final ProtocolField cmdCodeField;


    public EcuCmdValue(String id, int timestamp, int expireTime, String cmdCode) {
        // 1.Check 重点参数是否为null
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("id is null/empty");
        }
        // The times are ints, so both must lie between 1 and 2147483647. Expiry must be strictly
        // later than the send time, so a timestamp of 100 with an expireTime of 100 is rejected.
        if (timestamp <= 0) {
            throw new IllegalArgumentException("sendTimestamp must be greater than 0");
        }
        if (expireTime <= timestamp) {
            throw new IllegalArgumentException("sendTimestamp must be greater than sendTimestamp");
        }

        // 2.开始拼接
        this.idField = new ProtocolField("id", 4, ProtocolConstants.ENCODING_HEX, id);
        // The times are stored as decimal strings. cmdCode is not checked for null or emptiness.
        this.sendTimestampField = new ProtocolField("sendTimestamp", 4, ProtocolConstants.TYPE_U32, timestamp+"");
        this.expireTimeField = new ProtocolField("expireTime", 4, ProtocolConstants.TYPE_U32, expireTime+"");
        this.cmdCodeField = new ProtocolField("cmdCode", 4, ProtocolConstants.ENCODING_HEX, cmdCode);
    }



    @Override
    public String toString() {
        return "EcuCmdDataValue:" +
                "{id:" + idField.value +
                ", sendTimestamp:" + sendTimestampField.value +
                ", expireTime:" + expireTimeField.value +
                ", cmdValue:" + cmdCodeField.value +
                '}';
    }
}
