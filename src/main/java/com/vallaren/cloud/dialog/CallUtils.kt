package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Asks before calling a number (see CallDialogHelper).
 */
class CallUtils private constructor() {

    fun showCallDialog(context: Context, phoneNumber: String?, title: String, tips: String) {
        CallConfirmDialogs.showNumberDialog(context, phoneNumber, title, tips)
    }

    companion object {
        private val instance = CallUtils()

        @JvmStatic
        fun getInstance(): CallUtils = instance
    }
}
