package com.vallaren.cloud.dialog

import android.content.Context
import androidx.annotation.StringRes

/**
 * A title, a message and two buttons (left and right, named by the page); the listener gets the
 * clicks.
 */
class CommonDialog(context: Context) : TwoButtonMsgDialog(context) {

    fun setMessage(@StringRes messageRes: Int) {
        setMessageText(messageRes)
    }
}
