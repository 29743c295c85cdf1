/*
 * Dialog button listener that calls followUser on the given activity when clicked.
 */
package com.vallaren.cloud.modules.community.myself

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

class FirstDialogButtonListener(
    private val activity: NiutronZoneMainActivity
) : TwoButtonDialog.TwoButtonListener {
    override fun onClick(v: View?) {
        activity.followUser()
    }
}
