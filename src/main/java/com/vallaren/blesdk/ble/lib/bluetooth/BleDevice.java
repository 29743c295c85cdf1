/*
 * Holds one Bluetooth device as seen by a scan or by the system: its BluetoothDevice, a MAC
 * address string kept apart from the device, the last scan record and RSSI, and connect state,
 * connect type, source type and connectable flags that callers set. Equality and hash code both
 * come from the wrapped BluetoothDevice, so two instances for the same device match in sets and
 * maps whatever their RSSI or state. It is Parcelable, and a parcel carries only the device, scan
 * record and RSSI.
 */
package com.vallaren.blesdk.ble.lib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private BluetoothDevice device;
    private String address;
    private byte[] scanRecord;
    private int rssi;
    /**
     * Only the value 1 counts as connected in isConnected. The four-argument constructor starts it
     * at 1, and the other constructors leave it at 0.
     */
    private int connectState = 0;                //连接状态

    /*是否可连接*/
    private boolean connectable=true;
    public boolean getConnectable(){return  connectable;}
    public boolean isConnectable(){return  connectable;}
    /*连接方式: 2 为系统已连接的设备*/
    private int connectType = 0;
    public int getConnectType(){return connectType;}
    public void setConnectType(int connectType){this.connectType = connectType;}
    /*来源: 3 为系统 ACL 连接上报*/
    private int sourceType = 0;
    public int getSourceType(){return sourceType;}
    public void setSourceType(int sourceType){this.sourceType = sourceType;}
    public BleDevice(BluetoothDevice bluetoothDevice) {
        this.address = "";
        this.device = bluetoothDevice;
        // The address is copied once from the device, and setDevice does not update it later, so
        // setAddress or setMac must be called to keep the two in step.
        this.address = bluetoothDevice.getAddress();
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDeviceAddress() {
        return this.address;
    }

    public String getMac() {
        return this.address;
    }

    public void setMac(String mac) {
        this.address = mac;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return device != null ? device.getName() : null;
    }

    public int describeContents() {
        return 0;
    }

    public int getRssi() {
        return this.rssi;
    }

    public boolean equals(Object obj) {
        if (obj instanceof BleDevice) {
            return this.device.equals(((BleDevice)obj).device);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares the wrapped devices, so instances with equal devices
        // hash alike; a null device hashes to 0.
        return device != null ? device.hashCode() : 0;
    }
    public byte[] getScanRecord() {
        return this.scanRecord;
    }

    /**
     * 硬件连接状态
     */
    public int getConnectState() {
        return this.connectState;
    }

    public boolean isConnected() {
        return this.connectState == 1;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setConnectState(int connectState){
        this.connectState = connectState;
    }


    /**
     * Writes the device, then the scan record, then the RSSI. The Parcel constructor reads them
     * back in exactly this order, so both methods must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeByteArray(this.scanRecord);
        dest.writeInt(this.rssi);
    }

    public BleDevice(BluetoothDevice device,int rssi, byte[] scanRecord,boolean connectable) {
        this.address = "";
        this.device = device;
        this.address = device.getAddress();
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.connectable = connectable;
        this.connectState = 1;
    }

    protected BleDevice(Parcel in) {
        this.address = "";
        this.device = (BluetoothDevice)in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.createByteArray();
        this.rssi = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
