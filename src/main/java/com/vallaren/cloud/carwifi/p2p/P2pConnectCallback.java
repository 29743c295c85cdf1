package com.vallaren.cloud.carwifi.p2p;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.Nullable;

/**
 * P2P 连接状态回调<br>
 */
public interface P2pConnectCallback {

    /**
     * p2p 连接状态变更
     *
     * @param msgType 消息码
     * @param code    状态码
     */
    void onP2PConnectStateChanged(short msgType, short code);

    /**
     * P2P 错误码抛出
     *
     * @param code 状态码
     * @param ex   异常
     */
    void onP2PConnectErrorStateCallback(short code, @Nullable NiuBleException ex);


    /**
     * 默认参数调用
     */
    final class P2pConnectCallbackDefaults {
        /**
         * mask 中 2 位被置上时 ex 取默认值 null
         */
        public static void onP2PConnectErrorStateCallbackDefault(P2pConnectCallback callback, short code,
                NiuBleException ex, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onP2PConnectErrorStateCallback");
            }
            callback.onP2PConnectErrorStateCallback(code, (mask & 2) != 0 ? null : ex);
        }
    }
}
