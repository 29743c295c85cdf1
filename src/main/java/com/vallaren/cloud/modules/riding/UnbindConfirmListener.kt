/*
 * Right-button handler for the unbind confirmation dialog: it asks the activity to unlink WeChat
 * using its stored sdkId.
 */
package com.vallaren.cloud.modules.riding

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog

class UnbindConfirmListener(private val activity: RidingWechatSendPositionActivity) : TwoButtonDialog.OnButtonClickListener {
    override fun onRightClick(view: View) {
        activity.unbindWechat()
    }
}
