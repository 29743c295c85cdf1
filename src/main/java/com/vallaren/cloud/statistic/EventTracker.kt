/*
 * Turns user actions and app state into analytics records. Most public methods build a
 * string-keyed map of parameters, often adding the vehicle sn or user id read from VehicleStore or
 * LoginStore. They pass it with a page path and an event name to trackClick, trackEvent or
 * trackOpen. Those three serialize the map with JsonUtils2 and hand it to dispatchEvent under the
 * type "click", "event" or "open", which forwards to StatisticManager only once AppSettingsStore
 * reports the licence as agreed. The same licence check guards logDebug, logError and
 * trackCounter, while initAnalytics, setupUserTracking, onUserLogin and refreshSession reach
 * FirebaseHelper or StatisticManager without it. Flags are encoded as strings such as "1"/"0" or
 * "1"/"2", and the choice differs between events, so keep an event's existing encoding when
 * changing it.
 */
package com.vallaren.cloud.statistic

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResultCodes
import com.vallaren.utils.DeviceSettingsHelper

/**
 * A Kotlin object, so there is one shared instance; it declares no properties, and the values it
 * sends come from arguments, constants, Build and the stores, read at the moment of each call.
 */
object EventTracker {


    /**
     * Sent as a click on NiuBBS/article with the event name darft; id stays a Long and articletype
     * an Int in the map instead of being turned into strings as many other methods here do.
     */
    fun trackArticleDraft(id: Long, articletype: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", articletype)
        trackClick("NiuBBS/article", "darft", map)
    }

    /**
     * One of three car-loss share clicks (with shareCarLoseMain and shareCarLoseSuccess) that
     * share the event name share and differ only in page path and fixed desc, so the page path is
     * what tells them apart.
     */
    fun shareCarLoseHistory(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车辆失窃历史-分享车辆位置")
        data.put("sn", sn)
        trackClick("CarLoseReportHistory", "share", data)
    }

    /**
     * Goes through trackEvent, so the type sent is event rather than click; the sn is the caller's
     * argument, not the one held in VehicleStore.
     */
    fun trackBleNaviDisconnect(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("Go", "bleNaviDisconnect", map)
    }

    /**
     * Reads the sn from VehicleStore at call time instead of taking it as an argument, so the
     * record carries whichever vehicle the store holds when the click happens.
     */
    fun trackNiuStateMapClick() {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        trackClick("CarState/Main", "niuStateMapClick", map)
    }

    /**
     * Through trackClickWithDesc the map holds only the fixed desc, so the record is a click on
     * page Setting with a single parameter.
     */
    fun trackResetPwdClick() {
        trackClickWithDesc("Setting", "resetPwdClick", "点击修改密码")
    }

    /**
     * Both strings are put as given, including empty ones, and sent as an event on NiuTeam/Chat
     * with the event name voice.
     */
    fun trackTeamVoice(scene: String, operate: String) {
        val map = ArrayMap<String, Any?>()
        map.put("scene", scene)
        map.put("operate", operate)
        trackEvent("NiuTeam/Chat", "voice", map)
    }

