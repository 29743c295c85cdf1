package com.vallaren.blesdk.ble.protocol;

/**
 * Values whose length is a frame type of 10 to 19 go out in long frames.
 */
final class LengthChecker {
    private LengthChecker() {
    }

    static boolean exceedsLimit(int length) {
        return CmdConstants.isExtended(length);
    }
}
