package com.vallaren.blesdk.ble;

/**
 * A screen that follows the connect states while it pairs the phone with the vehicle.
 */
public interface PairingListener extends BleConnectListener {
}
