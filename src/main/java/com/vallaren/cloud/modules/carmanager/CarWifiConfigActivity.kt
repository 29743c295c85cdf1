/*
 * Runs a car Wi-Fi setup screen with three panels: a mode select panel, an edit panel and an info
 * panel. configState tracks the current panel and slideViews animates each change. A config
 * submitted from the edit panel becomes pendingWifiConfig and is checked against BLE state and the
 * view model, then sent through CarWifiIpManager. The callbacks from CarWifiIpManager then show
 * the result dialog or save the config. The saved config lives as JSON in LicenceStore and in
 * savedWifiConfig, and it decides what the select panel shows and which panel the edit row opens.
 * A Handler loop refreshes the nearby Wi-Fi list every second until a 30 second timeout or a stop
 * call ends it.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.vallaren.blesdk.ble.BleConnector
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.StatusCache
import com.vallaren.cloud.carwifi.helper.CarWifiDataHelper
import com.vallaren.cloud.carwifi.helper.WifiApHelper
import com.vallaren.cloud.carwifi.ip.CarWifiIpCallback
import com.vallaren.cloud.carwifi.ip.CarWifiIpManager
import com.vallaren.cloud.carwifi.util.WifiScanUtil
import com.vallaren.cloud.common.SimpleCallback
import com.vallaren.cloud.databinding.CarWifiConfigActivityBinding
import com.vallaren.cloud.databinding.CarWifiConfigEditBinding
import com.vallaren.cloud.databinding.CarWifiConfigInfoBinding
import com.vallaren.cloud.databinding.CarWifiConfigItemBinding
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.carmanager.model.CarWifiConfigViewModel
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigEditLayout
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigInfoLayout
import com.vallaren.cloud.statistic.Statistics
import com.vallaren.cloud.store.AppConfigStore
import com.vallaren.cloud.store.CurrentCarStore
import com.vallaren.cloud.store.LicenceStore
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.NavigationUtils
import com.vallaren.cloud.utils.ScanAnimator
import com.vallaren.cloud.utils.SpanUtils
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.PermissionUtils
import car.result.CallResult
import org.greenrobot.eventbus.EventBus
import com.vallaren.cloud.product.CarProductHelper
import app.shape.ShapeDrawableFactory
import config.ThemeManager
import toast.ToastUtils

/**
 * Handles CarWifiIpManager events through the CarWifiIpCallback overrides below, once initListener
 * registers it.
 */
class CarWifiConfigActivity : BaseCarSettingsActivity<CarWifiConfigActivityBinding,CarWifiConfigViewModel>() , View.OnClickListener,CarWifiIpCallback {

    companion object {

        private const val TAG = "CarWifiConfigActivity"
        /**
         * Panel states held in configState; STATE_SELECT is the starting state, and every save or
         * reset returns to it.
         */
        private const val STATE_SELECT = 1
        private const val STATE_EDIT = 2
        private const val STATE_INFO = 3

        /**
         * Dialog variants; each show*Dialog method picks its title, message and button texts by
         * this type.
         */
        private const val DIALOG_TYPE_CONFIRM = 1
        private const val DIALOG_TYPE_WARNING = 2

        /**
         * Handler message codes: the refresh message re-posts itself each second, and the timeout
         * message ends that loop.
         */
        private const val MSG_REFRESH_SCAN_LIST = 1001
        private const val MSG_SCAN_TIMEOUT = 1002

        /**
         * Opens the screen for the car with the given sn; initData falls back to the selected car
         * when sn is empty.
         */
        fun start(context: Context,sn:String,able: Boolean = false) {
            val intent = Intent(context, CarWifiConfigActivity::class.java)
            intent.putExtra("sn",sn)
            intent.putExtra("data",able)
            context.startActivity(intent)
        }
    }
    private val darkMode = ThemeManager.getInstance().isDarkMode()
    /**
     * Set by onBackPressed and cleared by switchConfigState only after a slide actually runs, so
     * that slide goes in the backward direction.
     */
    private var backPressed: Boolean = false
    /**
     * Config last saved to LicenceStore; null or not isEffective means no network is configured.
     */
    private var savedWifiConfig: WifiConfigInfoBean? = null
    /**
     * Config submitted from the edit panel that is still awaiting a result; the connection
     * callbacks act only while it is non-null, and both a save and a reported IP success clear it.
     */
    private var pendingWifiConfig: WifiConfigInfoBean? = null
    private var carManageBean: CarManageBean? = null
    /**
     * Passed as isManual to showTypeSelectState; loaded from AppConfigStore.isCarWifiEnabled and
     * changed by taps on the two type rows.
     */
    private var autoType: Boolean = false
    /**
     * Inflated from their ViewStubs on first use, so they stay null until the info or edit state
     * is first shown.
     */
    private var infoLayout: CarWifiConfigInfoLayout? = null
    private var editLayout: CarWifiConfigEditLayout? = null
    private var oneButtonDialog: OneButtonMsgDialog? = null
    /**
     * Shared with PermissionDialogListener, which dismisses it on a right-button click.
     */
    internal var twoButtonDialog: TwoButtonMsgDialog? = null
    private var connectGuideDialog: CarLinkConnectGuideDialog? = null
    /**
     * Becomes true when the info panel is shown and false again at the select panel; edit leaves
     * it unchanged, so back from an edit opened via info returns to info.
     */
    private var canExitToInfo: Boolean = false
    private var configState: Int = STATE_SELECT
    /**
     * State before the latest switchConfigState call; together with configState it picks the two
     * views to slide.
     */
    private var previousConfigState: Int = STATE_SELECT
    /**
     * SSID tapped in the scan list and handed to the edit panel; it is cleared on reset and when
     * editing starts from the info panel.
     */
    private var selectedSsid: String = ""

