package com.vallaren.cloud.app

import android.content.res.Resources

/** Display setting of the main page cards. */
object AppConfig {

    /** The system font scale is larger than normal. */
    @JvmStatic
    fun isLargeFont(): Boolean = Resources.getSystem().configuration.fontScale > 1.0f
}
