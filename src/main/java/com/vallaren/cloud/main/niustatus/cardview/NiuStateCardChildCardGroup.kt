/*
 * Base FrameLayout for card containers that track the current vehicle serial. updateDeviceSn
 * reports whether the serial changed, and reset clears it so the next update counts as a change.
 * On attach, the container gets a 4dp elevation and applies the current theme through
 * onThemeChanged. Subclasses override the hooks for theme, refresh and card data.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

abstract class NiuStateCardChildCardGroup : FrameLayout {
    /**
     * 当前设备sn
     */
    protected var mDeviceSn: String = ""

    constructor(context: Context) : super(context)

    /**
     * 创建分割线
     */
    protected fun createDivider(topMargin: Int): View {
        // Full-width divider, 1dp tall, placed topMargin pixels below the view above it and
        // colored for the current theme.
        val dividerView = View(context)
        val lp = LayoutParams(-1, DensityUtil.dpToPx(context, 1f))
        lp.topMargin = topMargin
        dividerView.layoutParams = lp
        setLineBackground(dividerView, ThemeManager.getInstance().isLight())
        return dividerView
    }

    /**
     * 是否支持阴影效果。
     */
    protected open fun hasElevation(): Boolean {
        return true
    }

    /**
     * 更新车辆设备sn
     *
     * @param value
     */
    open fun updateDeviceSn(value: CarManageBean?): Boolean {
        // While the stored serial is empty this always returns true, even when the new value is
        // null or also has an empty serial. A null value stores "".
        if (mDeviceSn.isEmpty() || mDeviceSn != value?.sn) {
            this.mDeviceSn = value?.sn ?: ""
            return true
        }
        return false
    }

    /**
     * 重置状态
     */
    open fun reset() {
        this.mDeviceSn = ""
    }

    /**
     * 设置分割线颜色
     */
    protected fun setLineBackground(lineView: View?, isLightMode: Boolean) {
        lineView?.setBackgroundColor(ColorUtils.getColor(if (isLightMode) R.color.line_light2 else R.color.line_dark2))
    }

    /**
     * 刷新状态
     */
    open fun onRefresh() {
    }

    /**
     * 主题
     * @param isLightMode
     */
    open fun onThemeChanged(isLightMode: Boolean) {
        // Shadow color is set only for groups that keep elevation, so subclasses returning false
        // from hasElevation skip both the shadow and the elevation.
        if (hasElevation()) {
            TextStyleUtils.setShadowColor(this, TextStyleUtils.pickBlackShade(isLightMode))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //支持阴影效果
        if (hasElevation()) {
            // Elevation is applied on every attach, and the theme is then re-applied so the shadow
            // matches the current mode.
            elevation = DensityUtil.dpToPxFloat(context, 4f)
        }
        onThemeChanged(ThemeManager.getInstance().isLight())
    }

    /**
     * 设置卡片数据
     * @param cardBean2
     */
    open fun setNiuStateCardBean(cardBean2: NiuStateCardBean2) {
    }

    /**
     * The two XML constructors only pass through to FrameLayout. No setup happens in any
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
