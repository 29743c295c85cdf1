/*
 * Deferred task that carries an OTAUpdateFailDialog.BleFailDevice value and, when run, clears the
 * activity's pending fail task and starts the upgrade again for one device.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.skate.util.DeviceInfo
import com.vallaren.cloud.utils.ValueTask
import kotlin.jvm.internal.Ref

class DismissAndRetryTask internal constructor(
    value: OTAUpdateFailDialog.BleFailDevice?,
    private val activity: SkateOtaActivity,
    private val deviceInfo: DeviceInfo,
    private val type: Int,
    private val ref: Ref.ObjectRef<String>
) : ValueTask<OTAUpdateFailDialog.BleFailDevice?>(
    value
) {
    override fun run() {
        activity.pendingFailTask = null
        // Type 1 maps to code 4 and any other type maps to 7. ref.element is read when the task
        // runs, so a change to the shared ref after construction is still used.
        activity.retryUpgrade(deviceInfo, if (type == 1) 4 else 7, ref.element)
    }
}
