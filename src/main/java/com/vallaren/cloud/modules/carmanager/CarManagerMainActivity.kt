/*
 * Shows the management page for one vehicle, chosen by the "sn" intent extra. It resolves the car
 * record and draws its identity, property and settings rows. Each time the page is shown, it
 * refreshes details, status timestamps, time zone, speed unit, smart-service state and OTA
 * availability from the server, and also reads from the car itself when a Bluetooth link to it
 * exists. All row clicks go through one onClick dispatcher, which opens sub-screens for a result,
 * copies identifiers, toggles GPS or runs the unbind flow. carBean is the shared state: callbacks
 * read it, and loadMotorDetail replaces it before refreshCarInfoViews redraws from the new object.
 */
package com.vallaren.cloud.modules.carmanager

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.CarManagerMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean
import com.vallaren.cloud.modules.carmanager.dialog.CarInviteDialog
import com.vallaren.cloud.modules.carmanager.model.CarSpeedUnitModel
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ClipboardUtils
import com.vallaren.view.SwitchButton
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import car.result.CallResult
import event.CarManageHolder
import event.SnMessage
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener for every row, so a row only reacts once it is registered
 * in bindClickListeners, initViews or the GPS stub inflation. The base class drives the lifecycle
 * hooks overridden here.
 */
class CarManagerMainActivity : CarManagerBaseActivity(), View.OnClickListener {
    /**
     * Stays null until the GPS settings stub is inflated in refreshCarInfoViews. gpsSwitchButton
     * being non-null doubles as the marker that the inflation already happened.
     */
    private var gpsStatusText: TextView? = null
    private var gpsSwitchButton: SwitchButton? = null
    private var ridePositionView: TextView? = null
    private var ridePositionSwitch: SwitchButton? = null
    /**
     * Set once in initViews from the product type of the car resolved there. When true, the page
     * hides the ECU, GPS and GSM rows, skips the server status request, shows the battery rows and
     * the Bluetooth sync time, and needs a Bluetooth connection before opening the speed unit
     * screen.
     */
    private var isLimitedProduct = false
    /**
     * Built lazily on first access and bound to whichever carBean object is current at that
     * moment; bindCar is not called again afterwards. Building it also forces screenShootView to
     * inflate.
     */
    private val speedUnitDialog by lazy { createSpeedUnitDialog(this) }
    /**
     * Created on the first QR request with the SN and SKU name of that moment, then reused for
     * every later request.
     */
    private var snQrCodeDialog: CarSnQrCodeDialog? = null

    @JvmField
    var carBean: CarManageBean = CarManageBean()

    /**
     * Holds only the callback of the newest GPS toggle request. An older callback that answers
     * late compares itself against this field and drops its reply, so a slow response cannot
     * overwrite the state set by a newer toggle.
     */
    private var pendingGpsCallback: ResponseCallback<String>? = null

    /**
     * Inflated from the activity's layoutInflater on first access. Every view reference in the
     * class goes through it, so the first caller triggers inflation.
     */
    private val binding by lazy { createBinding(this) }

