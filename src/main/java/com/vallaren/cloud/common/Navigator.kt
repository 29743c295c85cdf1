/*
 * Static entry points for Java callers, each forwarding to another navigator unchanged.
 */
package com.vallaren.cloud.common

import android.content.Context
import com.vallaren.cloud.utils.AppNavigator

/** The NIU Care main page routes. */
object Navigator {

    /**
     * Passes null as the fifth argument of openCard0010Page.
     */
    @JvmStatic
    fun openServiceStoreList(context: Context, isPickMode: Boolean, orderType: Int, storeType: String?) =
        com.vallaren.cloud.p.Navigator.openCard0010Page(context, isPickMode, orderType, storeType, null)

    @JvmStatic
    fun openWebView(context: Context, url: String?) = AppNavigator.openWebUrl(context, url)
}
