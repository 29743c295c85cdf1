/*
 * Suspend wrapper that only shows the activity's loading dialog.
 */
package com.vallaren.cloud.modules.battery

internal suspend fun BatteryDetailsActivityV2.showLoadingSuspend() {
    showLoadingDialog()
}
