/*
 * Decodes tire-sensor beacons and reports each one as either a pressure-and-temperature reading or
 * a low-battery notice. The superclass is built with a fixed service UUID and hands matching
 * beacons to onBeaconFound. That method expands the two 2-byte identifier fields into bit strings
 * and cuts out a sensor id, a 7-bit temperature and an 8-bit pressure. It forwards the result to
 * the single listener set through setListener, and drops beacons while no listener is set.
 */
package com.vallaren.cloud.modules.tirepressure.data;

import androidx.annotation.NonNull;

import com.vallaren.cloud.ble.ibeacon.BeaconRegionFilter;
import com.vallaren.cloud.ble.ibeacon.NiuBeacon;
import com.vallaren.log.Logger2;

import java.util.Locale;

/**
 * 胎压广播解析
 */
public class TirePressureBeaconParser extends BeaconRegionFilter {

    private static final String TAG = "e";
    private static final String SERVICE_UUID = "b54adc00-67f9-11d9-9669-0800200c9a66";
    /**
     * The 7-bit temperature field, zero-extended to eight characters, equal to all ones (127) is
     * reported as low battery instead of a temperature.
     */
    private static final String INVALID_TEMPERATURE_CODE = "01111111";
    private BeaconTirePressureListener listener;

    public TirePressureBeaconParser() {
        super(SERVICE_UUID);
    }

    /**
     * 将二进制的值转换为 16 进制
     * @param s 二进制字符串
     * @return 十六进制字符串
     */
    private static String binaryToHexDigit(String s) {
        // Parses a binary string into one lowercase hex digit, e.g. "1010" gives 10 and then "a".
        // A longer input that yields two or more hex characters returns only the second one.
        String ss = Integer.toHexString(Integer.parseInt(s, 2));
        if (ss.length() > 1) {
            return ss.charAt(1) + "";
        }
        return ss;
    }

    /**
     * 将 byte 值转换为 8 为的二进制字符串
     * @param b byte
     * @return 8 个 01 的二进制字符
     */
    private static String byteToBitString(byte b) {
        // Emits bits from most to least significant, and each shift is masked with 0x1, so
        // negative bytes also work; e.g. (byte) 0xA5 gives "10100101".
        return (((byte) ((b >> 7) & 0x1)) + "") + ((byte) ((b >> 6) & 0x1)) + ((byte) ((b >> 5) & 0x1))
                + ((byte) ((b >> 4) & 0x1)) + ((byte) ((b >> 3) & 0x1)) + ((byte) ((b >> 2) & 0x1))
                + ((byte) ((b >> 1) & 0x1)) + ((byte) ((b >> 0) & 0x1));
    }

    @Override
    protected void onBeaconFound(@NonNull NiuBeacon niuBeacon) {
        Logger2.info(TAG, "onHandleNiuBeacon");
        if (listener == null) {
            Logger2.warn(TAG, "mOnTirePressureDataReceivedListener is null");
            return;
        }
        byte[] id2 = niuBeacon.getId2Bytes();
        byte[] id3 = niuBeacon.getId3Bytes();
        // Both identifier fields must be exactly two bytes, because the bit slicing below indexes
        // both bytes of each.
        if (id2 == null || id2.length != 2 || id3 == null || id3.length != 2) {
            return;
        }
        String id2b0 = byteToBitString(id2[0]);
        String id2b1 = byteToBitString(id2[1]);
        String id3b0 = byteToBitString(id3[0]);
        String id3b1 = byteToBitString(id3[1]);
        Logger2.verbose(TAG, "onHandleNiuBeacon " + id2b0 + " " + id2b1 + " " + id3b0 + " " + id3b1);

        // The sensor id is the top bit of id3[0] as '0' or '1', followed by the four hex nibbles
        // of id2. For example, id2 = {0x12, 0xAB} with id3[0] top bit 1 gives "112ab", which is
        // sent as "112AB".
        StringBuilder deviceIdSb = new StringBuilder();
        deviceIdSb.append(id3b0.charAt(0));
        deviceIdSb.append(binaryToHexDigit(id2b0.substring(0, 4)));
        deviceIdSb.append(binaryToHexDigit(id2b0.substring(4, 8)));
        deviceIdSb.append(binaryToHexDigit(id2b1.substring(0, 4)));
        deviceIdSb.append(binaryToHexDigit(id2b1.substring(4, 8)));
        String deviceId = deviceIdSb.toString();

        // Takes bits 1 to 7 of id3[0] (everything but the top bit already used in the id) and
        // prefixes "0", so it parses to a value from 0 to 127.
        String temperatureData = "0" + id3b0.substring(1, 4) + id3b0.substring(4, 8);
        Logger2.verbose(TAG, "onHandleNiuBeacon temperatureData = " + temperatureData);

        // id3[1] is read as an unsigned 0 to 255 value in steps of 0.025, e.g. 80 gives 2.0, so
        // the result lies between 0 and 6.375.
        float pressureData = Integer.parseInt(id3b1, 2) * 2.5f / 100.0f;

        if (pressureData < 0.0f) {
            pressureData = 0.0f;
        } else if (pressureData > 20.0f) {
            pressureData = 20.0f;
        }

        if (INVALID_TEMPERATURE_CODE.equals(temperatureData)) {
            if (listener != null) {
                listener.onTireSensorLowBattery(deviceId.toUpperCase(Locale.ENGLISH), pressureData);
            }
        } else {
            // Raw values below 20 are reported as 0. Otherwise the value is offset by -40, e.g. 65
            // gives 25, so normal readings span -20 to 86.
            float temperature = Integer.parseInt(temperatureData, 2);
            if (temperature < 20.0f) {
                temperature = 0.0f;
            } else {
                temperature = temperature - 40.0f;
            }
            if (listener != null) {
                listener.onTirePressureDataReceived(deviceId.toUpperCase(Locale.ENGLISH), pressureData, temperature);
            }
        }
    }

    public void setListener(BeaconTirePressureListener listener) {
        this.listener = listener;
    }
}
