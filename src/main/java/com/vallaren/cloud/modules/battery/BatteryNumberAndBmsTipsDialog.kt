/*
 * Shows a dialog with a fixed title and one block of tip text that fills the dialog width.
 * `onInitView` creates the text view and stores it in `tipsView`. `setDarkMode` then recolors that
 * view for the light or dark theme.
 */
package com.vallaren.cloud.modules.battery

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseAppThemeDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils

class BatteryNumberAndBmsTipsDialog(context: Context) : BaseAppThemeDialog(context) {

    private var tipsView: TextView? = null

    override fun setDarkMode(darkMode: Boolean) {
        super.setDarkMode(darkMode)
        // The `?.` call skips the recoloring while `tipsView` is still null, which is the case
        // until `onInitView` has created it.
        tipsView?.setTextColor(CommonUtils.getColor(context, if (darkMode) R.color.dark_text_color else R.color.light_text_color))
    }

    override fun onInitView() {
        setTitle(R.string.B_4_C_32)
        tipsView = TextView(context).apply {
            textSize = 14f
            setText(R.string.B_5_L)
            setLineSpacing(0f, 1.2f)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = DensityUtils.dpToPx(context, 20f)
            // The side margins are half the top margin. At a density of 2, 20dp becomes 40px on
            // top and 20px on each side.
            params.leftMargin = params.topMargin / 2
            params.rightMargin = params.topMargin / 2
            layoutParams = params
            setContentWithParams(this, params)
        }
    }
}
