package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;

public interface GattOperation {
    
    /**
     * GATT操作是否可用
     * @return true表示可用，false表示不可用
     */
    boolean isAvailable();

    /**
     * 执行GATT操作
     * @param dataProcessor 数据处理器
     * @param gatt GATT实例
     * @return true表示操作成功，false表示操作失败
     */
    boolean execute(@NonNull BleDeviceController dataProcessor, @NonNull BluetoothGatt gatt);
}
