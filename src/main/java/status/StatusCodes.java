package status;

/**
 * Bluetooth GATT status codes.
 */
public final class StatusCodes {

    private StatusCodes() {
    }

    /**
     * Whether a GATT connection that ended with this status may be tried again: the stack's
     * generic error (133), a supervision timeout (8), a link ended by the local host (22) or one
     * that failed to be established (62).
     */
    public static boolean isRetryableStatus(int status) {
        return status == 133 || status == 8 || status == 22 || status == 62;
    }
}