    override fun createViewBinding() = CarWifiConfigActivityBinding.inflate(layoutInflater)

    override fun getViewModelClass() = CarWifiConfigViewModel::class.java

    /**
     * The guide dialog is created once and reused to show BLE connecting progress and the errors
     * forwarded by the BLE callbacks.
     */
    override fun initViews() {
        setupWindow()
        super.initViews()
        setupTitleBar()
        applyThemeColors()
        if (connectGuideDialog == null) {
            connectGuideDialog = CarLinkConnectGuideDialog(this,darkMode)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        val sn = intent.getStringExtra("sn")
        // A missing or empty sn extra falls back to the currently selected car.
        val desSn = if (TextUtils.isEmpty(sn)) CurrentCarStore.getInstance().getSelectedSn() else sn
        carManageBean = CarManager.getInstance().getCarBySn(desSn)
        val defImg = carManageBean?.indexScooterImg?:""
        val imgSize = DensityUtils.dp2px(this,192F)
        // Requests the car image resized to a 192dp square, converted to pixels by DensityUtils.
        val imgUrl = ImageUrlUtils.getResizeUrl(defImg,100,imgSize,imgSize)
        ImageLoader.getInstance().loadImage(this, imgUrl, getBinding().configMain.ivCar,R.mipmap.riding_team_car_default)
        autoType = AppConfigStore.getInstance().isCarWifiEnabled()
        // Restores the saved config from its JSON; the select panel shown next uses it to display
        // the configured network.
        savedWifiConfig = JsonUtils.fromJson(LicenceStore.getCarWifiConfig(), WifiConfigInfoBean::class.java)
        switchConfigState(STATE_SELECT)
    }

    /**
     * Besides the click listeners, registers this activity as the CarWifiIpManager callback so IP,
     * TCP and BLE events reach the overrides below.
     */
    override fun initListener() {
        super.initListener()
        getBinding().configMain.llTypeAuto.setOnClickListener(this)
        getBinding().configMain.llTypeManual.setOnClickListener(this)
        getBinding().configMain.clEdit.setOnClickListener(this)
        getBinding().configMain.tvScanTitle.setOnClickListener(this)
        getBinding().configMain.ivScan.setOnClickListener(this)

        // 注册 CarWifiIpManager 状态监听
        CarWifiIpManager.getInstance().setCallback(this)

    }

    override fun removeListener() {
        super.removeListener()

        getBinding().configMain.llTypeAuto.setOnClickListener(null)
        getBinding().configMain.llTypeManual.setOnClickListener(null)
        getBinding().configMain.clEdit.setOnClickListener(null)
        getBinding().configMain.tvScanTitle.setOnClickListener(null)
        getBinding().configMain.ivScan.setOnClickListener(null)

    }

    override fun getTitleBarText(): String {
        return getString(R.string.Text_3600_L)
    }

    override fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    override fun onRightTextClick(view: TextView?) {
        super.onRightTextClick(view)
        finish()
    }

    /**
     * Back moves through the panels. From edit it returns to info when the edit was opened from
     * info. In the select panel it closes the screen, first asking for confirmation when autoType
     * is true and no effective config is saved. Every other case falls through to
     * resetConfigState, which returns to the select panel with a backward slide.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Marks the next slide as a backward one; switchConfigState consumes the flag.
        backPressed = true
        if (configState == STATE_EDIT && canExitToInfo) {
            switchConfigState(STATE_INFO)
            return
        }

        if (configState == STATE_SELECT) {
            if (autoType) {
                if (savedWifiConfig == null || !savedWifiConfig!!.isEffective) {
                    // 没有配置好，弹框提示确认是否退出
                    showOneButtonDialog(DIALOG_TYPE_CONFIRM,OneButtonDialog.Listener{
                        // super.onBackPressed runs only when the dialog button is tapped, so the
                        // screen stays open until then.
                        super.onBackPressed()
                    })
                } else {
                    // 配置好，直接退出
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }

        // Also runs after the select-panel branch, where it switches SELECT to SELECT; that
        // redraws the panel without a slide.
        resetConfigState()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Tapping llTypeAuto sets autoType false and tapping llTypeManual sets it true; the
            // select panel is then redrawn with that value as isManual.
            R.id.llTypeAuto -> {
                autoType = false
                showTypeSelectState(false)
            }

            R.id.llTypeManual -> {
                autoType = true
                showTypeSelectState(true)
            }

            R.id.tvScanTitle, R.id.ivScan -> {
                setWifiScanning(true)
            }

            // With an effective saved config the row opens the info panel; otherwise it goes
            // straight to the edit panel.
            R.id.clEdit ->{
                val enter = if (savedWifiConfig?.isEffective ==  true){
                    STATE_INFO
                }else{
                    STATE_EDIT
                }
                switchConfigState(enter)
            }
        }
    }

    /**
     * Maps a state to its panel view; edit and info return null until inflated, and a null view
     * makes switchConfigState skip the slide.
     */
    private fun getStateView(state: Int): View? {
        return when (state) {
            STATE_SELECT -> {
                getBinding().configMain.typeSelectLayout
            }

            STATE_EDIT -> {
               editLayout
            }

            else -> {
                infoLayout

            }
        }
    }

    /**
     * Receives the config submitted from the edit panel and starts the save or connect flow.
     */
    private val editCallback: SimpleCallback<WifiConfigInfoBean> = object : SimpleCallback<WifiConfigInfoBean>() {
        override fun onResult(t: WifiConfigInfoBean) {
            onWifiConfigReceived(t)
        }

    }

    /**
     * The info panel reports a Boolean. True clears the saved config in memory and in LicenceStore
     * and returns to the select panel. False reopens the edit panel with an empty SSID beside the
     * saved config.
     */
    private val infoCallback: SimpleCallback<Any> = object : SimpleCallback<Any>() {
        override fun onResult(result: Any) {
            var needExit = result as Boolean
            if (needExit) {
                savedWifiConfig = null
                LicenceStore.setCarWifiConfig("") // 清除配置信息
                switchConfigState(STATE_SELECT)
            } else {
                // 编辑配置，直接切换到编辑页面
                selectedSsid = ""
                switchConfigState(STATE_EDIT)
            }
        }

    }

    // 重置Wifi配置状态
    private fun resetConfigState() {
        // Clearing selectedSsid first means a later edit panel does not reuse an SSID tapped
        // earlier.
        selectedSsid = ""
        switchConfigState(STATE_SELECT)
    }

    // 切换配置页面，页面变化时带滑动动画
    private fun switchConfigState(state: Int) {
        // The show* call runs before the slide, so a lazily inflated edit or info view already
        // exists when getStateView looks it up.
        previousConfigState = configState
        configState = state
        when (state) {
            STATE_SELECT -> showTypeSelectState(autoType)
            STATE_EDIT -> showEditState()
            else -> showInfoState()
        }
        if (configState == STATE_SELECT) {
            canExitToInfo = false
        } else if (configState == STATE_INFO) {
            canExitToInfo = true
        }
        if (configState != STATE_EDIT) {
            // The keyboard is hidden in every panel except edit.
            ViewUtils.hideSoftInput(this)
        }
        if (Logger.isLogEnabled()) Logger.d(TAG,"configState=$configState,$previousConfigState,$backPressed")
        // A switch to the same state shows the panel without animating it, and backPressed then
        // stays set for the next real slide.
        if (configState != previousConfigState) {
            val fromView = getStateView(previousConfigState)
            val toView = getStateView(configState)
            if (fromView != null && toView != null) {
                slideViews(fromView, toView, !backPressed)
                backPressed = false
            }
        }
    }

    private fun onWifiConfigReceived(bean: WifiConfigInfoBean) {
        // Stored first so the connection callbacks can save this config once the car reports
        // success.
        this.pendingWifiConfig = bean
        // An identical SSID and password skip BLE and verification and are saved at once, without
        // a statistics event.
        if (savedWifiConfig?.ssid == bean.ssid && savedWifiConfig?.pwd == bean.pwd) {
            // 配置相同，直接保存配置
            saveWifiConfig(bean, true)
            return
        }

        // Without a BLE connection the flow stops here behind the warning dialog, and the user
        // must submit again.
        if (showBleDisabledDialog()) {
            return
        }

        // 验证并连接Wifi设备
        verifyWifiConfig(bean)
    }

    // 验证新Wifi配置
    private fun verifyWifiConfig(bean: WifiConfigInfoBean) {
        // Asks the view model to check the car's Wi-Fi, passing the product's P2P flag and the BLE
        // state. A false result shows the warning dialog, whose right button retries through
        // ReconnectClickListener. A true result continues to connectWifiDevice.
        val type = CarProductHelper.isWifiP2pProduct(carManageBean?.productType)
        val bleEnabled = CarBleManager.getInstance().isBleEnabled()
        val callback: SimpleCallback<Any> = object : SimpleCallback<Any>() {
            override fun onResult(result: Any) {
                val verifyResult = result as Boolean
                if (!verifyResult) {
                    // 验证失败，请重试
                    val reconnectClickListener = ReconnectClickListener(this@CarWifiConfigActivity, bean)
                    showTwoButtonDialog(DIALOG_TYPE_WARNING, reconnectClickListener)
                } else {
                    // 连接设备
                    connectWifiDevice(bean)
                }
            }

        }
        getViewModel().checkCarWifi(type, bleEnabled, callback)
    }

    // 检查蓝牙是否已连接
    private fun showBleDisabledDialog(): Boolean {
        // Returns true and shows a warning when BLE is not connected. The dialog's button starts a
        // BLE connect only if checkBlePermissions passes, and then shows progress in the guide
        // dialog. The dialog still appears when a caller ignores the result, as showEditState
        // does.
        if (!CarBleManager.getInstance().isConnected()) {
            // 蓝牙未连接
            showOneButtonDialog(DIALOG_TYPE_WARNING,OneButtonDialog.Listener{
                if (checkBlePermissions()) {
                    CarBleManager.getInstance().connect()
                    val dialog = connectGuideDialog
                    dialog?.showConnecting()
                }
            })
            return true
        }
        return false
    }

    // 连接设备
    fun connectWifiDevice(bean: WifiConfigInfoBean) {
        // Disables the submit button until a result arrives; onWifiConnectSucceeded or
        // saveWifiConfig re-enables it. Cars with isSupConfNetwork false get sendHotspotInfo,
        // while true or an unknown car with a null bean use connectWifi.
        editLayout?.setButtonEnabled(false)
        editLayout?.setButtonText(getString(R.string.Text_3608_L))
        // 开始尝试连接设备
        if (carManageBean?.isSupConfNetwork==false) {
            CarWifiIpManager.getInstance().sendHotspotInfo(this, true, bean.ssid, bean.pwd)
        } else {
            CarWifiIpManager.getInstance().connectWifi(this, bean.ssid, bean.pwd)
        }
    }

    // 连接成功的时候调用
    private fun onWifiConnectSucceeded() {
        // Called from onIpGetStateChange. It restores the button and shows the confirm dialog,
        // whose left button opens system Wi-Fi settings. Clearing pendingWifiConfig means a later
        // onTcpIpChange will not save this config. The statistic is sent with success false, which
        // attaches the diagnostic parameters.
        editLayout?.setButtonEnabled(true)
        editLayout?.setButtonText(getString(R.string.Text_3615_L))
        showTwoButtonDialog(DIALOG_TYPE_CONFIRM)
        pendingWifiConfig = null
        reportWifiConfigStat(false)
    }

    /**
     * Persists the bean as JSON and returns to the select panel; that panel shows the network as
     * configured and updates the stored flag through updateWifiEffectiveFlag. isSameConfig true
     * skips the statistics event.
     */
    private fun saveWifiConfig(bean: WifiConfigInfoBean, isSameConfig: Boolean = false) {

        // 保存配置信息
        editLayout?.setButtonEnabled(true)
        editLayout?.setButtonText(getString(R.string.Text_3615_L))
        savedWifiConfig = bean
        LicenceStore.setCarWifiConfig(JsonUtils.toJson(savedWifiConfig))

        // 显示配置信息
        switchConfigState(STATE_SELECT)
        pendingWifiConfig = null

        if (!isSameConfig) {
            reportWifiConfigStat(true)
        }

    }

    // 扫描Wifi列表
    private fun setWifiScanning(scanning: Boolean) {
        // Starting requires the Wi-Fi scan permission; without it a request is made and
        // grantedPermissionSuccess restarts the scan. Starting spins ivScan, posts a 30,000 ms
        // timeout and posts the first refresh after 1,000 ms. Stopping hides ivScan and removes
        // both pending messages, which ends the refresh loop.
        Logger.d(TAG,"scanWifiList start=$scanning")
        if (scanning) {
            if (!PermissionUtils.hasWifiScanPermission(this)) {
                val text = getString(R.string.check_location_permission_for_wifi)
                // When PermissionUtils.needNearbyWifiPermission is true the nearby Wi-Fi request
                // text is used, otherwise the location one.
                val message = if (PermissionUtils.needNearbyWifiPermission()) getNearbyWifiPermissionRequest(text) else getLocationPermissionRequest(text)
                requestPermission(message)
                return
            }
            ScanAnimator.startRotate(getBinding().configMain.ivScan)
            getBinding().configMain.ivScan.visibility = View.VISIBLE
            // 扫描超时
            handler?.sendEmptyMessageDelayedOnce(MSG_SCAN_TIMEOUT, 30 * 1000L)
            // 刷新Wifi列表
            handler?.sendEmptyMessageDelayed(MSG_REFRESH_SCAN_LIST, 1000)
        } else {
            getBinding().configMain.ivScan.clearAnimation()
            getBinding().configMain.ivScan.visibility = View.GONE
            // 取消扫描超时计时器
            if (handler?.hasMessages(MSG_SCAN_TIMEOUT) == true) {
                handler?.removeMessages(MSG_SCAN_TIMEOUT)
            }
            // 取消刷新Wifi列表
            if (handler?.hasMessages(MSG_REFRESH_SCAN_LIST) == true) {
                handler?.removeMessages(MSG_REFRESH_SCAN_LIST)
            }
        }
    }

    // 刷新Wifi列表
    private fun refreshScanResults() {
        // Keeps the first result for each SSID and then drops empty SSIDs; for example, results
        // "A", "A" and "" give one row for "A". Tapping a row opens the edit panel with that SSID.
        // The method re-posts itself after 1,000 ms, so it keeps running until
        // setWifiScanning(false) removes the message.
        val scanResults = WifiScanUtil.getInstance(this).getScanResults()!!
        val set: MutableSet<String> = HashSet()
        val scanresultsList: MutableList<ScanResult> = ArrayList()
        for (sr in scanResults) {
            if (set.add(sr.SSID)) {
                scanresultsList.add(sr)
            }
        }
        val scanresultsDist = scanresultsList.filter {
            !TextUtils.isEmpty(it.SSID)
        }.toMutableList()
        if (Logger.isLogEnabled()) Logger.d(TAG,"scanResults=${scanResults.size},scanResultsDist=${scanresultsDist.size}")
        // Rows are rebuilt from scratch on each refresh, and removeAllViews stops them from piling
        // up.
        getBinding().configMain.wifiListLayout.removeAllViews()
        for (sr in scanresultsDist) {
            val binding: CarWifiConfigItemBinding = CarWifiConfigItemBinding.inflate(layoutInflater)
            if (darkMode) {
                binding.itemLayout.background = ViewUtils.getDrawable(this,R.drawable.rect_303133_r10)
                binding.tvSsid.setTextColor(ViewUtils.getColor(this,R.color.i_white))
            }
            binding.tvSsid.text = sr.SSID
            getBinding().configMain.wifiListLayout.addView(binding.getRoot())
            binding.itemLayout.setOnClickListener { v: View? ->
                selectedSsid = sr.SSID
                switchConfigState(STATE_EDIT)
            }
        }
        handler?.sendEmptyMessageDelayed(MSG_REFRESH_SCAN_LIST, 1000)
    }

    /**
     * Runs the scan loop: each refresh message redraws the list, and the timeout message stops
     * scanning.
     */
    override fun handleMessage(msg: Message) {
        Logger.d(TAG,"handleMessage what=${msg.what}")
        when (msg.what) {
            MSG_REFRESH_SCAN_LIST-> {
                refreshScanResults()
            }
            MSG_SCAN_TIMEOUT -> {
                setWifiScanning(false)
            }
        }
    }

    /**
     * Hides the other panels and inflates the edit view from its stub on first use. It then fills
     * the view with selectedSsid and the saved config. The scan loop stops while editing, and the
     * BLE check warns before anything is submitted.
     */
    private fun showEditState() {
        setTitleBarText("")
        infoLayout?.setVisibility(View.GONE)
        getBinding().configMain.typeSelectLayout.visibility = View.GONE
        if (editLayout == null) {
            editLayout = CarWifiConfigEditBinding.bind(getBinding().editViewStub.inflate()).getRoot()
            editLayout?.setDarkMode(darkMode)
        } else {
            editLayout?.setVisibility(View.VISIBLE)
        }
        editLayout?.setData(selectedSsid, savedWifiConfig)
        editLayout?.setCallBack(editCallback)
        setWifiScanning(false)
        showBleDisabledDialog()
    }

    /**
     * Hides the other panels, inflates the info view on first use and fills it with the saved
     * config.
     */
    private fun showInfoState() {
        setTitleBarText(getString(R.string.Text_3657_L))
        editLayout?.setVisibility(View.GONE)
        getBinding().configMain.typeSelectLayout.visibility = View.GONE
        if (infoLayout == null) {
            infoLayout = CarWifiConfigInfoBinding.bind(getBinding().infoViewStub.inflate()).getRoot()
            infoLayout!!.setDarkMode(darkMode)
        } else {
            infoLayout!!.visibility = View.VISIBLE
        }
        infoLayout!!.setData(savedWifiConfig)
        infoLayout!!.setCallBack(infoCallback)
    }

    /**
     * isManual decides which row gets the selected background and check image, which description
     * is shown, and whether the tips, edit row and scan area appear. The scan area and the scan
     * loop need isManual true and a car with isSupConfNetwork true. The method ends by syncing the
     * stored Wi-Fi flag.
     */
    private fun showTypeSelectState(isManual: Boolean) {
        setTitleBarText(getString(R.string.Text_3600_L))
        infoLayout?.setVisibility(View.GONE)
        editLayout?.setVisibility(View.GONE)
        getBinding().configMain.typeSelectLayout.visibility = View.VISIBLE
        val selectedBg = if (darkMode){
            ViewUtils.getDrawable(this, R.drawable.rect_131313_r10)
        }else{
            ViewUtils.getDrawable(this, R.drawable.rect_e6eaef_r10)
        }
        val uncheckBgColor = if (darkMode){
            ViewUtils.getColor(this, R.color.color_131313)
        }else{
            ViewUtils.getColor(this, R.color.color_e6e6e6)
        }
        // The unchecked marker is a solid shape with a 12dp corner radius.
        val uncheckBg = ShapeDrawableFactory.createSolidDrawable(DensityUtils.dp2pxFloat(this,12F),uncheckBgColor)
        val selectedImg = ViewUtils.getDrawable(this,R.mipmap.check_selected4)
        getBinding().configMain.llTypeAuto.background = if (isManual) null else selectedBg
        getBinding().configMain.ivTypeAutoCheck.setImageDrawable(if (isManual) uncheckBg else selectedImg)
        getBinding().configMain.llTypeManual.background = if (isManual) selectedBg else null
        getBinding().configMain.ivTypeManualCheck.setImageDrawable(if (isManual) selectedImg else uncheckBg)
        getBinding().configMain.tvTypeDesc.text =
            getString(if (isManual) R.string.Text_3653_L else R.string.Text_3652_L)
        getBinding().configMain.tvTypeTips.visibility = if (isManual) View.VISIBLE else View.GONE
        getBinding().configMain.tvTypeTips.movementMethod = LinkMovementMethod.getInstance()
        // The tips text contains a tappable span that opens system Wi-Fi settings.
        getBinding().configMain.tvTypeTips.text = SpanUtils.getClickableText(getString(R.string.Text_3631_L),
            text = String.format(getString(R.string.Text_3607_L),getString(R.string.Text_3631_L))) {
            NavigationUtils.openWifiSettings(this)
        }
        getBinding().configMain.clEdit.visibility = if (isManual) View.VISIBLE else View.GONE
        getBinding().configMain.scanLayout.visibility = if (isManual) View.VISIBLE else View.GONE
        // hasWifi is true only when a saved config exists and is isEffective.
        val hasWifi = !(savedWifiConfig == null || !savedWifiConfig!!.isEffective)
        getBinding().configMain.tvWifiName.text =
            if (hasWifi) savedWifiConfig?.ssid else getString(R.string.Text_3654_L)
        getBinding().configMain.tvWifiState.text =
            if (hasWifi) getString(R.string.Text_3655_L) else getString(R.string.Text_3633_L)
        val colorId = if (hasWifi){
            ViewUtils.getColor(this, R.color.i_blue)
        }else{
            ViewUtils.getColor(this, R.color.l_gray)
        }
        getBinding().configMain.tvWifiState.setTextColor(colorId)
        val showInput = isManual && carManageBean?.isSupConfNetwork == true
        // Overrides the visibility set above, because the scan area also depends on the car's
        // isSupConfNetwork.
        getBinding().configMain.scanLayout.visibility = if (showInput) View.VISIBLE else View.GONE
        if (showInput){
            setWifiScanning(true)
        }
        updateWifiEffectiveFlag(isManual)
    }

    /**
     * The value is effective only when isManual is true and the saved config is effective. When it
     * differs from AppConfigStore.isCarWifiEnabled, it is stored with setCarWifiConnected,
     * CallResult(1, value) is posted on EventBus, and CarWifiDataHelper's list is refreshed. An
     * unchanged value does nothing, so repeated redraws post no duplicate events.
     */
    private fun updateWifiEffectiveFlag(isManual: Boolean) {
        val isEffective =
            isManual && savedWifiConfig != null && savedWifiConfig!!.isEffective
        val appStore = AppConfigStore.getInstance()
        if (appStore.isCarWifiEnabled() == isEffective){
            return
        }
        appStore.setCarWifiConnected(isEffective)
        EventBus.getDefault().post(CallResult(1,isEffective))
        CarWifiDataHelper.updateWifiListInfo(true)
    }

    /**
     * Dark mode recolors the title bar and the select-panel rows; light mode sets only the title
     * bar and background.
     */
    private fun applyThemeColors() {
        setStatusBarDarkMode(darkMode)
        if (darkMode) {
            val colorDefaultBg = ViewUtils.getColor(this,R.color.app_bg_dark)
            val colorDefaultText =  ViewUtils.getColor(this,R.color.i_white)
            setTitleTextColorRes(R.color.i_white)
            getBinding().contentRoot.setBackgroundColor(colorDefaultBg)
            getBinding().titleBar.titleBarLayout.setBackgroundColor(colorDefaultBg)
            getBinding().titleBar.ivBack.setImageResource(R.mipmap.icon_back_white)
            getBinding().titleBar.tvTitle.setTextColor(colorDefaultText)
            getBinding().configMain.llType.setBackgroundResource(R.drawable.rect_303133_r10)
            getBinding().configMain.tvTypeTitle.setTextColor(colorDefaultText)
            getBinding().configMain.tvWifiTitle.setTextColor(colorDefaultText)
            getBinding().configMain.tvTypeAuto.setTextColor(colorDefaultText)
            getBinding().configMain.tvTypeManual.setTextColor(colorDefaultText)
            getBinding().configMain.clEdit.setBackgroundResource(R.drawable.rect_303133_r10)
            getBinding().configMain.tvWifiName.setTextColor(colorDefaultText)
            getBinding().configMain.ivEditArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        } else {
            val colorDefaultBg = ViewUtils.getColor(this,R.color.app_bg_light)
            val colorDefaultText =  ViewUtils.getColor(this,R.color.l_black)
            setTitleTextColorRes(R.color.l_black)
            getBinding().contentRoot.setBackgroundColor(colorDefaultBg)
            getBinding().titleBar.titleBarLayout.setBackgroundColor(colorDefaultBg)
            getBinding().titleBar.ivBack.setImageResource(R.mipmap.icon_back_gray)
            getBinding().titleBar.tvTitle.setTextColor(colorDefaultText)

        }

    }

    /**
     * This override and the hotspot and P2P scan overrides below only call the superclass.
     */
    override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
        super.onP2pConnectStateChange(state, oldState, e)
    }

