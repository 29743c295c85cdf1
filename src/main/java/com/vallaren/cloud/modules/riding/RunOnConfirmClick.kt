package com.vallaren.cloud.modules.riding

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * Runs a stored [Runnable] when the right button of a two-button dialog is clicked.
 */
class RunOnConfirmClick internal constructor(private val runnable: Runnable) : TwoButtonDialog.OnButtonClickListener {
    /**
     * Only the right button runs the stored action.
     */
    override fun onRightClick(v: View) {
        runnable.run()
    }
}
