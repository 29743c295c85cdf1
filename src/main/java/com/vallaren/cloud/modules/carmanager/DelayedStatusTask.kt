/*
 * Task bound to an OTA failure dialog holder; running it clears the activity's failDialogHolder
 * and then reports the upgrade state for the item with the given message.
 */
package com.vallaren.cloud.modules.carmanager

import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.DialogHolder

/**
 * 上报升级状态
 */
internal class DelayedStatusTask(holder: OTAUpdateFailDialog.BleFailDevice, private val activity: FotaUpdateActivity, private val item: DeviceOtaBean.Item, private val mode
: Int, private val message: String) : DialogHolder<OTAUpdateFailDialog.BleFailDevice>(holder) {
    override fun run() {
        activity.failDialogHolder = null
        // mode 1 reports type 4, and any other mode reports type 7.
        val reportType = if (mode == 1) 4 else 7
        activity.uploadUpgradeState(item, reportType, message)
    }
}
