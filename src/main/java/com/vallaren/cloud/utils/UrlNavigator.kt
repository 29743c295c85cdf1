package com.vallaren.cloud.utils

import android.content.Context

/** Opens the links of the main page cards and the pocket: app links through [DeepLinkRouter]. */
object UrlNavigator {

    /** An app link that [DeepLinkRouter] routes. */
    @JvmStatic
    fun canOpen(url: String?): Boolean = !url.isNullOrEmpty() && DeepLinkRouter.isRoutableUrl(url)

    @JvmStatic
    fun open(context: Context, url: String, jsonText: String?): Boolean = DeepLinkRouter.openUrl(context, url, jsonText)

    /** An app link through [DeepLinkRouter]; any other link in the web page ([autoH5] for http links). */
    @JvmStatic
    fun openWebPage(context: Context, url: String?, title: String?, autoH5: Boolean) {
        if (url.isNullOrEmpty()) return
        if (DeepLinkRouter.isRoutableUrl(url) && DeepLinkRouter.openUrl(context, url, "")) return
        AppNavigator.openWebPage(context, url, title)
    }
}
