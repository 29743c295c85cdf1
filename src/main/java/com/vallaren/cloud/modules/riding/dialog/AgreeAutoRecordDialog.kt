/*
 * Shows a two-button consent prompt for automatic recording and reports the user's choice once,
 * through the callback, when the dialog is dismissed. onInitContent builds the body text and an
 * underlined link that opens the domestic or overseas agreement, chosen by
 * AppEnvironment.IS_DOMESTIC, and installs the dismiss listener. The confirm and cancel handlers
 * write the shared agreed flag before dismissing, so the dismiss listener forwards the final
 * value. show registers this dialog as the button handler and resets the flag, so each showing
 * starts from "not agreed".
 */
package com.vallaren.cloud.modules.riding.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.dialog.VerticalTwoBtnDialog
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment

/**
 * 同意助力“自动记录“功能提示
 */
class AgreeAutoRecordDialog(context: Context, private val mAgreeCallback: ValueCallback2<Boolean>) : VerticalTwoBtnDialog(context),DialogActionCallback {
    /**
     * Written only by onConfirm (true), onCancel and show (false), and read on dismiss, so any
     * dismissal that does not pass through onConfirm reports false.
     */
    private var agreed: Boolean = false
    /**
     * Kept so setDarkMode can recolor the link later; it stays null until onInitContent runs, so a
     * dark mode change before that only reaches the superclass.
     */
    private var hintView: TextView? = null

    private fun onHintClick(v: View) {
        if (AppEnvironment.IS_DOMESTIC){
            IntentUtils.openDomesticAgreement(context.applicationContext)
        } else {
            IntentUtils.openOverseasAgreement(context.applicationContext)
        }
    }

    private fun onDismissed(di: DialogInterface?) {
        mAgreeCallback.accept(agreed)
    }

    override fun setDarkMode(darkMode: Boolean) {
        super.setDarkMode(darkMode)
        // Recolors only the link: white in dark mode, otherwise the light text color.
        hintView?.setTextColor(if (darkMode) Color.WHITE else AppInfo.getColor(context,R.color.light_text_color))
    }

    override fun onInitContent() {
        super.onInitContent()
        isAutoDismiss = false
        // The back key cannot cancel the dialog, so the outcome comes from the two button
        // handlers, which dismiss it themselves.
        this.setCancelable(false)
        setTitle(R.string.Text_1768_L)
        optTopText.setText(R.string.C_115_C)
        optBottomText.setText(R.string.Text_1770_L)
        val contentView = TextView(context).apply {
            setTextColor(AppInfo.getColor(context,R.color.main_grey_txt_color))
            textSize = 16f
            setText(R.string.Text_1769_L)
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        contentLayout.addView(contentView)
        val linkView = TextView(context).apply {
            setTextColor(AppInfo.getColor(context,R.color.main_grey_txt_color))
            textSize = 14f
            if (AppEnvironment.IS_DOMESTIC) {
                // The agreement title is wrapped in 《》 brackets for domestic builds and in <>
                // brackets elsewhere.
                text = "《${context.resources.getString(R.string.A_177_C)}》"
            } else {
                text = "<${context.resources.getString(R.string.E_97_C_48)}>"
            }
            gravity = Gravity.CENTER_HORIZONTAL
            getPaint().flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            getPaint().isAntiAlias = true //抗锯齿
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = DensityUtils.dpToPx(context,8f)
            layoutParams = params
        }
        contentLayout.addView(linkView)
        linkView.setOnClickListener { this.onHintClick(it) }
        this.hintView = linkView
        // Installed here so that every dismissal, whatever its cause, hands the current agreed
        // value to the caller's callback.
        this.setOnDismissListener { this.onDismissed(it) }
    }

    override fun onConfirm() {
        // The flag must be set before dismiss(), because the dismiss listener reads it
        // synchronously.
        agreed = true
        dismiss()
    }

    override fun onCancel() {
        agreed = false
        dismiss()
    }

    override fun show() {
        super.show()
        // Click handling is attached after the superclass shows the dialog. The flag is then
        // cleared, so a reused dialog never reports the previous choice.
        setClickListener(this)
        agreed = false
    }
}
