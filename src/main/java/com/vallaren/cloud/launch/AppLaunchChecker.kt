package com.vallaren.cloud.launch

import android.content.Context

/**
 * The login gate of the pages that need an account: each check returns true, and opens the
 * privacy consent or the login page, when the user has not agreed or is not logged in.
 */
object AppLaunchChecker {

    @JvmStatic
    fun shouldIntercept(context: Context): Boolean = LoginFlowHelper.checkLoginOrPrivacy(context)

    @JvmStatic
    fun needsLaunch(context: Context): Boolean = shouldIntercept(context)

    @JvmStatic
    fun isLoginRequired(context: Context): Boolean = shouldIntercept(context)

    @JvmStatic
    fun isBlocked(context: Context): Boolean = shouldIntercept(context)

    @JvmStatic
    fun isLaunchBlocked(context: Context): Boolean = shouldIntercept(context)
}
