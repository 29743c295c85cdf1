/*
 * Reports connection progress for a device address. State changes arrive with the new and old
 * short codes plus a ConnectStateInfo. Errors arrive with a short code, an optional
 * NiuBleException and an optional ConnectErrorInfo. Both info classes are plain holders with
 * public mutable fields, made through their static create methods and filled in by whoever raises
 * the callback.
 */
package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.exception.NiuBleException;

/**
 * 连接状态回调
 */
public interface ConnectStateListener {
    
    /**
     * 连接状态变化回调
     * @param address 设备地址
     * @param newState 新状态
     * @param oldState 旧状态
     * @param stateInfo 状态信息
     */
    void onConnectStateChanged(@NonNull String address, short newState, short oldState, 
                              @NonNull ConnectStateInfo stateInfo);

    /**
     * 连接错误回调
     * @param address 设备地址
     * @param errorCode 错误码
     * @param exception 异常对象
     * @param errorInfo 错误信息
     */
    void onConnectErrorStateCallback(@NonNull String address, short errorCode, 
                                    @Nullable NiuBleException exception, 
                                    @Nullable ConnectErrorInfo errorInfo);

    /**
     * 连接状态信息
     */
    class ConnectStateInfo {
        public int state;
        public short code;
        public boolean connected;
        public boolean disconnecting;
        public int previousState;
        
        /**
         * Returns a new instance on each call with every field at its Java default of zero or
         * false.
         */
        public static ConnectStateInfo create() {
            return new ConnectStateInfo();
        }
    }

    /**
     * 连接错误信息
     */
    class ConnectErrorInfo {
        public int status;
        public boolean retryable;
        public boolean bonded;
        public int retryCount;
        public int maxRetries;
        public int errorCount;
        public String address;
        public String message;
        public int timeoutMillis;
        
        /**
         * Each call gives a fresh instance; numeric fields start at 0, flags at false, and address
         * and message at null.
         */
        public static ConnectErrorInfo create() {
            return new ConnectErrorInfo();
        }
    }
}
