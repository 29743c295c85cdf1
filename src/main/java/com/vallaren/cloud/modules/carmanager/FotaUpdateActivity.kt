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

/**
 * 车辆固件升级
 */
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback, BleCallback.BleEventListener,
    BleConnectListener, View.OnClickListener {

    private val logTag: String = "FotaUpdateActivityTag"

    // 车辆信息
    private var carManageBean: CarManageBean? = null

    private var bleKeyOtaChecked = false

    private var autoStart = false

    // BleKey服务更新需要的信息
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null

    // 设备类型版本号
    private var deviceTypeVersions: Map<String, String>? = null

    private var agreeUpdate = false

    private var hasNew = false

    var mtuVersion: Short = 0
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

    private val otaItems = ArrayList<DeviceOtaBean.Item>()

    // 本次可升级的版本信息编号
    private var updateId: String = ""


    /**
     * 检查固件更新
     */
    private fun checkOtaUpdate(bleKeyInfoBean: BleKeyInfoBean) {
        // A missing carManageBean counts as no BLE support.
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

        // Key versions are sent only for keys whose info passes validation, so invalid keys never
        // reach the server request.
        if (bleKeyInfoBean.ble1Validate())
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT_BLEKEY1", bleKeyInfoBean.version1))
        if (bleKeyInfoBean.ble2Validate())
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT_BLEKEY2", bleKeyInfoBean.version2))
        // ECU_BT is added only when a Bluetooth version was read and the list holds no entry equal
        // to OtaDeviceType("ECU_BT", "").
        if (bluetoothVersion.length > 0 && !deviceTypeVersionList.contains(
                OtaDeviceType(
                    "ECU_BT", ""

                )
            )
        ) {
            deviceTypeVersionList.add(OtaDeviceType("ECU_BT", bluetoothVersion))
        }

        if (Logger.isDebug() && CarBleManager.getInstance()()
                .shouldShowDebugDialog()
        ) {
            val versionList: MutableList<Any?> = ArrayList()
            for (otaDeviceType in deviceTypeVersionList) {
                versionList.add(otaDeviceType.toMap())
            }
            val dialog = OneButtonMsgDialog(this@FotaUpdateActivity)
            // 8 is View.GONE, which hides the title of this debug-only dialog.
            dialog.setTitleVisibility(8)
            dialog.setMessage(
                if (!versionList.isEmpty()) JsonUtils2.toJson(versionList) else "蓝牙未读取到设备版本信息"
            )
            dialog.show()
        }
        // Matched product types send flag "2". All others send an empty flag.
        val productFlag = if (TextHelper.isMatchedProduct(
                carManageBean?.productType
            )
        ) "2" else ""

        val mSupportBle = supportBle
        CarManager.requestOtaUpdate(vin, deviceTypeVersionList, productFlag, object : HttpCallback<DeviceOtaBean>() {
            private fun logMtuSetStatus(mtuSetStatus: Int) {
                Logger.d(logTag, "doOtaCheckUpdate 1customMtu mtuSetStatus=$mtuSetStatus")
            }

            override fun onFailure(msg: String, code: Int) {
                // Results that arrive after the activity starts finishing are ignored, so no UI is
                // touched.
                if (this@FotaUpdateActivity.isFinishing) {
                    return
                }
                Logger.warn(logTag, "doOtaCheckUpdate fail")
                setLoadingState(false)
                // A toast appears only when no vehicle or key item is already flagged as updatable
                // and there is a message. The empty call from onSuccess therefore stays silent.
                if (!mainItem.isHasnew && !bleDeviceItem.isHasnew && !bleDeviceItemSecond.isHasnew && msg.length > 0) {
                    ToastUtils.show(msg)
                }
                refreshDeviceVersions(true)
            }

            override fun onSuccess(result: HttpResult<DeviceOtaBean>) {
                // Same guard as onFailure: a finishing activity must not be updated.
                if (this@FotaUpdateActivity.isFinishing) {
                    return
                }
                Logger.info(logTag, "doOtaCheckUpdate success")
                // 服务器返回信息正常，使用后台返回的信息
                val otaBean = result.data
                // When the server returns no items, the list is rebuilt from the versions read
                // over Bluetooth, with every entry marked as having no new version, because local
                // reads cannot show whether an update exists. The path then ends in onFailure("",
                // 0), so loading is cleared and versions refresh, and the empty message means no
                // toast.
                if (otaBean == null || otaBean.items == null || otaBean.items.isEmpty()) {
                    if (deviceTypeVersionList.isNotEmpty()) {
                        // 使用蓝牙读取的设备信息
                        Logger.info(logTag, "doOtaCheckUpdate success 使用蓝牙读取到的版本信息")
                        otaItems.clear()
                        for (otaDeviceType in deviceTypeVersionList) {
                            val deviceType = otaDeviceType.devicetype
                            if (deviceType == mainItem.devicetype) { // 整车
                                mainItem.isHasnew = false
                                mainItem.curVersion = otaDeviceType.soft_version
                                // A name the server sent earlier is kept. The local string is only
                                // a fallback when the name is empty.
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
                    onFailure("", 0)
                    return
                }
                setLoadingState(false) //隐藏loading状态
                // A null id is stored as an empty string, and it is also copied into
                // BleKeyOtaInfo.
                updateId = otaBean.id ?: ""
                var hasBleChannel = false // 是否有可用的ble通道升级
                var hasMainItem = false
                val hub_device_ids = deviceId.split(",")
                otaItems.clear()
                // Resetting both key items to -1 means only the first server item whose type
                // starts with each BLEKEY prefix is taken, and later duplicates are skipped. A key
                // item still at -1 afterwards was not returned, so it is left out of BleKeyOtaInfo
                // below.
                bleDeviceItem.state = -1
                bleDeviceItemSecond.state = -1
                for (item in otaBean.items) {
                    if (item.devicetype == mainItem.devicetype) { // 整车
                        mainItem.copy(item)
                        otaItems.add(mainItem)
                        // A car without BLE support gets state -1 for the vehicle item whatever
                        // the server says, so no upgrade is offered for it.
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
                    // This is checked for every returned item, including hub devices not linked to
                    // this car and skipped duplicate keys. Any of them can trigger the early MTU
                    // setup.
                    if (item.isHasnew && item.isSupportBle) {
                        // 有更新且支持蓝牙升级
                        hasBleChannel = true
                    }
                }

                // 整车条目去最后一个
                if (hasMainItem && mainItem.isSupportBle) {
                    // Removing and re-adding moves the vehicle item to the end of the list, and
                    // this is done only when it can be upgraded over Bluetooth.
                    otaItems.remove(mainItem)
                    otaItems.add(mainItem)
                }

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
                    // Without a valid BleKeyOtaInfo the keys cannot be upgraded, so an available
                    // update (state 1) is lowered to 0 and the version stays visible with no
                    // update offered.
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
                        checkOnlineOtaUpdateProgress(cachedUpdateId, true)
                    }
                }
                refreshDeviceVersions(true)
                Logger.info(logTag, "doOtaCheckUpdate hasBbeChannel=$hasBleChannel")

                // 提前设置mtu
                if (hasBleChannel) {
                    val bleConnection = CarBleManager.getInstance()().connection()
                    val curMtu = bleConnection?.mtu() ?: 23
                    // With no connection the version becomes -1 (0xFFFF cut to a Short), and 23 is
                    // the default BLE ATT MTU. Either value means the MTU has not been negotiated
                    // yet, so it is set here before any Bluetooth upgrade starts.
                    var curMtuVer = if (bleConnection != null) bleConnection.mtuVersion() else 0xFFFF.toInt().toShort()
                    Logger.info(logTag, "doOtaCheckUpdate mtu=" + curMtu + " mtuVer=" + curMtuVer)
                    if (curMtuVer < 0 || curMtu == 23) {
                        if (bleConnection != null && bleConnection.isReady) {
                            val macFull = CarBleManager.getInstance()().currentMac()
                            // Index 0 holds the cached MTU and index 1 its version. toShort()
                            // throws if the stored version is not numeric.
                            val mutStrings = EcuVersionStore.getMtuCache(macFull)
                            val cacheMtu = mutStrings[0]
                            val cacheMtuVer = mutStrings[1].toShort()
                            Logger.info(
                                logTag, "doOtaCheckUpdate cacheMtu=" + cacheMtu + "  cacheMtuVer=" + cacheMtuVer
                            )
                            // A cached MTU is reused only when its version is non-negative and the
                            // MTU is valid. Otherwise negotiation runs through BleErrorUtils,
                            // keyed by the "DB" file type and the key-check flag.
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
}
