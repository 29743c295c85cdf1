/*
 * Starts the ride blog, zone post, wash car and shared screens, mostly by handing arguments to
 * IntentUtils, AppNavigator or the utils Navigator. Screens that answer with a result are started
 * with startActivityForResult, either through the private startForResult or directly for the zone
 * pickers. The answer then reaches the calling activity under the given request code. Null strings
 * become "" before they go into extras, and a null uri or track list is dealt with before any
 * start.
 */
package com.vallaren.cloud.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.modules.pocket.NiuCardDetailActivity
import com.vallaren.cloud.modules.rideblog.CyclingChoseTrackStep1Activity
import com.vallaren.cloud.modules.rideblog.RideBlogChosePoiActivity
import com.vallaren.cloud.modules.rideblog.RideBlogCreateActivity
import com.vallaren.cloud.modules.washcar.WashCarOrderDetailActivity
import com.vallaren.cloud.modules.zone.PickPoiActivity
import com.vallaren.cloud.modules.zone.PickTopicActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2

/**
 * Navigator of the ride blog editor, zone post editor, wash car and car link screens. Shared
 * screens go through [com.vallaren.cloud.utils.Navigator] and [AppNavigator].
 */
object Navigator {

    /**
     * Builds the same intent as IntentUtils.createIntent, with no extras.
     */
    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>): Intent = IntentUtils.createIntent(context, targetClass)

    /**
     * createIntentWithBundle decides where the bundle goes in the intent.
     */
    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>, bundle: Bundle): Intent =
        IntentUtils.createIntentWithBundle(context, targetClass, bundle)

    /**
     * fill defaults to an empty lambda, so a target can also be started with an empty bundle.
     */
    private fun startForResult(activity: Activity, targetClass: Class<*>, requestCode: Int, fill: Bundle.() -> Unit = {}) {
        // Each call gets a fresh Bundle, so extras from one start never reach the next.
        val bundle = Bundle()
        bundle.fill()
        // The call needs an Activity rather than a Context, because the result is delivered back
        // to that activity under requestCode.
        activity.startActivityForResult(IntentUtils.createIntentWithBundle(activity, targetClass, bundle), requestCode)
    }

    /** Back to the main page (a page opened from outside the app is closing). */
    @JvmStatic
    fun backToHome(context: Context) = IntentUtils.openMain(context)

    /**
     * A page opened from a push notification is closing: the main page opens under it when the
     * app has none ([index] is the tab).
     */
    @JvmStatic
    fun finishFromPush(activity: Activity, index: Int) {
        // While the main page is alive, nothing is opened and index is not used.
        if (!IntentUtils.isMainActivityAlive()) {
            IntentUtils.openMainWithIndex(activity, index)
        }
    }

    /**
     * Needs an Activity; the call is passed on to IntentUtils unchanged.
     */
    @JvmStatic
    fun openBleSettings(activity: Activity) = IntentUtils.openBluetoothSettings(activity)

    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?) = AppNavigator.openWebPage(context, url, title)

    /**
     * The product page opens without a title, through AppNavigator.openWebUrl.
     */
    @JvmStatic
    fun toProductPage(context: Context, url: String?) = AppNavigator.openWebUrl(context, url)

    @JvmStatic
    fun toServicePage(context: Context) = AppNavigator.openService(context)

    /**
     * All four arguments go unchanged to the utils Navigator's store list.
     */
    @JvmStatic
    fun openStoreList(context: Context, isPickMode: Boolean, orderType: Int, storeType: String?) =
        com.vallaren.cloud.utils.Navigator.toServiceStoreList(context, isPickMode, orderType, storeType)

    @JvmStatic
    fun openCardDetail(context: Context, view: View?, level: Int) {
        // level is put under the "CardLevel" extra of the card detail intent.
        context.startActivity(IntentUtils.createIntent(context, NiuCardDetailActivity::class.java).putExtra("CardLevel", level))
    }

    /**
     * Nothing is checked here; the utils Navigator receives uid as given.
     */
    @JvmStatic
    fun startUserZone(context: Context, uid: String?) = com.vallaren.cloud.utils.Navigator.openUserZone(context, uid)

    /**
     * The article id is passed through as given, null included.
     */
    @JvmStatic
    fun openCommentList(context: Context, articleId: String?) =
        com.vallaren.cloud.utils.Navigator.openCommentList(context, articleId)

    /**
     * The topic name is passed through as given.
     */
    @JvmStatic
    fun openTopic(context: Context, topicName: String?) = com.vallaren.cloud.utils.Navigator.openTopic(context, topicName)

    // ride blog editor

    @JvmStatic
    fun openCarTrackList(activity: Activity, sn: String?, check: Boolean, needResult: Boolean, requestCode: Int) =
        IntentUtils.openCarTrackList(activity, sn ?: "", check, needResult, requestCode)

    /** Track choice for a ride blog; the result carries the tracks as JSON under "data" and "sn". */
    @JvmStatic
    fun openTrackSelector(activity: Activity, needResult: Boolean, requestCode: Int) =
        startForResult(activity, CyclingChoseTrackStep1Activity::class.java, requestCode) {
            // The picker reads this flag under the key "needResult".
            putBoolean("needResult", needResult)
        }

    /** Start or end place of a ride blog; the result carries the place name under "name". */
    @JvmStatic
    fun openLocationPicker(
        activity: Activity, startLat: Double, startLng: Double, endLat: Double, endLng: Double,
        isStart: Boolean, name: String?, requestCode: Int
    ) = startForResult(activity, RideBlogChosePoiActivity::class.java, requestCode) {
        // All four coordinates are passed on every call, whichever end isStart selects.
        putDouble("startLat", startLat)
        putDouble("startLng", startLng)
        putDouble("endLat", endLat)
        putDouble("endLng", endLng)
        putBoolean("isStart", isStart)
        // A null name becomes "", so the "name" extra is always a string.
        putString("name", name ?: "")
    }

    /** A new ride blog with the chosen tracks of a car. */
    @JvmStatic
    fun toUploadTracks(context: Context, sn: String?, tracks: List<*>?) {
        // The editor is started directly, not for a result.
        val bundle = Bundle()
        bundle.putString("sn", sn ?: "")
        // Null tracks are serialised as an empty list, so "data" never holds the JSON of null.
        bundle.putString("data", JsonUtils2.toJsonString(tracks ?: emptyList<Any>()))
        context.startActivity(IntentUtils.createIntentWithBundle(context, RideBlogCreateActivity::class.java, bundle))
    }

    @JvmStatic
    fun openImageCrop(activity: Activity, uri: Uri?, outPath: String, requestCode: Int) {
        // A null uri returns before IntentUtils, so no crop starts and no result comes back for
        // requestCode.
        if (uri == null) return
        IntentUtils.cropImage(activity, uri, outPath, requestCode)
    }

    /**
     * A null path becomes ""; every flag passes through unchanged.
     */
    @JvmStatic
    fun previewLocalImage(
        activity: Activity, path: String?, showEdit: Boolean, needCrop: Boolean, cropWidth: Int, cropHeight: Int, requestCode: Int
    ) = IntentUtils.previewLocalImage(activity, path ?: "", showEdit, needCrop, cropWidth, cropHeight, requestCode)

    /**
     * Unlike previewNetImage, every flag passes through as given; a null url becomes "".
     */
    @JvmStatic
    fun previewRemoteImage(
        activity: Activity, url: String?, showEdit: Boolean, showSave: Boolean, needCrop: Boolean,
        cropWidth: Int, cropHeight: Int, waterMark: Boolean, requestCode: Int
    ) = IntentUtils.previewImageForResult(activity, url ?: "", showEdit, showSave, needCrop, cropWidth, cropHeight, waterMark, requestCode)

    /** Preview of a web image; the save button shows when [hasSave] and not [hiddenSaveBtn]. */
    @JvmStatic
    fun previewNetImage(
        activity: Activity, url: String?, hiddenSaveBtn: Boolean, saveAsPublic: Boolean, hasSave: Boolean,
        cropWidth: Int, cropHeight: Int, downVisible: Boolean, requestCode: Int
    ) = IntentUtils.previewImageForResult(
        activity, url ?: "", false, hasSave && !hiddenSaveBtn, false, cropWidth, cropHeight, downVisible, requestCode
    )

    // zone post editor

    @JvmStatic
    fun startPoiPicker(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(IntentUtils.createIntent(activity, PickPoiActivity::class.java), requestCode)

    /**
     * Like startPoiPicker, the picker starts with no extras and answers under requestCode.
     */
    @JvmStatic
    fun startTopicPicker(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(IntentUtils.createIntent(activity, PickTopicActivity::class.java), requestCode)

    // wash car

    @JvmStatic
    fun startWashCarServiceDetail(context: Context, orderId: String?) {
        val bundle = Bundle()
        // The order id goes under "data", and a null id becomes "".
        bundle.putString("data", orderId ?: "")
        context.startActivity(IntentUtils.createIntentWithBundle(context, WashCarOrderDetailActivity::class.java, bundle))
    }

    /**
     * All five arguments go unchanged to the utils Navigator's appointment change.
     */
    @JvmStatic
    fun startUpdateAppointment(context: Context, bookingId: String?, sn: String?, couponSkuId: String?, serviceId: String?) =
        com.vallaren.cloud.utils.Navigator.toChangeWashCarAppointment(context, bookingId, sn, couponSkuId, serviceId)
}
