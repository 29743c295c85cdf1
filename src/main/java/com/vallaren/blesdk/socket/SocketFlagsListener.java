/*
 * Callback interface with a single method that receives two boolean flags.
 */
package com.vallaren.blesdk.socket;

/**
 * Socket 标志位变化监听。
 */
public interface SocketFlagsListener {
    void onFlagsChanged(boolean flag1, boolean flag2);
}
