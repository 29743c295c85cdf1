/*
 * Callback for a pairing attempt, notified when pairing starts and when confirmation ends, with an
 * optional exception.
 */
package com.vallaren.cloud.modules.carble;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.Nullable;

public interface BleConnectCallback {

    void onPairingStart();

    void onPairingConfirmComplete(boolean success,@Nullable NiuBleException exception);
}
