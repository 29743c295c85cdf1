/*
 * Shows a bottom-anchored sheet that asks the user to confirm powering off, and reports the answer
 * through the callback when it closes. The confirm button sets a flag and dismisses; the dismiss
 * listener then passes that flag on, so closing by back press or an outside touch reports false.
 * The light argument only chooses between the layout's own background and a dark one.
 */
package com.vallaren.cloud.modules.riding.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory

class PowerOffConfirmDialog(context: Context, light: Boolean, private val mConfirmCallback: ValueCallback2<Boolean?>) : BaseDialog(context, R.style.my_dialog) {
    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.link_riding_power_off_confirm_widget, null)
        if (!light) {
            view.setBackgroundResource(R.drawable.bg_track_banner_dark)
        }
        val confirmBtn = view.findViewById<View>(R.id.powerOffConfirmBtn)
        confirmBtn.setOnClickListener { v: View? ->
            confirmed = true
            dismiss()
        }
        confirmBtn.setBackground(ShapeDrawableFactory.createSolidDrawable(DensityUtils.dpToPxFloat(context, 10f), AppInfo.getColor(context, R.color.color_DF001F)))
        // -1 is MATCH_PARENT, so the sheet spans the full width at a fixed height of 126dp
        // converted to pixels.
        val layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(context, 126f))
        setContentView(view, layoutParams)
        val window = window!!
        window.setWindowAnimations(R.style.DialogAnimation)
        window.setGravity(Gravity.BOTTOM)
        // The size is applied to the window as well, because the content's layout params alone do
        // not size the dialog window.
        window.setLayout(-1, layoutParams.height)
        // Reports whether the confirm button closed the dialog
        setOnDismissListener { dialog: DialogInterface? -> mConfirmCallback.accept(confirmed) }
    }

    private var confirmed = false
}
