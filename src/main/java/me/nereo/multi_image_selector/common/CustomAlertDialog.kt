package me.nereo.multi_image_selector.common

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The picker's notice: a message with one button that closes it. setType picks the kind
 * (TYPE_TIP, the only one the picker uses, is a plain notice).
 */
class CustomAlertDialog(private val context: Context) {
    private var type = TYPE_TIP
    private var message: CharSequence? = null
    private var dialog: AlertDialog? = null

    fun setType(type: Int): CustomAlertDialog {
        this.type = type
        return this
    }

    fun setMessage(message: CharSequence?): CustomAlertDialog {
        this.message = message
        dialog?.setMessage(message)
        return this
    }

    fun show() {
        val d = dialog ?: AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .create()
            .also { dialog = it }
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    val isShowing: Boolean get() = dialog?.isShowing == true

    companion object {
        const val TYPE_TIP = 8
    }
}
