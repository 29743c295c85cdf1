package com.vallaren.cloud.common.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vallaren.log.NiuLog

/**
 * Shares content from the community pages: shows the share panel, and when a platform is picked
 * shares the link (or, from [showShareDialog], the local image) through [ShareHelper2]. The
 * callback gets the platform, whether the share succeeded, and the error when it failed. Copy and
 * save-to-album are left to the caller: they are reported at once as picked.
 */
open class ShareHelper {

    private var dialog: SimpleShareDialog? = null

    fun isShareDialogShow(): Boolean = dialog?.isShowing == true

    /** The panel for a link ([content] title, image, description and link). */
    fun share(context: Context, from: String, content: ShareContent, callback: (SharePlatform?, Boolean, Any?) -> Unit) =
        showPanel(context, from, content, false, callback)

    /** The panel for a local image (the path in [ShareContent.linkUrl]). */
    fun showShareDialog(context: Context, from: String, content: ShareContent, callback: (SharePlatform?, Boolean, Any?) -> Unit) =
        showPanel(context, from, content, true, callback)

    private fun showPanel(
        context: Context, from: String, content: ShareContent, localImage: Boolean,
        callback: (SharePlatform?, Boolean, Any?) -> Unit
    ) {
        dialog?.dismiss()
        val panel = SimpleShareDialog(context)
        panel.setShareItems(ShareBtnItem.getDefaultShareItems(context))
        panel.setShareListener(object : ShareDialogListener {
            override fun onCloseShareDialog() {
            }

            override fun onShareItemClick(platform: SharePlatform) {
                panel.dismiss()
                shareTo(context, from, content, platform, localImage, callback)
            }
        })
        dialog = panel
        panel.show()
    }

    private fun shareTo(
        context: Context, from: String, content: ShareContent, platform: SharePlatform, localImage: Boolean,
        callback: (SharePlatform?, Boolean, Any?) -> Unit
    ) {
        if (platform == SharePlatform.COPY || platform == SharePlatform.SAVE_ALBUM) {
            callback(platform, true, null)
            return
        }
        val info = ShareInfo(platform)
        info.title = content.title
        info.iconUrl = content.titleImg
        info.description = content.description
        info.shareUrl = content.linkUrl
        info.path = content.path
        val listener = object : ShareCallback {
            override fun onCancel(share_media: SharePlatform) = callback(share_media, false, null)

            override fun onSuccess(share_media: SharePlatform) = callback(share_media, true, null)

            override fun onError(share_media: SharePlatform, throwable: Throwable?) = callback(share_media, false, throwable)

            override fun onStart(share_media: SharePlatform) {
            }
        }
        try {
            val helper = ShareHelper2(context)
            if (localImage) helper.shareItemLocalImage(info, listener) else helper.shareItemClick(info, listener)
        } catch (e: IllegalArgumentException) {
            // The share library of this build does not support the platform.
            NiuLog.warn("ShareHelper", "share from $from to $platform: ${e.message}")
            callback(platform, false, e)
        }
    }

    companion object {
        /** Shares a text by e-mail to [email] (the mail app the user picks). */
        @JvmStatic
        fun share(context: Context, subject: String, text: String, email: String?) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email ?: "")))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(Intent.createChooser(intent, subject).apply {
                    if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
        }
    }
}
