/*
 * Abstract handler that receives either an MTU value through onSetMTU or a BleException.
 */
package app.util.callback;

import ble.exception.BleException;

/**
 * MTU callback.
 **/
public abstract class MtuCallback extends BigModeView {
    public abstract void onSetMTU(int mtu);
    public abstract void onFailure(BleException exception);

}
