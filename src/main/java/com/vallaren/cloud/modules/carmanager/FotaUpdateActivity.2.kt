package com.vallaren.cloud.modules.carmanager

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.view.View
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Callback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.log.NiuLog as Logger
import callback.OtaResultCallback
import java.io.File
import config.AppConfig
import kotlin.math.max

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback, BleCallback.BleEventListener,
    BleConnectListener, View.OnClickListener {

    private var vin: String = ""
    private var deviceId: String = ""
    private var carManageBean: CarManageBean? = null
    private lateinit var binding: FotaUpdateSettingActivityBinding
    internal val configEnabled = AppConfig.getInstance().isEnabled()
    private val mainItem = DeviceOtaBean.Item()
    private val statusList: List<OTAUpdateStatusBean> = emptyList()
    private var updateId: String = ""


    private var currentItem: DeviceOtaBean.Item? = null
    private var bleOtaInProgress = false
    private var lastPollTime: Long = 0

    private var hasMainItem = false

    internal var mtuVersion: Short = 0

    private var startTime = 0L

    private var progressStep = 0

    internal var failDialogHolder: DialogHolder<OTAUpdateFailDialog.Listener>? = null

    private var otaFlag = false


    /**
     * Drives the progress bar on a 0..1000 scale, with 1000 meaning done. With isStart, present is
     * the transfer progress in the same thousandths. Without it, the bar advances by fixed steps
     * for each state.
     */
    private fun updateProgress(state: Int, isStart: Boolean = false, present: Int = 0) {

        // Nothing is drawn until an item is being updated.
        val item = currentItem ?: return

        if (Logger.isEnabled()) {
            Logger.d(logTag, "updateProgress ${item.devicetype}  $state  $isStart  $present")
        }
        // Cleared on every call; only state 1 turns the indeterminate mode back on.
        binding.progressBar.isIndeterminate = false
        if (isStart) {
            // Share of the file still to be transferred, used for the remaining-time estimate
            val percent =         when (state) {
                2 -> {
                    binding.stateText.text = String.format(resources.getString(R.string.Text_2017_L), item.deviceTypeName)
                    binding.progressBar.progress = present
                    1.0f
                }
                3, 5 -> {
                    binding.stateText.text = String.format(resources.getString(R.string.Text_2018_L), item.deviceTypeName)
                    binding.progressBar.progress = present
                    (1000 - present) / 1000.0f
                }
                6 -> {
                    binding.stateText.text = ""
                    binding.progressBar.progress = 1000
                    0f
                }
                else -> {
                    0f
                }
            }

            // For example, size 400000 at present 250 gives 400000 * 0.75 = 300000 bytes still to
            // send.
            val packetCount = getBleOtaPacketCount(item.devicetype, (item.size * percent).toLong())
            // Seconds rounded to whole minutes, at least one minute
            val minutes = max((packetCount / 60 + if (packetCount % 60 >= 30) 1 else 0), 1).toString()
            // The tag caches the last shown value so the text is only rewritten when it changes.
            if (binding.remainingTimeText.tag != minutes) {
                binding.remainingTimeText.tag = minutes
                binding.remainingTimeText.text = String.format(resources.getString(R.string.Text_2244_L), minutes)
            }

        } else {
            var totalTime = getBleOtaTimeout(item.devicetype, item.size)
            when (state) {
                1 -> {
                    binding.progressBar.progress = 0
                    binding.progressBar.isIndeterminate = true
                    binding.stateText.text = (getString(R.string.Text_2020_L)) +
                            "\n" + getString(R.string.Text_1868_L)

                    if (binding.remainingTimeText.tag != totalTime) {
                        binding.remainingTimeText.tag = totalTime

                        val minutes = max(totalTime / 60 + if (totalTime % 60 >= 30) 1 else 0, 1).toString()
                        binding.remainingTimeText.text = String.format(resources.getString(R.string.Text_1869_L), minutes)
                    }
                    // Returns early, so the state text and the scaled estimate below are skipped.
                    return
                }
                2 -> {
                    // Steps through 50, 100, 150 and 200, then holds at 200.
                    binding.progressBar.progress = if ((binding.progressBar.progress) >= 50) {
                        binding.progressBar.progress + 50
                    } else {
                        50
                    }.coerceAtMost(200)
                }
                3 -> {
                    binding.progressBar.progress = 200
                }
                5 -> {
                    // Progress step depends on how fast the device type updates
                    binding.progressBar.progress = if ((binding.progressBar.progress) >= 250) {
                        binding.progressBar.progress + if (item.isSlowDevice(!bleKeyOtaChecked)) {
                            when {
                                item.devicetype == "ECU_BT" -> {
                                    25
                                }
                                (item.devicetype == "DB") && !bleKeyOtaChecked && isHidCar() -> {
                                    80
                                }

                                else -> {
                                    35
                                }
                            }
                        } else if (!item.isFastDevice) {
                            if (item.devicetype == "BMS" || item.devicetype == "BMS2" || item.devicetype == "BMS3") {
                                if (isHidCar()) {
                                    60
                                } else {
                                    120
                                }
                            } else {
                                150
                            }
                        } else {
                            200
                        }
                    } else {
                        250
                    }.coerceAtMost(950)
                }
                6 -> {
                    binding.progressBar.progress = 1000
                    // Zeroed so the estimate below shows 0 minutes.
                    totalTime = 0
                }
            }

            if (state != 6) {
                binding.stateText.text = String.format(resources.getString(R.string.Text_2019_L), item.deviceTypeName)
            }

            var otaProgress = binding.progressBar.progress
            // Scales the full timeout by the part still to go. For example, 600 s at progress 250
            // gives 750 * 600 / 1000 = 450 s.
            if (totalTime > 0 && otaProgress > 0 && otaProgress < 1000) {
                totalTime = ((1000 - otaProgress) * totalTime / 1000.0f).toInt()
            }
            // Rounds to the nearest minute with no floor of 1, so this can show 0. For example,
            // 450 s gives 7 + 1 = 8.
            val minutes = totalTime / 60 + if (totalTime % 60 >= 30) 1 else 0
            if (binding.remainingTimeText.tag != minutes) {
                binding.remainingTimeText.tag = minutes

                binding.remainingTimeText.text = String.format(resources.getString(R.string.Text_2243_L),
                    minutes.toString())
            }
        }
    }

    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var bleKeyOtaChecked = false
    private var autoStart = false

    private var bleOtaDelayMillis: Long = 0L

    private fun doStartCustomBleOta(bleConnection: BleConnection?, item: DeviceOtaBean.Item) {
        // Skips the start once the screen is closing.
        if (isFinishing) {
            return
        }
        if (bleConnection != null && bleConnection.isConnected) {

            val mtu = bleConnection.mtu
            val mtuVer = bleConnection.mtuVersion
            // The RSSI at start is kept in progressStep and is uploaded only with state 7.
            progressStep = bleConnection.connectionInfo.rssi
            Logger.info(logTag, "doStartCustomBleOta ${item.devicetype}  mtu=$mtu mtuVer=${mtuVer.toInt()}  mMtuVer=${mtuVersion.toInt()}")
            // Stored after the log line, so the log shows both the old and the new value.
            mtuVersion = mtuVer
            // The running flag is set before starting and reset to false on each failure path
            // below.
            BleCallback.holder.get().setOtaRunning(true)
            val bleEncypt = bleKeyOtaChecked

            val fileName = BleErrorUtils.getOtaFileName(item.devicetype, bleEncypt)
            val fileSize = BleErrorUtils.getOtaFileSize(fileName, bleEncypt)
            // The file size is cut to a Short before the compare, so only a value whose low 16
            // bits equal 1 selects 1.
            val ressouceId = if (fileSize.toShort().toInt() == 1) {
                1
            } else if (bleEncypt) {
                2
            } else {
                0
            }

            val fileUri = Uri.fromFile(File(item.localFilePath))
            val otaConfig = BleCallback.OtaConfig(fileName, fileUri, fileSize, ressouceId.toShort())

            // The key is only set when mtuVer is at least 1.
            if (mtuVer >= 1) {
                val otaKey = BleErrorUtils.getOtaKey(vin, bleEncypt, item.devicetype)
                otaConfig.setOtaKey(otaKey)
            }

            otaConfig.setForceUpdate(hasMainItem && mtuVer >= 0)


            BleCallback.holder.get().startOta(
                applicationContext, otaConfig, bleConnection,
                object : OtaResultCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (!result) {
                            BleCallback.holder.get().setOtaRunning(false)
                            reportOtaFailure(item, 2)
                        } else {
                            // The event listener is registered only after startOta reports
                            // success, and only then is the transfer started.
                            BleCallback.holder.get().setListener(this@FotaUpdateActivity)
                            BleCallback.holder.get().start()
                        }
                    }

                })
        } else {
            BleCallback.holder.get().setOtaRunning(false)
            // Reason 3 means a connection exists but is not connected, and reason 10 means there
            // is no connection.
            reportOtaFailure(item, if (bleConnection != null) 3 else 10)
        }
    }

    /**
     * This path always flashes mainItem's file, whatever currentItem is. The OTA callback is added
     * only after startUpgrade succeeds.
     */
    private fun doStartTelinkOta(bluetoothDevice: BluetoothDevice) {
        Logger.info(logTag, "doStartTelinkOta")
        OtaUtil.instance.get().startUpgrade(mainItem.localFilePath, object : Callback<Boolean> {
            override fun onCallback(result: Boolean) {
                if (result) {
                    OtaUtil.instance.get().addCallback(this@FotaUpdateActivity)
                    OtaUtil.instance.get().startTelinkOta(applicationContext, bluetoothDevice)
                } else {
                    reportOtaFailure(mainItem, 2)
                }
            }
        })
    }

    internal fun uploadUpgradeState(item: DeviceOtaBean.Item, state: Int, failReason: String?) {
        Logger.record(logTag, "upload upgrade state: ${item.devicetype} status=$state failReasonCode=$failReason")
        val param = UploadOtaResultParam()
        param.updateId = updateId
        param.updateStatus = state
        param.failReasonCode = failReason
        param.deviceType = item.devicetype
        param.updateSoftVer = (item.version)
        // Duration is in whole seconds since startTime and is sent only with state 6.
        if (state == 6) {
            param.duration = (System.currentTimeMillis() - startTime) / 1000
        }
        if (state == 7) {
            param.rssi = progressStep
        }
        CarManager.uploadOtaResult(vin, param)
    }

    private var hasFailure = false

    companion object {
        private const val logTag = "FotaUpdateActivityTag"
    }
}
