package com.vallaren.cloud.dialog

import android.content.Context
import androidx.annotation.StringRes

/**
 * A title, a message and two buttons (left and right, named by the page); the listener gets the
 * clicks.
 */
class CommonDialog(context: Context) : TwoButtonMsgDialog(context) {

    fun setLeftButtonText(@StringRes textRes: Int) {
        setLeftText(textRes)
    }

    fun setLeftButtonText(text: String) {
        setLeftText(text)
    }

    fun setRightButtonText(@StringRes textRes: Int) {
        setRightText(textRes)
    }

    fun setRightButtonText(text: String) {
        setRightText(text)
    }

    fun setMessage(@StringRes messageRes: Int) {
        setMessageText(messageRes)
    }

    fun setButtonListener(listener: TwoButtonDialog.OnButtonClickListener?) {
        setOnButtonClickListener(listener)
    }
}
