/*
 * Runs the firmware-upgrade screen for one vehicle. It collects the versions it already knows
 * (from the car bean, the view model and, on a Bluetooth link, from reads on the controller),
 * sends them to CarManager.requestOtaUpdate and shows the components that have newer firmware next
 * to the current versions. Results go into a set of fixed DeviceOtaBean.Item fields and the
 * ordered otaItems list, and each item's state is the progress marker that needsUpdate, the
 * getNext*Device pickers and refreshDeviceVersions all read. An upgrade then takes either the
 * cloud path, tracked by polling checkOnlineOtaUpdateProgress, or the Bluetooth path, which moves
 * one item at a time through downloadFirmware, handler messages, doBleOta and the SDK callbacks.
 * After each Bluetooth result, checkOtaComplete picks the next item or ends with the success or
 * failure dialog.
 */
package com.vallaren.cloud.modules.carmanager

import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.MtuUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OtaDeviceType
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.store.EcuVersionStore
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ClipboardUtils
import toast.ToastUtils
import http.HttpResult
import common.LocaleHelper
import com.vallaren.cloud.product.TextHelper
import android.bluetooth.BluetoothDevice
import android.net.Uri
import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.cloud.common.Callback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.utils.DialogHolder
import callback.OtaResultCallback
import java.io.File
import config.AppConfig
import kotlin.math.max
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.cache.CommonCache
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.NiuHttpClient as HttpManager
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import android.content.Context
import android.content.Intent
import com.vallaren.cloud.common.OnFinishCallback
import com.vallaren.cloud.common.ResultCallback
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.store.CarStorage
import android.app.Activity
import androidx.core.content.ContextCompat
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateSuccessDialog
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.utils.ContentTextUtils
import event.ActionEvent
import org.greenrobot.eventbus.EventBus
import com.vallaren.cloud.product.ProductTypeUtils
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.store.DeviceStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import kotlin.jvm.JvmStatic

