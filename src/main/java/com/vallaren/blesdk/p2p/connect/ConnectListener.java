package com.vallaren.blesdk.p2p.connect;

import com.vallaren.blesdk.exception.NiuBleException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 连接相关的事件回调。
 */
public interface ConnectListener {
    /**
     * 状态变化通知。
     *
     * @param newState 新状态码<br>
     * @param oldState 旧状态码<br>
     * @param result 本次状态变化对应的结果载荷<br>
     */
    void onStateChanged(short newState, short oldState, @Nullable ConnectResult result);

    /**
     * 连接结果通知。
     *
     * @param bleException 连接异常（非空）<br>
     * @param status 连接状态快照<br>
     */
    void onConnectResult(@NotNull com.vallaren.blesdk.exception.NiuBleException bleException, @Nullable ConnectStatus status);

    /**
     * 连接失败通知。
     *
     * @param reason 失败原因描述<br>
     * @param error 异常<br>
     */
    void onConnectError(@NotNull String reason, @Nullable NiuBleException error);

}
