/*
 * Records ride blog, launch setting and reservation actions. Most methods fix a page path and
 * event name and pass the caller's values, under fixed keys, to EventTracker.trackClick through
 * the private click helper. The reservation method instead hands off to EventTracker directly.
 */
package com.vallaren.cloud.statistics

import android.content.Context
import androidx.collection.ArrayMap
import com.vallaren.cloud.statistic.EventTracker

/**
 * 骑行博客、启动设置与预约页的埋点
 */
object Analytics {

    private fun click(page: String, event: String, vararg params: Pair<String, Any?>) {
        val map = ArrayMap<String, Any?>()
        for ((k, v) in params) map[k] = v
        EventTracker.trackClick(page, event, map)
    }

    fun trackArticleShare(id: Any?, type: Any?) = click("NiuBBS/social", "share", "id" to id, "articletype" to type)

    fun trackRideBlogView(id: Any?) = click("NiuBBS/rideBlog", "browse", "id" to id)

    /**
     * praised picks the event name: true sends "like", false sends "unlike".
     */
    fun trackRideBlogPraise(id: Any?, praised: Boolean) = click("NiuBBS/rideBlog", if (praised) "like" else "unlike", "id" to id)

    /**
     * modeId goes under "launchMode" and autoOffDuration under "autoPowerOffTime".
     */
    fun trackLaunchSetting(sensingDevice: Any?, modeId: Any?, autoOffDuration: Any?, sn: String?) =
        click("CarLaunchSetting", "launchMode", "sensingDevice" to sensingDevice, "launchMode" to modeId, "autoPowerOffTime" to autoOffDuration, "sn" to sn)

    fun trackSensingTypeChanged(type: Any?, sn: String?) = click("CarLaunchSetting", "sensingType", "type" to type, "sn" to sn)

    fun trackSensingDeviceChange(type: Any?, sn: String?) = click("CarLaunchSetting", "sensingType", "type" to type, "sn" to sn)

    fun trackReservationPage(context: Context, isUpdate: Boolean) = EventTracker.trackNiuCareReservation(context, isUpdate)
}
