package com.vallaren.cloud.modules.recorder.util

import android.content.Context
import com.vallaren.cloud.R

object DvrUrls {

    const val enabled: Boolean = true
    /**
     * Compared with the last dot-separated part of a firmware version in isVersionNewEnough. For
     * example, "1.0.19" gives 19, which counts as new enough.
     */
    const val minVersion: Int = 19

    // DVR 指令码
    const val commandCode3026: String = "3026"

    const val commandCode8020: String = "8020"

    const val commandCode3035: String = "3035"

    const val commandCode3005: String = "3005"

    const val commandCode3006: String = "3006"

    const val commandCode3037: String = "3037"

    const val commandCode3001: String = "3001"

    const val commandCode2001: String = "2001"

    const val commandCode2009: String = "2009"

    const val commandCode3028: String = "3028"

    const val commandCode3024: String = "3024"

    const val commandCode3015: String = "3015"

    const val commandCode3029: String = "3029"

    const val commandCode4003: String = "4003"

    const val commandCode2003: String = "2003"

    const val commandCode2002: String = "2002"

    const val commandCode2011: String = "2011"

    const val commandCode3014: String = "3014"

    const val commandCode3010: String = "3010"

    const val commandCode3011: String = "3011"

    const val commandCode8099: String = "8099"

    const val commandCode8008: String = "8008"

    const val commandCode8009: String = "8009"

    const val commandCode3012: String = "3012"

    const val commandCode3013: String = "3013"

    /**
     * System property naming the recorder's address ("host" or "host:port"); when it is set, it
     * stands for the address of the string resources below.
     */
    const val HOST_PROPERTY: String = "dvr.host"

    private fun dvrAddress(context: Context, onBus: Boolean): String =
        System.getProperty(HOST_PROPERTY) ?: context.getString(if (onBus) R.string.niu_dvr_ip_address_on_bus else R.string.niu_dvr_ip_address)

    /**
     * 获取dvr http://ip/
     */
    fun buildDvrHttpUrl(context: Context, onBus: Boolean): String {
        // The car WIFI module uses its own IP string resource. All three builders pick the address
        // the same way.
        val dvrIp = dvrAddress(context, onBus)
        // The trailing slash matters: isValidDvrHost matches a host as a substring of this URL.
        return "http://$dvrIp/"
    }

    /**
     * 获取dvr rtsp://ip/xxx.mov
     */
    fun buildDvrRtspUrl(context: Context, onBus: Boolean): String {
        val dvrIp = dvrAddress(context, onBus)
        return "rtsp://$dvrIp/xxx.mov"
    }

    /**
     * dvr http地址，带端口的
     */
    fun buildDvrHttpUrlWithPort(context: Context, onBus: Boolean): String {
        var dvrIp = dvrAddress(context, onBus)
        // Port 3333 is appended unless the address already names a port (HOST_PROPERTY may give
        // "host:port"). Unlike buildDvrHttpUrl, the result has no trailing slash.
        if (!dvrIp.contains(':')) {
            dvrIp = "$dvrIp:3333"
        }
        return "http://$dvrIp"
    }
}