    /**
     * Lazy because a ViewStub can be inflated only once. The single resulting view is shared by
     * the QR dialog and the invite dialog created in createSpeedUnitDialog.
     */
    private val screenShootView by lazy { createScreenShootView(this) }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E2_1_Header_01_32)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        EventBus.getDefault().register(this)
        binding.smartServiceBtn.setOnClickListener(this)
        binding.wifiConfigBtn.setOnClickListener(this)
        binding.otaUpgradeBtn.setOnClickListener(this)
        binding.bindManagerBtn.setOnClickListener(this)
        binding.carIdBtn.setOnClickListener(this)
        binding.addBindUserBtn.setOnClickListener(this)
        binding.snValueBtn.setOnClickListener(this)
        binding.motorNumberValueBtn.setOnClickListener(this)
        binding.carFrameValueBtn.setOnClickListener(this)
        binding.collectorResetBtn.setOnClickListener(this)
        binding.resetSettingBtn.setOnClickListener(this)
        binding.unbindBtn.setOnClickListener(this)
        binding.timeZoneBtn.setOnClickListener(this)
        binding.speedUnitBtn.setOnClickListener(this)
    }

    /**
     * Mirrors bindClickListeners and also clears carNameBtn, which initViews may have wired.
     * Clearing a listener that was never set has no effect.
     */
    override fun unbindClickListeners() {
        super.unbindClickListeners()
        EventBus.getDefault().unregister(this)
        binding.smartServiceBtn.setOnClickListener(null)
        binding.wifiConfigBtn.setOnClickListener(null)
        binding.otaUpgradeBtn.setOnClickListener(null)
        binding.carNameBtn.setOnClickListener(null)
        binding.bindManagerBtn.setOnClickListener(null)
        binding.carIdBtn.setOnClickListener(null)
        binding.snValueBtn.setOnClickListener(null)
        binding.motorNumberValueBtn.setOnClickListener(null)
        binding.carFrameValueBtn.setOnClickListener(null)
        binding.collectorResetBtn.setOnClickListener(null)
        binding.resetSettingBtn.setOnClickListener(null)
        binding.unbindBtn.setOnClickListener(null)
        binding.addBindUserBtn.setOnClickListener(null)
        binding.timeZoneBtn.setOnClickListener(null)
        binding.speedUnitBtn.setOnClickListener(null)
    }

    override fun initViews() {
        super.initViews()
        // Drops the base container's background so the page's own root colour, set below for the
        // dark theme, is what shows.
        val backgroundView = contentBackgroundView
        backgroundView?.background = null
        // With a translucent status bar, the root is padded by the bar height so the content
        // starts below the bar instead of under it.
        if (isStatusTranslucent()) {
            binding.rootContentView.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        val intent = intent
        // A missing extra becomes an empty string, which skips the lookup and leaves the default
        // bean in place.
        val sn = intent.getStringExtra("sn") ?: ""
        var car: CarManageBean? = null
        if (!TextUtils.isEmpty(sn)) {
            car = CarManager.getInstance().getCarBySn(sn)
        }
        if (car != null) {
            carBean = car
        }
        // Computed from the car resolved here and not recomputed when loadMotorDetail later
        // replaces carBean.
        isLimitedProduct = DeviceType.isNativeLite(carBean.productType)
        binding.carNameBtn.rightTextView.maxLines = 1
        binding.carNameBtn.setRightText(carBean.deviceVisibleName)
        // Only a master car with a non-empty SN gets the QR title icon and a clickable name row. A
        // master without an SN and any non-master car both lose the name icon, the title icon and
        // the permission layout.
        if (carBean.isMaster) {
            if (carBean.sn.isNotEmpty()) {
                // Picks the QR icon variant that matches the current light or dark theme.
                setRightIconRes(
                    if (ThemeManager.getInstance().isLight) R.mipmap.qr_code_on_light else R.mipmap.qr_code_on_dark
                )
                binding.carNameBtn.setOnClickListener(this)
            } else {
                binding.carNameBtn.setRightIconVisible(false)
                setTitleBarRightIconVisibility(View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.permissionLayout, View.GONE)
            }
        } else {
            binding.carNameBtn.setRightIconVisible(false)
            setTitleBarRightIconVisibility(View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.permissionLayout, View.GONE)
        }
        // emptyToDash from CommonUtils is applied to these values before they are displayed.
        binding.snValueBtn.setRightText(CommonUtils.emptyToDash(carBean.sn))
        binding.carFrameValueBtn.setRightText(CommonUtils.emptyToDash(carBean.frameNo))
        // The smart-service row is hidden unless both the logging flag and the powered product
        // type allow it; see isSmartServiceEnabled.
        if (!isSmartServiceEnabled) {
            CommonUtils.setVisibilityIfChanged(binding.smartServiceBtn, View.GONE)
        }
        val isDark = ThemeManager.getInstance().isDark
        setDarkTheme(isDark)
        // The dark theme repaints the root, the action buttons, the three card groups, the back
        // icon and the title. The light branch only sets the gray back icon and the title colour.
        if (isDark) {
            val pageBgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val recordTextColor = CommonUtils.getColor(this, R.color.i_white)
            binding.rootContentView.setBackgroundColor(pageBgColor)
            binding.unbindBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.collectorResetBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.resetSettingBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            ViewColorHelper.applyTheme(binding.carInfoLayout)
            ViewColorHelper.applyTheme(binding.carPropLayout)
            ViewColorHelper.applyTheme(binding.carSettingsLayout)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(recordTextColor)
            binding.tvBleSynTime.setBackgroundResource(R.drawable.rect_8d99ad_r10)
        } else {
            val backTextColor = CommonUtils.getColor(this, R.color.l_black)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(backTextColor)
        }
        // The add-user row shows no right-hand text.
        binding.addBindUserBtn.hideRightText()
        // The Bluetooth sync time row exists only for limited products. updateLastUpdateTime fills
        // it, so for other products its text is written but never seen.
        binding.tvBleSynTime.visibility = if (isLimitedProduct) View.VISIBLE else View.GONE
        // Records a page-show tracking event once per initViews call.
        EventTracker.trackDeviceManagerShow()
    }

    override fun onBackClick(v: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * On tablets the QR dialog never opens. A master car needs a non-empty SN to open it. A
     * non-master car passes straight through to showQrCodeDialog whatever its SN.
     */
    override fun onRightIconClick(view: View?) {
        super.onRightIconClick(view)
        if (CommonUtils.isTablet()) {
            return
        }
        if (carBean.isMaster) {
            if (carBean.sn.isEmpty()) {
                return
            }
        }
        showQrCodeDialog()
        EventTracker.trackQrCodeClick()
    }

    /**
     * Runs on every page show, and does nothing when the activity is finishing or the car has no
     * SN. Each request below is independent, and its reply updates only its own rows.
     */
    override fun onPageShow() {
        super.onPageShow()
        if (isFinishing) {
            return
        }
        val sn: String = carBean.sn
        if (sn.isNotEmpty()) {
            // Without cached details, loadMotorDetail fetches them, and its success path redraws
            // and itself calls loadCarStatus and, overseas, loadTimezone again. With cached
            // details, the rows are drawn straight from carBean.
            if (!carBean.hasDetails()) {
                loadMotorDetail(carBean.sn)
            } else {
                refreshCarInfoViews()
            }
            // Limited products have no server GPS or GSM timestamps to show, so their status
            // request is skipped.
            if (!isLimitedProduct) {
                loadCarStatus()
            }
            if (isSmartServiceEnabled) {
                requestSmartServiceStatus()
            }
            if (isTimezoneSwitchSupported()) {
                loadTimezone(carBean.sn)
            }
            // The speed unit setting is offered only in overseas builds and only to the master.
            if (AppEnvironment.IS_OVERSEAS && carBean.isMaster) {
                loadSpeedUnit(carBean.sn)
            }
            // Picks how the OTA check is fed. A connected car with the Bluetooth feature on sends
            // battery counts and passes the returned map on. A connected car on the v1 path
            // contributes only its ECU Bluetooth version. Anything else checks with null, which
            // skips the config upload.
            if (carBean.isMaster) {
                val isBleCar = BleManager2.getInstance().isConnectedTo(carBean.sn)
                if (isBleCar && BleManager2.getInstance().bleFeatureOn()) {
                    // The error argument is ignored; whatever map arrives is passed on to
                    // updateConfigAndCheckOta.
                    val callback =
                        BiCallback { t: Map<String, String>, u: NiuBleException? ->
                            updateConfigAndCheckOta(t)
                        }
                    BleDeviceCommands.sendBatteryNums(
                        callback,
                        carBean.productType,
                        batteryNums = carBean.battery_nums
                    )
                } else if (isBleCar && BleManager2.getInstance().bleV1()) {
                    // A non-empty version becomes a single-entry map; for example "1.2" becomes
                    // {"ecu_bt_ver":"1.2"}. A null or empty version leads to a null check.
                    BleDeviceCommands.readEcuBtVersion({ t: String?, u: NiuBleException? ->
                        if (!t.isNullOrEmpty()) {
                            val dataMap = HashMap<String, String>()
                            dataMap["ecu_bt_ver"] = t
                            updateConfigAndCheckOta(dataMap)
                        } else {
                            updateConfigAndCheckOta(null)
                        }
                    })
                } else {
                    updateConfigAndCheckOta(null)
                }
                // Any connected master car asks for the Bluetooth sync, and syncInfoByBle then
                // applies its own stricter gate.
                if (isBleCar) {
                    syncInfoByBle() // 连接车辆蓝牙后，获取BMS电池循环次数/SN码/动力总里程
                }
            }
        }
    }

    /**
     * Redraws every detail-dependent row from the current carBean. It is called from onPageShow
     * when details are cached and from loadMotorDetail after carBean is replaced. Visibility is
     * set in both directions, so a redraw with a different product type flips rows back.
     */
    private fun refreshCarInfoViews() {
        updateLastUpdateTime(carBean.lastUpdateTime)
        binding.carTypeBtn.setRightText(CommonUtils.emptyToDash(carBean.skuName))
        if (AppEnvironment.IS_OVERSEAS) {
            // Frame and engine number rows are managed only in overseas builds. Elsewhere they
            // keep whatever visibility the layout gives them.
            if (carBean.hasDetailsData() && !carBean.isKoreaScooter) {
                CommonUtils.setVisibilityIfChanged(binding.carFrameValueBtn, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(binding.motorNumberValueBtn, View.VISIBLE)
            } else {
                // 无详情数据或韩国规格车时不展示车身编号/发动机编号
                CommonUtils.setVisibilityIfChanged(binding.carFrameValueBtn, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.motorNumberValueBtn, View.GONE)
            }
        }
        // Shown for Wi-Fi navigation without P2P navigation, or whenever network configuration is
        // supported. For example, navigation true, P2P true and network config false hides the
        // row.
        CommonUtils.setVisible(
            binding.wifiConfigBtn, (carBean.isSupportWifiNavi && !carBean.isSupP2PNavi)
                    || carBean.isSupConfNetwork
        ) //有无WiFi导航功能是否有网络设置WiFi网络功能
        // OTA is offered only to the master of a non-limited product.
        CommonUtils.setVisible(binding.otaUpgradeBtn, carBean.isMaster && !isLimitedProduct)
        // 主座才显示设置项
        if (carBean.isMaster && AppEnvironment.IS_OVERSEAS) {
            // 只有海外版本才支持
            if (!isLimitedProduct) {
                val gpsFeature = carBean.gpsSwitchFeatures
                NiuLog.i(TAG, "gpsFeature=$gpsFeature")
                if (gpsFeature != null && gpsFeature.isSupport) {
                    CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, View.VISIBLE)
                    // The stub is inflated only once, because a ViewStub cannot be inflated twice.
                    // Later redraws leave the existing switch and status text as they were.
                    if (gpsSwitchButton == null) {
                        val gpsSettingsView = binding.gpsSettingsViewStub.inflate()
                        val gpsStatusText =
                            gpsSettingsView.findViewById<TextView>(R.id.gpsMenuStatusTxt)
                        val gpsSwitchBtn =
                            gpsSettingsView.findViewById<SwitchButton>(R.id.gpsMenuSwitchBtn)
                        val gpsDescription =
                            gpsSettingsView.findViewById<TextView>(R.id.gpsMenuDesc)
                        if (AppEnvironment.IS_OVERSEAS) {
                            val languageCode = LanguageManager.getLanguageCode()
                            // Any language code starting with "es" gets a 15sp description text
                            // size.
                            if (languageCode.startsWith("es")) {
                                gpsDescription.textSize = 15f
                            }
                        }
                        if (ThemeManager.getInstance().isDark) {
                            // 暗黑主题
                            val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
                            val bgLineColor = CommonUtils.getColor(this, R.color.app_bg_dark)
                            gpsSettingsView.setBackgroundResource(R.drawable.rect_303133_r10)
                            gpsDescription.setTextColor(textColor)
                            binding.gpsLine.setBackgroundColor(bgLineColor)
                        }
                        gpsSwitchBtn.setOnClickListener(this)
                        binding.gpsSettingsBtnLayout.visibility = View.VISIBLE
                        // Sets the initial state without animation. Off shows E2_1_Text_04 and
                        // anything else shows E2_1_Text_05, the same pair switchGps uses after a
                        // successful change.
                        if (gpsFeature.isStatusOff) {
                            gpsSwitchBtn.setCheckedImmediately(false)
                            gpsStatusText.setText(R.string.E2_1_Text_04)
                        } else {
                            gpsSwitchBtn.setCheckedImmediately(true)
                            gpsStatusText.setText(R.string.E2_1_Text_05)
                        }
                        this.gpsStatusText = gpsStatusText
                        this.gpsSwitchButton = gpsSwitchBtn
                    }
                }
                if (isTimezoneSwitchSupported()) {
                    CommonUtils.setVisibilityIfChanged(binding.timeZoneBtn, View.VISIBLE)
                }
                // Opens the settings section if any of its three rows is visible. loadSpeedUnit
                // repeats this check because its reply can make the speed unit row visible later.
                if (binding.timeZoneBtn.visibility == View.VISIBLE ||
                    binding.speedUnitBtn.visibility == View.VISIBLE ||
                    binding.gpsSettingsBtnLayout.visibility == View.VISIBLE
                ) {
                    CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, View.VISIBLE)
                }
            }
        }
        binding.motorNumberValueBtn.setRightText(CommonUtils.emptyToDash(carBean.engineNo))
        // Limited products swap the ECU, GPS, GSM and restart rows for the battery rows. The
        // battery type row appears only when batteryInfo is non-empty.
        if (isLimitedProduct) {
            binding.gpsRefreshTimeValueBtn.visibility = View.GONE
            binding.gsmRefreshTimeValueBtn.visibility = View.GONE
            binding.ecuVersionValueBtn.visibility = View.GONE
            binding.collectorResetBtn.visibility = View.GONE
            // 展示
            binding.batteryNumberBtn.visibility = View.VISIBLE
            binding.batteryTypeTitleBtn.visibility =
                if (TextUtils.isEmpty(carBean.batteryInfo)) View.GONE else View.VISIBLE
            binding.batteryCyclesBtn.visibility = View.VISIBLE
            binding.batteryNumberBtn.rightTextView.text = CommonUtils.emptyToDash(carBean.batteryNumber)
            binding.batteryCyclesBtn.rightTextView.text = CommonUtils.emptyToDash(carBean.batteryCycle.toString())
            binding.batteryTypeTitleBtn.rightTextView.text = CommonUtils.emptyToDash(carBean.batteryInfo)
        } else {
            binding.gpsRefreshTimeValueBtn.visibility = View.VISIBLE
            binding.gsmRefreshTimeValueBtn.visibility = View.VISIBLE
            binding.ecuVersionValueBtn.visibility = View.VISIBLE
            // 隐藏
            binding.batteryNumberBtn.visibility = View.GONE
            binding.batteryTypeTitleBtn.visibility = View.GONE
            binding.batteryCyclesBtn.visibility = View.GONE
            binding.gpsRefreshTimeValueBtn.setRightText(DateUtils.formatDateOrDash(carBean.gpsTimestamp, "yyyy-MM-dd, HH:mm:ss"))
            binding.gsmRefreshTimeValueBtn.setRightText(DateUtils.formatDateOrDash(carBean.infoTimestamp, "yyyy-MM-dd, HH:mm:ss"))
            // Joins the two versions with ", " when both exist, uses either one alone, and shows a
            // dash when both are empty; for example "A" and "B" give "A, B".
            val ecuVersion = StringBuilder()
            if (!TextUtils.isEmpty(carBean.device_version)) {
                ecuVersion.append(carBean.device_version)
            }
            if (!TextUtils.isEmpty(carBean.soft_version)) {
                if (ecuVersion.isNotEmpty()) {
                    ecuVersion.append(", ")
                }
                ecuVersion.append(carBean.soft_version)
            }
            binding.ecuVersionValueBtn.setRightText(CommonUtils.emptyToDash(ecuVersion.toString()))
            // && binds tighter than ||, so this reads as isMaster || (permission != null &&
            // permission.isRemoteStart).
            val isMasterDevice = carBean.isMaster || carBean.permission != null && carBean.permission.isRemoteStart
            // The ECU restart row needs that access together with the car's restart support.
            binding.collectorResetBtn.visibility = if (isMasterDevice && carBean.isSupportRestartEcu) View.VISIBLE else View.GONE
        }
        // 仅主座且支持时才显示重置出厂设置
        binding.resetSettingBtn.visibility =
            if (carBean.isMaster && carBean.isSupportResetFactorySetting) View.VISIBLE else View.GONE
    }

    /**
     * Writes the R.string.Text_1827_L label, a space and the time formatted as "yyyy-MM-dd HH:mm"
     * through formatDateOrDash. It is fed the cached time, the current time after a Bluetooth
     * sync, and the cached time again after a speed unit change.
     */
    private fun updateLastUpdateTime(lastUpdateTime: Long) {
        val timeText = DateUtils.formatDateOrDash(lastUpdateTime, "yyyy-MM-dd HH:mm")
        val fullText = getString(R.string.Text_1827_L) + " " + timeText
        binding.tvBleSynTime.text = fullText
    }

    /**
     * Only RESULT_OK results are handled, each dispatched by the request code it was started with;
     * any other result leaves the page as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQ_NAME -> {
                if (data != null) {
                    // An empty or missing name leaves the displayed name unchanged.
                    val name = data.getStringExtra("name") ?: ""
                    if (name.isNotEmpty()) {
                        binding.carNameBtn.setRightText(name)
                    }
                }
            }
            REQ_TIMEZONE -> {
                // Unlike the name case, the time zone row is always rewritten, and shows a dash
                // when no value came back.
                var timezoneStr = ""
                if (data != null) {
                    timezoneStr = data.getStringExtra("data") ?: ""
                }
                binding.timeZoneBtn.setRightText(CommonUtils.emptyToDash(timezoneStr))
            }
            // REQ_PERMISSION is the code used when opening the bound device list, and an OK result
            // there closes this page.
            REQ_PERMISSION -> {
                finish()
            }
            REQ_OTA -> {
                // The cache is written only when setStatus on the auto-OTA feature returns true.
                // The red dot follows the "hasNew" extra, which is false when absent.
                val autoOta = carBean.autoOtaUpdate
                if (autoOta != null) {
                    val isAutoOta = data?.getBooleanExtra("isAutoOtaOpen", false) ?: false
                    if (autoOta.setStatus(isAutoOta)) {
                        CacheManager.updateCarInfo(carBean, false)
                    }
                }
                val hasNew = data?.getBooleanExtra("hasNew", false) ?: false
                updateOtaRedDot(hasNew)
            }
            REQ_SPEED_UNIT -> {
                var unit = ""
                if (data != null) {
                    unit = data.getStringExtra("unit") ?: ""
                }
                if (unit.isNotEmpty()) {
                    binding.speedUnitBtn.setRightText(unit)
                    // The row first shows the returned unit, then is rewritten with the symbol
                    // chosen by comparing that unit to the km speed symbol. Any other value counts
                    // as not km.
                    updateSpeedUnitText(SpeedUnitUtils.getUnitSymbol("speed", true) == unit)
                    updateLastUpdateTime(carBean.lastUpdateTime)
                }
            }
        }
    }

    /**
     * Every row is inert on tablets and for a car with no SN.
     */
    override fun onClick(v: View?) {
        if (v == null || CommonUtils.isTablet()) {
            return
        }
        val sn: String = carBean.sn
        if (sn.isEmpty()) {
            return
        }
        when (v.id) {
            // The invite dialog gets this activity as its permission requester, so a granted
            // permission comes back through onPermissionGranted.
            R.id.addBindUserBtn -> { // 添加车辆用户
                speedUnitDialog.setPermissionRequester(this)
                speedUnitDialog.show()
            }
            R.id.smartServiceBtn -> {
                // The smart-service screen opens only when AppEnvironment.IS_LOG_ENABLED is set.
                if (AppEnvironment.IS_LOG_ENABLED) { //是否开启智能维修
                    IntentUtils.openSmartService(applicationContext, carBean.sn)
                }
            }
            R.id.wifiConfigBtn -> { //WiFi网络设置
                IntentUtils.openWifiConfig(this, carBean.sn)
            }
            R.id.otaUpgradeBtn -> {
                if (carBean.isMaster) {
                    EventTracker.trackOtaUpdateClick()
                    // Started with REQ_OTA, so the returned auto-OTA state and red-dot flag reach
                    // onActivityResult.
                    IntentUtils.openOtaUpgrade(this, carBean, REQ_OTA)
                }
            }
            R.id.carNameBtn -> {
                val name: String = carBean.name
                // Rename is started for result, and onActivityResult shows the returned name.
                UpdateDeviceNameActivity.startRenameForResult(this, carBean.sn, name, REQ_NAME)
            }
            R.id.bindManagerBtn -> { //绑定管理
                IntentUtils.openBindManager(this, carBean.sn, carBean.isMaster)
            }
            R.id.carIdBtn -> { //查看Vehicle_IDs
                if (carBean.isMaster) {
                    val intent = Intent(applicationContext, VehicleIdInfoActivity::class.java)
                    intent.putExtra("sn", carBean.sn)
                    startActivity(intent)
                }
            }
            // Each copy row puts its raw value on the clipboard, not the dash shown for empty
            // values, and confirms with the same message.
            R.id.snValueBtn -> {
                ClipboardUtils.copyToClipboard(carBean.sn, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }
            R.id.motorNumberValueBtn -> { //点击复制发动机编号
                ClipboardUtils.copyToClipboard(carBean.engineNo, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }
            R.id.carFrameValueBtn -> { //点击复制车身编号
                ClipboardUtils.copyToClipboard(carBean.frameNo, applicationContext)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }
            R.id.gpsMenuSwitchBtn -> {
                // The switch only gets this listener in the same block that sets gpsSwitchButton,
                // so by now the field has been assigned. isChecked is read as the requested new
                // state.
                switchGps(gpsSwitchButton!!.isChecked)
            }
            R.id.ridePositionMenuSwitchBtn -> {
                switchRidePosition(ridePositionSwitch!!.isChecked)
            }
            R.id.collectorResetBtn -> { //收集器重启的弹框
                // restart_ecu and reset_factory_setting are both routed through carOptConfirm with
                // the current bean.
                carOptConfirm(carBean, "restart_ecu")
            }
            R.id.resetSettingBtn -> { //重置出厂设置的弹框
                carOptConfirm(carBean, "reset_factory_setting")
            }
            R.id.unbindBtn -> { //解绑
                EventTracker.trackUnbindClick()
                // A true return from checkLocationPermission means the check is still pending. In
                // that case checkMasterDevice runs later from the callback, and only if permission
                // was granted. Non-master cars skip the check.
                if (carBean.isMaster && RidingDataHandler.checkLocationPermission(this, 3) { isGranted ->
                    if (isGranted) {
                        checkMasterDevice()
                    }
                }) {
                    return
                }
                // Reached by non-master cars, and by master cars when checkLocationPermission
                // returns false.
                checkMasterDevice()
            }
            R.id.timeZoneBtn -> { //时区
                val intent = Intent(applicationContext, TimezoneSettingActivity::class.java)
                val bundle = Bundle()
                bundle.putString("sn", carBean.sn)
                intent.putExtra("bundle", bundle)
                // The SN travels inside a nested Bundle under "bundle", not as a top-level extra.
                startActivityForResult(intent, REQ_TIMEZONE)
            }
            R.id.speedUnitBtn -> { //速度单位
                // A limited product needs a live Bluetooth link to this car before the speed unit
                // screen opens; otherwise it only shows a toast.
                if (isLimitedProduct && !BleManager2.getInstance().isConnectedTo(carBean.sn)) {
                    ToastUtils.showToastRes(R.string.Text_1301_L)
                    return
                }
                // The currently displayed unit text is handed over as the starting value.
                CarSpeedUnitActivity.start(
                    this,
                    carBean.sn,
                    REQ_SPEED_UNIT,
                    binding.speedUnitBtn.rightTextView.text.toString(),
                    isLimitedProduct
                )
            }
            else -> {}
        }
    }

    /**
     * The red dot is a drawable placed to the right of the OTA row's right text, so hiding that
     * text view also hides the dot.
     */
    private fun updateOtaRedDot(show: Boolean) {
        if (!show) {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.rightTextView, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.otaUpgradeBtn.rightTextView, View.VISIBLE)
            binding.otaUpgradeBtn.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, CommonUtils.getDrawable(application, R.drawable.round_red), null
            )
        }
    }

    /**
     * Shown when the check in checkUncompletedReport finds an open report. The left button opens
     * the shop, and the right button has no action of its own.
     */
    private fun showResetDialog() {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessageText(R.string.C_224_L)
        dialog.setLeftText(R.string.E_268_C_12)
        dialog.setRightText(R.string.BT_02)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View) {
                RouterHelper.getInstance().openShop(applicationContext)
            }

            override fun onRightClick(v: View) {
            }
        })
        dialog.show()
    }

    /**
     * By the time this runs, the user has already flipped the switch. Failure flips it back to
     * !gpsStatus and success updates the status text, so the switch and the text agree only after
     * a reply.
     */
    private fun switchGps(gpsStatus: Boolean) { // 切换GPS状态
        NiuLog.i(TAG, "switchGpsStatus, to status = $gpsStatus")
        EventTracker.trackGpsState(gpsStatus)
        showLoadingDialog()
        // Replacing the field makes any earlier, still pending callback stale; see the identity
        // checks below.
        pendingGpsCallback = object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                if (pendingGpsCallback !== this) {
                    // 停用旧的请求回调
                    return
                }
                dismissLoading()
                gpsSwitchButton!!.setCheckedImmediately(!gpsStatus)
                // Only code 1330 shows the server message in a two-button dialog handled by
                // CarManagerDialogListener. Every other error code is shown as a toast.
                if (code == 1330) {
                    val verifyDialog = TwoButtonMsgDialog(this@CarManagerMainActivity)
                    verifyDialog.setTitle(R.string.PN_110)
                    verifyDialog.setMessage(msg)
                    verifyDialog.setLeftText(R.string.BT_02)
                    verifyDialog.setRightText(R.string.BT_01)
                    verifyDialog.selectButton(false)
                    verifyDialog.setOnButtonClickListener(
                        CarManagerDialogListener(this@CarManagerMainActivity)
                    )
                    verifyDialog.show()
                } else {
                    ToastUtils.showError(msg)
                }
            }

            override fun onResult(result: ApiResult<String>) {
                if (pendingGpsCallback !== this) {
                    // 停用旧的请求回调
                    return
                }
                dismissLoading()
                // The feature status on carBean is updated first, and the cache is rewritten only
                // when setStatus reports a change.
                val gpsFeatures = carBean.gpsSwitchFeatures
                if (gpsFeatures != null) {
                    if (gpsFeatures.setStatus(gpsStatus)) {
                        CacheManager.updateCarInfo(carBean, false)
                    }
                    gpsStatusText!!.setText(if (gpsStatus) R.string.E2_1_Text_05 else R.string.E2_1_Text_04)
                }
                // Also updates the record CarManager returns for this SN, which matters when
                // carBean is not that same object, for example after loadMotorDetail replaced it.
                val dbCar = CarManager.getInstance().getCarBySn(carBean.sn)
                if (dbCar != null) {
                    val dbFeatures = dbCar.gpsSwitchFeatures
                    dbFeatures?.setStatus(gpsStatus)
                }
                // Tells other EventBus subscribers about the change for this SN, using message
                // type 10.
                EventBus.getDefault().post(SnMessage(carBean.sn, 10))
            }
        }
        CarManageApi.setGpsSwitch(carBean.sn, gpsStatus, pendingGpsCallback)
    }

    /**
     * On error it shows the message and flips the switch back. On success the ride-position view
     * is hidden when the flag is on and shown when it is off, and an open or close event is
     * tracked.
     */
    private fun switchRidePosition(meetPermission: Boolean) { // 切换骑行定位开关状态
        showLoadingDialog()
        val callback: ResponseCallback<String> = object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
                if (ridePositionSwitch != null) {
                    ridePositionSwitch!!.setCheckedImmediately(!meetPermission)
                }
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ridePositionView?.visibility = if (meetPermission) View.GONE else View.VISIBLE
                // 埋点
                if (meetPermission) {
                    EventTracker.trackAuthOpen()
                } else {
                    EventTracker.trackAuthClose()
                }
            }
        }
        CarManager.setMeetPermission(carBean.sn, meetPermission, callback)
    }

    /**
     * Runs only for a limited product that uses the CAN protocol while the Bluetooth link is
     * ready. It reads battery serial, pack cycle count and total mileage in one "read.infoByBle"
     * request. Errors are only logged.
     */
    private fun syncInfoByBle(){
        NiuLog.i(TAG,"syncInfoByBle")
        if(DeviceType.isNativeLite(carBean.productType) && carBean.useCanProtocol() && BleManager2.getInstance().isBleReady){
            // 确定读取的字段
            val sn = carBean.sn
            val fieldList = mutableListOf<DataField>()
            fieldList.add(BleFieldRegistry.requireByName("bms_a_serial_number"))
            fieldList.add(BleFieldRegistry.requireByName("bms_a_pack_cycle"))
            fieldList.add(BleFieldRegistry.requireByName("vcu_total_mileage"))
            BleDeviceCommands.sendFieldList("read.infoByBle",fieldList,object : CommandRequest.ResultCallback{
                override fun onError(e: NiuBleException) {
                    NiuLog.e(TAG,"syncInfoByBle Fail="+e.code)
                }

                override fun onSuccess(responseData: String) {
                    NiuLog.i(TAG,"syncInfoByBle responseData=$responseData")
                    // A response that fails to parse into an object is dropped with no UI change.
                    val dataMap =JsonUtils2.parseJsonObject(responseData)
                    dataMap?.let {
                        val bmsId = dataMap.getString("bms_a_serial_number")
                        val batteryCycle = dataMap.getIntValue("bms_a_pack_cycle")
                        val vcuTotalMileage = dataMap.getLongValue("vcu_total_mileage")
                        // The rows show the fresh values at once, and the sync time is set to now,
                        // not to any time reported by the car.
                        binding.batteryNumberBtn.rightTextView.text = CommonUtils.emptyToDash(bmsId)
                        binding.batteryCyclesBtn.rightTextView.text = batteryCycle.toString()
                        // 更新最后一次蓝牙同步时间
                        updateLastUpdateTime(System.currentTimeMillis())
                        // Both values are stored only on the in-memory bean here; the cache is not
                        // written.
                        carBean.setBatteryCycle(batteryCycle);
                        carBean.setBatteryNumber(bmsId);
                        // 有效的数据提交到服务端
                        val param = HashMap<String, Any>()
                        if (batteryCycle > 0) {
                            param["battery_cycle"] = batteryCycle
                        }
                        if (bmsId.isNotEmpty()) {
                            param["bms_bms_id"] = bmsId
                        }
                        if(vcuTotalMileage > 0){
                            param["total_mileage"] = vcuTotalMileage
                        }
                        if(param.isNotEmpty()){
                            CarManager.updateDeviceConfig(sn, param);
                        }
                    }
                }

            })
        }
    }


    /**
     * Overseas builds skip the report check and go straight to the device list. Otherwise errorMsg
     * "SUCCESS" means the query worked and report decides the path; any other errorMsg is shown as
     * an error and stops the flow.
     */
    private fun checkUncompletedReport() {    //检查sn是否已上报
        if (AppEnvironment.IS_OVERSEAS) {
            loadBindDevices()
            return
        }
        showLoadingDialog()
        RouterHelper.getInstance().checkLoseOrSaleReport(carBean.sn) { report: Boolean, errorMsg: String ->
            if (isFinishing) {
                return@checkLoseOrSaleReport
            }
            NiuLog.d(TAG, "checkUncompletedLoseReport, $report , $errorMsg")
            dismissLoading()
            if ("SUCCESS" == errorMsg) {
                if (report) { // 防丢失报备中
                    dismissLoading()
                    showResetDialog()
                } else {
                    loadBindDevices()
                }
            } else {
                ToastUtils.showError(errorMsg)
            }
        }
    }

    /**
     * Chooses the unbind route. A domestic master goes through the report check, an overseas
     * master goes straight to loadBindDevices, and a non-master opens the device list with no
     * device data.
     */
    private fun checkMasterDevice() {
        if (carBean.isMaster) {
            if (AppEnvironment.IS_DOMESTIC) {
                // 先判断防丢失，再进行设备管理
                checkUncompletedReport()
            } else {
                // 直接跳转到设备管理
                loadBindDevices()
            }
        } else {
            IntentUtils.openBindDeviceList(this, carBean, null, REQ_PERMISSION)
        }
    }

    /**
     * Fetches all of the user's devices and takes the sub-devices of the first entry whose snId
     * matches this car. When nothing matches, an empty list is passed. The list is opened with
     * REQ_PERMISSION, so an OK result closes this page.
     */
    private fun loadBindDevices() {
        showLoadingDialog()
        CarManager.getUserDevices(object : ResponseCallback<List<MyDeviceBean>>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<List<MyDeviceBean>>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val vccDevices = ArrayList<MyDeviceBean.Device>()
                val data = result.data
                if (data != null && data.isNotEmpty()) {
                    for (bean in data) {
                        if (bean.snId == carBean.sn) {
                            val devices = bean.devicesArray
                            if (devices != null) {
                                vccDevices.addAll(devices)
                            }
                            // Stops at the first matching entry, so a duplicate SN entry later in
                            // the list is ignored.
                            break
                        }
                    }
                }
                IntentUtils.openBindDeviceList(
                    this@CarManagerMainActivity,
                    carBean, vccDevices, REQ_PERMISSION
                )
            }
        })
    }

    /**
     * Updates only the GPS and GSM timestamp rows from a fresh status. A null payload or an error
     * leaves the rows as drawn by refreshCarInfoViews.
     */
    private fun loadCarStatus() { //获取车辆的最新的GPS与4G的上报时间
        CarManager.refreshCarStatus(carBean, object : ResponseCallback<StatusUpdatedBean>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.w(TAG, "getCarStatusData, fail, msg=$msg")
                }

                override fun onResult(result: ApiResult<StatusUpdatedBean>) {
                    val updatedBean = result.data
                    if (updatedBean != null) {
                        binding.gpsRefreshTimeValueBtn.setRightText(
                            DateUtils.formatDateOrDash(
                                updatedBean.gpsTimestamp,
                                "yyyy-MM-dd, HH:mm:ss"
                            )
                        )
                        binding.gsmRefreshTimeValueBtn.setRightText(
                            DateUtils.formatDateOrDash(
                                updatedBean.infoTimestamp,
                                "yyyy-MM-dd, HH:mm:ss"
                            )
                        )
                    }
                }
            })
    }

    /**
     * Errors are ignored silently, so the row keeps whatever text it had; a reply with data
     * replaces it.
     */
    private fun loadTimezone(sn: String) { //获取时区
        CarManager.getTimezone(sn, object : ResponseCallback<SetTimezoneBean>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                }

                override fun onResult(result: ApiResult<SetTimezoneBean>) {
                    if (isFinishing) {
                        return
                    }
                    val data = result.data
                    if (data != null) {
                        binding.timeZoneBtn.setRightText(
                            CommonUtils.emptyToDash(
                                data.timezoneCity
                            )
                        )
                    }
                }
            })
    }

    /**
     * A dashboardSpeedUnitsValue of "1" is shown as not km, any other non-empty value as km, and
     * an empty value as a blank row. The row is visible only when supDashboardSpeedUnits is "1".
     */
    private fun loadSpeedUnit(sn: String) { //获取车速单位
        CarManager.getMachineAlign(sn, object : ResponseCallback<MachineAlignBean>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                }

                override fun onResult(result: ApiResult<MachineAlignBean>) {
                    if (isFinishing) {
                        return
                    }
                    val data = result.data
                    if (data != null) {
                        val values = data.dashboardSpeedUnitsValue
                        if (TextUtils.isEmpty(values)) {
                            binding.speedUnitBtn.rightTextView.text = ""
                        } else {
                            updateSpeedUnitText("1" != values)
                        }
                        // 1：已支持
                        val visible =
                            if ("1" == data.supDashboardSpeedUnits) View.VISIBLE else View.GONE
                        CommonUtils.setVisibilityIfChanged(binding.speedUnitBtn, visible)
                        if (binding.timeZoneBtn.visibility == View.VISIBLE ||
                            binding.speedUnitBtn.visibility == View.VISIBLE ||
                            binding.gpsSettingsBtnLayout.visibility == View.VISIBLE
                        ) {
                            CommonUtils.setVisibilityIfChanged(binding.carSettingsLayout, View.VISIBLE)
                        }
                        // 已连接蓝牙时，再从车辆读取车速单位
                        if (BleManager2.getInstance().isConnectedTo(carBean.sn)) {
                            val model = CarSpeedUnitModel(ActivityStack.getInstance().application)
                            val dialog = CarManagerStatusCallback(this@CarManagerMainActivity)
                            model.getSpeedUnit(sn, dialog)
                        }
                    }
                }
            })
    }

    /**
     * Internal so code elsewhere in the module can set the row. The text is the speed symbol for
     * km when isUnitKm is true and the other symbol when it is false.
     */
    internal fun updateSpeedUnitText(isUnitKm: Boolean) {
        binding.speedUnitBtn.rightTextView
            .setText(SpeedUnitUtils.getUnitSymbol("speed", isUnitKm))
    }


    /**
     * Requests full details with the boolean flag set to true. On success it replaces carBean,
     * then reloads the status when not limited, redraws, and reloads the time zone overseas.
     * isLimitedProduct keeps the value set in initViews. Errors are only logged.
     */
    private fun loadMotorDetail(sn: String) { //获取车辆的详情数据项
        val callback =object : ResponseCallback<CarManageBean>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.w(
                    TAG,
                    "getMotorDetail onError=$msg, status=$code"
                )
            }

            override fun onResult(result: ApiResult<CarManageBean>) {
                if (isFinishing) {
                    return
                }
                NiuLog.i(TAG, "getMotorDetail success")
                val bean: CarManageBean? = result.data
                if (bean != null) {
                    carBean = bean
                    if (!isLimitedProduct) {
                        loadCarStatus()
                    }
                    refreshCarInfoViews()
                    if (AppEnvironment.IS_OVERSEAS && isTimezoneSwitchSupported()) {
                        loadTimezone(carBean.sn) // 获取时区
                    }
                }
            }
        }
        CarManager.requestCarDetail(sn, true, callback)
    }

    /**
     * Recomputed from the current carBean on every read, so it follows a replaced bean.
     */
    private val isSmartServiceEnabled: Boolean
        /**
         * "智能维修"开关是否开启
         *
         * @return true-开启, false-关闭
         */
        get() = AppEnvironment.IS_LOG_ENABLED && DeviceType.isPowered(carBean.productType)

    /**
     * True only in overseas builds, for a master car that supports switching time zones.
     */
    private fun isTimezoneSwitchSupported(): Boolean {
        if (AppEnvironment.IS_OVERSEAS && carBean.isMaster && carBean.isSupportTimezoneSwitch) {
            // 仅海外版本才支持
            return true
        }
        return false
    }

    /**
     * A non-empty map is first copied into a HashMap<String, Any> and uploaded as device config.
     * The OTA check then always runs with the same map, null included. The red dot shows only when
     * hasNewList is non-empty, and a null payload hides it.
     */
    private fun updateConfigAndCheckOta(dataMap: Map<String, String>?) {
        if (dataMap != null && dataMap.isNotEmpty()) {
            val configMap: HashMap<String, Any> = HashMap<String, Any>()
            configMap.putAll(dataMap)
            CarManager.updateDeviceConfig(carBean.sn, configMap)
        }
        // 获取固件/OTA最新版本信息
        CarManager.checkOtaUpdate(carBean, dataMap, object : ResponseCallback<OtaCheckHasNew>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.w(
                        TAG,
                        "getFirmwareOtaVersion onError=$msg, status=$code"
                    )
                }

                override fun onResult(result: ApiResult<OtaCheckHasNew>) {
                    if (isFinishing) {
                        return
                    }
                    NiuLog.i(
                        TAG,
                        "getFirmwareOtaVersion success"
                    )
                    updateOtaRedDot(result.data?.hasNewList?.isNotEmpty() == true)
                }
            })
    }

    /**
     * WiFi config change events are only logged, and only in debug builds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiConfigChangeEvent(event: CallResult) { //wifi配置发生变化
        if (isFinishing || !NiuLog.isDebug()) {
            return
        }
        NiuLog.i(TAG, "onWifiConfigChangeEvent, event=$event")
    }

    /**
     * Acts only on holders whose SN matches this car, copying their deadline and remaining time
     * into carBean. An empty deadline, or a remaining time above -1, shows the formatted deadline.
     * Otherwise R.string.PN_93 is shown in red, for example when the deadline is non-empty and the
     * remaining time is -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) { //智能维修刷新状态
        if (isFinishing) {
            return
        }
        NiuLog.i(
            TAG,
            "onSmartServiceStatusRefreshEvent, event.sn = " + event.carManageBean.sn
        )
        if (event.carManageBean.sn == carBean.sn) {
            carBean.setSmartServiceDeadlineAndReamingTime(
                event.carManageBean.smartServiceDeadline,
                event.carManageBean.smartServiceRemainingTime
            )
            val deadline = carBean.smartServiceDeadline
            if (deadline.isEmpty() || carBean.smartServiceRemainingTime > -1) {
                binding.smartServiceBtn.setRightText(
                    String.format(
                        getString(R.string.Text_1698_L), CommonUtils.formatDeadLine(deadline)
                    )
                )
            } else {
                binding.smartServiceBtn.setRightText(R.string.PN_93)
                binding.smartServiceBtn.setRightTextColorRes(R.color.color_ff2f23)
            }
        }
    }

    /**
     * On success it stores the new values on carBean and calls the event handler directly with a
     * holder around carBean itself, so the SN always matches and the row is redrawn.
     */
    private fun requestSmartServiceStatus() { //获取智能服务状态
        ServiceApi.getSmartServiceStatus(
            carBean.sn,
            carBean.productType,
            object : ResponseCallback<SmartServiceStatusBean>() {
                override fun onError(msg: String, code: Int) {
                    NiuLog.w(
                        TAG,
                        "requestCarSmartServiceStatus onError=$msg, status=$code"
                    )
                }

                override fun onResult(result: ApiResult<SmartServiceStatusBean>) {
                    if (isFinishing) {
                        return
                    }
                    NiuLog.i(
                        TAG,
                        "requestCarSmartServiceStatus success"
                    )
                    val statusBean = result.data
                    if (statusBean == null) {
                        NiuLog.w(
                            TAG,
                            "requestCarSmartServiceStatus success, statusBean is null!!!"
                        )
                        return
                    }
                    carBean.setSmartServiceDeadlineAndReamingTime(
                        statusBean.deadline, statusBean.remainingTime
                    )
                    onSmartServiceStatusRefreshEvent(CarManageHolder(carBean))
                }
            })
    }

    /**
     * Built once with the SN and SKU name current at the first call. The view it renders is the
     * shared screenShootView.
     */
    private fun showQrCodeDialog() {
        if (snQrCodeDialog == null) {
            snQrCodeDialog = CarSnQrCodeDialog(this, carBean.sn, carBean.skuName)
            snQrCodeDialog!!.setQrCodeView(screenShootView)
        }
        if (!snQrCodeDialog!!.isShowing) {
            // Rebinds the permission callback on each show before displaying, so storage
            // permission results come back to this activity.
            snQrCodeDialog!!.setStoragePermissionCallback(this) // 关联当前的Activity
            snQrCodeDialog!!.show()
        }
    }

    /**
     * REQ_PERMISSION serves the storage permission request here as well as the device list result.
     * Whichever dialog is showing retries its save. Reading speedUnitDialog.isShowing creates that
     * lazy dialog if it did not exist yet.
     */
    override fun onPermissionGranted(requestCode: Int) {
        NiuLog.d(TAG, "---onRequestPermissionSuccess---reqCode=$requestCode")
        super.onPermissionGranted(requestCode)
        if (requestCode == REQ_PERMISSION) { // 请求权限成功后的回调
            if (snQrCodeDialog != null && snQrCodeDialog!!.isShowing) {
                // 保存二维码图片
                snQrCodeDialog!!.saveQrCode()
            }
            if (speedUnitDialog.isShowing) {
                speedUnitDialog.saveOrRequestPermission()
            }
        }
    }

    /**
     * The request codes must stay distinct from one another, because onActivityResult and
     * onPermissionGranted dispatch on them.
     */
    companion object {
        private const val TAG = "CarManagerMainActivityTag"
        private const val REQ_NAME = 1
        private const val REQ_TIMEZONE = 3
        private const val REQ_PERMISSION = 4
        private const val REQ_OTA = 6
        private const val REQ_SPEED_UNIT = 7

        private fun createBinding(activity: CarManagerMainActivity): CarManagerMainActivityBinding {
            return CarManagerMainActivityBinding.inflate(activity.layoutInflater)
        }

        private fun createSpeedUnitDialog(activity: CarManagerMainActivity): CarInviteDialog {
            val dialog = CarInviteDialog(activity)
            dialog.bindCar(activity.carBean)
            dialog.setShareView(activity.screenShootView)
            return dialog
        }

        /**
         * Inflates the screenshot stub once, making it INVISIBLE so it keeps its layout space but
         * is not drawn, and returns the inner view with id screentShootView.
         */
        private fun createScreenShootView(activity: CarManagerMainActivity): View {
            val screenShootViewStub = activity.binding.snQrcodeScreenShootViewStub.inflate()
            screenShootViewStub.visibility = View.INVISIBLE
            return screenShootViewStub.findViewById(R.id.screentShootView)
        }
    }
}
