package com.vallaren.blesdk.ble;

/**
 * A listener of the phone's Bluetooth switch, as the status cards name it.
 */
public interface BleStateListener extends BluetoothStateListener {
}
