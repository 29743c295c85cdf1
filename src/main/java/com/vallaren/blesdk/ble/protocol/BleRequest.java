package com.vallaren.blesdk.ble.protocol;

/**
 * Names the result callback of a field command the way the hub screens do.
 */
public final class BleRequest {
    private BleRequest() {
    }

    /** The answer of a command as JSON, or its error. */
    public interface Callback extends CommandRequest.ResultCallback {
    }
}
