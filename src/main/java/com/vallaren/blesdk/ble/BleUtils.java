package com.vallaren.blesdk.ble;

/**
 * 蓝牙工具类
 */
public final class BleUtils {
}
