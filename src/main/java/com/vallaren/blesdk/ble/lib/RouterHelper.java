package com.vallaren.blesdk.ble.lib;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The characteristics one BleDeviceManager talks through: notifications come in on
 * notifyCharacteristic, writes go to the primary (or the secondary) one.
 */
public class RouterHelper {
    public BluetoothGattCharacteristic notifyCharacteristic;
    public BluetoothGattCharacteristic primaryCharacteristic;
    public BluetoothGattCharacteristic secondaryCharacteristic;
}
