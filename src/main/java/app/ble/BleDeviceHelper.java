/*
 * Offers static operations to look up, register, remove and connect sensor devices, keyed by a
 * serial number and in some calls also a MAC address; each operation takes a Context, and the
 * final class keeps no fields of its own.
 */
package app.ble;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import app.ble.device.SensorDevice;

@SuppressWarnings("all")
public final class BleDeviceHelper {

    @Nullable
    public static List<SensorDevice> findDevicesBySn(Context context, String sn) {

        return null;
    }

    @Nullable
    public static SensorDevice findDeviceByMac(Context context, String sn, String mac) {

        return null;
    }

    public static void addDevice(Context context, SensorDevice bleDevice) {

    }

    public static void removeDevice(Context context, SensorDevice bleDevice) {

    }

    public static void connectDevice(final Context context, String sn) {

    }

    public static void connectDeviceByMac(final Context context, String sn, String mac) {

    }

}
