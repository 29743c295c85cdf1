/*
 * Shows the signed-in user's round head image, loaded from the URL held by LoginStore, and falls
 * back to a default picture that matches the theme. The view's tag records the outcome: "default",
 * "fail", or empty while a load runs or after it succeeds. headImgCode keeps the hash of the last
 * requested URL so refreshHead skips repeat loads. resetHeadCode clears that hash to force the
 * next load, and the query properties combine tag and hash to report the state.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.store.LoginStore
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.view.CircleImageView
import config.ThemeManager
import android.graphics.drawable.Drawable

class MyInfoUserHeadImgView : CircleImageView {
    private val logTag = MyInfoUserHeadImgView::class.java.simpleName

    /**
     * 记录当前头像的hashcode
     */
    private var headImgCode = -1

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private fun setTagValue(value: String?) {
        tag = value
    }

    val isDefaultHead: Boolean
        get() = "default" == tag
    val isHeadCodeUnset: Boolean
        get() = headImgCode == -1
    val isFailed: Boolean
        get() = "fail" == tag

    /** The last head load failed (a retry is worth it). */
    val isHeadLoadFailed: Boolean
        get() = isFailed

    /** No head loaded yet (or reset since). */
    val isHeadLoadPending: Boolean
        get() = isHeadCodeUnset

    /** A user's own head image is shown (not the default one, not a failed load). */
    fun hasHeadImage(): Boolean = !isHeadCodeUnset && !isDefaultHead && !isFailed

    /** Loads the user's head image (if it changed since the last load). */
    fun loadHead() {
        refreshHead()
    }

    /** The next load loads the head even if unchanged. */
    fun resetHead() {
        resetHeadCode()
    }

    fun refreshHead() {
        val headimg: String = LoginStore.getInstance().getHeadimg()
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(logTag, "refreshHead $headimg")
            NiuLog.warn(logTag, "refreshHead headimg.hashCode=" + headimg.hashCode())
            NiuLog.warn(logTag, "refreshHead mHeadImgCode=" + headImgCode)
        }
        // Equal hashes count as the same URL and return early without touching the tag. An empty
        // URL hashes to 0, so after one default display an empty URL is skipped as well.
        if (-1 != headImgCode && headImgCode == headimg.hashCode()) {
            return
        }
        headImgCode = headimg.hashCode()
        // Clears a previous "default" or "fail" mark before the new outcome is known.
        setTagValue("")
        if (TextUtils.isEmpty(headimg)) {
            showDefaultHead()
            return
        }
        val headErrorHolderResId: Int
        headErrorHolderResId = if (ThemeManager.getInstance().isLight()) {
            R.mipmap.user_head_portrait_default_image_light
        } else {
            R.mipmap.user_head_portrait_default_image_dark
        }
        // The declared layout width is passed as both the width and the height of the requested
        // image.
        val width = layoutParams.width
        // The same default picture serves as placeholder and error image, with quality 100.
        ImageLoader.getInstance().loadWithListener(
                context,
                ImageMediaUtils.buildImageQualityUrl(headimg, 100, width, width),
                this,
                headErrorHolderResId,
                headErrorHolderResId,
                object : DrawableListener {
                    override fun onDrawableReady(drawable: Drawable) {
                        // If LoginStore reports the token missing when the image arrives, the
                        // default picture covers it.
                        if (LoginStore.getInstance().isTokenMissing) {
                            showDefaultHead()
                        }
                    }

                    override fun onLoadFailed(e: Exception?) {
                        showDefaultHead()
                        // Runs after showDefaultHead has written "default", so the failure mark
                        // wins and isFailed reports it.
                        setTagValue("fail")
                    }
                }
        )
    }

    /**
     * Leaves headImgCode alone, so a later refresh with the same URL still returns early.
     */
    fun showDefaultHead() {
        setTagValue("default")
        setImageResource(
                if (ThemeManager.getInstance().isLight()) {
                    R.mipmap.user_head_portrait_default_image_light
                } else {
                    R.mipmap.user_head_portrait_default_image_dark
                }
        )
    }

    fun resetHeadCode() {
        headImgCode = -1
    }

}
