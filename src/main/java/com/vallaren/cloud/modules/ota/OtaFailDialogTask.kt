/*
 * When run, clears the activity's failDialogHolder and uploads the item's upgrade state. A
 * failType of 1 maps to statusFailed, and any other value maps to statusCancelled. The message is
 * read from the shared reference at run time, so changes made to it after construction are
 * included.
 */
package com.vallaren.cloud.modules.ota

import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.ValueTask
import kotlin.jvm.internal.Ref

class OtaFailDialogTask(failDevice: OTAUpdateFailDialog.BleFailDevice, private val activity: FotaUpdateActivity, private val item: DeviceOtaBean.Item, private val failType: Int, private val message: Ref.ObjectRef<String>) : ValueTask<OTAUpdateFailDialog.BleFailDevice>(failDevice) {
    override fun run() {
        activity.failDialogHolder = null
        activity.uploadUpgradeState(item, if (failType == 1) activity.statusFailed else activity.statusCancelled, message.element)
    }
}
