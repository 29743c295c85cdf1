/*
 * Replaces the loading indicator with the default no-data view, unless the activity is finishing.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.R

internal fun BatteryDetailsActivityV2.loadErrorSuspend() {
    if (isFinishing) {
        return
    }
    dismissLoading()
    showEmptyView(R.drawable.ic_no_data, getString(R.string.Text_1844_L))
}
