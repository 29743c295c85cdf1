/*
 * A single object that sends main-page card clicks to EventTracker. The trackCardXXXXClick methods
 * each pass their own card id to card(), which builds the event; trackCyclingStatisticsClick uses
 * its own tracker call instead.
 */
package com.vallaren.cloud.n

import androidx.collection.ArrayMap
import com.vallaren.cloud.statistic.EventTracker

/**
 * 首页简单卡片的点击埋点
 */
object Analytics {

    /**
     * Lets Java callers write Analytics.instance.trackCard0007Click(...) as a plain static field.
     */
    @JvmField
    val instance: Analytics = this

    /**
     * Null sku or sn are put into the map as null values. The page and event names are the same
     * for every card.
     */
    private fun card(card: String, sku: String?, sn: String?) {
        val map = ArrayMap<String, Any?>()
        map["card"] = card
        map["sku"] = sku
        map["sn"] = sn
        EventTracker.trackClick("CarState/Main", "cardClick", map)
    }

    fun trackCyclingStatisticsClick(sku: String, sn: String) = EventTracker.trackCyclingRecordClick(sku, sn)

    fun trackCard0007Click(sku: String?, sn: String?) = card("0007", sku, sn)

    fun trackCard0008Click(sku: String?, sn: String?) = card("0008", sku, sn)

    fun trackCard0010Click(sku: String?, sn: String?) = card("0010", sku, sn)

    fun trackCard0012Click(sku: String?, sn: String?) = card("0012", sku, sn)

    fun trackCard0013Click(sku: String?, sn: String?) = card("0013", sku, sn)
}
