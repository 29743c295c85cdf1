/*
 * Runs the restart-ECU and factory-reset commands for the car-management screens. A command goes
 * either as a BLE write through BleDeviceCommands or as a cloud command through
 * CarManager.createCommand. carOptConfirm is the entry point: it shows a confirmation dialog, and
 * on the left button it picks the channel from the product type and from whether the BLE link is
 * ready for this car. Every outcome is sent to EventTracker, and factory-reset outcomes also pass
 * through afterResetFactory. Loading-dialog handling is gated by canShowLoading in the BLE paths
 * and by isFinishing in the cloud path.
 */
package com.vallaren.cloud.modules.carmanager

import android.os.Handler
import android.os.Looper
import android.view.View
import api.ApiResult
import com.vallaren.blesdk.ble.bond.BondManager
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.DataField
import app.common.DeviceType
import kotlin.math.max
import app.ble.state.BleStatus
import toast.ToastUtils as ToastEvents

abstract class CarManagerBaseActivity : BaseRequestPermissionActivity(), StoragePermissionCallback {
    /**
     * Forwards the storage-permission callback to the base permission flow with the default
     * media-image parameters.
     */
    override fun toRequestStoragePermission() {
        this.showPermissionRequest(createDefaultMediaImageParams())
    }

    /**
     * Writes the factory-reset command over BLE. canShowLoading is false when sendCarCommand
     * already owns the loading dialog, so the BLE write then stays silent in the UI.
     */
    fun resetFactory(bean: CarManageBean, canShowLoading: Boolean) {
        if (canShowLoading) {
            this.showLoadingDialog()
        }
        // The target field is chosen by isBleEnabledStatus, and each branch looks it up by name
        // with its own default from a different registry.
        val dataField = if (BleManager2.getInstance()
                .isBleEnabledStatus()
        ) BleFieldRegistry.requireByNameWithDefault(
            "vcu_cmd", "72"
        ) else BleField.getFieldOrDefault("ecu_cmd2", "43")
        BleDeviceCommands.writeCommand("write.resetFactory", dataField, object : BleProtocol.ResultCallback {
            override fun onError(niuBleException: NiuBleException) {
                // On failure, afterResetFactory only tracks the mapped BLE error code with viaBle
                // set to true, because it returns before any cleanup when success is false.
                this@CarManagerBaseActivity.afterResetFactory(
                    bean.sn,
                    false,
                    BleDeviceCommands.mapErrorCode(niuBleException.code),
                    true
                )
                // The error toast appears only when this call showed the loader; otherwise the
                // cloud path's own error handling speaks to the user.
                if (canShowLoading) {
                    this@CarManagerBaseActivity.dismissLoading()
                    ToastEvents.showToast(BleDeviceCommands.getErrorMessage(niuBleException))
                }
            }

            override fun onSuccess(responseData: String) {
                // On success the result is tracked and the BLE cleanup runs first, then the
                // syncing flag is set and CarManager.resetFactoryAlign is called for the same sn
                // with "0" and no callback.
                this@CarManagerBaseActivity.afterResetFactory(bean.sn, true, "", true)
                CarLinkSettingUtil.setBleSyncing(true)
                CarManager.resetFactoryAlign(bean.sn, "0", null)
                if (canShowLoading) {
                    this@CarManagerBaseActivity.dismissLoading()
                }
            }
        })
    }

