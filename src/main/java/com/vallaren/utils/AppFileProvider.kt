package com.vallaren.utils

import android.content.Context

/**
 * The authority of the app's file provider (ContextUtils, a FileProvider), which shares the app's
 * files with other apps as content:// Uris.
 */
object AppFileProvider {

    @JvmStatic
    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"

    @JvmStatic
    fun getAuthorities(context: Context): String = getAuthority(context)
}
