package com.vallaren.blesdk.ble;

/**
 * 连接状态码常量
 */
public interface ConnectStatusCodes {
    /**
     * 标记变量一
     */
    short FLAG_ONE = 1;
    /**
     * 标记变量三
     */
    short FLAG_THREE = 3;
    /**
     * 标记变量四
     */
    short FLAG_FOUR = 4;
    /**
     * 标记变量五
     */
    short FLAG_FIVE = 5;
    /**
     * 标记变量六
     */
    short FLAG_SIX = 6;

    /**
     * 标记变量八
     */
    short FLAG_EIGHT = 8;

    /**
     * 状态十一
     */
    short STATE_ELEVEN = 11;
    /**
     * 状态十二
     */
    short STATE_CONNECTED = 12;

    /**
     * 标记变量十四
     */
    short FLAG_FOURTEEN = 14;
    /**
     * 标记变量十五
     */
    short FLAG_FIFTEEN = 15;
    /**
     * 标记变量十六
     */
    short FLAG_SIXTEEN = 16;

    /**
     * 状态零
     */
    short STATE_IDLE = 0;
    /**
     * 状态一
     */
    short STATE_ONE = 1;
    /**
     * 状态二
     */
    short STATE_TWO = 2;
    /**
     * 状态三
     */
    short STATE_THREE = 3;
    /**
     * 状态四
     */
    short STATE_FOUR = 4;
    /**
     * 绑定状态(创建)
     */
    short STATE_BOND_CREATED = 20;
    /**
     * 绑定状态(绑定中)
     */
    short STATE_BONDING = 21;
    /**
     * 绑定状态(绑定失败)
     */
    short STATE_BOND_FAILED = 22;

    /**
     * 绑定状态(绑定成功)
     */
    short STATE_BONDED = 23;

    /**
     * 状态十
     */
    short STATE_NONE = 10;

    /**
     * 状态二十
     */
    short STATE_CREATED = 20;

    /**
     * 状态二十一
     */
    short STATE_TWENTY_ONE = 21;
}
