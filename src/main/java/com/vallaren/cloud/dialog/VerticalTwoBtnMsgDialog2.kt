/*
 * Adds a bold, centered title above a centered body text to VerticalTwoBtnDialog2, both built in
 * code and appended to the parent's contentLayout. Spacing is given in dp and scaled by the pixel
 * size of one dp. setDarkMode lets the parent act first, then gives the title the night text color
 * and the body white_80, or one light color to both. Both setTitle overloads write into the title
 * view.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

/**
 * 垂直样式的两按钮提示对话框2 - (有标题)
 */
class VerticalTwoBtnMsgDialog2(context: Context) : VerticalTwoBtnDialog2(context) {
    private val titleView: TextView = TextView(context)
    private val contentView: TextView = TextView(context)

    init {
        // Pixels per dp. For example, at a density of 3.0 the 16dp gap under the title becomes
        // 48px and the 24dp side padding becomes 72px. toInt truncates any fraction.
        val density = DensityUtil.dpToPxFloat(context, 1F)
        titleView.setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        titleView.textSize = 18F
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.gravity = Gravity.CENTER_HORIZONTAL
        titleView.setPadding(0, 0, 0, (16 * density).toInt())

        contentView.setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
        contentView.textSize = 16F
        contentView.gravity = Gravity.CENTER
        // Replaces whatever padding contentLayout already had, leaving its bottom padding at 0.
        contentLayout.setPadding(
            (24 * density).toInt(),
            (8 * density).toInt(),
            (24 * density).toInt(),
            0
        )

        // The title is added before the body, so it is the first child of contentLayout.
        contentLayout.addView(titleView, createContentParams())
        contentLayout.addView(contentView, createContentParams())


    }

    override fun setDarkMode(isNight: Boolean) {
        super.setDarkMode(isNight)
        if (isNight) {
            titleView.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
            contentView.setTextColor(ColorUtils.getColor(R.color.white_80))
        } else {
            // The color is resolved once and shared, because in day mode the title and the body
            // use the same color.
            val color = ColorUtils.getColor(R.color.light_text_color)
            titleView.setTextColor(color)
            contentView.setTextColor(color)
        }
    }

    fun getContentView(): TextView {
        return contentView
    }

    fun setContentResId(@StringRes resId: Int) {
        contentView.setText(resId)
    }

    fun setContentText(text: CharSequence) {
        contentView.text = text
    }

    /**
     * Lasts only until the next setDarkMode call, which resets the title color.
     */
    fun setTitleColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    fun setTitleGravity(gravity: Int) {
        titleView.gravity = gravity
    }

    fun setTitleVisibility(visibility: Int) {
        // View.GONE removes the title and its 16dp bottom padding from the layout; View.INVISIBLE
        // keeps that space.
        titleView.visibility = visibility
    }

    override fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    override fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

}
