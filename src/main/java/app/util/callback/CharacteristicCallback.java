/*
 * Abstract handler for a characteristic operation: a byte array on success, a BleException on
 * failure, plus onFinish.
 */
package app.util.callback;

import ble.exception.BleException;

/**
 * BLE characteristic callback.
 */
public abstract class CharacteristicCallback extends BigModeView{
    public abstract void onSuccess(byte[] data);
    public abstract void onFailure(BleException exception);
    public abstract void onFinish();
}
