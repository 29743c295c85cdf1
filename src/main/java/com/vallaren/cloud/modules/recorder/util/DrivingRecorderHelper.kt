package com.vallaren.cloud.modules.recorder.util

import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The main page's dash cam card asks here whether the phone is on the dash cam's Wi-Fi and what
 * state the dash cam connection is in.
 */
object DrivingRecorderHelper {

    /** Connected to the dash cam. */
    const val STATE_CONNECTED = 1

    /** Not connected. */
    const val STATE_DISCONNECTED = 2

    /** The network [ssid] is the dash cam's: the name the vehicle reported, else the last target. */
    @JvmStatic
    fun isDrivingRecorderWifi(ssid: String?): Boolean {
        val name = ssid?.trim('"') ?: return false
        if (name.isEmpty()) {
            return false
        }
        val target = DvrWifiManager.getBleWifiInfo()?.first ?: DvrWifiManager.targetWifiName
        return name == target
    }

    /**
     * The dash cam connection's state, [STATE_CONNECTED] or [STATE_DISCONNECTED]. Blocks while
     * DvrWifiManager checks the device (at most 5 s): call it off the main thread.
     */
    @JvmStatic
    fun getDrivingRecorderState(context: Context): Int {
        val latch = CountDownLatch(1)
        val valid = AtomicBoolean(false)
        DvrWifiManager.checkValidDevice(context) {
            valid.set(it)
            latch.countDown()
        }
        latch.await(5, TimeUnit.SECONDS)
        return if (valid.get()) STATE_CONNECTED else STATE_DISCONNECTED
    }
}
