/*
 * Parses scan records with the base BeaconParser layout, then wraps each accepted beacon in a
 * NiuBeacon that carries the raw bytes and the device. Every non-null beacon from this parser is
 * therefore a NiuBeacon.
 */
package com.vallaren.cloud.ble.ibeacon;

import android.bluetooth.BluetoothDevice;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

public class NiuBeaconParser extends BeaconParser {

    public NiuBeaconParser() {
        super();
    }

    public NiuBeaconParser(String stringBeaconParserIn) {
        super(stringBeaconParserIn);
    }

    @Override
    protected Beacon fromScanData(byte[] bytesToProcess, int rssi, BluetoothDevice device, long parseTime, Beacon beacon) {
        beacon = super.fromScanData(bytesToProcess, rssi, device, parseTime, beacon);
        // null means the base parser rejected the record, for example because the matcher bytes
        // differ, and it is passed on as is.
        if(beacon == null){
            return null;
        }
        NiuBeacon niuBeacon = new NiuBeacon(beacon);
        niuBeacon.setScanData(bytesToProcess);
        niuBeacon.setBluetoothDevice(device);
        return niuBeacon;
    }
}
