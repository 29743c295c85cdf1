package com.vallaren.cloud.carwifi.ip

import com.vallaren.blesdk.exception.NiuBleException

/**
 * Every callback has an empty default body, so an implementer overrides only the events it needs.
 * P2pIpHandler calls onTcpIpChange with an empty ip whenever the parsed group is not usable.
 */
interface IpStateListener {
    /**
     * 获取的热点信息改变
     * @param ssid 热点名称
     * @param pwd  热点密码
     * @param type 获取类型
     * @param error 错误码
     */
    fun onHotsInfoChange(ssid: String?, pwd: String?, type: String?, error: Int? = -1) {}

    /**
     * 热点信息发送
     * @param ssid 热点名称
     * @param pwd  热点密码
     * @param success 是否成功
     * @param bleFailCode 失败错误码
     * @param error 错误码
     */
    fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        success: Boolean,
        bleFailCode: String = "",
        error: NiuBleException? = null
    ) {
    }

    /**
     * 扫描到指定P2P设备的回调
     * @param success
     */
    fun onP2PScanResult(success: Boolean) {}

    /**
     * P2P连接状态改变
     * @param state
     * @param old
     * @param error
     */
    fun onP2pConnectStateChange(state: Short, old: Short, error: NiuBleException? = null) {}

    /**
     * IP获取状态改变
     * @param state
     * @param old
     * @param error
     */
    fun onIpGetStateChange(state: Short, old: Short, error: NiuBleException? = null) {}

    /**
     * 获取的tcp ip改变
     * @param ip       ip地址
     * @param deviceId 设备id
     */
    fun onTcpIpChange(ip: String, deviceId: String? = "") {}

}
