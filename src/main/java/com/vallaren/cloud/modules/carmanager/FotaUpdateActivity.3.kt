package com.vallaren.cloud.modules.carmanager

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import config.AppConfig
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CommonCache
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.cloud.utils.http.NiuHttpClient as HttpManager
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.product.TextHelper
import java.io.File
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * OTA升级
 */
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback,
        BleCallback.BleEventListener, BleConnectListener, View.OnClickListener {

    private var carManageBean: CarManageBean? = null//车辆信息

    /**
     * IOT升级状态，2=网络升级中
     */
    private var iotOtaState = 0

    /**
     * 蓝牙mtu版本
     */
    internal var mtuVersion = 0.toShort()

    private var hasMainItem = false

    /**
     * 内存中缓存的OTA信息
     */
    private val otaItems = ArrayList<DeviceOtaBean.Item>()

    private val dbOta = DeviceOtaBean.Item()

    private val bleDeviceItem = DeviceOtaBean.Item()
    private val bleDeviceItemSecond = DeviceOtaBean.Item()


    private val errorInfoList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()

    private var hasNew = false

    //蓝牙升级失败的延时弹窗任务
    private var failDialogHolder: DialogHolder<OTAUpdateFailDialog.BleFailDevice>? = null

    private var vin: String = ""

    private var bleKeyOtaChecked = false
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null

    private val pendingItems: MutableList<DeviceOtaBean.Item> = ArrayList()

    internal val darkMode = AppConfig.getInstance().isDarkMode()

    private var bleOtaDelayMillis = 0L
    private var bleOtaInProgress = false // 蓝牙正在升级

    // 网络升级中
    private var networkUpgrading = false
    private var forceUpdate = false
    private val pendingViews = LinkedList<View>()

    /**下载文件（已经下载成功的，不需要再下载，优化流程）*/
    private fun downloadFirmware(item: DeviceOtaBean.Item) {
        Logger.print("FotaUpdateActivityTag", "-----${item.devicetype}--downloadFile----------------")
        val downUrl = item.url
        // A non-http URL or a size below 1 skips download entirely. The item is shown as state 2,
        // then marked skipped (state 4) 300 ms later.
        if (downUrl.startsWith("http") && item.size >= 1L) {
            if (!ImageUrlUtils.isDownloadable(item.url)) {
                //无法下载，标记失败
                item.state = 2
                // The state-2 message is sent before the delayed skip. This keeps the list order
                // of what 1 followed by what 3.
                handler.obtainMessage(1, 0, 0, item).sendToTarget()
                //延时标记下载失败
                handler.postDelayed({ notifyDeviceSkippedSecond(item, this) }, 300L)
                return
            }

            val firmwarePath = ImageUrlUtils.getFirmwareDir()
            // The name keeps its leading "/". The same name is passed to the download callback, so
            // the cached and downloaded paths match.
            val fileName = downUrl.substring(downUrl.lastIndexOf("/"))
            val sdFile = File(firmwarePath, fileName)
            if (sdFile.exists()) {
                // A cached file is reused only when its length equals the expected size. Otherwise
                // it is deleted and fetched again.
                if (sdFile.length() == item.size) {
                    //文件已下载完整，直接使用
                    item.state = 3
                    item.localFilePath = sdFile.absolutePath
                    handler.obtainMessage(2, item).sendToTarget()
                    return
                }
                //文件不可用干掉,
                sdFile.delete()
            }

            item.state = 2
            handler.obtainMessage(1, 0, 0, item).sendToTarget()

            //下载固件
            HttpManager.getInstance().downloadFile(item.url,
                    DownloadFileCallback(fileName, item, this, sdFile, firmwarePath.absolutePath))
        } else {
            item.state = 2
            handler.obtainMessage(1, 0, 0, item).sendToTarget()
            //延时标记下载失败
            handler.postDelayed({ notifyDeviceSkipped(item, this) }, 300L)
        }
    }

    private fun notifyDeviceSkipped(item: DeviceOtaBean.Item, activity: FotaUpdateActivity) {
        item.state = 4
        activity.handler.obtainMessage(3, 1, 0, item).sendToTarget()
    }

    private fun notifyDeviceSkippedSecond(item: DeviceOtaBean.Item, activity: FotaUpdateActivity) {
        item.state = 4
        activity.handler.obtainMessage(3, 1, 0, item).sendToTarget()
    }

    private fun fillVersionList(llVersionsList: LinearLayout, items: List<DeviceOtaBean.Item>?, isVersionInfo: Boolean) {
        if (items.isNullOrEmpty()) {
            llVersionsList.visibility = View.GONE
            return
        }
        ColorUtils.setVisibility(llVersionsList, View.VISIBLE)
        // 临时移除所有子视图，放入复用池
        if (llVersionsList.childCount > 0) {
            // Children are collected before removeAllViews so they can be reused as rows below.
            for (m in 0 until llVersionsList.childCount) {
                val cView = llVersionsList.getChildAt(m)
                if (cView != null) {
                    pendingViews.add(cView)
                }
            }
            llVersionsList.removeAllViews()
        }
        for (i in items.indices) {
            val item = items[i]

            // 创建或复用子视图
            var itemViewCache: View? = pendingViews.poll()
            if (itemViewCache != null) {
                // A pooled view that still has a parent cannot be added again, so a fresh row is
                // inflated instead.
                if (itemViewCache.parent != null) {
                    itemViewCache = null
                }
            }
            if (itemViewCache == null) {
                itemViewCache = LayoutInflater.from(this).inflate(R.layout.fota_update_version_item_view, null)
            }
            itemViewCache?.apply {
                val vLine = findViewById<View>(R.id.itemLine)
                val devTypeTv = findViewById<TextView>(R.id.versionNameTv)
                val versionTv = findViewById<TextView>(R.id.versionValueTv)
                val tipsTv = findViewById<TextView>(R.id.versionDescTv)
                if (darkMode) {
                    vLine.setBackgroundColor(ColorUtils.getColor(this@FotaUpdateActivity, R.color.line_dark))
                    devTypeTv.setTextColor(ColorUtils.getColor(this@FotaUpdateActivity, R.color.dark_text_color))
                }
                // The first row hides its divider, using INVISIBLE so row heights stay equal.
                vLine.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
                devTypeTv.text = item.deviceTypeName

                // 当前版本信息展示当前版本，否则展示新版本
                val chVersion = if (isVersionInfo) item.curVersion else item.version
                versionTv.text = chVersion
                // 仅新版本展示描述
                if (!isVersionInfo) {
                    if (item.descLabel.isNotEmpty()) {
                        tipsTv.visibility = View.VISIBLE
                        tipsTv.text = item.descLabel
                    } else {
                        tipsTv.visibility = View.GONE
                    }
                } else {
                    tipsTv.visibility = View.GONE
                }
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                llVersionsList.addView(this)
            }
        }
    }

    /**
     * 根据type查找对应数据
     */
    private fun findItemByType(devicetype: String): DeviceOtaBean.Item? =
            otaItems.firstOrNull { devicetype == it.devicetype }

    /** 是否为hid车辆或蓝牙处于hid模式 */
    private fun isHidCar(): Boolean = carManageBean?.isHid == true || CarBleManager.getInstance().isHidMode()

    private fun getBleOtaTimeout(devicetype: String, size: Long): Int {
        // Results are in seconds, so 2 * 60 is the two-minute default. Device types not listed
        // fall back to it.
        var timeout = 2 * 60
        when (devicetype) {
            "DB" -> timeout = if (bleKeyOtaChecked || isHidCar()) {
                1 * 60
            } else {
                3 * 60
            }

            "NCT_V3" -> timeout = 1 * 60

            "EMCU" -> timeout = 1 * 60

            "ECU_EX_APP" -> timeout = 1 * 60// 仪表应用更新
            "ECU_EX_SYS" -> timeout = 1 * 60// 仪表系统更新
            "DB_MOUDLE" -> timeout = if (bleKeyOtaChecked) {
                // 2097152 bytes is 2 MiB. A key-module file larger than that gets 600 s instead of
                // 300 s.
                if (size > 2097152L) 10 * 60 else 5 * 60
            } else {
                if (isHidCar()) {
                    2 * 60
                } else {
                    5 * 60
                }
            }

            "ECU_BT" -> {
                //大文件升级6分钟，其余按3分钟处理
                timeout = if (isHidCar() || size <= 307200L) {
                    3 * 60
                } else {
                    6 * 60
                }
            }

            "BMS",
            "BMS2",
            "BMS3" -> {
                timeout = if (isHidCar()) 4 * 60 else 2 * 60
            }

            "FOC" -> {
                timeout = if (isHidCar()) 4 * 60 else 1 * 60
            }

            else -> timeout = 2 * 60

        }
        return timeout
    }

    /**根据文件大小划分发包数*/
    private fun getBleOtaPacketCount(devicetype: String, size: Long): Int {
        val packCount: Float
        // The divisor depends on hasMainItem. With it, fast OTA (mtuVersion ≥ 1 and supported)
        // uses 24,000 before any per-type size. Without it, only ECU_BT is split by file size.
        if (hasMainItem) {
            if (mtuVersion >= 1 && BleErrorUtils.supportsFastOta(vin, bleKeyOtaChecked, devicetype)) {
                //mtu版本 >=1 包字节大小 4 * 6000
                packCount = (4 * 6000).toFloat()

            } else if (devicetype == "DB_MOUDLE")
                packCount = (2 * 1000).toFloat()
            else if (devicetype == "QC")//QC
                packCount = (3 * 1000).toFloat()
            else
                packCount = (6 * 1000).toFloat()
        } else {
            if (devicetype == "ECU_BT") {
                // 307200 bytes is 300 KiB. An ECU_BT file of exactly 300 KiB still takes the 1,000
                // divisor.
                packCount = if (size <= 307200L) 1 * 1000F else 6 * 1000F
            } else {
                packCount = (4 * 1000).toFloat()
            }
        }
        // Integer division truncates toward zero. A 48,000-byte file with a 24,000 divisor gives
        // 2. Any file smaller than the divisor gives 0.
        return (size / packCount).toInt()
    }

    /**
     * 获取下一个蓝牙升级设备
     * @param filterFailItem 为true时包含已失败项
     */
    private fun getNextBleOtaDevice(filterFailItem: Boolean = false): DeviceOtaBean.Item? {
        var dbOtaItem: DeviceOtaBean.Item? = null
        for (item in otaItems) {
            if (Logger.isDebugEnabled())
                Logger.debug("FotaUpdateActivityTag", "getNextBleOtaDevice: ${item.toShortString()}")
            if (!item.isSupportBle) {
                continue
            }
            if (needsUpdate(item)) {
                //跳过已失败设备
                if (!filterFailItem && item.state == 7) {
                    continue
                }
                val devicetype = item.devicetype
                // A BLE-key device is held back and returned only if no other device qualifies. If
                // several match, the last one in the list is kept.
                if (isBleKeyType(devicetype)) {//蓝牙钥匙 放最后升级
                    dbOtaItem = item
                } else {
                    return item
                }
            }
        }
        return dbOtaItem
    }

    /**获取下一个iot升级设备*/
    private fun getNextIotOtaDevice(): DeviceOtaBean.Item? {
        for (item in otaItems) {
            if (!item.isSupportIot) {
                continue
            }
            if (needsUpdate(item)) {
                return item
            }
        }
        return null
    }

    private fun getNextOtaDevice(): DeviceOtaBean.Item? {
        for (item in otaItems) {
            if (needsUpdate(item)) {
                return item
            }
        }
        return null
    }

    /**
     * 处理蓝牙升级失败
     * @param reason 失败原因
     * @param errorState 失败后具体的失败码
     */
    private fun handleBleOtaFail(item: DeviceOtaBean.Item, reason: Int, errorState: Short? = null, e: NiuBleException? = null, errorCount: Int = 0) {
        val type = item.devicetype
        if (Logger.isDebugEnabled()) {
            Logger.print("FotaUpdateActivityTag", "-------handleBleOtaFail $type  reason=$reason  errorState=$errorState  e.code=${e?.code}")
        }
        // reason为9时不记录异常
        val isBLOtaSendException = reason == 9
        val failDevice = OTAUpdateFailDialog.BleFailDevice(item, reason)
        // Reason 9 never stores the exception. It also falls through to the "_000" code below.
        failDevice.exception = if (isBLOtaSendException) null else e
        failDevice.errorCount = errorCount
        failDevice.errorCode = errorState ?: 0
        // An equal record is replaced so its reason, counts and exception are current. For reason
        // 3 the earlier record stays in the list instead.
        if (errorInfoList.contains(failDevice) && reason != 3) {
            errorInfoList.remove(failDevice)
        }
        val alreadyFailed = errorInfoList.contains(failDevice)
        if (!alreadyFailed) {
            errorInfoList.add(failDevice)
        }

        if (Logger.isDebugEnabled()) {
            Logger.print("FotaUpdateActivityTag", "handleBleOtaFail deviceItem=${item.toShortString()}  alreadyFailed=$alreadyFailed")
        }

        //更新当前升级项的内存状态 失败
        markItemState(item, false)

        val tipMessage = Ref.ObjectRef<String>()
        // The default code is "<reason>_000". For reason 1 with errorCount 2 it becomes "1_002". A
        // count of 10 yields "1_0010", since the zeros are fixed text.
        tipMessage.element = "${reason}_000"
        if (reason == 1) {
            tipMessage.element = "${reason}_00$errorCount"
        } else if (reason == 3 || reason == 10) {
            if (errorState != null) {
                tipMessage.element = "${reason}_" + BleErrorUtils.getErrorStateCode(errorState, e)
            }
        } else if (reason > 3 && !isBLOtaSendException) {
            if (e != null) {
                tipMessage.element = "${reason}_${BleErrorUtils.getErrorCode(e.code)}"
            }
        }

        // 已经有一个相同的失败记录，移除旧的弹窗任务
        if (reason != 3) {
            failDialogHolder?.apply {
                if (failDevice == getTag()) {
                    Logger.print("FotaUpdateActivityTag", "handleBleOtaFail，已经有一个失败记录，移除旧的old.reason = ${getTag().reason}")
                    failDialogHolder = null
                    handler.removeCallbacks(this)
                }
            }
        }

        val failDialogHolder1 = DelayedStatusTask(failDevice, this, item, reason, tipMessage)
        failDialogHolder = failDialogHolder1
        // Reason 3 is shown after 500 ms. Every other reason is posted at once.
        handler.postDelayed(failDialogHolder1, if (reason == 3) 500L else 0L)

        // While network OTA is running (state 2), the failure is recorded and its dialog queued.
        // The version refresh and completion check are skipped.
        if (networkUpgrading && iotOtaState == 2) {
            Logger.print("FotaUpdateActivityTag", "handleBleOtaFail \u6b63\u5728\u7f51\u7edc\u5347\u7ea7\u4e2d\u4e0d\u5904\u7406\u84dd\u7259\u5347\u7ea7\u5931\u8d25")
            return
        }
        refreshDeviceVersions(false)
        checkOtaComplete(true, false)
    }

    /**
     * 处理蓝牙升级成功
     */
    private fun handleBleOtaSuccess(deviceType: String) {
        val deviceItem = findItemByType(deviceType)
        if (Logger.isDebugEnabled()) {
            Logger.info("FotaUpdateActivityTag", "handleBleOtaSuccess deviceItem=${deviceItem?.toShortString()}")
        }
        deviceItem?.let {
            pendingItems.add(it)
            // The upgraded version is stored locally only outside visitor mode and for products
            // that are neither scooter nor kick-scooter types.
            if (!(CommonCache.isVisitorMode()
                            || TextHelper.isScooterType(carManageBean?.productType)
                            || TextHelper.isKickScooterType(carManageBean?.productType))
            ) {
                OtaStore.saveOtaVersion(vin, deviceType, deviceItem.version)
            }
            //更新当前升级项的内存状态 成功
            markItemState(deviceItem, true)
            //上报升级成功状态
            uploadUpgradeState(deviceItem, 6)
        }
        refreshDeviceVersions(false)//刷新
        // Only ECU_BT and DB clear the in-progress flag and ask the BLE manager to reconnect after
        // success.
        if (deviceType == "ECU_BT" ||
            deviceType == "DB") {
            bleOtaInProgress = false
            CarBleManager.getInstance().setNeedReconnect(true)
        }
        Logger.info("FotaUpdateActivityTag", "handleBleOtaSuccess hasNew=$hasNew")
        checkOtaComplete(true, true)
    }

    /**
     * 是否存在需要升级的iot设备
     */
    private fun hasPendingIotOta(ignoreState: Boolean = false): Boolean {
        for (item in otaItems) {
            if (!item.isSupportIot) {
                continue
            }
            if (needsUpdate(item)) {
                // With ignoreState, failed IoT items (state 7) still count as pending.
                if (ignoreState || item.state != 7) {
                    return true
                }
            }
        }
        return false
    }

    /**升级指令下发失败*/
    private fun showStartCmdFailDialog(msgBean: OTAUpdateStatusBean?) {
        OtaStore.setOtaState(vin, "")
        resetPendingTask()
        // The start-command dialog appears only when no BLE failure is recorded and the status is
        // neither 0 nor 3018. Unlisted codes use N_183_C_20. Every other path goes straight to the
        // completion check.
        if (errorInfoList.isEmpty() && null != msgBean) {
            val startCmdStatus = msgBean.startCmdStatus
            if (startCmdStatus != 0
                && startCmdStatus != 3018) {
                var msg: Int = R.string.N_183_C_20
                when (startCmdStatus) {
                    1712 -> msg = R.string.PN_66
                    1705, 1713 -> msg = R.string.Text_2904_L
                    1702 -> msg = R.string.Text_2905_L
                    1714 -> msg = R.string.Text_2908_L
                }
                val messageDialog = OneButtonMsgDialog(this)
                messageDialog.setTitle(msg)
                messageDialog.setMessage(msgBean.fail_reason_msg)
                messageDialog.setCancelableOutside(false)
                if (darkMode) messageDialog.setDarkMode(true)
                messageDialog.show()
            }else{
                checkOtaComplete(false)
            }
        } else {
            checkOtaComplete(false)
        }
    }

    /**
     * 根据type查找对应失败记录
     */
    private fun findFailRecordByType(devicetype: String): OTAUpdateFailDialog.BleFailDevice? =
            errorInfoList.firstOrNull { devicetype == it.deviceItem.devicetype }

    /**蓝牙钥匙升级入口*/
    private fun startBleKeyOta(item: DeviceOtaBean.Item?, showWarn: Boolean): Boolean {
        // Returns false for a non-key device or missing key info. With showWarn false, true means
        // key OTA applies but nothing is launched.
        if (!isBleKeyType(item?.devicetype ?: "")) {
            return false
        } else if (null == bleKeyOtaInfo) {
            return false
        }
        if (!showWarn) {
            return true
        }
        var defaultIndex = 0
        // State 6 on both key items gives index 3, on the first only 1, on the second only 2.
        // Otherwise it stays 0.
        if (bleDeviceItem.state == 6 && bleDeviceItemSecond.state == 6) {
            defaultIndex = 3
        } else if (bleDeviceItem.state == 6) {
            defaultIndex = 1
        } else if (bleDeviceItemSecond.state == 6) {
            defaultIndex = 2
        }
        BleKeyOtaActivity.start(this, vin, bleKeyOtaInfo!!, defaultIndex, 1)
        return true
    }
}