    /**
     * Only a successful IP state with a config pending ends the attempt; other states are only
     * logged.
     */
    override fun onIpGetStateChange(
        state: Short,
        oldState: Short,
        e: NiuBleException?
    ) {
        super.onIpGetStateChange(state, oldState, e)
        if (Logger.isLogEnabled()) Logger.d(TAG,"onIpGetStateChange state=$state oldState=$oldState e=$e")
        if (CarWifiIpManager.getInstance().isIpGetSuccess(state) && pendingWifiConfig != null) {
            onWifiConnectSucceeded()
        }
    }

    override fun onHotsInfoSend(
        hotsName: String?,
        password: String?,
        isPwdEmpty: Boolean,
        hotsType: String,
        e: NiuBleException?
    ) {
        super.onHotsInfoSend(hotsName, password, isPwdEmpty, hotsType, e)
    }

    override fun onHotsInfoChange(ssid: String?, pwd: String?, type: String?, mode: Int?) {
        super.onHotsInfoChange(ssid, pwd, type, mode)

    }

    override fun onP2PScanResult(result: Boolean) {
        super.onP2PScanResult(result)
    }

    /**
     * Saves the pending config when a non-empty tcpIp arrives. Cars with isSupConfNetwork true
     * save only when the fourth field from parseWifiSignInfo equals "03"; other cars save on any
     * non-empty value. Before saving, both paths show a toast and mark the car Wi-Fi as connected.
     */
    override fun onTcpIpChange(tcpIp: String, errorCode: String?) {
        if (Logger.isLogEnabled()) Logger.d(TAG,"onTcpIpChange tcpIp=$tcpIp error=$errorCode")
        if (!TextUtils.isEmpty(tcpIp) && pendingWifiConfig !=null) {
            if (carManageBean?.isSupConfNetwork == true){
                val array = CarWifiDataHelper.parseWifiSignInfo(tcpIp)
                if (array[3] == "03"){
                    ToastUtils.show(getString(R.string.Text_3658_L))
                    AppConfigStore.getInstance().setCarWifiConnected(true)
                    saveWifiConfig(pendingWifiConfig!!)
                }
                if (Logger.isLogEnabled()) Logger.d(TAG,"parseWifiSignInfo=$array")
            }else{
                ToastUtils.show(getString(R.string.Text_3658_L))
                AppConfigStore.getInstance().setCarWifiConnected(true)
                saveWifiConfig(pendingWifiConfig!!)
            }

        }
    }

