package com.vallaren.blesdk.socket;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.Nullable;

/**
 * Socket 连接状态事件监听。
 * <p>
 * 当发生异常时 exception 会携带异常。
 */
public interface SocketStateListener {
    /**
     * @param tcp true for a TCP link, false for UDP
     * @param newState 0 closed, 1 connecting, 2 closing, 3 connected
     */
    void onSocketConnectStateChange(boolean tcp, short newState, short oldState, @Nullable NiuBleException exception, @Nullable SocketStateListenerTypes types);

    /**
     * 带默认参数的调用：mask 的 0x10 位置位时，最后一个参数取默认值 null。
     */
    final class SocketStateListenerDefaults {
        /**
         * Bit 0x10 of mask stands for the fifth argument, types, and replaces it with null; other
         * mask bits are ignored, and a non-null marker always throws.
         */
        public static void onSocketConnectStateChangeDefault(SocketStateListener listener, boolean tcp, short newState, short oldState, NiuBleException exception, SocketStateListenerTypes types, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSocketConnectStateChange");
            } else {
                if ((mask & 16) != 0) {
                    types = null;
                }

                listener.onSocketConnectStateChange(tcp, newState, oldState, exception, types);
            }
        }
    }

    final class SocketStateListenerTypes {

    }
}
