package com.vallaren.cloud.modules.rideblog

import android.app.Activity
import com.vallaren.cloud.common.share.ShareHelper

/**
 * The ride blog page's share helper: the share panel of [ShareHelper] for this page, holding
 * whether the next share is counted towards the page's treasure box.
 */
class SharePresenter(private val activity: Activity) : ShareHelper() {

    private var shareCountEnabled = false

    fun setShareCountEnabled(enabled: Boolean) {
        shareCountEnabled = enabled
    }

    fun isShareCountEnabled(): Boolean = shareCountEnabled && !activity.isFinishing
}
