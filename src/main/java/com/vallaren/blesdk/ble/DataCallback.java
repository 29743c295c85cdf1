/*
 * Callbacks through which device connection events, raw data, notifications and command results
 * reach the SDK's user. Every method has a default, so an implementer overrides only what it
 * needs; each boolean hook returns false unless overridden.
 */
package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.protocol.CommandRequest;
import com.vallaren.blesdk.exception.NiuBleException;

import java.util.List;

/**
 * 设备数据回调接口
 */
public interface DataCallback {
    /**
     * 设备连接成功回调
     */
    default void onDeviceConnected(@NonNull String mac) {
    }

    /**
     * 设备断开连接回调
     */
    default void onDisconnected(@NonNull String mac) {
    }

    /**
     * 处理原始数据
     */
    default boolean onRawData(@Nullable byte[] data) {
        return false;
    }

    /**
     * 命令响应回调
     */
    default boolean onCommandResponse(@NonNull CommandRequest command,
                                      @NonNull String data, @Nullable byte[] rawData) {
        return false;
    }

    /**
     * 命令超时回调
     */
    default boolean onCommandTimeout(@NonNull CommandRequest command) {
        return false;
    }

    /**
     * BLE通知回调
     */
    default void onNotify(@NonNull String characterUuid, @Nullable byte[] data, @NonNull String serviceUuid, boolean isCloudConfig) {
    }

    /**
     * Without an override this returns the fixed text "Not implementation" rather than throwing,
     * so a NiuBleException can only come from an implementation.
     */
    default String handleCommand(@NonNull CommandRequest command, @NonNull List<String> payloads) throws NiuBleException {
        return "Not implementation";
    }
}
