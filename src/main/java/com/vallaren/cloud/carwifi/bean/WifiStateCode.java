/*
 * Status codes for a car Wi-Fi link as short constants. Setup failures for the hotspot, Bluetooth,
 * P2P and Wi-Fi channel use 1003–1026, and TCP and power-off outcomes use 2000–2010, so the
 * thousands digit tells the two groups apart. Each interface constant has a same-named twin in the
 * nested Companion class with the same value. COMPANION exposes that class's single instance.
 */
package com.vallaren.cloud.carwifi.bean;

import org.jetbrains.annotations.NotNull;

public interface WifiStateCode {

    /**
     * Interface fields are implicitly public, static and final. These shorts widen to int when
     * compared with int codes, so either type can be matched against them.
     */
    final static short TCP_CONNECT_SUCCESS = 2000;
    final static short TCP_CONNECT_FAILED = 2001;
    final static short TCP_DISCONNECT_SUCCESS = 2002;
    final static short TCP_CLOSE_CONNECT_SUCCESS = 2003;
    final static short TCP_EXCEPTION_TIME_OUT = 2004;
    final static short TCP_EXCEPTION_REFUSE = 2005;
    final static short TCP_EXCEPTION = 2006;
    final static short TCP_IP_FAIL = 2007;

    /**
     * TBOX 关机，代表任务结束
     */
    final static short POWER_OFF = 2008;

    /**
     * TBOX 下发关机指令, 关闭TCP
     */
    final static short POWER_OFF_TCP = 2010;

    /**
     * 创建热点异常
     */
    final static short AP_CREATE_FAIL = 1003;
    /**
     * 发送到蓝牙的AP/TCP 信息失败
     */
    final static short AP_SEND_FAIL = 1004;
    /**
     * 连接AP超时
     */
    final static short AP_CONNECT_FAIL = 1005;
    /**
     * 连接到蓝牙超时，即没发到connect的广播
     */
    final static short BLE_CONNECT_FAIL = 1008;
    /**
     * ap创建失败，没有移动网络
     */
    final static short AP_CREATE_FAIL_NO_MOBILE = 1006;
    /**
     * ap创建失败，有移动网络但是WLAN打开着，不能创建AP
     */
    final static short AP_CREATE_FAIL_WLAN_OPEN = 1007;
    /**
     * ap创建失败，通用
     */
    final static short AP_CREATE_FAIL_GENERIC = 1010;
    /**
     * ap创建失败，创建ap不兼容
     */
    final static short AP_CREATE_FAIL_INCOMPATIBLE_MODE = 1011;

    /**
     * ap创建失败，不支持的运营商
     */
    final static short AP_CREATE_FAIL_TETHERING_DISALLOWED = 1012;
    /**
     * ap创建失败，找不到热点信道
     */
    final static short AP_CREATE_FAIL_NO_CHANNEL = 1013;
    /**
     * ap创建失败，停止网络连接
     */
    final static short AP_CREATE_FAIL_STOP = 1014;
    /**
     * 热点配置为空
     */
    final static short AP_CONFIG_NOT = 1015;

    /**
     * p2p广播接受失败,失败的原因
     */
    final static short P2P_SCAN_NO_RESULT = 1020;
    /**
     * p2p未获取到ip
     */
    final static short P2P_GET_IP_NO_RESULT = 1021;

    /**
     * p2p连接失败
     */
    final static short P2P_CONNECT_FAIL = 1023;

    /**
     * p2p发现失败
     */
    final static short P2P_DISCOVER_FAIL = 1022;

    /**
     * p2p通道连接失败
     */
    final static short P2P_CHANNEL_FAIL = 1024;

    /**
     * P2P 建群关系协商失败
     */
    final static short P2P_GO_NEGOTIATE_FAIL = 1025;


    /**
     * Wifi 通道被占用, wifi 正在初始化中
     */
    final static short WIFI_CHANNEL_BUSY = 1026;

    /**
     * Wifi连接状态
     */
    @NotNull
    public static Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Repeats every constant of the enclosing interface with the same name and value; all 29 pairs
     * match today. Any edit to a code must be made in both places, or the two copies will
     * disagree.
     */
    public static final class Companion {
        public static final short AP_CONFIG_NOT = 1015;
        public static final short AP_CONNECT_FAIL = 1005;
        public static final short AP_CREATE_FAIL = 1003;
        public static final short AP_CREATE_FAIL_GENERIC = 1010;
        public static final short AP_CREATE_FAIL_INCOMPATIBLE_MODE = 1011;
        public static final short AP_CREATE_FAIL_NO_CHANNEL = 1013;
        public static final short AP_CREATE_FAIL_NO_MOBILE = 1006;
        public static final short AP_CREATE_FAIL_STOP = 1014;
        public static final short AP_CREATE_FAIL_TETHERING_DISALLOWED = 1012;
        public static final short AP_CREATE_FAIL_WLAN_OPEN = 1007;
        public static final short AP_SEND_FAIL = 1004;
        public static final short BLE_CONNECT_FAIL = 1008;
        public static final short P2P_CHANNEL_FAIL = 1024;
        public static final short P2P_CONNECT_FAIL = 1023;
        public static final short P2P_DISCOVER_FAIL = 1022;
        public static final short P2P_GET_IP_NO_RESULT = 1021;
        public static final short P2P_GO_NEGOTIATE_FAIL = 1025;
        public static final short P2P_SCAN_NO_RESULT = 1020;
        public static final short POWER_OFF = 2008;
        public static final short POWER_OFF_TCP = 2010;
        public static final short TCP_CLOSE_CONNECT_SUCCESS = 2003;
        public static final short TCP_CONNECT_FAILED = 2001;
        public static final short TCP_CONNECT_SUCCESS = 2000;
        public static final short TCP_DISCONNECT_SUCCESS = 2002;
        public static final short TCP_EXCEPTION = 2006;
        public static final short TCP_EXCEPTION_REFUSE = 2005;
        public static final short TCP_EXCEPTION_TIME_OUT = 2004;
        public static final short TCP_IP_FAIL = 2007;
        public static final short WIFI_CHANNEL_BUSY = 1026;

        /**
         * The only instance, created when the class initialises. The private constructor below
         * prevents any other, and the interface's COMPANION field refers to this one.
         */
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
