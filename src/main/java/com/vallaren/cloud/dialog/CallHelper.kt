package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Calls a number after asking (see CallDialogHelper).
 */
class CallHelper private constructor() {

    fun callPhone(context: Context, phoneNumber: String?, title: String, tips: String) {
        CallConfirmDialogs.showNumberDialog(context, phoneNumber, title, tips)
    }

    companion object {
        private val instance = CallHelper()

        @JvmStatic
        fun getInstance(): CallHelper = instance
    }
}