    /**
     * Forwards BLE errors to the guide dialog, so a connect started from showBleDisabledDialog
     * shows its outcome.
     */
    override fun onConnectErrorStateCallback(
        macAddress: String,
        errorStateCode: Short,
        e: NiuBleException?,
        paramHashMap: BleConnector.ErrorExtra?
    ) {
        connectGuideDialog?.onConnectError(errorStateCode, e,paramHashMap)
    }

    /**
     * Forwards BLE state changes to the guide dialog to update its connecting progress.
     */
    override fun onConnectStateChanged(
        macAddress: String,
        connectState: Short,
        lastState: Short,
        extra: BleConnector.ConnectExtra
    ){
        connectGuideDialog?.onConnectStateChanged(connectState)
    }

    /**
     * Wraps the caller's listener for both two-button dialogs. The left button opens system Wi-Fi
     * settings only for the confirm type. The right button dismisses the shared dialog and then
     * forwards to the wrapped listener, which for the warning type retries the connection.
     */
    private class PermissionDialogListener(
        private val type: Int,
        private val activity: CarWifiConfigActivity,
        private val listener: TwoButtonDialog.Listener?
    ) : TwoButtonDialog.Listener {

        override fun onLeftClick(view: View?) {
            if (type == DIALOG_TYPE_CONFIRM) {
                NavigationUtils.openWifiSettings(activity)
            }
        }

        override fun onRightClick(view: View?) {
            activity.twoButtonDialog?.dismiss()
            listener?.onRightClick(view)
        }

    }

