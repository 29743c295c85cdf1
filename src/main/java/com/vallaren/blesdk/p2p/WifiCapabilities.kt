/*
 * Answers questions about the device's Wi-Fi hardware and state through the WifiManager of the
 * application context. The band checks return false unless P2P is supported. P2P support is looked
 * up once and cached for the process.
 */
package com.vallaren.blesdk.p2p

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import com.vallaren.log.NiuLog

object WifiCapabilities {
    /**
     * -1 means not yet checked, 1 means supported and 0 means unsupported. Only isP2pSupported
     * sets it.
     */
    private var cachedP2pSupport = -1

    fun is24GHzSupported(context: Context): Boolean? {
        // is24GHzBandSupported exists only from Android S, so earlier versions report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false
        }
        if (!isP2pSupported(context)) {
            return false
        }
        try {
            // A missing WifiManager throws through !! and, like any other exception, results in
            // false.
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            return wifiManager!!.is24GHzBandSupported
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            return false
        }
    }

    fun is5GHzSupported(context: Context): Boolean? {
        if (!isP2pSupported(context)) {
            return false
        }
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            return wifiManager!!.is5GHzBandSupported
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            return false
        }
    }

    fun isP2pSupported(context: Context): Boolean {
        if (cachedP2pSupport != -1) {
            return cachedP2pSupport == 1
        }
        // A null WifiManager counts as unsupported, and that answer is cached too.
        val wifiService = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val supported = wifiService != null && wifiService.isP2pSupported
        cachedP2pSupport = if (supported) 1 else 0
        return supported
    }

    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifiManager?.isWifiEnabled == true
    }

    /**
     * Returns null when WifiManager is missing or the reflective call fails. Otherwise it returns
     * the invoked result cast to Boolean?.
     */
    fun isWifiApEnabled(context: Context): Boolean? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager == null) {
            return null
        }
        try {
            // hidden API, looked up by reflection
            val method = WifiManager::class.java.getMethod("isWifiApEnabled")
            val enabled = method.invoke(wifiManager)
            return enabled as Boolean?
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        return null

    }
}
