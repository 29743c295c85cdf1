package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Car link setting routes, and [UrlRouter] for the launch ad links. */
object RouteUtils {

    @JvmStatic
    fun createIntent(context: Context, targetClass: Class<*>): Intent = IntentUtils.createIntent(context, targetClass)

    @JvmStatic
    fun toCarLinkGuide(context: Context) = IntentUtils.openCarLinkConnectGuide(context)

    /** The car link calibration (revise) page of the car. */
    @JvmStatic
    fun toMachineAlign(activity: Activity, sn: String?) = IntentUtils.openCarLinkRevise(activity, sn ?: "")

    object UrlRouter {

        @JvmStatic
        fun isRouteUrl(url: String?): Boolean = !url.isNullOrEmpty() && DeepLinkRouter.isRoutableUrl(url)

        @JvmStatic
        fun open(context: Context, url: String, jsonText: String?): Boolean = DeepLinkRouter.openUrl(context, url, jsonText)
    }
}
