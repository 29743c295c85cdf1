/*
 * Asks the user to confirm stopping a ride, with the left button confirming and the right one
 * cancelling. Auto-dismiss is off, so each click handler dismisses the dialog itself after any
 * flag change. The dismiss listener then stops the ride of the given type through
 * RidingDataHandler when the flag is set, and reports the flag to the callback if there is one.
 * show() clears the flag, so a dialog that is shown again starts unconfirmed.
 */
package com.vallaren.cloud.modules.riding.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.riding.util.RidingDataHandler

class RidingConfirmStopDialog(context: Context, type: Int, callback: ValueCallback2<Boolean?>? = null, checkPermission: Boolean = true) : TwoButtonMsgDialog(context) {
    init {
        setAutoDismiss(false)
        // Type 1 without the permission check gets its own title, message and left label; every
        // other case keeps the default left label.
        if (type == 1 && !checkPermission) {
            setTitle(R.string.Text_1796_L)
            setMessageText(R.string.Text_1797_L)
            setLeftText(R.string.Text_1796_L)
        } else {
            setTitle(R.string.Text_1823_L)
            setMessageText(R.string.Text_1824_L)
        }
        setOnDismissListener { dialog: DialogInterface? -> onDialogDismissed(this, type, callback, dialog) }
    }

    override fun onLeftClick(v: View?) {
        super.onLeftClick(v)
        confirmed = true
        dismiss()
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        dismiss()
    }

    override fun show() {
        super.show()
        confirmed = false
    }

    companion object {
        private fun onDialogDismissed(dialog: RidingConfirmStopDialog, type: Int, callback: ValueCallback2<Boolean?>?, di: DialogInterface?) {
            if (dialog.confirmed) {
                RidingDataHandler.getInstance().stopRidingInBackground(type)
            }
            if (callback != null) {
                callback.accept(dialog.confirmed)
            }
        }
    }

    private var confirmed = false
}
