/*
 * Scan settings for P2pScanner, which raises any timeoutMillis below 500 to 500.
 */
package com.vallaren.blesdk.p2p.scanner

class ScanParam {

    /**
     * 扫描的设备名称
     */
    var deviceName = ""

    var timeoutMillis: Long = 15 * 1000L
}
