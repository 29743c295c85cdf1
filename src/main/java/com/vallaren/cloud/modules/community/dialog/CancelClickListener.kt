package com.vallaren.cloud.modules.community.dialog

import android.view.View

import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * Adapts a Kotlin lambda to TwoButtonDialog.TwoButtonListener. The view passed on may be null.
 */
class CancelClickListener(private val cancelListener: (View?) -> Unit) :
    TwoButtonDialog.TwoButtonListener {
    override fun onButtonClick(view: View?) {
        cancelListener.invoke(view)
    }
}
