/*
 * Listener for one device's connection life cycle, fed by BleDeviceManager. The reason and state
 * values carry library statuses or the manager's own codes, such as -98, -2 and -3.
 */
package com.vallaren.blesdk.ble.lib;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

public interface BleDeviceCallback {
    void onDeviceConnecting(@NonNull BluetoothDevice device);

    void onDeviceConnected(@NonNull BluetoothDevice device);

    void onDeviceDisconnecting(@NonNull BluetoothDevice device);

    void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason);

    void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound);

    void onDeviceReady(@NonNull BluetoothDevice device, int state);

    void onConnectFailed(@NonNull BluetoothDevice device, int reason);
}
