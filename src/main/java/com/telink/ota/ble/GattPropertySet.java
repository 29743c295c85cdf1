/*
 * Turns a GATT characteristic's property bitmask into named flags. The constructor tests five
 * Android property bits once and caches the results in a map keyed by the public name strings.
 * hasProperty reads that map, while describeProperties re-tests the raw mask to build readable
 * text.
 */
package com.telink.ota.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.HashMap;
import java.util.Map;

public class GattPropertySet {

    private int properties;
    // GATT characteristic property strings
    public static final String PROP_READ = "read";
    public static final String PROP_WRITE = "write";
    public static final String PROP_NOTIFY = "notify";
    public static final String PROP_INDICATE = "indicate";
    public static final String PROP_WRITE_NO_RESPONSE = "write_no_response";
    private Map<String, Boolean> propertyFlags;

    public GattPropertySet(int properties) {
        this.properties = properties;
        propertyFlags = new HashMap<>();
        propertyFlags.put(PROP_READ, (this.properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
        propertyFlags.put(PROP_WRITE, (this.properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0);
        propertyFlags.put(PROP_NOTIFY, (this.properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
        propertyFlags.put(PROP_INDICATE, (this.properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
        propertyFlags.put(PROP_WRITE_NO_RESPONSE, (this.properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0);
    }

    public boolean hasProperty(String propertyName) {
        // Names outside the five constants give false; checking containsKey first keeps get from
        // returning null, which would throw when unboxed.
        return propertyFlags.containsKey(propertyName) && propertyFlags.get(propertyName);
    }

    public String describeProperties() {
        // The result starts with a space and each set bit appends its name plus a space, so READ
        // with NOTIFY gives " read notify " and a zero mask gives " ".
        String ret = " ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            ret += PROP_READ + ' ';
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
            ret += PROP_WRITE + ' ';
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            ret += PROP_NOTIFY + ' ';
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            ret += PROP_INDICATE + ' ';
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
            ret += PROP_WRITE_NO_RESPONSE + ' ';
        }

        return ret;
    }
}
