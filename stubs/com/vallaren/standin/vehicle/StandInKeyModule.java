package com.vallaren.standin.vehicle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * STAND-IN for one of the vehicle's Bluetooth key modules (a device that can't run here): a
 * Bluetooth LE peripheral of its own address that runs its firmware version and takes new firmware
 * on its OTA characteristic (service 00010203-...-1912, characteristic ...-2b12) in the packets
 * the app's OTA client writes: start 01 ff; index U16 LE, 16 bytes, CRC-16/MODBUS LE; end 02 ff
 * with the last index and its complement. A whole file whose packets all arrived and checked runs:
 * its leading text up to the first zero byte is the version the module runs from then on.
 */
public class StandInKeyModule extends BluetoothGattServerCallback {
    public static final UUID OTA_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID OTA_CHARACTERISTIC = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    private static final int DATA = 16;

    private final String mac;
    private String version;
    private final BluetoothGattService service;
    private ByteArrayOutputStream firmware;
    private int expected;
    private boolean broken;
    private int packets;

    public StandInKeyModule(String mac, String version) {
        this.mac = mac;
        this.version = version;
        service = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(OTA_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    public String getMac() {
        return mac;
    }

    /** The firmware version the module runs. */
    public String getVersion() {
        return version;
    }

    public BluetoothGattService getService() {
        return service;
    }

    /** How many data packets of the last transfer arrived whole. */
    public int getPacketCount() {
        return packets;
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (!OTA_CHARACTERISTIC.equals(characteristic.getUuid()) || value == null || value.length < 2) {
            return;
        }
        if (value.length == 2 && value[0] == 0x01 && (value[1] & 0xFF) == 0xff) { // start
            firmware = new ByteArrayOutputStream();
            expected = 0;
            packets = 0;
            broken = false;
            return;
        }
        if (firmware == null) {
            return;
        }
        if (value.length == 6 && value[0] == 0x02 && (value[1] & 0xFF) == 0xff) { // end
            int last = (value[2] & 0xFF) | ((value[3] & 0xFF) << 8);
            int check = (value[4] & 0xFF) | ((value[5] & 0xFF) << 8);
            if (!broken && last == expected - 1 && ((last ^ check) & 0xFFFF) == 0xFFFF) {
                run(firmware.toByteArray());
            }
            firmware = null;
            return;
        }
        if (value.length != DATA + 4) {
            broken = true;
            return;
        }
        int index = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
        int crc = (value[DATA + 2] & 0xFF) | ((value[DATA + 3] & 0xFF) << 8);
        if (index != expected || crc != crc16(value, DATA + 2)) {
            broken = true;
            return;
        }
        firmware.write(value, 2, DATA);
        expected++;
        packets++;
    }

    private void run(byte[] file) {
        int end = 0;
        while (end < file.length && file[end] != 0) end++;
        if (end > 0) {
            version = new String(Arrays.copyOf(file, end), StandardCharsets.US_ASCII);
        }
    }

    private static int crc16(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xa001 : crc >> 1;
        }
        return crc;
    }
}
