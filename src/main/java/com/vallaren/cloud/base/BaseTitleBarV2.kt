/*
 * Title bar view that inflates its layout into itself and colours the bar background, the title
 * and right texts and the back arrow for a light or dark theme. The theme is applied once at
 * construction from ThemeManager. updateTheme re-applies it, either for a given mode or for the
 * current one.
 */
package com.vallaren.cloud.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BaseTitlebarNewBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import config.ThemeManager

class BaseTitleBarV2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Attached to this view on inflation, so the bar's children exist before init applies the
     * theme.
     */
    var binding: BaseTitlebarNewBinding =
            BaseTitlebarNewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyTheme(ThemeManager.getInstance().isLight)
    }

    private fun applyTheme(isLight: Boolean) {
        binding.baseTitleBarLayout.setBackgroundColor(CommonUtils.getColor(context, if (isLight) R.color.app_bg_light else R.color.app_bg_dark))
        val textColor = CommonUtils.getColor(context, if (isLight) R.color.light_text_color else R.color.i_white)
        binding.baseTitleTxtView.setTextColor(textColor)
        binding.baseTitlebarRight.setTextColor(textColor)
        val icon = CommonUtils.getDrawable(context, R.drawable.ic_arrow_left)
        // Light mode clears any tint so the drawable's own colours show, while dark mode tints it
        // white.
        if (isLight) {
            icon?.setTintList(null)
        } else {
            icon?.setTint(CommonUtils.getColor(context, R.color.i_white))
        }
        binding.baseBackIcon.setImageDrawable(icon)
    }

    fun setTitleTextSize() {
        // Auto-sizes the title between the bounds 13 and 18 passed to TextStyleUtils.
        val textView = binding.baseTitleTxtView
        TextStyleUtils.setAutoSizeText(textView, 13, 18)
    }

    fun updateTheme(isLight: Boolean) {
        applyTheme(isLight)
    }

    /** The right-hand text of the bar (a page's help or action text). */
    val rightText: TextView get() = binding.baseTitlebarRight

    /** Follows the app's current theme. */
    fun updateTheme() = updateTheme(ThemeManager.getInstance().isLight)
}
