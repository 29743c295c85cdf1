package com.vallaren.cloud.modules.community.dialog

import android.view.View

import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * Adapts a Kotlin lambda to TwoButtonDialog.TwoButtonListener: the left button (OK, cancel the
 * follow) passes its view on.
 */
class CancelClickListener(private val cancelListener: (View?) -> Unit) :
    TwoButtonDialog.TwoButtonListener {
    override fun onLeftClick(view: View?) {
        cancelListener.invoke(view)
    }
}