/**
 * 车辆固件升级
 */
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback, BleCallback.BleEventListener,
    BleConnectListener, View.OnClickListener, BleCallback.OtaListener {

    /**
     * Log tag for this activity. The companion object declares a constant with the same name and
     * the same text.
     */
    private val logTag: String = "FotaUpdateActivityTag"

    // 车辆信息
    private var carManageBean: CarManageBean? = null

    /**
     * Set from BleErrorUtils.isNewBusProtocol in initViews and again after vehicle details load.
     * It is passed to every BleErrorUtils lookup of file names, keys and device types. It also
     * changes the timeout and progress-step tables for "DB" and "DB_MOUDLE", and checkBleModuleOta
     * fetches key-fob info only while it is false.
     */
    private var bleKeyOtaChecked = false

    /**
     * Comes from the intent extra under CommBundleKey.KEY or from the saved "autoStart" key. When
     * it is true, the first refreshDeviceVersions that finds pending items clicks the upgrade
     * button for the user.
     */
    private var autoStart = false

    // BleKey服务更新需要的信息
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null

    // 设备类型版本号
    private var deviceTypeVersions: Map<String, String>? = null

    private var agreeUpdate = false

    /**
     * True while at least one item still needs an update. refreshDeviceVersions recomputes it,
     * showBleOtaProgress forces it to true and showNoUpgradeState clears it. checkOtaComplete
     * branches on it, and onBackPressed returns it to the caller.
     */
    private var hasNew = false

    /**
     * MTU version last applied to the Bluetooth link, taken from the MTU cache, a custom MTU read
     * or the live connection. getBleOtaPacketCount uses the larger divisor only when it is at
     * least 1.
     */
    var mtuVersion: Short = 0
    /**
     * One-off wait before the next Bluetooth transfer. A successful transfer sets it (12000 ms
     * after ECU_BT or DB, 6000 ms otherwise and after Telink). startBleOta consumes it by
     * scheduling a deferred start and resetting it to 0, and a disconnect during an upgrade also
     * resets it.
     */
    private var bleOtaDelayMillis: Long = 0

    // 车辆的vin码
    private var vin = ""

    //  ecu关联设备id
    private var deviceId = ""

    // 车辆
    private val mainItem = DeviceOtaBean.Item()

    // 仪表
    private val dbOta = DeviceOtaBean.Item()

    // ecu
    private val ecuItem = DeviceOtaBean.Item()

    // bms1
    private val bms1Ota = DeviceOtaBean.Item()

    // bms2
    private val bms2Ota = DeviceOtaBean.Item()

    // Ble key
    private val bleDeviceItem = DeviceOtaBean.Item()
    private val bleDeviceItemSecond = DeviceOtaBean.Item()

    // 蓝牙版本号
    private var bluetoothVersion: String = ""

    /**
     * Ordered list of the items shown and upgraded. Each check response rebuilds it from the fixed
     * item fields and the server items. The pickers walk it front to back, so its order is the
     * upgrade order.
     */
    private val otaItems = ArrayList<DeviceOtaBean.Item>()

    // 本次可升级的版本信息编号
    private var updateId: String = ""


    /**
     * 检查固件更新
     */
    private fun checkOtaUpdate(bleKeyInfoBean: BleKeyInfoBean) {
        // A null car bean counts as no Bluetooth support. The response handler uses this to give
        // the whole-vehicle item state -1, which keeps it out of needsUpdate.
        val supportBle = carManageBean != null && carManageBean!!.isSupportBle
        val bleInfoValidate = bleKeyInfoBean.validate()
        if (Logger.isDebug()) {
            Logger.verbose(
                logTag, "doOtaCheckUpdate, isSupportBle= " + supportBle + "  bleInfoValidate=" + bleInfoValidate
            )
            Logger.verbose(logTag, "doOtaCheckUpdate, bleKeyInfoBean= $" + JsonUtils2.toJson(bleKeyInfoBean))
        }

        // 获取蓝牙设备的版本信息
        val deviceTypeVersionList: ArrayList<OtaDeviceType> =
            OtaDeviceType.toDeviceTypeList(deviceTypeVersions)

        // Key-fob versions are added only for the slot whose data validates, under the exact types
        // ECU_BT_BLEKEY1/2. The response loop later matches these by prefix.
        if (bleKeyInfoBean.ble1Validate())
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT_BLEKEY1", bleKeyInfoBean.version1))
        if (bleKeyInfoBean.ble2Validate())
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT_BLEKEY2", bleKeyInfoBean.version2))
        // The Bluetooth-read controller version is added as ECU_BT only when one was read and the
        // list holds no entry equal to the probe built with an empty version.
        if (bluetoothVersion.length > 0 && !deviceTypeVersionList.contains(
                OtaDeviceType(
                    "ECU_BT", ""

                )
            )
        ) {
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT", bluetoothVersion))
        }

        // In debug builds with the controller's debug flag set, a dialog shows the exact version
        // list about to be sent, or a fixed notice when the list is empty. The 8 passed to
        // setTitleVisibility is the value of View.GONE.
        if (Logger.isDebug() && CarBleManager.getInstance()()
                .shouldShowDebugDialog()
        ) {
            val versionList: MutableList<Any?> = ArrayList()
            for (otaDeviceType in deviceTypeVersionList) {
                versionList.add(otaDeviceType.toMap())
            }
            val dialog = OneButtonMsgDialog(this@FotaUpdateActivity)
            dialog.setTitleVisibility(8)
            dialog.setMessage(
                if (!versionList.isEmpty()) JsonUtils2.toJson(versionList) else "蓝牙未读取到设备版本信息"
            )
            dialog.show()
        }
        // Products matched by TextHelper.isMatchedProduct send the flag "2"; all others send an
        // empty flag.
        val productFlag = if (TextHelper.isMatchedProduct(
                carManageBean?.productType
            )
        ) "2" else ""

        // Local copy of the support flag that the response callback reads.
        val mSupportBle = supportBle
        CarManager.requestOtaUpdate(vin, deviceTypeVersionList, productFlag, object : HttpCallback<DeviceOtaBean>() {
            private fun logMtuSetStatus(mtuSetStatus: Int) {
                Logger.d(logTag, "doOtaCheckUpdate 1customMtu mtuSetStatus=$mtuSetStatus")
            }

            // onSuccess also calls this with an empty message when the server lists no items. A
            // toast appears only if the main item and both key-fob items are not marked new and
            // the message is non-empty, so that internal call shows none. Either way loading stops
            // and the lists are redrawn with first=true.
            override fun onFailure(msg: String, code: Int) {
                if (this@FotaUpdateActivity.isFinishing) {
                    return
                }
                Logger.warn(logTag, "doOtaCheckUpdate fail")
                setLoadingState(false)
                if (!mainItem.isHasnew && !bleDeviceItem.isHasnew && !bleDeviceItemSecond.isHasnew && msg.length > 0) {
                    ToastUtils.show(msg)
                }
                refreshDeviceVersions(true)
            }

            override fun onSuccess(result: HttpResult<DeviceOtaBean>) {
                if (this@FotaUpdateActivity.isFinishing) {
                    return
                }
                Logger.info(logTag, "doOtaCheckUpdate success")
                // 服务器返回信息正常，使用后台返回的信息
                val otaBean = result.data
                // No server items: otaItems is rebuilt from the versions that were sent, so the
                // page can still list current versions. Every matched fixed item is marked as
                // having no new version, and types that match no fixed item are dropped. For
                // example, a sent list of DB "1.2" plus an unknown type leaves only the instrument
                // item, with curVersion "1.2".
                if (otaBean == null || otaBean.items == null || otaBean.items.isEmpty()) {
                    if (deviceTypeVersionList.isNotEmpty()) {
                        // 使用蓝牙读取的设备信息
                        Logger.info(logTag, "doOtaCheckUpdate success 使用蓝牙读取到的版本信息")
                        otaItems.clear()
                        for (otaDeviceType in deviceTypeVersionList) {
                            val deviceType = otaDeviceType.devicetype
                            // Each branch copies the read version into its fixed item and sets a
                            // default display name only when the item has none yet. Item states
                            // are not touched here, but needsUpdate also requires isHasnew, so
                            // none of these items counts as pending.
                            if (deviceType == mainItem.devicetype) { // 整车
                                mainItem.isHasnew = false
                                mainItem.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(mainItem.deviceTypeName)) {
                                    mainItem.deviceTypeName = resources.getString(R.string.PN_149)
                                }
                                otaItems.add(mainItem)
                            } else if (deviceType == dbOta.devicetype) { // 仪表
                                dbOta.isHasnew = false
                                dbOta.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(dbOta.deviceTypeName)) {
                                    dbOta.deviceTypeName = resources.getString(R.string.Text_1505_C)
                                }
                                otaItems.add(dbOta)
                            } else if (deviceType == ecuItem.devicetype) { // ECU
                                ecuItem.isHasnew = false
                                ecuItem.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(ecuItem.deviceTypeName)) {
                                    ecuItem.deviceTypeName = resources.getString(R.string.PN_150)
                                }
                                otaItems.add(ecuItem)
                            } else if (deviceType == bms1Ota.devicetype) { // BMS1
                                bms1Ota.isHasnew = false
                                bms1Ota.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(bms1Ota.deviceTypeName)) {
                                    bms1Ota.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                otaItems.add(bms1Ota)
                            } else if (deviceType == bms2Ota.devicetype) { // BMS2
                                bms2Ota.isHasnew = false
                                bms2Ota.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(bms2Ota.deviceTypeName)) {
                                    bms2Ota.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                otaItems.add(bms2Ota)
                            } else if (deviceType == bleDeviceItem.devicetype) { // BleKey 设备
                                bleDeviceItem.isHasnew = false
                                bleDeviceItem.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(
                                        bleDeviceItem.deviceTypeName
                                    )
                                ) bleDeviceItem.deviceTypeName =
                                    (if (LocaleHelper.isChinese()) "遥控器" else "Remote control")
                                otaItems.add(bleDeviceItem)
                            } else if (deviceType == bleDeviceItemSecond.devicetype) { // BleKey 设备2
                                bleDeviceItemSecond.isHasnew = false
                                bleDeviceItemSecond.curVersion = otaDeviceType.soft_version
                                if (ClipboardUtils.isEmpty(bleDeviceItemSecond.deviceTypeName)) bleDeviceItemSecond.deviceTypeName =
                                    (if (LocaleHelper.isChinese()) "遥控器" else "Remote control")
                                otaItems.add(bleDeviceItemSecond)
                            }
                        }
                    }
                    // Continues into the failure handling, so loading stops and the fallback list
                    // is drawn.
                    onFailure("", 0)
                    return
                }
                // Server items are present, so the fixed items are reloaded from this response.
                // updateId ties later result uploads and progress polls to this upgrade record.
                setLoadingState(false) //隐藏loading状态
                updateId = otaBean.id ?: ""
                var hasBleChannel = false // 是否有可用的ble通道升级
                var hasMainItem = false
                // Comma-separated ids of associated hub devices, for example "A,B" gives [A, B].
                // An empty deviceId gives [""], which matches no real device type.
                val hub_device_ids = deviceId.split(",")
                otaItems.clear()
                // Key-fob slots start at -1 so that only the first ECU_BT_BLEKEY1 and the first
                // ECU_BT_BLEKEY2 entry of a response are taken. Later entries with the same prefix
                // are skipped.
                bleDeviceItem.state = -1
                bleDeviceItemSecond.state = -1
                for (item in otaBean.items) {
                    // State 1 marks an item with a pending version and 0 one without. The
                    // whole-vehicle item gets -1 on cars without Bluetooth support, so it is
                    // listed but never picked.
                    if (item.devicetype == mainItem.devicetype) { // 整车
                        mainItem.copy(item)
                        otaItems.add(mainItem)
                        if (!mSupportBle) mainItem.state = -1
                        else mainItem.state = if (item.isHasnew) 1 else 0
                        hasMainItem = true
                    } else if (item.devicetype == dbOta.devicetype) { // 仪表
                        dbOta.copy(item)
                        otaItems.add(dbOta)
                        dbOta.state = if (item.isHasnew) 1 else 0
                    } else if (item.devicetype == ecuItem.devicetype) { // ecu
                        ecuItem.copy(item)
                        otaItems.add(ecuItem)
                        ecuItem.state = if (item.isHasnew) 1 else 0
                    } else if (item.devicetype == bms1Ota.devicetype) { // bms1
                        bms1Ota.copy(item)
                        otaItems.add(bms1Ota)
                        bms1Ota.state = if (item.isHasnew) 1 else 0
                    } else if (item.devicetype == bms2Ota.devicetype) { // bms2
                        bms2Ota.copy(item)
                        otaItems.add(bms2Ota)
                        bms2Ota.state = if (item.isHasnew) 1 else 0
                    } else if (item.devicetype.startsWith("ECU_BT_BLEKEY1")) { // bleKey 设备
                        if (bleDeviceItem.state == -1) {
                            bleDeviceItem.copy(item)
                            otaItems.add(bleDeviceItem)
                            bleDeviceItem.state = if (item.isHasnew) 1 else 0
                        }
                    } else if (item.devicetype.startsWith("ECU_BT_BLEKEY2")) { // bleKey 设备2
                        if (bleDeviceItemSecond.state == -1) {
                            bleDeviceItemSecond.copy(item)
                            otaItems.add(bleDeviceItemSecond)
                            bleDeviceItemSecond.state = if (item.isHasnew) 1 else 0
                        }
                    } else if (HubDeviceHelper.isHubDevice(item.devicetype)) {
                        // 只显示关联的hub设备
                        if (hub_device_ids.contains(item.devicetype)) {
                            otaItems.add(item)
                            item.state = if (item.isHasnew) 1 else 0
                        }
                    } else {
                        otaItems.add(item)
                        item.state = if (item.isHasnew) 1 else 0
                    }
                    // Any pending item that can go over Bluetooth allows the MTU preparation
                    // below.
                    if (item.isHasnew && item.isSupportBle) {
                        // 有更新且支持蓝牙升级
                        hasBleChannel = true
                    }
                }

                // 整车条目去最后一个
                if (hasMainItem && mainItem.isSupportBle) {
                    otaItems.remove(mainItem)
                    otaItems.add(mainItem)
                }

                // In debug builds, current versions of the five fixed items are overwritten with
                // the locally read values.
                if (Logger.isDebug()) {
                    if (deviceTypeVersionList.isNotEmpty()) updateCurrentVersions(deviceTypeVersionList)
                }

                // 组装蓝牙key版本信息
                if (bleInfoValidate) {
                    val ota = BleKeyOtaInfo()
                    ota.otaUpdateId = updateId
                    if (bleDeviceItem.state != -1 && bleKeyInfoBean.ble1Validate()) {
                        ota.mac1 = bleKeyInfoBean.mac1
                        ota.version1 = bleKeyInfoBean.version1
                        ota.ota1 = bleDeviceItem
                    }
                    if (bleDeviceItemSecond.state != -1 && bleKeyInfoBean.ble2Validate()) {
                        ota.mac2 = bleKeyInfoBean.mac2
                        ota.version2 = bleKeyInfoBean.version2
                        ota.ota2 = bleDeviceItemSecond
                    }
                    if (Logger.isDebug()) Logger.info(
                        logTag, "doOtaCheckUpdate mac1=" + ota.mac1 + "    mac2=" + ota.mac2
                    )
                    if (ota.validate()) bleKeyOtaInfo =
                        ota else {
                        if (bleDeviceItem.state == 1) bleDeviceItem.state = 0
                        if (bleDeviceItemSecond.state == 1) bleDeviceItemSecond.state = 0
                    }
                }

                // 保存本次升级的 updateId
                if (otaItems.isEmpty()) {
                    OtaStore.saveCachedUpdateId(vin, "")
                } else {
                    val cachedUpdateId = OtaStore.getCachedUpdateId(vin)
                    if (!TextUtils.isEmpty(cachedUpdateId)) {
                        checkOnlineOtaUpdateProgress(cachedUpdateId, true, 0)
                    }
                }
                // Redraws with first=true. With autoStart this can click the upgrade button, and
                // when a pending item is Bluetooth-capable it asks the current link to disconnect.
                refreshDeviceVersions(true)
                Logger.info(logTag, "doOtaCheckUpdate hasBbeChannel=$hasBleChannel")

                // 提前设置mtu
                if (hasBleChannel) {
                    val bleConnection = CarBleManager.getInstance()().connection()
                    val curMtu = bleConnection?.mtu() ?: 23
                    var curMtuVer = if (bleConnection != null) bleConnection.mtuVersion() else 0xFFFF.toInt().toShort()
                    Logger.info(logTag, "doOtaCheckUpdate mtu=" + curMtu + " mtuVer=" + curMtuVer)
                    if (curMtuVer < 0 || curMtu == 23) {
                        if (bleConnection != null && bleConnection.isReady) {
                            val macFull = CarBleManager.getInstance()().currentMac()
                            val mutStrings = EcuVersionStore.getMtuCache(macFull)
                            val cacheMtu = mutStrings[0]
                            val cacheMtuVer = mutStrings[1].toShort()
                            Logger.info(
                                logTag, "doOtaCheckUpdate cacheMtu=" + cacheMtu + "  cacheMtuVer=" + cacheMtuVer
                            )
                            if (cacheMtuVer >= 0 && MtuUtils.isValidMtu(cacheMtu)) {
                                mtuVersion = cacheMtuVer
                                bleConnection.setMtu(
                                    cacheMtu, mtuVersion
                                ) { mtuSetStatus: Int -> this.logMtuSetStatus(mtuSetStatus) }
                            } else {
                                val fileTypeName = "DB"
                                val key = BleErrorUtils.buildCacheKey(fileTypeName, bleKeyOtaChecked)
                                BleErrorUtils.runCachedOta(macFull, key, MtuSetCallback(bleConnection))
                            }
                        }
                    }
                }
            }


        })
    }

    companion object {
        private const val logTag = "FotaUpdateActivityTag"

		/**
		 * 是否支持IOT升级
		 */
		private fun isIotOtaSupported(type: String): Boolean {
			// True only for type "TBOX" while OtaConfig.enableTboxOta is on. startOtaUpdate uses
			// it to put a pending cloud upgrade ahead of this Bluetooth candidate.
			return (type == "TBOX" && OtaConfig.enableTboxOta)
		}

		/**
		 * Stores the car bean under CarManageBean.KEY and autoStart under CommBundleKey.KEY, the
		 * same keys that initData reads back.
		 */
		@JvmStatic
		fun getStartIntent(
			context: Context,
			carManageBean: CarManageBean? = null,
			autoStart: Boolean = false
		): Intent {
			val i = Intent(context, FotaUpdateActivity::class.java)
			i.putExtra(CarManageBean.KEY, carManageBean)
			i.putExtra(CommBundleKey.KEY, autoStart)
			return i
		}

        /**
         * Puts the serial under "sn", the key that restoreState reads from its bundle.
         */
        @JvmStatic
        fun start(activity: Activity, sn: String?, type: Int) {
            val intent = Intent(activity, FotaUpdateActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }

        /**
         * for java
         * 固件升级结果，需要在onActivityResult中接收
         */
        @JvmStatic
        fun startForResult(activity: Activity, sn: String?, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            val intent = IntentUtils.buildIntent(
                activity,
                FotaUpdateActivity::class.java,
                bundle
            )
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Ble key type.
         *
         * @param type the type
         * @return the boolean
         */
        private fun isBleHardKeyType(type: String?): Boolean= type == "ECU_BT_BLEKEY1" || type == "ECU_BT_BLEKEY2"
    }
    /**
     * Assigned by both getViewBinding and createContentView, whichever the base class calls.
     */
    private lateinit var binding: FotaUpdateSettingActivityBinding
    internal val configEnabled = AppConfig.getInstance().isEnabled()
	// 升级状态列表
	private val statusList = mutableListOf<OTAUpdateStatusBean>()


    /**
     * Item shown in the progress area and targeted by Bluetooth and progress callbacks.
     * updateProgress returns at once while it is null.
     */
    private var currentItem: DeviceOtaBean.Item? = null
    /**
     * Set when startBleOta commits to an item. Connection-loss callbacks count a drop as a failure
     * only while this is true.
     */
    private var bleOtaInProgress = false
    /**
     * Time of the last syncDeviceVersion request, or 0 when none was sent. checkUpdateDelayed
     * waits until 5.2 s have passed since then.
     */
    private var lastPollTime: Long = 0

    /**
     * Set from BleErrorUtils.isSupportBigMtu, and doBleOta keeps it true once it is true. It
     * selects the packet-count table, allows MTU negotiation in doBleOta and turns on forced
     * update when mtuVer >= 0.
     */
    private var hasMainItem = false

    /**
     * Start time of the current Bluetooth transfer. uploadUpgradeState turns it into a duration in
     * seconds for state 6.
     */
    private var startTime = 0L

    /**
     * Holds the link RSSI when a transfer starts and is sent as rssi with a state-7 upload. A
     * disconnect resets it to 0.
     */
    private var progressStep = 0

    //蓝牙升级失败的延时弹窗任务
    internal var failDialogHolder: DialogHolder<OTAUpdateFailDialog.BleFailDevice>? = null

    private var otaFlag = false


    /**
     * Two modes. With isStart, present is real transfer progress out of 1000, and the remaining
     * time comes from the share of the file not yet sent. Without it, the bar advances in fixed
     * steps on each cloud poll, and the remaining time scales the device timeout by the share
     * still left.
     */
    private fun updateProgress(state: Int, isStart: Boolean = false, present: Int = 0) {

        val item = currentItem ?: return

        if (Logger.isEnabled()) {
            Logger.d(logTag, "updateProgress ${item.devicetype}  $state  $isStart  $present")
        }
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

            // Example: size 600000 at share 0.6 is 360000; with no big-MTU support and a
            // non-ECU_BT type the divisor is 4000, giving 90. Then 90/60 = 1 plus 1 because 30 >=
            // 30, so 2 minutes, and never less than 1.
            val packetCount = getBleOtaPacketCount(item.devicetype, (item.size * percent).toLong())
            // Seconds rounded to whole minutes, at least one minute
            val minutes = max((packetCount / 60 + if (packetCount % 60 >= 30) 1 else 0), 1).toString()
            // The last shown value is kept in the tag, so the text is set only when the minute
            // count changes.
            if (binding.remainingTimeText.tag != minutes) {
                binding.remainingTimeText.tag = minutes
                binding.remainingTimeText.text = String.format(resources.getString(R.string.Text_2244_L), minutes)
            }

        } else {
            // Timeout in seconds for this device type and size, shrunk below by the progress
            // already made.
            var totalTime = getBleOtaTimeout(item.devicetype, item.size)
            when (state) {
                // Preparing: the bar is indeterminate and the full timeout is shown in minutes. It
                // returns early, so the shared remaining-time code below does not run.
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
                    return
                }
                // Downloading: the first poll jumps to 50, later polls add 50, capped at 200, e.g.
                // 0, 50, 100, 150, 200, 200.
                2 -> {
                    binding.progressBar.progress = if ((binding.progressBar.progress) >= 50) {
                        binding.progressBar.progress + 50
                    } else {
                        50
                    }.coerceAtMost(200)
                }
                3 -> {
                    binding.progressBar.progress = 200
                }
                // Installing: the first poll jumps to 250, then each poll adds a step chosen by
                // device speed class (25 for slow ECU_BT, 80 or 35 for other slow types,
                // 60/120/150 for normal ones, 200 for fast ones). The cap of 950 leaves 1000 to
                // state 6 only.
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
                    totalTime = 0
                }
            }

            if (state != 6) {
                binding.stateText.text = String.format(resources.getString(R.string.Text_2019_L), item.deviceTypeName)
            }

            // Example: timeout 180 s at progress 250 gives 750*180/1000 = 135 s, shown as 2
            // minutes because 15 < 30. State 6 sets the time to 0, so it shows 0 minutes.
            var otaProgress = binding.progressBar.progress
            if (totalTime > 0 && otaProgress > 0 && otaProgress < 1000) {
                totalTime = ((1000 - otaProgress) * totalTime / 1000.0f).toInt()
            }
            val minutes = totalTime / 60 + if (totalTime % 60 >= 30) 1 else 0
            if (binding.remainingTimeText.tag != minutes) {
                binding.remainingTimeText.tag = minutes

                binding.remainingTimeText.text = String.format(resources.getString(R.string.Text_2243_L),
                    minutes.toString())
            }
        }
    }

    /**
     * Builds the SDK OtaConfig and starts the transfer on a connected link. On a true result this
     * activity becomes the listener and the transfer starts, so onOtaStart/Progress/Success/Fail
     * drive the UI; a false result fails the item with reason 2. With no link the reason is 10,
     * with a link that is not connected it is 3.
     */
    private fun doStartCustomBleOta(bleConnection: BleConnection?, item: DeviceOtaBean.Item) {
        if (isFinishing) {
            return
        }
        if (bleConnection != null && bleConnection.isConnected) {

            val mtu = bleConnection.mtu
            val mtuVer = bleConnection.mtuVersion
            // RSSI at transfer start, kept for a possible failure upload.
            progressStep = bleConnection.connectionInfo.rssi
            Logger.info(logTag, "doStartCustomBleOta ${item.devicetype}  mtu=$mtu mtuVer=${mtuVer.toInt()}  mMtuVer=${mtuVersion.toInt()}")
            mtuVersion = mtuVer
            BleCallback.holder.get().setOtaRunning(true)
            val bleEncypt = bleKeyOtaChecked

            val fileName = BleErrorUtils.getOtaFileName(item.devicetype, bleEncypt)
            val fileSize = BleErrorUtils.getOtaFileSize(fileName, bleEncypt)
            // Example: a fileSize of 65537 truncates to Short 1, which picks 1. Other sizes pick 2
            // when bleKeyOtaChecked is set and 0 otherwise.
            val ressouceId = if (fileSize.toShort().toInt() == 1) {
                1
            } else if (bleEncypt) {
                2
            } else {
                0
            }

            val fileUri = Uri.fromFile(File(item.localFilePath))
            val otaConfig = BleCallback.OtaConfig(fileName, fileUri, fileSize, ressouceId.toShort())

            // The per-vehicle OTA key is set only for MTU version 1 or higher.
            if (mtuVer >= 1) {
                val otaKey = BleErrorUtils.getOtaKey(vin, bleEncypt, item.devicetype)
                otaConfig.setOtaKey(otaKey)
            }

            // Forced update is on only with big-MTU support and a negotiated MTU version of at
            // least 0.
            otaConfig.setForceUpdate(hasMainItem && mtuVer >= 0)


            BleCallback.holder.get().startOta(
                applicationContext, otaConfig, bleConnection,
                object : OtaResultCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (!result) {
                            BleCallback.holder.get().setOtaRunning(false)
                            reportOtaFailure(item, 2)
                        } else {
                            BleCallback.holder.get().setListener(this@FotaUpdateActivity)
                            BleCallback.holder.get().start()
                        }
                    }

                })
        } else {
            BleCallback.holder.get().setOtaRunning(false)
            reportOtaFailure(item, if (bleConnection != null) 3 else 10)
        }
    }

    /**
     * Prepares the main item's local file first. Only when that succeeds is this activity
     * registered as the OtaCallback and the Telink transfer started, so the Telink callbacks reach
     * it; a failed preparation is reported as reason 2.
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

    /**
     * Reports one item's state to the server under the current updateId. A duration in seconds is
     * added only for state 6 and the start RSSI only for state 7.
     */
    internal fun uploadUpgradeState(item: DeviceOtaBean.Item, state: Int, failReason: String?) {
        Logger.record(logTag, "upload upgrade state: ${item.devicetype} status=$state failReasonCode=$failReason")
        val param = UploadOtaResultParam()
        param.updateId = updateId
        param.updateStatus = state
        param.failReasonCode = failReason
        param.deviceType = item.devicetype
        param.updateSoftVer = (item.version)
        if (state == 6) {
            param.duration = (System.currentTimeMillis() - startTime) / 1000
        }
        if (state == 7) {
            param.rssi = progressStep
        }
        CarManager.uploadOtaResult(vin, param)
    }

    private var hasFailure = false

    /**
     * IOT升级状态，2=网络升级中
     */
    private var iotOtaState = 0


    /**
     * Bluetooth failure records shown by the failure dialog. Matching and removal rely on
     * BleFailDevice equality.
     */
    private val errorInfoList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()

    /**
     * Items whose Bluetooth upgrade succeeded in this run; resetUpdateState clears it.
     */
    private val pendingItems: MutableList<DeviceOtaBean.Item> = ArrayList()
    /**
     * Read once when the activity is constructed, so a theme change while it is open is not picked
     * up.
     */
    private val darkMode: Boolean = AppConfig.getInstance().isDarkMode()

    // 网络升级中
    private var networkUpgrading = false
    private var forceUpdate = false
    /**
     * Pool of version-row views that both version lists share.
     */
    private val pendingViews = LinkedList<View>()

    /**下载文件（已经下载成功的，不需要再下载，优化流程）*/
    private fun downloadFirmware(item: DeviceOtaBean.Item) {
        // This method does not touch the UI; it sets item.state and posts handler messages.
        // Message 1 marks the download as started, message 2 means the file is ready and continues
        // into doBleOta, and message 3 reports a failure after a 300 ms delayed task marks the
        // item 4.
        Logger.print("FotaUpdateActivityTag", "-----${item.devicetype}--downloadFile----------------")
        val downUrl = item.url
        // A download needs an http(s) URL and a size of at least one byte; anything else goes
        // straight to the skipped path.
        if (downUrl.startsWith("http") && item.size >= 1L) {
            if (!ImageUrlUtils.isDownloadable(item.url)) {
                //无法下载，标记失败
                item.state = 2
                handler.obtainMessage(1, 0, 0, item).sendToTarget()
                //延时标记下载失败
                handler.postDelayed({ notifyDeviceSkippedSecond(item, this) }, 300L)
                return
            }

            val firmwarePath = ImageUrlUtils.getFirmwareDir()
            // The substring keeps the leading slash, e.g. a URL ending in /fw.bin gives "/fw.bin",
            // which File(dir, child) still resolves inside the firmware directory.
            val fileName = downUrl.substring(downUrl.lastIndexOf("/"))
            val sdFile = File(firmwarePath, fileName)
            // A cached file is reused only when its length equals item.size exactly. Any other
            // length deletes it and downloads again.
            if (sdFile.exists()) {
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

            // State 2 marks the download in progress before the request starts.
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

    /**
     * Marks the item 4 and posts message 3 with arg1 = 1, which handleMessage turns into
     * setBleOtaError(item, 1, errorCode = 1).
     */
    private fun notifyDeviceSkipped(item: DeviceOtaBean.Item, activity: FotaUpdateActivity) {
        item.state = 4
        activity.handler.obtainMessage(3, 1, 0, item).sendToTarget()
    }

    /**
     * Same steps as notifyDeviceSkipped; this one is used when the URL is not downloadable.
     */
    private fun notifyDeviceSkippedSecond(item: DeviceOtaBean.Item, activity: FotaUpdateActivity) {
        item.state = 4
        activity.handler.obtainMessage(3, 1, 0, item).sendToTarget()
    }

    /**
     * An empty or null list hides the container. Otherwise the current rows move into the shared
     * pool and come back out in order, and a view is inflated only when the pool is empty.
     */
    private fun fillVersionList(llVersionsList: LinearLayout, items: List<DeviceOtaBean.Item>?, isVersionInfo: Boolean) {
        if (items.isNullOrEmpty()) {
            llVersionsList.visibility = View.GONE
            return
        }
        ColorUtils.setVisibility(llVersionsList, View.VISIBLE)
        // 临时移除所有子视图，放入复用池
        if (llVersionsList.childCount > 0) {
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
                // A pooled row still attached to another list is dropped and replaced with a new
                // one, because a view can have only one parent.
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
                // The first row hides its separator line.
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

    /**
     * Transfer time budget in seconds for each device type, 120 by default. Example: ECU_BT of
     * 400000 bytes on a non-HID car is over 307200, so it gets 360. Slower budgets apply to HID
     * cars or HID mode for most types.
     */
    private fun getBleOtaTimeout(devicetype: String, size: Long): Int {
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
        // Callers treat the result as seconds and divide by 60 for minutes. The size is divided by
        // a type-dependent divisor: 24000 with big-MTU support, MTU version >= 1 and fast OTA;
        // otherwise 2000 for DB_MOUDLE, 3000 for QC or 6000. Example: 1200000 bytes at 24000 gives
        // 50.
        val packCount: Float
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
                packCount = if (size <= 307200L) 1 * 1000F else 6 * 1000F
            } else {
                packCount = (4 * 1000).toFloat()
            }
        }
        return (size / packCount).toInt()
    }

    /**
     * 获取下一个蓝牙升级设备
     * @param filterFailItem 为true时包含已失败项
     */
    private fun getNextBleOtaDevice(filterFailItem: Boolean = false): DeviceOtaBean.Item? {
        // Returns the first Bluetooth-capable pending item that is not a key fob. Pending key fobs
        // are held back, and the last one found is returned only when nothing else is pending.
        // Example: [DB in state 7, ECU_BT in state 1] gives ECU_BT when filterFailItem is false
        // and DB when it is true.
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
        // First pending item that can upgrade over the cloud channel, or null.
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

    /**
     * First pending item of any channel, failed ones included, or null.
     */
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
        // Keeps one failure record per device and marks the item 7. It then builds a tip code
        // "<reason>_<detail>" (for example reason 1 with errorCount 2 gives "1_002", and the
        // default is "<reason>_000") and posts a DelayedStatusTask. The task is kept in
        // failDialogHolder so a later failure of the same device can cancel it.
        val type = item.devicetype
        if (Logger.isDebugEnabled()) {
            Logger.print("FotaUpdateActivityTag", "-------handleBleOtaFail $type  reason=$reason  errorState=$errorState  e.code=${e?.code}")
        }
        // reason为9时不记录异常
        val isBLOtaSendException = reason == 9
        val failDevice = OTAUpdateFailDialog.BleFailDevice(item, reason)
        failDevice.exception = if (isBLOtaSendException) null else e
        failDevice.errorCount = errorCount
        failDevice.errorCode = errorState ?: 0
        // For reasons other than 3, an existing record is replaced by the new one so that it
        // carries the new code. For reason 3, an existing record is kept and the new one is not
        // added.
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

        val delayedTask = DelayedStatusTask(failDevice, this, item, reason, tipMessage)
        failDialogHolder = delayedTask
        // Reason 3 waits 500 ms; all other reasons post immediately.
        handler.postDelayed(delayedTask, if (reason == 3) 500L else 0L)

        // While the cloud channel is active, the Bluetooth failure is only recorded, and no redraw
        // or next step follows.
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
        // Only an item present in otaItems is updated. Its version is stored locally unless in
        // visitor mode or for scooter and kick-scooter products, and it is marked 6 and reported
        // as state 6.
        val deviceItem = findItemByType(deviceType)
        if (Logger.isDebugEnabled()) {
            Logger.info("FotaUpdateActivityTag", "handleBleOtaSuccess deviceItem=${deviceItem?.toShortString()}")
        }
        deviceItem?.let {
            pendingItems.add(it)
            if (!(CommonCache.isVisitorMode()
                            || TextHelper.isScooterType(carManageBean?.productType)
                            || TextHelper.isKickScooterType(carManageBean?.productType))
            ) {
                OtaStore.saveOtaVersion(vin, deviceType, deviceItem.version)
            }
            //更新当前升级项的内存状态 成功
            markItemState(deviceItem, true)
            //上报升级成功状态
            uploadUpgradeState(deviceItem, 6, null)
        }
        refreshDeviceVersions(false)//刷新
        // After an ECU_BT or DB update the in-progress flag is cleared and the controller is told
        // to reconnect.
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
        // With ignoreState, failed cloud items also count as pending; otherwise only states other
        // than 7 count.
        for (item in otaItems) {
            if (!item.isSupportIot) {
                continue
            }
            if (needsUpdate(item)) {
                if (ignoreState || item.state != 7) {
                    return true
                }
            }
        }
        return false
    }

    /**升级指令下发失败*/
    private fun showStartCmdFailDialog(msgBean: OTAUpdateStatusBean?) {
        // The stored OTA state and pending task are cleared first. A dialog appears only when
        // there are no Bluetooth failure records and the status is neither 0 nor 3018; for example
        // 1713 picks title Text_2904_L and shows fail_reason_msg. All other cases continue with
        // checkOtaComplete(false).
        OtaStore.setOtaState(vin, "")
        resetPendingTask()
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
        // Returns true when the item is a key fob and bleKeyOtaInfo exists. Without showWarn
        // nothing else happens. With it, BleKeyOtaActivity opens with request code 1 and a default
        // index of 1 or 2 when that slot is done, 3 when both are and 0 otherwise;
        // onActivityResult handles the result.
        if (!isBleKeyType(item?.devicetype ?: "")) {
            return false
        } else if (null == bleKeyOtaInfo) {
            return false
        }
        if (!showWarn) {
            return true
        }
        var defaultIndex = 0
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
	// 第一个蓝牙设备固件升级信息
	private val bleDeviceItemFirst = DeviceOtaBean.Item()
	// 蓝牙读取到的设备版本信息
	private var ecuVersionMap: Map<String, String>? = null
	// 蓝牙升级能力检测结果
	private var bleOtaSupported = false
	// 是否为仅蓝牙升级模式
	private var bleOnlyMode = false
	// 本机车辆自动升级开关状态
	private var autoOtaEnabled = false

	//绑定ViewBinding
	override fun getViewBinding(): View {
		// Inflates the layout and keeps the binding for all later view access.
		binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
		return binding.root
	}

	/**
	 * Takes the vin from the view model and applies colors and icons that depend on darkMode.
	 */
	override fun initView(view: View) {
		setHeaderVisibility(View.GONE)
		vin = mViewModel.getCurVin()
		binding.toolbarTitle.setText(R.string.Text_2895_L)
		binding.toolbarTitle.setTextColor(if (darkMode) getColor(R.color.color_161823) else getColor(R.color.white))
		binding.darkModeView.setBackgroundColor(if (darkMode) getColor(R.color.white_04) else getColor(R.color.black_04))
		setToolbarBackground(if (darkMode) R.drawable.settings_back_white else R.drawable.settings_back_dark)
		binding.upToDateTv.setTextColor(if (darkMode) getColor(R.color.color_161823) else getColor(R.color.white))
		binding.bleOfflineIv.setImageResource(if (darkMode) R.drawable.ic_bluetooth_offline_dark else R.drawable.ic_bluetooth_offline)
		binding.upgradeTipTv.setTextColor(if (darkMode) getColor(R.color.theme_blue2) else getColor(R.color.theme_blue))
		binding.newVersionCountTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.upgradeTimeTv.setTextColor(if (darkMode) getColor(R.color.white_40) else getColor(R.color.black_60))
		binding.willUpgradeTitleTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.currentVersionHintTv.setTextColor(if (darkMode) getColor(R.color.white_70) else getColor(R.color.black_70))
		binding.upgradeBtnTextTv.setTextColor(if (darkMode) getColor(R.color.white_black) else getColor(R.color.white))
		binding.progressTipTv.setTextColor(if (darkMode) getColor(R.color.color_a3a3a3) else getColor(R.color.black_40))
		binding.progressDescTv.setTextColor(if (darkMode) getColor(R.color.white_40) else getColor(R.color.black_60))
		binding.upgradeBtn.background = if (darkMode) getDrawable(R.drawable.bg_rect_black15r40_33_selector) else getDrawable(R.drawable.bg_rect_white30_selector)
		(binding.autoUpdateCb as? CheckableImageButton)?.setDarkMode(darkMode)
		// setAutoOtaUpdate runs only when the new state differs from autoOtaEnabled, so setting
		// the same value from code sends nothing.
		binding.autoUpdateCb.setOnCheckedChangeListener { _, isChecked ->
			if (autoOtaEnabled!=isChecked) {
				setAutoOtaUpdate(isChecked)
			}
		}
	}

	/**
	 * Reads the car bean and autoStart from the intent and enables Bluetooth only for cars that
	 * support it. Each auto-update emission with a known mileage starts an update check with a
	 * locally built BleKeyInfoBean before the switch is updated.
	 */
	override fun initData() {
		carManageBean = intent.getParcelableExtra(CarManageBean.KEY)
		autoStart = intent.getBooleanExtra(CommBundleKey.KEY, false)
		if (Logger.isLoggable()) {
			Logger.d(logTag, "carManageBean:  $carManageBean")
		}
		binding.upgradeBtn.setOnClickListener(this)
		if (carManageBean?.isSupportBle == true) {
			enableBlueTooth(true)
		}
		otaViewModel.fetchAutoUpdate().observe(this) {
			if (Logger.isLoggable()) {
				Logger.d(logTag, "fetchAutoUpdate $it")
			}
			if (mViewModel.mCarManageBean.value != null) {
				val mileage = mViewModel.mCarManageBean.value?.mileage
				if (mileage != null) {
					checkOtaUpdate(BleKeyInfoBean().apply {
						requestedSystemVersion = it
						dtcCount = 0
						canEnter = true
						distance = mileage.toInt()
					})
				}
			}
			autoOtaEnabled = it
			binding.autoUpdateCb.isChecked = it
			binding.progressBar.visibility = View.GONE
			binding.autoUpdateCb.visibility = View.VISIBLE
		}
	}

	/**
	 * The car update first fills in a minimal bean when none exists, then requests the Bluetooth
	 * version; that observer builds the key info and runs checkUpdateDelayed.
	 */
	override fun doBusiness() {
		otaViewModel.carManageUpdate.observe(this) {
			if (Logger.isLoggable()) {
				Logger.d(logTag, "carManageUpdate $it")
			}
			if (carManageBean == null) {
				carManageBean = CarManageBean().apply {
					this.vin = this@FotaUpdateActivity.vin
					this.productType = mViewModel.getCurProductType()
					// 车辆里程
					this.mileage = it.distance.toLong()
				}
			}
			otaViewModel.fetchBluetoothVersion(vin)
		}
		otaViewModel.bluetoothVersion.observe(this) {
			// Without a controller version the page switches to the up-to-date view at once, but
			// the check below still runs with an empty version.
			if (it.ecuVer==null) {
				hasNew = false
				binding.otaStatusIv.setImageResource(R.drawable.ic_ota_uptodate)
				binding.upToDateTv.visibility = View.VISIBLE
				binding.upgradeTipTv.visibility = View.GONE
				binding.newVersionCountTv.visibility = View.GONE
				binding.upgradeTimeTv.visibility = View.GONE
				binding.upgradeBtn.visibility = View.GONE
				binding.progressTipTv.visibility = View.GONE
				binding.showMoreIb.visibility = View.GONE
				binding.willUpgradeTitleTv.visibility = View.GONE
				binding.willUpgradeVersionLayout.visibility = View.GONE
				binding.currentVersionTitle.visibility = View.GONE
				binding.currentVersionLayout.visibility = View.GONE
			}
			Logger.i(logTag, "fetchBluetoothVersion: $it - isFinishing: ${isFinishing}")
			bluetoothVersion =  it.ecuVer ?: ""
			checkUpdateDelayed(BleKeyInfoBean().apply {
				this.vin = this@FotaUpdateActivity.vin
				this.productType = mViewModel.getCurProductType()
				this.currentSystemVersion = CarManagerUtil.getMainVersion(it.ecuVer ?: "")
				this.requestedSystemVersion = CarManagerUtil.getRequestedSystemVersion(it.ecuVer ?: "")
				this.mcuVer = it.deviceTypeVersions?.find { it.key == "mcu_mini_ver" }?.value ?: ""
				// Keeps only version entries whose names map to BATTERY_1 or BATTERY_2, paired
				// with their values.
				this.batteryVersion = it.deviceTypeVersions?.mapNotNull {  item ->
					val deviceType = CarConstants.getDeviceTypeFromName(item.key) ?: return@mapNotNull null
					if (deviceType == CarConstants.DeviceType.BATTERY_1 || deviceType == CarConstants.DeviceType.BATTERY_2) {
						return@mapNotNull deviceType to item.value
					}
					null
				}?.toMap()
				this.canEnter = true
				this.installed = true
				this.connectedBle = CarBleManager.getInstance().isBleDeviceConnected(vin)
				//此处无法从 $it取得，本来mViewModel.mCarManageBean.value就有值，所以直接使用
				this.distance = mViewModel.mCarManageBean.value?.mileage?.toInt()
			})
		}
	}

	/**
	 * 检查更新
	 */
	private fun checkUpdateDelayed(keyInfo: BleKeyInfoBean, first: Boolean = true) {
		//支持蓝牙的车辆先获取主控蓝牙版本
		if (first && carManageBean?.isSupportBle == true) {
			// On the first call for a Bluetooth car, the controller version is read first and the
			// method calls itself with first=false when the read ends.
			fetchEcuVersion(object : OnFinishCallback {
				override fun onFinish() {
					if (isFinishing) return;
					//获取完成直接请求接口刷新升级数据
					checkUpdateDelayed(keyInfo, false)
				}
			})
		} else {
			//距上次获取升级数据不足5.2秒时，延迟到满5.2秒再检查
			var delayTime = 0L
			// Example: a sync sent 2000 ms ago gives max(0, 5200 - 2000) = 3200 ms. With no sync
			// (lastPollTime 0) the check runs at once.
			if (lastPollTime > 0) {
				delayTime = max(0L, 5200L - (System.currentTimeMillis() - lastPollTime))
			}
			Logger.i(logTag, "otaCheckUpdate SyncDeviceVersion delayTime=$delayTime")
			if (delayTime > 0) {
				customizeHandler?.postDelayed({
					if (isFinishing) return@postDelayed
					checkOtaUpdate(keyInfo)
				}, delayTime)
			} else {
				checkOtaUpdate(keyInfo)
			}
		}
	}

	// 启动升级
	private fun startOtaUpdate(byClick: Boolean, autoStart:Boolean? = null) {
		// autoStart=false goes straight to the cloud path. true uses Bluetooth only. null tries
		// Bluetooth when connected, then the cloud, then Bluetooth again.
		Logger.d(logTag, "prepareOtaStart byClick=$byClick onlyBle=$autoStart")
		currentItem = null
		bleOtaInProgress = false
		if (byClick) resetUpdateState()
		// Forced cloud start: the channel state is reset before startUpdate(true).
		if (autoStart==false) {
			iotOtaState = 0
			startUpdate(true)
			return
		}else if (autoStart==true) {
            // Bluetooth-only start. Without a usable link it either continues an existing status
            // flow or shows a notice and clears the pending task.
            iotOtaState = 0
            // 只走蓝牙升级
            if (!checkBleCondition(false)) {
				//已有升级状态时，继续蓝牙升级流程
				if (statusList.isNotEmpty()) {
					bleOnlyMode = true
					startBleOtaFlow(false)
				} else {
					//蓝牙未连接时弹提示
					val dialog = OneButtonMsgDialog(this)
					dialog.setTitle(getString(R.string.Text_2907_L))
					dialog.setMessage(getString(R.string.Text_1301_L))
					if (darkMode) {
						dialog.setDarkMode(darkMode)
					}
					dialog.show()

					resetPendingTask()
				}
                return
            }
            // Passing true lets a previously failed item be retried.
            var item = getNextBleOtaDevice(true)
            //蓝牙已连接，直接蓝牙升级
            if (item != null) {
                startBleOta(item, byClick)
            }
            return
        }
		
		//蓝牙已连接时，先检测是否有蓝牙通道升级的设备
		if (CarBleManager.getInstance().isDeviceConnected(vin)) {
			var blueNextDevice = getNextBleOtaDevice(byClick)
			if (Logger.isLoggable()) {
				Logger.d(logTag, "prepareOtaStart nextBleDevice = ${blueNextDevice?.toShortString()}")
			}
			//先走IOT升级
			if (isIotOtaSupported(blueNextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasPendingIotOta(byClick)) {
				Logger.d(logTag, "prepareOtaStart 先走IOT升级")
				blueNextDevice = null
			}
			//检测是否有蓝牙密钥升级
			if (startBleKeyOta(blueNextDevice, byClick)) {
				resetPendingTask()
				return
			} else if (blueNextDevice != null) {
				//开始升级其它蓝牙设备（ 只走蓝牙升级 ）
				startBleOta(blueNextDevice, byClick)
				return
			}
		}
		Logger.d(logTag, "prepareOtaStart 蓝牙未连接 或 无蓝牙通道升级的设备")
		// No Bluetooth candidate was started: key fobs are checked next, then a cloud upgrade,
		// then any remaining Bluetooth item.
		var nextDevice = getNextOtaDevice()
		if (Logger.isLoggable()) {
			Logger.d(logTag, "prepareOtaStart nextDevice = ${nextDevice?.toShortString()}")
		}

		//先走IOT升级
		if (isIotOtaSupported(nextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasPendingIotOta(byClick)) {
			Logger.d(logTag, "prepareOtaStart 先走IOT升级")
			nextDevice = null
		}

		//检测是否有蓝牙密钥升级
		if (startBleKeyOta(nextDevice, byClick)) {
			resetPendingTask()
			return
		}

		if (hasPendingIotOta(byClick)) {
			//有云端升级，自动发起云端升级操作
			startUpdate(byClick)
		} else {
			//其它蓝牙设备，自动发起蓝牙升级操作
			var blueNextDevice = getNextBleOtaDevice(byClick)
			if (Logger.isLoggable()) {
				Logger.d(logTag, "prepareOtaStart onlyBle, nextDevice = ${blueNextDevice?.toShortString()}")
			}
			if (startBleKeyOta(blueNextDevice, byClick)) {
				resetPendingTask()
			} else if (blueNextDevice != null) {
				startBleOta(blueNextDevice, byClick)
			} else {
				resetPendingTask()
			}
		}

	}

	/**
	 * 延迟后重新查询云端升级进度
	 */
	private fun reCheckProgress(fotaTaskId: String, delay: Long = 3000L, retryCount: Int = 0) {
		// Schedules one more progress poll. The runnable checks the flag again, because the
		// upgrade can end during the delay.
		if (isFinishing) {
			return
		}
		if (!networkUpgrading) {
			return
		}
		if (Logger.isLoggable()) {
			Logger.d(logTag, "reCheckProgress $delay")
		}
		customizeHandler?.postDelayed({
			if (networkUpgrading && !isFinishing) {
				checkIotOtaProgress(fotaTaskId, false, retryCount)
			}
		}, delay)
	}

	/**
	 * 读取主控蓝牙版本，结束后回调
	 */
	private fun fetchEcuVersion(callback: OnFinishCallback? = null) {
		// A known version ends the call at once. Telink links read the controller version,
		// version-map links read all device versions, and any other case finishes without reading;
		// each path calls the callback once its read returns.
		if (bluetoothVersion.isNotEmpty()) {
			callback?.onFinish()
			return
		}
		if (CarBleManager.getInstance().isDeviceConnected(vin)) {
			if (CarBleManager.getInstance().isTelinkBle()) {
				BleErrorUtils.readEcuBtTelinkVersion(object : ResultCallback<String, NiuBleException> {
					override fun onResult(version: String, error: NiuBleException?) {
						Logger.i(logTag, "checkEcuBtTelink $version")
						bluetoothVersion = version
						callback?.onFinish()
					}
				})
				return
			}
			if (CarBleManager.getInstance().isVersionMapBle()) {
				val resultCallback = object : ResultCallback<Map<String, String>, NiuBleException> {
					override fun onResult(versions: Map<String, String>, error: NiuBleException?) {
						if (versions.isNotEmpty()) {
							// A non-empty map sets the controller version from "ecu_bt_ver" and
							// keeps the whole map; an empty map changes neither.
							bluetoothVersion = versions["ecu_bt_ver"] ?: ""
							ecuVersionMap = versions
						}
						callback?.onFinish()
					}
				}
				BleErrorUtils.readDeviceVersions(
					resultCallback,
					carManageBean?.productType ?: "",
					batteryNums = carManageBean?.battery_nums ?: 1
				)
				return
			}
		}
		callback?.onFinish()
	}

	/**
	 * 刷新版本信息：主控和其他升级
	 */
	private fun refreshDeviceVersions(first: Boolean = false) {
		// Splits otaItems into pending and all items and totals the estimated time. Bluetooth
		// items add their packet count and cloud items their timeout. Example: a pending Bluetooth
		// DB of 240000 bytes without big-MTU support adds 60, and a cloud TBOX adds 120, so 180 s
		// shows as 3 minutes.
		if (Logger.isLoggable()) {
			Logger.i(logTag, "refreshDeviceVersions firstCall=$first mAutoStart=$autoStart isUpdating=$networkUpgrading")
		}
		val hasNewDeviceBlueItems = ArrayList<DeviceOtaBean.Item>();
		val items = ArrayList<DeviceOtaBean.Item>();
		var totalTime = 0;
		var hasBle = false
		if (otaItems.isNotEmpty()) {
			for (item in otaItems) {
				if (needsUpdate(item)) {
					hasNewDeviceBlueItems.add(item)
					if (item.isSupportBle) {
						//此处可判断其中有蓝牙升级
						totalTime += getBleOtaPacketCount(item.devicetype, item.size)
						hasBle = true
					} else {
						totalTime += getBleOtaTimeout(item.devicetype, item.size)
					}
				}
				items.add(item)
			}
		}
		//是否蓝牙升级用于配置
		OtaStore.saveBleOtaState(vin, hasBle)

		hasNew = hasNewDeviceBlueItems.isNotEmpty()
		//没有新版本
		if (hasNewDeviceBlueItems.isEmpty()) {
			showNoUpgradeState()
		} else {
			binding.otaStatusIv.setImageResource(R.drawable.ic_ota_upgrading)
			binding.upToDateTv.visibility = View.GONE
			if (networkUpgrading) {
				showBleOtaProgress()
			} else {
				// 总时长按分钟四舍五入，至少1分钟
				val time = max(totalTime / 60 + (if (totalTime % 60 >= 30) 1 else 0), 1)
				binding.upgradeTipTv.visibility = View.VISIBLE
				binding.progressTipTv.visibility = View.GONE
				binding.newVersionCountTv.text = String.format(resources.getString(R.string.Text_1864_L), "${hasNewDeviceBlueItems.size}")
				binding.upgradeTimeTv.text = String.format(resources.getString(R.string.Text_2242_L), "$time")
			}
			binding.willUpgradeTitleTv.visibility = View.VISIBLE

			fillVersionList(binding.willUpgradeVersionLayout, hasNewDeviceBlueItems, false)
			// Auto-start fires only on a first refresh while no upgrade is running.
			if (first && autoStart && !networkUpgrading) {
				binding.upgradeBtn.performClick()
			}
		}
		fillVersionList(binding.currentVersionLayout, items, true)

		// The hint for the current-version list is kept in the layout, but made invisible when
		// there are no items.
		if(otaItems.isEmpty()) {
			binding.currentVersionHintTv.visibility = View.INVISIBLE
		} else {
			binding.currentVersionHintTv.visibility = View.VISIBLE
		}
		//有蓝牙升级且为首次刷新时，断开蓝牙连接
		if (hasBle && first) CarBleManager.getInstance().getConnection()?.disconnect(true, null);
	}

	/** 判断当前设备是否需要升级 */
	private fun needsUpdate(item: DeviceOtaBean.Item): Boolean {
		// Pending means a new version exists and the state is above 0 and not 6. States 0 and -1
		// are excluded, and failed items (7) still count as pending.
		return item.isHasnew &&
		(item.state > 0 && item.state != 6)
	}

	/**
	 * Clears failure records, status entries, successes and channel flags before a user-started
	 * run.
	 */
	private fun resetUpdateState() {
		hasFailure = false
		bleOnlyMode = false
		errorInfoList.clear()
		statusList.clear()
		pendingItems.clear()
		iotOtaState = 0
	}

	/** 启动升级: byClick true-点击，false-自动 */
	private fun startUpdate(byClick: Boolean = false) {
		// Starts the cloud upgrade path.
		startIotOta(byClick)
	}

	/**
	 * Success sets state 6 and copies the new version into curVersion, so the current-version list
	 * shows it. Failure sets state 7 and keeps isHasnew, so the item stays pending.
	 */
	private fun markItemState(item: DeviceOtaBean.Item, success: Boolean) {
		item.isHasnew = !success
		if (success) {
			item.state = 6
			item.curVersion = item.version
		} else {
			item.state = 7
		}
	}

	/**
	 * While an upgrade runs, the button opens the exit confirmation. Otherwise, when key-fob info
	 * exists, a safety dialog appears first and its wake-up callback calls startOtaUpdate.
	 */
	override fun onClick(v: View?) {
		if (v == null) return
		when (v.id) {
			binding.upgradeBtn.id -> {
				if (networkUpgrading) {
					showExitDialog()
				} else {
					if (bleKeyOtaInfo != null) {
						//只有蓝牙密锁需要安全弹窗，其它都不需要安全弹窗，这里包括IOT升级
						SafetyDialogUtil.showSafetyDialog(this, bleKeyOtaInfo!!.oemModelCode, "TBOX"== bleKeyOtaInfo!!.deviceType, onWakeup = ::startOtaUpdate, obIsCancel = { isCancel ->
							if (isCancel) {
							}
						}, bleOnly = bleKeyOtaInfo!!.isBleOta)
					} else {
						startOtaUpdate(true)
					}
				}
			}
		}
	}
    /**
     * Log tag used by the connection and progress-check code.
     */
    private val TAG = "FotaUpdateActivityTag"
    /**
     * Connection callbacks ignore events for any other MAC. It is filled from storage, from the
     * server's connect info or from the current link.
     */
    private var carMac: String = ""
    private val bmsOta = DeviceOtaBean.Item()

    /**
     * Copies locally read versions into the five fixed items only; other types are left as they
     * are.
     */
    private fun updateCurrentVersions(list: List<OtaDeviceType>) {
        for (type in list) {
            if (type.devicetype == mainItem.devicetype) {
                mainItem.curVersion = type.soft_version
            } else if (type.devicetype == dbOta.devicetype) {
                dbOta.curVersion = type.soft_version
            } else if (type.devicetype == ecuItem.devicetype) {
                ecuItem.curVersion = type.soft_version
            } else if (type.devicetype == bms1Ota.devicetype) {
                bms1Ota.curVersion = type.soft_version
            } else if (type.devicetype == bms2Ota.devicetype) {
                bms2Ota.curVersion = type.soft_version
            }
        }
    }

    /*
     * 检测蓝牙升级状态
     */
    private fun checkBleModuleOta() {
        // For Bluetooth cars it sets the MTU version from the stored version info and the big-MTU
        // flag, registers for link events and resolves the MAC. It then loads key-fob info; every
        // branch ends in onBleKeyInfo, with an empty bean when the info is not available.
        val isBleSupport = carManageBean?.isSupportBle == true
        Logger.i(TAG, "checkBleModuleOta  isSupportBle=$isBleSupport")
        if (isBleSupport) {
            mtuVersion = EcuVersionStore
                .parseVersion(CarBleManager.getInstance().versionInfo)[1]
                .toShort()
            hasMainItem = BleErrorUtils.isSupportBigMtu(vin, carManageBean?.productType ?: "")
            Logger.i(TAG, "checkBleModuleOta  isSupportBigMtu=$hasMainItem  mMtuVer=$mtuVersion")
            CarBleManager.getInstance().addBleEventListener(this)
            carMac = CarStorage.getCarMac(vin)
            // The MAC request runs alongside the key-fob request and does not delay it.
            if (carMac.isEmpty()) {
                CarManager.getCarBleConnectInfo(
                    vin,
                    object : HttpCallback<BleConnectInfo>() {
                        override fun onSuccess(result: HttpResult<BleConnectInfo>) {
                            Logger.d(TAG, "getCarBleConnectInfo, success")
                            result.data?.let { info ->
                                if (info.verify()) {
                                    carMac = info.mac
                                }
                            }
                        }

                        override fun onFailure(
                            msg: String,
                            code: Int
                        ) {
                            Logger.e(TAG, "getCarBleConnectInfo fail: $msg")
                        }
                    }
                )
            }
        }

        // check ble key device ota, if support, then config ble status
        if (!bleKeyOtaChecked && carManageBean?.isSupportBleKeyOta == true) {
            CarManager.getCarBleKeyInfo(
                vin,
                object : HttpCallback<BleKeyInfoBean>() {
                    override fun onSuccess(result: HttpResult<BleKeyInfoBean>) {
                        if (isFinishing) return
                        Logger.d(TAG, "getCarBleKeyInfo success")
                        result.data?.let {
                            if (it.validate()) {
                                onBleKeyInfo(it)
                                return
                            }
                        }
                        onBleKeyInfo(BleKeyInfoBean())
                    }

                    override fun onFailure(
                        msg: String,
                        code: Int
                    ) {
                        if (isFinishing) return
                        Logger.e(TAG, "getCarBleKeyInfo fail, $msg")
                        onBleKeyInfo(BleKeyInfoBean())
                    }
                }
            )
        } else {
            onBleKeyInfo(BleKeyInfoBean())
        }
    }

    /* 蓝牙已连接时，按当前设备检查蓝牙升级。*/
    private fun resumeBleOtaIfConnected() {
        // Resumes only while connected and while a Bluetooth upgrade was committed to the current
        // item.
        if (!CarBleManager.getInstance().isBleConnected) {
            return
        }
        val item = currentItem
        if (item != null && bleOtaInProgress) {
            if (item.isSupportBle) {
                startBleOta(item, false)
            } else {
                refreshBleOtaState(false)
            }
        }
    }

    /* 重置待升级任务。*/
    fun resetPendingTask() {
        // Acts only while an upgrade is marked running, then clears the current item and redraws.
        if (networkUpgrading) {
            networkUpgrading = false
            currentItem = null
            refreshDeviceVersions()
        }
    }

    /*
     * 检查在线OTA升级的进度
     * @param taskId 升级任务ID
     * @param isFirst 是否首次检查
     * @param retryCount 重试次数
     */
    private fun checkOnlineOtaUpdateProgress(
        taskId: String,
        isFirst: Boolean,
        retryCount: Int
    ) {
        // Polls the server for the status of each item in a cloud task and turns it into local
        // states, the progress view and the next poll. Later polls stop as soon as
        // networkUpgrading is false.
        if (isFinishing) return
        if (!isFirst && !networkUpgrading) {
            return
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "checkOnlineOtaUpdateProgress  isFirst=$isFirst retry=$retryCount")
        }
        CarManager.getOtaUpdateStatus(
            vin,
            taskId,
            object : HttpCallback<MutableList<OTAUpdateStatusBean>>() {
                override fun onSuccess(result: HttpResult<MutableList<OTAUpdateStatusBean>>) {
                    if (isFinishing) return
                    if (isFirst && isLoadingDialogShowing()) {
                        dismissLoading()
                    }
                    val otaUpdateStatusList = result.data
                    // No status entries: a first check clears the stored task. Later checks retry
                    // every 3 s until retryCount runs out, then end the run with
                    // handleOtaComplete(false).
                    if (otaUpdateStatusList.isNullOrEmpty()) {
                        if (isFirst) {
                            OtaStore.clearOtaTask(vin, "")
                        } else {
                            if (retryCount > 0) {
                                scheduleProgressCheck(taskId, 3 * 1000, retryCount - 1)
                            } else {
                                OtaStore.clearOtaTask(vin, "")
                                currentItem = null
                                networkUpgrading = false
                                refreshDeviceVersions()
                                handleOtaComplete(false)
                            }
                        }
                        return
                    }

                    // On entry with a task other than the current record, the task is resumed only
                    // if a listed item is in state 2, 3 or 5; otherwise it is cleared.
                    if (isFirst && taskId != updateId) {
                        // 首次进入页面且从未检测过当前升级任务
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "checkOnlineOtaUpdateProgress  上一次升级的任务 $updateId")
                        }
                        var hasTask = false
                        val statusCount = otaUpdateStatusList.size
                        for (i in 0 until statusCount) {
                            val otaUpdateStatus = otaUpdateStatusList[i]
                            val updateStatus = otaUpdateStatus.updateStatus
                            val devicetype = otaUpdateStatus.deviceType
                            val upperDeviceType = findItemByType(devicetype)
                            if (upperDeviceType != null && (updateStatus == 2 || updateStatus == 3 || updateStatus == 5)) {
                                hasTask = true
                                updateId = taskId
                                Logger.e(TAG, "进入页面，有未结束任务，重新开始")
                                networkUpgrading = true
                                break
                            }
                        }
                        if (!hasTask) {
                            OtaStore.clearOtaTask(vin, "")
                            return
                        }
                    }
                    val failItemList = mutableListOf<OTAUpdateStatusBean?>() // 升级失败设备
                    var currentOtaUpdateStatus = 0
                    var currentOta: DeviceOtaBean.Item? = null
                    var readyOta: DeviceOtaBean.Item? = null
                    var hasSuccess = false
                    val size = otaUpdateStatusList.size
                    for (i in 0 until size) {
                        val otaUpdateStatus = otaUpdateStatusList[i]
                        var updateStatus = otaUpdateStatus.updateStatus
                        val devicetype = otaUpdateStatus.deviceType
                        var upperDeviceType = findItemByType(devicetype)
                        if (Logger.isDebug()) {
                            Logger.v(
                                TAG,
                                "----->devicetype=${upperDeviceType?.devicetype} state=${upperDeviceType?.state} transType=${upperDeviceType?.transType}"
                            )
                        }
                        if (upperDeviceType == null) {
                            continue
                        }
                        // Only cloud-capable items are considered. A local Bluetooth success or
                        // failure that the server has not seen is uploaded, and the local value is
                        // used from then on.
                        if (upperDeviceType.isSupportIot) {
                            if (updateStatus != 6 && upperDeviceType.state == 6) {
                                // 当前设备升级状态，服务端与本地蓝牙状态不一致
                                Logger.d(
                                    TAG,
                                    "服务端返回状态与本地蓝牙升级状态不一致，同步成功状态给服务端"
                                )
                                uploadUpgradeState(upperDeviceType, 6)
                                updateStatus = 6 // 顺势同步为升级完成
                            } else if (updateStatus != 7) {
                                val failBle = findFailRecordByType(upperDeviceType.devicetype)
                                failBle?.let {
                                    Logger.d(
                                        TAG,
                                        "服务端返回状态与本地蓝牙升级状态不一致，同步失败状态给服务端"
                                    )
                                    uploadUpgradeState(
                                        upperDeviceType,
                                        7,
                                        it.failReasonCode
                                    )
                                    updateStatus = 7
                                }
                            }
                            // Server states 1..7 replace the item's state, and 6 also marks the
                            // item successful.
                            if (updateStatus in 1..7) {
                                upperDeviceType.state = updateStatus
                                if (updateStatus == 6) {
                                    markItemState(upperDeviceType, true)
                                }
                            }
                            // The first item in state 2, 3 or 5 becomes the current one, and the
                            // first in state 1 becomes the ready one. Failures are collected only
                            // when they carry a message.
                            when (updateStatus) {
                                1 -> { // 升级准备中
                                    if (readyOta == null) readyOta = upperDeviceType
                                }

                                2, 3, 5 -> { // 升级中
                                    if (currentOta == null) {
                                        currentOta = upperDeviceType
                                        currentOtaUpdateStatus = updateStatus
                                    }
                                }

                                4, 7 -> { // 升级失败
                                    if (otaUpdateStatus.fail_reason_msg.isNotEmpty()) {
                                        failItemList.add(otaUpdateStatus)
                                    }
                                }

                                6 -> { // 升级成功
                                    // 移除升级成功的蓝牙记录
                                    for (error in errorInfoList) {
                                        if (error.deviceItem.devicetype == upperDeviceType.devicetype) {
                                            errorInfoList.remove(error)
                                            break
                                        }
                                    }
                                    hasSuccess = true
                                }
                            }
                        }
                    }
                    if (Logger.isDebug()) {
                        Logger.w(
                            TAG,
                            "checkOnlineOtaUpdateProgress. after loop currentOta=${currentOta?.devicetype} readyOta=${readyOta?.devicetype} currentOtaUpdateStatus=${currentOtaUpdateStatus}"
                        )
                    }
                    var isComplete = false
                    if (currentOta != null) {
                        // 升级中，工作做为当前任务
                        currentItem = currentOta
                        setCurrentOtaStatus(currentOtaUpdateStatus, false)
                    } else if (readyOta != null) {
                        // 发现准备升级的任务
                        currentItem = readyOta
                        setCurrentOtaStatus(1, false)
                    } else {
                        // 升级全部完成
                        isComplete = true
                    }
                    if (Logger.isDebug()) {
                        Logger.d(
                            TAG,
                            "checkOnlineOtaUpdateProgress. after items checked. hasNew=$hasNew isFirstIn=$isFirst complete=$isComplete failItemSize=${failItemList.size} hasSuccess=$hasSuccess"
                        )
                    }
                    if (isComplete) {
                        OtaStore.clearOtaTask(vin, "")
                    }

                    // While the task is running, or when it is complete without reported failures,
                    // polling continues until hasNew turns false; then the page shows up to date.
                    // A complete task with failures shows the first failure.
                    if (!isComplete || failItemList.isEmpty()) {
                        if (isComplete && hasSuccess) {
                            setCurrentOtaStatus(6, false)
                        }
                        refreshDeviceVersions(false)
                        if (hasNew) {
                            if (isComplete) {
                                if (isFirst) {
                                    scheduleProgressCheck(taskId)
                                } else if (networkUpgrading) {
                                    networkUpgrading = false
                                    currentItem = null
                                    refreshDeviceVersions(false)
                                    handleOtaComplete(false)
                                }
                            } else {
                                // Slow devices and items still preparing are polled every 5 s, the
                                // rest every 3 s.
                                val delay = if (currentItem?.isSlowDevice(!bleKeyOtaChecked) == true) {
                                    5 * 1000
                                } else if (currentItem?.state == 1) {
                                    5 * 1000
                                } else {
                                    3 * 1000
                                }
                                scheduleProgressCheck(taskId, delay.toLong())
                            }
                        } else {
                            // 已经为最新版本
                            showNoUpgradeState()
                            if (!isFirst) {
                                handleOtaComplete(false)
                            }
                        }
                    } else {
                        // 有升级失败的任务，弹框提示
                        statusList.clear()
                        failItemList.forEach {
                            it?.let { item -> statusList.add(item) } // 添加失败任务
                        }
                        failItemList.clear()
                        showStartCmdFailDialog(statusList[0])
                    }
                }

                override fun onFailure(
                    msg: String,
                    code: Int
                ) {
                    if (isFinishing) return
                    if (isFirst && isLoadingDialogShowing()) {
                        dismissLoading()
                    }
                    // 3018—开始OTA升级命令失败
                    if (code == 3018) {
                        val bean = OTAUpdateStatusBean()
                        bean.startCmdStatus = code
                        bean.fail_reason_msg = msg
                        statusList.add(bean) // 添加失败任务
                        showStartCmdFailDialog(bean)
                        return
                    }
                    scheduleProgressCheck(taskId, 5 * 1000)
                }
            }
        )
    }

    /* 显示升级状态：无固件升级任务。*/
    private fun showNoUpgradeState() {
        // Clears the stored task, the upgrading flags and the current item, so later callbacks see
        // no active upgrade.
        OtaStore.clearOtaTask(vin, "")
        networkUpgrading = false
        hasNew = false
        currentItem = null
        binding.l.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        binding.j.visibility = View.VISIBLE
        binding.g.visibility = View.GONE
        binding.r.visibility = View.GONE
        binding.v.visibility = View.GONE
        binding.u.visibility = View.GONE
    }
    private val secondaryItem = DeviceOtaBean.Item()
    /**
     * Deferred start posted by startBleOta. While it is set, a disconnect does not fail the
     * current item.
     */
    private var delayedBleOtaTask: Runnable? = null

    // OTA更新失败dialog
    private var failDialog: OTAUpdateFailDialog? = null
    /**
     * Abort confirmation, created the first time back is pressed during a transfer.
     */
    private var abortDialog: TwoButtonMsgDialog? = null

    /**
     * 显示OTA更新失败弹框
     */
    private fun showOtaFailDialog() {
        // Does nothing without failure records or status entries. A dialog that is already showing
        // gets new content; a new one is created and shown only when none is showing.
        Logger.debug(logTag, "showOtaFailDialog")
        resetPendingTask()
        abortDialog?.dismiss()
        if (errorInfoList.isEmpty() && statusList.isEmpty()) {
            Logger.info(logTag, "showOtaFailDialog no error info")
            return
        }
        var showFailDialog = false
        if (failDialog == null || failDialog?.isShowing != true) {
            showFailDialog = true
            failDialog = OTAUpdateFailDialog(this).apply {
                setOutsideCancelable(false)
                if (darkMode) {
                    setDarkMode(true)
                }
            }
        }
        failDialog?.showFailures(vin, errorInfoList, statusList)
        if (showFailDialog && !isFinishing) {
            failDialog?.show()
        }
    }

    /**
     * 检测iot和蓝牙ota是否执行完成
     * @param formBle true:蓝牙   false:iot
     */
    private fun checkOtaComplete(formBle: Boolean, bleOnly: Boolean = true) {
        // Called after each result to pick the next step: another Bluetooth item, a restart
        // through prepareOtaStart, or the failure dialog. With nothing pending it shows the
        // success dialog.
        Logger.info(
            logTag,
            "checkOtaComplete hasNew=$hasNew  mIotTaskExecuted=$hasFailure  mBleTaskExecuted=$bleOnlyMode formBle=$formBle"
        )
        if (hasNew) {
            // For a Bluetooth result outside Bluetooth-only mode, a next item is looked for only
            // while connected.
            val hasBle = if (formBle && !bleOnly) CarBleManager.getInstance().isConnected() else true
            val nextItem = if (hasBle) findPendingItem() else null
            if (formBle && hasBle && nextItem != null) {
                //蓝牙连接了就执行蓝牙OTA，自动升级
                startBleOta(nextItem, false)
            } else if (bleOnlyMode && !hasFailure && hasPendingItem()) {
                prepareOtaStart(false, false)
            } else if (!bleOnlyMode && hasFailure && nextItem != null) {
                prepareOtaStart(bleOnlyMode = false, formBle = true)
            } else {
                // 显示失败弹窗
                showOtaFailDialog()
                // 重置有更新且未完成设备的状态
                otaItems.forEach {
                    if (it.isHasnew && it.state != 6) {
                        it.state = 1
                    }
                }
            }
        } else {
            showNoUpgradeState()
            // 显示成功弹窗
            showOtaSuccessDialog()
        }
    }

    // 切换加载动画显示
    private fun setLoadingState(loading: Boolean) {
        // Switches between the loading animation and the result view.
        if (loading) {
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.startLoading()
            binding.checkResultView.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.setText(R.string.B1_Text_01)
        } else {
            binding.loadingView.visibility = View.GONE
            binding.loadingView.stopLoading()
            binding.checkResultView.visibility = View.VISIBLE
            binding.statusText.visibility = View.GONE
            binding.statusText.setText(R.string.Text_1860_L)
        }
    }

    /**
     * 显示ota成功的提示框
     */
    private fun showOtaSuccessDialog() {
        // 隐藏二次确认弹出框
        abortDialog?.dismiss()
        // Needs the car bean for its name, serial and product type. Choosing option 0 leaves the
        // page.
        val car = carManageBean
        if (car == null) {
            return
        }
        val dialog = OTAUpdateSuccessDialog(this)
        dialog.setDeviceInfo(car.getDeviceVisibleName(), car.getSn(), car.getProductType())
        dialog.show()
        dialog.setCallback(object : Callback<Int> {
            override fun onResult(index: Int) {
                if (index == 0) {
                    onBackClick(null)
                }
            }
        })
    }

    /**
     * Does nothing outside dark mode.
     */
    private fun applyDarkTheme() {
        if (darkMode.not()) {
            return
        }
        val backgroundColor: Int = ColorUtils.getColor(this, R.color.app_bg_dark)
        val textColor: Int = ColorUtils.getColor(this, R.color.dark_text_color)

        binding.rootLayout.setBackgroundColor(backgroundColor)

        binding.statusCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.statusTitleText.setTextColor(textColor)
        binding.statusText.setTextColor(textColor)
        binding.otaProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_dark)
        binding.otaProgressBar.indeterminateDrawable =
            ContextCompat.getDrawable(this, R.drawable.ota_progressbar_indeterminate)
        binding.descriptionText.setTextColor(textColor)
        binding.upgradeButton.setTextColor(ColorUtils.getColor(this, R.color.i_white))
        binding.upgradeButton.setBackgroundResource(R.drawable.rect_45484d_r10)

        binding.otaTipText.setTextColor(textColor)
        binding.noticeText.setTextColor(textColor)
        binding.tipCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.deviceCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * 显示蓝牙ota进度
     */
    private fun showBleOtaProgress() {
        // Sets the upgrading flag and hasNew and swaps the action area for the progress area.
        networkUpgrading = true
        hasNew = true
        binding.statusText.visibility = View.GONE
        binding.upgradeActionLayout.visibility = View.GONE
        binding.otaProgressLayout.visibility = View.VISIBLE
    }

    /**
     * 请求升级，成功后开始OTA
     */
    private fun submitOtaRecord() {
        // Registers the upgrade with the server and starts the upgrade flow only after it
        // succeeds; an error shows the server's message.
        CarManager.requestOtaUpdate(vin, updateId, object : HttpCallback<String>() {
            override fun onError(message: String, statusCode: Int) {
                if (isFinishing) return
                ToastUtils.show(message)
            }

            override fun onSuccess(response: HttpResult<String>) {
                if (isFinishing) return
                prepareOtaStart(true)
            }
        })
    }

    /**
     * 蓝牙升级
     *
     */
    private fun startBleOta(item: DeviceOtaBean.Item, byClick: Boolean) {
        // Commits to one item. It may wait while the app switches to this vehicle's link, check
        // Bluetooth readiness, show the progress view, wait out bleOtaDelayMillis, connect, and
        // finally call doBleOta.
        if (Logger.isDebugEnabled()) {
            Logger.debug(
                logTag,
                "startBleOta ${item.devicetype} mBleOtaDelayMillis=$bleOtaDelayMillis byClick=$byClick"
            )
        }

        currentItem = item
        bleOtaInProgress = true
        val bleConnection: BleConnection? = CarBleManager.getInstance().getConnection()
        bleConnection?.setAutoConnect(false)

        // A link to another vehicle is dropped. A switch event follows after 100 ms and this
        // method runs again after 1000 ms.
        val bleVin = CarBleManager.getInstance().getCurrentSn()
        if (bleVin.isNotEmpty() && bleVin != vin) {
            //current vin and connected vin is not the same
            if (CarBleManager.getInstance().isConnected() || CarBleManager.getInstance().isConnecting()) {
                CarBleManager.getInstance().disconnect(true)
            }
            mHandler?.postDelayed({ notifySwitchTargetDevice() }, 100)
            showLoadingDialog()
            mHandler?.postDelayed({ resumeBleOta(this@FotaUpdateActivity, item, byClick) }, 1000)
            return
        }

        // For an automatic start with no usable link, a notice appears only when no results exist
        // yet; otherwise the run is handed to checkOtaComplete in Bluetooth-only mode.
        if (!byClick) {
            if (!checkBleCondition(showTip = false)) {
                if (statusList.isEmpty() && errorInfoList.isEmpty()) {
                    // 非点击场景，无法更新
                    val erDialog = OneButtonMsgDialog(this).apply {
                        setTitle(getString(R.string.Text_2907_L))
                        setMessage(getString(R.string.Text_1301_L))
                        if (darkMode) {
                            setDarkMode(darkMode)
                        }
                    }
                    erDialog.show()
                    resetPendingTask()
                } else {
                    bleOnlyMode = true
                    checkOtaComplete(formBle = false, bleOnly = true)
                }
                return
            }
        } else {
            //如果是手动升级，则需要检测蓝牙状态
            if (!checkBleCondition()) {
                networkUpgrading = false
                onBleConditionFailed()
                return
            }
        }
        bleOnlyMode = true
        showBleOtaProgress()
        binding.otaTipText.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val dType: String = item.devicetype

        var upTime = getBleOtaPacketCount(dType, item.size)
        // Example: 150 s gives 150/60 = 2 plus 1 because 150 % 60 = 30, so 3 minutes, and never
        // less than 1.
        upTime = Math.max(upTime / 60 + if ((upTime % 60 >= 30)) 1 else 0, 1)
        binding.remainingTimeText.text =
            String.format(resources.getString(R.string.Text_1869_L), upTime.toString())
        binding.remainingTimeText.tag = ""
        binding.otaProgressBar.progress = 0
        binding.otaProgressBar.isIndeterminate = true

        // 蓝牙ota延迟处理
        if (bleOtaDelayMillis > 0) {
            delayedBleOtaTask = Runnable {
                onStartBleOtaDelayed(this@FotaUpdateActivity, item, byClick)
            }
            mHandler?.postDelayed(delayedBleOtaTask!!, bleOtaDelayMillis)
            bleOtaDelayMillis = 0
            return
        }
        if (carMac.isEmpty()) {
            carMac = CarBleManager.getInstance().getCurrentMac()
        }
        // While connecting it only waits. When disconnected it starts a connection, and the
        // connection callbacks continue from there.
        if (CarBleManager.getInstance().isConnecting()) {
            Logger.warn(logTag, "startBleOta \u84dd\u7259\u8fde\u63a5\u4e2d")
        } else if (!CarBleManager.getInstance().isConnected()) {
            Logger.warn(logTag, "startBleOta \u53bb\u8fde\u63a5\u84dd\u7259")
            CarBleManager.getInstance().connect()
        } else {
            doBleOta(item)
        }
    }
    private val spareItem = DeviceOtaBean.Item()

    /**
     * Back is the only caller. The right button stops whichever transfer is running, reports state
     * 7 with "8_000" and closes the page. The left button does nothing, and auto-dismiss is off.
     */
    private fun showAbortDialog() {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.Text_2906_L)
        dialog.applyDefaultStyle()
        dialog.setAutoDismiss(false)
        dialog.setRightButtonText(R.string.Text_2234_L)
        if (darkMode) {
            dialog.setDarkMode(true)
        }
        dialog.setButtonListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onLeftClick(v: View?) {}
            override fun onRightClick(v: View?) {
                val telinkHolder = OtaUtil.telinkHolder
                if (telinkHolder.instance().isRunning()) {
                    telinkHolder.instance().setCallback(null)
                    telinkHolder.instance().setProgressListener(null)
                    telinkHolder.instance().setRunning(false)
                    Logger.warn("FotaUpdateActivityTag", "abort ota ecubt")
                    uploadUpgradeState(mainItem, 7, "8_000")
                } else {
                    val managerHolder = BleCallback.managerHolder
                    if (managerHolder.instance().isConnecting()) {
                        val otaType = managerHolder.instance().getCurrentOtaType()
                        val deviceType = BleErrorUtils.toDeviceType(otaType, bleKeyOtaChecked)
                        val item = findItemByType(deviceType)
                        if (Logger.isDebugEnabled()) {
                            Logger.warn(
                                "FotaUpdateActivityTag",
                                "abort ota $otaType -> $deviceType  deviceItem=${item?.devicetype}"
                            )
                        }
                        managerHolder.instance().setEventListener(null)
                        managerHolder.instance().stopOta()
                        if (item != null) {
                            uploadUpgradeState(item, 7, "8_000")
                        }
                    }
                }
                finish()
            }
        })
        abortDialog = dialog
    }

    /**
     * Only state 3 (file ready) continues. States 1, 4 and 7 start a download first, which returns
     * here through message 2, and any other state stops.
     */
    private fun doBleOta(item: DeviceOtaBean.Item) {
        Logger.info("FotaUpdateActivityTag", "doBleOta ${item.devicetype} ${item.state}")
        showBleOtaProgress()
        val state = item.state
        if (state == 1 || state == 4 || state == 7) {
            downloadFirmware(item)
            return
        }
        if (state != 3) {
            return
        }
        // The main item over a Telink link uses the Telink transfer; without a device it fails
        // with reason 10.
        if (item == mainItem && CarBleManager.getInstance()().isTelinkConnected()) {
            val device = CarBleManager.getInstance()().getTelinkDevice()
            if (device != null) {
                doStartTelinkOta(device)
            } else {
                setBleOtaError(mainItem, 10)
            }
            return
        }
        val supportBigMtu = hasMainItem || BleErrorUtils.isSupportBigMtu(vin, carManageBean?.productType ?: "")
        hasMainItem = supportBigMtu
        Logger.verbose("FotaUpdateActivityTag", "doBleOta  isSupportBigMtu=$supportBigMtu")
        val bleConnection = CarBleManager.getInstance()().getBleConnection()
        if (hasMainItem && bleConnection != null) {
            val mtu = bleConnection.getMtu()
            val mtuVer = bleConnection.getMtuVersion()
            Logger.verbose("FotaUpdateActivityTag", "doBleOta  mtu=$mtu mtuVer=$mtuVer")
            // 当前 MTU 未协商过，先尝试缓存的 MTU，再尝试读取设备自定义的 MTU
            if (mtu <= 23 || mtuVer < 0) {
                val mac = CarBleManager.getInstance()().getCurrentMac()
                val mtuCache = EcuVersionStore.getMtuCache(mac)
                val cacheMtu = mtuCache[0]
                val cacheMtuVer = mtuCache[1].toShort()
                Logger.verbose("FotaUpdateActivityTag", "doBleOta  cacheMtu=$cacheMtu cacheMtuVer=$cacheMtuVer")
                if (cacheMtuVer > -1 && cacheMtu > 23 && MtuUtils.isValidMtu(cacheMtu)) {
                    mtuVersion = cacheMtuVer
                    bleConnection.setMtu(cacheMtu, cacheMtuVer) { mtuSetStatus ->
                        onMtuSetStatus(bleConnection, item, mtuSetStatus)
                    }
                    return
                }
                BleErrorUtils.readCustomMtu(
                    mac,
                    BleErrorUtils.getBleDeviceType("DB", bleKeyOtaChecked),
                    object : BiCallback<Int, Short> {
                        override fun onResult(customMtu: Int, customMtuVer: Short) {
                            if (MtuUtils.isValidMtu(customMtu)) {
                                mtuVersion = customMtuVer
                                bleConnection.setMtu(customMtu, customMtuVer) { mtuSetStatus ->
                                    Logger.debug("FotaUpdateActivityTag", "doBleOta 2customMtu mtuSetStatus=$mtuSetStatus")
                                    doStartCustomBleOta(bleConnection, item)
                                }
                            } else {
                                doStartCustomBleOta(bleConnection, item)
                            }
                        }
                    })
                return
            }
        }
        doStartCustomBleOta(bleConnection, item)
    }

    /**
     * Asks other screens to switch the active target device to this vin.
     */
    private fun notifySwitchTargetDevice() {
        EventBus.getDefault().post(ActionEvent("switchTargetDevice", vin))
    }


    override fun initListeners() {
        super.initListeners()
        binding.updateNowTv.setOnClickListener(this)
        binding.autoUpdateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoStartChanged(buttonView, isChecked)
        }
    }

    /**
     * Detaches the listeners, clears the update flag for this vehicle and unregisters from link
     * events.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.updateNowTv.setOnClickListener(null)
        binding.autoUpdateSwitch.setOnCheckedChangeListener(null)
        OtaStore.setUpdateFlag(vin, false)
        CarBleManager.getInstance()().removeListener(this)
    }

    override fun createContentView(): View? {
        binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Each prerequisite callback (permission, Bluetooth, GPS, rescan) clicks the update button
     * again to retry the action that needed it.
     */
    override fun onPermissionGranted() {
        super.onPermissionGranted()
        binding.updateNowTv.performClick()
    }

    override fun onBluetoothEnable() {
        Logger.debug("FotaUpdateActivityTag", "onBluetoothEnable")
        binding.updateNowTv.performClick()
    }

    override fun onGpsOpened() {
        Logger.debug("FotaUpdateActivityTag", "onGpsOpened")
        binding.updateNowTv.performClick()
    }

    override fun onRetryScan() {
        super.onRetryScan()
        binding.updateNowTv.performClick()
    }

    /**
     * Saves the vin and autoStart under the keys that restoreState reads.
     */
    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putString("sn", vin)
        outState.putBoolean("autoStart", autoStart)
    }

    override fun getTitleText(): String {
        return getString(R.string.N_67_C_20)
    }

    /**
     * Message 1 reports state 2 and shows download progress with arg1. Message 2 reports state 3
     * and continues into doBleOta. Message 3 fails the item with reason 1, using arg1 as the error
     * count, which gives the tip "1_00<n>".
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val item = msg.obj
                if (item is DeviceOtaBean.Item) {
                    uploadUpgradeState(item, 2)
                }
                updateProgress(2, true, msg.arg1)
            }

            2 -> {
                val item = msg.obj as DeviceOtaBean.Item? ?: return
                uploadUpgradeState(item, 3)
                doBleOta(item)
            }

            3 -> {
                val item = msg.obj as DeviceOtaBean.Item?
                if (item != null) {
                    Logger.warn("FotaUpdateActivityTag", "下载失败 ${msg.arg1} --> $item")
                    setBleOtaError(item, 1, errorCode = msg.arg1)
                }
            }
        }
    }

    /**
     * Request code 1 is the one startBleKeyOta uses. Each slot the result reports as done is
     * marked successful; when nothing is left pending, the success dialog appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            var keyOtaSuccess = false
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess1", false)) {
                markItemState(bleDeviceItem, true)
                keyOtaSuccess = true
            }
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess2", false)) {
                markItemState(bleDeviceItemSecond, true)
                keyOtaSuccess = true
            }
            if (!keyOtaSuccess) {
                return
            }
            refreshDeviceVersions(false)
            if (!hasNew) {
                showNoUpgradeState()
                showOtaSuccessDialog()
            }
        }
    }

    /**
     * The result is set before the abort check, so the caller gets it however the page closes.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isAutoOtaOpen", binding.autoUpdateSwitch.isChecked)
        intent.putExtra("hasNew", hasNew)
        setResult(Activity.RESULT_OK, intent)
        // 升级进行中时需要确认是否中止升级
        if (OtaUtil.telinkHolder.instance().isRunning() || BleCallback.managerHolder.instance().isConnecting()) {
            if (abortDialog == null) {
                showAbortDialog()
            }
            if (abortDialog!!.isShowing != true) {
                abortDialog!!.show()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Ignored during a cloud upgrade. Otherwise a connection error during a committed Bluetooth
     * upgrade fails that item with reason 10.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        e: NiuBleException?,
        errorInfo: BleConnectListener.ConnectErrorInfo?
    ) {
        Logger.warn("FotaUpdateActivityTag", "onConnectErrorStateCallback errorState=$errorState")
        val upgrading = networkUpgrading
        if (upgrading && iotOtaState == 2) {
            Logger.warn("FotaUpdateActivityTag", "onConnectErrorStateCallback 正在网络升级中不处理蓝牙连接事件")
            return
        }
        val item = currentItem
        if (upgrading && bleOtaInProgress && item != null && item.isSupportBle) {
            Logger.warn("FotaUpdateActivityTag", "连接失败，当前准备蓝牙途径升级的设备，停止升级")
            networkUpgrading = false
            setBleOtaError(item, 10, errorState, e)
        }
    }

    /**
     * Only events for this car's MAC are handled, and none during a cloud upgrade. Status 8 turns
     * off auto-connect and reloads the link state after 2 s. Status 6 fails a committed Bluetooth
     * item unless a deferred start is pending.
     */
    override fun onConnectStateChanged(
        mac: String,
        status: Short,
        realStatus: Short,
        extra: BleConnectListener.ConnectExtra
    ) {
        Logger.info(
            "FotaUpdateActivityTag",
            "onConnectStateChanged, state=" + status + " extra.reason=" + extra.reason
        )
        if (!carMac.equals(mac, ignoreCase = true)) {
            return
        }

        if (Logger.isDebugEnabled()) {
            Logger.info(
                "FotaUpdateActivityTag",
                "onConnectStateChanged, isUpdating=" + networkUpgrading + " updatingChannel=" + iotOtaState
                        + " mWillbeBleOta=" + bleOtaInProgress + "  " + currentItem?.devicetype
            )
        }

        if (networkUpgrading && iotOtaState == 2) {
            Logger.warn("FotaUpdateActivityTag", "onConnectStateChanged 正在网络升级中不处理蓝牙连接事件")
            return
        }
        if (status.toInt() == 8) {
            val manager = CarBleManager.getInstance().getBleClient()
            manager?.setAutoConnect(false)
            finishBle()
            if (currentItem != null && bleOtaInProgress) {
                handler?.postDelayed({
                    loadBleState(
                        this,
                        mac
                    )
                }, 2000)
            }
        } else if (status.toInt() == 6) {
            progressStep = 0
            // 蓝牙升级中连接断开，按升级失败处理
            if (networkUpgrading && bleOtaInProgress && currentItem != null && currentItem!!.isSupportBle() && delayedBleOtaTask == null) {
                Logger.warn("FotaUpdateActivityTag", "连接断开，当前准备蓝牙途径升级的设备，停止升级")
                bleOtaDelayMillis = 0
                networkUpgrading = false
                val reason = extra.reason
                // Example mappings: reason 2 gives "1032"; real status 8 with reason 0 or 1 while
                // Bluetooth is off gives "1037"; everything else gives "1007". "1032" or reason 3
                // fails with reason 10, the rest with 3.
                val cloudErrorCode = if (reason.toInt() == 2) {
                    "1032"
                } else if (realStatus.toInt() == 8 && (reason.toInt() == 1 || reason.toInt() == 0) && !BleSdkUtils.isBlueEnable()) {
                    "1037"
                } else {
                    "1007"
                }
                failOtaItem(
                    currentItem!!,
                    if (cloudErrorCode == "1032" || extra.reason.toInt() == 3) 10 else 3,
                    e = NiuBleException(
                        "Bluetooth disconnect",
                        cloudErrorCode
                    )
                )
            }
        }
    }

    /**
     * Pending handler tasks are removed first, so no delayed start or poll runs against the
     * destroyed screen. OTA mode is then turned off and auto-connect turned back on.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        pendingViews.clear()
        val manager = CarBleManager.getInstance().getBleClient()
        manager?.setOtaMode(false, null)
        val bleClient = CarBleManager.getInstance().getBleClient()
        bleClient?.setAutoConnect(true)
    }

    /**
     * The failure reason is fileIndex + 3, e.g. fileIndex 1 gives 4. Reasons above 3 take their
     * tip code from the exception code.
     */
    override fun onOtaFail(deviceAddress: String, exception: NiuBleException, fileIndex: Int) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        if (Logger.isDebugEnabled()) {
            Logger.warn("FotaUpdateActivityTag", "onOtaFail $deviceAddress -> $type   $fileIndex")
        }
        BleCallback.getInstance().stopOta()
        BleCallback.getInstance().setOtaListener(null)
        val item = findItemByType(type)
        if (item != null) {
            failOtaItem(item, fileIndex + 3, e = exception)
        }
    }

    /**
     * Progress is passed as a value out of 1000, the bar's full scale.
     */
    override fun onOtaProgress(deviceAddress: String, progress: Int) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        if (Logger.isDebugEnabled()) {
            Logger.debug("FotaUpdateActivityTag", "onOtaProgress $deviceAddress -> $type  $progress")
        }
        updateProgress(5, true, progress)
    }

    /**
     * The item is resolved from the device address. The start time is recorded and the progress
     * view is shown at 0 before the item moves to state 5.
     */
    override fun onOtaStart(deviceAddress: String) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        Logger.notice("FotaUpdateActivityTag", "onOtaStart $deviceAddress -> $type")
        currentItem = findItemByType(type)
        iotOtaState = 1
        startTime = System.currentTimeMillis()
        showBleOtaProgress()
        updateProgress(5, true, 0)
        if (currentItem != null) {
            updateOtaItem(currentItem!!, 5)
        }
    }

    /**
     * Sets the wait before the next transfer, stops the SDK transfer and shows full progress, then
     * handles the success.
     */
    override fun onOtaSuccess(deviceAddress: String) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)

        bleOtaDelayMillis = if (type == "ECU_BT" || type == "DB") 12000L else 6000L
        if (Logger.isDebugEnabled()) {
            Logger.notice("FotaUpdateActivityTag", "onOtaSuccess $deviceAddress -> $type")
        }
        BleCallback.getInstance().stopOta()
        BleCallback.getInstance().setOtaListener(null)
        updateProgress(6, true, 1000)
        handleBleOtaSuccess(type)
    }

    /**
     * A verify failure maps to reason 3 and anything else to 9. For reason 9 handleBleOtaFail does
     * not keep the exception.
     */
    override fun onTelinkOtaFail(errorCode: Int, msg: String?) {
        Logger.warn("FotaUpdateActivityTag", "onTelinkOtaFail failCode=$errorCode")
        dismissLoading()
        OtaUtil.getInstance().setOtaRunning(false)
        OtaUtil.getInstance().setOtaCallback(null)
        val step = if (OtaUtil.getInstance()
                .isVerifyFail(errorCode)
        ) 3 else 9
        failOtaItem(
            mainItem,
            step,
            e = NiuBleException(
                "Telink-" + OtaUtil.getInstance().getErrorMessage(errorCode),
                errorCode.toString()
            )
        )
    }

    override fun onTelinkOtaProgress(progress: Int, msg: String?) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("FotaUpdateActivityTag", "onTelinkOtaProgress progress=$progress")
        }
        updateProgress(5, true, progress)
    }

    /**
     * Telink transfers only cover the main item, so it becomes the current item.
     */
    override fun onTelinkOtaStart(msg: String?) {
        Logger.debug("FotaUpdateActivityTag", "onTelinkOtaStart")
        currentItem = mainItem
        iotOtaState = 1
        startTime = System.currentTimeMillis()
        showBleOtaProgress()
        updateProgress(5, true, 0)
        if (currentItem != null) {
            updateOtaItem(currentItem!!, 5)
        }
    }

    /**
     * Telink success always waits 6000 ms before the next transfer.
     */
    override fun onTelinkOtaSuccess(msg: String?) {
        Logger.notice("FotaUpdateActivityTag", "onTelinkOtaSuccess")
        bleOtaDelayMillis = 6000

        OtaUtil.getInstance().setOtaRunning(false)
        OtaUtil.getInstance().setOtaCallback(null)
        updateProgress(6, true, 1000)
        handleBleOtaSuccess(mainItem.devicetype)
    }

    override fun otaLogForDebug(str: String) {}

    /**
     * An empty vin shows a message and closes the page; otherwise the bean, protocol flag and
     * external devices load before the views are styled.
     */
    override fun initViews() {
        super.initViews()
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
            return
        }

        carManageBean = CarManager.getInstance().getCarBySn(vin)

        bleKeyOtaChecked = BleErrorUtils.isNewBusProtocol(carManageBean?.busProtocolType)
        deviceId = CarManager.getInstance().getOnBusExtDeviceTypes(vin)
        Logger.debug("FotaUpdateActivityTag", "initViews mIncludeExtDevice=$deviceId")
        initTitleBar()
        setTitleBarText(getString(R.string.PN_124))
        showRightTitle()
        hideTitleBarLine()

        setDarkMode(darkMode)
        binding.deviceListLayout.setVisibility(View.GONE)
        binding.startUpdateButton.setVisibility(View.GONE)
        binding.progressLayout.setVisibility(View.INVISIBLE)

        binding.progressRing.setRingPadding(DensityUtils.dp2px(this, 12.5f))
        binding.progressRing.progressBorder = DensityUtils.dp2pxRound(this, 5f).toFloat()
        binding.progressRing.duration = 1000
        applyDarkTheme()
        setBackgroundAlpha(0.8f)
    }

    override fun onLeftClick(v: View?) {
        onBackPressed()
    }

    override fun onRightClick(v: TextView?) {
        OTAUpdateHistoryActivity.start(this, vin, carManageBean?.productType ?: "")
    }

    /**
     * 获取相关数据
     */
    override fun restoreState(bundle: Bundle) {
        // The vin is read from "sn" and trimmed, and falls back to the stored device serial when
        // empty.
        super.restoreState(bundle)
        vin = bundle.getString("sn", "").trim()
        if (TextUtils.isEmpty(vin)) {
            vin = DeviceStore.getInstance().sn
        }
        autoStart = bundle.getBoolean("autoStart", false)
    }

    /**
     * 获取升级信息
     */
    override fun startRefresh() {
        // Shows loading, and for supported products requests a version sync and starts the 5.2 s
        // wait. It uses the bean's details, or fetches them first, to show the auto-update switch,
        // then continues with checkBleModuleOta whether or not the fetch succeeds.
        super.startRefresh()
        Logger.info("FotaUpdateActivityTag", "refresh")
        if (isFinishing) {
            return
        }
        setLoadingState(true)
        lastPollTime = 0

        if (TextHelper.isSupportSyncVersion(carManageBean?.productType)) {
            CarManager.syncDeviceVersion(carManageBean!!.sn)
            lastPollTime = System.currentTimeMillis()
        }
        Logger.info(
            "FotaUpdateActivityTag",
            "refresh SyncDeviceVersion mSyncDeviceVersionStartTime=$lastPollTime"
        )

        if (carManageBean?.hasDetails() == true) {
            // 获取车辆详情信息，特性决定是否显示自动升级功能
            val featuresBean: ScooterDeviceFeatures? = carManageBean?.autoOtaUpdate
            if (featuresBean?.isSupport == true) {
                autoOtaEnabled = featuresBean.isStatusOn
                binding.autoUpdateLayout.setVisibility(View.VISIBLE)
                binding.autoUpdateLine.setVisibility(View.VISIBLE)
                binding.autoUpdateSwitch.setChecked(featuresBean.isStatusOn)
            }
            checkBleModuleOta()
        } else {
            // 请求车辆详情
            CarManager.requestScooterDeviceDetails(vin, true, object : HttpCallback<CarManageBean?>() {
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    Logger.warn("FotaUpdateActivityTag", "requestScooterDeviceDetails onError=$msg, status=$status")
                    checkBleModuleOta()
                }

                override fun onSuccess(result: HttpResult<CarManageBean?>) {
                    if (isFinishing) {
                        return
                    }
                    Logger.info("FotaUpdateActivityTag", "requestScooterDeviceDetails success")
                    if (result.getData() != null) {
                        carManageBean = result.getData()
                    }
                    // 获取车辆详情信息，特性决定是否显示自动升级功能
                    val featuresBean: ScooterDeviceFeatures? = carManageBean?.autoOtaUpdate
                    if (featuresBean?.isSupport == true) {
                        autoOtaEnabled = featuresBean.isStatusOn
                        binding.autoUpdateLayout.setVisibility(View.VISIBLE)
                        binding.autoUpdateLine.setVisibility(View.VISIBLE)
                        binding.autoUpdateSwitch.setChecked(featuresBean.isStatusOn)
                    }
                    bleKeyOtaChecked = BleErrorUtils.isNewBusProtocol(carManageBean?.busProtocolType)
                    checkBleModuleOta()
                }
            })
        }
    }
}
