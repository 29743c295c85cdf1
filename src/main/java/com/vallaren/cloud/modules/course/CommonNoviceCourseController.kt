/*
 * Asks the user to confirm before the novice tutorial is left, with a two-button dialog that has
 * no title, shows the exit tip and labels its right button as exit; the caller's action runs only
 * on that confirmation.
 */
package com.vallaren.cloud.modules.course

import android.app.Activity
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.TwoButtonDialog

/**
 * The novice course page's exit: before the tutorial is left, the user confirms it.
 */
class CommonNoviceCourseController(private val activity: Activity) {

    fun confirmExit(onConfirmed: () -> Unit) {
        // No dialog is built for an activity that is already closing.
        if (activity.isFinishing) return
        val dialog = BaseDialog2(activity)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessage(R.string.novice_course_exit_tip)
        dialog.setRightButtonText(R.string.exit)
        // Only the right-button callback is overridden, so onConfirmed runs on the exit button
        // alone.
        dialog.setButtonListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(button: View) {
                onConfirmed()
            }
        })
        dialog.show()
    }
}
