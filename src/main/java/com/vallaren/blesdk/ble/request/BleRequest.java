package com.vallaren.blesdk.ble.request;

import com.vallaren.blesdk.ble.protocol.CommandRequest;

/**
 * Names the result callback of a field read the way the skate screens do.
 */
public final class BleRequest {
    private BleRequest() {
    }

    /** The fields read as JSON, or the error. */
    public interface ResponseCallback extends CommandRequest.ResultCallback {
    }
}
