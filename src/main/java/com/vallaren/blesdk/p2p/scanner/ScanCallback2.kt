/*
 * Implemented by the caller of P2pScanner.startScan to receive the discovery start result, the
 * found peers and the end of the scan; targetDeviceName is read only by P2pScanner.isTargetDevice.
 */
package com.vallaren.blesdk.p2p.scanner

import android.net.wifi.p2p.WifiP2pDevice
import com.vallaren.blesdk.exception.NiuBleException

abstract class ScanCallback2(
    val targetDeviceName: String
) {

    /**
     * 搜到设备
     */
    abstract fun onDevicesFound(devices: Collection<WifiP2pDevice>)

    /**
     * 搜索是否失败
     *
     * @param throwable 异常 为null代表扫描正常开启，否则扫描失败
     */
    abstract fun onScanStarted(throwable: NiuBleException? = null)

    /**
     * 停止搜索
     *
     * @param byUser true:用户触发;false:非用户触发
     */
    abstract fun onScanStopped(byUser: Boolean)

}
