/*
 * Shows a scooter's management screen with its name, model, serial, frame and battery details, a
 * firmware badge and entry points to setting screens. Car data comes first from the CarManageApi
 * cache in initViews, then from the view model's carDetailEvent and machineAlignEvent. When a BLE
 * link to carSn exists, a live read in readKConfig overwrites the battery rows, the speed unit and
 * the hasSettingBlock flag. Setting rows go through clickListener, which needs that BLE link and
 * opens sub-screens with request codes whose results return through onActivityResult. carSn is
 * read from the "sn" extra in initViews and must be set before any BLE check or view-model call,
 * since all of them key on it.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.databinding.SkateManagerMainActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.battery.BatteryDetailsActivitySkate
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.CarSnQrCodeDialog
import com.vallaren.cloud.modules.carmanager.UpdateDeviceNameActivity
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.skate.model.SkateCarManagerMainViewModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import config.ThemeManager
import app.ble.field.BleField
import app.common.DeviceType
import toast.ToastUtils

class SkateCarManagerMainActivity : SkateWithBleStateBaseActivity<SkateManagerMainActivityBinding, SkateCarManagerMainViewModel>(),
    View.OnClickListener, StoragePermissionCallback {

    /**
     * Request codes given to sub-screens; onActivityResult has branches only for name update, OTA,
     * speed unit and unbind, so results for the other codes are ignored.
     */
    companion object {
        const val REQUEST_CODE_UPDATE_NAME = 1  // 名称更改
        const val REQUEST_CODE_AUTO_OTA = 2  // 自动升级
        const val REQUEST_CODE_ENERGY_RECOVER = 3  // EBS能量回收
        const val REQUEST_CODE_CRUISE = 4  // 巡航
        const val REQUEST_CODE_NOT_ZERO_START = 5  // 非零启动
        const val REQUEST_CODE_SPEED_UNIT = 6  // 车速单位修改
        const val REQUEST_CODE_CUSTOM = 7  // 自定义模式设置
        const val REQUEST_CODE_UNBIND = 8  // 解绑车辆
        const val REQUEST_CODE_FAST_LOCK = 9  // 极速落锁
    }

    /**
     * Cached bean from CarManageApi, replaced by carDetailEvent and bindCarInfo; readKConfig
     * changes its battery fields in place. It is null when the cache has no car for carSn.
     */
    private var carInfo: CarManageBean? = null
    /**
     * Set only from the status word read in readKConfig, and only on success; it stays false until
     * such a read succeeds.
     */
    private var hasSettingBlock = false  // 禁止设置状态
    private var qrCodeDialog: CarSnQrCodeDialog? = null
    // 暗亮主题（true:亮色，false:黑）
    private val isLightTheme = ThemeManager.getInstance().isLight

    /**
     * Stays empty when the "sn" extra is missing.
     */
    private var carSn: String = ""

    /**
     * A ViewStub can be inflated only once, so the lazy delegate makes sure the stub is inflated
     * on first use and the same view is reused.
     */
    private val screenShootView by lazy<View> {
        inflateScreenShootView(this)
    }

    /**
     * The view is made INVISIBLE, not GONE, so it still takes part in layout while hidden; the
     * child R.id.screentShootView is returned, not the stub's root.
     */
    private fun inflateScreenShootView(context: SkateCarManagerMainActivity): View {
        val viewStub = context.binding.snQrcodeScreenShootViewStub
        val view = viewStub.inflate()
        view.visibility = View.INVISIBLE
        return view.findViewById(R.id.screentShootView)
    }

    /**
     * Handles the rows that need a live BLE link. Tablets are ignored first, then a missing
     * connection shows a toast, so no sub-screen opens offline. Each launch passes a request code
     * so the result comes back to onActivityResult.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (CommonUtils.isTablet()) return
            if (!hasBleAccess()) {
                ToastUtils.showToast(R.string.Text_1301_L)
                return
            }
            when (v?.id) {
                R.id.resetSettingBtn -> {
                    resetFactoryByBle()
                }
                R.id.otaUpgradeBtn -> {
                    // 跳转：OTA升级页
                    SkateOtaActivity.launchForResult(this@SkateCarManagerMainActivity, REQUEST_CODE_AUTO_OTA)
                }
                R.id.energyRecoveryBtn -> {
                    // 跳转：能量回收
                    SkateEBSActivity.launch(this@SkateCarManagerMainActivity, carSn, REQUEST_CODE_ENERGY_RECOVER)
                }
                // The same state-setting screen is opened with 2 for fast lock, 0 for cruise and 1
                // for non-zero start; the setting block is checked before any of the three opens.
                R.id.fastLockBtn -> {
                    if (showSettingBlockedDialog()) return
                    SkateStateSettingActivity.start(this@SkateCarManagerMainActivity, carSn, 2, REQUEST_CODE_FAST_LOCK)
                }
                R.id.cruiseBtn -> {
                    // 跳转：电门状态设置
                    if (showSettingBlockedDialog()) return
                    SkateStateSettingActivity.start(this@SkateCarManagerMainActivity, carSn, 0, REQUEST_CODE_CRUISE)
                }
                R.id.noZeroStartBtn -> {
                    // 跳转：电门状态设置
                    if (showSettingBlockedDialog()) return
                    SkateStateSettingActivity.start(this@SkateCarManagerMainActivity, carSn, 1, REQUEST_CODE_NOT_ZERO_START)
                }
                R.id.customModeBtn -> {
                    // 跳转：自定义模式设置
                    if (showSettingBlockedDialog()) return
                    SkateCustomActivity.start(this@SkateCarManagerMainActivity, carSn, REQUEST_CODE_CUSTOM)
                }
                R.id.speedUnitBtn -> {
                    // 跳转：车速单位设置页
                    SkateSpeedUnitActivity.launch(this@SkateCarManagerMainActivity, carSn, REQUEST_CODE_SPEED_UNIT)
                }
            }
        }
    }

    /**
     * Returns true after showing the blocking dialog, and callers then return without navigating;
     * false means the caller may proceed. The literal "200" fills the format argument of the
     * message string.
     */
    private fun showSettingBlockedDialog(): Boolean {
        if (hasSettingBlock) {  // true:显示dialog，阻止进入
            val dialog = OneButtonMsgDialog(this).apply {
                setTitleVisibility(View.VISIBLE)
                setTitle(R.string.Text_1366_L)
                val message = String.format(resources.getString(R.string.Text_1661_L), "200")
                setMessage(message)
                setConfirmButtonText(R.string.Text_1133_L)
            }
            dialog.show()
            return true
        }
        return false
    }

    /**
     * The light branch only restyles the root and the title bar and keeps the layout's defaults.
     * The dark branch also restyles the sync-time label, the unbind and reset buttons and the
     * three section layouts.
     */
    private fun applyThemeColors() {
        // A light theme calls setDarkMode(false).
        setDarkMode(!isLightTheme)
        if (isLightTheme) {
            val appBgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootView.setBackgroundColor(appBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        } else {
            val appBgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.rootView.setBackgroundColor(appBgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(appBgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)

            binding.tvBleSynTime.setBackgroundResource(R.drawable.rect_8d99ad_r10)
            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)

            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.carSettingsLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)

            binding.resetSettingBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }

    /**
     * Called with 0L from initViews when no car is cached, with the bean's time on updates, and
     * with the current time after a successful BLE read; the label string and a space come before
     * the formatted date.
     */
    private fun showLastUpdateTime(lastUpdateTime: Long) {
        val string = DateTimeUtils.formatDateOrDash(lastUpdateTime, resources.getString(R.string.date_pattern_yyyyMdHHmm))
        binding.tvBleSynTime.text = getString(R.string.Text_1827_L) + " " + string
    }

    /**
     * Observes resetEvent once, from initViews; only a true value makes the view model reset the
     * car's state for carSn.
     */
    private fun observeUnlockEvent() {
        viewModel.resetEvent.observe(this) {
            refreshOnUnlock(it)
        }
    }

    private fun refreshOnUnlock(isRefresh: Boolean) {
        if (isRefresh) {
            viewModel.resetCarState(carSn)
        }
    }

    /**
     * The BLE read starts first when connected. Observers are registered before the load calls
     * they react to. This method runs again from dismissStateDialog.
     */
    override fun initData() {
        super.initData()
        if (hasBleAccess()) {
            readKConfig()
        }
        viewModel.carDetailEvent.observe(this) {
            carInfo = it
            // A null value still clears carInfo before the early return, so later reads of carInfo
            // see null.
            updateCarInfo(it ?: return@observe)
        }
        viewModel.loadCarDetail(carSn)

        // The server's speed unit is applied only without BLE, because readKConfig supplies the
        // live value when connected. supDashboardSpeedUnits "1" makes both the speed-unit row and
        // the settings section visible, and any other value hides both, overriding what initViews
        // set.
        viewModel.machineAlignEvent.observe(this) {
            if (it != null) {
                // 车速单位：根据车机端状态隐藏车速单位设置模块和按钮
                // 0表示公里/小时 1表示英里/小时
                if (!hasBleAccess()) {
                    showSpeedUnit(it.dashboardSpeedUnitsValue == "0")
                }
                val visibility = if (it.supDashboardSpeedUnits == "1") View.VISIBLE else View.GONE
                CommonUtils.setVisibilityIfChanged(binding.speedUnitBtn, visibility)
                CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, visibility)
            }
        }
        viewModel.loadMachineAlign(carSn)
    }

    /**
     * Setting rows and reset go to clickListener, which needs BLE; the copy rows, unbind and
     * battery info go to this activity's onClick, which does not. carNameBtn is wired in
     * initViews, and only for master cars.
     */
    override fun setEventListener() {
        super.setEventListener()

        binding.otaUpgradeBtn.setOnClickListener(clickListener)
        binding.energyRecoveryBtn.setOnClickListener(clickListener)
        binding.cruiseBtn.setOnClickListener(clickListener)
        binding.fastLockBtn.setOnClickListener(clickListener)
        binding.noZeroStartBtn.setOnClickListener(clickListener)
        binding.customModeBtn.setOnClickListener(clickListener)
        binding.speedUnitBtn.setOnClickListener(clickListener)

        binding.snValueBtn.setOnClickListener(this)
        binding.batteryNumberBtn.setOnClickListener(this)
        binding.carFrameValueBtn.setOnClickListener(this)
        binding.unbindBtn.setOnClickListener(this)
        binding.resetSettingBtn.setOnClickListener(clickListener)
        binding.batteryInfoBtn.setOnClickListener(this)
    }

    override fun createViewBinding(): SkateManagerMainActivityBinding {
        return SkateManagerMainActivityBinding.inflate(layoutInflater)
    }

    /**
     * Saves the QR code only if the dialog is still open when permission arrives; the request
     * starts from the dialog through toRequestStoragePermission.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (qrCodeDialog?.isShowing == true) {
            qrCodeDialog?.saveQrCode()
        }
    }

    /**
     * Also clears carNameBtn, which is wired in initViews rather than in setEventListener.
     */
    override fun removeEventListener() {
        super.removeEventListener()
        binding.carNameBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.energyRecoveryBtn.setOnClickListener(null)
        binding.fastLockBtn.setOnClickListener(null)
        binding.cruiseBtn.setOnClickListener(null)
        binding.customModeBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.batteryNumberBtn.setOnClickListener(null)
        binding.carFrameValueBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
        binding.resetSettingBtn.setOnClickListener(null)
        binding.batteryInfoBtn.setOnClickListener(null)
        binding.noZeroStartBtn.setOnClickListener(null)
        binding.speedUnitBtn.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<SkateCarManagerMainViewModel> {
        return SkateCarManagerMainViewModel::class.java
    }

    override fun getTitleBarText(): String {
        return resources.getString(R.string.E2_1_Header_01_32)
    }

    /**
     * Only RESULT_OK results are handled. The extras read are "name", "needUpdate" and "unit",
     * with empty or false used when the extra or the Intent is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_UPDATE_NAME -> { // 更新车辆名称
                    binding.carNameBtn.setRightText(data?.getStringExtra("name") ?: "")
                }
                REQUEST_CODE_AUTO_OTA -> {  // 是否有新版本 有新版本更新”车辆固件"旁边的小红点
                    updateNeedUpdateBadge(data?.getBooleanExtra("needUpdate", false) ?: false)
                }
                REQUEST_CODE_SPEED_UNIT -> {  // 车速单位设置
                    // An empty unit changes nothing. Otherwise the row shows the km symbol when
                    // the returned text equals it, and the mile symbol in every other case, and
                    // the sync time is redrawn from the cached car.
                    val unit = data?.getStringExtra("unit")?: ""
                    if(unit.isNotEmpty()) {
                        binding.speedUnitBtn.setRightText(unit)
                        showSpeedUnit(MetricUtils.getUnitSymbol("speed", true) == unit)
                        carInfo?.let { showLastUpdateTime(it.lastUpdateTime) }
                    }
                }
                REQUEST_CODE_UNBIND -> { // 车辆解绑之后关闭页面
                    finish()
                }
            }
        }
    }

    /**
     * Tablets are ignored. The copy rows copy whatever text the row currently shows, including any
     * placeholder set through CommonUtils.emptyToDash.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.carNameBtn -> {  // 修改名称
                val deviceName = carInfo?.name ?: ""
                UpdateDeviceNameActivity.startRenameForResult(this, carSn, deviceName, REQUEST_CODE_UPDATE_NAME)
            }
            R.id.batteryInfo -> {  // 电池详情
                BatteryDetailsActivitySkate.start(this, carSn)
            }
            // If confirmStopRiding returns false, the unbind screen opens at once. If it returns
            // true, the callback decides and opens the screen only when passed true.
            R.id.unbindBtn -> {
                // 解绑车辆
                if (!RidingDataHandler.confirmStopRiding(this, 3) { it ->
                        if (it) {
                            AppNavigator.startUnbindCar(this@SkateCarManagerMainActivity, carInfo, null, REQUEST_CODE_UNBIND)
                        }
                    }) {
                    AppNavigator.startUnbindCar(this, carInfo, null, REQUEST_CODE_UNBIND)
                }
            }
            R.id.snValueBtn -> {
                ClipboardUtils.copyToClipboard(
                    binding.snValueBtn.rightTextView.text.toString(), applicationContext
                )
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
            R.id.carFrameValueBtn -> {
                ClipboardUtils.copyToClipboard(
                    binding.carFrameValueBtn.rightTextView.text.toString(), applicationContext
                )
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
            R.id.batteryNumberBtn -> {
                ClipboardUtils.copyToClipboard(
                    binding.batteryNumberBtn.rightTextView.text.toString(), applicationContext
                )
                showNotifyMessage(getString(R.string.E2_1_Text_01), R.mipmap.pic_notibar_success)
            }
        }
    }

    /**
     * Pairs with registerBleListener in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterBleListener()
    }

    /**
     * The highlighted left button asks the view model to reset factory settings, and the right
     * button only closes the dialog. The method is reached only through clickListener, so only
     * while BLE is connected.
     */
    fun resetFactoryByBle() {
        val dialog = TwoButtonMsgDialog(this).apply {
            highlightLeftButton()
            setTitle(R.string.Text_1634_L)
            setMessageText(R.string.Text_2528_L)
            setLeftText(R.string.Text_1912_L)
            setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View) {
                    super.onLeftClick(v)
                    viewModel.resetFactory()
                }

                override fun onRightClick(v: View) {
                    super.onRightClick(v)
                }
            })
        }
        dialog.show()
    }

    /**
     * prepareWindow runs before super.initViews. carSn and the cached carInfo are set here, before
     * initData and the BLE checks that depend on them.
     */
    override fun initViews() {
        prepareWindow()
        super.initViews()
        initTitleBar()
        carSn = intent.getStringExtra("sn") ?: ""
        carInfo = CarManageApi.getInstance().getCarBySn(carSn)

        /**
         * 1.海外版去掉“是否开巡航”设置
         * 2.海外版去掉“否开启非零启动”设置
         * 3.海外版去掉“是否开启自定义运动模式设置”
         * 4.海外版去除车速单位设置，同时去除电池数量、电池循环次数，只保留电池信息
         */
        if (AppEnvironment.IS_OVERSEAS) {
            binding.cruiseBtn.visibility = View.GONE
            binding.noZeroStartBtn.visibility = View.GONE
            binding.customModeBtn.visibility = View.GONE
            binding.speedUnitBtn.visibility = View.GONE

            binding.otaUpgradeBtn.setLeftText(resources.getString(R.string.N_67_C_20))

            binding.batteryNumberBtn.visibility = View.GONE
            binding.batteryTypeTitleBtn.visibility = View.GONE
            binding.batteryCyclesBtn.visibility = View.GONE
            binding.batteryInfoBtn.visibility = View.VISIBLE
        }

        binding.carNameBtn.rightTextView.maxLines = 1
        // The QR icon appears only when the car is the master, has a non-empty sn and is a V2 BLE
        // kick scooter by product type; a null carInfo hides it. The icon follows the theme.
        if (!(carInfo?.isMaster == true && !carInfo?.sn.isNullOrEmpty())) {
            setTitleBarRightIconVisibility(View.GONE)
        } else if (DeviceType.isBleKickScooterV2(carInfo?.productType)) {
            setTitleBarRightIcon(if (isLightTheme) R.mipmap.qr_code_on_light else R.mipmap.qr_code_on_dark)
        } else {
            setTitleBarRightIconVisibility(View.GONE)
        }
        if (carInfo?.isMaster == true) {
            // 主车才可以修改名称
            binding.carNameBtn.setOnClickListener(this)
        } else {
            // 不显示>
            binding.carNameBtn.setRightIconVisible(false)
        }
        // 主车才显示OTA，子车不显示
        val masterVisibility = if (carInfo?.isMaster == true) View.VISIBLE else View.GONE
        // OTA row and the name row's bottom line share the master-only visibility.
        binding.otaUpgradeBtn.visibility = masterVisibility
        binding.carNameBtn.bottomLine.visibility = masterVisibility

        // The badge starts cleared and is redrawn when checkOtaUpdate reports through hasNewEvent.
        registerBleListener()
        applyThemeColors()
        showLastUpdateTime(carInfo?.lastUpdateTime ?: 0L)
        updateNeedUpdateBadge(false)
        observeUnlockEvent()
        EventTracker.trackDeviceManagerShow()
    }

    /**
     * Battery number and cycles come from the server bean only without BLE, because readKConfig
     * owns them when connected. A null cycle becomes an empty string and then goes through
     * emptyToDash.
     */
    private fun updateCarInfo(carManageBean: CarManageBean) {
        bindCarInfo(carManageBean)
        showLastUpdateTime(carManageBean.lastUpdateTime)
        if (!hasBleAccess()) {
            binding.batteryNumberBtn.rightTextView.text = CommonUtils.emptyToDash(carInfo?.batteryNumber)
            binding.batteryCyclesBtn.rightTextView.text = CommonUtils.emptyToDash(carInfo?.batteryCycle?.toString() ?: "")
        }
        binding.batteryTypeTitleBtn.rightTextView.text = CommonUtils.emptyToDash(carInfo?.batteryInfo)

        // In the domestic build, the battery type row hides when the bean has no battery info.
        if (AppEnvironment.IS_DOMESTIC) {
            binding.batteryTypeTitleBtn.visibility = if (TextUtils.isEmpty(carInfo?.batteryInfo)) View.GONE else View.VISIBLE
        }

        // 恢复出厂设置主车支持子车不支持
        val resetVisibility = if (carInfo?.isMaster == true && carInfo?.isSupportResetFactorySetting == true) View.VISIBLE else View.GONE
        binding.resetSettingBtn.visibility = resetVisibility
    }

    /**
     * Reads three fields in one request behind a loading dialog. Both callbacks check isFinishing
     * before touching views. queryBleCapability starts right after, without waiting for this
     * result.
     */
    private fun readKConfig() {
        showLoadingDialog()
        val commands = ArrayList<DataField>(3)
        commands.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        commands.add(BleField.getField("bms_sn_id"))
        commands.add(BleField.getField("bms_c_cont"))
        SkateBleHelper.sendCommandsWithDelay("carManager.read.KConfig", commands, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                if (!isFinishing) {
                    dismissLoading()
                    // If the response does not parse to JSON, the loading dialog still closes but
                    // no row or flag changes.
                    JsonUtils2.parseJsonObject(responseData)?.let { json ->
                        val batteryNumber = json.getString("bms_sn_id")
                        val batteryCyclesValue = JsonUtils2.getIntValue(json, "bms_c_cont")
                        binding.batteryNumberBtn.rightTextView.text = CommonUtils.emptyToDash(batteryNumber)
                        binding.batteryCyclesBtn.rightTextView.text = batteryCyclesValue.toString()
                        val statusValue = JsonUtils2.getLongValue(json, "foc_k_function_status1")
                        // The speed unit is taken from the same status word as the setting block;
                        // the result is shown and also passed to the view model for carSn.
                        val isSpeedUnitKm = !NumberUtils.hasLongFlag(statusValue, 1)
                        showSpeedUnit(isSpeedUnitKm)
                        viewModel.setSpeedUnit(carSn, isSpeedUnitKm)

                        showLastUpdateTime(System.currentTimeMillis())
                        val carInfo = carInfo
                        // This is also true when carInfo is null. In that case the safe-call
                        // writes are skipped, but CarManageApi is still updated. For example,
                        // cached cycles 120 against a read of 121 count as a change and are
                        // written back.
                        val isBatteryInfoChanged = !(carInfo != null && carInfo.batteryCycle == batteryCyclesValue && carInfo.batteryNumber == batteryNumber)
                        if (isBatteryInfoChanged) {
                            this@SkateCarManagerMainActivity.carInfo?.batteryCycle = batteryCyclesValue
                            this@SkateCarManagerMainActivity.carInfo?.batteryNumber = batteryNumber
                            CarManageApi.updateBatteryCycle(carSn, batteryCyclesValue, batteryNumber)
                        }
                        hasSettingBlock = NumberUtils.hasLongFlag(statusValue, 1024)
                    }
                }
            }

            // On failure only the loading dialog closes, and the event is logged when a printer is
            // set. All rows and hasSettingBlock keep their earlier values.
            override fun onError(e: NiuBleException) {
                if (!isFinishing) {
                    dismissLoading()
                    if (NiuLog.isPrinterSet()) NiuLog.info("SkateCarManagerMainActivity", "read.KConfig onCmdDataExecuteFail e=$e")
                }
            }
        })

        queryBleCapability()
    }

    /**
     * Falls back to the bleKickScooter type key when no car is cached. If the activity is
     * finishing or the version map is empty, nothing happens. Otherwise the badge observer is
     * registered and the view model gets a mutable copy of the versions.
     */
    private fun queryBleCapability() {
        val productType = carInfo?.productType ?: DeviceType.bleKickScooter.typeKey
        SkateBleHelper.readDeviceVersions(productType, object : BiCallback<Map<String, String>, NiuBleException> {
            override fun accept(stringStringMap: Map<String, String>, t: NiuBleException?) {
                if (isFinishing || stringStringMap.isEmpty()) return
                viewModel.hasNewEvent.observe(this@SkateCarManagerMainActivity) { isNew ->
                    updateNeedUpdateBadge(isNew)
                }
                viewModel.checkOtaUpdate(carSn, stringStringMap.toMutableMap(), productType)
            }
        })
    }

    /**
     * Null is ignored and the current rows stay as they are. Otherwise the bean becomes carInfo,
     * so bindCarInfo and updateCarInfo read the same object.
     */
    private fun bindCarInfo(carInfo: CarManageBean?) {
        if (carInfo == null) {
            return
        }
        this.carInfo = carInfo
        binding.carNameBtn.setRightText(carInfo.deviceVisibleName)
        binding.carTypeBtn.setRightText(CommonUtils.emptyToDash(carInfo.skuName))
        binding.snValueBtn.setRightText(CommonUtils.emptyToDash(carInfo.sn))
        binding.carFrameValueBtn.setRightText(CommonUtils.emptyToDash(carInfo.frameNo))
    }

    /**
     * true shows the km symbol and false the mile symbol.
     */
    private fun showSpeedUnit(isKmUnit: Boolean) {
        binding.speedUnitBtn.rightTextView.text = MetricUtils.getUnitSymbol("speed", isKmUnit)
    }

    /**
     * The dialog is built once, from the sn and sku at the first call, and reused, so later
     * carInfo changes do not reach it. It is shown only when not already showing.
     */
    private fun showSnQrCode() {
        if (qrCodeDialog == null) {
            val sn = carInfo?.sn ?: ""
            val skuName = carInfo?.skuName ?: ""
            qrCodeDialog = CarSnQrCodeDialog(this, sn, skuName)
            qrCodeDialog?.setQrCodeView(screenShootView)
        }

        if (qrCodeDialog?.isShowing == false) {
            qrCodeDialog?.setStoragePermissionCallback(this)
            qrCodeDialog?.show()
        }
    }

    /**
     * Without BLE the badge is always cleared, whatever needUpdate says. In every branch the text
     * is emptied and only the red dot drawable varies.
     */
    private fun updateNeedUpdateBadge(needUpdate: Boolean) {
        if (!hasBleAccess()) {
            binding.otaUpgradeBtn.rightTextView.run {
                text = ""
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            return
        }

        if (needUpdate) {
            // 车辆固件升级有新版可升级时显示红点
            binding.otaUpgradeBtn.rightTextView.run {
                text = ""
                setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.getDrawable(application, R.drawable.round_red), null)
            }
        } else {
            binding.otaUpgradeBtn.rightTextView.run {
                text = ""
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * True only while the BLE controller reports a connection to this carSn.
     */
    private fun hasBleAccess(): Boolean {
        return BleManager2.getInstance().isConnectedTo(carSn)
    }

    override fun onBackClick(v: View?) {
        finish()
    }

    /**
     * Tablets are ignored. The early return covers only a master car whose sn is an empty string;
     * a null sn gives a null length and the dialog still opens.
     */
    override fun onRightIconClick(v: View?) {
        super.onRightIconClick(v)
        if (CommonUtils.isTablet()) return
        if (carInfo?.isMaster == true && carInfo?.sn?.length == 0) return
        showSnQrCode()
        EventTracker.trackQrCodeClick()
    }

    /**
     * Called from the QR dialog; a grant comes back through onPermissionGranted.
     */
    override fun toRequestStoragePermission() {
        showPermissionRequest(createDefaultMediaImageParams())
    }

    /**
     * Re-runs initData, which repeats the BLE read when connected, reloads detail and alignment,
     * and registers the observers again.
     */
    override fun dismissStateDialog() {
        initData()
    }

    /**
     * Intentionally does nothing on this screen.
     */
    override fun showStateDialog() {}
}
