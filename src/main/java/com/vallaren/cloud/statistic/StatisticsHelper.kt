package com.vallaren.cloud.statistic

import android.app.Application
import androidx.collection.ArrayMap

/**
 * 统计初始化与应用状态上报
 *
 * preInit runs at every start, before the licence is agreed; init and postInit run from
 * BaseApplication.initSDK, once it is agreed. EventTracker drops every event until then.
 */
object StatisticsHelper {

    fun preInit(application: Application) {
        // Collection stays off until the SDKs are started after consent.
        EventTracker.initErrorReporting(application)
    }

    fun init(application: Application) {
        FirebaseHelper.initializeInBackground(application)
        EventTracker.initAnalytics(application)
    }

    fun postInit(application: Application) {
        EventTracker.initSessionTracking(application)
        AppLifecycleStatistic.register(application)
    }

    /**
     * @param state 1 when the app has started, 10 when it went to the background
     */
    fun trackAppState(state: Int) {
        val map = ArrayMap<String, Any?>()
        map["state"] = state
        EventTracker.trackAppState(map)
    }

    fun trackStartup(map: ArrayMap<String, Any?>) {
        EventTracker.trackAppState(map)
    }
}
