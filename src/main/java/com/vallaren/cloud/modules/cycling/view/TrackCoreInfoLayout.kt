/*
 * A compound view that inflates a layout holding four title/value text pairs and lets callers set
 * their texts, colours, sizes and visibility. Construction finds the eight text views and, when
 * the view is built from XML, applies sizes and colours from its styled attributes; otherwise it
 * uses defaults. The value setters skip empty text, null arguments and a colour of 0, so they can
 * update one field without touching the rest. Average speed is hidden until a caller shows it.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtils

class TrackCoreInfoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable and public; assigned in initViews from the inflated layout, and every setter
     * reaches these views through safe calls.
     */
    var distanceValueTv: TextView? = null
    var distanceTitleTv: TextView? = null

    var timeConsumeValueTv: TextView? = null
    var timeConsumeTitleTv: TextView? = null

    var batteryConsumeValueTv: TextView? = null
    var batteryConsumeTitleTv: TextView? = null

    var aveSpeedValueTv: TextView? = null
    var aveSpeedTitleTv: TextView? = null

    /**
     * Default sizes in pixels, used when the XML gives no size; they are applied with
     * COMPLEX_UNIT_PX so they are not scaled by density a second time.
     */
    private var valueTextSize = DensityUtils.dpToPx(context, 20f)
    private var titleTextSize = DensityUtils.dpToPx(context, 14f)

    private var valueTextColor = ContextCompat.getColor(context, R.color.color_2c2d2e)
    private var titleTextColor = ContextCompat.getColor(context, R.color.main_grey_txt_color)

    /**
     * Runs after the size and colour properties above because Kotlin initialises in declaration
     * order, so initViews can use them as fallbacks.
     */
    init {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        // Inflating with this as root attaches the children to this layout, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context)
            .inflate(R.layout.track_core_info, this)

        distanceValueTv = findViewById(R.id.distanceValueTv)
        distanceTitleTv = findViewById(R.id.distanceTittleTv)

        timeConsumeValueTv = findViewById(R.id.timeConsumeValueTv)
        timeConsumeTitleTv = findViewById(R.id.timeConsumeTitleTv)

        batteryConsumeValueTv = findViewById(R.id.batteryConsumeValueTv)
        batteryConsumeTitleTv = findViewById(R.id.batteryConsumeTitleTv)

        aveSpeedValueTv = findViewById(R.id.aveSpeedValueTv)
        aveSpeedTitleTv = findViewById(R.id.aveSpeedTitleTv)

        // Styling is applied only when attrs is present; a view built in code keeps the inflated
        // layout's own sizes and colours, not the defaults above.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.TrackCoreInfoLayout)

            // The numbers are positions in the TrackCoreInfoLayout styleable array; each read
            // falls back to the matching default when the attribute is absent.
            val vTextSize = ta.getDimension(3, valueTextSize.toFloat())
            val tTextSize = ta.getDimension(1, titleTextSize.toFloat())
            val vTextColor = ta.getColor(2, valueTextColor)
            val tTextColor = ta.getColor(0, titleTextColor)

            setValueTextSize(vTextSize)
            setTitleTextSize(tTextSize)
            setValueTextColor(vTextColor)
            setTitleTextColor(tTextColor)

            // Recycled after the last read; the array must not be used after this.
            ta.recycle()
        }

        // Average speed starts hidden; a caller must pass false to show it.
        setAveSpeedVisible(true)
    }

    // Passing true hides the title and value views, false shows them
    fun setAveSpeedVisible(gone: Boolean) {
        aveSpeedTitleTv?.visibility = if (gone) View.GONE else View.VISIBLE
        aveSpeedValueTv?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    /**
     * Same inverted flag as setAveSpeedVisible: true hides both battery views.
     */
    fun setBatteryConsumeVisible(gone: Boolean) {
        batteryConsumeTitleTv?.visibility = if (gone) View.GONE else View.VISIBLE
        batteryConsumeValueTv?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun setTimeConsumeVisible(gone: Boolean) {
        timeConsumeValueTv?.visibility = if (gone) View.GONE else View.VISIBLE
        timeConsumeTitleTv?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    /**
     * A null argument leaves that value unchanged, e.g. setValueSpannables(aveSpeed = s) changes
     * only the speed value and keeps the other three.
     */
    fun setValueSpannables(
        distance: SpannableString? = null,
        timeConsume: SpannableString? = null,
        batteryConsume: SpannableString? = null,
        aveSpeed: SpannableString? = null
    ) {
        distance?.let { distanceValueTv?.text = it }
        timeConsume?.let { timeConsumeValueTv?.text = it }
        batteryConsume?.let { batteryConsumeValueTv?.text = it }
        aveSpeed?.let { aveSpeedValueTv?.text = it }
    }

    /**
     * An empty string keeps the current title; the average speed title has no text setter in this
     * class.
     */
    fun setTitleTexts(
        distanceT: String, timeConsumeT: String, batteryConsumeT: String
    ) {
        if (!TextUtils.isEmpty(distanceT)) {
            distanceTitleTv?.text = distanceT
        }

        if (!TextUtils.isEmpty(timeConsumeT)) {
            timeConsumeTitleTv?.text = timeConsumeT
        }

        if (!TextUtils.isEmpty(batteryConsumeT)) {
            batteryConsumeTitleTv?.text = batteryConsumeT
        }
    }

    /**
     * Delegates to the per-field setters, so an empty string keeps the old text, and the null
     * default for aveSpeed leaves the speed text alone.
     */
    fun setValueTexts(
        distance: String, timeConsume: String, batteryConsume: String,
        aveSpeed: String? = null
    ) {
        setDistanceText(distance)
        setTimeConsumeText(timeConsume)
        setBatteryConsumeText(batteryConsume)
        setAveSpeedText(aveSpeed)
    }

    /**
     * Average speed is not included; use setAveSpeedColor for it.
     */
    fun setValueColors(distanceColor: Int, timeConsumeColor: Int, batteryConsumeColor: Int) {
        setDistanceColor(distanceColor)
        setTimeConsumeColor(timeConsumeColor)
        setBatteryConsumeColor(batteryConsumeColor)
    }

    fun setAveSpeedColor(color: Int) {
        // A colour of 0 is treated as not set and ignored, so fully transparent cannot be applied
        // through this or through setValueTextColor.
        if (color != 0) {
            aveSpeedValueTv?.setTextColor(color)
        }
    }

    fun setAveSpeedText(aveSpeed: String?) {
        if (!TextUtils.isEmpty(aveSpeed))
            aveSpeedValueTv?.text = aveSpeed
    }

    fun setBatteryConsumeColor(color: Int) {
        if (color != 0) {
            batteryConsumeValueTv?.setTextColor(color)
        }
    }

    fun setBatteryConsumeText(batteryConsume: String) {
        if (!TextUtils.isEmpty(batteryConsume))
            batteryConsumeValueTv?.text = batteryConsume
    }

    fun setDistanceColor(color: Int) {
        if (color != 0) {
            distanceValueTv?.setTextColor(color)
        }
    }

    fun setDistanceText(distance: String) {
        if (!TextUtils.isEmpty(distance))
            distanceValueTv?.text = distance
    }

    fun setTimeConsumeColor(color: Int) {
        if (color != 0) {
            timeConsumeValueTv?.setTextColor(color)
        }
    }

    fun setTimeConsumeText(timeConsume: String) {
        if (!TextUtils.isEmpty(timeConsume))
            timeConsumeValueTv?.text = timeConsume
    }

    /**
     * Unlike the value colour setters, this applies any colour, including 0.
     */
    fun setTitleTextColor(color: Int) {
        distanceTitleTv?.setTextColor(color)
        timeConsumeTitleTv?.setTextColor(color)
        batteryConsumeTitleTv?.setTextColor(color)
        aveSpeedTitleTv?.setTextColor(color)
    }

    /**
     * Size is in pixels, e.g. 42f gives 42 px on any screen density.
     */
    fun setTitleTextSize(size: Float) {
        distanceTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        timeConsumeTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        batteryConsumeTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        aveSpeedTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * Goes through the per-field colour setters, so a colour of 0 changes nothing.
     */
    fun setValueTextColor(color: Int) {
        setDistanceColor(color)
        setTimeConsumeColor(color)
        setBatteryConsumeColor(color)
        setAveSpeedColor(color)
    }

    fun setValueTextSize(size: Float) {
        distanceValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        timeConsumeValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        batteryConsumeValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        aveSpeedValueTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
