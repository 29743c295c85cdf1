/*
 * Shows and edits the Wi-Fi a vehicle connects to: a phone hotspot stored on the device, or a
 * per-vehicle list of public networks. One screen holds two views, the status view llMain and an
 * edit layout inflated on first use. refreshUiByState switches between them, and isEdit and
 * isEditPublicNet decide which view shows and which config is bound. A save runs from the edit
 * layout callback through onSaveConfig, then a BLE check and a power-on query, to connectWifi,
 * which hands the SSID and password to IpInfoManager. Its IpStateListener callbacks then call
 * applyConfig or finishConfigFlow, and pendingConfig carries the config between those steps.
 * applyConfig saves the data and prepares pendingEvent, which handleBack posts on EventBus only
 * when the page finishes.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpStateListener
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarWifiConfigActivityBinding
import com.vallaren.cloud.databinding.CarWifiConfigEditBinding
import com.vallaren.cloud.databinding.CarWifiConfigPublicNetInfoBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.modules.carlink.dialog.DialogMarker
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.carmanager.model.CarWifiConfigViewModel
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigEditLayout
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.ViewAnimations
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as LogUtil
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import app.common.DeviceType
import config.ThemeManager
import car.result.CallResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 车载wifi配置页面
 */
class CarWifiConfigActivity : BaseCarSettingsActivity<CarWifiConfigActivityBinding, CarWifiConfigViewModel>(),
    View.OnClickListener, DialogMarker, IpStateListener {
    /**
     * True while the edit layout is shown. refreshUiByState compares it with the requested mode to
     * decide whether to animate, and handleBack uses it to choose between leaving the page and
     * going back to the status view.
     */
    private var isEdit = false
    private var isEditPublicNet = false // 判断是否从公共网络界面进入配置WiFi
    /**
     * Source tag from the intent; viewModel.isWifiSetupSource and isFromConfigInfo test it to
     * change back handling, the network path and how the edit layout is filled.
     */
    private var from: String = ""
    /**
     * SSID and password passed in by startEdit; resetEditState clears both.
     */
    private var extSsid = ""
    private var extPwd = ""

    /**
     * Counts as usable only when non-null and isEffective is true; every check in this class tests
     * both.
     */
    private var hotspotConfig: WifiConfigInfoBean? = null // 手动配置热点
    private var publicNetList: List<WifiConfigInfoBean>? = null // 公共网络列表
    /**
     * Set in onSaveConfig and cleared by applyConfig or finishConfigFlow. The IP callbacks act
     * only while it is non-null, so callbacks arriving after a save has finished are ignored.
     */
    private var pendingConfig: WifiConfigInfoBean? = null // 待确认应用的配置

    /**
     * Given to the edit layout in showEditLayout, so the SSID and password the user confirms
     * arrive in onSaveConfig.
     */
    private val configCallback = object : ValueCallback2<WifiConfigInfoBean> {
        override fun accept(data: WifiConfigInfoBean) {
            onSaveConfig(data)
        }
    }

    /**
     * Public network being edited. tvPublicNAdd clears it so the edit layout opens without a
     * preset network, and applyConfig sets it after a public save.
     */
    private var publicNetConfig: WifiConfigInfoBean? = null
    private var carManageBean: CarManageBean? = null
    /**
     * Seeded from ShareSwitchStore in readIntentExtras; true puts the check mark on the manual
     * hotspot row in showHotspotView.
     */
    private var isHotspotOn = false
    /**
     * Read once when the activity is constructed, so a theme change while the page is alive is not
     * picked up.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark
    /**
     * Null until showEditLayout first inflates the stub; until then every editLayout?. call does
     * nothing.
     */
    private var editLayout: CarWifiConfigEditLayout? = null
    private var connectGuideDialog: CarLinkConnectGuideDialog? = null

    // 是否按了返回键;用于判断编辑页面与非编辑页面之间的动画处理
    private var isBackPressed = false
    /**
     * Posted by handleBack only on the path that finishes without the hotspot warning dialog.
     */
    private var pendingEvent: CallResult? = null // 配置完成后的数据结果

    override fun getViewModelClass(): Class<CarWifiConfigViewModel> {
        return CarWifiConfigViewModel::class.java
    }

    override fun createViewBinding(): CarWifiConfigActivityBinding {
        return CarWifiConfigActivityBinding.inflate(layoutInflater)
    }

    override fun getPageTitle(): String {
        return getString(R.string.Text_3600_L)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.mainLayout.clLocalNTypeAuto.setOnClickListener(this)
        binding.mainLayout.clLocalNTypeManual.setOnClickListener(this)
        binding.mainLayout.tvHotsPotInfo.setOnClickListener(this)
        binding.mainLayout.tvPublicNAdd.setOnClickListener(this)
        // The IP listener is registered here but cleared only in onDestroy, not in
        // unbindListeners.
        IpInfoManager.instance.setListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.mainLayout.clLocalNTypeAuto.setOnClickListener(null)
        binding.mainLayout.clLocalNTypeManual.setOnClickListener(null)
        binding.mainLayout.tvHotsPotInfo.setOnClickListener(null)
        binding.mainLayout.tvPublicNAdd.setOnClickListener(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Auto option: turns the hotspot off; showHotspotView then syncs the stored switch
            // flag to false.
            R.id.clLocalNTypeAuto -> {
                isHotspotOn = false
                showHotspotView(isHotspotOn)
            }

            R.id.clLocalNTypeManual -> {
                // Manual hotspot turns on only when a usable hotspot config exists; otherwise the
                // hotspot edit view opens so one can be entered first.
                if (hotspotConfig != null && hotspotConfig?.isEffective == true) {
                    isHotspotOn = true
                    showHotspotView(isHotspotOn)
                } else {
                    refreshUiByState(true, false)
                }
            }

            R.id.tvHotsPotInfo -> {
                // With no usable hotspot config there is nothing to show, so the hotspot edit view
                // opens instead.
                if (hotspotConfig != null && hotspotConfig?.isEffective == true) {
                    CarWifiConfigInfoActivity.start(
                        this,
                        mSn,
                        hotspotConfig!!,
                        false
                    )
                } else {
                    refreshUiByState(true, false)
                }
            }

            R.id.tvPublicNAdd -> {
                // Clearing this makes showEditLayout bind a null config for the public case, so
                // the form does not show the last public network.
                publicNetConfig = null
                refreshUiByState(true, true)
            }
        }
    }

    override fun handleBackPressed(): Boolean {
        // Back is always consumed here; handleBack decides whether to finish or to return to the
        // status view.
        handleBack()
        return true
    }

    override fun onBackClick(v: View?) {
        handleBack()
    }

    override fun applyTheme() {
        setStatusBarDarkMode(isDarkMode)
        if (isDarkMode) {
            // Dark theme resources
            val appBgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            setTitleColor(R.color.i_white)

            binding.rootLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
            binding.mainLayout.tvLocalNTitle.setTextColor(textColor)
            binding.mainLayout.tvPublicNTitle.setTextColor(textColor)
            binding.mainLayout.llLocalN.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.mainLayout.llPublicN.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.mainLayout.tvHotsPotTitle.setTextColor(textColor)
            binding.mainLayout.tvHotsPotHint.setTextColor(textColor)
            binding.mainLayout.tvHotsPotValue.setTextColor(textColor)
            binding.mainLayout.tvHotsPotInfo.setTextColor(textColor)
            val rightArrow = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            // setCompoundDrawables draws a drawable at its bounds, so they are set to its minimum
            // size first; with empty bounds the arrow would not show.
            rightArrow?.setBounds(0, 0, rightArrow.minimumWidth, rightArrow.minimumHeight);
            // 使用修改后的 Drawable 替换原始 Drawable
            binding.mainLayout.tvHotsPotInfo
                .setCompoundDrawables(null, null, rightArrow, null);

        } else {
            // Light theme resources
            val appBgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            setTitleColor(R.color.l_black)

            binding.rootLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the guide dialog keeps it from outliving the window, and clearing the
        // listener stops IP callbacks reaching a destroyed page.
        connectGuideDialog?.dismiss()
        connectGuideDialog = null
        IpInfoManager.instance.setListener(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(TAG, "onNewIntent intent=$intent")
        }
        // A reused instance reads the new extras, so a second startEdit call turns the open page
        // into edit mode with the new SSID and password.
        readIntentExtras(intent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Get extra parameters from intent
        var sn = intent?.getStringExtra("sn")
        // Falls back to the current vehicle's sn when the intent carries none.
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().sn
        }
        carManageBean = CarManager.getInstance().getCarBySn(sn)
        // Unknown vehicle: shows a toast and stops before mSn is set and before any view state is
        // applied.
        if (carManageBean == null) {
            ToastUtils.showToast(getString(R.string.B44_Text_01))
            return
        }
        mSn = sn ?: ""
        loadCarImage()
        readIntentExtras(intent)

    }

    /**
     * Reloads the switch flag, the hotspot config and the public list from storage each time,
     * before refreshUiByState, because the views it shows bind these values.
     */
    private fun readIntentExtras(intent: Intent?) {

        // 判断是否从公共网络界面进入配置WiFi
        isEditPublicNet = intent?.getBooleanExtra("IS_PUBLIC_NET", false) ?: false
        isEdit = intent?.getBooleanExtra("IS_EDIT", false) ?: false
        from = intent?.getStringExtra("from") ?: ""
        // 热点状态和热点配置
        isHotspotOn = ShareSwitchStore.getInstance().isBit16777216
        hotspotConfig = CarWifiConfigHelper.getLocalWifiInfo()
        publicNetList = CarWifiConfigHelper.getPublicWifiInfoList(mSn)
        // 如果是编辑模式，直接显示编辑页
        if (isEdit) {
            // For example, startEdit(ctx, sn, "Home", "pw", true) arrives here with
            // isEditPublicNet true and opens the public edit form filled with "Home".
            extSsid = intent?.getStringExtra(EXTRA_SSID) ?: ""
            extPwd = intent?.getStringExtra(EXTRA_PWD) ?: ""
            refreshUiByState(true, isEditPublicNet)
        } else {
            // 不是编辑，先显示配置信息界面
            refreshUiByState(false, null)
        }
        // The password is masked in the log; only whether it is empty can be seen.
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(
                TAG,
                "isEdit=$isEdit,isEditPublicNet=$isEditPublicNet,extSsid=$extSsid,extPwd=${if (extPwd.isEmpty()) "" else "***"} "
            )
        }
    }

    override fun initViews() {
        // initWindow runs before super.initViews, and the guide dialog is created only once per
        // activity instance.
        initWindow()
        super.initViews()
        initTitleBar()
        applyTheme()
        if (connectGuideDialog == null) {
            connectGuideDialog = CarLinkConnectGuideDialog(this, isDarkMode)
        }
        // 本地导航说明可点击设置
        binding.mainLayout.tvLocalNHint.movementMethod = LinkMovementMethod.getInstance()
        val tapText = getString(R.string.Text_3631_L)
        val title = String.format(getString(R.string.Text_3694_L), tapText)
        val localNHint = TextStyleUtils.makeClickable(
            tapText,
            0,
            title,
            View.OnClickListener {
                AppNavigator.toLocalNaviHelp(this)
            })
        binding.mainLayout.tvLocalNHint.text = localNHint

        // 公共网络说明可点击管理
        binding.mainLayout.tvPublicNHint.movementMethod = LinkMovementMethod.getInstance()
        // The add-network text appended to the public hint opens the nearby network scan for this
        // vehicle.
        val addNetText = getString(R.string.Text1_3698_L)
        val publicNHintTitle = getString(R.string.PN_78) + addNetText
        val pubNHint = TextStyleUtils.makeClickable(
            addNetText,
            0,
            publicNHintTitle,
            View.OnClickListener {
                CarWifiNearScanActivity.start(this, mSn)
            })
        binding.mainLayout.tvPublicNHint.text = pubNHint
    }

    /**
     * 加载车图样式
     */
    private fun loadCarImage() {
        var scooterImg = carManageBean?.indexScooterImg ?: ""
        // Asks for a 192dp square image at quality 100; the default car picture shows as
        // placeholder when the URL is empty or fails.
        val sizePx = DensityUtils.dpToPx(this@CarWifiConfigActivity, 192f)
        val newUrl = ImageMediaUtils.buildImageQualityUrl(scooterImg, 100, sizePx, sizePx)
        ImageLoader.getInstance().loadWithPlaceholderOnly(
            this, newUrl, binding.mainLayout.ivMainCar,
            R.mipmap.riding_team_car_default
        )
    }

    /**
     * 状态驱动界面刷新
     *
     * @param editMode     true-进入编辑UI；false-进入查询显示UI
     * @param isPublicNet  true-公网配置；false-热点配置
     */
    private fun refreshUiByState(editMode: Boolean, isPublicNet: Boolean?) {
        // changed must be computed before isEdit is overwritten. isPublicNet null leaves
        // isEditPublicNet unchanged.
        val changed = isEdit != editMode
        if (isPublicNet != null) isEditPublicNet = isPublicNet
        isEdit = editMode

        // 显示对应 UI
        if (editMode) {
            showEditLayout()
            val isPublic = isPublicNet == true
            // Uses the argument, so a null isPublicNet applies the hotspot limits even when the
            // stored flag says public.
            editLayout?.applyEditTextLimit(isPublic)
        } else {
            showHotspotView(isHotspotOn)
            // The status bar is hidden only for the status view.
            CommonUtils.hideStatusBar(this)
        }
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(TAG, "refreshUIByState isEdit=$editMode,isBackPressed=$isBackPressed,uiChange=$changed")
        }
        // 只需动画返回场景
        if (isBackPressed || changed) {
            // getTransitionView(true) is the edit layout and false is llMain. On back the edit
            // layout slides out toward llMain with direction false; entering edit slides llMain to
            // the edit layout with direction true.
            val backView = getTransitionView(isBackPressed)
            val nextView = getTransitionView(!isBackPressed)
            if (backView != null && nextView != null) {
                ViewAnimations.slideBetweenViews(backView, nextView, !isBackPressed)
                // Reset only when both views exist; if the edit layout was never inflated the flag
                // stays true until a later call.
                isBackPressed = false
            }
        }
    }
    /**
     * Queries the power state through the view model with the product-family flag and the BLE
     * flag. When powered off, dialog type 2 asks first and only its right button continues; when
     * powered on it goes straight to connectWifi.
     */
    private fun verifyThenSave(data: WifiConfigInfoBean) {
        val isFamily = DeviceType.isNativeOrGovaFamily(mCarManageBean?.productType)
        val isBleConnected = BleManager2.getInstance().isBleEnabledStatus
        viewModel.queryCarPowerOn(
            isFamily, isBleConnected,
            object : ValueCallback2<Boolean> {
                override fun accept(value: Boolean) {
                    handleResult(value)
                }

                fun handleResult(powerOn: Boolean) {
                    if (!powerOn) {
                        // 若车辆未上电；弹窗提示是否继续
                        CarWifiConfigHelper.showTwoButtonDialog(
                            this@CarWifiConfigActivity, 2,
                            object : TwoButtonDialog.OnButtonClickListener {
                                override fun onRightClick(v: View?) {
                                    connectWifi(data)
                                }
                            }
                        )
                    } else {
                        connectWifi(data)
                    }
                }
            }
        )
    }

    private fun getTransitionView(isBackAction: Boolean): View? {
        return if (isBackAction) editLayout else binding.mainLayout.llMain
    }

    /**
     * 显示设置相关提示信息，比如注意事项说明
     */
    private fun showNaviHints() {
        // Only ever makes sections visible, never hides them. The local section needs Wi-Fi
        // navigation without P2P navigation, and the public section needs public network support.
        val supPublicNet = isPublicNetSupported()
        val supportWifiNavi = carManageBean?.isSupportWifiNavi ?: false
        val supP2PNavi = carManageBean?.isSupP2PNavi ?: false
        if (supportWifiNavi && !supP2PNavi) {
            binding.mainLayout.llLocalN.visibility = View.VISIBLE
            binding.mainLayout.tvLocalNHint.visibility = View.VISIBLE
        }
        if (supPublicNet) {
            binding.mainLayout.llPublicN.visibility = View.VISIBLE
            binding.mainLayout.tvPublicNHint.visibility = View.VISIBLE
        }
    }

    // -----------------UI Related-----------------

    /**
     * 显示车图下方热点状态信息
     */
    private fun showHotspotView(enableAuto: Boolean) {
        // Also restores the page title and hides the edit layout, so it is the way back to the
        // status view from any state.
        showNaviHints()
        setTitleText(getString(R.string.Text_3600_L))
        editLayout?.visibility = View.GONE
        binding.mainLayout.llMain.visibility = View.VISIBLE

        // 热点状态UI
        val contentBgDrawable = ShapeDrawableFactory.createSolidDrawable(
            DensityUtils.dpToPxFloat(this, 12f),
            if (isDarkMode) CommonUtils.getColor(this, R.color.color_131313) else CommonUtils.getColor(this, R.color.color_e6e6e6)
        )
        val  checkedDrawable = CommonUtils.getDrawable(this, R.mipmap.check_selected4)
        // The drawables are crossed: when enableAuto is true the manual row gets the check mark
        // and the auto row shows the plain rounded background.
        val autoState = if (enableAuto) contentBgDrawable else checkedDrawable
        val manualState = if (enableAuto) checkedDrawable else contentBgDrawable
        // 自动配置
        binding.mainLayout.ivLocalNTypeAutoCheck.setImageDrawable(autoState)
        // 手动配置
        binding.mainLayout.ivLocalNTypeManualCheck.setImageDrawable(manualState)

        // The SSID line appears only when the hotspot is on and its config is usable.
        val showCurrentHotsPot =
            hotspotConfig != null && hotspotConfig?.isEffective == true && enableAuto
        binding.mainLayout.tvHotsPotInfo.visibility =
            if ((showCurrentHotsPot)) View.VISIBLE else View.GONE
        if (showCurrentHotsPot) {
            binding.mainLayout.tvHotsPotInfo.text = hotspotConfig?.ssid
        }
        // 同步热点状态
        syncHotspotState(enableAuto)
        refreshPublicNetList()
    }

    /**
     * 同步热点状态
     */
    private fun syncHotspotState(enable: Boolean /*enableAuto*/) {
        // Only an actual change writes the flag, posts CallResult(1, currentOn) and updates
        // auto-connect, so repeated refreshes post nothing.
        val currentOn =
            enable && hotspotConfig != null && hotspotConfig?.isEffective == true
        // 同步热点开关状态
        if (ShareSwitchStore.getInstance().isBit16777216 != currentOn) {
            ShareSwitchStore.getInstance().isBit16777216 = currentOn
            EventBus.getDefault().post(
                CallResult(
                    1,
                    currentOn
                )
            )
            CarWifiHelper.updateAutoConnectState(true)
        }
    }

    private fun refreshPublicNetList() {
        // Cleared first so that repeated refreshes do not add duplicate rows.
        binding.mainLayout.llPublicNInfo.removeAllViews()
        publicNetList?.forEach { item ->
            val bindItemView = CarWifiConfigPublicNetInfoBinding.inflate(layoutInflater)
            if (isDarkMode) {
                bindItemView.infoText.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                // 获取原始 Drawable
                val rightArrow = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
                // 设置 DrawableRight 的宽度和高度
                rightArrow?.setBounds(0, 0, rightArrow.minimumWidth, rightArrow.minimumHeight);
                // 使用修改后的 Drawable 替换原始 Drawable
                bindItemView.infoText
                    .setCompoundDrawables(null, null, rightArrow, null);
            }
            bindItemView.infoText.text = item.ssid
            binding.mainLayout.llPublicNInfo.addView(bindItemView.root)
            bindItemView.infoText.setOnClickListener {
                // Each row opens the info page for its own item, with the public flag true.
                CarWifiConfigInfoActivity.start(this, mSn, item, true)
            }
        }
    }

    /**
     * Clears the edit inputs and returns to the status view. isEdit is already false when
     * refreshUiByState runs, so changed is false and the slide happens only because handleBack set
     * isBackPressed. Stopping IP retrieval keeps an unfinished connection from this form from
     * going on.
     */
    private fun resetEditState() {
        extSsid = ""
        extPwd = ""
        isEditPublicNet = false
        isEdit = false
        from = ""
        refreshUiByState(false, null)
        editLayout?.updateConfirmButton(true)
        IpInfoManager.instance.stopGetInfo()
    }

    /**
     * Re-enables the confirm button. The title shows extSsid only when the edit fields are hidden
     * and extSsid is non-empty; otherwise it shows the generic string.
     */
    private fun showSaveHint() {
        editLayout?.updateConfirmButton(true)
        if (editLayout?.isEditVisible() != true && !TextUtils.isEmpty(extSsid)) {
            editLayout?.setTitle(extSsid)
        } else {
            editLayout?.setTitle(getString(R.string.Text_3615_L))
        }
    }

    private fun handleBack() {
        // When the page came from a Wi-Fi setup source, back leaves the page even from the edit
        // view.
        if (viewModel.isWifiSetupSource(from)) isEdit = false
        isBackPressed = true
        if (!isEdit) {
            // Leaving with the hotspot on but no usable config shows warning dialog 1, which
            // finishes on confirm; pendingEvent is not posted on this path.
            if (isHotspotOn && !(hotspotConfig?.isEffective
                    ?: false)
            ) {
                CarWifiConfigHelper.showOneButtonDialog(this, 1) {
                    finish()
                }
                return
            }
            pendingEvent?.run {
                EventBus.getDefault().post(this)
            }
            finish()
            return
        }
        // Back from the edit view returns to the status view instead of closing the page.
        resetEditState()
    }

    private fun showEditLayout() {
        setTitleText("")
        binding.mainLayout.llMain.visibility = View.GONE
        // A ViewStub can be inflated only once, so the inflated layout is kept and reused on later
        // calls.
        editLayout = editLayout ?: CarWifiConfigEditBinding
            .bind(binding.editLayout.inflate()).root.apply {
                setDarkMode(isDarkMode)
            }
        editLayout?.visibility = View.VISIBLE
        // Public mode binds publicNetConfig and hotspot mode binds hotspotConfig.
        val configInfo = if (isEditPublicNet) publicNetConfig else hotspotConfig

        val isFromWiFiConfig: Boolean = viewModel.isFromConfigInfo(from)
        // When the page came from the config info source, a new bean built from the passed SSID
        // and password is bound instead of the stored config.
        if (isFromWiFiConfig) {
            editLayout?.bindWifiInfo(
                extSsid, extPwd,
                WifiConfigInfoBean(extSsid, extPwd), isFromWiFiConfig
            )
        } else {
            editLayout?.bindWifiInfo(extSsid, extPwd, configInfo, isFromWiFiConfig)
        }
        editLayout?.setCallBack(configCallback)
        // Entering the edit view already asks for a BLE connection if none is active.
        showConnectGuideIfNeeded()
    }

    private fun onSaveConfig(data: WifiConfigInfoBean) {
        pendingConfig = data
        LogUtil.info(TAG, "saveConfig isPublicNet=$isEditPublicNet")
        // When the entered data equals the current config by equals, no connection is needed:
        // applyConfig runs with fromSave true, which also skips tracking.
        val sameConfig =
            (isEditPublicNet && data == publicNetConfig) || (!isEditPublicNet && data == hotspotConfig)
        if (sameConfig) {
            applyConfig(data, true)
            return
        }

        // With no active BLE connection the guide is shown and the save stops here, while
        // pendingConfig stays set.
        if (showConnectGuideIfNeeded()) {
            return
        }
        // 1、获取车辆开机状态；2、完成Ip设置和连接；
        verifyThenSave(data)
    }

    /**
     * Returns true when the connect prompt was shown. On confirm, BLE connects only if
     * checkBleRequirements passes, and the guide dialog then follows the connection progress.
     */
    private fun showConnectGuideIfNeeded(): Boolean {
        if (BleManager2.getInstance().isConnectionActive) {
            return false
        }
        CarWifiConfigHelper.showOneButtonDialog(this, 2) {
            if (checkBleRequirements()) {
                BleManager2.getInstance().connect()
                connectGuideDialog?.tryShow()
            }
        }
        return true
    }

    private fun connectWifi(data: WifiConfigInfoBean) {

        // Disables confirm and shows the in-progress title; showSaveHint restores both when a
        // result or error arrives.
        editLayout?.updateConfirmButton(false)
        editLayout?.setTitle(getString(R.string.Text_3608_L))
        // Without the config network, IP retrieval starts with the new credentials; with it, the
        // Wi-Fi config is sent directly. Either way the outcome comes back through onTcpIpChange
        // or onIpGetStateChange.
        if (!isConfNetworkInUse()) {
            IpInfoManager.instance.startGetInfo(this, true, data.ssid, data.pwd)
        } else {
            IpInfoManager.instance.sendWifiConfig(this, data.ssid, data.pwd)
        }
    }

    override fun onHotsInfoChange(ssid: String?, pwd: String?, hotsIp: String?, code: Int?) {
        super.onHotsInfoChange(ssid, pwd, hotsIp, code)
    }

    override fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        success: Boolean,
        msg: String,
        e: NiuBleException?
    ) {
        super.onHotsInfoSend(ssid, pwd, success, msg, e)
    }

    override fun onIpGetStateChange(state: Short, oldState: Short, e: NiuBleException?) {
        super.onIpGetStateChange(state, oldState, e)
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(TAG, "onIpGetStateChange state=$state oldState=$oldState e=$e")
        }
        // Reaching a P2P state while a save is pending ends the flow through finishConfigFlow
        // instead of applyConfig.
        if (IpInfoManager.instance.isP2pState(state) && pendingConfig != null) {
            finishConfigFlow()
        }
    }

    override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
        super.onP2pConnectStateChange(state, oldState, e)
    }

    override fun onP2PScanResult(success: Boolean) {
        super.onP2PScanResult(success)
    }

    override fun onTcpIpChange(tcpIp: String, error: String?) {
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(TAG, "onTcpIpChange tcpIp=$tcpIp error=$error,isSupConfNetwork=${isPublicNetSupported()}")
        }
        // Acts only on a non-empty IP while a save is pending.
        if (!TextUtils.isEmpty(tcpIp) && pendingConfig != null) {
            // A public save over the config network needs verifyTcpIp to pass; if it fails,
            // nothing happens and the page keeps waiting.
            if (isConfNetworkInUse() && isEditPublicNet) {
                if (CarWifiHelper.verifyTcpIp(tcpIp).first) {
                    ToastUtils.showToast(getString(R.string.Text_3658_L))
                    applyConfig(pendingConfig!!, false)
                    return
                }
            } else {
                // All other cases, including a hotspot save while the config network is in use,
                // mark the hotspot as connected and apply at once.
                ToastUtils.showToast(getString(R.string.Text_3658_L))
                ShareSwitchStore.getInstance().setHotspotConnected(true)
                applyConfig(pendingConfig!!, false)
            }
        }
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, info: ConnectStateListener.ConnectStateInfo) {
        if (LogUtil.isPrinterSet()) {
            LogUtil.info(TAG, "onConnectStateChanged state=$state,oldState=$oldState")
        }
        // 更新弹窗中的状态
        connectGuideDialog?.onConnectStateChanged(state)
        // When BLE is not active, the confirm button and title are restored so the user can try
        // again.
        if (!BleManager2.getInstance().isConnectionActive) {
            showSaveHint()
        }
    }

    override fun onConnectErrorStateCallback(mac: String, errorState: Short, e: NiuBleException?, extras: ConnectStateListener.ConnectErrorInfo?) {
        // 检测到连接异常，更新弹窗状态并复位界面
        if (LogUtil.isPrinterSet()) {
            LogUtil.error(TAG, "onConnectErrorStateCallback errorState=$errorState,e=$e")
        }
        // 更新弹窗中的状态
        connectGuideDialog?.onConnectError(errorState, e, extras)
        // Any connection error also re-enables the confirm button.
        showSaveHint()
    }


    private fun isConfNetworkInUse(): Boolean {
        if (LogUtil.isPrinterSet()) {
            LogUtil.warn(TAG, "isUseConfNetwork=$from")
        }
        // True when the vehicle supports the config network or the page came from a Wi-Fi setup
        // source; connectWifi uses it to pick the send path.
        val isUseConfNetwork: Boolean = isPublicNetSupported() ||
                viewModel.isWifiSetupSource(from)
        return isUseConfNetwork
    }

    private fun isPublicNetSupported(): Boolean {
        val isSupConfigNetwork = carManageBean?.isSupConfNetwork
        if (LogUtil.isPrinterSet()) {
            LogUtil.warn(TAG, "isSupConfNetwork=$isSupConfigNetwork")
        }
        return isSupConfigNetwork == true
    }

    private fun finishConfigFlow() {
        // Shows dialog 1 and clears pendingConfig without saving the data; tracking reports no
        // update.
        showSaveHint()
        CarWifiConfigHelper.showTwoButtonDialog(this, 1)
        pendingConfig = null
        refreshConfigView(false)

    }

    private fun applyConfig(data: WifiConfigInfoBean, fromSave: Boolean) {
        showSaveHint()
        // For example, a public save of "Cafe" from the config info source with extSsid "Cafe"
        // first saves the original bean with flag true, then saves data and takes the returned
        // list as the new publicNetList.
        if (isEditPublicNet) {
            publicNetConfig = data
            if (LogUtil.isPrinterSet()) {
                LogUtil.info(
                    TAG,
                    "from=$from,extSsid=$extSsid,ssid=${data.ssid}"
                )
            }
            if (viewModel.isFromConfigInfo(from) && extSsid == data.ssid) {
                CarWifiConfigHelper.savePublicWifiInfo(
                    mSn,
                    WifiConfigInfoBean(extSsid, extPwd), true
                )
            }
            publicNetList = CarWifiConfigHelper.savePublicWifiInfo(mSn, data)
        } else {
            // A hotspot save stores the config, turns the hotspot on, syncs the stored flag and
            // refreshes the status view.
            hotspotConfig = data
            CarWifiConfigHelper.saveLocalWifiInfo(data)
            isHotspotOn = true
            syncHotspotState(isHotspotOn)
            showHotspotView(isHotspotOn)
        }
        // The event carries these two fields, set after the config has been saved.
        data.isPhoneHotSport = !isEditPublicNet
        data.from = from

        // 这里准备好数据，在退出页面时统一发出
        pendingEvent = CallResult(2, data)
        pendingConfig = null
        // Tracking runs only for saves that went through a connection, not for unchanged configs.
        if (!fromSave) {
            refreshConfigView(true)
        }
        // With isEdit true this returns to the status view; from a Wi-Fi setup source it finishes
        // the page and posts pendingEvent.
        handleBack()
    }

    private fun refreshConfigView(updated: Boolean) {
        val supportConf = isPublicNetSupported()
        // Reports the car link state together with public network support and whether a config was
        // updated.
        CarWifiConfigHelper.trackCarLinkState(this, supportConf, updated)
    }

    companion object {
        private const val TAG = "CarWifiConfigActivity"

        // 编辑Wi-Fi配置文件所需参数字段，包括 名称、密码
        private const val EXTRA_SSID = "ssid"
        private const val EXTRA_PWD = "pwd"

        private const val EXTRA_IS_PUBLIC_NET = "IS_PUBLIC_NET"
        private const val EXTRA_IS_EDIT = "IS_EDIT"
        private const val EXTRA_FROM = "from"

        @JvmOverloads
        @JvmStatic
        fun start(
            context: Context,
            sn: String,
            from: String = ""
        ) {
            val intent = AppNavigator.createIntent(context, CarWifiConfigActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }

        /**
         * Opens the page straight in edit mode, filled with the given SSID and password, for a
         * public network when isPublicNet is true.
         */
        @JvmStatic
        @JvmOverloads
        fun startEdit(
            context: Context,
            sn: String, ssid: String, pwd: String, isPublicNet: Boolean = false, from: String = ""
        ) {
            val intent = AppNavigator.createIntent(context, CarWifiConfigActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra(EXTRA_SSID, ssid)
            intent.putExtra(EXTRA_PWD, pwd)
            intent.putExtra(EXTRA_IS_PUBLIC_NET, isPublicNet)
            intent.putExtra(EXTRA_IS_EDIT, true)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }
    }
}
