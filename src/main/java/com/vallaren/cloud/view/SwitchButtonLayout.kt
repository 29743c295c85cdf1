/*
 * Combines a label and a SwitchButton from an inflated layout into one row with 16dp side padding,
 * passing check state and listeners straight to the switch. The theme comes from ThemeManager in
 * onFinishInflate, which runs only for XML inflation, so views built in code need setLightMode
 * called directly.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.view.SwitchButton
import app.shape.ShapeDrawableFactory
import config.ThemeManager

class SwitchButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs) {
    private val label: TextView
    /**
     * Public, so callers can reach switch features that this class does not wrap.
     */
    val switchButton: SwitchButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        setLightMode(ThemeManager.getInstance().isLight)
    }

    val isChecked: Boolean
        get() = switchButton.isChecked()

    fun setCheckedImmediately(checked: Boolean) {
        switchButton.setCheckedImmediately(checked)
    }

    fun setChecked(checked: Boolean) {
        switchButton.setChecked(checked)
    }

    fun setLabel(text: CharSequence) {
        label.text = text
    }

    fun setLightMode(isLightTheme: Boolean) {
        // -0x1 is 0xFFFFFFFF, opaque white. The light theme gives light_text_color text on a white
        // background, and the dark theme gives white text on color_303133.
        label.setTextColor(if (isLightTheme) CommonUtils.getColor(context, R.color.light_text_color) else -0x1)
        background =
            ShapeDrawableFactory.createSolidDrawable(DensityUtil.dpToPxFloat(context, 10f), if (!isLightTheme) CommonUtils.getColor(
                context,
                R.color.color_303133
            ) else -0x1)
    }

    fun setLabel(labelId: Int) {
        label.setText(labelId)
    }

    fun setSwitchButtonOnClickListener(onClickListener: OnClickListener?) {
        switchButton.setOnClickListener(onClickListener)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener?) {
        switchButton.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Runs before onFinishInflate, so label and switchButton exist when the theme is applied.
     */
    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.common_switch_button_layout, this, true)
        val pdg = DensityUtil.dpToPx(getContext(), 16f)
        // inflate attaches to this layout and returns it, so the padding applies to the whole row.
        view.setPadding(pdg, 0, pdg, 0)
        label = view.findViewById<TextView>(R.id.commonSwitchBtnLabel)
        switchButton = view.findViewById<SwitchButton>(R.id.commonSwitchButton)
    }
}
