package com.vallaren.cloud.f

import android.content.res.Resources

/** Display setting of the main page cards. */
object AppConfig {

    /** A compact layout: a screen narrower than 360dp. */
    @JvmStatic
    fun isCompactLayout(): Boolean = Resources.getSystem().configuration.screenWidthDp < 360
}
