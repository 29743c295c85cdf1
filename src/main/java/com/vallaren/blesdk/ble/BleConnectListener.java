package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;

/**
 * Connect states of one vehicle, as a screen follows them: the state, the one before and the
 * reason code (1 when the app ended the link).
 */
public interface BleConnectListener {
    void onConnectStateChanged(@NonNull String mac, short state, short oldState, short reason);

    void onConnectErrorStateCallback(@NonNull String mac, short errorState);
}
