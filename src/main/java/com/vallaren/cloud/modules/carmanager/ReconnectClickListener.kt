/*
 * Serves as the right button of the failed-verification dialog: it retries the same config through
 * connectWifiDevice.
 */
package com.vallaren.cloud.modules.carmanager

import android.view.View

import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean

// 点击重新连接的回调
class ReconnectClickListener(
    private val activity: CarWifiConfigActivity,
    private val bean: WifiConfigInfoBean
) : TwoButtonDialog.Listener {

    override fun onRightClick(view: View?) {
        activity.connectWifiDevice(bean)
    }
}
