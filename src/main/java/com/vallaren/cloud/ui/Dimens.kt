package com.vallaren.cloud.ui

import android.content.res.Resources
import config.AppEnvironment

/**
 * The screen's size in pixels and the flags the page layouts depend on.
 */
object Dimens {

    @JvmStatic
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    /** Private messages between users (domestic builds only). */
    @JvmStatic
    val isMsgEnabled: Boolean
        get() = AppEnvironment.IS_DOMESTIC
}
