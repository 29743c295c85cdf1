package com.vallaren.cloud.base

import android.content.Intent
import android.view.View
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DeviceUtils
import app.ble.device.BleDeviceManager
import toast.ToastUtils

/**
 * Base of the pages that talk to the vehicle over Bluetooth: checks, in order, that the phone
 * has Bluetooth, the Bluetooth permission, Bluetooth switched on, the location permission and
 * location switched on, asks for what is missing, and reports each step back to the page.
 */
abstract class BaseBlePermissionActivity : BaseRequestPermissionActivity() {

    private var switchDialog: TwoButtonMsgDialog? = null

    /**
     * @param showTip false checks quietly, without a toast, permission request or dialog
     * @param darkMode the theme of the dialogs
     * @return true when every condition holds
     */
    fun checkBleCondition(showTip: Boolean = true, darkMode: Boolean = !lightTheme): Boolean {
        if (!BleSdkUtils.isSupportBle(applicationContext)) {
            if (showTip) ToastUtils.showRes(R.string.Text_2549_L)
            return false
        }
        if (!DeviceUtils.hasBluetoothPermission(applicationContext)) {
            if (showTip) showPermissionRequest(createBlePermissionRequestParams())
            return false
        }
        if (!BleSdkUtils.isBlueEnable()) {
            onBleDisabled()
            if (showTip) showSwitchDialog(darkMode, R.string.Text_1358_L, R.string.Text_1857_L) {
                IntentUtils.requestEnableBluetooth(this)
            }
            return false
        }
        if (!DeviceUtils.hasAllLocationPermissions(applicationContext)) {
            if (showTip) showPermissionRequest(createBleLocationParams())
            return false
        }
        if (!DeviceUtils.isGpsEnabled(applicationContext)) {
            onGpsDisabled()
            if (showTip) showSwitchDialog(darkMode, R.string.A_194_C_20, R.string.A_202_L) {
                IntentUtils.openLocationSettingsForResult(this)
            }
            return false
        }
        return true
    }

    /**
     * Runs the whole check with its prompts, and calls onBleReady when everything is in place.
     */
    protected open fun checkLocationAndBleAndGPS() {
        if (checkBleCondition()) {
            onBleReady()
        }
    }

    protected fun isPermissionReady(): Boolean = checkBleCondition()

    protected fun isBlePermissionGranted(): Boolean = checkBleCondition()

    protected fun checkBlePermissions(): Boolean = checkBleCondition()

    protected fun checkBleEnabled(): Boolean = checkBleCondition()

    private fun showSwitchDialog(darkMode: Boolean, titleRes: Int, messageRes: Int, action: () -> Unit) {
        val dialog = switchDialog ?: TwoButtonMsgDialog(this).also {
            it.swapButtonTexts()
            it.selectButton(false)
            switchDialog = it
        }
        dialog.setDarkMode(darkMode)
        dialog.setTitle(titleRes)
        dialog.setMessageText(messageRes)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(button: View) {
                action()
            }
        })
        dialog.show()
    }

    /**
     * Code 5 is the location request of the Bluetooth check, 6 the Bluetooth permission.
     */
    override fun onPermissionGranted(i: Int) {
        super.onPermissionGranted(i)
        onRequestResult(i)
        when (i) {
            5 -> onBlePermissionGranted()
            6 -> onBlePermissionRequestGranted()
        }
    }

    /** Every granted request, by its code. */
    protected open fun onRequestResult(reqCode: Int) {
    }

    /** The location permission of the Bluetooth check was granted. */
    protected open fun onBlePermissionGranted() {
    }

    /** The Bluetooth permission was granted. */
    protected open fun onBlePermissionRequestGranted() {
    }

    /** Bluetooth was switched on from the prompt. */
    protected open fun onBluetoothEnabled() {
        BleDeviceManager.getInstance().postBluetoothState(true)
        onBluetoothOn()
    }

    protected open fun onBluetoothOn() {
    }

    /** Location was switched on from the prompt. */
    protected open fun onLocationEnabled() {
        onLocationOn()
    }

    protected open fun onLocationOn() {
    }

    /** Bluetooth and location are both ready (checkLocationAndBleAndGPS). */
    protected open fun onBleReady() {
    }

    /** The check found Bluetooth switched off. */
    protected open fun onBleDisabled() {
    }

    /** The check found location switched off. */
    protected open fun onGpsDisabled() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            332 -> if (DeviceUtils.isGpsEnabled(applicationContext)) onLocationEnabled()
            333 -> if (BleSdkUtils.isBlueEnable()) onBluetoothEnabled()
        }
    }

    override fun onDestroy() {
        switchDialog?.dismiss()
        switchDialog = null
        super.onDestroy()
    }
}
