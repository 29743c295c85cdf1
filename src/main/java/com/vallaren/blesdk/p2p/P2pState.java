/*
 * Defines five short state codes, 0 through 4, and a single shared instance whose describe method
 * turns a code into an English label.
 */
package com.vallaren.blesdk.p2p;

import org.jetbrains.annotations.NotNull;

/**
 * P2P 状态码取值，以及状态码到可读文本的转换。
 */
public final class P2pState {
    /** 空闲。 */
    public static final short STATE_IDLE = 0;
    /** 扫描中。 */
    public static final short STATE_SCANNING = 1;
    /** 连接中。 */
    public static final short STATE_CONNECTING = 2;
    /** 断开中。 */
    public static final short STATE_DISCONNECTING = 3;
    /** 已连接。 */
    public static final short STATE_CONNECTED = 4;
    /**
     * Shared instance; describe is an instance method, so callers reach it through this object.
     */
    @NotNull
    public static final P2pState INSTANCE = new P2pState();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private P2pState() {}

    /**
     * 将状态码转为可读文本描述。
     *
     * @param state 状态码，如 {@link #STATE_IDLE} 等
     * @return 对应的英文描述，如 "Idle"、"Scanning" 等；未知值返回 "Unknown"
     */
    @NotNull
    public final String describe(short state) {
        // Compares against each constant in turn; any other value, such as 5 or -1, falls through
        // to "Unknown".
        if (state == STATE_IDLE) return "Idle";
        else if (state == STATE_SCANNING) return "Scanning";
        else if (state == STATE_CONNECTING) return "Connecting";
        else if (state == STATE_DISCONNECTING) return "Disconnecting";
        else if (state == STATE_CONNECTED) return "Connected";
        else return "Unknown";
    }
}
