package com.vallaren.standin.vehicle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * STAND-IN for a rear radar (a hub unit fitted to the vehicle; a device that can't run here): a
 * Bluetooth LE peripheral of its own address and id that speaks the vehicle's frames (key check,
 * field writes) on the hub's service family (...daea52), and sounds its test when the app writes
 * hub_rcu_basic_cmd (0D0006) = 3. It keeps its id, its firmware version and how often it was tested.
 */
public class StandInRadar extends StandInVehicle {
    public static final UUID RADAR_SERVICE = UUID.fromString("8ec94e30-f315-4f60-9fb8-838830daea52");
    public static final UUID RADAR_NOTIFY = UUID.fromString("8ec94e31-f315-4f60-9fb8-838830daea52");
    public static final UUID RADAR_WRITE = UUID.fromString("8ec94e32-f315-4f60-9fb8-838830daea52");
    public static final String RCU_BASIC_CMD = "0D0006";

    private final String deviceId;
    private final BluetoothGattService radarService;
    private final BluetoothGattCharacteristic radarNotify;
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private int tests;

    public StandInRadar(String deviceId, String secret, String aesKey, String firmwareVersion) {
        super(secret, aesKey, firmwareVersion);
        this.deviceId = deviceId;
        radarService = new BluetoothGattService(RADAR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        radarNotify = new BluetoothGattCharacteristic(RADAR_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        radarNotify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        radarService.addCharacteristic(radarNotify);
        radarService.addCharacteristic(new BluetoothGattCharacteristic(RADAR_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** How many times the radar sounded its test. */
    public int getTestCount() {
        return tests;
    }

    @Override
    public BluetoothGattService getService() {
        return radarService;
    }

    @Override
    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return radarNotify;
    }

    /** The vehicle's frames leave on the radar's own notify characteristic. */
    @Override
    public void setRadio(Radio radio) {
        super.setRadio((device, c, value) -> radio.notify(device, radarNotify, value));
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                             boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        if (!RADAR_WRITE.equals(characteristic.getUuid())) {
            return;
        }
        int before = getCommandLog().size();
        super.onCharacteristicWriteRequest(device, requestId, write, preparedWrite, responseNeeded, offset, value);
        for (String done : getCommandLog().subList(before, getCommandLog().size())) {
            if (done.startsWith("write " + RCU_BASIC_CMD + "=") && Long.parseLong(done.substring(13), 16) == 3) {
                tests++;
            }
        }
    }
}