    /**
     * Resumes the scan after the permission request from setWifiScanning is granted, unless the
     * screen is closing.
     */
    override fun grantedPermissionSuccess() {
        if (isFinishing) return
        setWifiScanning(true)
    }


    /**
     * Reuses a single dialog. The confirm type is the one shown when leaving without a config; the
     * warning type is the BLE prompt with a blue button. The dialog is non-cancelable, so back
     * presses and outside touches do not close it.
     */
    private fun showOneButtonDialog(type: Int, listener: OneButtonDialog.Listener? = null) {
        if (oneButtonDialog == null) {
            oneButtonDialog = OneButtonMsgDialog(this)
        }
        var title = getString(R.string.Text_3609_L)
        var msg = getString(R.string.Text_3610_L)
        var btnOK = getString(R.string.N_40_C)
        if (type == DIALOG_TYPE_WARNING) {
            title = getString(R.string.Text_3014_L)
            msg = getString(R.string.Text_3656_L)
            btnOK = getString(R.string.N_192_C)
        }
        oneButtonDialog?.setTitle(title)
        oneButtonDialog?.setMessage(msg)
        oneButtonDialog?.setCancelable(false)
        oneButtonDialog?.setCanceledOnTouchOutside(false)
        oneButtonDialog?.setButtonText(btnOK)
        oneButtonDialog?.setDarkMode(ThemeManager.getInstance().isDarkMode())
        if (type == DIALOG_TYPE_WARNING) {
            oneButtonDialog?.setButtonTextColor(ViewUtils.getColor(this,R.color.i_blue))
        }
        oneButtonDialog?.setOnButtonClickListener(listener)
        oneButtonDialog?.show()
    }