    /**
     * Records a factory-reset result. After a successful reset, for the car with this sn, it clears the stored BLE
     * calibration and status. On HID-capable cars it also drops the system bond, whether or not
     * the car is connected.
     */
    fun afterResetFactory(sn: String, success: Boolean, errorCode: String, viaBle: Boolean) {
        EventTracker.trackResetFactory(sn, success, errorCode, viaBle)
        // Failures stop after tracking, so stored calibration and bonds are touched only for a
        // confirmed reset.
        if (!success) return
        val bleManager = BleManager2.getInstance()
        // Calibration is cleared only when the BLE manager is currently tied to this sn and has a
        // bind state; both the persisted flag keyed by mac and the in-memory status store are
        // reset.
        if (bleManager.carSn == sn && bleManager.hasBleBindState()) {
            AppSettingsStore.setBleCalibrated(bleManager.mac, false)
            bleManager.bleStatusStore.resetBleCalibrated()
        }
        // Connected case: the live link is used. Auto-reconnect is switched off before disconnect
        // so the dropped link is not brought back, and the bond is removed only if one exists.
        if (bleManager.isConnectedTo(sn)) {
            val isHidSupportedDevice = bleManager.isHidSupportedDevice
            if (isHidSupportedDevice) {
                NiuLog.debug(
                    "CarManagerBaseActivity", "afterResetFactory" + 1 + ", support hid"
                )
                BleStatus.setWaiting(true)
                bleManager.bleDeviceController?.setAutoReconnect(false)
                bleManager.bleDeviceController?.disconnect()
                if (bleManager.isBondedToBle) {
                    BondManager.getInstance().unbond(bleManager.mac)
                }
            }
        } else if (AppSettingsStore.isHidSupported(sn) && BleSdkUtils.isBlueEnable() && DeviceUtils.hasBluetoothPermission(
                applicationContext
            )
        ) {
            NiuLog.debug(
                "CarManagerBaseActivity", "afterResetFactory" + 2 + ", support hid"
            )
            // The bond address is read from AppDataShare by sn; an empty result means there is
            // nothing to unbond.
            val rawStringByKeyAlt = AppDataShare.getRawStringByKeyAlt(sn)
            if (rawStringByKeyAlt.isNotEmpty()) {
                BondManager.getInstance().unbond(rawStringByKeyAlt)
            }
        }
    }

    /**
     * Same flow as resetFactory with a different field pair, but a result is only tracked: no
     * afterResetFactory, syncing flag or alignment call follows.
     */
    fun restartEcu(bean: CarManageBean, canShowLoading: Boolean) {
        if (canShowLoading) {
            this.showLoadingDialog()
        }
        val dataField = if (BleManager2.getInstance()
                .isBleEnabledStatus()
        ) BleFieldRegistry.requireByNameWithDefault(
            "vcu_basics_cmd", "2"
        ) else BleField.getFieldOrDefault("emcu_cmd", "13")
        BleDeviceCommands.writeCommand("write.restartEcu", dataField, object : BleProtocol.ResultCallback {
            override fun onError(niuBleException: NiuBleException) {
                EventTracker.trackRestartEcu(
                    bean.sn,
                    false,
                    BleDeviceCommands.mapErrorCode(niuBleException.code),
                    true
                )
                if (canShowLoading) {
                    this@CarManagerBaseActivity.dismissLoading()
                    ToastEvents.showToast(BleDeviceCommands.getErrorMessage(niuBleException))
                }
            }

            override fun onSuccess(responseData: String) {
                EventTracker.trackRestartEcu(bean.sn, true, "", true)
                if (canShowLoading) {
                    this@CarManagerBaseActivity.dismissLoading()
                }
            }
        })
    }

    /**
     * Only "restart_ecu" and "reset_factory_setting" are handled; any other cmd returns before the
     * dialog is shown, so the listener is never attached.
     */
    fun carOptConfirm(carManageBean: CarManageBean, cmd: String) {
        val sn = carManageBean.sn
        val bindClick = object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                val bleManager = BleManager2.getInstance()
                // BLE is usable only when the manager's current car is this sn and the link
                // reports ready.
                val status = bleManager.carSn == sn && bleManager.isBleReady
                // These product types can only run the command over a BLE connection
                if (DeviceType.isGovaOrNativeLite(carManageBean.productType)) {
                    if (!status) {
                        ToastEvents.showToastRes(R.string.Text_1301_L)
                    } else if ("restart_ecu" == cmd) {
                        restartEcu(carManageBean, true)
                    } else if ("reset_factory_setting" == cmd) {
                        resetFactory(carManageBean, true)
                    }
                } else {
                    // Other product types always send the cloud command, and also send the BLE
                    // write when ready. Example: cmd "restart_ecu" with status true calls
                    // createCommand and restartEcu(bean, false), so only the cloud request drives
                    // the loader and the toasts.
                    sendCarCommand(sn, cmd)
                    if (status) {
                        if ("restart_ecu" == cmd) {
                            restartEcu(carManageBean, false)
                        } else if ("reset_factory_setting" == cmd) {
                            resetFactory(carManageBean, false)
                        }
                    }
                }
            }

