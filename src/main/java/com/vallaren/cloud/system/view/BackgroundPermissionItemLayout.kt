/*
 * A card row showing a permission title, a description and a setting button whose text, color and
 * top icon reflect one of three states. Initialization inflates the item layout into the row
 * itself and applies fixed padding. Callers then use setItemContent for the theme and texts, and
 * updateButtonState whenever the permission state changes. Click listeners set on the row go to
 * the button only, and isBpSettingButton lets a shared listener recognize that button.
 */
package com.vallaren.cloud.system.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BackgroundPermissionSettingItemBinding
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

class BackgroundPermissionItemLayout : ConstraintLayout {

    /**
     * 按钮状态: 0:未开启权限, 1:权限已开启, 2:待开启
     */
    var btnState: Int = 0
        /**
         * Written only by updateButtonState; a value outside 0 to 2 is stored but leaves the
         * button as it was.
         */
        private set

    private var lightTheme = true
    private val binding: BackgroundPermissionSettingItemBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // With attachToRoot true, the inflated children are added directly under this layout and
        // inflate returns this view, which the binding is bound to.
        binding = BackgroundPermissionSettingItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.background_permission_setting_item, this, true))
        val paddingV = DensityUtils.dpToPx(context, 10F)
        val padding = DensityUtils.dpToPx(context, 14F)
        setPadding(padding, paddingV, padding, paddingV)
    }

    fun isBpSettingButton(view: View): Boolean {
        return view == binding.settingButton
    }

    /**
     * Overridden so that listeners go to the button instead of the whole row; clicks on other
     * parts of the card are not delivered.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.settingButton.setOnClickListener(listener)
    }

    fun updateButtonState(state: Int, textId: Int = 0) {
        btnState = state
        val settingButton = binding.settingButton
        when (btnState) {
            1 -> {
                // 已开启权限
                settingButton.setText(if (textId == 0) R.string.Text_3233_L else textId)
                settingButton.setTextColor(ColorUtils.getColor(R.color.niu_success_color))
                settingButton.setCompoundDrawablesWithIntrinsicBounds(null, AppInfo.getDrawable(context, R.mipmap.icon_permission_granted), null, null)
            }
            0 -> {
                // 未开启权限
                settingButton.setText(if (textId == 0) R.string.Text_3235_L else textId)
                settingButton.setTextColor(ColorUtils.getColor(R.color.niu_waring_color))
                settingButton.setCompoundDrawablesWithIntrinsicBounds(null, AppInfo.getDrawable(context, R.mipmap.icon_permission_not_granted), null, null)
            }
            2 -> {
                // 待开启
                settingButton.setText(R.string.BT_30)
                settingButton.setTextColor(TextStyleUtils.getPrimaryColor())
                settingButton.setCompoundDrawablesWithIntrinsicBounds(null, AppInfo.getDrawable(context, R.mipmap.icon_permission_to_grant), null, null)
            }
        }
    }

    fun setItemContent(lightTheme: Boolean, titleId: Int, desId: Int, desc2: String = "") {
        this.lightTheme = lightTheme
        // The theme only picks the card background and the title color; the description color is
        // left to the layout.
        if (lightTheme) {
            setBackgroundResource(R.drawable.rect_fff_r10)
            binding.settingTitleText.setTextColor(ColorUtils.getColor(R.color.light_text_color))
        } else {
            setBackgroundResource(R.drawable.rect_303133_r10)
            binding.settingTitleText.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
        }
        binding.settingTitleText.setText(titleId)

        val locationDes = context.resources.getString(desId)
        if (desc2.isEmpty()) {
            binding.locationDescText.text = locationDes
        } else {
            // The second text goes below a blank line at 85% size. For example, if locationDes has
            // 10 characters, the span runs from index 12 to the end, so the first paragraph and
            // the two newlines keep full size.
            val src = "$locationDes\n\n$desc2"
            val style = SpannableString(src)
            style.setSpan(RelativeSizeSpan(0.85f), locationDes.length + 2, src.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.locationDescText.text = style
        }
    }
}
