/*
 * Abstract handler for notifications: bytes on success, a BleException on failure, and onFinish.
 */
package app.util.callback;

import ble.exception.BleException;

public abstract class NotifyCallback extends BigModeView {
    public abstract void onSuccess(byte[] data);
    public abstract void onFailure(BleException exception);
    public abstract void onFinish();
}
