/*
 * Callbacks that BleScanner makes for one listener, plus a fixed tag. The tag is empty by default
 * and is compared against device MACs for ACL-connected devices and by getListenerByTag.
 */
package com.vallaren.blesdk.ble.lib.scanner;

import androidx.annotation.NonNull;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;

import java.util.List;

public abstract class ScanListener {
    public final String tag;

    public abstract void onDevicesFound(@NonNull List<BleDevice> list);

    public abstract void onScanStarted(boolean result);

    public abstract void onScanStopped(boolean isCallStop);

    public abstract void onDeviceFound(@NonNull BleDevice device);

    public ScanListener() {
        this("");
    }

    public ScanListener(@NonNull String tag) {
        this.tag = tag;
    }
}
