package com.vallaren.cloud.modules.battery

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import kotlin.jvm.internal.Ref

/**
 * Only the right button acts. If the element is null when clicked, the click does nothing.
 */
class ConfirmDialogListener(
    private val onConfirm: Ref.ObjectRef<(() -> Unit)?>
) : TwoButtonDialog.OnButtonClickListener {
    override fun onRightClick(view: View?) {
        // The action is read at click time, so later reassignments are honoured
        onConfirm.element?.invoke()
    }
}
