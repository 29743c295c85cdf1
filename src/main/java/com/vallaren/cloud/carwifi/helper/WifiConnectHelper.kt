/*
 * Checks whether the phone can reach the car over Wi-Fi, drives the Wi-Fi connection, and derives
 * connection names and passwords from the car's BLE info. The environment check runs in a fixed
 * order: Wi-Fi on, hotspot off, P2P supported, then runtime permissions through the top activity.
 * A permission check that starts a system request returns false at once, so the grant only arrives
 * later in that activity's permission result. connectWifi attaches two listener adapters to the
 * WifiScanHelper instance before calling connect. Both adapters pass results to the caller's
 * callback on the top activity's UI thread.
 */
package com.vallaren.cloud.carwifi.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import com.vallaren.blesdk.p2p.WifiCapabilities
import com.vallaren.cloud.carwifi.util.WifiScanHelper
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

object WifiConnectHelper {

    private const val TAG = "WifiConnectHelper"

    const val REQUEST_CODE = 11119

    /**
     * Stops at the first failed check and logs which one failed. The permission step runs only
     * when an activity is on top, so with no activity the result is true once the three Wi-Fi
     * checks pass. Request code 1001 is used here rather than REQUEST_CODE, so the activity sees a
     * different code than it does for checkNearbyWifiPermission.
     */
    fun checkWifiEnvironment(context: Context): Boolean {
        if (!WifiCapabilities.isWifiEnabled(context)) {
            NiuLog.info(TAG, "isWifiEnabled is false")
            return false
        }

        val isWifiApEnabled = WifiCapabilities.isWifiApEnabled(context)
        // The result is compared with true, so a null result counts as hotspot off.
        if (isWifiApEnabled == true) {
            NiuLog.info(TAG, "isWifiApEnabled is true")
            return false
        }

        val isP2pSupported = WifiCapabilities.isP2pSupported(context)
        if (!isP2pSupported) {
            NiuLog.info(TAG, "p2p not support")
            return false
        }
        val topActivity = ActivityStack.instance.getTopActivity()
        if (topActivity != null) {
            return checkPermission(topActivity, 1001)
        }
        return true
    }

    /**
     * Android 13 and later need NEARBY_WIFI_DEVICES for the car's Wi-Fi: true when it is granted
     * (or not needed); otherwise the top activity asks for it (with fine location) and this
     * returns false.
     */
    fun checkNearbyWifiPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission(
                Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        val topActivity = ActivityStack.instance.getTopActivity() ?: return false
        return checkPermission(topActivity, REQUEST_CODE)
    }

