package com.vallaren.cloud.modules.ota

import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import app.common.DeviceType
import app.common.LanguageManager
import api.ApiResult
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import toast.ToastUtils
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.BigModeView, ConnectStateListener, View.OnClickListener {
    companion object {
        private const val REASON_SKIP = 3
    }
    private var STATE_NORMAL: Int
    private var carBean: CarManageBean? = null
    private var bleKeyInfoLoaded = false
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var deviceTypeMap: Map<String, String>? = null
    private var currentDownloadDevice: DeviceOtaBean.Item? = null
    var mtuVersion: Short
    val logTag: String
    private val STATE_UNKNOWN: Int
    private val STATE_UPDATABLE: Int
    private var deviceSn: String = ""
    private var includeExtDevice: String = ""
    private val ecuBtItem: DeviceOtaBean.Item
    private val dbItem: DeviceOtaBean.Item
    private val focItem: DeviceOtaBean.Item
    private val bmsItem: DeviceOtaBean.Item
    private val bms2Item: DeviceOtaBean.Item
    private val ble1Item: DeviceOtaBean.Item
    private val ble2Item: DeviceOtaBean.Item
    private val aiBoxCat1Item: DeviceOtaBean.Item
    private val aiBoxItem: DeviceOtaBean.Item
    private var ecuBtVersion: String = ""
    private val deviceList: ArrayList<DeviceOtaBean.Item>
    private var updateId: String = ""
    var isFirstCheck = false

    /**
     * Builds the version list from deviceTypeMap plus any valid BLE key versions, asks the server
     * which devices have updates, maps the reply onto the fixed item slots, and then may start an
     * MTU step over BLE. A null carBean counts as no BLE, no WiFi OTA and no AI.
     */
    private fun doOtaCheckUpdate(localBleKeyBean: BleKeyInfoBean) {
        val isSupportBle: Boolean = carBean?.isSupportBle ?: false
        val bleInfoValidate: Boolean = localBleKeyBean.validate()

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(logTag, "doOtaCheckUpdate, isSupportBle= $isSupportBle  bleInfoValidate=$bleInfoValidate")
            NiuLog.verbose(logTag, "doOtaCheckUpdate, bleKeyInfoBean= $" + JsonUtils2.toJsonString(localBleKeyBean))
        }
        val deviceTypeList: MutableList<OtaDeviceType> = OtaDeviceType.toDeviceTypeList(deviceTypeMap)
        if (localBleKeyBean.ble1Validate()) {
            deviceTypeList.add(OtaDeviceType("ECU_BT_BLEKEY1", localBleKeyBean.version1))
        }
        if (localBleKeyBean.ble2Validate()) {
            deviceTypeList.add(OtaDeviceType("ECU_BT_BLEKEY2", localBleKeyBean.version2))
        }

        // 必须要有 ECU_BT
        if (ecuBtVersion.length > 0 && !deviceTypeList.contains(OtaDeviceType("ECU_BT", ""))) {
            // Falls back to the separately held ecuBtVersion only when it is non-empty and the
            // list has no ECU_BT entry by OtaDeviceType equality.
            deviceTypeList.add(OtaDeviceType("ECU_BT", ecuBtVersion))
        }
        // The debug dialog appears only with logging enabled and an active BLE link. It shows the
        // version list that was read, or a notice when the list is empty.
        if (NiuLog.isPrinterSet() && CarBleController.getInstance().isConnectionActive) {
            val deviceList = ArrayList<Any?>()
            for (tmp in deviceTypeList) {
                deviceList.add(tmp.toMap())
            }
            val msgDialog = OneButtonMsgDialog(this)
            msgDialog.setTitleVisibility(View.GONE)
            msgDialog.setMessage(if (deviceList.isEmpty()) "蓝牙未读取到设备版本信息" else JsonUtils2.toJsonString(deviceList))
            msgDialog.show()
        }
        val hasWiFi = carBean?.isSupWiFiOta ?: false
        val hasAi = carBean?.isSupAi ?: false
        var include = StringBuilder()
        // Builds a comma list of channel codes. A kick scooter gets "2" only. Other cars give
        // "1,2", plus ",3" with WiFi OTA and ",5" with AI, for example "1,2,3,5" when both are
        // present.
        if (DeviceType.isKickScooterGovaOrNativeLite(carBean?.productType)) {
            include.append("2")
        } else {
            include.append("1")
            include.append(",").append("2")
            if (hasWiFi) {
                include.append(",").append("3")
            }
            if (hasAi) {
                include.append(",").append("5")
            }
        }

        CarManager.checkOtaUpdateForDevices(deviceSn, deviceTypeList, include.toString(), object : ResponseCallback<DeviceOtaBean>() {
            override fun onError(msg: String, code: Int) {
                // The callback can arrive after the screen is closing. Returning here keeps it
                // away from dialogs and views.
                if (isFinishing) return
                NiuLog.warn(logTag, "doOtaCheckUpdate fail")
                setLoading(false)

                // The toast is suppressed while ECU_BT or either BLE key already shows a pending
                // update, so a failed refresh does not contradict that state.
                if (!ecuBtItem.isHasnew && !ble1Item.isHasnew && !ble2Item.isHasnew) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg)
                    }
                }
                refreshDeviceVersions(true)
            }

            override fun onResult(result: ApiResult<DeviceOtaBean>) {
                if (isFinishing) return
                NiuLog.debug(logTag, "doOtaCheckUpdate success")
                val devices = result.data
                if (devices == null || devices.items == null || devices.items.isEmpty()) {
                    // With no server items, the list is rebuilt from the BLE-read versions, with
                    // every entry marked as having no update.
                    if (!deviceTypeList.isEmpty()) {
                        // 无版本返回时，使用蓝牙读取到的版本信息
                        NiuLog.debug(logTag, "doOtaCheckUpdate success 使用蓝牙读取到的版本信息")
                        deviceList.clear()
                        for (tCode in deviceTypeList) {
                            val typeCode = tCode.devicetype
                            if (typeCode == ecuBtItem.devicetype) {
                                ecuBtItem.isHasnew = false
                                ecuBtItem.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(ecuBtItem.deviceTypeName)) {
                                    ecuBtItem.deviceTypeName = resources.getString(R.string.PN_149)
                                }
                                deviceList.add(ecuBtItem)
                            } else if (typeCode == dbItem.devicetype) {
                                dbItem.isHasnew = false
                                dbItem.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(dbItem.deviceTypeName)) {
                                    dbItem.deviceTypeName = resources.getString(R.string.Text_1505_C)
                                }
                                deviceList.add(dbItem)
                            } else if (typeCode == focItem.devicetype) {
                                focItem.isHasnew = false
                                focItem.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(focItem.deviceTypeName)) {
                                    focItem.deviceTypeName = resources.getString(R.string.PN_150)
                                }
                                deviceList.add(focItem)
                            } else if (typeCode == bmsItem.devicetype) {
                                bmsItem.isHasnew = false
                                bmsItem.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(bmsItem.deviceTypeName)) {
                                    bmsItem.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                deviceList.add(bmsItem)
                            } else if (typeCode == bms2Item.devicetype) {
                                bms2Item.isHasnew = false
                                bms2Item.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(bms2Item.deviceTypeName)) {
                                    bms2Item.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                deviceList.add(bms2Item)
                            } else if (typeCode == ble1Item.devicetype) {
                                ble1Item.isHasnew = false
                                ble1Item.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(ble1Item.deviceTypeName)) {
                                    ble1Item.deviceTypeName = if (LanguageManager.isChinese()) "遥控器" else "Remote control"
                                }
                                deviceList.add(ble1Item)
                            } else if (typeCode == ble2Item.devicetype) {
                                ble2Item.isHasnew = false
                                ble2Item.curVersion = tCode.soft_version
                                if (CommonUtils.isEmpty(ble2Item.deviceTypeName)) {
                                    ble2Item.deviceTypeName = if (LanguageManager.isChinese()) "遥控器" else "Remote control"
                                }
                                deviceList.add(ble2Item)
                            }
                        }
                    }
                    // Reuses the error path to hide loading and refresh. The empty message means
                    // no toast is shown.
                    onError("", 0)
                    return
                }
                setLoading(false)
                updateId = devices.id ?: ""
                var ecuBtHasUpdate = false
                deviceList.clear()
                // Both BLE key slots start each response as STATE_UNKNOWN. The checks below then
                // take only the first ECU_BT_BLEKEY1 and the first ECU_BT_BLEKEY2 match and ignore
                // later duplicates.
                ble1Item.state = STATE_UNKNOWN
                ble2Item.state = STATE_UNKNOWN
                val extDevices = includeExtDevice.split(",")
                var hasBleChannel = false
                val bleOtaSupport = isSupportBle
                val hasWiFiSupport = hasWiFi
                val hasAiSupport = hasAi
                for (item in devices.items) {
                    val typeCode = item.devicetype
                    if (typeCode == ecuBtItem.devicetype) {
                        ecuBtItem.copy(item)
                        deviceList.add(ecuBtItem)
                        if (!bleOtaSupport) {
                            ecuBtItem.state = STATE_UNKNOWN
                        } else if (item.isHasnew) {
                            ecuBtItem.state = STATE_UPDATABLE
                        } else {
                            ecuBtItem.state = STATE_NORMAL
                        }
                        // Set whenever ECU_BT appears in the response, whether or not isHasnew is
                        // true.
                        ecuBtHasUpdate = true
                    } else if (typeCode == dbItem.devicetype) {
                        dbItem.copy(item)
                        deviceList.add(dbItem)
                        dbItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == focItem.devicetype) {
                        focItem.copy(item)
                        deviceList.add(focItem)
                        focItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == bmsItem.devicetype) {
                        bmsItem.copy(item)
                        deviceList.add(bmsItem)
                        bmsItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == bms2Item.devicetype) {
                        bms2Item.copy(item)
                        deviceList.add(bms2Item)
                        bms2Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode.startsWith("ECU_BT_BLEKEY1")) {
                        if (ble1Item.state == STATE_UNKNOWN) {
                            ble1Item.copy(item)
                            deviceList.add(ble1Item)
                            ble1Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else if (typeCode.startsWith("ECU_BT_BLEKEY2")) {
                        if (ble2Item.state == STATE_UNKNOWN) {
                            ble2Item.copy(item)
                            deviceList.add(ble2Item)
                            ble2Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else if (HubDeviceHelper.isKnownHubType(typeCode)) {
                        // Hub types are listed only when named in the comma list includeExtDevice.
                        // An empty includeExtDevice splits to [""] and admits none.
                        if (extDevices.contains(typeCode)) {
                            deviceList.add(item)
                            item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else {
                        // AI box items update their own slots but are never added to deviceList.
                        // Without AI support, both AI slots are reset to STATE_UNKNOWN each time
                        // an unmatched type is seen.
                        if (hasAiSupport) {
                            if (typeCode == aiBoxCat1Item.devicetype) {
                                aiBoxCat1Item.copy(item)
                                aiBoxCat1Item.isHasnew = item.isHasnew
                                aiBoxCat1Item.state =
                                    if (aiBoxCat1Item.isHasnew)
                                        STATE_UPDATABLE
                                    else
                                        STATE_NORMAL
                            } else if (typeCode == aiBoxItem.devicetype) {
                                aiBoxItem.copy(item)
                                aiBoxItem.isHasnew = item.isHasnew
                                aiBoxItem.state =
                                    if (aiBoxItem.isHasnew)
                                        STATE_UPDATABLE
                                    else
                                        STATE_NORMAL
                            }
                        } else {
                            aiBoxCat1Item.state = STATE_UNKNOWN
                            aiBoxItem.state = STATE_UNKNOWN
                        }

                        // Any other unmatched type is listed as returned by the server.
                        if (typeCode != aiBoxCat1Item.devicetype && typeCode != aiBoxItem.devicetype) {
                            deviceList.add(item)
                            item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    }
                    // Checked before the WiFi rule below can clear item.isHasnew, so hasBleChannel
                    // reflects the server's original flag.
                    if (item.isHasnew && item.isSupportBle) {
                        hasBleChannel = true
                    }
                    // An update flagged for WiFi is dropped when the car has no WiFi OTA or the
                    // item is not a WiFi channel device. The slot state set above is not
                    // revisited.
                    if (item.isHasnew && item.isSupportWiFi && (!hasWiFiSupport || !item.isSupportWiFiChannelDevice)) {
                        item.isHasnew = false
                    }
                }
                // Remove then add moves the single ECU_BT entry to the end of the list without
                // duplicating it.
                if (ecuBtHasUpdate && ecuBtItem.isSupportBle) {
                    deviceList.remove(ecuBtItem)
                    deviceList.add(ecuBtItem)
                }

                // Shown only when logging is enabled, as a debug aid.
                if (NiuLog.isPrinterSet() && !deviceTypeList.isEmpty()) {
                    showOtaDeviceTypes(deviceTypeList)
                }

                if (bleInfoValidate) {
                    val otaInfo = BleKeyOtaInfo()
                    otaInfo.otaUpdateId = updateId
                    // A BLE key is offered only when both the server slot state and the locally
                    // read MAC/version are valid.
                    if (ble1Item.validateState() && localBleKeyBean.ble1Validate()) {
                        otaInfo.mac1 = localBleKeyBean.mac1
                        otaInfo.version1 = localBleKeyBean.version1
                        otaInfo.ota1 = ble1Item
                    }
                    if (ble2Item.validateState() && localBleKeyBean.ble2Validate()) {
                        otaInfo.mac2 = localBleKeyBean.mac2
                        otaInfo.version2 = localBleKeyBean.version2
                        otaInfo.ota2 = ble2Item
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(logTag, "doOtaCheckUpdate mac1=" + otaInfo.mac1 + "    mac2=" + otaInfo.mac2)
                    }
                    // If the combined info is invalid, bleKeyOtaInfo keeps its previous value. Any
                    // updatable key is shown as normal, because it has no usable target.
                    if (otaInfo.validate()) {
                        bleKeyOtaInfo = otaInfo
                    } else {
                        if (ble1Item.state == STATE_UPDATABLE) {
                            ble1Item.state = STATE_NORMAL
                        }
                        if (ble2Item.state == STATE_UPDATABLE) {
                            ble2Item.state = STATE_NORMAL
                        }
                    }
                }
                if (!deviceList.isEmpty()) {
                    // A saved task ID is applied only when there is something to show. An empty
                    // result clears the saved ID for this device.
                    val taskId = OtaPrefs.getFotaTaskId(deviceSn)
                    if (!TextUtils.isEmpty(taskId)) {
                        applyCachedOtaState(taskId, true)
                    }
                } else {
                    OtaPrefs.setFotaTaskId(deviceSn, "")
                }
                refreshDeviceVersions(true)

                NiuLog.debug(logTag, "doOtaCheckUpdate hasBbeChannel=$hasBleChannel")
                // 如果没有蓝牙通道升级，则不请求蓝牙版本信息
                if (!hasBleChannel) {
                    return
                }
                val ctrl = CarBleController.getInstance().bleDeviceController
                // 23 is the default BLE ATT MTU, used when there is no controller.
                val mtu = ctrl?.retryCount ?: 23
                val mtuVer: Short = ctrl?.connectState ?: -1
                NiuLog.debug(logTag, "doOtaCheckUpdate mtu=" + mtu + " mtuVer=" + mtuVer.toInt())
                // A non-negative mtuVer together with an MTU other than 23 means an MTU is already
                // in effect, so nothing is sent.
                if (mtuVer >= 0 && mtu != 23) {
                    return
                }

                // Needs a controller that is ready to connect. Otherwise neither a cached nor a
                // requested MTU can be applied.
                if (ctrl == null || !ctrl.isConnectReady) {
                    return
                }
                val connectMac: String = CarBleController.getInstance().currentMac
                val mtuInfo = AppSettings.getBleMtuInfo(connectMac)
                // Reads two entries: index 0 is the MTU and index 1 its version.
                val cacheMtu = mtuInfo[0]
                val cacheMtuVer = mtuInfo[1].toShort()
                NiuLog.debug(logTag, "doOtaCheckUpdate cacheMtu=" + cacheMtu + "  cacheMtuVer=" + cacheMtuVer.toInt())
                //先做mtu判定，有缓存mtu的话就缓存取缓存的值，没有则走ble请求
                if (cacheMtuVer >= 0 && BleProtocol.isValidMtu(cacheMtu)) {
                    val finalMtuVer = cacheMtuVer

                    // Records the cached version before sending so the activity holds the value
                    // being applied.
                    mtuVersion = finalMtuVer
                    // The result is only logged. A failed set is not retried here.
                    ctrl.sendTimed(cacheMtu, finalMtuVer, { mtuSetStatus ->
                        NiuLog.error(logTag, "doOtaCheckUpdate 1customMtu mtuSetStatus=$mtuSetStatus")
                    })
                } else {
                    // With no usable cache, device info is requested over BLE, and MtuCallback
                    // carries on with this controller.
                    BleDeviceCommands.requestDeviceInfo(connectMac, BleDeviceCommands.getDeviceTypeCode("DB", bleKeyInfoLoaded), MtuCallback(this@FotaUpdateActivity, ctrl))
                }
            }
        })
    }

}
