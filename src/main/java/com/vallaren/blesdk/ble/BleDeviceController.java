package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;

import app.util.callback.ResultCallback;

public interface BleDeviceController {

    /**
     * set bonded
     *
     * @param bonded bonded
     */
    void setBonded(boolean bonded);

    /**
     * 设置ble连接监听器
     *
     * @param connectListener ble连接监听器
     * @return BleDeviceController
     */
    BleDeviceController setCallback(@Nullable DataCallback connectListener);

    /**
     * 设置mac地址
     *
     * @param mac mac
     */
    void setMac(@NonNull String mac);

    /**
     * 设置蓝牙连接失败重试标志
     *
     * @param isAutoReconnect 连接失败重试标志
     * @return BleDeviceController
     */
    BleDeviceController setAutoReconnect(boolean isAutoReconnect);

    /**
     * Real time rssi
     *
     * @param queue    queue
     * @param callback callback
     */
    void readRssi(boolean queue, @Nullable ResultCallback<Integer> callback);

    void clearCache();

    /**
     * Acquisition request mtu
     *
     * @param callback callback
     */
    void requestMtu(@Nullable ResultCallback<Integer> callback);

    /**
     * set mtu
     *
     * @param mtu 最大传输单元 byte
     */
    void setMtu(short mtu);

    /**
     * Gets the length of the transfer
     *
     * @return 最大传输单元 byte
     */
    short getMtu();

    /**
     * 下发命令，并获取结果
     *
     * @param cmd        下发的命令
     * @param addToFront 是否插到最前面
     * @param callback   结果回调
     */
    void sendCommand(@NonNull CommandRequest cmd, boolean addToFront, @NonNull ProtocolCodec callback);

    void sendCommandNoCallback(@NonNull CommandRequest cmd, boolean addToFront);

    void sendRawData(@NonNull String data, @NonNull String label);

    /**
     * 下发命令不需要结果，发送完成就为成功
     *
     * @param timeInterval 下发间隔时间
     * @param cmd          下发的命令
     */
    void sendTimed(int timeInterval, short cmd, @Nullable ResultCallback<Integer> callback);

    /**
     * request connect to this device
     */
    void connect();

    /**
     * 连接断开
     */
    void disconnect();

    /**
     * 清空发送队列
     */
    void clearQueue();

    /**
     * 移除某条命令或某类命令
     *
     * @param cmd       命令
     * @param exactCode 匹配方式
     */
    @Nullable
    CommandRequest removeCommand(@NonNull String cmd, boolean exactCode);

    /**
     * 释放资源
     *
     * @param isDisConnect isDisConnect
     */
    void release(boolean isDisConnect);

    /**
     * get ble device (BluetoothDevice、rssi、mac)
     */
    @NonNull
    BleDevice getBleDevice();

    @NonNull
    BluetoothDevice getBluetoothDevice();

    @NonNull
    String getMac();

    boolean isBusy();

    /**
     * Query connection state
     */
    short getConnectState();

    short getState();

    /**
     * Query device information
     */
    String getName();

    boolean isConnectReady();

    /**
     * @return retry reconnect count
     */
    int getRetryCount();

    /**
     * ble setNotify status
     */
    boolean isNotifying();

    boolean isConnecting();

    /**
     * observe the ble
     */
    boolean isObserving();

    /**
     * ble setNotify
     *
     * @param enabled setNotify status
     */
    void setNotify(boolean enabled);

    void writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic,
                             @NonNull String label);

    void readCharacteristic(@NonNull BluetoothGattCharacteristic characteristic,
                            @NonNull String label);

    void enableNotification(@NonNull BluetoothGattCharacteristic characteristic,
                            @NonNull String label);

    void discoverServices();

    default void onHeartbeat(long timeMillis) {
    }
}