            // The right button only runs the default listener behaviour; no command is sent.
            override fun onRightClick(view: View?) {
                super.onRightClick(view)
            }
        }
        val twoButtonMsgDialog = TwoButtonMsgDialog(this)
        twoButtonMsgDialog.highlightLeftButton()
        if ("restart_ecu" == cmd) {
            twoButtonMsgDialog.setTitle(R.string.Text_2527_L)
            twoButtonMsgDialog.setMessageText(R.string.Text_2526_L)
            twoButtonMsgDialog.setLeftText(R.string.Text_2527_L)
        } else if ("reset_factory_setting" == cmd) {
            twoButtonMsgDialog.setTitle(R.string.Text_1634_L)
            twoButtonMsgDialog.setMessageText(R.string.Text_2528_L)
            twoButtonMsgDialog.setLeftText(R.string.Text_1912_L)
        } else {
            return
        }
        twoButtonMsgDialog.setOnButtonClickListener(bindClick)
        twoButtonMsgDialog.show()
    }

    /**
     * Sends the command through the cloud API. The start time is captured so that a success can
     * keep the loader up for a minimum time.
     */
    fun sendCarCommand(sn: String, cmd: String) {
        showLoadingDialog()
        val currentTimeMillis = System.currentTimeMillis()
        CarManager.createCommand(sn, cmd, object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                // Tracking and afterResetFactory here use VehicleStore's current sn, not the sn
                // argument, with viaBle false and the HTTP code as text.
                if ("restart_ecu" == cmd) {
                    EventTracker.trackRestartEcu(
                        VehicleStore.getInstance().sn,
                        false,
                        code.toString(),
                        false
                    )
                } else if ("reset_factory_setting" == cmd) {
                    this@CarManagerBaseActivity.afterResetFactory(
                        VehicleStore.getInstance().sn,
                        false,
                        code.toString(),
                        false
                    )
                }
                // UI work is skipped once the activity is finishing.
                if (!this@CarManagerBaseActivity.isFinishing) {
                    this@CarManagerBaseActivity.dismissLoading()
                    ToastEvents.showToast(msg)
                }
            }

            override fun onResult(response: ApiResult<String>) {
                if ("restart_ecu" == cmd) {
                    EventTracker.trackRestartEcu(
                        VehicleStore.getInstance().sn,
                        true,
                        "",
                        false
                    )
                } else if ("reset_factory_setting" == cmd) {
                    this@CarManagerBaseActivity.afterResetFactory(
                        VehicleStore.getInstance().sn,
                        true,
                        "",
                        false
                    )
                }
                // Example for the delay: a reply after 500 ms gives max(1300 - 500, 0) = 800 ms; a
                // reply after 2000 ms gives max(-700, 0) = 0, so the dismissal is posted at once.
                if (!this@CarManagerBaseActivity.isFinishing) {
                    // The syncing flag becomes true only for a factory reset and false for any
                    // other successful command.
                    CarLinkSettingUtil.setBleSyncing("reset_factory_setting" == cmd)
                    // Keep the loading dialog visible for at least 1300 ms in total
                    Handler(Looper.getMainLooper()).postDelayed({ dismissIfNotFinishing() },
                        max(1300 - (System.currentTimeMillis() - currentTimeMillis), 0L)
                    )
                }
            }

            // The delayed runnable can fire after the activity has started finishing, so the check
            // is repeated at dismissal time.
            private fun dismissIfNotFinishing() {
                if (!this@CarManagerBaseActivity.isFinishing) {
                    this@CarManagerBaseActivity.dismissLoading()
                }
            }
        })
    }
}
