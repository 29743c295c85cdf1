/*
 * Runs the given Runnable when the dialog's right button is clicked.
 */
package com.vallaren.cloud.main.niustatus.view

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

class ConfirmRunnableListener(private val action: Runnable) : TwoButtonDialog.OnButtonClickListener {
    override fun onRightClick(v: View) {
        action.run()
    }
}
