/*
 * BLE error for GATT failures that fixes the code at CODE_GATT with a generic message and keeps
 * the GATT status number separately.
 */
package ble.exception;

/**
 * GATT 错误
 */
public class GattException extends BleException {

    private int gattStatus;

    public GattException(int gattStatus) {
        super(BleException.CODE_GATT, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return this.gattStatus;
    }

    public GattException setGattStatus(int gattStatus) {
        this.gattStatus = gattStatus;
        return this;
    }

    @Override
    public String toString() {
        // Prepends the status to the base text, e.g. status 8 gives "GattException{gattStatus=8}
        // BleException { code=101, ...}".
        return "GattException{gattStatus=" + gattStatus + "} " + super.toString();
    }
}
