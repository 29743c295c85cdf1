/*
 * Sends a range-prediction event: Tracker.trackPredictMile puts its five arguments into an
 * ArrayMap and reports a click on page "PredictMile" with event "predict".
 */
package com.vallaren.cloud.track

import androidx.collection.ArrayMap

/**
 * 续航预估的埋点
 */
object EventTracker {

    object Tracker {
        @JvmStatic
        fun trackPredictMile(temperature: Any?, mode: Any?, load: Any?, volume: Any?, source: String) {
            // All five keys are put even when a value is null, since ArrayMap accepts null values,
            // so the tracker always receives every key.
            val map = ArrayMap<String, Any?>()
            map["temperature"] = temperature
            map["mode"] = mode
            map["load"] = load
            map["volume"] = volume
            map["source"] = source
            com.vallaren.cloud.statistic.EventTracker.trackClick("PredictMile", "predict", map)
        }
    }
}
