/*
 * Declares the listener for P2P results: one call reports the network info of a connected device,
 * the other reports the device being connected plus the peers found by a scan. The nested class
 * supplies static no-op bodies and dispatchers that fill in default null arguments according to a
 * bit mask.
 */
package com.vallaren.cloud.carwifi.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface P2pDeviceCallback {

    /**
     * WifiP2pDevice 设备连接成功返回的网络相关信息
     *
     * @param info WifiP2pDevice 设备连接成功返回的网络相关信息
     */
    void onP2PConnDeviceCallBack(@Nullable WifiP2pInfo info);

    /**
     * 返回当前正在连接的设备信息 和 扫描发现的设备信息列表
     *
     * @param connectedDevice 当前正在连接的设备信息
     * @param PeerListDevice  扫描发现的设备信息列表
     */
    void onP2PScanDeviceCallBack(@Nullable WifiP2pDevice connectedDevice, @Nullable Collection<WifiP2pDevice> PeerListDevice);

    /**
     * 默认实现及默认参数调用
     */
    final class P2pDeviceCallbackDefaults {
        /**
         * Ignores both arguments. An implementation can delegate to it when it has nothing to do
         * with connection info.
         */
        public static void onP2PConnDeviceCallBack(
                @NotNull P2pDeviceCallback $this,
                @Nullable WifiP2pInfo info
        ) {
        }

        /**
         * mask 中 1 位被置上时 info 取默认值 null
         */
        public static void onP2PConnDeviceCallBackDefault(P2pDeviceCallback callback, WifiP2pInfo info,
                int mask, Object handler) {
            // A non-null handler always ends in this exception, before the callback is reached.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onP2PConnDeviceCallBack");
            }
            // Only bit 1 is tested. Mask 1 passes null, mask 0 passes info unchanged, and higher
            // bits have no effect.
            callback.onP2PConnDeviceCallBack((mask & 1) != 0 ? null : info);
        }

        public static void onP2PScanDeviceCallBack(
                @NotNull P2pDeviceCallback $this,
                @Nullable WifiP2pDevice connectedDevice,
                @Nullable Collection<WifiP2pDevice> PeerListDevice
        ) {
        }

        /**
         * mask 中 1 位对应 connectedDevice，2 位对应 PeerListDevice，被置上时取默认值 null
         */
        public static void onP2PScanDeviceCallBackDefault(P2pDeviceCallback callback, WifiP2pDevice connectedDevice,
                Collection PeerListDevice, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onP2PScanDeviceCallBack");
            }
            // Each bit is tested on its own: mask 3 passes (null, null) and mask 2 passes
            // (connectedDevice, null). The raw Collection goes through unchecked.
            callback.onP2PScanDeviceCallBack((mask & 1) != 0 ? null : connectedDevice, (mask & 2) != 0 ? null : PeerListDevice);
        }
    }
}
