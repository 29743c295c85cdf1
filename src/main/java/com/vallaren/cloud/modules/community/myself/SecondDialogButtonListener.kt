/*
 * Dialog button listener that calls checkBlackStatus on the given activity when clicked.
 */
package com.vallaren.cloud.modules.community.myself

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

class SecondDialogButtonListener(

    private val activity: NiutronZoneMainActivity
) : TwoButtonDialog.TwoButtonListener {
    override fun onClick(v: View?) {
        activity.checkBlackStatus()
    }
}
