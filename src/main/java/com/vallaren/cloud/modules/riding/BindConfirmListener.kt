/*
 * Right-button handler for the dialog shown when notifications are off: on Android 13 or later it
 * requests the notification permission through the activity, otherwise it opens notification
 * settings.
 */
package com.vallaren.cloud.modules.riding

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DeviceUtils

class BindConfirmListener(private val activity: RidingWechatSendPositionActivity) : TwoButtonDialog.OnButtonClickListener {
    override fun onRightClick(view: View) {
        if (DeviceUtils.isAndroid13OrLater()) {
            activity.showPermissionRequest(activity.createNotificationParams())
        } else {
            IntentUtils.openNotificationSettings(activity)
        }
    }
}
