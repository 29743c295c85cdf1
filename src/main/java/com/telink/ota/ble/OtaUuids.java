package com.telink.ota.ble;

// UUIDs of the OTA GATT service and its characteristic
public class OtaUuids {
    /**
     * Kept as 8-4-4-4-12 strings, so convert them with UUID.fromString before lookup.
     */
    public static final String SERVICE_UUID =  "00010203-0405-0607-0809-0a0b0c0d1912";
    public static final String CHARACTERISTIC_UUID = "00010203-0405-0607-0809-0a0b0c0d2b12";
}
