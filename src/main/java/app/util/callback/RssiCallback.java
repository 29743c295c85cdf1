/*
 * Abstract handler reporting a signal-strength reading as an int, or a BleException.
 */
package app.util.callback;

import ble.exception.BleException;

public abstract class RssiCallback extends BigModeView  {
    public abstract void onFailure(BleException exception);
    public abstract void onSuccess(int rssi);
}
