package com.vallaren.cloud.modules.ota

import android.view.View
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.manager.CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.log.NiuLog
import kotlin.math.max
import app.ota2.DeviceTimeouts
import app.ota2.OtaManager

/**
 * 固件远程升级设置页面
 */
class FotaUpdateActivity : BaseBlePermissionActivity(),
    OtaManager.OtaCallback, BleManager2.Callback, ConnectStateListener, View.OnClickListener {

    private var bleKeyInfoLoaded = false

    private lateinit var binding: FotaUpdateSettingActivityBinding

    private var currentItem: DeviceOtaBean.Item? = null

    private var isNewProtocol: Boolean = false

    private var mtuVersion: Short = 0

    private var startTime = 0L

    private var retryCount = 0

    private val logTag: String

    private val stateUpdatable: Int

    private val statusDownloading: Int

    private val failStatus: Int

    private val progressCode: Int

    private val channelType: Int

    private val statusCancelled: Int

    private var deviceSn: String = ""

    private val deviceList = ArrayList<DeviceOtaBean.Item>()

    private var updateId: String = ""

    private var isFirstCheck: Boolean = false

    private fun updateProgress(state: Int, isIndeterminate: Boolean = false, progress: Int = 0) {
        // Without a current item, nothing on screen changes.
        val currentItem = currentItem ?: return

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updateProgress " + currentItem.devicetype + "  " + state + "  " + isIndeterminate + "  " + progress)
        }

        // Cleared on every call. Only the stateUpdatable branch turns indeterminate mode back on.
        binding.updatingProgressBar.isIndeterminate = false

        var seconds = 0

        // Path for estimating time from bytes. remainRatio is the share of the package still to
        // go, and it multiplies currentItem.size.
        if (isIndeterminate) {
            // ---------- 确定本阶段“剩余”数据比例 remainRatio ----------
            val remainRatio = when {
                // ① 传输固件包
                state == statusDownloading -> {
                    binding.updatingTitleTv.text = String.format(
                        getString(R.string.Text_2017_L),
                        currentItem.deviceTypeName
                    )
                    binding.updatingProgressBar.progress = progress
                    1f   // 下载阶段数据全量
                }
                // ② 下载或准备阶段
                state == failStatus || state == progressCode -> {

                    // progress runs 0..1000. For example, 400 leaves (1000 − 400) / 1000 = 0.6 of
                    // the size.
                    binding.updatingTitleTv.text = String.format(
                        getString(R.string.Text_2018_L),
                        currentItem.deviceTypeName
                    )
                    binding.updatingProgressBar.progress = progress

                    // 映射到 0‒1 区间：进度越高，剩余越少
                    (1000 - progress) / 1000f
                }
                // ③ 升级结束
                state == channelType -> {
                    binding.updatingTitleTv.text = ""
                    binding.updatingProgressBar.progress = 1000
                    0f
                }

                else -> 0f
            }

            // ---------- 估算剩余时间 ----------
            seconds = estimateSeconds(
                currentItem.devicetype,
                (currentItem.size * remainRatio).toLong()
            )

            // ---------- 更新 UI ----------
            val minutes = max(
                seconds / 60 + if (seconds % 60 >= 30) 1 else 0,
                1
            ).toString()

            // The tag keeps the last value shown, so the text is rewritten only when the value
            // changes. Minutes are rounded to the nearest and never drop below 1: 89 s shows 2, 20
            // s shows 1.
            if (binding.updatingDescTv.tag != minutes) {
                binding.updatingDescTv.tag = minutes
                binding.updatingDescTv.text =
                    String.format(getString(R.string.Text_2244_L), minutes)
            }
            return
        }

        seconds = estimateDuration(currentItem.devicetype, currentItem.size)

        if (state == stateUpdatable) {
            binding.updatingProgressBar.progress = 0
            binding.updatingProgressBar.isIndeterminate = true
            binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(
                R.string.Text_1868_L
            )

            // ---------- 更新 UI ----------
            if (binding.updatingDescTv.tag != seconds) {
                binding.updatingDescTv.tag = seconds
                binding.updatingDescTv.text = String.format(
                    getString(R.string.Text_1869_L),
                    DeviceTimeouts.toMinutesCeil(seconds).toString()
                )
            }
            return
        }

        // While the package is sent, the bar moves up 50 per call, from 50 to at most 200 (20% of
        // 1000), for example 0, 50, 100, 150, 200, then 200 again.
        if (state == statusDownloading) {
            val current = binding.updatingProgressBar.progress

            // 每次叠加 5%，至少为 5%
            var p = 50
            if (current >= 50) p = current + 50
            // 最大到 20%
            if (p > 200) p = 200

            binding.updatingProgressBar.progress = p
        } else if (state == failStatus) {
            binding.updatingProgressBar.progress = 200

        } else if (state == progressCode) {
            // While installing, anything below 200 is first raised to 200. After that, each call
            // adds a step chosen by device type and link.
            var current = binding.updatingProgressBar.progress

            if (current >= 200) {
                var add = 60

                if (currentItem.isSlowDevice(!bleKeyInfoLoaded)) {
                    if (currentItem.devicetype == "ECU_BT") {
                        add = 25
                    } else if (currentItem.devicetype == "DB") {
                        if (!bleKeyInfoLoaded && isHidOrBleConnected()) {
                            add = 80
                        } else {
                            add = 35
                        }
                    } else {
                        add = 35
                    }

                } else if (currentItem.isFastDevice()) {
                    add = 200
                } else if (currentItem.devicetype != "BMS" &&
                    currentItem.devicetype != "BMS2" &&
                    currentItem.devicetype != "BMS3"
                ) {
                    // BMS, BMS2 and BMS3 keep the default step of 60 unless no HID or BLE link is
                    // present.
                    add = 150
                } else if (!isHidOrBleConnected()) {
                    add = 120
                }

                current += add
            } else {
                current = 200
            }

            // Capped at 980 so that only the finished state (channelType) fills the bar to 1000.
            if (current > 980) current = 980

            binding.updatingProgressBar.progress = current
        } else if (state == channelType) {
            binding.updatingProgressBar.progress = 1000
            // 升级完成后不再有剩余时间
            seconds = 0
        }

        // Every state except the finished one shows the installing title.
        if (state != channelType) {
            binding.updatingTitleTv.text = String.format(
                getString(R.string.Text_2019_L),
                currentItem.deviceTypeName
            )
        }

        val curProgress = binding.updatingProgressBar.progress
        var showSeconds = seconds

        // Scales the full estimate by the work left. For example, 300 s at progress 400 shows 300
        // × 600 / 1000 = 180 s. At 0 or 1000 the estimate is left as it is.
        if (seconds > 0 && curProgress > 0 && curProgress < 1000) {
            // 计算剩余秒数（按进度比例缩减）
            showSeconds = (seconds * (1000 - curProgress) / 1000f).toInt()
        }

        val tag = DeviceTimeouts.toMinutesCeil(showSeconds)

        if (binding.updatingDescTv.tag != tag) {
            binding.updatingDescTv.tag = tag
            binding.updatingDescTv.text =
                String.format(getString(R.string.Text_2243_L), tag.toString())
        }
    }

    private fun findItemByType(type: String): DeviceOtaBean.Item? = deviceList.find { it.devicetype == type }

    /**
     * 按文件大小估算 OTA 升级时长
     */
    private fun estimateDuration(deviceType: String, fileSize: Long): Int {
        return DeviceTimeouts.getUploadInterval(
            deviceType,
            fileSize,
            bleKeyInfoLoaded,
            isHidOrBleConnected()
        )
    }

    internal fun uploadUpgradeState(currentItem: DeviceOtaBean.Item, status: Int, failReasonCode: String = "") {
        NiuLog.warn(
            logTag,
            "upload upgrade state: ${currentItem.devicetype} status=$status failReasonCode=${failReasonCode}"
        )

        val params = UploadOtaResultParam().apply {
            this.updateId = this@FotaUpdateActivity.updateId
            this.updateStatus = status
            this.failReasonCode = failReasonCode
            this.deviceType = currentItem.devicetype
            this.updateSoftVer = currentItem.version
            // duration is sent only for the finished status, in whole seconds since startTime.
            if (status == channelType) {
                val endTime = System.currentTimeMillis()
                this.duration = (endTime - startTime) / 1000
            }
            // For statusCancelled, retryCount is sent in the rssi field.
            if (status == statusCancelled) {
                rssi = retryCount
            }

        }

        CarManageApi.uploadOtaResult(deviceSn, params)
    }

    /**
     * 按数据大小估算传输所需秒数
     */
    private fun estimateSeconds(deviceType: String, sizeB: Long): Int {
        // Rates are in bytes per second and are never zero. The result is cut to whole seconds, so
        // 600000 bytes at 6000 gives 100 s.
        val bps = if (isNewProtocol) {
            if (mtuVersion >= 1 && BleDeviceCommands.isDeviceSupported(deviceSn, bleKeyInfoLoaded, deviceType)) {
                24000f
            } else if (deviceType == "DB_MOUDLE") {
                2000f
            } else if (deviceType == "QC") {
                3000f
            } else 6000f
        } else {
            if (deviceType == "ECU_BT") {
                // Old protocol: an ECU_BT package of at most 307200 bytes is timed at 1000 bytes
                // per second.
                if (sizeB <= 307200) {
                    1000f
                } else {
                    6000f
                }
            } else 4000f
        }
        return (sizeB / bps).toInt()
    }


    /**
     * 获取下一个升级设备
     */
    private fun getNextBleOtaDevice(isAll: Boolean = false): DeviceOtaBean.Item? {
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(logTag, "getNextBleOtaDevice: includeFail=$isAll")
        }

        var retryItem: DeviceOtaBean.Item? = null

        for (item in deviceList) {
            // Returns the first BLE-capable, upgradable item that is not a key type. Key types are
            // held back, and the last one that matches is returned only when nothing else
            // qualifies.
            if (item.isSupportBle() && isUpgradable(item)) {
                // With isAll false, items already in statusCancelled are skipped.
                if (isAll || (item.state != statusCancelled)) {// 不包含失败设备时跳过已失败的设备
                    if (isBleKeyType(item.devicetype)) {// 钥匙类设备放到最后
                        retryItem = item
                    } else {
                        return item
                    }
                }
            }
        }

        return retryItem
    }

    /**
     * 查找并返回第一个支持 IoT 且可升级的设备项。
     * 如果没有这样的设备，则返回 null。
     */
    private fun findIotDevice(): DeviceOtaBean.Item? {
        fun isIotDevice(item: DeviceOtaBean.Item) = item.isSupportIot()
        val iotItem = deviceList.find { item ->
            isIotDevice(item) && isUpgradable(item)
        }
        if (iotItem != null) return iotItem

        return null
    }
    /**
     * 仅查找并返回第一个可升级（即 isUpgradable == true）的设备项。
     * 如果列表都没有可升级设备，则返回 null。
     */
    private fun findFirstPendingDevice(): DeviceOtaBean.Item? {
        return deviceList.find { isUpgradable(it) }
    }
}