    /**
     * Reuses a single dialog: the confirm type follows a successful IP step, and the warning type
     * follows failed verification. Each type has its own texts, and the right button is blue in
     * both.
     */
    private fun showTwoButtonDialog(type: Int, listener: TwoButtonDialog.Listener? = null) {
        if (twoButtonDialog == null) {
            twoButtonDialog = TwoButtonMsgDialog(this)
        }
        var title = getString(R.string.Text_3659_L)
        var msg = getString(R.string.Text_3660_L)
        var btnLeft = getString(R.string.Text_3662_L)
        var btnRight = getString(R.string.N_40_C)
        if (type == DIALOG_TYPE_WARNING) {
            title = getString(R.string.Text_3663_L)
            msg = getString(R.string.Text_3664_L)
            btnLeft = getString(R.string.BT_02)
            btnRight = getString(R.string.N_40_C)
        }
        twoButtonDialog?.setTitle(title)
        twoButtonDialog?.setMessage(msg)
        twoButtonDialog?.setCancelable(false)
        twoButtonDialog?.setCanceledOnTouchOutside(false)
        twoButtonDialog?.setDarkMode(ThemeManager.getInstance().isDarkMode())
        twoButtonDialog?.setLeftButtonText(btnLeft)
        twoButtonDialog?.setRightButtonText(btnRight)
        twoButtonDialog?.setRightButtonTextColorRes(R.color.i_blue)
        twoButtonDialog?.setOnButtonClickListener(
            PermissionDialogListener(
                type,
                this,
                listener
            )
        )
        twoButtonDialog?.show()
    }


