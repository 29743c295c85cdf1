package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Asks before calling a number (see CallDialogHelper).
 */
object PhoneDialogHelper {

    @JvmStatic
    fun showCallDialog(context: Context, phoneNumber: String?, title: String, tips: String) {
        CallConfirmDialogs.showNumberDialog(context, phoneNumber, title, tips)
    }
}
