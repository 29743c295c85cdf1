package bledata;

import ble.data.BleData;

/**
 * Told when the vehicle state read over BLE changed, with the state before and after.
 */
public interface BleDataListener {

    void onBleDataChanged(BleData old, BleData data);
}
