/*
 * Draws one selectable row of a sound-option list: a name label, a check icon, and dividers above
 * and below, all inflated from a layout into this ConstraintLayout. XML attributes are read once
 * at construction and passed through the same public setters that callers use later, so both paths
 * follow the same rules. The colour and icon setters treat -1 as "leave unchanged", and the name
 * setter ignores null. setHighlighted switches the text and divider colours between two palettes,
 * while setDisabled only fades the label.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SoundPersonalizedOptionItemBinding
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.DensityUtils

/**
 * description：个性化的音效选项
 */
class SoundOptionItemView : ConstraintLayout {

    /**
     * Both constructors assign this through initAttributes, so every setter can rely on it being
     * initialised.
     */
    private lateinit var binding: SoundPersonalizedOptionItemBinding

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // attachToRoot is true, so the layout's views become children of this view. It runs even
        // without attributes, so a view created in code still has its label, icon and dividers.
        binding = SoundPersonalizedOptionItemBinding.inflate(LayoutInflater.from(context), this, true)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.SoundOptionItemView)
            // 分割线
            val bottomLineVisible = ta.getBoolean(R.styleable.SoundOptionItemView_bottom_line_visible, true)
            val topLineVisible = ta.getBoolean(R.styleable.SoundOptionItemView_top_line_visible, false)
            // -1 marks an unset icon, which the setter below skips. Colours are applied only when
            // the attribute is present; otherwise the inflated layout keeps what it already holds.
            val bottomLineColor = ta.getColor(R.styleable.SoundOptionItemView_bottom_line_color, -1)
            val topLineColor = ta.getColor(R.styleable.SoundOptionItemView_top_line_color, -1)
            // 名称
            val optionName = ta.getString(R.styleable.SoundOptionItemView_option_name)
            val optionNameColor = ta.getColor(R.styleable.SoundOptionItemView_option_name_color, -1)
            // getDimension returns pixels, so the default is converted with dpToPxFloat and later
            // applied as COMPLEX_UNIT_PX.
            val optionNameSize = ta.getDimension(R.styleable.SoundOptionItemView_option_name_size, DensityUtils.dpToPxFloat(context, 17f))
            // 对勾图标
            val check = ta.getBoolean(R.styleable.SoundOptionItemView_option_check, false)
            val checkIcon = ta.getResourceId(R.styleable.SoundOptionItemView_option_check_icon, -1)

            setOptionName(optionName)
            if (ta.hasValue(R.styleable.SoundOptionItemView_option_name_color)) binding.tvOptionName.setTextColor(optionNameColor)
            setOptionNameSize(optionNameSize)
            setCheck(check)
            setCheckIcon(checkIcon)
            setTopLineVisibility(topLineVisible)
            if (ta.hasValue(R.styleable.SoundOptionItemView_top_line_color)) binding.viewLineTop.setBackgroundColor(topLineColor)
            setBottomLineVisibility(bottomLineVisible)
            if (ta.hasValue(R.styleable.SoundOptionItemView_bottom_line_color)) binding.viewLineBottom.setBackgroundColor(bottomLineColor)
            // Recycled only after every value has been read; the TypedArray must not be touched
            // after this.
            ta.recycle()
        }
    }

    /**
     * Sets the label colour and both divider colours together. Highlighted rows get i_white text
     * with line_dark3 lines; all others get l_black text with line_light3 lines.
     */
    fun setHighlighted(highlighted: Boolean) {// 被选中
        // 字体颜色
        if (highlighted) {
            binding.tvOptionName.setTextColor(AppInfo.getColor(context, R.color.i_white))
            setTopLineColor(AppInfo.getColor(context, R.color.line_dark3))
            setBottomLineColor(AppInfo.getColor(context, R.color.line_dark3))
        } else {
            binding.tvOptionName.setTextColor(AppInfo.getColor(context, R.color.l_black))
            setTopLineColor(AppInfo.getColor(context, R.color.line_light3))
            setBottomLineColor(AppInfo.getColor(context, R.color.line_light3))
        }
    }

    /**
     * Only lowers the label's alpha to 0.4. Nothing in this class raises it again, and the icon
     * and dividers are left unchanged.
     */
    fun setDisabled() {// 禁用
        binding.tvOptionName.alpha = 0.4f
    }

    fun setBottomLineColor(color: Int) {
        // A colour of -1, which as ARGB is opaque white, counts as unset and leaves the divider
        // unchanged.
        if (color != -1) binding.viewLineBottom.setBackgroundColor(color)
    }

    fun setBottomLineVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the divider's space, so toggling it does not shift the
        // row's layout.
        binding.viewLineBottom.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setCheck(checked: Boolean) {
        // Unchecked rows use INVISIBLE too, so the label does not move when the icon appears.
        binding.ivOptionCheck.visibility = if (checked) View.VISIBLE else View.INVISIBLE
    }

    fun setCheckIcon(resId: Int) {
        // -1 is the unset marker from initAttributes; any other id replaces the icon image.
        if (resId != -1) binding.ivOptionCheck.setImageResource(resId)
    }

    fun setOptionName(name: String?) {
        // null keeps whatever text the label already has.
        if (name != null) binding.tvOptionName.text = name
    }

    fun setOptionNameColor(color: Int) {
        if (color != -1) binding.tvOptionName.setTextColor(color)
    }

    fun setOptionNameSize(size: Float) {
        // The size is taken in pixels, matching TypedArray.getDimension, so dp values must be
        // converted before calling.
        binding.tvOptionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTopLineColor(color: Int) {
        if (color != -1) binding.viewLineTop.setBackgroundColor(color)
    }

    fun setTopLineVisibility(visible: Boolean) {
        binding.viewLineTop.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
