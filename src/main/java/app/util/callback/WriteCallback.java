/*
 * Abstract handler for a write, receiving a byte array on success or a BleException.
 */
package app.util.callback;

import ble.exception.BleException;

public abstract class WriteCallback extends BigModeView {
    public abstract void onFailure(BleException exception);
    public abstract void onSuccess(byte[] data);
}
