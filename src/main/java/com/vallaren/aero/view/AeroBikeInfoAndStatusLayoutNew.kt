package com.vallaren.aero.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.bean.CarManageBean

/**
 * The status panel of an Aero bike on the home card: the device's name over its picture, in the
 * theme's text colour, shown while the page is in the foreground.
 */
open class AeroBikeInfoAndStatusLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val statusText = TextView(context).apply { gravity = Gravity.CENTER }
    private var deviceImageView: ImageView? = null
    private var car: CarManageBean? = null
    private var foreground = true

    init {
        addView(statusText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setColorMode(true)
    }

    /** The home card's picture of the device, shown with the status. */
    fun setDeviceImageView(imageView: ImageView?) {
        deviceImageView = imageView
    }

    fun showStatus(car: CarManageBean?) {
        this.car = car
        statusText.text = car?.name ?: ""
        statusText.visibility = if (foreground) VISIBLE else INVISIBLE
        deviceImageView?.visibility = VISIBLE
    }

    fun hideStatus() {
        statusText.visibility = GONE
    }

    fun setColorMode(isLight: Boolean) {
        statusText.setTextColor(if (isLight) Color.parseColor("#FF222222") else Color.WHITE)
    }

    fun onForegroundChanged(isOnForeground: Boolean) {
        foreground = isOnForeground
        if (car != null && statusText.visibility != GONE) {
            statusText.visibility = if (isOnForeground) VISIBLE else INVISIBLE
        }
    }
}
