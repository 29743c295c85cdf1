package com.vallaren.blesdk.socket.protocol;

import androidx.annotation.NonNull;

/**
 * Reads the fields of a frame of the network link, given as hex:
 * 5aa5, Len (2 bytes: the data area's bytes + 6), type, msgType, seq, data area, CRC16
 * (2 bytes, over everything before it), tail 96.
 */
public final class FrameParser {
    private FrameParser() {
    }

    private static String field(String hex, int start, int end) {
        return hex != null && hex.length() >= end ? hex.substring(start, end) : "";
    }

    public static int extractLength(@NonNull String hex) {
        String len = field(hex, 4, 8);
        return len.isEmpty() ? -1 : Integer.parseInt(len, 16);
    }

    @NonNull
    public static String extractType(@NonNull String hex) {
        return field(hex, 8, 10).toLowerCase();
    }

    @NonNull
    public static String extractMsgType(@NonNull String hex) {
        return field(hex, 10, 12).toLowerCase();
    }

    public static int extractSeq(@NonNull String hex) {
        String seq = field(hex, 12, 14);
        return seq.isEmpty() ? -1 : Integer.parseInt(seq, 16);
    }

    @NonNull
    public static String extractDataArea(@NonNull String hex) {
        return hex.length() >= 20 ? hex.substring(14, hex.length() - 6) : "";
    }

    public static int extractCrc(@NonNull String hex) {
        String crc = hex.length() >= 20 ? hex.substring(hex.length() - 6, hex.length() - 2) : "";
        return crc.isEmpty() ? -1 : Integer.parseInt(crc, 16);
    }

    @NonNull
    public static String getNetFrameType(@NonNull String hex) {
        return extractType(hex);
    }

    @NonNull
    public static String getMsgType(@NonNull String hex) {
        return extractMsgType(hex);
    }

    /** A request type: a frame the app sends, not one it receives. */
    public static boolean isSendFrameType(@NonNull String type) {
        return NetFrameTypes.isRequest(NetFrameTypes.parse(type));
    }

    /** The answer to one of the app's requests. */
    public static boolean isKnownFrameType(@NonNull String type) {
        int t = NetFrameTypes.parse(type);
        return t >= 0 && (t & NetFrameTypes.REPLY_BIT) != 0 && NetFrameTypes.isRequest(t & ~NetFrameTypes.REPLY_BIT);
    }

    /** Whether [respType] answers a request of [sentType]. */
    public static boolean isNetFrameTypeMatch(@NonNull String sentType, @NonNull String respType) {
        int sent = NetFrameTypes.parse(sentType);
        int resp = NetFrameTypes.parse(respType);
        return sent >= 0 && resp == (sent | NetFrameTypes.REPLY_BIT);
    }

    public static boolean checkNetType(@NonNull String expectedRequestType, @NonNull String actualType) {
        return isNetFrameTypeMatch(expectedRequestType, actualType);
    }
}
