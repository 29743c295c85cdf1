package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Asks before calling a number (a store's): the dialog shows tips (a pattern whose {0} becomes
 * the number) under title, and its call button dials.
 */
object CallDialogHelper {

    @JvmStatic
    fun showCallDialog(context: Context, phoneNumber: String?, title: String, tips: String) {
        CallConfirmDialogs.showNumberDialog(context, phoneNumber, title, tips)
    }
}
