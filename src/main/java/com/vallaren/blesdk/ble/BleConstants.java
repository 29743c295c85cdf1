/*
 * Shared constants for the BLE code: a flag, the minimum MTU of 23 bytes, idle and active states,
 * command and result codes, and two CRC seed values.
 */
package com.vallaren.blesdk.ble;

/**
 * 蓝牙common
 */
public interface BleConstants {

    /**
     * 标识
     */
    boolean FLAG_DISABLED = false;

    /**
     * mtu最小值
     */
    int DEFAULT_MTU_SIZE = 23;

    /**
     * 状态
     */
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;

    /**
     * 指令定义
     */
    short CMD_START = 0x0A;
    short CMD_STOP = 0x14;
    short CMD_QUERY = 0x15;

    /**
     * 结果定义
     */
    short RESULT_OK = 0x00;
    short RESULT_FAIL = 0x01;
    short RESULT_TIMEOUT = 0x02;

    long CRC_SEED_LOW = 0xE32AL;
    long CRC_SEED_HIGH = 0xEDB88320L;
}
