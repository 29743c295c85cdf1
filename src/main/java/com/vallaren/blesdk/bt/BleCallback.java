/*
 * Defines the listener that receives Bluetooth events for one device, identified by its address
 * string. onError reports a failure, with an optional exception, that may not end the connection.
 * onStatusChange reports a connection state change. The short TYPE_ values tell event kinds apart.
 */
package com.vallaren.blesdk.bt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BleCallback {

    short TYPE_CONNECT = 1;

    short TYPE_DISCONNECT = 2;

    short TYPE_WRITE = 3;

    short TYPE_ERROR = 11;

    short TYPE_NOTIFY = 12;

    /**
     * 使用对象本身存放常量
     */
    @NotNull
    Constants CONSTANTS = Constants.INSTANCE;

    /**
     * Repeats the five interface values under the same names and is reachable through CONSTANTS,
     * so a changed value must be edited in both places.
     */
    final class Constants {
        /**
         * 回连状态改变
         */
        public static final short TYPE_CONNECT = 1;

        /**
         * 断开连接
         */
        public static final short TYPE_DISCONNECT = 2;

        /**
         * 写入状态改变
         */
        public static final short TYPE_WRITE = 3;

        /**
         * 错误，不一定需要断开连接的
         */
        public static final short TYPE_ERROR = 11;

        /**
         * 接收到了终端的主动上传字段，card send data to phone
         */
        public static final short TYPE_NOTIFY = 12;

        private Constants() {
        }

        static final Constants INSTANCE = new Constants();

    }

    /**
     * 蓝牙有些错误，我们不需要断开连接的
     */
    void onError(@NotNull String address, short type, @Nullable Exception exception);

    /**
     * 这个回调有2中，connect与disconnect
     */
    void onStatusChange(@NotNull String address, short type, short status);
}
