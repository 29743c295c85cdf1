package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import com.vallaren.cloud.modules.smartservice.NiuOOBEServiceActivity

/** Routes of the bind success flow and the achievement list. */
object ActivityNavigator {

    /** Closes the screens of the bind flow. */
    @JvmStatic
    fun finishBindFlow() = IntentUtils.finishBindingActivities()

    @JvmStatic
    fun openMainPage(context: Context) = IntentUtils.openMain(context)

    /** The app's settings page, where the location permission is granted. */
    @JvmStatic
    fun openLocationPermissionSetting(activity: Activity) = IntentUtils.openAppDetailsSettings(activity)

    /** The first-use service page ([url]) shown after binding the car [sn]; the result comes back with [requestCode]. */
    @JvmStatic
    fun openOobeActivity(activity: Activity, sn: String?, url: String?, requestCode: Int) {
        if (url.isNullOrEmpty()) return
        NiuOOBEServiceActivity.launch(activity, url, requestCode)
    }

    @JvmStatic
    fun toMedalDetail(context: Context, medal: Any?, isMaster: Boolean) = Navigator.openMedalDetail(context, medal, isMaster)
}
