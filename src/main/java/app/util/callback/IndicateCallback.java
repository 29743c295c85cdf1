/*
 * Abstract handler for indications, reporting a BleException or a state, a count and data bytes.
 */
package app.util.callback;

import ble.exception.BleException;

public abstract class IndicateCallback extends BigModeView {
    public abstract void onFailure(BleException exception);
    public abstract void onSuccess(int state, int resultCount, byte[] resultData);
}
