/*
 * Drives the SocialShare library to share links, local images and mini programs to a
 * SharePlatform, and reports back through a ShareCallback. Constructing an instance initializes
 * the library once per process. Each share maps the platform to a library code with toLibPlatform,
 * then creates a request and checks isAvailable. If the request is unavailable, a dialog shows
 * text from getShareErrorMessage and the listener is not called. Otherwise the listener gets
 * onStart, and the library's callbacks are forwarded to onSuccess, onError or onCancel. The
 * message dialog is created on first use and reused afterward.
 */
package com.vallaren.cloud.common.share

import android.content.Context
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.lib.social.SocialShare
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.AppFileProvider
import social.LinkObject
import social.ShareBean

/**
 * 分享辅助类
 */
class ShareHelper2(mContext: Context) {

    /**
     * Used to build the message dialog when showMessage first needs it.
     */
    val context: Context = mContext

    val appContext: Context
        get() = context

    /**
     * Null until showMessage first runs; after that the same dialog shows every later message.
     */
    private var dialog: OneButtonMsgDialog? = null

    /**
     * Runs on construction, so the library is set up before any request is created.
     */
    init {
        initSocialSdk(mContext)
    }

    companion object Factory {

        private val TAG = ShareHelper2::class.java.simpleName

        /**
         * Later constructions return early once the library reports it is initialized. The file
         * provider authority and the app icon resource go to its init.
         */
        private fun initSocialSdk(context: Context) {
            if (SocialShare.isInitialized) {
                return
            }
            val authorities = AppFileProvider.getAuthorities(context)
            SocialShare.init(context, authorities, R.mipmap.app_icon)
        }

        /**
         * @return wb 微博，wx 微信，pyq 朋友圈，qq ,qzone ,whatsapp ,twitter ,instagram ,tiktok ,copy ,save ,other 其他
         */
        fun getPlatformName(platform: SharePlatform?): String {
            // A null platform, or any platform not listed (such as WX_MINI_PROGRAM), falls to
            // "other".
            return when (platform) {
                SharePlatform.SINA -> "wb"
                SharePlatform.WEIXIN -> "wx"
                SharePlatform.WEIXIN_CIRCLE -> "pyq"
                SharePlatform.QQ -> "qq"
                SharePlatform.QZONE -> "qzone"
                SharePlatform.WHATSAPP -> "whatsapp"
                SharePlatform.TWITTER -> "twitter"
                SharePlatform.INSTAGRAM -> "instagram"
                SharePlatform.TIKTOK -> "tiktok"
                SharePlatform.COPY -> "copy"
                SharePlatform.SAVE_ALBUM -> "save"
                else -> "other"
            }
        }

        private fun onShareSuccess(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onSuccess(platform)
        }

        /**
         * The library's failure text becomes the message of an IllegalArgumentException passed to
         * onError. The success and cancel forwarders drop their text.
         */
        private fun onShareFailure(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onError(platform, IllegalArgumentException(message))
        }

        private fun onShareCancel(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onCancel(platform)
        }

        private fun onLocalShareSuccess(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onSuccess(platform)
        }

        private fun onLocalShareFailure(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onError(platform, IllegalArgumentException(message))
        }

        private fun onLocalShareCancel(listener: ShareCallback, platform: SharePlatform, message: String) {
            listener.onCancel(platform)
        }

        /**
         * The listener may be null here, and then nothing is reported.
         */
        private fun onMiniProgramSuccess(listener: ShareCallback?, platform: SharePlatform, message: String) {
            listener?.onSuccess(platform)
        }
    }

    /**
     * Resources come from the top activity. With no activity, or a code outside 1 to 10 (for
     * example 0), the result is "". showMessage then shows nothing. Codes 2, 3 and 4 share one
     * text.
     */
    private fun getShareErrorMessage(errorCode: Int): String {
        val activity = ActivityStack.instance.getTopActivity() ?: return ""
        var message = ""
        when (errorCode) {
            1 -> message = activity.resources.getString(R.string.B2_8_Text_04)
            2, 3, 4 -> message = activity.resources.getString(R.string.B2_8_Text_03)
            5 -> message = activity.resources.getString(R.string.B_170_L)
            6 -> message = activity.resources.getString(R.string.B2_8_Text_05)
            7 -> {
                message = activity.resources.getString(R.string.B2_8_Title_10_10)
                // Inserts the platform label into a shared format string. Codes 8, 9 and 10 do the
                // same with their own labels.
                message = java.lang.String.format(activity.resources.getString(R.string.Text_3767_L), message)
            }
            8 -> {
                message = activity.resources.getString(R.string.B2_8_Title_11_10)
                message = java.lang.String.format(activity.resources.getString(R.string.Text_3767_L), message)
            }
            9 -> {
                message = activity.resources.getString(R.string.B2_8_Title_09_10)
                message = java.lang.String.format(activity.resources.getString(R.string.Text_3767_L), message)
            }
            10 -> {
                message = activity.resources.getString(R.string.B2_8_Title_08_10)
                message = java.lang.String.format(activity.resources.getString(R.string.Text_3767_L), message)
            }
        }
        return message
    }

