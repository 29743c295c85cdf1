/*
 * Adapts BleConnection to the BleDeviceController interface. The constructor attaches the context
 * and device to the library manager's singleton and then builds one connection from the device and
 * config. After that, every method forwards to that connection with its arguments unchanged. The
 * controller keeps no state of its own, so each result, flag and callback comes from the
 * connection, and the chaining setters return this controller rather than the connection.
 */
package com.vallaren.blesdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.lib.BleManager2;
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice;
import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.ble.protocol.ProtocolCodec;

import app.util.callback.ResultCallback;

/**
 * The controller of a device whose GATT link is bound to the given context: the link runs on a
 * BleDeviceManager made with that context, and the command queue, key check and frames are
 * BleConnection's.
 */
public final class GattBleController implements BleDeviceController {
    /**
     * Created once in the constructor and never replaced; every call on this controller reaches
     * it.
     */
    private final BleConnection connection;

    public GattBleController(@NonNull Context context, @NonNull BleDevice device, @NonNull ConnectConfig config) {
        // The attach comes first, so the device is already attached when BleConnection's
        // constructor runs.
        BleManager2.getInstance().attach(context, device);
        connection = new BleConnection(device, config);
    }

    @Override
    public void setBonded(boolean bonded) {
        connection.setBonded(bonded);
    }

    @Override
    public BleDeviceController setCallback(@Nullable DataCallback connectListener) {
        // Any return value of the connection is ignored; this controller is returned so setters
        // can be chained, as with setAutoReconnect.
        connection.setCallback(connectListener);
        return this;
    }

    @Override
    public void setMac(@NonNull String mac) {
        connection.setMac(mac);
    }

    @Override
    public BleDeviceController setAutoReconnect(boolean isAutoReconnect) {
        connection.setAutoReconnect(isAutoReconnect);
        return this;
    }

    /**
     * queue is passed through as it is; the result, if any, arrives through callback rather than a
     * return value.
     */
    @Override
    public void readRssi(boolean queue, @Nullable ResultCallback<Integer> callback) {
        connection.readRssi(queue, callback);
    }

    @Override
    public void clearCache() {
        connection.clearCache();
    }

    @Override
    public void requestMtu(@Nullable ResultCallback<Integer> callback) {
        connection.requestMtu(callback);
    }

    @Override
    public void setMtu(short mtu) {
        connection.setMtu(mtu);
    }

    @Override
    public short getMtu() {
        return connection.getMtu();
    }

    @Override
    public void sendCommand(@NonNull CommandRequest cmd, boolean addToFront, @NonNull ProtocolCodec callback) {
        // addToFront and the codec reach the connection unchanged; the connection decides where
        // the command goes in its queue.
        connection.sendCommand(cmd, addToFront, callback);
    }

    @Override
    public void sendCommandNoCallback(@NonNull CommandRequest cmd, boolean addToFront) {
        connection.sendCommandNoCallback(cmd, addToFront);
    }

    @Override
    public void sendRawData(@NonNull String data, @NonNull String label) {
        connection.sendRawData(data, label);
    }

    @Override
    public void sendTimed(int timeInterval, short cmd, @Nullable ResultCallback<Integer> callback) {
        connection.sendTimed(timeInterval, cmd, callback);
    }

    @Override
    public void connect() {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void clearQueue() {
        connection.clearQueue();
    }

    @Nullable
    @Override
    public CommandRequest removeCommand(@NonNull String cmd, boolean exactCode) {
        // Returns the connection's result as it is, which may be null.
        return connection.removeCommand(cmd, exactCode);
    }

    @Override
    public void release(boolean isDisConnect) {
        // The isDisConnect flag is passed on; this controller does nothing else on release.
        connection.release(isDisConnect);
    }

    @NonNull
    @Override
    public BleDevice getBleDevice() {
        return connection.getBleDevice();
    }

    @NonNull
    @Override
    public BluetoothDevice getBluetoothDevice() {
        return connection.getBluetoothDevice();
    }

    @NonNull
    @Override
    public String getMac() {
        return connection.getMac();
    }

    @Override
    public boolean isBusy() {
        return connection.isBusy();
    }

    @Override
    public short getConnectState() {
        // getConnectState and getState each return the connection's value of the same name, with
        // no mapping here.
        return connection.getConnectState();
    }

    @Override
    public short getState() {
        return connection.getState();
    }

    @Override
    public String getName() {
        return connection.getName();
    }

    @Override
    public boolean isConnectReady() {
        // The ble package's BleManager2 reads this before it binds an update to the controller,
        // and it reads it again for isConnected.
        return connection.isConnectReady();
    }

    @Override
    public int getRetryCount() {
        return connection.getRetryCount();
    }

    @Override
    public boolean isNotifying() {
        return connection.isNotifying();
    }

    @Override
    public boolean isConnecting() {
        return connection.isConnecting();
    }

    @Override
    public boolean isObserving() {
        return connection.isObserving();
    }

    @Override
    public void setNotify(boolean enabled) {
        connection.setNotify(enabled);
    }

    @Override
    public void writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String label) {
        connection.writeCharacteristic(characteristic, label);
    }

    @Override
    public void readCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String label) {
        connection.readCharacteristic(characteristic, label);
    }

    @Override
    public void enableNotification(@NonNull BluetoothGattCharacteristic characteristic, @NonNull String label) {
        connection.enableNotification(characteristic, label);
    }

    @Override
    public void discoverServices() {
        connection.discoverServices();
    }

    @Override
    public void onHeartbeat(long timeMillis) {
        // The time is passed on as given; this controller reads no clock itself.
        connection.onHeartbeat(timeMillis);
    }
}
