package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * 蓝牙状态监听器
 */
public interface BluetoothStateListener {
    /**
     * 蓝牙状态变化回调
     */
    void onBluetoothStateChanged();

    /**
     * 设备事件回调
     */
    default void onDeviceEvent(@NonNull BluetoothDevice device) {
    }
}
