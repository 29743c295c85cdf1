package com.vallaren.cloud.modules.recorder.util

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vallaren.cloud.R

/**
 * 行车记录仪页面工具：whether a page may move on to the dash cam's main page, and the connection
 * tip it shows.
 */
object DrivingRecorderUtils {

    /**
     * Only a page that is still alive and in the foreground opens the main page, so a connection
     * that comes up while the app is in the background opens nothing.
     */
    @JvmStatic
    fun canGotoMainPage(context: Context): Boolean {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return false
        }
        val owner = context as? LifecycleOwner ?: return false
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /** The tip shown when the phone is not on the dash cam's Wi-Fi. */
    @JvmStatic
    fun getConnectTip(context: Context): String {
        return context.getString(R.string.Text_1619_L)
    }

    /** The dash cam is the one built into the vehicle (reached over the vehicle's own Wi-Fi). */
    @JvmStatic
    fun isCarDrivingRecorder(): Boolean = DvrWifiManager.isOnBus

    /** The phone's Wi-Fi is the dash cam's network (its name as the vehicle reported it). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isDrivingRecorderWifiConnected(context: Context): Boolean {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return false
        val ssid = wifi.connectionInfo?.ssid?.trim('"') ?: return false
        val dvrName = DvrWifiManager.getBleWifiInfo()?.first ?: return false
        return ssid.isNotEmpty() && ssid == dvrName
    }
}
