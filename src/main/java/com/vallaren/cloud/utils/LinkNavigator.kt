package com.vallaren.cloud.utils

import android.content.Context

/**
 * Opens links found in banners, notices and scanned codes: app links through [DeepLinkRouter],
 * web links (when [autoH5]) in the in-app web page.
 */
object LinkNavigator {

    /** An app link, or a web link. */
    @JvmStatic
    fun isSupportedLink(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return DeepLinkRouter.isRoutableUrl(url) || url.startsWith("http", ignoreCase = true)
    }

    /** Opens [url]; false when it is neither an app link nor (with [autoH5]) a web link. */
    @JvmStatic
    @JvmOverloads
    fun handleLink(context: Context, url: String?, jsonText: String? = "", autoH5: Boolean = true): Boolean {
        if (url.isNullOrEmpty()) return false
        return DeepLinkRouter.openUrlWithOptions(context, url, jsonText, autoH5)
    }

    @JvmStatic
    @JvmOverloads
    fun openLink(context: Context, url: String?, jsonText: String? = "", autoH5: Boolean = true): Boolean =
        handleLink(context, url, jsonText, autoH5)

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, url: String?, jsonText: String? = "", autoH5: Boolean = true): Boolean =
        handleLink(context, url, jsonText, autoH5)
}