    /**
     * Team-level show event; the teamId is the only parameter, as in most NiuTeam show and click
     * methods below.
     */
    fun trackTeamShareShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Track", "shareShow", map)
    }


    /**
     * A successful share is recorded as result "1" and a failed one as "2", not "0"; the group and
     * topic share-result methods use the same 1/2 encoding, while team and story results use 1/0.
     */
    fun trackArticleShareResult(id: Int, articletype: Int, success: Boolean, platform: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", articletype)
        map.put("result", if (success) "1" else "2")
        map.put("platform", platform)
        trackClick("NiuBBS/social", "shareResult", map)
    }

    /**
     * Same shape as shareCarLoseHistory, but under page CarLoseReportMain with its own desc text.
     */
    fun shareCarLoseMain(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车辆失窃主页-分享车辆位置")
        data.put("sn", sn)
        trackClick("CarLoseReportMain", "share", data)
    }

    /**
     * Click under GoRidingTrackDetail with event share; only desc and the given sn are recorded.
     */
    fun shareGoRidingTrackDetail(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "GO骑行轨迹详情分享")
        data.put("sn", sn)
        trackClick("GoRidingTrackDetail", "share", data)
    }

    /**
     * Main-tab click carrying only the fixed desc; page Main groups it with trackCarStateClick,
     * trackMineClick, trackMallClick and trackGoClick.
     */
    fun trackNiuYouClick() {
        trackClickWithDesc("Main", "niuYouClick", "点击牛油")
    }

    /**
     * result uses 1/2, and channel is "2" for the second channel and "1" otherwise, which differs
     * from the cushion, call-car and alarm methods where the second channel is "1" and the first
     * "0".
     */
    fun trackRestartEcu(sn: String, result: Boolean, msgCode: String, isSecondChannel: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("result", if (result) "1" else "2")
        if (msgCode.isNotEmpty()) {
            data.put("msgCode", msgCode)
        }
        // Example: result=false, msgCode="", isSecondChannel=true gives sn, result "2" and channel
        // "2", with no msgCode key because the empty code was skipped above.
        data.put("channel", if (isSecondChannel) "2" else "1")
        trackEvent("CarOperateEvent", "restartEcu", data)
    }

    /**
     * Passes an empty desc, so the record still has a desc key, only with an empty value.
     */
    fun trackTeamCreateClick() {
        trackClickWithDesc("NiuTeam/Main", "clickCreate", "")
    }

    /**
     * Click on the shared Share page; scene and platform are stored as given so the same event
     * covers every share entry point.
     */
    fun trackShareChannelClick(scene: String, platform: String) {
        val data = ArrayMap<String, Any?>()
        data.put("scene", scene)
        data.put("platform", platform)
        trackClick("Share", "ClickShareChannel", data)
    }

    /**
     * Widget click record; besides the four caller values it adds the handset's brand and model.
     */
    fun trackWidgetClick(clickType: String, brandType: String, action: String, channel: String) {
        val data = ArrayMap<String, Any?>()
        data.put("clickType", clickType)
        data.put("brandType", brandType)
        data.put("action", action)
        data.put("channel", channel)
        // Build.BRAND and Build.MODEL are read here, so callers never pass them; trackWidgetRemove
        // and trackWidgetAdd instead take a brandName argument.
        data.put("brandName", Build.BRAND)
        data.put("modelName", Build.MODEL)
        trackClick("widget", "click", data)
    }

    /**
     * Car-state main page click with desc, sku and sn; many CarState/Main clicks below share this
     * three-key shape and differ only in desc and event name.
     */
    fun trackAuthStoreClick(sku: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "首页-点击授权店")
        data.put("sku", sku)
        data.put("sn", sn)
        trackClick("CarState/Main", "authStoreClick", data)
    }

    /**
     * Third car-loss share variant, under CarLoseReportSuccess.
     */
    fun shareCarLoseSuccess(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车辆失窃上报成功-分享车辆位置")
        data.put("sn", sn)
        trackClick("CarLoseReportSuccess", "share", data)
    }

    /**
     * 点击切换gps定位开关埋点
     */
    fun trackGpsState(open: Boolean) {
        // Event on DeviceManager with the switch state stored as isOpen "1" for on and "0" for
        // off.
        val map = ArrayMap<String, Any?>()
        map.put("desc", "修改gps定位开关状态")
        map.put("isOpen", if (open) "1" else "0")
        trackEvent("DeviceManager", "gpsState", map)
    }

    /**
     * Only delegates to FirebaseHelper.prepare; it does not pass through the licence check that
     * dispatchEvent applies, and init is an alias for it.
     */
    fun initAnalytics(context: Context) {
        FirebaseHelper.instance.prepare(context)
    }


    /**
     * Car-state click holding only the caller's sn.
     */
    fun trackRoadsideAssistance(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("CarState/Main", "roadsideAssistance", data)
    }

    /**
     * success is "1"/"0" and msg is put even when empty, unlike trackNoticePublish and the other
     * team setting results that drop an empty msg.
     */
    fun trackTeamCreateResult(success: Boolean, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("success", if (success) "1" else "0")
        map.put("msg", msg)
        trackEvent("NiuTeam/Main", "createTeam", map)
    }

    /**
     * Event on threePart/Share with the shared data and its source stored as two plain strings.
     */
    fun trackThirdPartyShare(shareData: String, sourceType: String) {
        val map = ArrayMap<String, Any?>()
        map.put("shareData", shareData)
        map.put("sourceType", sourceType)
        trackEvent("threePart/Share", "threePartShare", map)
    }

    /**
     * brandName defaults to "" and may be null.
     */
    fun trackWidgetRemove(widgetSize: String, brandName: String? = "") {
        val data = ArrayMap<String, Any?>()
        data.put("widgetSize", widgetSize)
        // TextUtils.isEmpty is true for both null and "", so brandName is added only when it has
        // content; trackWidgetRemove("2x2") sends only widgetSize.
        if (!TextUtils.isEmpty(brandName)) {
            data.put("brandName", brandName)
        }
        trackEvent("widget", "remove", data)
    }

    /**
     * Click on BatteryInfo with event alarm and the caller's sn.
     */
    fun trackBatteryAlarm(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("BatteryInfo", "alarm", data)
    }

    /**
     * Click for sharing an invite code from the vehicle management dialog, recorded with desc and
     * sn under CarManager/InviteDialog.
     */
    fun shareInviteDialog(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车辆管理页-分享添加家庭成员邀请码到微信")
        data.put("sn", sn)
        trackClick("CarManager/InviteDialog", "share", data)
    }

    /**
     * userId is read from LoginStore on each call and groupId comes from the argument; the event
     * name is the caller's, so this one method covers several group actions under NiuBBS/group.
     */
    fun trackGroupEvent(eventName: String, id: Int) {
        val data = ArrayMap<String, Any?>()
        data.put("userId", LoginStore.getInstance().getUid())
        data.put("groupId", id)
        trackClick("NiuBBS/group", eventName, data)
    }

    /**
     * Car-state click with only the sn; the event name onlineServiceClick separates it from
     * trackToOnlineService, which is an event on page Mine.
     */
    fun trackOnlineServiceClick(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("CarState/Main", "onlineServiceClick", data)
    }

    /**
     * Show event for the page saftySetting, spelled as in the code; changing the path would
     * separate new records from old ones.
     */
    fun trackSafetySettingShow(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("saftySetting", "show", map)
    }

    /**
     * Edit event on NiuTeam/Destination; trackDestinationShow and trackStartRiding use the same
     * page with other event names.
     */
    fun trackDestinationEdit(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Destination", "edit", map)
    }

    /**
     * value is "1" for a successful bind and "2" for a failure, and deviceId is stored under the
     * key tireId; trackTireUnbind builds the same shape under TireGaugeManager/unbind.
     */
    fun trackTireBind(sn: String, deviceId: String, success: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "胎压计绑定")
        map.put("sn", sn)
        map.put("tireId", deviceId)
        map.put("value", if (success) "1" else "2")
        trackEvent("TireGaugeBind", "bind", map)
    }

    /**
     * BatteryChargeSetting event holding only the sn; trackChargePowerSet and
     * trackChargePowerSetGuide use the same page with other event names.
     */
    fun trackChargeLimit(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("BatteryChargeSetting", "chargeLimit", map)
    }

    /**
     * Show event with an empty desc; the page path and event name alone identify it.
     */
    fun trackDeviceManagerShow() {
        trackEventWithDesc("DeviceManager", "show", "")
    }

    /**
     * groupId keeps the Int id, alongside the group name and a fixed desc, sent as an event rather
     * than a click.
     */
    fun trackGroupRecommend(id: Int, name: String) {
        val map = ArrayMap<String, Any?>()
        map.put("groupId", id)
        map.put("name", name)
        map.put("desc", "同城-推荐圈子点击")
        trackEvent("NiuBBS/group", "recommend", map)
    }

    /**
     * The three flags are put as Boolean values rather than "1"/"0" strings, so their form in the
     * JSON is whatever JsonUtils2 produces for booleans; the sn comes from VehicleStore.
     */
    fun trackBleUnlock(bound: Boolean, isOn: Boolean, lockState: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", VehicleStore.getInstance().getSn())
        data.put("isPaired", bound)
        data.put("accOn", isOn)
        data.put("isUnlocking", lockState)
        trackEvent("oppoBleUnLock", "bleUnLock", data)
    }

    /**
     * The fixed desc labels the record, while the caller's desc argument is stored under reason
     * next to code; trackInputBindFail has the same shape under InputBind.
     */
    fun trackScanBindFail(code: String, desc: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定失败类型统计")
        data.put("code", code)
        data.put("reason", desc)
        trackEvent("ScanQrCodeBind", "bindFail", data)
    }

    /**
     * Show event for NiuTeam/DestinationSetting, separate from the Destination page used by
     * trackDestinationShow.
     */
    fun trackDestinationSettingShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/DestinationSetting", "show", map)
    }

    /**
     * Car-state click with desc, sku and sn for the tire pressure entry.
     */
    fun trackTirePressureClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击胎压计")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "tirePressureClick", map)
    }

    /**
     * Event on BatteryChargeSetting with the sn only.
     */
    fun trackChargePowerSet(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("BatteryChargeSetting", "chargePowerSet", map)
    }

    /**
     * Car-state click for opening car settings, holding only the sn.
     */
    fun trackCarSettingsClick(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("CarState/Main", "carSettingsClick", data)
    }

    /**
     * Click on NiuBBS/group with a fixed desc and no other parameters.
     */
    fun trackRecommendMoreClick() {
        trackClickWithDesc("NiuBBS/group", "recommendMore", "推荐圈子-浏览更多点击")
    }

    /**
     * localCacheIsNull goes in as a Boolean, as the flags in trackBleUnlock do, and the sn is the
     * one VehicleStore holds.
     */
    fun trackControlRefresh(localCacheIsNull: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        map.put("localCacheIsNull", localCacheIsNull)
        trackEvent("oppoControlRefresh", "controlRefresh", map)
    }

    /**
     * master and first become "1"/"0" and deviceType is stored as sku; trackScanBindResult
     * forwards here after turning a null deviceType into "", because this parameter is non-null.
     */
    fun trackScanBindSuccess(master: Boolean, first: Boolean, deviceType: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定成功统计")
        data.put("isMaster", if (master) "1" else "0")
        data.put("isFirst", if (first) "1" else "0")
        data.put("sku", deviceType)
        trackEvent("ScanQrCodeBind", "bindSuccess", data)
    }

    /**
     * Show event for NiuTeam/Destination, keyed by teamId.
     */
    fun trackDestinationShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Destination", "show", map)
    }


    /**
     * The three TirePressureMonitoring clicks (day, week, on-time) differ only in event name and
     * desc.
     */
    fun trackTirePressureDayClick() {
        trackClickWithDesc("TirePressureMonitoring", "dayClick", "天按钮点击")
    }

    /**
     * Event on BatteryChargeSetting for the guide, keyed by the sn.
     */
    fun trackChargePowerSetGuide(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("BatteryChargeSetting", "chargePowerSetGuide", map)
    }

    /**
     * Main-tab click with a fixed desc.
     */
    fun trackCarStateClick() {
        trackClickWithDesc("Main", "carStateClick", "点击车况")
    }

    /**
     * op true records type "1" and false records "2"; the target user and group id go in
     * unchanged.
     */
    fun trackGroupSetManager(targetUserId: String, groupId: Int, op: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("targetUserId", targetUserId)
        data.put("groupId", groupId)
        data.put("type", if (op) "1" else "2")
        trackClick("NiuBBS/group", "setManager", data)
    }

    /**
     * DeviceManager click with a fixed desc; trackOtaUpdate and trackOtaCancelUpdate record the
     * dialog buttons under OTAUpdateDialogBoxAlert instead.
     */
    fun trackOtaUpdateClick() {
        trackClickWithDesc("DeviceManager", "otaUpdateClick", "点击ota升级")
    }

    /**
     * The caller picks the event name, so one method serves several search events under
     * NiuBBS/search, each with the keyword as its only parameter.
     */
    fun trackSearchKeyword(eventName: String, keyword: String) {
        val map = ArrayMap<String, Any?>()
        map.put("keyword", keyword)
        trackEvent("NiuBBS/search", eventName, map)
    }

    /**
     * Event on NiuTeam/Destination when riding starts, keyed by teamId.
     */
    fun trackStartRiding(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Destination", "startRiding", map)
    }

    /**
     * Tire pressure monitoring click for the real-time tab.
     */
    fun trackTirePressureOnTimeClick() {
        trackClickWithDesc("TirePressureMonitoring", "onTimeClick", "实时按钮点击")
    }

    /**
     * Show event for BatteryChargeSetting with an empty desc.
     */
    fun trackBatteryChargeSettingShow() {
        trackEventWithDesc("BatteryChargeSetting", "show", "")
    }

    /**
     * Car-state click with only the sn.
     */
    fun trackRideLearnClick(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("CarState/Main", "rideLearnClick", data)
    }

    /**
     * Uses the 1/2 result encoding and adds the current userId from LoginStore next to the group
     * and platform.
     */
    fun trackGroupShareResult(groupId: Int, result: Boolean, platform: String) {
        val data = ArrayMap<String, Any?>()
        data.put("userId", LoginStore.getInstance().getUid())
        data.put("groupId", groupId)
        data.put("result", if (result) "1" else "2")
        data.put("platform", platform)
        trackClick("NiuBBS/group", "shareResult", data)
    }

    /**
     * Click on the OTA dialog's cancel button with the sn; trackOtaUpdate is the matching confirm
     * click.
     */
    fun trackOtaCancelUpdate(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("OTAUpdateDialogBoxAlert", "cancelUpdate", data)
    }

    /**
     * Search result event for a group, with the group's id as an Int and its name.
     */
    fun trackSearchGroup(id: Int, name: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("name", name)
        trackEvent("NiuBBS/search", "group", map)
    }

    /**
     * Click on NiuTeam/Main for opening a team, keyed by teamId.
     */
    fun trackTeamClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Main", "clickTeam", map)
    }

    /**
     * Tire pressure monitoring click for the week tab.
     */
    fun trackTirePressureWeekClick() {
        trackClickWithDesc("TirePressureMonitoring", "weekClick", "周按钮点击")
    }

    /**
     * Car-state click with desc, sku and sn for the battery cover entry.
     */
    fun trackBatteryCoverClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击电池延保")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "batteryCoverClick", map)
    }

    /**
     * A mutableMapOf with only String values is a MutableMap<String, String>; it can be passed
     * where Map<String, Any?> is expected because Map is covariant in its value type.
     */
    fun trackCarStateToDeviceManager(sku: String, sn: String) {
        val map = mutableMapOf(
                "desc" to "首页-进入设备管理页",
                "sku" to sku,
                "sn" to sn
        )
        trackClick("CarState/Main", "carStateToDeviceManager", map)
    }

    /**
     * Group click with a fixed desc under NiuBBS/group.
     */
    fun trackGroupDynamicsClick() {
        trackClickWithDesc("NiuBBS/group", "dynamics", "同城-圈子动态点击")
    }

    /**
     * Event with the capitalised event name Open on the OTA dialog page, keyed by the sn.
     */
    fun trackOtaDialogOpen(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("OTAUpdateDialogBoxAlert", "Open", map)
    }

    /**
     * Event on NiuBBS/search with the chosen tab name.
     */
    fun trackSearchSwitchTab(tabName: String) {
        val map = ArrayMap<String, Any?>()
        map.put("tabName", tabName)
        trackEvent("NiuBBS/search", "switchTab", map)
    }


    /**
     * Show event with an empty desc for the team entry.
     */
    fun trackTeamEntryShow() {
        trackEventWithDesc("NiuTeam/entry", "show", "")
    }

    /**
     * Same layout as trackTireBind: value "1" on success and "2" on failure, deviceId stored as
     * tireId.
     */
    fun trackTireUnbind(sn: String, deviceId: String, success: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "胎压计解绑")
        map.put("sn", sn)
        map.put("tireId", deviceId)
        map.put("value", if (success) "1" else "2")
        trackEvent("TireGaugeManager", "unbind", map)
    }

    /**
     * Car-state click with desc, sku and sn for the battery detail entry.
     */
    fun trackBatteryDetailClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击电池信息")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "batteryDetailClick", map)
    }

    /**
     * Show event for carTuning; trackBetaCarTuningShow uses the separate page betaCarTuning.
     */
    fun trackCarTuningShow(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackEvent("carTuning", "show", data)
    }

    /**
     * Group click with a fixed desc for the hot list.
     */
    fun trackGroupHotClick() {
        trackClickWithDesc("NiuBBS/group", "hot", "同城-热门点击")
    }

    /**
     * Click on the OTA dialog's confirm button, holding only the sn.
     */
    fun trackOtaUpdate(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("OTAUpdateDialogBoxAlert", "Update", data)
    }

    /**
     * click
     */
    fun trackClickWithDesc(url: String, eventName: String, desc: String) {
        // Wraps one desc string in a map and sends it as a click; an empty desc still yields a
        // desc key, and the String-valued map is accepted by trackClick through Map's covariance.
        val map = mutableMapOf("desc" to desc)
        trackClick(url, eventName, map)
    }

    /**
     * Event on NiuTeam/Join for the password input screen, keyed by teamId.
     */
    fun trackTeamInputPwdShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Join", "inputPwdShow", map)
    }

    /**
     * Event on page Mine with a fixed desc; the other Mine entry events below follow the same
     * pattern.
     */
    fun trackMineToBatteryCover() {
        trackEventWithDesc("Mine", "toBatteryCover", "进入电池延保")
    }

    fun trackBatteryInfoShow() {
        trackEventWithDesc("BatteryInfo", "show", "")
    }

    fun trackChangeEmailSuccess() {
        trackEventWithDesc("VerifyCode", "changeEmailSuccess", "验证码验证页-修改邮箱成功")
    }

    /**
     * ver is fixed at "2" for every guide click, alongside the caller's sn.
     */
    fun trackGuideClick(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("ver", "2")
        trackClick("CarState/Main", "guideClick", data)
    }

    /**
     * Share click under ServiceRecord/OtherService with desc and sn.
     */
    fun shareOtherService(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "服务记录-其他服务分享车辆位置")
        data.put("sn", sn)
        trackClick("ServiceRecord/OtherService", "share", data)
    }

    /**
     * Serializes the whole parameter map with JsonUtils2 before dispatchEvent checks the licence,
     * so the JSON is built even when the event is then dropped.
     */
    fun trackClick(url: String, eventName: String, params: Map<String, Any?>) {
        // The url becomes the attribute, eventName the event, and this JSON the action of the
        // StatisticManager call made in dispatchEvent.
        val json = JsonUtils2.toJSONString(params)
        dispatchEvent("click", url, eventName, json)
    }

    fun trackTeamInvitePageShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Join", "invitePageShow", map)
    }

    /**
     * Event on Mine carrying productType as well as sku and sn, unlike the car-state entries that
     * send only sku and sn.
     */
    fun trackMineToDeviceManager(sku: String, productType: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "进入设备管理页")
        data.put("productType", productType)
        data.put("sku", sku)
        data.put("sn", sn)
        trackEvent("Mine", "toDeviceManager", data)
    }

    fun trackBatteryLoseClick() {
        trackClickWithDesc("LoseReport", "batteryLoseClick", "失窃上报-点击电池失窃")
    }

    fun trackChangePhoneSuccess() {
        trackEventWithDesc("VerifyCode", "changePhoneSuccess", "验证码验证页-修改手机号码成功")
    }


    /**
     * Hide event for CarState/Tips; trackCarStateTipsShow and trackCarStateTipsClick cover the
     * other tip actions.
     */
    fun trackCarStateTipsHide(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackEvent("CarState/Tips", "hide", data)
    }

    /**
     * Click on PassBy with a fixed desc and the current uid from LoginStore stored under the
     * lower-case key userid, unlike the NiuBBS methods that use userId.
     */
    fun trackHelmetClick() {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "擦肩-点击头盔")
        map.put("userid", LoginStore.getInstance().getUid())
        trackClick("PassBy", "clickHelmet", map)
    }

    /**
     * Same as trackClickWithDesc but routed through trackEvent, so the type sent is event instead
     * of click.
     */
    fun trackEventWithDesc(url: String, eventName: String, desc: String) {
        val map = mutableMapOf("desc" to desc)
        trackEvent(url, eventName, map)
    }

    /**
     * success is "1"/"0", and from and msg are put even when empty.
     */
    fun trackTeamJoinResult(success: Boolean, teamId: String, from: String, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("success", if (success) "1" else "0")
        map.put("teamId", teamId)
        map.put("from", from)
        map.put("msg", msg)
        trackEvent("NiuTeam/Join", "result", map)
    }

    fun trackToDeviceMessage(sku: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "进入设备消息页")
        data.put("sku", sku)
        data.put("sn", sn)
        trackClick("CarState/Main", "toDeviceMessage", data)
    }

    /**
     * Click on BatteryInfo with the sn and the caller's action string.
     */
    fun trackSwitchCharge(sn: String, action: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("action", action)
        trackClick("BatteryInfo", "switchCharge", data)
    }


    /**
     * Click on About with the app version passed in and a fixed desc.
     */
    fun trackCheckNewVersion(version: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "关于-检查新版本")
        map.put("version", version)
        trackClick("About", "checkNewVersion", map)
    }

    fun trackCyclingRecordShow() {
        trackEventWithDesc("CyclingRecord", "show", "")
    }

    /**
     * PassBy event for the permission being turned off, with the uid under userid.
     */
    fun trackAuthClose() {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "擦肩-权限关闭")
        map.put("userid", LoginStore.getInstance().getUid())
        trackEvent("PassBy", "authClose", map)
    }

    /**
     * Same path as trackClick but with type event; the JsonUtils2 output becomes the action
     * argument of sendEvent.
     */
    fun trackEvent(url: String, eventName: String, params: Map<String, Any?>) {
        var json = JsonUtils2.toJSONString(params)
        dispatchEvent("event", url, eventName, json)
    }

    /**
     * Show event with an empty desc for NiuTeam/Main.
     */
    fun trackTeamMainShow() {
        trackEventWithDesc("NiuTeam/Main", "show", "")
    }

    fun trackToGarage() {
        trackEventWithDesc("CarState/Main", "toGarage", "首页-进入车库")
    }

    /**
     * mapOf with Int and String values infers Map<String, Any>; the title argument is stored under
     * name.
     */
    fun trackAlbum(type: Int, id: Int, title: String) {
        val map = mapOf("type" to type, "id" to id, "name" to title)
        trackEvent("NiuBBS/album", "album", map)
    }

    fun trackChooseDeviceClick() {
        trackClickWithDesc("CarState/CarMessage", "choseDeviceClick", "点击选择设备")
    }

    /**
     * Sends the hotspot details as an event; time is System.currentTimeMillis() at the call, in
     * milliseconds.
     */
    fun trackHotspotReceive(ssid: String, pwd: String, errorCode: String, taskId: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", VehicleStore.getInstance().getSn())
        data.put("time", System.currentTimeMillis())
        data.put("ssid", ssid)
        // Only whether the password was empty ("0") or not ("1") is recorded, so the password text
        // itself never enters the map.
        data.put("pwd", if (pwd.isEmpty()) "0" else "1")
        data.put("errorCode", errorCode)
        data.put("taskId", taskId)
        trackEvent("screen/hotsPotReceive", "hotsPotReceive", data)
    }


    fun trackAuthLater() {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "擦肩-权限卡片点击暂不开启")
        map.put("userid", LoginStore.getInstance().getUid())
        trackEvent("PassBy", "authLater", map)
    }

    /**
     * Open-type counterpart of the desc helpers; its callers in this object pass an empty event
     * name, so the page path alone identifies the record.
     */
    fun trackOpenWithDesc(url: String, eventName: String, desc: String) {
        val map = mutableMapOf("desc" to desc)
        trackOpen(url, eventName, map)
    }

    /**
     * Passes an empty event name, so the agree value under NiuTeam/LocationPermission is the only
     * distinction; trackShareLocation follows the same pattern.
     */
    fun trackLocationPermission(agree: String) {
        val map = ArrayMap<String, Any?>()
        map.put("agree", agree)
        trackEvent("NiuTeam/LocationPermission", "", map)
    }

    fun trackMineIntegral() {
        trackEventWithDesc("Mine", "integral", "")
    }

    /**
     * Click on NiuBBS/recommend with the album's Int id and name; trackRecommendTopic has the same
     * shape with event topic.
     */
    fun trackRecommendAlbum(id: Int, name: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("name", name)
        trackClick("NiuBBS/recommend", "album", map)
    }

    fun trackClearCacheClick() {
        trackClickWithDesc("Setting", "clearCacheClick", "点击清除缓存")
    }

    /**
     * result uses 1/0, tryCount stays the caller's string, and msg is added only when it has
     * content, which also drops a null msg.
     */
    fun trackHtProtectInit(result: Boolean, tryCount: String, msg: String?) {
        val data = ArrayMap<String, Any?>()
        data.put("result", if (result) "1" else "0")
        data.put("tryCount", tryCount)
        if (!TextUtils.isEmpty(msg)) {
            data.put("msg", msg)
        }
        trackEvent("ApiEvent", "htProtectInit", data)
    }


    fun trackCardAuthOpen() {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "擦肩-权限卡片点击授权")
        map.put("userid", LoginStore.getInstance().getUid())
        trackEvent("PassBy", "cardAuthOpen", map)
    }


    /**
     * The third route into dispatchEvent, with type open; trackAchievementDetail and
     * trackAchievementMain call it directly with their own maps.
     */
    fun trackOpen(url: String, eventName: String, params: Map<String, Any?>) {
        var json = JsonUtils2.toJSONString(params)
        dispatchEvent("open", url, eventName, json)
    }


    /**
     * Event on NiuTeam/NewDestination with the caller's action string under the key action.
     */
    fun trackNewDestinationAction(teamId: String, action: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("action", action)
        trackEvent("NiuTeam/NewDestination", "action", map)
    }


    fun trackToMessage() {
        trackEventWithDesc("Mine", "toMessage", "进入收件箱")
    }

    /**
     * Click with a fixed desc for switching city.
     */
    fun trackCitySwitch() {
        trackClickWithDesc("NiuBBS/citySwitch", "citySwitch", "同城-切换城市")
    }

    fun trackPrivacyPolicyClick() {
        trackClickWithDesc("About", "clickPrivacyPolicy", "关于-点击隐私政策")
    }

    /**
     * 设置用户信息
     */
    fun setupUserTracking(context: Context) {
        // Starts FirebaseHelper's background initialization before giving it the user id; neither
        // call goes through the licence check.
        val firebaseHelper = FirebaseHelper.instance
        firebaseHelper.initializeInBackground(context)
        // The uid from LoginStore is passed without the isLoggedIn check that refreshSession
        // makes.
        firebaseHelper.setUserId(context,LoginStore.getInstance().getUid())

    }


    /**
     * PassBy event for the permission being turned on, with the uid under userid.
     */
    fun trackAuthOpen() {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "擦肩-权限打开")
        data.put("userid", LoginStore.getInstance().getUid())
        trackEvent("PassBy", "authOpen", data)
    }

    fun trackNewDestinationShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/NewDestination", "show", map)
    }

    fun trackToNiuCover() {
        trackEventWithDesc("Mine", "toNiuCover", "进入牛油保")
    }

    fun trackArticleClick() {
        trackClickWithDesc("NiuBBS/article", "click", "首页+号点击发文章")
    }

    /**
     * Click on a car-state tip; tipsId is stored as id and the tip text as content.
     */
    fun trackCarStateTipsClick(sn: String, tipsId: String, content: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("id", tipsId)
        data.put("content", content)
        trackClick("CarState/Tips", "click", data)
    }

    fun initSessionTracking(context: Context) {
        // Forces refreshSession, so StatisticManager's user and device id are set again even when
        // a device id is already present.
        refreshSession(true)
    }

    fun trackVehicleManualRead(duration: Long, url: String) {
        // duration is turned into its decimal string, so the map has only String values and is
        // accepted by trackEvent as a Map<String, Any?>.
        val map = mutableMapOf(
                "desc" to "阅读车辆说明书",
                "duration" to duration.toString(),
                "url" to url
        )
        trackEvent("VehicleManual", "read", map)
    }

    fun trackServiceRecordClick() {
        trackClickWithDesc("Mine", "serviceRecordClick", "点击服务记录")
    }

    fun trackRidingDestinationClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "clickDestination", map)
    }

    fun trackToOnlineService() {
        trackEventWithDesc("Mine", "toOnlineService", "进入在线客服")
    }


    fun trackUserAgreementClick() {
        trackClickWithDesc("About", "clickUserAgreement", "关于-点击用户协议")
    }

    /**
     * Manual-input counterpart of trackScanBindFail under InputBind, with the reason argument
     * stored under reason.
     */
    fun trackInputBindFail(code: String, reason: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定失败类型统计")
        data.put("code", code)
        data.put("reason", reason)
        trackEvent("InputBind", "bindFail", data)
    }

    fun trackPeripheryBindClick() {
        trackClickWithDesc("PeripheryMain", "peripheryBindClick", "点击绑定设备")
    }

    fun trackCarServiceRecordClick(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackClick("CarState/Main", "serviceRecordClick", map)
    }


    fun trackEndRidingClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "clickEndRiding", map)
    }

    fun trackPocketShow() {
        trackEventWithDesc("Mine", "pocket", "")
    }

    /**
     * Banner click with the Int id and the banner's url under NiuBBS/recommend.
     */
    fun trackRecommendBanner(id: Int, url: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("url", url)
        trackClick("NiuBBS/recommend", "banner", map)
    }

    fun trackUserPrivacyPolicyClick() {
        trackClickWithDesc("About", "clickUserPrivacyPolicy", "关于-点击用户隐私协议")
    }

    /**
     * Same fields as trackScanBindSuccess but under InputBind; trackInputBindResult forwards here
     * with a null deviceType turned into "".
     */
    fun trackInputBindSuccess(master: Boolean, first: Boolean, deviceType: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定成功统计")
        data.put("isMaster", if (master) "1" else "0")
        data.put("isFirst", if (first) "1" else "0")
        data.put("sku", deviceType)
        trackEvent("InputBind", "bindSuccess", data)
    }

    fun trackPeripheryCardClick() {
        trackClickWithDesc("PeripheryMain", "peripheryCardClick", "点击卡片")
    }

    fun trackServiceStoreClick() {
        trackClickWithDesc("Mine", "serviceStoreClick", "点击服务网点")
    }

    fun trackRidingMemberClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "clickMember", map)
    }

    fun trackToRepairOnline() {
        trackEventWithDesc("Mine", "toRepairOnline", "进入在线报修")
    }

    fun trackRecommendTopic(id: Int, name: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("name", name)
        trackClick("NiuBBS/recommend", "topic", map)
    }

    /**
     * Sends the caller's map unchanged, so the keys the caller chose become the parameters of the
     * connectResult event.
     */
    fun trackNaviConnectResult(params: Map<String, Any?>) {
        trackEvent("screen/navi", "connectResult", params)
    }


    fun trackLanguageClick() {
        trackClickWithDesc("Setting", "languageClick", "点击语言")
    }

    fun trackPeripheryClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击智能周边")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "peripheryClick", map)
    }

    /**
     * The caller's desc replaces a fixed one, and the scanned qrCode text is stored in full with
     * the sn.
     */
    fun trackInvalidQrCode(desc: String, qrCode: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", desc)
        data.put("qrCode", qrCode)
        data.put("sn", sn)
        trackEvent("NiuService/serviceStore", "invalidQrCode", data)
    }

    fun trackMsgBubbleClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "clickMsgBubble", map)
    }

    fun trackToScanQrCode() {
        trackEventWithDesc("Mine", "toScanQrCode", "进入扫码页")
    }

    /**
     * Stores both the target user and the current uid from LoginStore under userId.
     */
    fun trackRecommendUserClick(targetUserId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("targetUserId", targetUserId)
        map.put("userId", LoginStore.getInstance().getUid())
        trackClick("NiuBBS/recommend", "user", map)
    }

    fun trackActivityCreate() {
        val map = ArrayMap<String, Any?>()
        map.put("userId", LoginStore.getInstance().getUid())
        trackClick("NiuBBS/activity", "create", map)
    }

    fun trackLanguageSaveClick() {
        trackClickWithDesc("Setting/LanguageSetting", "saveClick", "点击保存")
    }

    /**
     * src stays an Int while file size and format arrive as strings; code and msg are put even
     * when empty, unlike trackWallpaperSet which drops empty ones.
     */
    fun trackSoundAdd(sn: String, src: Int, fileSize: String, fileFormat: String, code: String, msg: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("src", src)
        data.put("fileSize", fileSize)
        data.put("fileFormat", fileFormat)
        data.put("code", code)
        data.put("msg", msg)
        trackEvent("PersonalizedSound", "add", data)
    }


    fun trackSettingClick() {
        trackClickWithDesc("Mine", "settingClick", "点击设置")
    }

    fun trackNaviBtnClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "clickNaviBtn", map)
    }

    fun trackToTrackDetail() {
        trackEventWithDesc("CarTrackList", "toTrackDetail", "")
    }

    /**
     * duration stays an Int in the map.
     */
    fun trackBbsDuration(duration: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("duration", duration)
        trackEvent("NiuBBS", "duration", map)
    }


    fun trackGroupCreate() {
        val map = ArrayMap<String, Any?>()
        map.put("userId", LoginStore.getInstance().getUid())
        trackClick("NiuBBS/group", "create", map)
    }


    fun trackLightingSettingShow(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackEvent("lightingIlluminationSetting", "show", data)
    }

    /**
     * Same layout as trackSoundAdd but with mode and id instead of file size and format.
     */
    fun trackSoundDelete(sn: String, mode: Int, src: Int, id: String, code: String, msg: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("mode", mode)
        data.put("src", src)
        data.put("id", id)
        data.put("code", code)
        data.put("msg", msg)
        trackEvent("PersonalizedSound", "delete", data)
    }

    fun trackCarStateTipsShow(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackEvent("CarState/Tips", "show", data)
    }

    fun trackRidingMapOperate(teamId: String, operate: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("operate", operate)
        trackEvent("NiuTeam/Riding", "mapOperate", map)
    }

    fun trackToTutorial() {
        trackEventWithDesc("Mine", "toTutorial", "进入使用指南")
    }

    /**
     * An empty ArrayMap serializes to no parameters, so the page NiuBBS/darft and the event list
     * alone identify the record.
     */
    fun trackDraftList() {
        trackClick("NiuBBS/darft", "list", ArrayMap())
    }

    /**
     * The record's action is the constant "1", and the Boolean argument goes to channel as "1" or
     * "0".
     */
    fun trackCushionSwitch(sku: String, sn: String, action: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-坐垫开/关")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", "1")
        map.put("channel", if (action) "1" else "0")
        trackClick("CarState/Main", "cushionSwitch", map)
    }

    /**
     * type is stored under startBy as its decimal string, so 2 becomes "2".
     */
    fun trackLinkRidingStart(sn: String, type: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("startBy", type.toString())
        trackClick("LinkRiding/track", "start", map)
    }

    /**
     * The type argument is stored under the key mode, next to src as an Int and the id, code and
     * msg strings.
     */
    fun trackSoundSetting(sn: String, type: String, src: Int, id: String, code: String, msg: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("mode", type)
        data.put("src", src)
        data.put("id", id)
        data.put("code", code)
        data.put("msg", msg)
        trackEvent("PersonalizedSound", "setting", data)
    }

    /**
     * Sign-up click with the current uid and the Int activityId.
     */
    fun trackActivitySignUp(id: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("userId", LoginStore.getInstance().getUid())
        map.put("activityId", id)
        trackClick("NiuBBS/activity", "signUp", map)
    }

    fun trackRidingNavi(teamId: String, projection: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("projection", projection)
        trackEvent("NiuTeam/Riding", "navi", map)
    }

    fun trackToUserZone() {
        trackEventWithDesc("Mine", "toUserZone", "进入个人主页")
    }

    fun trackMessageBoxShow() {
        trackClick("NiuBBS/main", "messageBox", ArrayMap())
    }


    /**
     * channel is "1" when isSecondChannel is true and "0" otherwise; action is the constant "1" as
     * in trackCushionSwitch.
     */
    fun trackCushionSwitchResult(sku: String, sn: String, success: Boolean, isSecondChannel: Boolean, failCode: String = "", failMsg: String = "") {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-坐垫开/关结果")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", "1")
        map.put("result", if (success) "1" else "0")
        map.put("channel", if (isSecondChannel) "1" else "0")
        // failCode and failMsg are added only on failure and default to "", so a failing call
        // without them still records both keys with empty values, and a successful call has
        // neither.
        if (!success) {
            map.put("failCode", failCode)
            map.put("failMsg", failMsg)
        }
        trackEvent("CarState/Main", "cushionSwitchResult", map)
    }

    /**
     * All three numbers are stored as strings: type as stopBy, time as duration, and balance as
     * phoneBatConsume via Float.toString, so 12.5f becomes "12.5".
     */
    fun trackLinkRidingStop(sn: String, type: Int, time: Long, balance: Float) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("stopBy", type.toString())
        map.put("duration", time.toString())
        map.put("phoneBatConsume", balance.toString())
        trackClick("LinkRiding/track", "stop", map)
    }

    /**
     * hasPhoneNum is "1" or "0", sent as a click on UserInfo; trackEmailClick does the same for
     * the email row.
     */
    fun trackPhoneClick(hasPhone: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "个人信息页-手机号码被点击")
        map.put("hasPhoneNum", if (hasPhone) "1" else "0")
        trackClick("UserInfo", "phoneClick", map)
    }


    fun trackSmartCheckClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击智能体检")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "smartCheckClick", map)
    }

    fun trackNaviLockScreen(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "naviLockScreen", map)
    }

    /**
     * The caller picks the event name; id and content are stored for every topic event under
     * NiuBBS/topic.
     */
    fun trackTopicEvent(eventName: String, id: Int, content: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("content", content)
        trackClick("NiuBBS/topic", eventName, map)
    }

    fun trackBbsMore() {
        trackClick("NiuBBS/main", "more", ArrayMap())
    }

    // 调试信息记录
    fun logDebug(msg: String) {
        // Returns before reaching FirebaseHelper when the licence is not agreed, the same check
        // dispatchEvent makes, so debug messages are dropped until then.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return
        }
        FirebaseHelper.instance.logMessage(msg)
    }

    fun trackPraiseApp(version: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "关于-给小牛好评")
        map.put("version", version)
        trackClick("About", "praiseApp", map)
    }

    fun trackSmartServiceClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击智能服务")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "smartServiceClick", map)
    }

    fun trackRidingPat(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Riding", "pat", map)
    }

    fun trackTopicShareResult(id: Int, content: String, result: Boolean, platform: String) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("content", content)
        map.put("result", if (result) "1" else "2")
        map.put("platform", platform)
        trackClick("NiuBBS/topic", "shareResult", map)
    }

    fun trackBbsScan() {
        trackClick("NiuBBS/main", "scan", ArrayMap())
    }

    fun trackCyclingDataShow() {
        trackEventWithDesc("cyclingData", "show", "")
    }

    fun logError(e: Throwable) {
        // The throwable goes to FirebaseHelper.recordException only after the licence check
        // passes; otherwise it is dropped without any record here.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return
        }
        FirebaseHelper.instance.recordException(e)
    }

    fun initErrorReporting(context: Context) {
        // Delegates straight to FirebaseHelper.disableCollection with the context and does no
        // checks of its own.
        FirebaseHelper.instance.disableCollection(context)
    }


    fun trackSolutionOfProblem(problem: String, solution: String) {
        // A trailing comma is allowed in Kotlin argument lists; the map holds only strings.
        val map = mutableMapOf(
                "desc" to "查看问题解决办法",
                "problem" to problem,
                "solution" to solution,
        )
        trackEvent("SelfCheck", "solutionOfProblem", map)
    }

    fun trackQuickMsgClear(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Riding", "quickMsgClear", map)
    }

    /**
     * Both parameters are nullable and put in as given, so a null sn or trackId reaches JsonUtils2
     * as a null value rather than being left out; omitted arguments default to "".
     */
    fun shareTrackDetail(sn: String? = "", trackId: String? = "") {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("trackId", trackId)
        trackClick("track/detail", "share", map)
    }

    /**
     * action and channel are each encoded "1"/"0"; trackAccSwitchResult adds result and, on
     * failure only, the fail fields.
     */
    fun trackAccSwitch(sku: String, sn: String, action: Boolean, channel: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-开关电门")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        map.put("channel", if (channel) "1" else "0")
        trackClick("CarState/Main", "accSwitch", map)
    }

    fun trackBbsSearch() {
        trackClick("NiuBBS/main", "search", ArrayMap())
    }


    fun trackCyclingRecordClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击骑行统计")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "cyclingRecordClick", map)
    }

    fun trackLogoutClick() {
        trackEventWithDesc("Setting", "logout", "退出登录")
    }

    fun trackPushSettingClick() {
        trackClickWithDesc("Setting", "pushSettingClick", "点击推送设置")
    }

    fun trackSoundEffectsSettingShow(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackEvent("soundEffectsSetting", "show", data)
    }

    fun trackQuickMsgShow(teamId: String, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("msg", msg)
        trackEvent("NiuTeam/Riding", "quickMsgShow", map)
    }


    /**
     * Example: action=true, result=false, channel=false with no fail arguments gives action "1",
     * result "0", channel "0", failCode "" and failMsg "".
     */
    fun trackAccSwitchResult(sku: String, sn: String, action: Boolean, result: Boolean, channel: Boolean, failCode: String = "", failMsg: String = "") {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-开关电门结果")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        map.put("result", if (result) "1" else "0")
        map.put("channel", if (channel) "1" else "0")
        if (!result) {
            map.put("failCode", failCode)
            map.put("failMsg", failMsg)
        }
        trackEvent("CarState/Main", "accSwitchResult", map)
    }

    /**
     * clickType keeps the Int argument, type is fixed to the empty string, and the mixed values
     * make this a Map<String, Any>.
     */
    fun trackRecommendTypeClick(type: Int) {
        val data = mapOf(
                "clickType" to type,
                "type" to "",
                "desc" to "首页推荐按钮点击",
        )
        trackClick("NiuBBS/main/recommend", "typeClick", data)
    }

    fun trackDraftOperate(id: Long, articleType: Int, operate: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", articleType)
        map.put("operate", operate)
        trackClick("NiuBBS/darft", "operate", map)
    }

    fun trackLoseHistoryClick() {
        trackClickWithDesc("LoseReport", "loseHistoryClick", "失窃上报-点击上报历史")
    }

    /**
     * Exposure event for a Q&A card on the main page; trackQaCardExposureUserInfo is the same with
     * event userInfo.
     */
    fun trackQaCardExposureMain(id: Int) {
        val data = ArrayMap<String, Any?>()
        data.put("cardId", id)
        data.put("desc", "首页-问答卡片曝光")
        trackEvent("NiuBBS/qa/exposure", "main", data)
    }

    /**
     * Click on screen/navi with the sn read from VehicleStore at call time.
     */
    fun trackStartNavigationClick() {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        trackClick("screen/navi", "startNavigationClick", map)
    }

    fun trackRidingShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Riding", "show", map)
    }


    fun trackCounter(sec: Int = 3) {
        // Returns before any upload request when the licence is not agreed.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return
        }
        // sec defaults to 3 and is handed to StatisticManager.tryUpload unchanged; what the number
        // governs is decided there.
        StatisticManager.instance.tryUpload(sec)
    }

    fun trackContentCardExposure(id: Int, type: Int) {
        // The type argument is stored under source, while the key type is fixed to "0".
        val data = mapOf(
                "cardId" to id,
                "type" to "0",
                "source" to type,
                "desc" to "内容卡片曝光",
        )
        trackClick("NiuBBS/main/cardExposure", "cardExposure", data)
    }


    fun trackDashboardSettingShow(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("dashboardSetting", "show", map)
    }

    fun trackLoseReportClick() {
        trackClickWithDesc("Mine", "loseReportClick", "点击失窃上报")
    }

    fun trackQaCardExposureUserInfo(id: Int) {
        val data = ArrayMap<String, Any?>()
        data.put("cardId", id)
        data.put("desc", "个人主页-问答卡片曝光")
        trackEvent("NiuBBS/qa/exposure", "userInfo", data)
    }

    fun trackRegisterPageOpen() {
        trackOpenWithDesc("Register", "", "打开注册页")
    }

    fun trackTeamClickScan() {
        trackClickWithDesc("NiuTeam/Main", "clickScan", "")
    }

    /**
     * Uses a HashMap instead of an ArrayMap; both satisfy Map<String, Any?>, and the record is an
     * open with an empty event name.
     */
    fun trackAchievementDetail(id: String, name: String) {
        val data = HashMap<String, Any?>()
        data.put("desc", "成就-详情")
        data.put("id", id)
        data.put("name", name)
        trackOpen("Achievement/Detail", "", data)
    }

    fun trackBbsRecommendMore(title: String) {
        val data = ArrayMap<String, Any?>()
        data.put("type", title)
        data.put("desc", "推荐-浏览更多点击")
        trackClick("NiuBBS/main", "recommendMore", data)
    }

    /**
     * src stays an Int in the map.
     */
    fun trackWallpaperSet(sn: String, src: Int, success: Boolean, errorCode: String = "", errorMsg: String = "") {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("src", src)
        // Success records code "0" and no msg; failure adds code and msg only when they have
        // content, so trackWallpaperSet(sn, 1, false) sends just sn and src.
        if (success) {
            data.put("code", "0")
        } else {
            if (!TextUtils.isEmpty(errorCode)) {
                data.put("code", errorCode)
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                data.put("msg", errorMsg)
            }
        }
        trackEvent("dbWallpaper", "set", data)
    }

    fun trackCarLoseReportClick(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        trackClick("CarState/Main", "loseReportClick", data)
    }

    fun trackQaCategorySwitch() {
        trackClickWithDesc("NiuBBS/qa/main", "categorySwitch", "切换分类点击")
    }


    /**
     * Uses the snake_case keys story_id and story_name, as the StoryDialog events do.
     */
    fun trackStoryClick(storyId: String, storyName: String) {
        val map = ArrayMap<String, Any?>()
        map.put("story_id", storyId)
        map.put("story_name", storyName)
        trackClick("CarState/Main", "storyClick", map)
    }

    /**
     * result becomes success "1" or "0", and the scanned text is stored in full under qr.
     */
    fun trackScanRecognize(result: Boolean, qr: String) {
        val map = ArrayMap<String, Any?>()
        map.put("success", if (result) "1" else "0")
        map.put("qr", qr)
        trackEvent("NiuTeam/Scan", "recognize", map)
    }

    fun trackUnbindClick() {
        trackClickWithDesc("DeviceManager", "unbindClick", "点击解绑")
    }

    /**
     * Click on Achievement with desc, id and name in a HashMap.
     */
    fun trackAchievementLeaveMsg(id: String, name: String) {
        val data = HashMap<String, Any?>()
        data.put("desc", "点击留言")
        data.put("id", id)
        data.put("name", name)
        trackClick("Achievement", "ClickLeaveMsg", data)
    }

    fun trackBbsQuickEntry(title: String, router: String) {
        val data = ArrayMap<String, Any?>()
        data.put("type", title)
        data.put("url", router)
        trackClick("NiuBBS/main", "quickEn", data)
    }

    fun trackMallClick() {
        trackClickWithDesc("Main", "mallClick", "点击商城")
    }

    fun trackQaCustomerClient() {
        trackClickWithDesc("NiuBBS/qa/main", "customerClient", "在线客服点击")
    }

    /**
     * The StoryDialog events (Close, Like, Open, Share, ShareResult) each fix dialog_box_type to
     * "4".
     */
    fun trackStoryDialogClose(storyId: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "关闭")
        data.put("story_id", storyId)
        data.put("dialog_box_type", "4")
        trackEvent("StoryDialog", "Close", data)
    }

    fun trackScanShow() {
        trackEventWithDesc("NiuTeam/Scan", "show", "")
    }

    fun trackUnbindDialogChooseUnbind() {
        trackEventWithDesc("DeviceManager", "unbindDialogChooseUnbind", "解绑弹窗选择解绑")
    }

    /**
     * list is typed Any and stored as is under msgList; its JSON form depends on how JsonUtils2
     * serializes that object.
     */
    fun trackSendLeaveMsg(list: Any) {
        val data = HashMap<String, Any?>()
        data.put("desc", "用户留言")
        data.put("msgList", list)
        trackEvent("Achievement", "SendLeaveMsg", data)
    }

    fun trackBbsTab(id: Int, name: String) {
        val data = ArrayMap<String, Any?>()
        data.put("id", id)
        data.put("name", name)
        trackClick("NiuBBS/main", "tab", data)

    }

    /**
     * The caller's desc is appended after a fixed prefix and hyphen through the string template,
     * and type goes through getSurveyType, so only "1" selects the purchase value.
     */
    fun trackDialogFillOut(type: String, sn: String, desc: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车况首页弹窗弹出-${desc}")
        data.put("sn", sn)
        data.put("dialog_box_type", getSurveyType(type))
        trackEvent("DialogBoxAlert", "FillOut", data)
    }

    fun shareMessageService(url: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "消息中心-服务分享")
        data.put("url", url)
        trackClick("Message/Service", "share", data)
    }

    /**
     * isLike is stored as action "1" or "0".
     */
    fun trackStoryLike(storyId: String, isLike: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "点赞")
        data.put("story_id", storyId)
        data.put("dialog_box_type", "4")
        data.put("action", if (isLike) "1" else "0")
        trackEvent("StoryDialog", "Like", data)
    }

    fun trackClearChatClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Setting", "clickClearChat", map)
    }

    /**
     * The local named eventName is passed as trackClickWithDesc's url argument, so isMain picks
     * the page ("Main" or "About") while the event name is fixed to update.
     */
    fun trackAppUpdateDialog(isMain: Boolean) {
        val eventName = if (isMain) "Main" else "About"
        trackClickWithDesc(eventName, "update", "app更新弹窗-更新")
    }

    fun trackAchievementMain(isSelf: Boolean) {
        // self is put as the Int 1 or 0 rather than a string, unlike most flags in this object.
        val data = HashMap<String, Any?>()
        data.put("self", if (isSelf) 1 else 0)
        trackOpen("Achievement/Main", "", data)
    }

    fun trackBetaCarTuningShow(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("betaCarTuning", "show", map)
    }

    fun trackDialogNoLongerRemind(type: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车况首页弹窗弹出-不再提醒")
        data.put("sn", sn)
        data.put("dialog_box_type", getSurveyType(type))
        trackEvent("DialogBoxAlert", "NoLongerRemind", data)
    }

    fun trackMineAdClick(title: String) {
        val data = HashMap<String, Any?>()
        data.put("desc", "我的-点击广告")
        data.put("title", title)
        trackClick("Mine", "adClick", data)
    }

    fun trackQaCategoryLabel(title: String) {
        val data = mutableMapOf(
                "label" to title,
                "desc" to "分类标签点击",
        )
        trackClick("NiuBBS/qa/main", "categoryLabel", data)
    }

    fun trackStoryDialogOpen(storyId: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "展现")
        data.put("story_id", storyId)
        data.put("dialog_box_type", "4")
        trackEvent("StoryDialog", "Open", data)
    }

    fun trackTeamClickInvite(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Setting", "clickInvite", map)
    }

    fun trackUpdateAvatarClick() {
        trackClickWithDesc("UserInfo", "updateAvatarClick", "个人信息页-点击更新头像")
    }

    fun trackAchievementShareChannel(type: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "点击分享渠道")
        data.put("type", type)
        trackClick("Achievement", "ClickShareChannel", data)
    }

    fun trackBindActiveFail(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定激活失败")
        data.put("sn", sn)
        trackEvent("BindActive", "bindActiveFail", data)
    }

    /**
     * Open event for the car-state dialog; trackDialogFillOut and trackDialogNoLongerRemind add
     * the other outcomes with the same dialog_box_type mapping.
     */
    fun trackDialogOpen(type: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车况首页弹窗弹出")
        data.put("sn", sn)
        data.put("dialog_box_type", getSurveyType(type))
        trackEvent("DialogBoxAlert", "Open", data)
    }

    fun trackMineClick() {
        trackClickWithDesc("Main", "mineClick", "点击我的")
    }

    fun trackQaMainAsk() {
        createQa("main", "主页牛油提问点击")
    }

    /**
     * Private helper for trackQaMainAsk and trackQaMoreAsk; the type argument becomes source, so
     * the two callers differ only by "main" or "more" and their desc.
     */
    private fun createQa(type: String, title: String) {
        val data = mutableMapOf(
                "source" to type,
                "desc" to title,
        )
        trackClick("NiuBBS/qa/main", "createQa", data)
    }

    fun trackStoryShare(storyId: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "分享")
        data.put("story_id", storyId)
        data.put("dialog_box_type", "4")
        trackEvent("StoryDialog", "Share", data)
    }

    fun trackTeamSettingMemberClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Setting", "clickMember", map)
    }


    /**
     * Event on BindSetting; the code passed in is stored as a label rather than as the code
     * itself.
     */
    fun trackBindSettingUpdate(result: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "修改绑定设置")

        // "1" and "2" each get their own label and any other string, including "" or "0", falls to
        // the else label, so "3" is recorded the same as "0".
        data.put("result", when (result) {
            "1" -> "允许"
            "2" -> "验证"
            else -> "禁止"
        })

        trackEvent("BindSetting", "updateBindSetting", data)
    }

    fun trackAchievementShare(id: String, name: String) {
        val data = HashMap<String, Any?>()
        data.put("desc", "点击分享成就")
        data.put("id", id)
        data.put("name", name)
        trackClick("Achievement", "ClickShare", data)
    }

    /**
     * Same fields as the scan and input bind successes but under BindActive; trackActiveBindResult
     * uses the different page ActiveBind.
     */
    fun trackBindActiveSuccess(master: Boolean, first: Boolean, deviceType: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定激活成功")
        data.put("isMaster", if (master) "1" else "0")
        data.put("isFirst", if (first) "1" else "0")
        data.put("sku", deviceType)
        trackEvent("BindActive", "bindActiveSuccess", data)
    }

    fun trackCarUnbind(sku: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "车辆解绑统计")
        data.put("sku", sku)
        data.put("sn", sn)
        trackEvent("DeviceManager", "doUnbind", data)
    }

    /**
     * Event on screen/navi with the sn from VehicleStore and the caller's type.
     */
    fun trackNavIngStateClick(type: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        map.put("type", type)
        trackEvent("screen/navi", "navIngStateClick", map)
    }

    fun trackQaMoreAsk() {
        createQa("more", "+号牛油提问点击")
    }

    fun trackStoryShareResult(storyId: String, result: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "分享结果")
        data.put("story_id", storyId)
        data.put("dialog_box_type", "4")
        data.put("result", if (result) "1" else "0")
        trackEvent("StoryDialog", "ShareResult", data)
    }

    fun trackTeamClickMoreMember(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Setting", "clickMoreMember", map)
    }

    fun trackUpdateDeviceName() {
        trackEventWithDesc("UpdateDeviceName", "updateDeviceName", "修改设备名字")
    }

    /**
     * duration stays an Int and badgeId is stored under id.
     */
    fun trackAchievementVideoDuration(duration: Int, badgeId: String, name: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "视频播放时长")
        data.put("duration", duration)
        data.put("id", badgeId)
        data.put("name", name)
        trackEvent("Achievement", "VideoDuration", data)
    }

    /**
     * reason stays an Int and reason2 defaults to ""; both are put in every call, so reason2 is
     * present even when empty.
     */
    fun trackOtaFail(sn: String, deviceType: String, curVer: String, softVer: String, reason: Int, reason2: String = "") {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("deviceType", deviceType)
        data.put("curVer", curVer)
        data.put("softVer", softVer)
        data.put("reason", reason)
        data.put("reason2", reason2)
        trackEvent("Ota/ble", "fail", data)
    }

    fun trackEditCardClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击编辑卡片")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "editCardClick", map)
    }

    /**
     * When extra is given the whole map is stored as one nested value under extra rather than
     * merged into the top level; with null the key is absent.
     */
    fun trackNetCfgResult(result: Boolean, type: String, extra: Map<String, Any?>? = null) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        map.put("result", if (result) "1" else "0")
        map.put("type", type)
        if (extra != null) {
            map.put("extra", extra)
        }
        trackEvent("netCfg", "result", map)
    }

    fun trackQaHotTab() {
        trackClickWithDesc("NiuBBS/qa/main", "hot", "热门Tab点击")
    }

    fun trackSwitchToDeviceManual() {
        trackEventWithDesc("TutorialMain", "switchToDeviceManual", "切换到车辆说明书")
    }

    fun trackTeamClickRename(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Setting", "clickRename", map)
    }

    /**
     * Gives the same uid to StatisticManager.setUserId and FirebaseHelper.setUserId without the
     * licence check; refreshSession instead sets uid and device id together through setUser.
     */
    fun onUserLogin(context: Context, uid: String) {
        StatisticManager.instance.setUserId(uid)

        val firebaseHelper = FirebaseHelper.instance
        firebaseHelper.setUserId(context, uid)
    }

    /**
     * Review result uses 1/2 and records both the target user and the current uid.
     */
    fun trackActivitySignUpReview(targetUserId: String, id: Int, result: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("targetUserId", targetUserId)
        map.put("userId", LoginStore.getInstance().getUid())
        map.put("activityId", id)
        map.put("result", if (result) "1" else "2")
        trackClick("NiuBBS/activity", "signUpReview", map)
    }

    fun trackEmailClick(hasEmail: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "个人信息页-邮箱被点击")
        map.put("hasEmail", if (hasEmail) "1" else "0")
        trackClick("UserInfo", "emailClick", map)
    }

    fun trackQaSearchClick() {
        trackClickWithDesc("NiuBBS/qa/main", "search", "搜索按钮点击")
    }

    fun trackSwitchToSelfCheck() {
        trackEventWithDesc("TutorialMain", "switchToSelfCheck", "切换到自检手册")
    }

    fun trackTeamNotice(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Setting", "notice", map)
    }


    fun trackUploadLostInfo(sku: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "失窃上报-统计车辆类型")
        data.put("sku", sku)
        trackEvent("LoseReport", "uploadLostInfo", data)
    }

    fun trackCarStateAdClick(aid: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "首页-点击广告")
        data.put("aid", aid)
        trackClick("CarState/Main", "adClick", data)
    }

    fun trackOtaSuccess(sn: String, deviceType: String, curVer: String, softVer: String, duration: Int) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("deviceType", deviceType)
        data.put("curVer", curVer)
        data.put("softVer", softVer)
        data.put("duration", duration)
        trackEvent("Ota/ble", "success", data)
    }

    fun trackErrorCodeClick() {
        trackClickWithDesc("Mine", "errorCodeClick", "进入故障代码")
    }

    fun trackNickNameClick() {
        trackClickWithDesc("UserInfo", "nickNameClick", "个人信息页-点击昵称")
    }

    fun trackQaNewResp() {
        trackClickWithDesc("NiuBBS/qa/main", "newResp", "最新回答Tabd点击")
    }

    fun trackSwitchToTeachVideo() {
        trackEventWithDesc("TutorialMain", "switchToTeachVideo", "切换到教学视频")
    }

    /**
     * msg is dropped when empty; trackTeamPwd, trackTeamQuit and trackTeamSetThemeSubmit apply the
     * same rule, while success is "1" or "0".
     */
    fun trackNoticePublish(teamId: String, result: Boolean, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("success", if (result) "1" else "0")
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg)
        }
        trackEvent("NiuTeam/Setting", "noticePublish", map)
    }

    /**
     * The caller picks the event name under NiuBBS/user; the target and current user ids are
     * always included.
     */
    fun trackUserEvent(eventName: String, targetUserId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("targetUserId", targetUserId)
        map.put("userId", LoginStore.getInstance().getUid())
        trackClick("NiuBBS/user", eventName, map)
    }

    fun trackAddEmailSuccess() {
        trackEventWithDesc("VerifyCode", "addEmailSuccess", "验证码验证页-添加邮箱成功")
    }

    /**
     * err_status keeps the Int value passed in.
     */
    fun trackBlePassiveDisconnect(sn: String, err_status: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("err_status", err_status)
        trackEvent("CarBleConnect", "blePassiveDisconnect", map)
    }

    fun trackExperienceClick() {
        trackClickWithDesc("CarState/Main", "experienceClick", "首页-点击体验模式")
    }

    fun trackNiuCareClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击Niu Care")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "niuCareClick", map)
    }

    fun trackQaNewReq() {
        trackClickWithDesc("NiuBBS/qa/main", "newReq", "最新提问Tab点击")
    }

    /**
     * type is fixed to "1" and the sn is read from VehicleStore at call time.
     */
    fun trackTcpDisconnect() {
        val data = ArrayMap<String, Any?>()
        data.put("sn", VehicleStore.getInstance().getSn())
        data.put("type", "1")
        trackEvent("screen/navi", "tcpDisconnect", data)
    }

    /**
     * All five team settings arrive as strings and are stored unchanged, including pwd as given by
     * the caller.
     */
    fun trackTeamParamState(teamId: String, memberCount: String, notice: String, theme: String, pwd: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("memberCount", memberCount)
        map.put("notice", notice)
        map.put("theme", theme)
        map.put("pwd", pwd)
        trackEvent("NiuTeam/Setting", "paramState", map)
    }

    /**
     * Records the event on Login/Register, a different page from trackRegisterSuccess's
     * Register/SetPwd; trackSignUpComplete forwards here.
     */
    fun trackUserRegisterSuccess(context: Context) {
        trackEventWithDesc("Login/Register", "UserRegisterSuccess", "用户注册成功")
    }

    fun trackAddPhoneSuccess() {
        trackEventWithDesc("VerifyCode", "addPhoneSuccess", "验证码验证页-添加手机号码成功")
    }


    /**
     * enable is "1" or "0", sent as an event on CarOperateEvent.
     */
    fun trackBluetoothEnable(sn: String, isEnable: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("enable", if (isEnable) "1" else "0")
        trackEvent("CarOperateEvent", "bluetoothEnable", data)
    }

    fun trackFamilyClick(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackClick("CarState/Main", "familyClick", map)
    }

    fun trackNiuCareMainOpen(context: Context) {
        val eventName = "NiuCare/Main"
        val desc = "NiuCare首页"
        trackOpenWithDesc(eventName, "", desc)
    }

    /**
     * Builds the parameters inline with mapOf, an Int id and a fixed desc.
     */
    fun trackQaDetail(id: Int) {
        trackClick("NiuBBS/qa/detail", "detail", mapOf("id" to id, "desc" to "问答详情页"))
    }

    /**
     * All values are strings, duration included, since the caller passes it already formatted.
     */
    fun trackTeachVideoDetails(videoid: String, videoname: String, duration: String) {
        val map = mutableMapOf(
                "desc" to "查看教学视频",
                "videoid" to videoid,
                "videoname" to videoname,
                "duration" to duration,
        )
        trackEvent("TeachVideo", "details", map)
    }

    /**
     * operate is stored as given, success as "1"/"0", and msg only when it has content.
     */
    fun trackTeamPwd(teamId: String, operate: String, success: Boolean, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("operate", operate)
        map.put("success", if (success) "1" else "0")
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg)
        }
        trackEvent("NiuTeam/Setting", "pwd", map)
    }

    fun trackUserShare() {
        val map = ArrayMap<String, Any?>()
        map.put("userId", LoginStore.getInstance().getUid())
        trackClick("NiuBBS/user", "share", map)
    }

    fun shareAeroRidingTrack(id: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "骑行历史详情页-分享")
        map.put("id", id)
        trackClick("AeroRidingTrackDetail", "share", map)
    }

    /**
     * 计算规划路线埋点
     */
    fun trackCalculateRoute(isOn: Boolean, result: Boolean, type: String? = "", licenseId: String = "", licenseType: String = "", navType: String = "") {
        // The sn is read from VehicleStore; the other values come from the arguments and the
        // checks below.
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        // code is "0" when isOn is true and "1" otherwise; auth is "1" for a true result and the
        // empty string for false.
        map.put("code", if (isOn) "0" else "1")
        map.put("auth", if (result) "1" else "")
        if (!TextUtils.isEmpty(type)) {
            map.put("msg", type)
        }
        if (!TextUtils.isEmpty(licenseId)) {
            map.put("licenseId", licenseId)
        }
        if (!TextUtils.isEmpty(licenseType)) {
            map.put("licenseType", licenseType)
        }
        if (!TextUtils.isEmpty(navType)) {
            map.put("navType", navType)
        }
        trackClick("Go", "calculateRoute", map)
    }

    fun refreshSession(force: Boolean = false) {
        // Without force it returns once StatisticManager has a non-empty device id, so unforced
        // calls change nothing after the first successful setup.
        if (!force && StatisticManager.instance.getDeviceId().isNotEmpty()) {
            return
        }
        // uid is "" when LoginStore reports the user as logged out; the device id comes from
        // AppSettingsStore.getRandomId() and both go to setUser together.
        val uid = if (LoginStore.getInstance().isLoggedIn()) LoginStore.getInstance().getUid() else ""
        val deviceId = AppSettingsStore.getRandomId()
        StatisticManager.instance.setUser(uid, deviceId)
    }

    /**
     * isUpdate picks type "Update" or "Create"; trackNiuCareReservation and
     * trackNiuCareReservationSuccess differ only in path, desc and event name.
     */
    fun trackNiuCareReservationFail(context: Context, isUpdate: Boolean) {
        val eventName = "NiuCare/ReservationFail"
        val desc = "NiuCare预约失败"
        val data = HashMap<String, Any?>()
        data["desc"] = desc
        data["type"] = (if (isUpdate) "Update" else "Create")
        trackEvent(eventName, "NiuCareReservationFail", data)
    }

    /**
     * duration stays an Int next to the category label and a fixed desc.
     */
    fun trackQaDuration(duration: Int, categoryLabel: String) {
        val data = ArrayMap<String, Any?>()
        data.put("duration", duration)
        data.put("categoryLabel", categoryLabel)
        data.put("desc", "牛油问答停留时长")
        trackEvent("NiuBBS/qa/main", "duration", data)
    }

    fun trackChatInputBoxClick(teamId: String, scene: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("scene", scene)
        trackClick("NiuTeam/Chat", "clickInputBox", map)
    }

    fun trackTeamQrShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Setting", "qrShow", map)
    }

    /**
     * Event on vivoDigitalKey with the sn from VehicleStore and the caller's method and result
     * code.
     */
    fun trackVivoAidlService(method: String, resultCode: String, errorMsg: String? = null) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        map.put("method", method)
        map.put("resultCode", resultCode)
        // errorMsg is added whenever it is non-null, so an empty string is still recorded, unlike
        // the TextUtils.isEmpty checks elsewhere that drop empty values.
        errorMsg?.let {
            map.put("errorMsg", it)
        }
        trackEvent("vivoDigitalKey", "aidlService", map)
    }

    fun trackAlarmSoundSwitch(sku: String, sn: String, action: Boolean, channel: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-报警音开/关")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        map.put("channel", if (channel) "1" else "0")
        trackClick("CarState/Main", "alarmSoundSwitch", map)
    }

    fun trackNiuCareReservation(context: Context, isUpdate: Boolean) {
        val eventName = "NiuCare/Reservation"
        val desc = "NiuCare预约"
        val data = HashMap<String, Any?>()
        data["desc"] = desc
        data["type"] = (if (isUpdate) "Update" else "Create")
        trackEvent(eventName, "NiuCareReservation", data)

    }

    fun trackQaHome() {
        trackClickWithDesc("NiuBBS/qa/main", "home", "进入牛油问答首页")
    }

    fun trackChatInputBoxExt(teamId: String, scene: String, ext: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("scene", scene)
        map.put("ext", ext)
        trackClick("NiuTeam/Chat", "clickInputBoxExt", map)
    }

    /**
     * Same optional-msg rule as trackNoticePublish, with the caller's operate string.
     */
    fun trackTeamQuit(teamId: String, operate: String, success: Boolean, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("operate", operate)
        map.put("success", if (success) "1" else "0")
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg)
        }
        trackEvent("NiuTeam/Setting", "quit", map)
    }

    /**
     * Same layout as trackAccSwitchResult: flags as "1"/"0", fail fields only when result is
     * false.
     */
    fun trackAlarmSoundSwitchResult(sku: String, sn: String, action: Boolean, result: Boolean, channel: Boolean, failCode: String = "", failMsg: String = "") {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-报警音开/关结果")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        map.put("result", if (result) "1" else "0")
        map.put("channel", if (channel) "1" else "0")
        if (!result) {
            map.put("failCode", failCode)
            map.put("failMsg", failMsg)
        }
        trackEvent("CarState/Main", "alarmSoundSwitchResult", map)
    }

    /**
     * action is fixed to "1" and channel is "1" or "0" from the Boolean.
     */
    fun trackCallCarClick(sku: String, sn: String, channel: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-寻车")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", "1")
        map.put("channel", if (channel) "1" else "0")
        trackClick("CarState/Main", "callCar", map)
    }

    /**
     * action is "1" or "0" from the Boolean; there is no channel for this switch.
     */
    fun trackFortificationSwitch(sku: String, sn: String, action: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-设防/解防")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        trackClick("CarState/Main", "fortificationSwitch", map)
    }

    fun trackNiuCareReservationSuccess(context: Context, isUpdate: Boolean) {
        val eventName = "NiuCare/ReservationSuccess"
        val desc = "NiuCare预约成功"
        val data = HashMap<String, Any?>()
        data["desc"] = desc
        data["type"] = (if (isUpdate) "Update" else "Create")
        trackEvent(eventName, "NiuCareReservationSuccess", data)

    }

    fun trackQaSearchKeyword(keyword: String) {
        val data = ArrayMap<String, Any?>()
        data.put("searchText", keyword)
        data.put("desc", "问答搜索")
        trackEvent("NiuBBS/qa/search", "search", data)
    }

    fun trackChatQuickMsg(teamId: String, scene: String, operate: String, msg: String?=null) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("scene", scene)
        map.put("operate", operate)
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg)
        }
        trackClick("NiuTeam/Chat", "quickMsg", map)
    }

    fun trackTeamRemoveMember(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Setting", "rmMember", map)
    }

    fun trackWidgetClickResult(clickType: String, result: String, channel: String, failMsg: String) {
        val data = ArrayMap<String, Any?>()
        data.put("clickType", clickType)
        data.put("result", result)
        data.put("channel", channel)
        data.put("failMsg", failMsg)
        trackEvent("widget", "clickResult", data)
    }

    /**
     * secondChannel true gives channel "1"; the fail fields follow the same failure-only rule as
     * the other result methods.
     */
    fun trackCallCarResult(sku: String, sn: String, success: Boolean, secondChannel: Boolean, failCode: String = "", failMsg: String = "") {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-寻车结果")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", "1")
        map.put("result", if (success) "1" else "0")
        map.put("channel", if (secondChannel) "1" else "0")
        if (!success) {
            map.put("failCode", failCode)
            map.put("failMsg", failMsg)
        }
        trackEvent("CarState/Main", "callCarResult", map)
    }

    /**
     * Same as the other switch results but without a channel key.
     */
    fun trackFortificationSwitchResult(sku: String, sn: String, action: Boolean, result: Boolean, failCode: String = "", failMsg: String = "") {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-设防/解防结果")
        map.put("sku", sku)
        map.put("sn", sn)
        map.put("action", if (action) "1" else "0")
        map.put("result", if (result) "1" else "0")
        if (!result) {
            map.put("failCode", failCode)
            map.put("failMsg", failMsg)
        }
        trackEvent("CarState/Main", "fortificationSwitchResult", map)
    }


    fun trackNiuCoverClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击牛油保")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "niuCoverClick", map)
    }

    fun trackQrCodeClick() {
        trackClickWithDesc("DeviceManager", "qrCodeClick", "点击二维码")
    }

    fun trackTeamSetTheme(teamId: String, way: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("way", way)
        trackEvent("NiuTeam/Setting", "setTheme", map)
    }

    fun trackWarrantyCardClick(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackClick("CarState/Main", "warrantyCardClick", map)
    }

    fun trackWebApiFail(url: String, httpCode: Int, resultCode: Int, message: String?, response: String?) {
        // Records nothing for result codes that ResultCodes.isBusinessError accepts, or for URLs
        // starting with StatisticManager's upload URL, which keeps failed statistics uploads from
        // producing WebApiFail events of their own.
        if (!ResultCodes.isBusinessError(resultCode) && !url.startsWith(StatisticManager.instance.getUploadUrl())) {
            val map = HashMap<String, Any?>()
            map.put("url", url)
            map.put("httpCode", httpCode.toString())
            map.put("message", message ?: "")
            map.put("response", response ?: "")
            trackEvent("WebApiFail", "statistics", map)
        }
    }

    fun trackNiuGoClick() {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        trackClick("screen/navi", "niuGoClick", map)
    }


    fun trackRealNameClick() {
        trackClickWithDesc("UserInfo", "realNameClick", "个人信息页-点击真实姓名")
    }

    fun trackChatRoomGoClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/ChatRoom", "clickGo", map)
    }

    fun trackTeamSetThemeSubmit(teamId: String, operate: String, success: Boolean, msg: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("operate", operate)
        map.put("success", if (success) "1" else "0")
        if (!TextUtils.isEmpty(msg)) {
            map.put("msg", msg)
        }
        trackEvent("NiuTeam/Setting", "setThemeSubmit", map)
    }


    fun trackWarrantyNoServiceStore(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "保修卡-暂无门店")
        data.put("sn", sn)
        trackClick("NiuService/warrantyCard", "noServiceStore", data)
    }


    /**
     * Requires an ArrayMap specifically and sends it unchanged as the parameters.
     */
    fun trackAppState(state: ArrayMap<String, Any?>) {
        trackEvent("AppState", "current", state)
    }

    fun trackOnlineServiceOpen(context: Context) {
        trackOpenWithDesc("OnlineService", "", "打开在线客服")
    }


    private fun getSurveyType(type: String): String {
        // Only the exact string "1" selects purchase_survery; every other value, including "" and
        // "2", gives use_survery.
        return if (type == "1") {
            "purchase_survery"
        } else {
            "use_survery"
        }
    }


    fun trackNiulinkLaunchShow(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("niulinkLaunch", "show", map)
    }

    /**
     * result is "1" or "0" next to the api name.
     */
    fun trackRefreshToken(api: String, success: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "“刷新token")
        map.put("api", api)
        map.put("result", if (success) "1" else "0")
        trackEvent("ApiEvent", "refreshToken", map)
    }

    fun trackChatRoomInviteClick(teamId: String, btn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("btn", btn)
        trackClick("NiuTeam/ChatRoom", "clickInvite", map)
    }

    fun trackTeamSettingShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Setting", "show", map)
    }

    fun trackWarrantyCardShow(sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("desc", "保修卡页面")
        data.put("sn", sn)
        trackEvent("NiuService/warrantyCard", "show", data)
    }

    /**
     * The caller picks the event name under NiuBBS/social; trackSocialEventId is the same without
     * articletype.
     */
    fun trackSocialEvent(eventName: String, id: Int, articleType: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", articleType)
        trackClick("NiuBBS/social", eventName, map)
    }

    /**
     * 点击app版本更新弹窗埋点
     */
    fun trackAppCancelUpdate(isMain: Boolean) {
        // As in trackAppUpdateDialog, isMain picks the page path and the event name is fixed, here
        // cancelUpdate.
        val eventName = if (isMain) "Main" else "About"
        trackClickWithDesc(eventName, "cancelUpdate", "app更新弹窗-取消更新")
    }

    /**
     * Joins brand, model, release and SDK level with underscores, e.g. brand "b", model "m",
     * release "14" and SDK 34 give "b_m_14_34".
     */
    fun getDeviceInfo(): String {
        val brand = Build.BRAND
        val model = Build.MODEL
        val version = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT
        // '_' is a Char; String.plus accepts any value and appends its text, so each Char adds one
        // underscore.
        var info = brand + '_' + model + '_' + version + '_' + sdk
        // On SDK 34 (UPSIDE_DOWN_CAKE) or later, when DeviceSettingsHelper.isXiaomi() is true,
        // Build.VERSION.INCREMENTAL is added after another underscore, giving "b_m_14_34_"
        // followed by that build string.
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && DeviceSettingsHelper.isXiaomi()) {
            info += "_" + Build.VERSION.INCREMENTAL
        }
        return info
    }

    fun trackNiulinkSettingShow(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackEvent("niulinkSetting", "show", map)
    }

    /** A failed sign-up by phone ([isPhone]) or email; same as [trackRegisterFail]. */
    fun trackRegisterFailed(isPhone: Boolean) = trackRegisterFail(isPhone)

    /** A finished sign-up; same as [trackUserRegisterSuccess]. */
    fun trackSignUpComplete(context: Context) = trackUserRegisterSuccess(context)

    /**
     * The Boolean selects the sign-up channel: true records type "phone" and false "email";
     * trackRegisterFailed passes its isPhone straight in.
     */
    fun trackRegisterFail(success: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "用户注册失败")
        map.put("type", if (success) "phone" else "email")
        trackEvent("Register/SetPwd", "registerFail", map)
    }

    fun trackChatRoomMapClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/ChatRoom", "clickMap", map)
    }

    fun trackShareLocation(agree: String) {
        val map = ArrayMap<String, Any?>()
        map.put("agree", agree)
        trackEvent("NiuTeam/ShareLocation", "", map)
    }

    fun trackWelcomeAdClick(aId: String) {
        val map = HashMap<String, Any?>()
        map.put("desc", "开屏页广告被点击")
        map.put("aid", aId)
        trackClick("Welcome", "adClick", map)
    }

    /**
     * Social click with only the Int id; the event name is the caller's.
     */
    fun trackSocialEventId(eventName: String, id: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        trackClick("NiuBBS/social", eventName, map)
    }

    /**
     * The type argument is stored under value with the sn, sent as an event on CarBleSensing.
     */
    fun trackBleSensingType(type: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("value", type)
        data.put("sn", sn)
        trackEvent("CarBleSensing", "bleSensingType", data)
    }

    fun trackGoClick() {
        trackClickWithDesc("Main", "goClick", "点击GO")
    }

    /**
     * Click on screen/navi with the sn read from VehicleStore.
     */
    fun trackNiuPlayClick(accOn: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", VehicleStore.getInstance().getSn())
        // extra is a nested map holding acc_on as "1" or "0", stored as one value rather than as a
        // top-level key.
        map.put("extra", mapOf("acc_on" to if (accOn) "1" else "0"))
        trackClick("screen/navi", "niuPlayClick", map)
    }


    fun trackRegisterSuccess(isPhone: Boolean) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "用户注册成功")
        map.put("type", if (isPhone) "phone" else "email")
        trackEvent("Register/SetPwd", "registerSuccess", map)
    }

    fun trackChatRoomMemberClick(teamId: String, memberId: String, area: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("memberId", memberId)
        map.put("area", area)
        trackClick("NiuTeam/ChatRoom", "clickMember", map)
    }

    fun trackMitaLinClickShare(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/Track", "clickShare", map)
    }

    fun trackWelcomeAdShowFail() {
        trackEventWithDesc("Welcome", "adShowFail", "开屏页广告展示失败")
    }

    fun trackArticleCreate(articlete: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("articletype", articlete)
        trackClick("NiuBBS/article", "create", map)
    }

    /**
     * launchMode (a Short) and autoPowerOffTime are stored as their decimal strings.
     */
    fun trackCarLaunchConfig(bleSensingType: String, launchMode: Short, autoPowerOffTime: Int, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("bleSensingType", bleSensingType)
        map.put("launchMode", launchMode.toString())
        map.put("autoPowerOffTime", autoPowerOffTime.toString())
        map.put("sn", sn)
        trackEvent("CarLaunchSettings", "config", map)

    }

    /**
     * result is "0" for true and "1" for false, the reverse digits of most result flags here;
     * travelMode is put even when null, and msg is stored as errorMsg only when it has content.
     */
    fun trackGoogleNavi(sn: String, type: String, travelMode: String? = "", result: Boolean, msg: String? = "") {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("type", type)
        map.put("travelMode", travelMode)
        map.put("result", if (result) "0" else "1")
        if (!TextUtils.isEmpty(msg)) {
            map["errorMsg"] = msg
        }
        trackEvent("Go", "googleNavi", map)
    }

    /**
     * 牛播成功
     */
    fun trackNiuPlaySuccess(channel: String, result: String = "", extra: Map<String, Any>? = null) {
        // result defaults to "" and is put in every call; extra is nested under its own key only
        // when given.
        val data = ArrayMap<String, Any?>()
        data["channel"] = channel
        data.put("sn", (VehicleStore.getInstance().getSn()))
        data.put("result", result)
        // os carries the getDeviceInfo() string, so the handset description travels with every
        // success record.
        data.put("os", getDeviceInfo())
        if (extra != null) {
            data["extra"] = extra
        }
        trackEvent("screen/navi", "niuPlaySuccess", data)
    }

    fun trackRepairOnlineClick(sku: String, sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("desc", "首页-点击在线报修")
        map.put("sku", sku)
        map.put("sn", sn)
        trackClick("CarState/Main", "repairOnlineClick", map)
    }

    fun trackChatRoomNoticeClick(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackClick("NiuTeam/ChatRoom", "clickNotice", map)
    }

    fun trackTeamDelTrack(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Track", "delTrack", map)
    }

    fun trackWelcomeAdShowSuccess(aId: String) {
        val map = HashMap<String, Any?>()
        map.put("desc", "开屏页广告展示成功")
        map.put("aid", aId)
        trackEvent("Welcome", "adShowSuccess", map)
    }

    /**
     * The caller picks the event name; id and articletype are Ints.
     */
    fun trackArticleEvent(eventName: String, id: Int, articletype: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", articletype)
        trackClick("NiuBBS/article", eventName, map)
    }

    fun trackCarLinkClick(sn: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        trackClick("CarState/Main", "carLinkClick", map)
    }

    fun trackUserReport(targetUserId: String, reason: String) {
        val map = ArrayMap<String, Any?>()
        map.put("targetUserId", targetUserId)
        map.put("userId", LoginStore.getInstance().getUid())
        map.put("reason", reason)
        trackClick("NiuBBS/user", "report", map)
    }

    fun trackChatRoomEditAddress(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/ChatRoom", "editTargetAddress", map)
    }

    fun trackMitaLinDetails(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Track", "details", map)
    }

    fun trackWelcomeOpen() {
        trackOpenWithDesc("Welcome", "", "开屏页被打开")
    }

    /**
     * All three numbers stay Ints; the event name is the caller's, sent through trackEvent rather
     * than trackClick.
     */
    fun trackArticleDurationEvent(eventName: String, duration: Int, id: Int, articleType: Int) {
        val map = ArrayMap<String, Any?>()
        map["duration"] = duration
        map["id"] = id
        map["articletype"] = articleType
        trackEvent("NiuBBS/article", eventName, map)
    }

    fun trackCarLinkChildClick(sn: String, childName: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("child", childName)
        trackClick("CarState/Main", "carLinkClickChild", map)
    }

    /**
     * 导航接口统计
     */
    fun trackNaviEvent(value: String, sn: String, type: String? = "1") {
        // navType defaults to "1" and is put even when the caller passes null.
        val data = ArrayMap<String, Any?>()
        data.put("value", value)
        data.put("sn", sn)
        data.put("navType", type)
        trackEvent("Go", "navi", data)
    }

    /**
     * The caller's duration string is stored under the key time.
     */
    fun trackNiuPlayTime(sn: String, duration: String, channel: String) {
        val map = ArrayMap<String, Any?>()
        map.put("sn", sn)
        map.put("time", duration)
        map.put("channel", channel)
        trackEvent("screen/navi", "niuPlayTime", map)
    }

    /**
     * Same encoding as trackRestartEcu: result "1"/"2", channel "2" for the second channel and "1"
     * otherwise, and msgCode only when non-empty.
     */
    fun trackResetFactory(sn: String, result: Boolean, msgCode: String, isSecondChannel: Boolean) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn)
        data.put("result", if (result) "1" else "2")
        if (msgCode.isNotEmpty()) {
            data.put("msgCode", msgCode)
        }
        data.put("channel", if (isSecondChannel) "2" else "1")
        trackEvent("CarOperateEvent", "resetFactory", data)
    }

    fun trackChatRoomPat(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/ChatRoom", "pat", map)
    }

    fun trackMitaLinList(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/Track", "list", map)
    }

    fun trackWelcomeSkipClick(aId: String) {
        val map = HashMap<String, Any?>()
        map.put("desc", "开屏页跳过被点击")
        map.put("aid", aId)
        trackClick("Welcome", "skipClick", map)
    }

    /**
     * reason stays an Int; the record is a click on NiuBBS/social with event report.
     */
    fun trackSocialReport(context: Context, id: Int, article: Int, reason: Int) {
        val map = ArrayMap<String, Any?>()
        map.put("id", id)
        map.put("articletype", article)
        map.put("reason", reason)
        trackClick("NiuBBS/social", "report", map)
    }

    fun trackCarLoseClick() {
        trackClickWithDesc("LoseReport", "carLoseClick", "失窃上报-点击车辆失窃")
    }


    fun trackNiuStateLocationClick() {
        val data = ArrayMap<String, Any?>()
        data["sn"] = VehicleStore.getInstance().getSn()
        trackClick("CarState/Main", "niuStateLocationClick", data)
    }

    /**
     * bleV holds BleProtocol.formatVersion's text for the Short version, and the isOn flag is
     * recorded under hid as "1" or "0".
     */
    fun trackResetPair(sn: String, bleVersion: Short, isOn: Boolean) {
        val data = ArrayMap<String, Any?>()
        data["sn"] = sn
        data["bleV"] = BleProtocol.formatVersion(bleVersion)
        data["hid"] = if (isOn) "1" else "0"
        trackEvent("CarOperateEvent", "resetPair", data)
    }

    fun trackChatRoomShow(teamId: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        trackEvent("NiuTeam/ChatRoom", "show", map)
    }

    /**
     * result becomes success "1" or "0" next to the image type and channel.
     */
    fun trackMitaLinShare(teamId: String, imgType: String, result: Boolean, channel: String) {
        val map = ArrayMap<String, Any?>()
        map.put("teamId", teamId)
        map.put("imgType", imgType)
        map.put("channel", channel)
        map.put("success", if (result) "1" else "0")
        trackEvent("NiuTeam/Track", "share", map)
    }

    /**
     * Same rule as trackWidgetRemove: brandName is added only when it is neither null nor empty.
     */
    fun trackWidgetAdd(widgetSize: String, brandName: String? = "") {
        val data = ArrayMap<String, Any?>()
        data.put("widgetSize", widgetSize)
        if (!TextUtils.isEmpty(brandName)) {
            data.put("brandName", brandName)
        }
        trackEvent("widget", "add", data)
    }

    private fun dispatchEvent(type: String, attribute: String, event: String, action: String) {
        // Single exit for trackClick, trackEvent and trackOpen: when the licence is not agreed the
        // event is dropped here, with no queueing in this object.
        if (!AppSettingsStore.isLicenceAgreed()) {
            return
        }
        // Arguments reach sendEvent in the order type, url as attribute, event name, then the JSON
        // as action.
        StatisticManager.instance.sendEvent(type, attribute, event, action)
    }

    /** Prepares the analytics; same as [initAnalytics]. */
    fun init(context: Context) = initAnalytics(context)

    /** A bind from the scanner succeeded; same as [trackScanBindSuccess]. */
    fun trackScanBindResult(master: Boolean, first: Boolean, deviceType: String?) =
        trackScanBindSuccess(master, first, deviceType ?: "")

    /** A bind by typing the sn succeeded; same as [trackInputBindSuccess]. */
    fun trackInputBindResult(master: Boolean, first: Boolean, deviceType: String?) =
        trackInputBindSuccess(master, first, deviceType ?: "")

    /** A bind by activation succeeded. */
    fun trackActiveBindResult(master: Boolean, first: Boolean, deviceType: String?) {
        // Same fields as trackScanBindSuccess but under ActiveBind, not BindActive as used by
        // trackBindActiveSuccess; a null deviceType becomes "".
        val data = ArrayMap<String, Any?>()
        data.put("desc", "绑定成功统计")
        data.put("isMaster", if (master) "1" else "0")
        data.put("isFirst", if (first) "1" else "0")
        data.put("sku", deviceType ?: "")
        trackEvent("ActiveBind", "bindSuccess", data)
    }

    fun trackCarMessageCountClick(sku: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sku", sku)
        data.put("sn", sn)
        trackClick("CarState/Main", "carMessageCountClick", data)
    }

    fun trackDeviceManagerClick(sku: String, sn: String) {
        val data = ArrayMap<String, Any?>()
        data.put("sku", sku)
        data.put("sn", sn)
        trackClick("CarState/Main", "deviceManagerClick", data)
    }

    fun trackGoClickToGarage() {
        trackClickWithDesc("CarState/Main", "goToGarage", "进入车库")
    }

    /**
     * A null sn is replaced by "" so the key is present in every record.
     */
    fun trackNavTipsShow(sn: String?) {
        val data = ArrayMap<String, Any?>()
        data.put("sn", sn ?: "")
        trackEvent("CarState/Main", "navTipsShow", data)
    }

    /**
     * typeId of any type is stored as its toString() text, e.g. 7 becomes "7", and a null typeId
     * or name becomes "".
     */
    fun medalShareEvent(typeId: Any?, name: String?) {
        val data = ArrayMap<String, Any?>()
        data.put("typeid", typeId?.toString() ?: "")
        data.put("name", name ?: "")
        trackClick("Medal/Detail", "share", data)
    }
}
