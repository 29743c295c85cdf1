/*
 * Inflates a bottom bar that holds bottomBtn, gives it a 5dp elevation and a rounded outline, and
 * sets its background colour from the current theme. The public setters only forward text, text
 * colour, background, alpha and a click listener to bottomBtn.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ServiceStoreBottomBtnBinding
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

/**
 * <p>Content: 服务店铺底部按钮.</p>
 */
class ServiceStoreBottomBtn : FrameLayout {

    /**
     * 主题是否为浅色.
     */
    private val darkMode: Boolean

    private var binding: ServiceStoreBottomBtnBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // darkMode is true when ThemeManager reports a light theme, which selects app_bg_light
        // below. It has to be set first, because setViewShadow and the background colour both read
        // it.
        darkMode = ThemeManager.getInstance().isLight
        binding = ServiceStoreBottomBtnBinding.inflate(LayoutInflater.from(context), this)
        val rootView: View = binding.getRoot()
        rootView.setElevation(DensityUtil.dpToPx(context, 5f).toFloat())
        setViewShadow(rootView)
        rootView.setBackgroundColor(
            CommonUtils.getColor(
                context,
                if (darkMode) R.color.app_bg_light else R.color.color_232323
            )
        )
    }

    /**
     * 设置View阴影.
     */
    private fun setViewShadow(view: View) {
        // The outline helper receives darkMode and the pixel value of 10dp.
        TextStyleUtils.setRoundOutline(view, darkMode, DensityUtil.dpToPx(context, 10f))
    }

    /**
     * 设置底部按钮点击事件.
     */
    fun setBottomBtnClickListener(listener: OnClickListener?) {
        binding.bottomBtn.setOnClickListener(listener)
    }

    /**
     * 设置底部按钮背景.
     */
    fun setBottomBtnBackground(drawable: Drawable) {
        binding.bottomBtn.setBackground(drawable)
    }

    /**
     * 设置底部按钮是否显示为可用样式.
     */
    fun setBottomBtnEnable(enabled: Boolean) {
        // Only alpha changes, so at 0.5 the button still delivers clicks to the listener from
        // setBottomBtnClickListener.
        binding.bottomBtn.setAlpha(if (enabled) 1f else 0.5f)
    }

    /**
     * 设置按钮文字.
     */
    fun setBottomBtnText(text: String) {
        binding.bottomBtn.text = text
    }

    /**
     * 设置按钮字体颜色.
     */
    fun setBottomBtnTextColor(@ColorInt color: Int) {
        binding.bottomBtn.setTextColor(color)
    }
}
