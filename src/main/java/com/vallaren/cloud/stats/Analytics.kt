/*
 * Sends clicks from the content and service pages to the shared tracker; each click is a page
 * name, an event name and a parameter map built by click.
 */
package com.vallaren.cloud.stats

import android.content.Context
import androidx.collection.ArrayMap
import com.vallaren.cloud.statistic.EventTracker

/**
 * 内容与服务页的埋点
 */
object Analytics {

    /**
     * Copies the pairs into the map in order, so when two pairs share a key the later value wins.
     */
    private fun click(page: String, event: String, vararg params: Pair<String, Any?>) {
        val map = ArrayMap<String, Any?>()
        for ((k, v) in params) map[k] = v
        EventTracker.trackClick(page, event, map)
    }

    fun trackArticleShare(id: Any?, type: Any?) = click("NiuBBS/social", "share", "id" to id, "articletype" to type)

    fun trackCardClick(sku: String, sn: String) = click("CarState/Main", "tirePressureCardClick", "sku" to sku, "sn" to sn)

    fun trackCareMainPage(context: Context) = EventTracker.trackNiuCareMainOpen(context)

    /**
     * The flag picks the event: praised true sends "like", false sends "unlike", both under page
     * "NiuBBS/rideBlog".
     */
    fun updatePraised(id: Any?, praised: Boolean) = click("NiuBBS/rideBlog", if (praised) "like" else "unlike", "id" to id)
}
