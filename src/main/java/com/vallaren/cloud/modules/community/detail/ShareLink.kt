package com.vallaren.cloud.modules.community.detail

import android.content.Context
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.ShareHelper

/**
 * The detail pages' share panel for a post's link; [done] gets whether the share went through and
 * the platform that was picked.
 */
internal fun share(
    context: Context, title: String, image: String, description: String, url: String,
    done: (Boolean, ShareChannel?) -> Unit
) {
    ShareHelper().share(context, "community", ShareContent(title, image, description, url)) { platform, success, _ ->
        done(success, platform)
    }
}
