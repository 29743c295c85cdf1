package com.vallaren.cloud.dialog

import android.content.Context
import android.view.View
import androidx.annotation.StringRes

/**
 * Asks before closing something (the navigation on the dashboard): the title is the question, the
 * confirm button runs the close action.
 */
class CloseConfirmDialog(context: Context) : TwoButtonMsgDialog(context) {

    private var closeAction: ((View?) -> Unit)? = null

    init {
        hideMessage()
        setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(button: View?) {
                closeAction?.invoke(button)
            }
        })
    }

    fun setTitleRes(@StringRes titleRes: Int) {
        setTitle(titleRes)
    }

    /** Run on confirm (the dialog has closed). */
    fun setOnCloseAction(action: ((View?) -> Unit)?) {
        closeAction = action
    }
}
