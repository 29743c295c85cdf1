/*
 * Shows a bottom dialog offering share validity periods of 12, 24 or 48 hours, plus a cancel
 * button. The constructor inflates the layout at full screen width, pins the window to the bottom
 * with an animation, looks up the views and routes all four clicks to onClick. setDarkMode
 * recolours the backgrounds, texts and divider lines for the chosen theme. onClick reports the
 * picked hour count to the listener set through setValidTimeListener.
 */
package com.vallaren.cloud.common.share

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

/**
 * 选择有效时间分享
 */
class ShareValidTimeDialog : BaseDialog, View.OnClickListener {

    private var listener: ValidTimeListener? = null

    private val validTimeLayout: View
    private val textValidTime12: TextView
    private val textValidTime24: TextView
    private val textValidTime48: TextView
    private val validTimeLine1: View
    private val validTimeLine2: View
    private val cancelButton: TextView

    /**
     * Returned from isSystemDarkMode; defaults to the current theme's dark flag when the caller
     * passes nothing.
     */
    private val cancelable: Boolean;

    constructor(context: Context, cancelable: Boolean = ThemeManager.getInstance().isDark) : super(context) {
        this.cancelable = cancelable
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_share_valid_time, null)

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog spans the screen width and is
        // as tall as its content.
        setContentView(view, ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context), -2))
        // The window is read after setContentView; the non-null assertion throws if the dialog has
        // none.
        val dialogWindow = window!!
        dialogWindow.setWindowAnimations(R.style.DialogAnimation)
        dialogWindow.setGravity(Gravity.BOTTOM)

        validTimeLayout = view.findViewById(R.id.layout_validtime)
        textValidTime12 = validTimeLayout.findViewById(R.id.text_validtime_12)
        textValidTime24 = validTimeLayout.findViewById(R.id.text_validtime_24)
        textValidTime48 = validTimeLayout.findViewById(R.id.text_validtime_48)
        validTimeLine1 = validTimeLayout.findViewById(R.id.view_validtime_line1)
        validTimeLine2 = validTimeLayout.findViewById(R.id.view_validtime_line2)
        cancelButton = view.findViewById(R.id.text_valid_cancel)

        textValidTime12.setOnClickListener(this)
        textValidTime24.setOnClickListener(this)
        textValidTime48.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
    }

    override fun isSystemDarkMode(): Boolean {
        return cancelable
    }

    override fun setDarkMode(isDark: Boolean) {
        super.setDarkMode(isDark)
        val colorUtils = ColorUtils
        val textColor = colorUtils.getColor(if (isDark) R.color.dark_text_color else R.color.light_text_color)
        val lineColor =
            colorUtils.getColor(if (isDark) R.color.line_dark2 else R.color.color_DBDBDB)
        // Both rounded panels swap together, so the options block and the cancel button always
        // match.
        if (isDark) {
            validTimeLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            cancelButton.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            validTimeLayout.setBackgroundResource(R.drawable.rect_fff_r10)
            cancelButton.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        textValidTime12.setTextColor(textColor)
        textValidTime24.setTextColor(textColor)
        textValidTime48.setTextColor(textColor)
        validTimeLine1.setBackgroundColor(lineColor)
        validTimeLine2.setBackgroundColor(lineColor)
    }

    fun setValidTimeListener(listener: ValidTimeListener) {
        this.listener = listener
    }

    /**
     * On tablets taps are ignored and the dialog stays open. Otherwise the dialog is dismissed
     * first and then the hours are reported; for example, tapping text_validtime_24 sends 24. The
     * cancel button falls to else and only dismisses. Without a listener nothing is reported.
     */
    override fun onClick(v: View) {
        if (CommonUtils.isTablet()) {
            return
        }
        dismiss()
        when (v.id) {
            R.id.text_validtime_12 -> {
                listener?.onValidTimeItemClick(12)
            }
            R.id.text_validtime_24 -> {
                listener?.onValidTimeItemClick(24)
            }
            R.id.text_validtime_48 -> {
                listener?.onValidTimeItemClick(48)
            }
            else -> {
            }
        }
    }

    interface ValidTimeListener {
        /**
         * 选择的有效时间
         * @param validTime 有效时间
         */
        fun onValidTimeItemClick(validTime: Int)
    }
}
