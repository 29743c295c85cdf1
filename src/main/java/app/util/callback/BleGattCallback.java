/*
 * Abstract extension of Android's BluetoothGattCallback whose hooks report the BleDevice along
 * with the gatt handle and status, plus a failure path carrying a BleException.
 */
package app.util.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import ble.exception.BleException;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;

/**
 * BLE gatt callback.
 */
public abstract class BleGattCallback extends BluetoothGattCallback {
    /**
     * Reports a failure for the device.
     */
    public abstract void onConnectFailure(BleDevice bleDevice, BleException exception);

    /**
     * Device-aware form of the platform state-change hook, receiving the device together with the
     * gatt and its status code.
     */
    public abstract void onConnectionStateChange(BleDevice bleDevice, BluetoothGatt gatt, int status);
    /**
     * Carries a pass/fail flag next to the raw status value.
     */
    public abstract void onConnectionChanged(boolean statusSuccess, BleDevice bleDevice, BluetoothGatt gatt, int status);
    public abstract void onFinish();

}
