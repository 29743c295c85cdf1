/*
 * Maps a type code to a new IP getter: "1" creates a hotspot, "2" uses configured credentials, and
 * "3" picks a P2P getter based on P2PManager.isEnabled(). Overseas builds and unknown codes get
 * null.
 */
package com.vallaren.cloud.carwifi.ip

import com.vallaren.cloud.carwifi.p2p.P2PManager
import config.AppEnvironment

object IpHandlerFactory {

    fun createHandler(type: String): IpGetter? {
        if (AppEnvironment.IS_OVERSEAS) {
            return null
        }
        return when (type) {
            "1" -> HotspotCreateIpHandler()        // 安卓系统创建热点
            "2" -> HotsConfigIpHandler()           // 使用配置的热点信息
            "3" -> if (P2PManager.isEnabled()) IPGetP2PNew() else P2pIpHandler()             // P2P获取IP
            else -> null
        }
    }
}
