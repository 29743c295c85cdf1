package com.vallaren.blesdk.socket.protocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The frame types of the network link to the vehicle (the second field of a 5aa5 frame) and
 * the frame sequence numbers.
 * <p>
 * The app sends requests with the types below; the vehicle answers with the request's type
 * with bit 0x80 set. Frames of other types are the vehicle's own reports.
 */
public final class NetFrameTypes {
    /** Image file transfer (the screen's map picture). */
    public static final String IMAGE_FILE = "01";
    /** Control command: message type and data area. */
    public static final String CTRL = "02";
    /** Video file transfer. */
    public static final String VIDEO_FILE = "03";
    /** Text command (UTF-8 content with its digest). */
    public static final String STRING = "04";
    /** Pet animation file transfer. */
    public static final String PET_FILE = "07";
    /** Any other file transfer. */
    public static final String COMMON_FILE = "09";

    /** The message type of a text command. */
    public static final String STRING_MSG = "01";

    /** The bit that marks the vehicle's answer. */
    public static final int REPLY_BIT = 0x80;

    private static final String[] REQUESTS = {IMAGE_FILE, CTRL, VIDEO_FILE, STRING, PET_FILE, COMMON_FILE};
    private static final AtomicInteger SEQ = new AtomicInteger();

    private NetFrameTypes() {
    }

    /** The next frame sequence number, 1 to 255 (0 is the vehicle's heartbeat). */
    public static int nextSeq() {
        while (true) {
            int cur = SEQ.get();
            int next = cur >= 255 ? 1 : cur + 1;
            if (SEQ.compareAndSet(cur, next)) return next;
        }
    }

    static int parse(String type) {
        try {
            return Integer.parseInt(type, 16) & 0xFF;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean isRequest(int type) {
        for (String r : REQUESTS) {
            if (Integer.parseInt(r, 16) == type) return true;
        }
        return false;
    }
}
