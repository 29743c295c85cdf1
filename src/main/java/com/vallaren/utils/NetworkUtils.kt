/*
 * Reads the state of the device's active network and the Wi-Fi name, and tells whether a context's
 * activity is still alive. Every connectivity check goes through capabilities. A missing context,
 * service or active network therefore gives false, or "NONE" from getNetworkType.
 */
package com.vallaren.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager

/**
 * The device's network state, read from ConnectivityManager and WifiManager.
 */
object NetworkUtils {

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // activeNetwork is null when the device has no default network.
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    /**
     * NET_CAPABILITY_INTERNET says the network should reach the internet. It is not
     * NET_CAPABILITY_VALIDATED, so a network behind a captive portal can still pass.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isWifiConnected(context: Context?): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isWifiNetwork(context: Context?): Boolean = isWifiConnected(context)

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" without a network. */
    @JvmStatic
    fun getNetworkType(context: Context?): String {
        val caps = capabilities(context) ?: return "NONE"
        // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports
        // "WIFI".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    /** The name of the Wi-Fi network the device is on, without quotes; "" when there is none. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getWifiSsid(context: Context?): String {
        val wm = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        @Suppress("DEPRECATION")
        val ssid = wm.connectionInfo?.ssid ?: return ""
        // The system gives UNKNOWN_SSID when the app may not see the name or there is no
        // connection. It puts quotes around names that decode as UTF-8 text.
        return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
    }

    @JvmStatic
    fun getWifiName(context: Context?): String = getWifiSsid(context)

    @JvmStatic
    fun getCurrentSsid(context: Context?): String = getWifiSsid(context)

    /** False once the activity behind the context is finishing or destroyed. */
    @JvmStatic
    fun isContextAlive(context: Context?): Boolean {
        var ctx = context
        // Unwraps wrappers until it reaches an Activity or a base that is not a wrapper. An
        // Application ends on its base context and counts as alive, while a null base counts as
        // not alive.
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        return when (ctx) {
            null -> false
            is Activity -> !ctx.isFinishing && !ctx.isDestroyed
            else -> true
        }
    }
}
