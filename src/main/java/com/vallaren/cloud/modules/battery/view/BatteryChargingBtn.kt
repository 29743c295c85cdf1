/*
 * Builds a rounded button from a 24dp charging-icon view and a two-line label, laid out side by
 * side. Loading is fully handed to BatteryChargingLoadingView: startLoading clears its image to
 * start the arc animation, and stopLoading asks it to show again the last icon given through
 * setLeftIcon.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

class BatteryChargingBtn : LinearLayout {

    /**
     * Both children are created in property initializers, which run after the superclass
     * constructor and before either constructor body, so init can already add them.
     */
    private val loadingView: BatteryChargingLoadingView = BatteryChargingLoadingView(context)
    private val label: TextView = TextView(context)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        gravity = Gravity.CENTER_VERTICAL
        val extraPadding = DensityUtils.dpToPx(context, 17f)
        setPadding(extraPadding, 0, extraPadding, 0)
        var layoutParams = LayoutParams(
            DensityUtils.dpToPx(context, 24f),
            DensityUtils.dpToPx(context, 24f)
        )
        layoutParams.marginEnd = DensityUtils.dpToPx(context, 6f)
        loadingView.layoutParams = layoutParams
        addView(loadingView)

        label.setTextAppearance(R.style.white_18_semibold)
        // Set after the text appearance so this 14sp size replaces the style's size.
        label.textSize = 14f
        label.gravity = Gravity.CENTER
        label.setLines(2)
        label.ellipsize = TextUtils.TruncateAt.END
        addView(label)
    }

    fun isLoading():Boolean{
        return loadingView.isLoading()
    }

    fun startLoading() {
        loadingView.startLoading()
    }

    fun stopLoading() {
        // Shows again the last nonzero icon from setLeftIcon; if none was set, the view just stops
        // animating and stays blank.
        loadingView.restoreIcon()
    }

    fun setLeftIcon(resId: Int) {
        loadingView.setImageResource(resId)
    }

    fun setText(text: String) {
        label.text = text
    }

    fun setTextColor(color: Int) {
        label.setTextColor(color)
        // The icon tint and the loading arc take the same color.
        loadingView.setColor(color)
    }

    /**
     * Both themes use a 22dp corner radius and change only the label color, so the icon and arc
     * keep whatever setTextColor last gave them.
     */
    fun setTheme(isDarkTheme: Boolean) {
        if (isDarkTheme) {
            background = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPxFloat(context, 22f),
                ColorUtils.getColor(R.color.l_black)
            )
            label.setTextColor(ColorUtils.getColor(R.color.i_white))
        } else {
            background = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPxFloat(context, 22f),
                ColorUtils.getColor(R.color.i_white)
            )
            label.setTextColor(ColorUtils.getColor(R.color.light_text_color))
        }
    }
}
