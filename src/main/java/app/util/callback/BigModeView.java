package app.util.callback;

/**
 * The common base of the BLE operation callbacks (GATT, notify, indicate, write, read RSSI, MTU).
 */
public abstract class BigModeView {
}