    /**
     * The request uses code 2 whatever info.platform is. Only a success callback is wired, so this
     * path can report onStart and onSuccess but never onError or onCancel.
     */
    private fun shareMiniProgram(info: ShareInfo, listener: ShareCallback?) {
        val platform = info.platform
        val request = SocialShare.createRequest(2)
        if (!request.isAvailable()) {
            showMessage(getShareErrorMessage(4))
            return
        }

        var shareUrl = info.shareUrl
        if (shareUrl.isEmpty()) {
            // An empty share URL becomes a single space, so ShareBean never gets an empty URL.
            shareUrl = " "
        }
        val title = info.title
        val iconUrl = info.iconUrl
        val path = info.path
        val description = info.description
        // ShareBean takes its arguments in the order icon, URL, title, description, path.
        val bean = ShareBean(iconUrl, shareUrl, title, description, path)
        listener?.onStart(platform)
        request.shareMiniProgram(bean, { message ->
            onMiniProgramSuccess(listener, platform, message)
        })

    }

    /**
     * Empty text shows no dialog.
     */
    private fun showMessage(message: CharSequence) {
        if (message.isEmpty()) {
            return
        }

        // Creates the dialog on first use and stores it in the field. Its title is hidden once, at
        // creation.
        val dialog = dialog ?: let {
            OneButtonMsgDialog(context).apply {
                dialog = this
                setTitleVisibility(View.GONE)
            }
        }
        dialog.setMessage(message)
        dialog.show()
    }

    /**
     * For WX_MINI_PROGRAM, availability is first checked with the platform's own code.
     * shareMiniProgram then checks its own request again, so both must be available.
     */
    fun shareItemClick(shareActionExtra: ShareInfo, shareListener: ShareCallback) {
        val platform: SharePlatform = shareActionExtra.platform
        val platformCode: Int = platform.toLibPlatform()
        NiuLog.debug(TAG, "shareItemClick, $platform --> $platformCode")
        val request = SocialShare.createRequest(platformCode)
        if (!request.isAvailable()) {
            showMessage(getShareErrorMessage(platformCode))
            return
        }

        if (platform == SharePlatform.WX_MINI_PROGRAM) {
            shareMiniProgram(shareActionExtra, shareListener)
            return
        }

        shareListener.onStart(platform)

        val title = shareActionExtra.title
        val desc = shareActionExtra.description
        val thumb = shareActionExtra.iconUrl
        val targetUrl = shareActionExtra.shareUrl
        // LinkObject takes title, URL, description, thumbnail, which differs from the order the
        // values were read above.
        request.shareLink(LinkObject(title, targetUrl, desc, thumb), { message ->
            onShareSuccess(shareListener, platform, message)
        }, { message ->
            onShareFailure(shareListener, platform, message)
        }, { message ->
            onShareCancel(shareListener, platform, message)
        })

    }

    /**
     * SAVE_ALBUM and COPY report onSuccess at once, with no onStart and no library call.
     */
    fun shareItemLocalImage(shareActionExtra: ShareInfo, shareListener: ShareCallback) {
        val platform: SharePlatform = shareActionExtra.platform
        val platformCode: Int = platform.toLibPlatform()
        NiuLog.debug(TAG, "shareItemLocalImage, $platform --> $platformCode")
        if (platform == SharePlatform.SAVE_ALBUM) {
            shareListener.onSuccess(platform)
            return
        }

        if (platform == SharePlatform.COPY) {
            shareListener.onSuccess(platform)
            return
        }

        val request = SocialShare.createRequest(platformCode)
        if (!request.isAvailable()) {
            showMessage(getShareErrorMessage(platformCode))
            return
        }

        if (platform == SharePlatform.WX_MINI_PROGRAM) {
            shareMiniProgram(shareActionExtra, shareListener)
            return
        }

        shareListener.onStart(platform)
        // The share URL is passed as the image to share.
        request.shareImage(shareActionExtra.shareUrl, { message ->
            onLocalShareSuccess(shareListener, platform, message)
        }, { message ->
            onLocalShareFailure(shareListener, platform, message)
        }, { message ->
            onLocalShareCancel(shareListener, platform, message)
        })
    }
}
