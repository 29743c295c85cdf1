/*
 * Reports events from the launch screen and its ad. The event helper sends trackEvent on page
 * "Welcome" for startup, ad clicks and ad skips. The session, ad-show, ad-failure and error
 * reports instead call their own methods on the shared tracker directly.
 */
package com.vallaren.cloud.tracking

import android.content.Context
import androidx.collection.ArrayMap

/**
 * 启动页广告与启动的埋点
 */
object EventTracker {

    object Tracker {
        private fun event(event: String, vararg params: Pair<String, Any?>) {
            val map = ArrayMap<String, Any?>()
            // Pairs are copied in order, so a repeated key keeps its last value; reportStartup and
            // reportSkipAd pass no pairs and send an empty map.
            for ((k, v) in params) map[k] = v
            com.vallaren.cloud.statistic.EventTracker.trackEvent("Welcome", event, map)
        }

        @JvmStatic
        fun reportStartup() = event("startup")

        @JvmStatic
        fun reportSessionStart(context: Context) = com.vallaren.cloud.statistic.EventTracker.initSessionTracking(context)

        @JvmStatic
        fun reportAdShow(adNo: String) = com.vallaren.cloud.statistic.EventTracker.trackWelcomeAdShowSuccess(adNo)

        @JvmStatic
        fun reportAdLoadFailed() = com.vallaren.cloud.statistic.EventTracker.trackWelcomeAdShowFail()

        /**
         * A null adNo is still sent, as a null value under "aid".
         */
        @JvmStatic
        fun reportAdClick(adNo: String?) = event("adClick", "aid" to adNo)

        @JvmStatic
        fun reportSkipAd() = event("adSkip")

        @JvmStatic
        fun reportError(e: Throwable) = com.vallaren.cloud.statistic.EventTracker.logError(e)
    }
}
