/*
 * Shows a pop-up panel with three mode buttons and a checked marker that moves next to the
 * selected button. show() positions the panel and scales it in, and hide() scales it out. Both
 * first cancel the animation kept in the shared field. A tap goes through onClick, which changes
 * colorMode through setColorMode and then notifies the checked listener; that listener reads the
 * new value with getColorMode. The child views are found in onFinishInflate, so the panel must be
 * inflated from a layout that holds those ids.
 */
package com.vallaren.cloud.modules.ride.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class SwitchColorModeView : FrameLayout, View.OnClickListener {

    private val TAG = "SwitchColorModeView"

    private lateinit var autoButton: TextView
    private lateinit var daylightButton: TextView
    private lateinit var nightButton: TextView
    private lateinit var checkedIndicator: ImageView

    /**
     * Selected mode as onClick maps it: "0" is auto, "1" is daylight and "2" is night; any other
     * value aligns the marker like auto.
     */
    private var colorMode: String = "0"
    private var checkedListener: OnClickListener? = null

    /**
     * Last animation stored by show(). The next show() or hide() cancels it, and only hide()
     * clears it.
     */
    private var animation: Animation? = null

    /**
     * Stays 0 until the first ride-mode show() fetches the screen height once.
     */
    private var cachedScreenHeight: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet?) : super(context, set)

    /**
     * Centres the marker vertically on the selected button. For example, a button with topMargin
     * 40 and height 60 and a marker of height 20 give 40 + (60 - 20) / 2 = 60. Both heights must
     * be fixed sizes in the layout params; WRAP_CONTENT is stored as -2 and would skew the result.
     */
    private fun alignCheckedIndicator() {
        val indicatorLayoutParams =
            checkedIndicator.layoutParams as MarginLayoutParams
        val checkedLayoutParams: MarginLayoutParams = when (colorMode) {
            "1" -> {
                daylightButton.layoutParams as MarginLayoutParams
            }
            "2" -> {
                nightButton.layoutParams as MarginLayoutParams
            }
            else -> {
                autoButton.layoutParams as MarginLayoutParams
            }
        }
        indicatorLayoutParams.topMargin =
            checkedLayoutParams.topMargin + (checkedLayoutParams.height - indicatorLayoutParams.height) / 2
        checkedIndicator.layoutParams = indicatorLayoutParams
    }

    fun hide() {
        val toCancel = animation
        if (toCancel != null) {
            toCancel.cancel()
            animation = null
        }
        val layoutParams = layoutParams as LayoutParams
        // The y pivot of the shrink matches the anchoring set by show(). A topMargin of 0 means
        // bottom anchoring, so the panel collapses toward its bottom-right corner; otherwise it
        // collapses toward the top-right corner. A non-ride show at position 0 also takes the
        // bottom pivot.
        val hide : Float = if(layoutParams.topMargin == 0) 1f else 0f
        val animation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, hide)
        animation.duration = 150
        startAnimation(animation)
        visibility = GONE
    }

    fun show(position: Int, isRideMode: Boolean) {
        val toCancel = animation
        if (toCancel != null) {
            toCancel.cancel()
        }
        val animFromY: Float

        val layoutParams = layoutParams as LayoutParams
        if(isRideMode){
            if(cachedScreenHeight == 0){
                cachedScreenHeight = DensityUtil.getScreenHeight(context)
            }
            layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            layoutParams.topMargin = 0
            // In ride mode the panel's bottom edge sits at y = position. For example, screen
            // height 2000 and position 1500 give bottomMargin 500.
            layoutParams.bottomMargin = cachedScreenHeight - position
            animFromY = 1f
        } else {
            layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
            layoutParams.topMargin = position
            layoutParams.bottomMargin = 0
            animFromY = 0f
        }
        setLayoutParams(layoutParams)

        // The x pivot is the right edge, and the y pivot is the anchored edge, so the panel grows
        // out of the corner it is pinned to.
        val animation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, animFromY)
        animation.duration = 150
        startAnimation(animation)
        this.animation = animation
        visibility = VISIBLE
    }

    fun getColorMode(): String = colorMode

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The buttons get click listeners only while the view is attached to a window, and
        // onDetachedFromWindow clears them again.
        autoButton.setOnClickListener(this)
        daylightButton.setOnClickListener(this)
        nightButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // On tablets, taps are ignored and the listener is not called.
        if (v == null || CommonUtils.isTablet()) return
        when (v.id) {
            R.id.switchColorModeAutoBtn -> {
                // Tapping the mode that is already selected returns early, so the listener hears
                // only real changes.
                if ("0" == colorMode) return
                setColorMode("0")
            }
            R.id.switchColorModeDaylightBtn -> {
                if ("1" == colorMode) return
                setColorMode("1")
            }
            R.id.switchColorModeNightBtn -> {
                if ("2" == colorMode) return
                setColorMode("2")
            }
        }
        checkedListener?.onClick(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoButton.setOnClickListener(null)
        daylightButton.setOnClickListener(null)
        nightButton.setOnClickListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit views are assigned only here. Calling any method that uses them before
        // inflation finishes throws UninitializedPropertyAccessException.
        autoButton = findViewById(R.id.switchColorModeAutoBtn)
        daylightButton = findViewById(R.id.switchColorModeDaylightBtn)
        nightButton = findViewById(R.id.switchColorModeNightBtn)
        checkedIndicator = findViewById(R.id.switchColorModeChecked)
    }

    fun setCheckedListener(listener: OnClickListener?) {
        checkedListener = listener
    }

    fun setColorMode(colorMode: String) {
        // Because this returns early on an unchanged value, the marker keeps its inflated position
        // while the mode stays "0".
        if (colorMode == this.colorMode) return
        this.colorMode = colorMode
        alignCheckedIndicator()
    }

}
