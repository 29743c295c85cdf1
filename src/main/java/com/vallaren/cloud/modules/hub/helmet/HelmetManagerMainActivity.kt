/*
 * Shows and manages the helmet hub device of one vehicle, identified by the sn extra. initView
 * loads the car and the helmet device from CarManager and finishes the page if either the sn or
 * the device is missing. initData then reads firmware versions over the helmet's own BLE link and
 * starts a connection to it. On every resume the broadcast switch is read over the vehicle's BLE
 * link when that is connected, otherwise from the cloud settings API with a local cache as
 * fallback. A cloud-only toggle is confirmed by polling through the activity handler once a second
 * until the server agrees or a 15 second timeout reverts the switch.
 */
package com.vallaren.cloud.modules.hub.helmet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.databinding.HelmetManagerMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.modules.hub.ota.ExtOtaDevice
import com.vallaren.cloud.modules.hubrcu.bean.RcuSettingsBean
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import event.CarManageEvent
import app.ble.device.BleDeviceManager
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.ble.field2.BleFieldCatalog
import api.ApiResult
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 头盔设置页面
 */
class HelmetManagerMainActivity : BaseBlePermissionActivity(),
    View.OnClickListener, BluetoothStateListener, ConnectStateListener {

    companion object {
        private val TAG = HelmetManagerMainActivity::class.java.simpleName
        /**
         * Request code passed to startOtaActivity and matched again in onActivityResult to refresh
         * the update badge.
         */
        private const val REQUEST_OTA_UPGRADE = 0x01

        /**
         * 启动头盔设置页面
         */
        fun start(context: Context, sn: String) {
            // The sn extra is the page's only input; initView reads it back under the same "sn"
            // key and finishes when it is absent or empty.
            val intent = Intent(context, HelmetManagerMainActivity::class.java)
            intent.putExtra("sn", sn)
            IntentUtils.prepareStart(context, intent)
            context.startActivity(intent)
        }

        /**
         * Built at most once through unbindDialogLazy; the red right button calls unbindHelmet via
         * UnbindDialogListener, and the left button's listener does nothing.
         */
        private fun createUnbindDialog(activity: HelmetManagerMainActivity): TwoButtonMsgDialog {
            val dialog = TwoButtonMsgDialog(activity)
            dialog.setTitle(R.string.E_102_C_38)
            dialog.setMessageText(R.string.Text_2965_L)
            dialog.setLeftText(R.string.BT_02)
            dialog.setRightText(R.string.BT_01)
            dialog.setRightTextColor(ColorUtils.getColor(R.color.niu_red))
            dialog.setDarkMode(ThemeManager.getInstance().isDark())
            dialog.messageView.setTextColor(CommonUtils.getColor(activity, R.color.main_grey_txt_color))
            dialog.setOnButtonClickListener(UnbindDialogListener(activity))
            return dialog
        }

        /**
         * Runs 15 seconds after a cloud write was accepted if confirmBroadcastStatus never saw the
         * target state: removing what=0 messages stops the polling chain, and the switch is
         * flipped back to the opposite of the target.
         */
        private fun onBroadcastTimeout(activity: HelmetManagerMainActivity, isTargetStatusBroadcastOpened: Boolean) {
            activity.handler.removeMessages(0)
            activity.dismissLoading()
            ToastUtils.showErrorRes(R.string.PN_110)
            activity.setBroadcastSwitch(!isTargetStatusBroadcastOpened)
        }
    }

    private lateinit var binding: HelmetManagerMainActivityBinding
    private var isDarkTheme = false
    /**
     * May stay null when the car is not in the local cache; it is read for the bus-protocol
     * choice, the displayed car name and the unbind event.
     */
    private var carBean: CarManageBean? = null
    /**
     * The helmet device is looked up by type "HUB_HM", not by sn; after initView succeeds it is
     * non-null, and its mac identifies the helmet link that the connect callbacks filter on.
     */
    private var deviceInfo: ExtDeviceInfo? = null
    private var sn = ""
    /**
     * Lazy, so the dialog is only created on the first unbind tap and then reused for later taps.
     */
    private val unbindDialogLazy = lazy { createUnbindDialog(this) }
    /**
     * Holds the latest timeout runnable so a successful confirmation or onDestroy can cancel it;
     * each waitBroadcastResult call replaces it.
     */
    private var broadcastTimeoutTask: Runnable? = null

    override fun createContentView(): View {
        applyWindowStyle()
        binding = HelmetManagerMainActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setEventListener() {
        binding.ivBackIcon.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.helmetBleBtn.setOnClickListener(this)
        binding.autoConnectCarBtn.setOnClickListener(this)
        binding.helmetUnbindBtn.setOnClickListener(this)
        // Subscribes to Bluetooth adapter changes and to connection events; removeEventListener
        // undoes both registrations.
        BleDeviceManager.getInstance().addBluetoothListener(this)
        BleConnectManager.addListener(this)
    }

    override fun removeEventListener() {
        binding.ivBackIcon.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.helmetBleBtn.setOnClickListener(null)
        binding.helmetUnbindBtn.setOnClickListener(null)
        BleDeviceManager.getInstance().removeBluetoothListener(this)
        BleConnectManager.removeListener(this)
        binding.autoConnectCarBtn.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on each resume keeps the switch in step with changes made while the page was
        // hidden, for example during an OTA screen.
        readBroadcastStatus()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        fetchHubInfo()
        // False means no Bluetooth prompt: it connects only if Bluetooth is already ready.
        // fetchHubInfo above returns early unless the helmet is already connected, so on a fresh
        // connection it runs again from onConnectStateChanged.
        connectBle(false)
    }

    private fun fetchHubInfo() {
        // Needs both a helmet mac and a live helmet link; otherwise nothing is read.
        val mac = deviceInfo?.mac
        if (TextUtils.isEmpty(mac)) {
            return
        }
        if (!BleConnectManager.isConnected(mac!!)) {
            return
        }
        // The callback receives a map of version keys read from the helmet; it is dropped if the
        // page is no longer alive, and an empty map skips both the update check and the config
        // sync.
        HubDeviceHelper.readVersions({ map, error ->
            if (!NetworkUtils.isContextAlive(this@HelmetManagerMainActivity)) {
                //页面没有展示不处理回调
                return@readVersions
            }
            checkFirmwareUpdate(sn, map)
            if (map.isNotEmpty()) {
                // Copying into a LinkedHashMap keeps the read order and widens the values to Any
                // as syncHubDeviceConfig expects.
                val configMap: MutableMap<String, Any> = LinkedHashMap()
                configMap.putAll(map)
                val deviceId = deviceInfo?.deviceId ?: ""
                updateHelmetSettings(sn, deviceId, configMap)
            }
        }, "HUB_HM", mac, false)
    }

    /**
     * 检查服务器固件是否有更新
     */
    private fun checkFirmwareUpdate(sn: String, info: Map<String, String>) {
        // Builds up to two entries from the version map: for {"ble_ver":"1.2","s_ver":""} only a
        // "HUB_HM_BT" entry is sent, while h_ver is attached only to the "HUB_HM" entry when s_ver
        // is present.
        if (info.isEmpty()) {
            return
        }
        val bluetoothVersion = info["ble_ver"] ?: ""
        val systemVersion = info["s_ver"] ?: ""
        val upgradeList: MutableList<OtaDeviceType> = ArrayList(2)
        if (bluetoothVersion.isNotEmpty()) {
            upgradeList.add(OtaDeviceType("HUB_HM_BT", bluetoothVersion, ""))
        }
        if (systemVersion.isNotEmpty()) {
            val hardwareVersion = info["h_ver"] ?: ""
            upgradeList.add(OtaDeviceType("HUB_HM", systemVersion, hardwareVersion))
        }
        CarManageApi.checkHasOtaUpgrade(sn, upgradeList, "2", object : ResponseCallback<OtaCheckHasNew>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showError(message)
            }

            override fun onResult(result: ApiResult<OtaCheckHasNew?>) {
                if (isFinishing) {
                    return
                }
                val otaCheckHasNew = result.data
                if (otaCheckHasNew != null) {
                    val hasNewList = otaCheckHasNew.hasNewList
                    if (hasNewList != null) {
                        // Either helmet type in the list shows the red dot, a list with neither
                        // clears it, and a null list or null data leaves the badge unchanged.
                        val needUpdate = hasNewList.contains("HUB_HM") || hasNewList.contains("HUB_HM_BT")
                        showUpdateBadge(needUpdate)
                    }
                }
            }
        })
    }

    private fun refreshDeviceInfo() {
        // Fills the name, id and image from the helmet device, and the owning car name only when
        // the car bean is known.
        deviceInfo?.let {
            binding.deviceNameBtn.setRightText(it.skuName)
            binding.deviceIdBtn.setRightText(it.deviceId)
            loadDeviceImage(it.indexImgUrl)
        }
        carBean?.let {
            binding.deviceBelongCarBtn.setRightText(it.deviceVisibleName)
        }
    }

    /**
     * Only changes the checked state; callbacks, cloud errors and the timeout call it to show the
     * confirmed state or to revert.
     */
    fun setBroadcastSwitch(enable: Boolean) {
        binding.autoConnectCarBtn.isChecked = enable
    }

    private fun showUpdateBadge(needUpdate: Boolean) {
        // The red dot is a drawable at the right side of the OTA row's text; passing null removes
        // it.
        val drawableRight = if (needUpdate) CommonUtils.getDrawable(application, R.drawable.round_red) else null
        binding.otaUpgradeBtn.rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
    }

    private fun initBleStateView() {
        val mac = deviceInfo?.mac ?: ""
        binding.helmetBleBtn.setMac(mac)
        binding.helmetBleBtn.refreshBleState()
    }

    private fun scheduleBroadcastCheck(isTargetStatusBroadcastOpened: Boolean) {
        // Encodes the target in arg1 as 1 for open and 0 for closed, so after one second
        // handleMessage calls confirmBroadcastStatus with arg1 == 1.
        val msg = Message()
        msg.what = 0
        msg.arg1 = if (isTargetStatusBroadcastOpened) 1 else 0
        handler.sendMessageDelayed(msg, 1000L)
    }

    private fun loadDeviceImage(url: String) {
        // An empty url clears the image with resource 0; otherwise the url is requested at the
        // image view's layout height.
        if (TextUtils.isEmpty(url)) {
            binding.deviceImg.setImageResource(0)
            return
        }
        ImageLoader.getInstance().load(this, ImageMediaUtils.limitImageHeight(url, binding.deviceImg.layoutParams.height), binding.deviceImg)
    }

    /**
     * 切换广播开关
     */
    private fun toggleBroadcast(isOpen: Boolean) {
        // With the vehicle connected the BLE write is tried first with cloud fallback enabled;
        // otherwise the cloud write with secondary false makes the server send the command and
        // starts polling for the result.
        if (isBleConnected()) {
            writeBroadcastStatusByBle(isOpen, true)
        } else {
            writeBroadcastStatusByCloud(isOpen, false)
        }
    }

    private fun writeBroadcastStatusByBle(isTargetStatusBroadcastOpened: Boolean, secondary: Boolean) {
        NiuLog.info(TAG, "setHelmetBroadcastStatusByBle")
        // Bus-protocol cars use the registry field "ble_cmd" and others use "ecu_bt_cmd"; in both,
        // opening sends 53 and closing sends 54, as an Int turned into a string or as a string
        // literal.
        val useScooterBus = CarLinkSettingUtil.isBusProtocolSupported(carBean)
        val field = if (useScooterBus) {
            val value = if (isTargetStatusBroadcastOpened) 53 else 54
            BleFieldRegistry.requireByNameWithDefault("ble_cmd", value.toString())
        } else {
            val value = if (isTargetStatusBroadcastOpened) "53" else "54"
            BleField.getFieldOrDefault("ecu_bt_cmd", value)
        }
        // The operation name is "write." plus the field name, and the secondary flag becomes the
        // callback's fallbackToCloud.
        BleDeviceCommands.writeSingleField(
            "write." + field.name,
            field,
            BroadcastWriteCallback(secondary, this, isTargetStatusBroadcastOpened)
        )
    }

    private fun writeBroadcastStatusByCloud(isTargetStatusBroadcastOpened: Boolean, secondary: Boolean) {
        showLoadingDialog()
        val deviceId = deviceInfo?.deviceId ?: ""
        val values = HashMap<String, Any>()
        // Secondary true means BLE already applied the change, so "0" only records it and the
        // loading dialog closes; false sends "1" and waitBroadcastResult then polls until the
        // device state matches.
        values["db_cmd_type"] = if (secondary) "0" else "1"
        values["bt_bc_status"] = if (!isTargetStatusBroadcastOpened) "0" else "1"
        CarManageApi.setRcuSettings(sn, deviceId, values, object : ResponseCallback<String>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(message)
                // On a failed cloud write the switch returns to its previous state, the opposite
                // of the target.
                setBroadcastSwitch(!isTargetStatusBroadcastOpened)
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) {
                    return
                }
                if (secondary) {
                    dismissLoading()
                } else {
                    waitBroadcastResult(isTargetStatusBroadcastOpened)
                }
            }
        })
    }

    /**
     * 确认服务器广播状态是否为目标状态
     * @param isTargetOpened 目标状态（true:打开广播，false:关闭广播）
     */
    private fun confirmBroadcastStatus(isTargetOpened: Boolean) {
        // Each poll fetches the cloud settings: a match cancels the timeout, closes loading and
        // caches the state; a mismatch schedules another check one second later.
        NiuLog.verbose(TAG, "confirmHelmetBleBroadcastStatus: targetStatus $isTargetOpened")
        val deviceId = deviceInfo?.deviceId ?: ""
        CarManageApi.getRcuSettings(sn, deviceId, object : ResponseCallback<RcuSettingsBean>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showError(message)
                setBroadcastSwitch(!isTargetOpened)
            }

            override fun onResult(result: ApiResult<RcuSettingsBean?>) {
                if (isFinishing) {
                    return
                }
                val data = result.data
                if (data == null) {
                    // Null data goes through onError, so it toasts and reverts; nothing is
                    // rescheduled on errors, but the pending timeout is left in place.
                    onError(getString(R.string.PN_110), 0)
                    return
                }
                // Only the string "1" counts as open; any other value, including null, is read as
                // closed.
                val actualOpened = "1" == data.btBcStatus
                if (isTargetOpened == actualOpened) {
                    //已确认，取消超时处理
                    broadcastTimeoutTask?.let { handler.removeCallbacks(it) }
                    dismissLoading()
                    saveBroadcastStatus(actualOpened)
                    return
                }
                scheduleBroadcastCheck(isTargetOpened)
            }
        })
    }

    /**
     * 更新本地缓存的广播状态
     */
    fun saveBroadcastStatus(isOpened: Boolean) {
        // Caches a settings bean holding only the deviceId and the status as "1" or "0" under the
        // sn.
        val settings = RcuSettingsBean()
        settings.deviceId = deviceInfo?.deviceId
        settings.btBcStatus = if (isOpened) "1" else "0"
        CarLinkSettingUtil.updateCarSettingInfo(sn, settings)
    }

    /**
     * 连接头盔蓝牙，autoConnect为true时检查蓝牙条件，为false时蓝牙没有就绪不会进行操作
     */
    private fun connectBle(autoConnect: Boolean) {
        val info = deviceInfo
        if (info == null) {
            // A null helmet device gets the message built for a null connection target instead of
            // a connection attempt.
            ToastUtils.showError(BleDeviceCommands.buildConnectMessage(this, null))
            return
        }
        val readyToConnect = if (autoConnect) checkBleCondition() else BleDeviceCommands.isBluetoothReady(this)
        if (!readyToConnect) {
            return
        }
        val connectManager = BleConnectManager
        // A connect is only issued when the helmet is not already connected, so repeated taps do
        // not restart a live link.
        if (!connectManager.isConnected(info.mac)) {
            connectManager.connect(connectManager.toBleConnectInfo(info))
        }
    }

    private fun unbindHelmet() {
        // Both the sn and the helmet deviceId must be present; otherwise the tap on the dialog
        // does nothing.
        if (TextUtils.isEmpty(sn)) {
            return
        }
        val info = deviceInfo
        if (info == null || TextUtils.isEmpty(info.deviceId)) {
            return
        }
        showLoadingDialog()
        CarManageApi.unbindHubDevice(sn, info.deviceId, object : ResponseCallback<String>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showSuccessRes(R.string.A_142_L)
                // notifyCarUnbound runs before finish so its BLE writes and the list event are
                // sent while the activity still exists.
                notifyCarUnbound()
                finish()
            }
        })
    }

    private fun readBroadcastStatus() {
        // isBleConnected checks the vehicle link by sn, not the helmet link, because the broadcast
        // status is read from the vehicle side.
        if (isBleConnected()) {
            readBroadcastStatusByBle()
        } else {
            readBroadcastStatusByCloud()
        }
    }

    /**
     * 通过蓝牙读取头盔广播状态，没有获取到车辆蓝牙地址时改走服务器
     */
    private fun readBroadcastStatusByBle() {
        NiuLog.info(TAG, "getHelmetBroadcastStatusByBle")
        if (deviceInfo == null) {
            return
        }
        // Without a current vehicle mac the BLE read cannot be addressed, so the cloud read is
        // used instead.
        val mac: String = BleManager2.getInstance().currentMac
        if (mac.isNullOrEmpty()) {
            readBroadcastStatusByCloud()
            return
        }
        // The field read depends on bus-protocol support, and the callback gets the same flag so
        // it parses the matching JSON key.
        val useScooterBus = CarLinkSettingUtil.isBusProtocolSupported(carBean)
        val field = if (useScooterBus) {
            BleFieldRegistry.requireByName("ble_status")
        } else {
            BleField.getField("ecu_bt_status")
        }
        val cb = BroadcastStatusReadCallback(useScooterBus, this)
        BleDeviceCommands.readSingleField("read.ble_status", field, cb, mac = mac)
    }

    private fun readBroadcastStatusByCloud() {
        val deviceId = deviceInfo?.deviceId ?: ""
        showLoadingDialog()
        CarManageApi.getRcuSettings(sn, deviceId, object : ResponseCallback<RcuSettingsBean>() {
            override fun onError(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                // On failure the last cached settings decide the switch, and the error is only
                // toasted when no cache exists.
                dismissLoading()
                //获取服务器数据失败，则使用本地缓存中的数据
                val radarSettingInfo = CarLinkSettingUtil.getRadarSettingInfo(sn, deviceId)
                if (radarSettingInfo != null) {
                    setBroadcastSwitch(radarSettingInfo.btBcStatus == "1")
                    return
                }
                ToastUtils.showError(message)
            }

            override fun onResult(result: ApiResult<RcuSettingsBean?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.data
                if (data == null) {
                    // Null data is routed through onError, so the cached value is also used in
                    // this case.
                    onError(getString(R.string.N_247_L), 0)
                    return
                }
                // The deviceId is then stamped onto the bean before the whole bean is cached,
                // which is what the error branch reads back next time.
                setBroadcastSwitch(data.btBcStatus == "1")
                //缓存广播的deviceId
                if (result.data != null) {
                    result.data!!.deviceId = deviceId
                }
                if (result.data != null) { //缓存远程设置
                    CarLinkSettingUtil.saveCarSettingInfo(sn, result.data!!)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // A click without a view is ignored, and so is a tap that follows the previous one too
        // quickly: CommonUtils.isTablet() is the app's fast-click check (FastClickUtil.isFastClick).
        if (CommonUtils.isTablet() || v == null) {
            return
        }
        when (v.id) {
            R.id.ivBackIcon -> finish()
            R.id.otaUpgradeBtn -> startOtaUpgrade()
            R.id.helmetBleBtn -> connectBle(true)
            R.id.helmetUnbindBtn -> getUnbindDialog().show()
            // Passes the switch's current checked state as the target broadcast state.
            R.id.autoConnectCarBtn -> toggleBroadcast(binding.autoConnectCarBtn.isChecked)
            else -> {}
        }
    }

    private fun getUnbindDialog(): TwoButtonDialog {
        // Returned as the TwoButtonDialog supertype, which is all that show() needs.
        return unbindDialogLazy.value
    }

    private fun startOtaUpgrade() {
        // OTA requires the helmet's own BLE link; the result comes back through onActivityResult.
        if (!isHubMacValid()) {
            ToastUtils.showError(getString(R.string.Text_1301_L))
            return
        }
        IntentUtils.startOtaActivity(this, ExtOtaDevice.fromExtDeviceInfo(deviceInfo), REQUEST_OTA_UPGRADE)
    }

    override fun onBluetoothStateChanged() {
        val isOpen = BleSdkUtils.isBlueEnable()
        NiuLog.info(TAG, "onBluetoothStateChanged $isOpen")
        binding.helmetBleBtn.refreshBleState()
        // Turning Bluetooth on triggers a connect attempt with the condition check, and every
        // adapter change refreshes the helmet BLE row.
        if (isOpen) {
            connectBle(true)
        }
    }

    override fun applyDarkMode() {
        // initView passes this flag to setStatusBarDarkMode, so the status bar only turns dark if
        // this runs before initView.
        isDarkTheme = true
        val backgrondColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.i_white)
        //根布局
        binding.rootLinearLayout.setBackgroundColor(backgrondColor)
        //title
        binding.centerTitle.setTextColor(textColor)
        //自动连接车辆label
        binding.autoConnectCarTv.setTextColor(textColor)
        //自动连接车辆下划线
        binding.autoConnectCarBottomLine.setBackgroundColor(backgrondColor)
        //头盔信息
        binding.helmetDeviceInfoLL.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        //解绑按钮
        binding.helmetUnbindBtn.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        //头盔名称
        binding.deviceNameBtn.setLightMode(false)
        // The device rows switch to their dark styling through setLightMode(false).
        binding.deviceIdBtn.setLightMode(false)
        binding.deviceBelongCarBtn.setLightMode(false)
        binding.otaUpgradeBtn.setLightMode(false)
    }

    override fun initView() {
        super.initView()
        setStatusBarDarkMode(isDarkTheme)
        //sn信息
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showError(getString(R.string.B44_Text_01))
            finish()
            return
        }
        //获取车辆数据
        carBean = CarManageApi.getInstance().getCarBySn(sn)
        //获取设备数据
        deviceInfo = CarManageApi.getInstance().getExtDeviceByType("HUB_HM")
        // Without a helmet device there is nothing to show or connect, so the page closes after
        // the error toast.
        if (deviceInfo == null) {
            ToastUtils.showError(getString(R.string.Text_2993_L))
            finish()
            return
        }
        //属于车辆名称
        binding.deviceBelongCarBtn.rightTextView.maxLines = 1
        //头盔名称
        binding.deviceNameBtn.rightTextView.maxLines = 1
        //ble设备状态
        initBleStateView()
        //设备信息回显
        refreshDeviceInfo()
    }

    override fun onConnectStateChanged(mac: String, state: Short, lastErrorCode: Short, stateInfo: ConnectStateListener.ConnectStateInfo) {
        //当前头盔设备
        val extDeviceByType = deviceInfo
        // Callbacks for other devices are ignored; only the helmet's mac updates this page.
        if (mac != extDeviceByType?.mac) {
            //非当前需要关注的设备
            NiuLog.warn(TAG, "onConnectStateChanged 其他设备")
            return
        }
        binding.helmetBleBtn.showBleState(state)
        // Only state 8 triggers writing the vehicle mac into the helmet and reading its versions;
        // every state is still shown on the BLE row.
        if (state.toInt() == 8) {
            //发送车辆蓝牙地址到头盔
            postCarMacToHelmet()
            //获取头盔数据
            fetchHubInfo()
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The only message handled here is what=0, posted by scheduleBroadcastCheck.
        if (msg.what == 0) { //检查服务器上广播的设置状态
            confirmBroadcastStatus(msg.arg1 == 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any pending broadcast status checks and the timeout once the page is destroyed.
        handler?.removeMessages(0)
        // Also cancels the 15 second timeout so it cannot touch views after the page is destroyed.
        broadcastTimeoutTask?.let { handler?.removeCallbacks(it) }
    }

    override fun onConnectErrorStateCallback(mac: String, errorCode: Short, niuBleException: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?) {
        //当前头盔设备
        val extDeviceByType = deviceInfo
        if (mac != extDeviceByType?.mac) {
            //非当前需要关注的设备
            NiuLog.warn(TAG, "onConnectErrorStateCallback 其他设备")
            return
        }
        // The row shows the error code, a link-state dialog of type "3" explains it, and
        // BleConnectManager handles the failure itself.
        binding.helmetBleBtn.showNotConnected(errorCode)
        //错误弹窗
        val errorMessage = BleDeviceCommands.buildErrorMessage(this, errorCode, niuBleException)
        CarLinkStateDialog(this, "3", errorMessage).show()
        //交给连接管理处理连接失败
        if (extDeviceByType != null) {
            BleConnectManager.handleConnectFailure(extDeviceByType, errorCode, niuBleException, errorInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful returns are handled; a missing data intent counts as needUpdate false
        // and clears the badge.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (requestCode == REQUEST_OTA_UPGRADE) {
            val needUpdate = data?.getBooleanExtra("needUpdate", false) ?: false
            showUpdateBadge(needUpdate)
        }
    }

    /**
     * 车辆蓝牙是否已连接
     */
    private fun isBleConnected(): Boolean {
        // Checks the vehicle's BLE link by sn; with an empty sn it is treated as not connected.
        if (TextUtils.isEmpty(sn)) {
            return false
        }
        return BleManager2.getInstance().isConnectedTo(sn)
    }

    /**
     * 将当前连接车辆的蓝牙地址发送到头盔
     */
    private fun postCarMacToHelmet() {
        // Colons are removed before sending, so "AA:BB:CC:DD:EE:FF" is written as "AABBCCDDEEFF";
        // without a current vehicle mac nothing is sent.
        NiuLog.verbose(TAG, "postCarMacToHelmet")
        //获取mac地址
        val mac: String = BleManager2.getInstance().currentMac
        if (TextUtils.isEmpty(mac)) {
            return
        }
        postMacToHelmet(mac.replace(":", ""))
    }

    /**
     * 将车辆信息发送到头盔
     */
    private fun postMacToHelmet(carMac: String?) {
        // An empty string clears the stored car mac, which notifyCarUnbound uses. The write goes
        // to the helmet mac with the manager's secondary retry count, and only when the helmet is
        // connected; results are reported only when a log printer is set.
        NiuLog.debugOnline(TAG, "postMacToHelmet $carMac")
        val info = deviceInfo ?: return
        val hubMac = info.mac
        if (TextUtils.isEmpty(hubMac)) {
            return
        }
        val connectManager = BleConnectManager
        if (!connectManager.isConnected(hubMac)) {
            return
        }
        val bleField = BleFieldCatalog.getFieldWithValue("hub_hm_car_mac", carMac)
        val retry = connectManager.getSecondaryRetryCount()
        BleDeviceCommands.sendSingleFieldAsync("write.hub_hm_car_mac", bleField, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    val message = BleDeviceCommands.buildExceptionMessage(this@HelmetManagerMainActivity, e)
                    ToastUtils.showError(message)
                }
            }

            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "postCarMacToHelmet success $response")
                }
            }
        }, retry, hubMac)
    }

    /**
     * 是否有效链接蓝牙
     */
    private fun isHubMacValid(): Boolean {
        // Checks the helmet's own link, unlike isBleConnected, which checks the vehicle.
        val connectManager = BleConnectManager
        return connectManager.isConnected(deviceInfo?.mac ?: "")
    }

    /**
     * 发送蓝牙设置信息到服务器 成功后没有任何操作
     */
    private fun updateHelmetSettings(sn: String, deviceId: String, info: Map<String, Any>) {
        // The null callback means the sync result, success or failure, is not observed.
        CarManageApi.syncHubDeviceConfig(sn, deviceId, info, null)
    }

    /**
     * 开启监听服务器结果的延时监听
     */
    private fun waitBroadcastResult(isTargetStatusBroadcastOpened: Boolean) {
        // The handler is created if needed, then the first check runs after one second and the
        // timeout after 15 seconds, so about fourteen polls fit before the switch is reverted.
        if (handler == null) {
            getMessageHandler()
        }
        val timeoutTask = Runnable {
            onBroadcastTimeout(this@HelmetManagerMainActivity, isTargetStatusBroadcastOpened)
        }
        broadcastTimeoutTask = timeoutTask
        handler.postDelayed(timeoutTask, 15000L)
        scheduleBroadcastCheck(isTargetStatusBroadcastOpened)
    }

    /**
     * 解绑后关闭广播、清除头盔中的车辆地址并通知车辆列表
     */
    private fun notifyCarUnbound() {
        // The event code 108 with the car bean lets the car list remove the device. Broadcasting
        // is closed over BLE without cloud fallback, and only when the vehicle is connected.
        var carData = carBean
        //本地没有车辆数据时构造只含sn的对象
        if (carData == null) {
            carData = CarManageBean()
            carData.sn = sn
        }
        val isBleConnected = isBleConnected()
        if (isBleConnected) {
            //蓝牙连接时通过蓝牙关闭广播
            writeBroadcastStatusByBle(false, false)
        }
        //清空车辆在头盔的绑定车辆数据
        postMacToHelmet("")
        //通知车辆列表删除
        EventBus.getDefault().post(CarManageEvent(108, carData))
    }

    /**
     * 蓝牙读取广播状态的回调
     */
    internal class BroadcastStatusReadCallback(
        private val isBle: Boolean,
        private val activity: HelmetManagerMainActivity
    ) : CommandRequest.ResultCallback {
        /**
         * A failed BLE read always falls back to the cloud read, which shows a loading dialog.
         */
        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                val message = BleDeviceCommands.buildExceptionMessage(activity, e)
                NiuLog.warn(TAG, "onCmdDataExecuteFail $message")
            }
            activity.readBroadcastStatusByCloud()
        }

        override fun onSuccess(response: String) {
            val json = JsonParser2.parseJsonObject(response)
            // Unparseable responses leave the switch unchanged and do not fall back to the cloud.
            if (json == null) {
                return
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, "getHelmetBroadcastStateByBle response $json")
            }
            //广播开关位于第26位
            val isBroadcastOpened = if (isBle) {
                // 67108864 is 1 shl 26, so a status of 0x04000001 reads as open and 0x00000001 as
                // closed.
                NumberUtils.hasLongFlag(json.getLongValue("ble_status"), 67108864)
            } else {
                NumberUtils.hasLongFlag(json.getLongValue("ecu_bt_status"), 67108864)
            }
            activity.setBroadcastSwitch(isBroadcastOpened)
        }
    }

    /**
     * 蓝牙写入广播状态的回调
     */
    internal class BroadcastWriteCallback(
        private val fallbackToCloud: Boolean,
        private val activity: HelmetManagerMainActivity,
        private val isTargetStatusBroadcastOpened: Boolean
    ) : CommandRequest.ResultCallback {

        /**
         * When fallbackToCloud is false, as on unbind, a failed write is only logged.
         */
        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                val message = BleDeviceCommands.buildExceptionMessage(activity, e)
                NiuLog.warn(TAG, message)
            }
            //蓝牙写入失败走远程
            if (fallbackToCloud) {
                activity.writeBroadcastStatusByCloud(isTargetStatusBroadcastOpened, false)
            }
        }

        /**
         * On success with fallback the cloud is told to record the change (secondary true, if the
         * activity is alive), and in every success case the local cache takes the target state.
         */
        override fun onSuccess(response: String) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "setHelmetBroadcastStateByBle response=$response")
            }
            //Activity存活
            if (fallbackToCloud && NetworkUtils.isContextAlive(activity)) {
                //可以调用云服务
                activity.writeBroadcastStatusByCloud(isTargetStatusBroadcastOpened, true)
            }
            //更新本地缓存的广播状态
            activity.saveBroadcastStatus(isTargetStatusBroadcastOpened)
        }
    }

    /**
     * 解绑弹窗点击监听
     */
    internal class UnbindDialogListener(
        private val activity: HelmetManagerMainActivity
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(v: View) {}
        override fun onRightClick(v: View) {
            // Unbinding happens only from the right button; the dialog has no other action.
            activity.unbindHelmet()
        }
    }
}
