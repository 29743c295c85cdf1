/*
 * Builds the click events of the home cards, services, social sharing, binding and launch
 * settings. It hands them to the statistic EventTracker, either through that tracker's own methods
 * or through click, which packs named parameters into a map under a page and an event name. Nested
 * CrashReporter adds static entry points for Java callers, among them a reporter for caught
 * errors.
 */
package com.vallaren.cloud.analytics

import android.content.Context
import androidx.collection.ArrayMap
import com.vallaren.cloud.statistic.EventTracker

/**
 * 首页卡片、服务与绑定的埋点，经 EventTracker 上报（协议同意前不上报）
 */
object Analytics {

    /**
     * Internal, so the EventTracker in this package can reuse it. Pairs are put in order, so a
     * repeated key keeps its last value; null values are kept.
     */
    internal fun click(page: String, event: String, vararg params: Pair<String, Any?>) {
        val map = ArrayMap<String, Any?>()
        for ((k, v) in params) map[k] = v
        EventTracker.trackClick(page, event, map)
    }

    fun batteryDetailsClick(sku: String, sn: String) = EventTracker.trackBatteryDetailClick(sku, sn)

    fun cyclingTrackCardClick(sku: String, sn: String) = EventTracker.trackCyclingRecordClick(sku, sn)

    fun deadlineCardClick(sku: String, sn: String) = click("CarState/Main", "deadlineCardClick", "sku" to sku, "sn" to sn)

    fun rankingCardClick(sku: String, sn: String) = click("CarState/Main", "rankingCardClick", "sku" to sku, "sn" to sn)

    fun trackSmartExamineClick(sku: String, sn: String) = click("CarState/Main", "smartExamineClick", "sku" to sku, "sn" to sn)

    fun maintenanceDetailShow(sn: String) = click("NiuService/maintenance", "detailShow", "sn" to sn)

    /**
     * This, trackCallOnlineService and CrashReporter.trackOnlineServiceClick all send the same
     * online-service event.
     */
    fun onlineServiceClick() = EventTracker.trackToOnlineService()

    fun trackCallOnlineService() = EventTracker.trackToOnlineService()

    fun reportMallShopAddCarClick(sn: String) = click("Mall/Shop", "addCarClick", "sn" to sn)

    fun trackAppointmentSuccess(context: Context, isUpdate: Boolean) = EventTracker.trackNiuCareReservationSuccess(context, isUpdate)

    fun trackArticleShare(id: Any?, type: Any?) = click("NiuBBS/social", "share", "id" to id, "articletype" to type)

    fun trackZoneShare(id: Any?, type: Any?) = click("NiuBBS/zone", "share", "id" to id, "articletype" to type)

    /**
     * Despite the name, this sends the social page's publishShare event.
     */
    fun recordEvent(id: Any?, type: Any?) = click("NiuBBS/social", "publishShare", "id" to id, "articletype" to type)

    fun recordHeadClick() = click("NiuBBS/zone", "headClick")

    fun trackBindCarFromAdd(isMaster: Boolean, isFirst: Boolean, deviceType: String?) = bindCar("add", isMaster, isFirst, deviceType)

    fun trackBindCarAlone(isMaster: Boolean, isFirst: Boolean, deviceType: String?) = bindCar("alone", isMaster, isFirst, deviceType)

    fun trackBindCarFromCard(isMaster: Boolean, isFirst: Boolean, deviceType: String?) = bindCar("card", isMaster, isFirst, deviceType)

    /**
     * The booleans go out as "1" or "0". For example, trackBindCarFromCard(true, false, t) sends
     * source card, isMaster 1, isFirst 0 and type t.
     */
    private fun bindCar(source: String, isMaster: Boolean, isFirst: Boolean, deviceType: String?) =
        click("Bind", "bindSuccess", "source" to source, "isMaster" to if (isMaster) "1" else "0",
            "isFirst" to if (isFirst) "1" else "0", "type" to deviceType)

    fun trackStoreIdFail(status: String, sn: String, storeType: String) =
        click("Bind", "storeIdFail", "status" to status, "sn" to sn, "storeType" to storeType)

    /**
     * modeId goes out under the key launchMode and autoOffDuration under autoPowerOffTime.
     */
    fun trackLaunchMode(sensingDevice: Any?, modeId: Any?, autoOffDuration: Any?, sn: String?) =
        click("CarLaunchSetting", "launchMode", "sensingDevice" to sensingDevice, "launchMode" to modeId, "autoPowerOffTime" to autoOffDuration, "sn" to sn)

    fun trackSensingDeviceType(type: Any?, sn: String?) = click("CarLaunchSetting", "sensingType", "type" to type, "sn" to sn)

    /**
     * 其他页面的埋点
     */
    object CrashReporter {
        /** A caught error worth knowing about: logged and recorded (no crash). */
        @JvmStatic
        fun report(e: Throwable) {
            // The error is logged first, then recorded, and is not rethrown.
            com.vallaren.log.NiuLog.logException(e)
            com.vallaren.cloud.statistic.FirebaseHelper.recordException(e)
        }

        @JvmStatic
        fun logHandleType(handleType: Any?) = click("Bind/Request", "handle", "type" to handleType)

        @JvmStatic
        fun reportAdClick(adId: Any?) = click("CarState/Main", "adClick", "aid" to adId)

        // A null value becomes the string "null" here rather than throwing.
        @JvmStatic
        fun trackBindSetting(value: Any?) = EventTracker.trackBindSettingUpdate(value.toString())

        @JvmStatic
        fun trackBlackListEntry() = click("Bind/Request", "blackList")

        @JvmStatic
        fun trackHandleBindRequest() = click("Bind/Request", "handleRequest")

        @JvmStatic
        fun trackOnlineServiceClick() = EventTracker.trackToOnlineService()
    }
}
