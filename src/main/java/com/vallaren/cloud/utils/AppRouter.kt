package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import com.vallaren.cloud.bean.BindDeviceResult

/** Routes of the scanner, the zone and the Q&A pages; the app parts go through [AppNavigator2]. */
class AppRouter private constructor() {

    /** A scanned car was bound: the bind result page. */
    fun onBindSuccess(context: Context, result: BindDeviceResult) =
        AppNavigator2.getInstance().openBindResult(context, result)

    /** A scanned device that binds through the verification page. */
    fun toAeroDeviceBind(context: Context, sn: String?) =
        IntentUtils.openCarBindingVerify(context, sn ?: "", null, 0)

    fun openMedalDetail(context: Context, medal: Any?, isMaster: Boolean) = Navigator.openMedalDetail(context, medal, isMaster)

    fun startChat(context: Context, uid: String?) = AppNavigator2.getInstance().openChat(context, uid)

    fun startCustomerService(activity: Activity) = AppNavigator2.getInstance().showFeedback(activity)

    fun startMyAchievement(context: Context) = Navigator.openAchievement(context)

    companion object {
        private val instance = AppRouter()

        @JvmStatic
        fun getInstance(): AppRouter = instance
    }
}
