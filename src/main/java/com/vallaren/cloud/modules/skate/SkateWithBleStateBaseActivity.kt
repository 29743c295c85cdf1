/*
 * Base activity for skate screens that shows or closes a connection-state dialog based on
 * callbacks from the shared BLE controller. Subclasses call registerBleListener to start receiving
 * callbacks, and onDestroy removes the listener again. A connection status of 6 opens a single
 * non-cancelable dialog. A status of 8 closes it without ending the page, while dismissing the
 * dialog any other way finishes the activity. The remaining helpers give subclasses toasts for BLE
 * errors and for unsupported features.
 */
package com.vallaren.cloud.modules.skate

import android.app.Dialog
import android.view.View

import androidx.viewbinding.ViewBinding

import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import toast.ToastUtils

/**
 * 滑板车模块基类：根据蓝牙连接状态显示或关闭提示弹窗。
 */
abstract class SkateWithBleStateBaseActivity<T : ViewBinding, VM : BaseViewModel> :
    BaseMVVMActivity<T, VM>(), ConnectStateListener {

    /**
     * Keeps the last dialog created so that repeated status 6 callbacks don't stack several
     * dialogs.
     */
    private var stateDialog: Dialog? = null

    /**
     * 显示蓝牙状态提示弹窗，关闭时结束页面。
     */
    protected open fun showStateDialog() {
        // Returns early only while the stored dialog is visible; a dismissed dialog stays
        // referenced but fails isShowing, so a fresh one replaces it.
        if (stateDialog != null && stateDialog!!.isShowing) {
            return
        }
        val dialog = OneButtonMsgDialog(this)
        stateDialog = dialog
        dialog.apply {
            setTitleVisibility(View.GONE)
            setMessageText(R.string.Text_1302_L)
            setConfirmButtonText(R.string.BT_01)
            setCancelable(false)
            // Set before show(), so pressing the confirm button or any other dismiss path the
            // listener still sees closes the page.
            setOnDismissListener { finish() }
            show()
        }
    }

    /**
     * 关闭弹窗。
     */
    protected open fun dismissStateDialog() {
        // Clearing the listener before dismissing keeps this programmatic close from calling
        // finish().
        stateDialog?.setOnDismissListener(null)
        stateDialog?.dismiss()
    }

    /**
     * Toast 显示蓝牙错误信息。
     */
    protected fun showBleError(e: NiuBleException) {
        val msg = BleDeviceCommands.formatBleError(applicationContext, e)
        ToastUtils.showError(msg)
    }

    /**
     * 注册蓝牙连接监听。
     */
    protected fun registerBleListener() {
        BleManager2.getInstance().addConnectListener(this)
    }

    /**
     * Toast 提示。
     */
    protected fun showNotSupportedToast() {
        ToastUtils.showToast(R.string.N_247_L)
    }

    /**
     * 解除蓝牙连接监听。
     */
    protected fun unregisterBleListener() {
        BleManager2.getInstance().removeConnectListener(this)
    }

    override fun onConnectStateChanged(
        mac: String,
        status: Short,
        state: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        // Only statuses 8 and 6 act; every other status, as well as state and extra, is ignored.
        if (status.toInt() == 8) {
            dismissStateDialog()
        } else if (status.toInt() == 6) {
            showStateDialog()
        }
    }

    /**
     * Connection errors are deliberately left unhandled here.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        status: Short,
        error: NiuBleException?,
        info: ConnectStateListener.ConnectErrorInfo?
    ) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // 解除绑定
        BleManager2.getInstance().removeConnectListener(this)
    }
}
