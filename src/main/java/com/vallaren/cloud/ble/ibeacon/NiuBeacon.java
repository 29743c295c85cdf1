/*
 * Extends the library Beacon with the raw advertisement bytes and the BluetoothDevice they came
 * from, both set by NiuBeaconParser. It also adds null-returning accessors for the first three
 * identifiers. BeaconRangeProcessor checks the length of the raw bytes, and BeaconRegionFilter
 * checks the id2 and id3 arrays.
 */
package com.vallaren.cloud.ble.ibeacon;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import org.altbeacon.beacon.Beacon;

public class NiuBeacon extends Beacon {

    /**
     * transient keeps the device out of Java serialization.
     */
    private transient BluetoothDevice bluetoothDevice;

    private byte[] scanData;

    public NiuBeacon() {
        super();
    }

    /**
     * Copy constructor that NiuBeaconParser uses to wrap a parsed beacon.
     */
    public NiuBeacon(Beacon beacon) {
        super(beacon);
    }

    @Nullable
    public String getId1String() {

        // Returns null instead of failing when the beacon has no identifiers.
        if (this.mIdentifiers.size() > 0) {
            return getId1().toString();
        }
        return null;
    }

    @Nullable
    public byte[] getId2Bytes() {
        // id2 needs at least two identifiers and id3 at least three. Under BeaconScanner's layout
        // each one comes back as a 2-byte array.
        return this.mIdentifiers.size() > 1 ? getId2().toByteArray() : null;
    }

    @Nullable
    public byte[] getId3Bytes() {
        return this.mIdentifiers.size() > 2 ? getId3().toByteArray() : null;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getScanData() {
        return scanData;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setScanData(byte[] scanData) {
        this.scanData = scanData;
    }
}
