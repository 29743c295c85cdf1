/*
 * Static helpers for the platform Bluetooth and location services: address checks, adapter and GPS
 * state, PIN encoding, device lookup by address, and connect and disconnect checks that call
 * device methods by reflection. When there is no default adapter, the adapter helpers return
 * false, null or an empty string instead of throwing. BLE support is looked up once and cached in
 * a static field for later calls.
 */
package com.vallaren.blesdk.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.log.Logger;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class BleSdkUtils {
    /**
     * 支持ble标识
     * -1：未检测
     * 0：不支持
     * 1：支持
     */
    private static int supportBleValue = -1;

    /**
     * 检测蓝牙地址是否合法
     */
    public static boolean checkBluetoothAddress(String address){
        // Rejects null, empty and the all-zero address string before BluetoothAdapter checks the
        // format, so getRemoteDevice never passes such values on.
        return (address != null && address.length() > 0) && !"00:00:00:00:00:00".equals(address) && BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * 蓝牙是否已开启
     */
    public static boolean isBlueEnable(){
        boolean result = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null){
            result = bluetoothAdapter.isEnabled();
        }
        return result;
    }
    public static boolean checkGPSIsOpen(Context context) {
        boolean isOpen = false;
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {    //是否打开GPS
            // Only the GPS provider is checked, so a device with network location on but GPS off
            // gives false.
            isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isOpen;
    }
    /**
     * 将配对密码转成bytes
     */
    @Nullable
    public static byte[] convertPinToBytes(String pin) {
        // Null gives null and an empty string gives an empty array. Otherwise the UTF-8 bytes must
        // number from 1 to 16: "1234" gives 4 bytes, while a 17-digit PIN, or six three-byte UTF-8
        // characters (18 bytes), gives null.
        if (pin == null) {
            return null;
        }
        // Encode as UTF8
        byte[] pinBytes;
        if (pin.length() == 0) {
            pinBytes = new byte[0];
        } else {
            try {
                pinBytes = pin.getBytes(Charset.forName("UTF-8"));
            } catch (UnsupportedCharsetException uce) {
                return null;
            }
            if (pinBytes.length <= 0 || pinBytes.length > 16) {
                return null;
            }
        }
        return pinBytes;
    }

    /**
     * 断开与设备的连接
     */
    public static void disconnect(@NonNull BluetoothDevice device) {
        try {
            // Looks up a public no-argument method named disconnect on the device's runtime class
            // and calls it. Any failure, including a missing method, is ignored without logging.
            Method disconnect = device.getClass().getMethod("disconnect");
            disconnect.invoke(device);
        } catch (Exception e) {

        }
    }

    public static boolean isSupportBle(Context context) {
        // -1 means not yet checked. The first call fixes the answer as 1 or 0 for the rest of the
        // process, whatever context later calls pass.
        if (supportBleValue == -1) {
            supportBleValue = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ? 1 : 0;
        }
        return supportBleValue == 1;
    }

    /**
     * 获取本机蓝牙名称
     */
    @SuppressLint("MissingPermission")
    public static String getLocalBluetoothName() {
        // Never returns null: no adapter, a getName that throws, or a null name all give an empty
        // string.
        String name = "";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                name = adapter.getName();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                name = null;
            }
        }
        if (name == null) {
            name = "";
        }
        return name;
    }
    /**
     * 根据蓝牙地址获取蓝牙设备
     */
    @Nullable
    public static BluetoothDevice getRemoteDevice(String address){
        BluetoothDevice result = null;
        // Returns null when the address fails checkBluetoothAddress or there is no default
        // adapter.
        if(checkBluetoothAddress(address)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                result = adapter.getRemoteDevice(address);
            }
        }
        return result;
    }

    /**
     * 是否已连接
     */
    public static boolean isConnected(@NonNull BluetoothDevice bluetoothDevice) {
        boolean result = false;
        try {
            Method method = bluetoothDevice.getClass().getMethod("isConnected");
            Object value = method.invoke(bluetoothDevice);
            // Only a Boolean true result counts. Any other result, or any exception (which is
            // logged), gives false.
            if (value instanceof Boolean && (Boolean) value) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        return result;
    }
}
