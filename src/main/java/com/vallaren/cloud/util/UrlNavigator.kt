package com.vallaren.cloud.util

import android.content.Context
import com.vallaren.cloud.utils.DeepLinkRouter

/** Opens links from the web pages and ads: app links, and web links when [autoH5]. */
object UrlNavigator {

    @JvmField
    val instance = this

    /** Opens [url] ([jsonText] the page options); false when nothing could open it. */
    @JvmStatic
    fun navigate(context: Context, url: String?, jsonText: String?, autoH5: Boolean): Boolean {
        if (url.isNullOrEmpty()) return false
        return DeepLinkRouter.openUrlWithOptions(context, url, jsonText, autoH5)
    }

    fun open(context: Context, url: String?, jsonText: String?, autoH5: Boolean): Boolean =
        navigate(context, url, jsonText, autoH5)
}