    /**
     * Returns true only when every permission needed on this SDK level is already granted.
     * Otherwise it starts the system request with requestCode and returns false. On Android 13 and
     * later, fine location and nearby Wi-Fi are requested together even when only one of them is
     * missing.
     */
    fun checkPermission(activity: Activity, requestCode: Int): Boolean {
        log("checkPermission 权限校验")
        var isLocationGranted =
            activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isNearbyWifiGranted =
                activity.checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED
            if (!isLocationGranted || !isNearbyWifiGranted) {
                activity.requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.NEARBY_WIFI_DEVICES
                    ), requestCode
                )
                return false
            }
        } else if (!isLocationGranted) {
            activity.requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), requestCode
            )
            return false
        }
        return true
    }

    fun connectDevice(
        context: Context,
        deviceName: String,
        pwd: String,
        callback: BiCallback<Boolean, String>? = null
    ) {
    }

    fun connectWifi(
        context: Context,
        ssid: String,
        pwd: String,
        callback: BiCallback<Boolean, String>? = null
    ) {
        // TextUtils.isEmpty treats null and "" alike, so either one fails synchronously through
        // the callback without touching WifiScanHelper.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            callback?.accept(false, "ssid/pwd is empty")
            return
        }
        // Both adapters wrap the same callback, so the caller can hear from either the state path
        // or the network path. A single connect may therefore deliver more than one result.
        val wifiScanHelper = WifiScanHelper.getInstance(context)
        wifiScanHelper.setNetworkListener(WifiNetworkCallback(callback))
        wifiScanHelper.setStateListener(WifiStateCallback(callback))
        wifiScanHelper.connect(ssid, pwd)
    }

    fun getConnectState(context: Context): Boolean? {
        return WifiScanHelper.getInstance(context).getConnectState()
    }

    fun isConnectedTo(context: Context, ssid: String): Boolean {
        return WifiScanHelper.getInstance(context).isConnectedTo(ssid)
    }

    /**
     * rescan is passed as showDefaultRequestDialog; only the pass/fail half of the result is returned.
     */
    fun isNiuStatusOk(context: Context, rescan: Boolean = true): Boolean {
        val pair = NiuStatusDialogManager.checkBleAndWifiPrerequisites(
            context,
            rescan,
            true
        )
        return pair.first
    }

    /**
     * Maps state events to (true, "") or (false, ""). Delivery goes through the top activity's UI
     * thread, so with no activity on top the event is dropped and the callback is never called.
     */
    class WifiStateCallback(
        private val callback: BiCallback<Boolean, String>?
    ) : WifiScanHelper.StateListener {
        override fun onFailure() {
            val activity = ActivityStack.instance.getTopActivity()
            activity?.runOnUiThread {
                notifyFailure(callback)
            }
        }

        override fun onSuccess() {
            val activity = ActivityStack.instance.getTopActivity()
            activity?.runOnUiThread {
                notifySuccess(callback)
            }
        }

        private fun notifyFailure(callback: BiCallback<Boolean, String>?) {
            callback?.accept(false, "")
        }

        private fun notifySuccess(callback: BiCallback<Boolean, String>?) {
            callback?.accept(true, "")
        }
    }

    /**
     * Works like WifiStateCallback for network events: onAvailable reports success, onUnavailable
     * reports failure, and onLost reports nothing.
     */
    class WifiNetworkCallback(
        private val callback: BiCallback<Boolean, String>?
    ) : WifiScanHelper.NetworkListener {
        override fun onAvailable(network: Network) {
            val activity = ActivityStack.instance.getTopActivity()
            activity?.runOnUiThread {
                notifySuccess(callback)
            }
        }

        override fun onUnavailable() {
            val activity = ActivityStack.instance.getTopActivity()
            activity?.runOnUiThread {
                notifyFailure(callback)
            }
        }

        override fun onLost() {
        }

        private fun notifyFailure(callback: BiCallback<Boolean, String>?) {
            callback?.accept(false, "")
        }

        private fun notifySuccess(callback: BiCallback<Boolean, String>?) {
            callback?.accept(true, "")
        }
    }

    /**
     * Reads Wi-Fi state from the application context's WifiManager instead of WifiCapabilities, so
     * it needs no Context argument.
     */
    fun isWifiEnabled2(): Boolean {
        val appContext: Context = ActivityStack.instance.getApplication()
        val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiEnabled = wifiManager.isWifiEnabled
        log("isWifiEnabled=$wifiEnabled")
        return wifiEnabled
    }

    /**
     * Writes only when a NiuLog printer is installed, so logging costs nothing otherwise.
     */
    private fun log(content: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, content)
        }
    }

    fun checkDevice(deviceName: String, callback: ValueCallback2<Boolean>? = null) {
    }

    /**
     * Colons are stripped from the MAC and the last six characters are kept. For example,
     * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", then "DDEEFF", and the fixed prefix is added in
     * front. Null info, or fewer than six characters left, gives "".
     */
    fun buildP2pName(bleInfo: BleConnectInfo? = null): String {
        if (bleInfo == null) {
            log("bleInfo is null")
            return ""
        }
        var p2pName = ""
        val key = bleInfo.mac
        val tempKey = key.replace(":", "")
        if (tempKey.length >= 6) {
            // 取最后6位
            p2pName =
                "DIRECT-NIU-${tempKey.substring(tempKey.length - 6, tempKey.length)}"
        }
        if (NiuLog.isPrinterSet()) {
            log("bleInfo=$bleInfo p2pName=$p2pName")
        }
        return p2pName
    }

    /**
     * The SSID follows the same MAC suffix rule as buildP2pName but uses another prefix. The
     * password is the last eight characters of aesSecret; for a 16-character secret, that is
     * characters 8 to 15. Either part stays "" when its source is too short, and connectWifi
     * rejects an empty part. The password is masked in the log.
     */
    fun buildSsidPwdPair(bleInfo: BleConnectInfo? = null): Pair<String, String> {
        if (bleInfo == null) {
            log("bleInfo is null")
            return Pair("", "")
        }

        val key = bleInfo.mac
        val tempKey = key.replace(":", "")
        val aesSecret = bleInfo.aesSecret
        var targetSsid = ""
        var targetPwd = ""

        if (tempKey.length >= 6) {
            // 取最后6位
            targetSsid =
                "NIU Link+ ${tempKey.substring(tempKey.length - 6, tempKey.length)}"
        }
        if (aesSecret.length >= 8) {
            targetPwd = aesSecret.substring(aesSecret.length - 8, aesSecret.length)
        }
        if (NiuLog.isPrinterSet()) {
            log("bleInfo=$bleInfo targetSsid=$targetSsid targetPwd=***")
        }
        return Pair(targetSsid, targetPwd)
    }

    /**
     * Compares against the scan results WifiScanHelper currently holds; it does not start a new
     * scan. The match is an exact, case-sensitive SSID comparison, and null results give false.
     * The callback runs on the caller's thread.
     */
    fun scanWifiMatch(ssid: String, callback: ValueCallback2<Boolean>? = null) {
        val context = ActivityStack.instance.getApplication()
        val scanResults = WifiScanHelper.getInstance(context).getScanResults()
        var isMatch = false
        scanResults?.forEach {
            log("scanWifiMatch deviceName=${it.SSID} it=${it}")
            if (ssid == it.SSID) {
                isMatch = true
                return@forEach
            }
        }
        callback?.accept(isMatch)
    }
}
