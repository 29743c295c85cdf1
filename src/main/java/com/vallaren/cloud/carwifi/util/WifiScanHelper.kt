package com.vallaren.cloud.carwifi.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import com.vallaren.blesdk.p2p.WifiCapabilities

/**
 * The phone's Wi-Fi: nearby networks, joining a network by SSID and password, and whether the
 * phone is joined to a given network or has its hotspot on.
 */
class WifiScanHelper private constructor(private val context: Context) {

    /** Result of joining on Android 9 and older (the network was added and enabled, or not). */
    interface StateListener {
        fun onFailure()
        fun onSuccess()
    }

    /** Result of joining through a network request (Android 10 and later). */
    interface NetworkListener {
        fun onAvailable(network: Network)
        fun onUnavailable()
        fun onLost()
    }

    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var stateListener: StateListener? = null
    private var networkListener: NetworkListener? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun setStateListener(listener: StateListener?) {
        stateListener = listener
    }

    fun setNetworkListener(listener: NetworkListener?) {
        networkListener = listener
    }

    /** The last scan's results, after asking for a new scan; null without the permission. */
    @SuppressLint("MissingPermission")
    fun getScanResults(): List<ScanResult>? = try {
        @Suppress("DEPRECATION")
        wifiManager.startScan()
        wifiManager.scanResults
    } catch (e: SecurityException) {
        null
    }

    /** Whether the phone's hotspot is on (null when the phone does not say). */
    fun getConnectState(): Boolean? = WifiCapabilities.isWifiApEnabled(context)

    @Suppress("DEPRECATION")
    fun isConnectedTo(ssid: String): Boolean {
        val current = wifiManager.connectionInfo?.ssid ?: return false
        return current.removePrefix("\"").removeSuffix("\"") == ssid
    }

    /** Joins the network: a network request on Android 10 and later, a saved network before. */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun connect(ssid: String, pwd: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val specifier = WifiSpecifierFactory.newSpecifierBuilder().setSsid(ssid).setWpa2Passphrase(pwd).build()
            val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier).build()
            networkCallback?.let { runCatching { connectivityManager.unregisterNetworkCallback(it) } }
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivityManager.bindProcessToNetwork(network)
                    networkListener?.onAvailable(network)
                }

                override fun onUnavailable() {
                    networkListener?.onUnavailable()
                }

                override fun onLost(network: Network) {
                    if (connectivityManager.boundNetworkForProcess == network) {
                        connectivityManager.bindProcessToNetwork(null)
                    }
                    networkListener?.onLost()
                }
            }
            networkCallback = callback
            connectivityManager.requestNetwork(request, callback)
            return
        }
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        config.preSharedKey = "\"" + pwd + "\""
        val networkId = wifiManager.addNetwork(config)
        if (networkId != -1 && wifiManager.enableNetwork(networkId, true)) {
            stateListener?.onSuccess()
        } else {
            stateListener?.onFailure()
        }
    }

    companion object {
        @Volatile
        private var instance: WifiScanHelper? = null

        @JvmStatic
        fun getInstance(context: Context): WifiScanHelper =
            instance ?: synchronized(this) {
                instance ?: WifiScanHelper(context.applicationContext ?: context).also { instance = it }
            }
    }
}
