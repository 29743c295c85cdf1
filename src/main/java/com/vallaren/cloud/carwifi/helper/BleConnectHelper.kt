/*
 * Drives a user request to connect Bluetooth to the vehicle whose SN is in VehicleStore. It first
 * runs the prerequisite checks, which may open a status dialog, optionally starts a screen task id
 * for the Wi-Fi flow, then marks BleStatus ready. After that it tries, in order: wait if a
 * connection is already in progress, reuse the current or cached connect info, and finally fetch
 * connect info from the server behind a loading dialog. Connection state lives in the
 * CarBleController singleton, so every step reads and updates that shared instance.
 */
package com.vallaren.cloud.carwifi.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import api.ApiResult
import app.ble.state.BleStatus
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import app.common.DeviceType
import toast.ToastUtils

object BleConnectHelper {

    private const val TAG = "BleConnectHelper"

    // 刷新蓝牙状态，始终返回false
    private fun checkBleAvailable(context: Context): Boolean {
        BleStatus.refresh()
        return false
    }


    /**
     * Returns false whenever the prerequisite check produced a dialog, tagging its message view
     * "ble"; otherwise it returns the check's own boolean. The dialog is cast to
     * TwoButtonMsgDialog.
     */
    fun checkBleReady(context: Context,checkBle: Boolean = true,checkWifi:Boolean = false):Boolean{
        val status =
            NiuStatusDialogManager.checkBleAndWifiPrerequisites(context,checkBle,checkWifi)
        if(status.second != null){
            val dialog = status.second as TwoButtonMsgDialog
            dialog.getMessageView().tag = "ble"
            return false
        }
        return status.first
    }
    /**
     * 刷新引导弹窗状态
     */
    private fun refreshGuideDialog(connectGuideDialog: CarLinkConnectGuideDialog?) {
        // Only shows a hidden dialog, and only while a connection is still in progress when this
        // runs.
        if (connectGuideDialog != null && !connectGuideDialog.isShowing) {
            if (BleManager2.getInstance().isConnecting) {
                connectGuideDialog.tryShow()
            }
        }
    }
    /**
     * @return 是否有缓存的BLE_ADDRESS
     */
    private fun connectCachedBle(): Boolean {
        // Tries the current SN first, then cached connect info for that SN, which is made current
        // before connecting; returns false when neither exists, leaving the server fetch to the
        // caller.
        val sn: String = VehicleStore.getInstance().getSn()
        //1. 从缓存中校验是否有BLE_ADDRESS
        val bleManager = BleManager2.getInstance()

        //2. 缓存中有BLE_ADDRESS,则尝试去连接蓝牙
        //当前就是这个SN，则不需尝试去设置，直接连接
        if (bleManager.isCurrentSn(sn)) {
            bleManager.connect()
            return true
        }

        //非当前SN，则不再重复通知扫描
        val connectInfo = bleManager.getConnectInfo(sn)
        if (connectInfo != null) {
            bleManager.setCurrentDeviceAuto(
                sn,
                VehicleStore.getInstance().getProductType(),
                connectInfo
            )
            bleManager.connect()
            return true
        }
        return false
    }

    fun handleBleConnectGuide(context: Context, connectGuideDialog: CarLinkConnectGuideDialog? = null,checkWifi:Boolean) {
        // An active connection needs no checks; the guide dialog is just shown.
        if (BleManager2.getInstance().isConnectionActive) {
            NiuLog.i(TAG, "handleBleConnectGuide ConnectionStateReady")
            connectGuideDialog?.tryShow()
            return
        }

        if (!checkBleReady(context,true,checkWifi)) {
            return
        }
        if (checkWifi){
            CarWifiHelper.createScreenTaskId()
        }
        // For bound devices that are not BLE kick scooters or e-bikes, the bound flag is cleared
        // before the tip is shown, so the next call skips this branch.
        if (BleStatus.isBound() && !DeviceType.isBleKickScooterOrEBike(VehicleStore.getInstance().getProductType())) {
            BleStatus.setBound(false)
            if (!checkBleAvailable(context)) {
                connectGuideDialog?.showBle3PressKeyTip()
                return
            }
        }

        // 至此,标记已经完成检测
        BleStatus.setReady(true)

        // 正在连接中，避免重复连接尝试
        val inConnecting = BleManager2.getInstance().isConnecting
        NiuLog.debug(TAG, "handleClick, inConnecting=$inConnecting")
        if (inConnecting) {
            // Posted 100 ms later on the main looper, so isConnecting is re-read after the delay
            // and the dialog is touched on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({ refreshGuideDialog(connectGuideDialog) }, 100)
            return
        }
        if (connectCachedBle()) {
            Handler(Looper.getMainLooper()).postDelayed({ refreshGuideDialog(connectGuideDialog) }, 100)
            return
        }
        // 获取BleConnectInfo信息并连接
        val currentSn = VehicleStore.getInstance().getSn()
        val productType = VehicleStore.getInstance().getProductType()
        if (BleManager2.getInstance().isCurrentSn(currentSn)){
            // 当前就是这个SN，直接连接
            BleManager2.getInstance().connect()
            return
        }
        // Callers must pass a BaseActivityNew, or this cast throws ClassCastException.
        val baseNewActivity = context as BaseActivityNew
        baseNewActivity.showLoadingDialog("", false)
        NiuLog.debug(TAG, "requestSmartKeyBleInfo, sn=$currentSn")
        // 获取连接信息，并连接
        CarManager.fetchBleInfo(currentSn, object : ResponseCallback<BleConnectInfo?>() {
            // Loading is dismissed before the SN check so it also closes when the result is
            // dropped.
            override fun onResult(result: ApiResult<BleConnectInfo?>) {
                NiuLog.debug(TAG, "requestSmartKeyBleInfo, success")
                baseNewActivity.dismissLoading()

                // The SN was captured before the request; if the user switched vehicles meanwhile,
                // the result is ignored rather than applied to the new one.
                if (!TextUtils.equals(currentSn, VehicleStore.getInstance().getSn())) {
                    NiuLog.debug(TAG, "requestSmartKeyBleInfo, success, 已切换到了其它车辆")
                    return
                }
                val connectInfo = result.data
                // Only connect info that passes verify() is stored and used; null or unverified
                // data shows an error code derived from result.data.
                if (connectInfo != null && connectInfo.verify()) {
                    BleManager2.getInstance()
                        .setCurrentDeviceAuto(currentSn, productType, connectInfo)
                    BleManager2.getInstance().connect()
                } else {
                    if (checkBleAvailable(context)) {
                        ToastUtils.error(BleDeviceCommands.buildConnectMessage(context, result.data))
                    }
                    connectGuideDialog?.showBleInfoError(BleDeviceCommands.getConnectErrorCode(result.data))
                }
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "requestSmartKeyBleInfo fail: $msg")
                baseNewActivity.dismissLoading()

                if (!TextUtils.equals(currentSn, VehicleStore.getInstance().getSn())) {
                    NiuLog.warn(TAG, "requestSmartKeyBleInfo, fail, 已切换到了其它车辆")
                    return
                }
                if (checkBleAvailable(context)) {
                    ToastUtils.error(msg)
                }
                // With no data, the error code comes from null and the server message is shown
                // with it.
                connectGuideDialog?.showBleInfoError(BleDeviceCommands.getConnectErrorCode(null), msg)
            }
        })
    }
}
