/*
 * Listener for the GPS error dialog: the left button does nothing, and the right one opens the OTA
 * upgrade screen with request code 6.
 */
package com.vallaren.cloud.modules.carmanager

import android.view.View
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.utils.AppNavigator

internal class OtaUpgradeDialogListener(private val activity: GovaDeviceManagerMainActivity):
    TwoButtonDialog.OnButtonClickListener {

    override fun onLeftClick(leftBtn: View) {

    }

    override fun onRightClick(rightBtn: View) {
        AppNavigator.openOtaUpgrade(activity, activity.carBean, 6)
    }
}
