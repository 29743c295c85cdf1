package com.vallaren.cloud.statistic

import androidx.collection.ArrayMap

/** Statistics events of the car Wi-Fi configuration. */
object Statistics {

    /** The end of a car Wi-Fi configuration: its result, the config version, and the phone's state. */
    @JvmStatic
    fun carWifiConfigEvent(success: Boolean, wifiVersion: String, params: Map<String, Any?>) {
        val data = ArrayMap<String, Any?>()
        data.putAll(params)
        data["result"] = if (success) "1" else "0"
        data["wifiVersion"] = wifiVersion
        EventTracker.trackEvent("CarWifiConfig", "configResult", data)
    }
}
