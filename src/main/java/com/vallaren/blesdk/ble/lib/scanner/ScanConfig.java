/*
 * Options for one BleScanner.startScan call: scan mode, report delay, per-listener timeout and a
 * comma-separated list of service UUIDs.
 */
package com.vallaren.blesdk.ble.lib.scanner;

public final class ScanConfig {
    public static final int MODE_LOW_POWER = 0;
    public static final int MODE_BALANCED = 1;
    public static final int MODE_LOW_LATENCY = 2;
    public long reportDelayMillis = 0;
    public long timeoutMillis = 15 * 1000;
    public String serviceUuids = "";
    public int scanMode = MODE_BALANCED;

    /**
     * The mode is passed to ScanSettings.setScanMode. Out-of-range values fall back to balanced,
     * so 5 gives 1.
     */
    public int getScanMode() {
        if (scanMode >= MODE_LOW_POWER && scanMode <= MODE_LOW_LATENCY) {
            return scanMode;
        } else {
            return MODE_BALANCED;
        }
    }
}
