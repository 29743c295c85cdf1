/*
 * Shows the two dialogs of an account cancellation flow. showStep1 opens a custom dialog whose
 * left button forwards the click to the caller's listener, while its right button does nothing.
 * showStep2 shows a plain message dialog whose buttons both do nothing. Moving from step 1 to step
 * 2 is left to the caller, through that listener.
 */
package com.vallaren.cloud.system

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.utils.CommonUtils
import config.AppEnvironment
import config.ThemeManager

/**
 * Keeps the activity and listener so each step can be opened on demand. Each call builds a new
 * dialog, and nothing is kept between calls.
 */
class CancelAccountDialog(
    private val activity: Activity,
    private val clickListener: View.OnClickListener
) {
    fun showStep1() {
        CancelAccountStep1Dialog(activity, clickListener).show()
    }

    fun showStep2() {
        val step2Dialog = TwoButtonMsgDialog(activity)
        step2Dialog.setTitle(R.string.E5_18_Title_01_32)
        step2Dialog.setMessageText(R.string.E5_19_Text_01)
        step2Dialog.setLeftText(R.string.E5_18_Title_02_14)
        step2Dialog.setRightText(R.string.BT_02)
        // Both buttons of this step have no action.
        step2Dialog.setOnButtonClickListener(EmptyButtonListener())
        step2Dialog.show()
    }

    /**
     * Builds its content in init, so the dialog is ready to show right after construction.
     */
    class CancelAccountStep1Dialog(context: Context, private val clickListener: View.OnClickListener) : TwoButtonDialog(context) {
        init {
            initViews()
        }

        private fun initViews() {
            val view = LayoutInflater.from(context).inflate(R.layout.cancel_account_dialog, null, false)
            val mTitleTv1 = view.findViewById<TextView>(R.id.titleTv1)
            val mDescIcon2 = view.findViewById<View>(R.id.descIcon2)
            val mDesc2Tv = view.findViewById<View>(R.id.decs2Tv)
            val mDesc4Tv = view.findViewById<TextView>(R.id.decs4Tv)

            // The second description line and its icon are made visible only when
            // AppEnvironment.IS_DOMESTIC is true.
            if (AppEnvironment.IS_DOMESTIC) {
                CommonUtils.setVisibilitySafe(mDescIcon2, View.VISIBLE)
                CommonUtils.setVisibilitySafe(mDesc2Tv, View.VISIBLE)
            }

            // Only the dark theme recolours the title and the fourth description line.
            if (ThemeManager.getInstance().isDark) {
                mTitleTv1.setTextColor(CommonUtils.getColor(context, R.color.dark_text_color))
                mDesc4Tv.setTextColor(CommonUtils.getColor(context, R.color.dark_text_color))
            }

            setContent(view)
            setTitle(R.string.E5_18_Title_01_32)
            setLeftText(R.string.E5_18_Title_02_14)
            setRightText(R.string.BT_02)
            // Only the left button acts, passing its clicked view to the caller's listener.
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View) {
                    clickListener.onClick(v)
                }

                override fun onRightClick(v: View) {

                }
            })
        }
    }

    /**
     * Used where a dialog needs button callbacks but no action on either button.
     */
    private class EmptyButtonListener : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(v: View) {
            
        }

        override fun onRightClick(v: View) {
            
        }
    }
}
