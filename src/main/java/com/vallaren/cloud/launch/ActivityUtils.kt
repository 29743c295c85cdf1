package com.vallaren.cloud.launch

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Page guards: whether a page is gone (finishing or destroyed), and the login gate, which sends a
 * user who has not agreed to the privacy policy or is not logged in to the consent or login page.
 */
object ActivityUtils {

    private fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** True when the activity is missing, finishing or destroyed. */
    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isActivityDestroyed(activity: Activity?): Boolean = isFinishingOrDestroyed(activity)

    /** True when the context's activity is gone; a context without an activity counts as gone. */
    @JvmStatic
    fun isActivityInvalid(context: Context?): Boolean = isFinishingOrDestroyed(findActivity(context))

    @JvmStatic
    fun isInvalid(context: Context?): Boolean = isActivityInvalid(context)

    /**
     * The login gate: true (and the consent or login page opened) when the user has not agreed
     * to the privacy policy or is not logged in.
     */
    @JvmStatic
    fun needLogin(context: Context): Boolean = LoginFlowHelper.checkLoginOrPrivacy(context)

    @JvmStatic
    fun isLoginRequired(context: Context): Boolean = needLogin(context)

    @JvmStatic
    fun shouldIntercept(context: Context): Boolean = needLogin(context)

    @JvmStatic
    fun interceptLogin(context: Context): Boolean = needLogin(context)
}
