/*
 * Shows a vehicle image downloaded from a URL, with a text label in the bottom-end corner and a
 * tinted badge icon in the top-end corner, both created only the first time they are needed. The
 * view's tag holds the last car image URL and each overlay's tag holds its last value, so repeated
 * calls with the same data do no work. loadCarImage retries a failed download once, and only while
 * the vehicle serial number is unchanged. setColorMode and updateOverlays share the darkMode flag,
 * which decides the label colour and badge tint. Touches near the left, top and bottom edges fall
 * through to views underneath.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/**
 * Car image view with an optional text label in the bottom-end corner and an optional icon in the top-end corner.
 */
class NiuStateCarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val logTag = "NiuStateCarImageView"
    private val imageView: AppCompatImageView = AppCompatImageView(context)
    /**
     * Width of the strip along the left, top and bottom edges where onTouchEvent refuses touches,
     * 60dp converted to pixels.
     */
    private val edgeSize = DensityUtils.dpToPx(getContext(), 60f)
    private var labelView: AppCompatTextView? = null
    private var badgeView: AppCompatImageView? = null
    /**
     * Starts from the theme's isLight value; true gives the label the fixed dark colour and a
     * transparent badge tint, false gives white for both.
     */
    private var darkMode = ThemeManager.getInstance().isLight
    private var hasImage = false

    init {
        val lp = LayoutParams(-1, -1)
        imageView.layoutParams = lp
        addView(imageView, lp)
    }

    fun getImageView(): AppCompatImageView {
        return imageView
    }

    /**
     * Setting repeat to true allows one retry, because the retry passes false.
     */
    fun loadCarImage(sn: String, carImgUrl: String, repeat: Boolean) {
        NiuLog.debug(logTag, "downloadCarImg carImgUrl＝$carImgUrl")
        val isImageUrl = ImageMediaUtils.isImageUrl(carImgUrl)
        // A value that is not an image URL clears the picture and empties the tag, so the next
        // valid URL counts as a change.
        if (!isImageUrl) {
            setImageDrawable(null)
            tag = ""
            return
        }

        // The tag holds the last requested URL; the old picture is cleared only when a different
        // URL arrives, so a reload of the same URL keeps it on screen.
        val lastUrl = getTag()?.toString().orEmpty()
        if (lastUrl.isNotEmpty() && lastUrl != carImgUrl) {
            setImageDrawable(null)
        }
        tag = carImgUrl
        // Reads layoutParams.width and height, so the view must already have layout params, as it
        // does once inflated or added to a parent.
        val reqUrl =
            ImageMediaUtils.buildImageQualityUrl(carImgUrl, 100, layoutParams.width, layoutParams.height)

        ImageLoader.getInstance()
            .loadWithListener(getContext(), reqUrl, getImageView(), 0, 0, object : DrawableListener {
                override fun onDrawableReady(drawable: Drawable) {
                    NiuLog.debug(logTag, "downloadCarImg onSuccess")
                }

                override fun onLoadFailed(reason: Exception?) {
                    NiuLog.warn(logTag, "downloadCarImg fail, enableRetry=$repeat")
                    // If the store's current serial number is no longer sn, the failure belongs to
                    // a vehicle that is no longer shown, so no retry is made.
                    if (!TextUtils.equals(sn, VehicleStore.getInstance().sn)) {
                        NiuLog.warn(logTag, "downloadCarImg fail 图片切换了")
                        return
                    }
                    if (repeat) {
                        NiuLog.debug(logTag, "downloadCarImg fail, 重新下载")
                        // Posting runs the retry on the UI thread after the current callback
                        // returns.
                        post { loadCarImage(sn, carImgUrl, false) }
                    }
                }
            })
    }

    /**
     * id drives the label, and the badge needs both id and url; an empty id hides both.
     */
    fun updateOverlays(id: String, url: String) {
        val oldLabel = labelView?.tag?.toString().orEmpty()
        if (id.isEmpty()) {
            labelView?.tag = ""
            labelView?.visibility = View.GONE
            labelView?.text = ""
        } else if (oldLabel != id) {
            var labelTextView = labelView
            if (labelTextView == null) {
                labelTextView = AppCompatTextView(getContext())
                labelView = labelTextView
                // The base unit is 10dp; the label is 90dp wide and 10dp tall, 38dp in from the
                // end and 40dp up from the bottom.
                val indicatorSize = DensityUtils.dpToPxFloat(getContext(), 10f)
                labelTextView.gravity = Gravity.CENTER
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f)
                val labelLayout = LayoutParams((indicatorSize * 9).toInt(), indicatorSize.toInt())
                labelTextView.layoutParams = labelLayout
                labelLayout.marginEnd = (indicatorSize * 3.8).toInt()
                labelLayout.bottomMargin = (indicatorSize * 4).toInt()
                labelLayout.gravity = Gravity.END or Gravity.BOTTOM
                addView(labelTextView, labelLayout)
            }
            labelTextView.visibility = View.VISIBLE
            labelTextView.setTextColor(if (darkMode) Color.parseColor("#2c2d2e") else Color.WHITE)
            labelTextView.tag = id
            labelTextView.text = id
        }

        if (id.isEmpty() || url.isEmpty()) {
            badgeView?.tag = ""
            badgeView?.visibility = View.GONE
            badgeView?.setImageDrawable(null)
            return
        }

        val oldBadge = badgeView?.tag?.toString().orEmpty()
        // Same URL as the shown badge: no reload, and no re-tint either.
        if (oldBadge == url) return

        var badgeImage = badgeView
        if (badgeImage == null) {
            badgeImage = AppCompatImageView(getContext())
            badgeView = badgeImage
            val indicatorSize = DensityUtils.dpToPxFloat(getContext(), 10f)
            badgeImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The badge is 90dp by 20dp, 38dp in from the end and 40dp down from the top, the
            // mirror of the label's spot.
            val badgeLayout = LayoutParams((indicatorSize * 9).toInt(), (indicatorSize * 2).toInt())
            badgeImage.layoutParams = badgeLayout
            badgeLayout.marginEnd = (indicatorSize * 3.8).toInt()
            badgeLayout.topMargin = (indicatorSize * 4).toInt()
            badgeLayout.gravity = Gravity.END
            addView(badgeImage, badgeLayout)
        }
        badgeImage.visibility = View.VISIBLE
        // The tint is applied here because setColorMode skips a badge that is hidden.
        badgeImage.colorFilter = TextStyleUtils.instance.createTintFilter(
            if (darkMode) Color.TRANSPARENT else Color.WHITE
        )
        badgeImage.tag = url
        ImageLoader.getInstance().loadInto(getContext(), url, badgeImage)
    }

    // Touches near the left, top and bottom edges are not handled here.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.x < edgeSize) return false
        if (event.y < edgeSize) return false
        // With height 0 (before layout) the bottom check is skipped. Example: height 600px and
        // edgeSize 180px means a touch with y above 420 is refused.
        if (height > 0 && event.y > height - edgeSize) return false
        return super.onTouchEvent(event)
    }

    fun setColorMode(lightMode: Boolean) {
        // A hidden label or badge keeps its old colour until updateOverlays shows it again.
        if (darkMode == lightMode) return
        // Stores the argument as darkMode, so a true value picks the same dark label colour and
        // transparent tint that updateOverlays uses.
        darkMode = lightMode
        if (labelView != null && labelView!!.visibility == View.VISIBLE) {
            labelView!!.setTextColor(if (lightMode) Color.parseColor("#2c2d2e") else Color.WHITE)
        }
        if (badgeView != null && badgeView!!.visibility == View.VISIBLE) {
            badgeView!!.colorFilter = TextStyleUtils.instance.createTintFilter(
                if (lightMode) Color.TRANSPARENT else Color.WHITE
            )
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        // Records whether a picture is set; the car image is the only child it affects.
        hasImage = drawable != null
        imageView.setImageDrawable(drawable)
    }
}