    /**
     * Moves fromView off by one screen width and brings startView in from the opposite side over
     * duration ms. With a 1080 px screen and slideLeft true, fromView moves to -1080 while
     * startView starts at +1080 and moves to 0; slideLeft false mirrors this.
     */
    private fun slideViews(
        fromView: View,
        startView: View,
        slideLeft: Boolean,
        duration: Long = 200L
    ) {
        val screenWidth = fromView.context.resources.displayMetrics.widthPixels
        val offset = if (slideLeft) -screenWidth.toFloat() else screenWidth.toFloat()
        fromView.animate()
            .translationX(offset)
            .setDuration(duration)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Resets the outgoing view's offset once it has left, so it appears in place when
                // shown again.
                fromView.translationX = 0f
            }
            .setUpdateListener {
            }

        startView.translationX = -offset
        startView.animate()
            .translationX(0f)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())

    }

    // 上传埋点
    private fun reportWifiConfigStat(success: Boolean){
        // A false success adds diagnostic parameters. bleState and acc_on are "1" or "0"; netState
        // is "0" offline, "1" on a non-Wi-Fi network and "2" on Wi-Fi. wifiApEnable is added only
        // when WifiApHelper returns a value. wifiVersion is "1" for isSupConfNetwork cars and "2"
        // otherwise.
        val params = mutableMapOf<String, Any>()
        if(!success){
            params["bleState"] = if(CarBleManager.getInstance().isConnected()) "1" else "0"
            params["acc_on"] = if (StatusCache.getStatusUpdated()?.isAccOn == true) "1" else "0"
            params["netState"] = if(NetworkUtils.isNetworkConnected(this)){
                if(NetworkUtils.isWifiNetwork(this)) "2" else "1"
            }else "0"
            WifiApHelper.isWifiApEnabled(this)?.let { params["wifiApEnable"] = it }
        }
        val wifiVersion = if(carManageBean?.isSupConfNetwork == true) "1" else "2"
        Statistics.carWifiConfigEvent(success,wifiVersion,params)

    }

}
