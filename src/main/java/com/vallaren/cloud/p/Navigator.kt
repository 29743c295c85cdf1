package com.vallaren.cloud.p

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.vallaren.cloud.modules.achievement.AchievementActivity
import com.vallaren.cloud.modules.niucare.NiuCareMainActivity
import com.vallaren.cloud.modules.pocket.PocketMainActivity
import com.vallaren.cloud.modules.rideblog.RideBlogSearchPoiActivity
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.IntentUtils

/** The pages of the simple main page cards (by card id), and the ride blog place search. */
object Navigator {

    private fun start(context: Context, targetClass: Class<*>) =
        context.startActivity(IntentUtils.createIntent(context, targetClass))

    /** The pocket (coupons and cards). */
    @JvmStatic
    fun openCard0007Page(context: Context) = start(context, PocketMainActivity::class.java)

    /** NIU Care. */
    @JvmStatic
    fun openCard0008Page(context: Context) = start(context, NiuCareMainActivity::class.java)

    /** The service store list ([carType] narrows it to a product line). */
    @JvmStatic
    fun openCard0010Page(context: Context, isPickMode: Boolean, orderType: Int, storeType: String?, carType: String?) {
        val bundle = Bundle()
        bundle.putBoolean("isPickMode", isPickMode)
        bundle.putInt("orderType", orderType)
        bundle.putString("storeType", storeType ?: "all")
        if (!carType.isNullOrEmpty()) bundle.putString("carType", carType)
        context.startActivity(IntentUtils.createIntentWithBundle(context, ServiceStoreMainActivity::class.java, bundle))
    }

    /** The medals. */
    @JvmStatic
    fun openCard0012Page(context: Context) = start(context, AchievementActivity::class.java)

    /** The insurance page. */
    @JvmStatic
    fun openCard0013Page(context: Context) = AppNavigator.openNiuCover(context)

    /** The smart service of the car. */
    @JvmStatic
    fun openCard0017Page(context: Context, sn: String?) = AppNavigator.openSmartService(context, sn)

    /** The car's manager page. */
    @JvmStatic
    fun openCard0018Page(context: Context, from: String?, sn: String?, productType: String?) =
        AppNavigator.openDeviceManager(context, sn)

    /** Place search around a point; the result comes back with [requestCode]. */
    @JvmStatic
    fun openPoiSearch(activity: Activity, isStart: Boolean, lat: Double, lng: Double, requestCode: Int) {
        val bundle = Bundle()
        bundle.putBoolean("isStart", isStart)
        bundle.putDouble("lat", lat)
        bundle.putDouble("lng", lng)
        activity.startActivityForResult(
            IntentUtils.createIntentWithBundle(activity, RideBlogSearchPoiActivity::class.java, bundle), requestCode
        )
    }
}
