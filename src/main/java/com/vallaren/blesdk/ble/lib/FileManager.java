package com.vallaren.blesdk.ble.lib;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;

/**
 * Data events of one BleDeviceManager: notifications received, writes sent and writes failed.
 */
public interface FileManager extends DataReceivedCallback, DataSentCallback {
    void onSentFailure(@NonNull BluetoothDevice device, int status);
}
