/*
 * Runs a vehicle's smart examination screen. On start it loads the latest stored result and shows
 * the score, mileage, usage days and a list of abnormal items, and a master user can start a new
 * examination through the view model. When the view model delivers a fresh result, the car image
 * slides up and an animated checking list walks through the items; its progress callbacks drive
 * the percentage header until completion shows and republishes the result. Taps on result items go
 * either to local OTA screens or to the view model, while BLE connect and pairing callbacks remove
 * or refresh fault items. The accelerometer feeds a filtered tilt view while no check is running,
 * and the share action renders both scroll views into one saved image.
 */
package com.vallaren.cloud.modules.examination

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble.device.BleDeviceManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.blesdk.ble.BleConnectStateListener
import com.vallaren.blesdk.ble.lib.BleManager2
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.share.BaseShareDialog
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.common.share.SimpleShareDialog
import com.vallaren.cloud.databinding.SmartExamineActivityV2Binding
import com.vallaren.cloud.databinding.SmartExaminePercentageLayoutBinding
import com.vallaren.cloud.databinding.SmartExamineSaveLayoutBinding
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.dialog.RoutePlanningDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.dialog.VerticalTwoBtnMsgDialog2
import com.vallaren.cloud.map.GoogleLocationService
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.examination.adapter.SmartExamResultAdapter
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultHeadNode
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultItemNode
import com.vallaren.cloud.modules.examination.bean.SmartExamineResultItemShopNode
import com.vallaren.cloud.modules.examination.model.SmartExamineViewModel
import com.vallaren.cloud.modules.examination.view.SmartExamineRecyclerView
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.ota.ExtOtaDevice
import com.vallaren.cloud.modules.riding.util.KalmanLocationFilter
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import app.common.LanguageManager
import event.ExamineResultEvent
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Acts as its own click listener, checking-list callback, BLE connect and pairing listener and
 * accelerometer listener, so all of these callbacks land on the activity state held in the fields
 * below.
 */
class SmartExamineActivityV2 :
    BaseMVVMActivity<SmartExamineActivityV2Binding, SmartExamineViewModel>(),
    View.OnClickListener, SmartExamineRecyclerView.CheckingCallback, BleConnectStateListener,
    BlePairedStateListener, SensorEventListener {

    companion object {
        private val logTag = SmartExamineActivityV2::class.java.simpleName

        /**
         * Request codes passed to the OTA screens; onActivityResult dispatches on them, and only
         * for RESULT_OK.
         */
        private const val REQUEST_CAR_SETTING = 0
        private const val REQUEST_OTA_UPDATE = 1

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context. An absent or empty
         * serial is replaced in initViews by the stored vehicle serial.
         */
        fun launch(context: Context, sn: String) {
            val intent = Intent(context, SmartExamineActivityV2::class.java)
            intent.putExtra("sn", sn)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the adapter built in handleAbnormalItems receives one callback instance created on
     * first use.
     */
    private val resultCallbackLazy = lazy { createResultCallback() }

    /**
     * Null until the percentage stub is inflated in showPercentageView; showStopDialog refuses to
     * run while it is null.
     */
    private var percentageBinding: SmartExaminePercentageLayoutBinding? = null
    /**
     * Inflated on the first screenshot and kept out of sight afterwards, except while capturing.
     */
    private var saveBinding: SmartExamineSaveLayoutBinding? = null
    /**
     * Set in initViews and used by initData, the result callback, BLE option calls and EventBus
     * publishing.
     */
    var deviceSn: String = ""
    var carBean: CarManageBean? = null
    /**
     * Read by setActionButtonVisible and bindResult. It is false for a missing car, which hides
     * the execute button and the last examination time.
     */
    private var isMaster = false

    /**
     * Latest result from the view model result event; onCheckingComplete binds it and
     * publishResult posts it.
     */
    private var examineResult: SmartExamineResultBean? = null
    /**
     * Identifier of that result. The stop dialog reloads it through loadExamineById and does
     * nothing while it is empty.
     */
    private var examineId: String? = null
    /**
     * Items of the latest result, excluding those whose system is maintain; the checking list
     * animates these.
     */
    private var itemList: MutableList<SmartExamineResultBean.Item>? = null
    /**
     * Nodes built from the displayed result, shared by the adapter, the save preparation and
     * updateItemValue.
     */
    private var resultNodes: MutableList<BaseNode>? = null

    private var resultAdapter: SmartExamResultAdapter? = null

    /**
     * True from enterResultMode until the check completes or is stopped. While it is true, back
     * press opens the stop dialog, share is ignored, BLE hub callbacks are skipped, and
     * onPause/onResume pause and resume the checking animation instead of the tilt sensor.
     */
    private var examineFinished = false
    private var stopDialog: TwoButtonMsgDialog? = null
    /**
     * Captured from showStopDialog so the dialog, which is built only once, knows whether to
     * finish the activity on confirm.
     */
    private var finishAfterStop = false
    /**
     * Blocks a second save while a capture is in progress; cleared in restoreAfterSave.
     */
    private var isSaving = false
    /**
     * Last BLE target from the view model. It is kept so onPermissionGranted can retry the
     * connection and isBleMac/isHubMac can match callbacks.
     */
    private var bleInfo: BleConnectInfo? = null

    /**
     * Set when a location is needed outside the China coordinate branch; onPermissionGranted
     * starts locating only while it is set.
     */
    private var waitingForLocation = false
    private var routePlanningDialog: RoutePlanningDialog? = null
    private var carLinkDialog: CarLinkStateDialog? = null

    private var locationHelper: GoogleLocationService? = null
    private var confirmDialog: TwoButtonMsgDialog? = null
    private var verticalDialog: VerticalTwoBtnMsgDialog2? = null

    /**
     * Defaults to light. applyDarkTheme flips it, and every later choice of colour, drawable and
     * capture background reads it.
     */
    private var isLightTheme = true
    /**
     * Chooses the mileage unit symbol and whether bindResult rounds the mileage before display.
     */
    private var isMetric = true
    /**
     * Status bar height. It sets the title background height and is also the scroll offset where
     * that background starts to fade in.
     */
    private var titleHeight = 0

    /**
     * Minimum change in filtered tilt, on each axis, needed before the tilt view is updated.
     */
    private val tiltThreshold = 0.0020943951023931952
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * Last filtered tilt values pushed to the tilt view; each new reading is compared against
     * them.
     */
    private var lastTiltX = 0f
    private var lastTiltY = 0f
    /**
     * Smooths the raw roll and pitch; its output is written into tiltPoint.
     */
    private var tiltFilter = KalmanLocationFilter()
    /**
     * Reused output holder, so no PointF is allocated per sensor event.
     */
    private val tiltPoint = PointF()
    /**
     * Mirrors the last registerSensor request, even when no accelerometer exists.
     */
    private var isListening = false
    /**
     * Time of the last processed sensor event, used to throttle processing to one event per 200
     * ms.
     */
    private var lastSensorTime = 0L

    override fun getViewModelClass(): Class<SmartExamineViewModel> = SmartExamineViewModel::class.java

    /**
     * Called by the base activity for dark mode. Besides recolouring, it clears isLightTheme so
     * later inflation and capture use dark resources.
     */
    override fun applyDarkTheme() {
        isLightTheme = false
        binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        val color = ColorUtils.getColor(R.color.i_white)
        binding.examineScoreTv.setTextColor(color)
        binding.examineScoreUnitTv.setTextColor(color)
        binding.examineMileageTv.setTextColor(color)
        binding.examineUsageDayTv.setTextColor(color)
        binding.examineExecuteBtn.setTextColor(color)
        binding.examineExecuteBtn.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * Zero or negative scores hide the score and its unit instead of showing 0 percent.
     */
    private fun updateScore(score: Int) {
        if (score <= 0) {
            hideSaveRow()
            return
        }
        CommonUtils.setVisibilityIfChanged(binding.examineScoreTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.examineScoreUnitTv, View.VISIBLE)
        binding.examineScoreTv.setDataValue(score.toString())
    }

    /**
     * Hides only the score text and its unit; used for absent, empty and non-positive scores.
     */
    private fun hideSaveRow() {
        CommonUtils.setVisibilityIfChanged(binding.examineScoreTv, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineScoreUnitTv, View.GONE)
    }

    /**
     * With nothing to check, the screen drops straight back to the result state without a
     * completion toast. Otherwise the list goes to the checking view, which reports back through
     * the CheckingCallback methods.
     */
    private fun showPercentageList() {
        val items = itemList
        if (items.isNullOrEmpty()) {
            showResultState(false)
            return
        }
        // Non-null here because showPercentageView inflates the stub before calling this.
        val b = percentageBinding!!
        b.percentageRecyclerView.setItemList(items)
    }

    /**
     * Order matters. Observers are registered before any query, the car must be loaded before
     * bindCar and the image, and isMaster must be set before setActionButtonVisible reads it.
     * loadResult then shows the stored result, and initSensor starts tilt tracking.
     */
    override fun initData(bundle: Bundle?) {
        beforeInitData()
        observeViewModel()
        // Uses the serial resolved in initViews. A missing car leaves carBean null, so the image,
        // master status and car-link support all fall back to off.
        carBean = CarManageApi.getInstance().getCarBySn(deviceSn)
        viewModel.bindCar(deviceSn, carBean)
        val carImage = carBean?.getCarImage(isLightTheme)
        // The image loads only when the URL check passes, which is what the non-null assertion
        // below relies on.
        if (ImageMediaUtils.isImageUrl(carImage)) {
            ImageLoader.getInstance().loadImage(this, carImage!!, binding.examineCarIv)
        }
        applyThemeColors()
        isMetric = AppSettingsStore.isBit8Clear()
        binding.examineScoreTv.setUnit("%", 15f)
        val mileageUnit = MetricUtils.getUnitSymbol("mileage", isMetric)
        binding.examineMileageTv.setUnit(mileageUnit, 12f)
        binding.examineUsageDayTv.setUnit(getString(R.string.PN_30), 12f)
        isMaster = carBean?.isMaster() ?: false
        setActionButtonVisible(true)
        loadResult()
        initSensor()
    }

    /**
     * The title bar is made transparent so the separate title background can fade in on scroll.
     * The content gets a top-to-bottom gradient that ends in the page background colour.
     */
    private fun applyThemeColors() {
        val lightBg = ColorUtils.getColor(R.color.app_bg_light)
        val darkBg = ColorUtils.getColor(R.color.app_bg_dark)
        binding.examineTitleBar.titleBar.binding.titleBarRoot.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        binding.examineTitleBg.setBackgroundColor(if (isLightTheme) lightBg else darkBg)
        val gradientColors = if (isLightTheme) {
            intArrayOf(ColorUtils.getColor(R.color.color_D5DDED), lightBg)
        } else {
            intArrayOf(ColorUtils.getColor(R.color.color_202533), darkBg)
        }
        binding.examineContentLayout.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
    }

    override fun onTitleBarLeftClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * During a running check, back opens the stop dialog in finish mode, so confirming stops the
     * check and closes the screen.
     */
    override fun interceptBackPressed(): Boolean {
        if (examineFinished) {
            showStopDialog(true)
            return true
        }
        return super.interceptBackPressed()
    }

    override fun getTitleBarText(): String = getString(R.string.PN_117)

    override fun onTitleBarRightClick(view: View?) = showShareDialog()

    override fun createShareDialog(): BaseShareDialog {
        val dialog = SimpleShareDialog(this)
        dialog.setTitle("")
        return dialog
    }

    override fun getShareItems(): MutableList<ShareBtnItem> {
        return mutableListOf(
            ShareBtnItem(SharePlatform.SAVE_ALBUM, R.mipmap.niu_save_pic, resources.getString(R.string.E_19_C_10))
        )
    }

    /**
     * Share clicks are ignored while a check is running or a save is already underway. Only the
     * save-to-album target acts: when isLocationEnabled is true it captures at once, otherwise it
     * asks for permission, and a grant with request code 4 reaches prepareScreenshot.
     */
    override fun onShareItemClick(target: SharePlatform?, bitmap: Any?) {
        if (examineFinished || isSaving) return
        if (target != null && target.equals(SharePlatform.SAVE_ALBUM)) {
            if (isLocationEnabled()) {
                prepareScreenshot()
            } else {
                showPermissionRequest(createMediaImageParams())
            }
        }
    }

    /**
     * Routes every view model event to a UI handler. The observers are bound to the lifecycle, and
     * the non-null assertions mean each event must carry a value.
     */
    private fun observeViewModel() {
        viewModel.getResultEvent().observe(this) { result ->
            this.examineResult = result
            this.examineId = result.id
            // Items whose system equals maintain are left out of the checking animation. A null
            // item list leaves itemList null, which makes enterResultMode do nothing.
            this.itemList = result.items?.filter { !it.system.equals("maintain") }?.toMutableList()
            enterResultMode()
        }
        viewModel.getToastEvent2().observe(this) { item ->
            resetSuggestUi(item!!)
        }
        viewModel.getErrorMessageEvent().observe(this) { msg ->
            showErrorDialog(msg!!)
        }
        viewModel.getBleConnectEvent().observe(this) { info ->
            connectBle(info!!)
        }
        viewModel.getCodeEvent().observe(this) { code ->
            resultAdapter?.removeItemByCode(code!!)
        }
        viewModel.getLockEvent().observe(this) { code ->
            showConfirmDialog(code!!)
        }
        viewModel.getPairEvent().observe(this) { event ->
            updateItemValue(event.first, event.second)
        }
    }

    /**
     * Fetches the stored result once at start-up and binds it directly, without the checking
     * animation.
     */
    private fun loadResult() {
        viewModel.queryExamineResult(object : ValueCallback2<SmartExamineResultBean> {
            override fun accept(data: SmartExamineResultBean) {
                bindResult(data)
            }
        })
    }

    /**
     * Starts the checking phase only for a non-empty item list: the flag is set, result views are
     * hidden, the car animates upward and the tilt sensor is released. The percentage view appears
     * when that animation ends.
     */
    private fun enterResultMode() {
        if (itemList != null && itemList!!.isNotEmpty()) {
            examineFinished = true
            showResultLayout()
            registerSensor(false)
        }
    }

    /**
     * The stub's parent is non-null only before its first inflate, so the first branch runs once
     * per activity. It inflates and themes the view, then waits 50 ms so the layout has screen
     * positions before heights are computed. Later checks only show the inflated view again.
     */
    private fun showPercentageView() {
        if (this.binding.examinePercentageStub.parent != null) {
            val textColor: Int
            binding.examineStopBtn.setBottomBtnText(getString(R.string.C4_1_Title_01_32))
            val b = SmartExaminePercentageLayoutBinding.bind(this.binding.examinePercentageStub.inflate())!!
            percentageBinding = b
            b.percentageValueTv.setUnit("%", 15f)
            if (!isLightTheme) {
                textColor = ColorUtils.getColor(R.color.i_white)
                b.percentageValueTv.setTextColor(textColor)
                b.percentageRecyclerView.setDarkMode(true)
                binding.examineStopBtn.setBottomBtnTextColor(textColor)
                val bgDrawable = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
                if (bgDrawable != null) {
                    binding.examineStopBtn.setBottomBtnBackground(bgDrawable)
                }
                b.percentageProgressBar.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
            } else {
                textColor = ColorUtils.getColor(R.color.light_text_color)
                binding.examineStopBtn.setBottomBtnTextColor(textColor)
                val bgDrawable = CommonUtils.getDrawable(this, R.drawable.rect_fff_r10)
                if (bgDrawable != null) {
                    binding.examineStopBtn.setBottomBtnBackground(bgDrawable)
                }
            }
            b.percentageRecyclerView.setSmartExamineCheckingCallback(this)
            Handler(Looper.getMainLooper()).postDelayed({
                adjustPercentageHeight()
                showPercentageList()
                CommonUtils.setVisibilityIfChanged(binding.examineStopBtn, View.VISIBLE)
            }, 50)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.examinePercentageStub, View.VISIBLE)
            showPercentageList()
            CommonUtils.setVisibilityIfChanged(binding.examineStopBtn, View.VISIBLE)
        }
    }

    // 限制检测列表最大高度,使其位于系统名称与底部按钮之间
    private fun adjustPercentageHeight() {
        val b = percentageBinding ?: return
        val systemLocation = IntArray(2)
        b.percentageSystemTv.getLocationOnScreen(systemLocation)
        val systemBottom = b.percentageSystemTv.height + systemLocation[1]
        val btnLocation = IntArray(2)
        binding.examineStopBtn.getLocationOnScreen(btnLocation)
        val btnTop = btnLocation[1]
        val marginParams = b.percentageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // Available height is the gap between the bottom of the system name and the top of the
        // button, minus the list's vertical margins. For example, a system name ending at 500 px,
        // a button top at 1700 px and margins of 16 px each give 1168 px.
        val maxHeight = btnTop - systemBottom - (marginParams.topMargin + marginParams.bottomMargin)
        val layoutParams = b.percentageRecyclerView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintMaxHeight = maxHeight
        b.percentageRecyclerView.layoutParams = layoutParams
    }

    /**
     * Detaches the click handlers and all three BLE listener registrations made in
     * removeBleListeners.
     */
    override fun removeEventListener() {
        binding.examineExecuteBtn.setOnClickListener(null)
        binding.examineStopBtn.setOnClickListener(null)
        CarBleController.getInstance().removeConnectListener(this)
        CarBleController.getInstance().removePairedStateListener(this)
        BleConnectManager.removeListener(this)
    }

    /**
     * The scroll position drives the alpha of the title background.
     */
    override fun setEventListener() {
        binding.examineExecuteBtn.setOnClickListener(this)
        binding.examineStopBtn.setOnClickListener(this)
        binding.examineScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleAlpha(scrollY)
        })
    }

    /**
     * The serial comes from the launch extra and falls back to the stored vehicle serial when
     * absent or empty; orEmpty keeps deviceSn non-null.
     */
    override fun initViews() {
        setStatusBarTranslucent()
        super.initViews()
        setTitleBarDarkMode(!isLightTheme)
        setTitleBarRightEnabled(false)
        adjustTitleBarHeight()
        var deviceSn = intent.getStringExtra("sn")
        if (deviceSn == null || deviceSn.isEmpty()) {
            deviceSn = VehicleStore.getInstance().sn
        }
        this.deviceSn = deviceSn.orEmpty()
    }

    /**
     * The title background covers the status bar plus the title height, and the content is padded
     * by the same amount so it starts below it.
     */
    private fun adjustTitleBarHeight() {
        val layoutParams = binding.examineTitleBg.layoutParams as ConstraintLayout.LayoutParams
        titleHeight = AppEnvironment.statusBarHeight
        layoutParams.height = (resources.getDimension(R.dimen.title_height) + titleHeight).toInt()
        binding.examineTitleBg.layoutParams = layoutParams
        binding.examineContentLayout.setPadding(0, layoutParams.height, 0, 0)
    }

    override fun createViewBinding(): SmartExamineActivityV2Binding =
        SmartExamineActivityV2Binding.inflate(layoutInflater)

    /**
     * Request code 4 resumes a pending screenshot. Code 5 resumes locating if a location request
     * was waiting, and retries any stored BLE connection.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            4 -> prepareScreenshot()
            5 -> {
                if (waitingForLocation) {
                    waitingForLocation = false
                    startLocating()
                }
                bleInfo?.let { connectBle(it) }
            }
        }
    }

    /**
     * Shops are looked up only when the view model reports urgent items. A stored location inside
     * China coordinates is used directly. Elsewhere the last known device location is tried, then
     * active locating; without coarse permission a permission dialog is shown, and
     * onPermissionGranted continues the flow.
     */
    private fun requestCurrentLocation() {
        if (!viewModel.hasUrgentItems()) return
        val loc = LocationStore.getInstance().location
        val lat = loc[0]
        val lng = loc[1]
        if (MetricUtils.isChinaCoordinate(lat, lng)) {
            loadNearbyShops(lat, lng)
        } else {
            // Stays set until onPermissionGranted clears it.
            waitingForLocation = true
            if (DeviceUtils.hasCoarseLocationPermission(this)) {
                val location = LocationHelper.getLastLocation(applicationContext)
                if (location != null) {
                    loadNearbyShops(location.latitude, location.longitude)
                } else {
                    startLocating()
                }
            } else {
                val params = createAdaptiveLocationParams(getString(R.string.check_location_permission))
                // No dialog is shown when no parameters are created.
                if (params != null) {
                    showPermissionRequest(params)
                }
            }
        }
    }

    /**
     * One location service is reused until a fix arrives. Its callback releases the service before
     * querying shops, so the next call creates a fresh one.
     */
    private fun startLocating() {
        if (locationHelper == null) {
            locationHelper = GoogleLocationService(this)
        }
        locationHelper?.setLocationCallback { success, location ->
            releaseLocation()
            loadNearbyShops(location.latitude, location.longitude)
        }
        locationHelper?.startLocation()
    }

    /**
     * Coordinates go to the view model as strings, and the returned branch becomes a shop node in
     * the adapter's results.
     */
    private fun loadNearbyShops(lat: Double, lng: Double) {
        viewModel.queryBranchesByLocation(
            lat.toString(), lng.toString(),
            object : ValueCallback2<BranchesListBean> {
                override fun accept(data: BranchesListBean) {
                    addShopNode(data)
                }
            }
        )
    }

    /**
     * The loading dialog blocks interaction, and prepareForSave hides controls and refreshes
     * suggestion nodes. The 10 ms delay lets that layout change apply before the save layout is
     * prepared.
     */
    private fun prepareScreenshot() {
        isSaving = true
        showLoadingDialog(getString(R.string.C4_8_Text_01), false)
        prepareForSave()
        Handler(Looper.getMainLooper()).postDelayed({ prepareSaveLayout() }, 10)
    }

    /**
     * Inflates the save footer once and keeps it invisible rather than gone, so it still has a
     * measured size for capture.
     */
    private fun prepareSaveLayout() {
        if (saveBinding == null) {
            val b = SmartExamineSaveLayoutBinding.bind(binding.examineSaveStub.inflate())!!
            saveBinding = b
            if (!isLightTheme) {
                b.saveTitleTv.setTextColor(ColorUtils.getColor(R.color.i_white))
            }
            CommonUtils.setVisibilityIfChanged(b.root, View.INVISIBLE)
        }
        // 德语、西班牙语、意大利语、瑞典语文案较长,截图时缩小字号并加大顶部间距
        var oversizedPadding = 0
        // When text is enlarged, the 50 ms delay below lets the new text size and padding lay out
        // before capture. The saved original padding and a 32 sp title are restored after capture.
        var isOversizeThemComplete = false
        if (AppEnvironment.IS_OVERSEAS) {
            val languageCode = LanguageManager.getLanguageCode()
            isOversizeThemComplete = languageCode.startsWith("de")
                    || languageCode.startsWith("es")
                    || languageCode.startsWith("it")
                    || languageCode.startsWith("sv")
            if (isOversizeThemComplete) {
                saveBinding?.saveTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                oversizedPadding = binding.examineContentLayout.paddingTop
                binding.examineContentLayout.setPadding(0, oversizedPadding + DensityUtils.dpToPx(this, 24f), 0, 0)
            }
        }
        if (isOversizeThemComplete) {
            handler.postDelayed({ captureScreenshot(true, oversizedPadding) }, 50)
        } else {
            captureScreenshot(false, oversizedPadding)
        }
    }

    /**
     * Both views are drawn on the main thread, then the merge, the JPEG file and the gallery copy
     * run on a background thread. The outcome reaches handleMessage as code 100 or 101 after 100
     * ms, and any enlarged title and padding are restored back on the main thread.
     */
    private fun captureScreenshot(isOversizeThemComplete: Boolean, oversizedPadding: Int) {
        val contentBitmap = captureView(binding.examineScrollView)
        val saveBitmap = captureView(saveBinding!!.examineSaveScrollView)
        ThreadUtils.executeAsync {
            if (contentBitmap != null && saveBitmap != null) {
                val result = mergeBitmaps(contentBitmap, saveBitmap)
                if (null == result) {
                    handler.sendEmptyMessageDelayed(101, 100) //保存失败
                } else {
                    // Time-based name, shared by the file copy and the gallery copy.
                    val name = "niu" + System.currentTimeMillis()
                    BitmapUtils.saveJpeg(result, ImageMediaUtils.getPictureFilePath(name))
                    ImageMediaUtils.saveBitmapToGallery(applicationContext, result, name)
                    handler.sendEmptyMessageDelayed(100, 100)
                }
            } else {
                handler.sendEmptyMessageDelayed(101, 100) //保存失败
            }
            if (isOversizeThemComplete) {
                handler.post {
                    binding.examineContentLayout.setPadding(0, oversizedPadding, 0, 0)
                    saveBinding?.saveTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
                }
            }
        }
    }

    /**
     * Stacks the content image above the save footer on a canvas of screen width, first filled
     * with the page background. For example, a 2400 px content image and a 600 px footer give a
     * 3000 px tall image with the footer starting at y 2400.
     */
    private fun mergeBitmaps(content: Bitmap, save: Bitmap): Bitmap? {
        val totalHeight = content.height + save.height
        val result = Bitmap.createBitmap(DensityUtils.getScreenWidth(this), totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(ColorUtils.getColor(if (isLightTheme) R.color.app_bg_light else R.color.app_bg_dark))
        canvas.drawBitmap(content, 0f, 0f, null)
        canvas.drawBitmap(save, 0f, content.height.toFloat(), null)
        return result
    }

    /**
     * Receives only save outcomes: 100 shows success and 101 shows failure. Either way the loading
     * dialog closes and the save layout is undone.
     */
    override fun handleMessage(msg: Message) {
        dismissLoading()
        when (msg.what) {
            100 -> ToastUtils.showSuccessToast(R.string.E2_1_Text_02)
            101 -> ToastUtils.showErrorToast(R.string.E2_1_Text_03)
        }
        restoreAfterSave()
    }

    /**
     * Reverses prepareForSave. It clears the saving flag, shows the action button and share icon
     * again, restores the 16 dp title margin, hides the footer, and resets the adapter's
     * suggestion state by giving it the stored nodes again.
     */
    private fun restoreAfterSave() {
        isSaving = false
        setActionButtonVisible(true)
        val lp = binding.examineResultTitleLayout.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = DensityUtils.dpToPx(this, 16f)
        binding.examineResultTitleLayout.layoutParams = lp
        saveBinding?.let { CommonUtils.setVisibilityIfChanged(it.root, View.GONE) }
        setTitleBarRightIconVisibility(View.VISIBLE)

        val adapter = resultAdapter
        val nodes = resultNodes
        if (adapter != null && nodes != null && nodes.isNotEmpty()) {
            adapter.clearResetValues()
            adapter.updateSaveAlbumState(false)
            adapter.setList(nodes)
        }
    }

    /**
     * Height is the sum of the scroll view's children, so the whole scrollable content is drawn,
     * not just the visible part. An unmeasured view gives 0 and returns null, which
     * captureScreenshot treats as failure. For example, one 2400 px child on a 1080 px wide screen
     * gives a 1080 by 2400 bitmap.
     */
    private fun captureView(scrollView: androidx.core.widget.NestedScrollView): Bitmap? {
        var totalHeight = 0
        for (i in 0 until scrollView.childCount) {
            totalHeight += scrollView.getChildAt(i).height
        }
        val width = DensityUtils.getScreenWidth(scrollView.context)
        if (totalHeight <= 0 || width <= 0) return null
        val bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    /**
     * Every node is cast to the head node type here, so the list must hold only head nodes. When
     * no node shows the suggestion UI, the result title gets a 100 dp top margin in the image;
     * restoreAfterSave sets it back to 16 dp.
     */
    private fun prepareForSave() {
        setActionButtonVisible(false)
        setTitleBarRightIconVisibility(View.GONE)
        resultAdapter?.refreshSuggestNodes()

        val nodes = resultNodes
        if (nodes != null && nodes.isNotEmpty()) {
            val hasSuggestUi = nodes
                .firstOrNull { (it as SmartExamineResultHeadNode).isSuggestUi } != null
            if (!hasSuggestUi) {
                val lp = binding.examineResultTitleLayout.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = DensityUtils.dpToPx(this, 100f)
                binding.examineResultTitleLayout.layoutParams = lp
            }
        }
    }

    /**
     * Called by the checking list as items complete; ignored before the percentage view exists.
     */
    override fun onCheckingProgress(percentage: Int, checkedItem: Int) {
        val b = percentageBinding
        if (b != null) {
            b.percentageCheckedTv.text = String.format(getString(R.string.Text_2863_L), checkedItem.toString())
            b.percentageValueTv.setDataValue(percentage.toString())
            b.percentageProgressBar.progress = percentage
        }
    }

    /**
     * A system area with no name resource keeps the previous label, and one without an icon keeps
     * the previous icon.
     */
    override fun onCheckingSystemChanged(systemArea: String) {
        val b = percentageBinding
        if (b == null) {
            return
        }
        val nameRes = ExamSystemHelper.getSystemNameRes(systemArea)
        if (nameRes != 0) {
            b.percentageSystemTv.text = getString(nameRes)
        }
        val iconRes = ExamSystemHelper.getSystemIconRes(systemArea)
        if (iconRes != null) {
            val icon = CommonUtils.getDrawable(this, iconRes)
            if (icon != null) {
                if (!isLightTheme) {
                    b.percentageSystemTv.setTextColor(ColorUtils.getColor(R.color.i_white))
                }
                b.percentageSystemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            }
        }
    }

    /**
     * Binds the result that started the check, switches back to the result state with a completion
     * toast, then broadcasts the result.
     */
    override fun onCheckingComplete() {
        examineResult?.let { result ->
            bindResult(result)
        }
        showResultState(true)
        publishResult()
    }

    /**
     * Posts the result for other screens and writes the cached device score only when it differs,
     * so flush runs only on a change. The score must be non-null here.
     */
    private fun publishResult() {
        val result = examineResult ?: return
        EventBus.getDefault().post(ExamineResultEvent(deviceSn, result))
        val deviceInfo = CacheManager.getDeviceInfo(deviceSn)
        if (deviceInfo != null) {
            val score = result.score!!
            if (score != deviceInfo.smartExamineScore) {
                deviceInfo.smartExamineScore = score
                deviceInfo.flush()
            }
        }
    }

    /**
     * Shared exit from the checking phase, used for completion, stop and an empty item list. It
     * restores the result views and hides the percentage area, animation and stop button. It also
     * re-enables nested scrolling, slides the car back and restarts the tilt sensor. The title
     * layout is shown only when result nodes exist.
     */
    private fun showResultState(isExamFinished: Boolean) {
        if (isExamFinished) {
            ToastUtils.showToast(getString(R.string.Text_2893_L))
        }
        examineFinished = false
        CommonUtils.setVisibilityIfChanged(binding.examineScoreTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.examineScoreUnitTv, View.VISIBLE)
        binding.examineHeaderLayout.visibility = View.VISIBLE
        setActionButtonVisible(true)
        CommonUtils.setVisibilityIfChanged(binding.examineLastTimeTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.examineResultRv, View.VISIBLE)
        if (resultNodes.isNullOrEmpty()) {
            CommonUtils.setVisibilityIfChanged(binding.examineResultTitleLayout, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.examineResultTitleLayout, View.VISIBLE)
        }
        CommonUtils.setVisibilityIfChanged(percentageBinding?.root, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineAnimView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.examineStopBtn, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineTiltView, View.VISIBLE)
        binding.examineScrollView.isNestedScrollingEnabled = true
        setTitleBarRightIconVisibility(View.VISIBLE)
        animateCarImage(false)
        registerSensor(true)
    }

    /**
     * Hides every result element and locks nested scrolling before the car animation. The score
     * views become invisible rather than gone, so the header keeps its space.
     */
    private fun showResultLayout() {
        binding.examineScrollView.isNestedScrollingEnabled = false
        CommonUtils.setVisibilityIfChanged(binding.examineScoreTv, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.examineScoreUnitTv, View.INVISIBLE)
        binding.examineHeaderLayout.visibility = View.GONE
        setActionButtonVisible(false)
        CommonUtils.setVisibilityIfChanged(binding.examineLastTimeTv, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineResultRv, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineResultTitleLayout, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.examineTiltView, View.GONE)
        setTitleBarRightIconVisibility(View.GONE)
        animateCarImage(true)
    }

    /**
     * A null result or null score disables sharing and hides the score. Otherwise it fills in the
     * score, mileage and usage days, and shows the last time only for a master with a non-zero
     * timestamp. It builds item nodes when items exist, then looks up shops and registers BLE
     * listeners.
     */
    private fun bindResult(result: SmartExamineResultBean?) {
        if (result == null || isEmptyScore(result.score)) {
            updateShareButton(false)
            hideSaveRow()
            return
        }
        updateScore(result.score!!)
        val totalMileage = result.totalMileage
        if (isMetric) {
            binding.examineMileageTv.setDataValue(totalMileage.toString())
        } else {
            // Imperial display: mileage is rounded and then made a positive integer before it is
            // shown.
            val miles = MetricUtils.roundValue(totalMileage)
            binding.examineMileageTv.setDataValue(MetricUtils.toPositiveInt(miles).toString())
        }
        binding.examineUsageDayTv.setDataValue(result.usageDay.toString())
        val lastExamineTime = result.lastExamineTime
        val show = isMaster && lastExamineTime != 0L
        if (show) {
            val pattern = resources.getString(R.string.date_pattern_yyyyMdHHmm)
            val lastExamTime = getString(R.string.Text_2859_L) + " " +
                    SimpleDateFormat(pattern, LanguageManager.getAppLocale()).format(lastExamineTime)
            binding.examineLastTimeTv.text = lastExamTime
        } else {
            CommonUtils.setVisibilityIfChanged(binding.examineLastTimeTv, View.GONE)
        }

        val items = result.items
        if (items.isNullOrEmpty()) {
            updateShareButton(false)
            CommonUtils.setVisibilityIfChanged(binding.examineResultTitleLayout, View.GONE)
        } else {
            handleAbnormalItems(items)
            updateShareButton(true)
            CommonUtils.setVisibilityIfChanged(binding.examineResultTitleLayout, View.VISIBLE)
        }
        requestCurrentLocation()
        removeBleListeners()
    }

    /**
     * Adds this activity as connect, pairing and hub listener, and only when the adapter reports
     * an abnormal item; removeEventListener removes all three.
     */
    private fun removeBleListeners() {
        val adapter = resultAdapter
        if (adapter != null && adapter.hasAbnormalItem()) {
            CarBleController.getInstance().addConnectListener(this)
            CarBleController.getInstance().addPairedStateListener(this)
            BleConnectManager.addListener(this)
        }
    }

    /**
     * Nodes are rebuilt from the given items on every call. The adapter and layout manager are
     * created once, with the theme, car-link support and the shared callback.
     */
    private fun handleAbnormalItems(items: List<SmartExamineResultBean.Item>?) {
        if (items.isNullOrEmpty()) return
        resultNodes = viewModel.buildResultNodes(items.toMutableList())

        if (resultAdapter == null) {
            val supportCarLink = carBean?.isSupportCarLinkSetting ?: false
            resultAdapter = SmartExamResultAdapter(!isLightTheme, supportCarLink, getResultCallback())
            binding.examineResultRv.layoutManager = LinearLayoutManager(this)
            binding.examineResultRv.setAdapter(resultAdapter)
        }
        resultAdapter!!.setList(resultNodes)
    }

    private fun getResultCallback(): BiCallback<String, String> = resultCallbackLazy.value

    /**
     * Codes handled by handleItemCode stop here. STORE1 opens route planning and is still
     * forwarded, and every other code goes to the view model with the device serial and car.
     */
    private fun createResultCallback(): BiCallback<String, String> {
        return object : BiCallback<String, String> {
            override fun accept(code: String, value: String) {
                if (handleItemCode(code)) {
                    return
                }
                if ("STORE1".equals(code)) {
                    showRoutePlanning(value)
                }
                viewModel.onInterconnectOption(deviceSn, carBean, code, value)
            }
        }
    }

    /**
     * Returns true when the code was handled locally. C4 opens the car OTA screen once the pairing
     * check answers, whatever its value, provided the activity is not finishing; carBean must be
     * non-null at that point. C6 opens the external OTA screen for the HUB_RCU device, or shows a
     * toast when none is known.
     */
    internal fun handleItemCode(code: String): Boolean {
        if ("C4".equals(code)) {
            viewModel.checkPairingStatus(object : ValueCallback2<Boolean> {
                override fun accept(isHidPaired: Boolean) {
                    if (isFinishing) {
                        return
                    }
                    IntentUtils.startCarOtaActivity(
                        this@SmartExamineActivityV2,
                        this@SmartExamineActivityV2.carBean!!,
                        REQUEST_CAR_SETTING
                    )
                }
            })
            return true
        } else if ("C6".equals(code)) {
            val info = CarManageApi.getInstance().getExtDeviceByType("HUB_RCU")
            if (info == null) {
                ToastUtils.showToast(getString(R.string.B44_Text_01))
            } else {
                IntentUtils.startExtOtaActivity(
                    this@SmartExamineActivityV2,
                    ExtOtaDevice.fromExtDeviceInfo(info),
                    REQUEST_OTA_UPDATE
                )
            }
            return true
        }
        return false
    }

    /**
     * The route planning dialog is built once and later given the new branch; the answer is
     * ignored if the activity is finishing.
     */
    internal fun showRoutePlanning(extraMsg: String) {
        viewModel.queryBranchesByStore(extraMsg,
            object : ValueCallback2<BranchesListBean> {
                override fun accept(data: BranchesListBean) {
                    if (isFinishing) {
                        return
                    }
                    if (routePlanningDialog == null) {
                        routePlanningDialog = RoutePlanningDialog(this@SmartExamineActivityV2, data)
                    } else {
                        routePlanningDialog!!.setBranch(data)
                    }
                    routePlanningDialog!!.show()
                }
            })
    }

    /**
     * Reuses one dialog, passing state 3 with the given message each time.
     */
    private fun showCarLinkDialog(errorMessage: String) {
        if (carLinkDialog == null) {
            carLinkDialog = CarLinkStateDialog(this, "3", errorMessage)
        } else {
            carLinkDialog!!.setState("3", errorMessage)
        }
        carLinkDialog!!.show()
    }

    /**
     * The title background stays gone until the scroll passes the status bar height, then fades in
     * over the next 80 px. With titleHeight 100 and scrollY 140, alpha is (40 / 80) * 255 = 127;
     * beyond 180 it is fully opaque.
     */
    private fun updateTitleAlpha(scrollY: Int) {
        if (scrollY <= titleHeight) {
            CommonUtils.setVisibilityIfChanged(binding.examineTitleBg, View.GONE)
            return
        }
        CommonUtils.setVisibilityIfChanged(binding.examineTitleBg, View.VISIBLE)
        if (scrollY > titleHeight + 80) {
            binding.examineTitleBg.background.alpha = 255
        } else {
            binding.examineTitleBg.background.alpha = (((scrollY - titleHeight) / 80f) * 255).toInt()
        }
    }

    /**
     * Shop results that arrive before an adapter exists are dropped.
     */
    private fun addShopNode(data: BranchesListBean) {
        val adapter = resultAdapter ?: return
        val shopNode = SmartExamineResultItemShopNode(
            data.id, data.name, data.distance,
            data.open_time_start, data.open_time_end,
            data.lat, data.lng
        )
        adapter.attachShopNode(shopNode)
    }

    /**
     * Stops and destroys the service and nulls the field, so startLocating builds a new one.
     */
    private fun releaseLocation() {
        val helper = locationHelper ?: return
        helper.detach(this)
        helper.stopLocation()
        helper.destroy()
        helper.setLocationCallback(null)
        locationHelper = null
    }

    /**
     * 根据code获取索引查索引更新值
     */
    private fun updateItemValue(code: String?, value: String?) {
        // Only the E10 code is updated: the first child node with that code, across all head
        // nodes, gets the value. Other codes and empty node lists are ignored.
        val nodes = resultNodes
        if (nodes.isNullOrEmpty() || !code.equals("E10")) {
            return
        }

        val targetNode = nodes.firstNotNullOfOrNull { headNode ->
            headNode.childNode?.find { (it as SmartExamineResultItemNode).code.equals(code) }
        }

        targetNode?.let {
            (it as SmartExamineResultItemNode).setResetValue(value)
        }
    }

    private fun resetSuggestUi(code: String) {
        NiuLog.info(logTag, "resetSuggestUI $code")
        resultAdapter?.refreshItemByCode(code)
    }

    /**
     * E1 is removed only when this callback reports HID pairing, the controller confirms an active
     * paired connection, and the adapter still has a fault item.
     */
    override fun onCarBlePairedStateCallback(selected: Boolean, isHidPaired: Boolean) {
        if (!isHidPaired) {
            return
        }
        val controller = CarBleController.getInstance()
        if (controller.isConnectionActive && controller.isHidPaired) {
            val adapters = resultAdapter
            val faultItem = adapters?.hasFaultItem() == true
            if (faultItem) {
                adapters?.removeItemByCode("E1")
            }
        }
    }

    /**
     * For the car's own MAC, the loading dialog closes, and E1 is removed when the status equals 8
     * with HID pairing; any other status refreshes the fault item. For the hub MAC outside a
     * running check, the loading dialog closes and the view model resends its pending command.
     */
    override fun onConnectStateChanged(
        mac: String, status: Short, prevStatus: Short,
        extra: BleConnectStateListener.ConnectStateInfo
    ) {
        if (isCurrentMac(mac)) {
            dismissLoading()
            if (isBleConnectedState(status)) {
                resultAdapter?.removeItemByCode("E1")
            } else {
                resultAdapter?.refreshFaultItem()
            }
        } else if (!examineFinished && isHubMac(mac)) {
            dismissLoading()
            viewModel.resendPendingCommand()
        }
    }

    /**
     * Nothing happens without an adapter. A car MAC error with a fault item only refreshes that
     * item. Otherwise, an error on the stored hub MAC outside a running check shows the car link
     * dialog and tells the view model the connection failed.
     */
    override fun onConnectErrorStateCallback(
        mac: String, oldStatus: Short, error: NiuBleException?,
        errorInfo: BleConnectStateListener.ConnectErrorInfo?
    ) {
        val adapter = resultAdapter ?: return
        if (isCurrentMac(mac) && adapter.hasFaultItem()) {
            adapter.refreshFaultItem()
            return
        }
        if (!examineFinished && isBleMac(mac)) {
            dismissLoading()
            showCarLinkDialog(BleDeviceCommands.buildErrorMessageDefault(this, oldStatus))
            viewModel.onBleConnectFailed()
        }
    }

    /**
     * Built once; only the message changes per call. The right button restarts the examination
     * unless a check is already running.
     */
    private fun showErrorDialog(message: String) {
        if (confirmDialog == null) {
            confirmDialog = TwoButtonMsgDialog(this)
            confirmDialog!!.setTitle(R.string.C4_11_Title_01_24)
            confirmDialog!!.setRightText(R.string.BT_07)
            confirmDialog!!.setLeftText(R.string.BT_02)
            confirmDialog!!.selectButton(false)
            confirmDialog!!.setMessageTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            confirmDialog!!.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener() {
                override fun onRightClick(v: View?) {
                    if (!examineFinished) {
                        viewModel.loadExamine()
                    }
                }
            })
        }
        confirmDialog!!.setMessage(message)
        confirmDialog!!.show()
    }

    /**
     * The dialog is built once, but the listener is replaced on each call so confirming queries
     * the unlock status of the latest code.
     */
    private fun showConfirmDialog(code: String) {
        if (verticalDialog == null) {
            verticalDialog = VerticalTwoBtnMsgDialog2(this)
            verticalDialog!!.setOptBottomText(getString(R.string.BT_02))
            verticalDialog!!.setTitle(getString(R.string.Text_1806_L))
            verticalDialog!!.setContentText(getString(R.string.Text_1807_L))
            verticalDialog!!.setOptTopText(getString(R.string.Text_1810_L))
            verticalDialog!!.optTopText.setBackgroundResource(R.drawable.rect_iblue_r10)
        }
        verticalDialog!!.setClickListener(object : DialogActionCallback {
            override fun onConfirm() {
                super.onConfirm()
                viewModel.queryUnlockStatus(code)
            }
        })
        verticalDialog!!.show()
    }

    /**
     * Clicks are ignored on tablets.
     */
    override fun onClick(view: View?) {
        if (view == null || CommonUtils.isTablet()) {
            return
        }
        when (view.id) {
            R.id.examineExecuteBtn -> viewModel.loadExamine()
            R.id.examineStopBtn -> showStopDialog(false)
        }
    }

    /**
     * Non-master users never see the execute button, whatever is requested.
     */
    private fun setActionButtonVisible(visible: Boolean) {
        if (!isMaster) {
            CommonUtils.setVisible(binding.examineExecuteBtn, false)
        } else {
            CommonUtils.setVisible(binding.examineExecuteBtn, visible)
        }
    }

    /**
     * Without data the share icon is hidden. With data it is set, tinted white in the dark theme,
     * and enabled.
     */
    private fun updateShareButton(hasData: Boolean) {
        if (hasData) {
            setTitleBarRightIcon(R.mipmap.icon_examine_save_screen_shot)
            if (!isLightTheme) {
                setTitleBarRightIconColor(ColorUtils.getColor(R.color.i_white))
            }
            setTitleBarRightEnabled(true)
        } else {
            setTitleBarRightIconVisibility(View.GONE)
        }
    }

    /**
     * Needs the percentage view and an examine id. Checking is suspended as the dialog opens, and
     * cancel or back continues it. Confirm stops the check, shows the result state, finishes the
     * screen when the dialog was opened from back, and reloads the result by id.
     */
    private fun showStopDialog(finish: Boolean) {
        if (percentageBinding == null || TextUtils.isEmpty(examineId)) {
            return
        }
        finishAfterStop = finish
        if (stopDialog == null) {
            stopDialog = object : TwoButtonMsgDialog(this) {
                override fun onLeftClick(leftBtn: View) {
                    percentageBinding!!.percentageRecyclerView.continueChecking()
                }

                override fun onRightClick(rightBtn: View) {
                    examineFinished = false
                    percentageBinding!!.percentageRecyclerView.stopChecking()
                    showResultState(false)
                    if (finishAfterStop) this@SmartExamineActivityV2.finish()
                    viewModel.loadExamineById(examineId!!)
                }

                override fun isBackPressIntercepted(): Boolean {
                    percentageBinding!!.percentageRecyclerView.continueChecking()
                    return super.isBackPressIntercepted()
                }
            }
            stopDialog!!.setCanceledOnTouchOutside(false)
            stopDialog!!.setTitle(R.string.Text_2864_L)
            stopDialog!!.setMessageText(R.string.Text_2865_L)
            stopDialog!!.setMessageTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            stopDialog!!.swapButtonTexts()
        }
        stopDialog!!.show()
        percentageBinding?.percentageRecyclerView?.suspendChecking()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CAR_SETTING -> onCarSettingResult(data)
            REQUEST_OTA_UPDATE -> onOtaResult(data)
        }
    }

    /**
     * C6 is removed unless the OTA screen reports needUpdate as true, which includes the case
     * where no data is returned.
     */
    private fun onOtaResult(data: Intent?) {
        if (data?.getBooleanExtra("needUpdate", false) != true) {
            resultAdapter?.removeItemByCode("C6")
        }
    }

    /**
     * Requires data and a car. A changed auto-OTA setting is written to the car cache. C4 is
     * removed when the car lacks FOTA support or the screen reports no new version.
     */
    private fun onCarSettingResult(data: Intent?) {
        if (data == null || carBean == null) return
        val carData = carBean!!
        val autoOtaUpdate = carData.autoOtaUpdate
        if (autoOtaUpdate != null && autoOtaUpdate.setStatus(data.getBooleanExtra("isAutoOtaOpen", false))) {
            CacheManager.updateCarInfo(carData, false)
        }
        if (carData.isSupportFota) {
            if (!data.getBooleanExtra("hasNew", false)) {
                resultAdapter?.removeItemByCode("C4")
            }
        } else {
            resultAdapter?.removeItemByCode("C4")
        }
    }

    /**
     * The listener is registered only when the device has an accelerometer.
     */
    private fun initSensor() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer != null) {
            registerSensor(true)
        }
    }

    /**
     * isListening follows the request even when there is no sensor.
     */
    private fun registerSensor(enable: Boolean) {
        if (sensorManager != null && accelerometer != null) {
            if (enable) {
                sensorManager?.registerListener(
                    this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI
                )
            } else {
                sensorManager?.unregisterListener(this, accelerometer)
            }
        }
        isListening = enable
    }

    /**
     * Events are handled when listening or when the screen is in front. Processing is throttled:
     * with the last event at 1000 ms, one at 1150 ms is skipped and one at 1200 ms is handled.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (!isListening && !isFront()) return

        val now = System.currentTimeMillis()
        if (lastSensorTime > 0 && lastSensorTime + 200 > now) {
            return
        }
        lastSensorTime = now

        val values = event.values
        val norm = sqrt(
            values[0].toDouble().pow(2.0) + values[1].toDouble().pow(2.0) +
                    values[2].toDouble().pow(2.0)
        ).toFloat()
        // The reading is normalised to a unit gravity vector. For a device held upright with
        // values 0, 9.81, 0, the unit vector is 0, 1, 0, which gives roll atan2(0, 1) = 0 and
        // pitch atan2(1, 0) = pi / 2.
        val gx = values[0] / norm
        val gy = values[1] / norm
        val gz = values[2] / norm
        val roll = atan2(gx, gy)
        val pitch = atan2(gy, gz)
        tiltFilter.filter(roll, pitch, tiltPoint)
        val filteredX = tiltPoint.x
        val filteredY = tiltPoint.y
        // The view updates only when both axes moved more than the threshold; a change within it
        // on either axis keeps the previous tilt.
        if (abs((lastTiltX - filteredX)) <= tiltThreshold ||
            abs((lastTiltY - filteredY)) <= tiltThreshold
        ) {
            return
        }
        lastTiltX = filteredX
        lastTiltY = filteredY

        binding.examineTiltView.updateTilt(filteredX, filteredY)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Hiding moves the car up by half the animation view height minus half the car height; for an
     * 800 px view and a 300 px car that is -250 px. Showing returns it to 0. When hiding ends, the
     * checking animation starts and the percentage view appears; when showing ends, the animation
     * stops.
     */
    private fun animateCarImage(hide: Boolean) {
        val endValue = if (hide) {
            -1 * (binding.examineAnimView.height / 2f - binding.examineCarIv.height / 2f)
        } else {
            0f
        }
        val animator = ObjectAnimator.ofFloat(binding.examineCarIv, "translationY", endValue)
        animator.duration = 1000L
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animator.removeAllListeners()
                if (hide) {
                    CommonUtils.setVisibilityIfChanged(binding.examineAnimView, View.VISIBLE)
                    binding.examineAnimView.playAnim()
                    showPercentageView()
                } else {
                    binding.examineAnimView.stopAnim()
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Pending save messages are dropped with the handler's queue, and the location service is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.examineAnimView.stopAnim()
        binding.examineAnimView.clearAnimation()
        percentageBinding?.percentageRecyclerView?.stopChecking()
        handler.removeCallbacksAndMessages(null)
        releaseLocation()
    }

    /**
     * The tilt view is always hidden and the sensor released on pause; a running check also pauses
     * its animation and list.
     */
    override fun onPause() {
        super.onPause()
        if (examineFinished) {
            binding.examineAnimView.pauseAnim()
            percentageBinding?.percentageRecyclerView?.pauseChecking()
        }
        CommonUtils.setVisibilityIfChanged(binding.examineTiltView, View.GONE)
        registerSensor(false)
    }

    /**
     * A running check resumes its animation and list; otherwise the tilt view and sensor come
     * back.
     */
    override fun onResume() {
        super.onResume()
        if (examineFinished) {
            binding.examineAnimView.playAnim()
            percentageBinding?.percentageRecyclerView?.resumeChecking()
        } else {
            CommonUtils.setVisibilityIfChanged(binding.examineTiltView, View.VISIBLE)
            registerSensor(true)
        }
    }

    /**
     * The text of a non-null Int is always digits with an optional sign, so only null yields true.
     */
    private fun isEmptyScore(score: Int?): Boolean {
        if (score == null) return true
        val scoreStr = score.toString()
        return scoreStr.isEmpty() || scoreStr == "null"
    }

    private fun isCurrentMac(mac: String) = mac.equals(CarBleController.getInstance().mac)

    /**
     * Status 8 counts as connected only while the controller also reports HID pairing.
     */
    private fun isBleConnectedState(status: Short) =
        8 == status.toInt() &&
                CarBleController.getInstance().isHidPaired

    private fun isBleMac(mac: String) =
        bleInfo != null && mac.equals(bleInfo!!.mac)

    /**
     * A hub MAC is the stored BLE target's MAC while BleConnectManager reports it as connected.
     */
    private fun isHubMac(mac: String) =
        isBleMac(mac) &&
                BleConnectManager.isConnected(bleInfo!!.mac)

    /**
     * Returns true when the info is null or lacks bus switch support and its MAC (empty when null)
     * is not connected. Devices that support bus switching always give false.
     */
    private fun isExtDeviceDisconnected(info: ExtDeviceInfo?): Boolean {
        if (info == null || !info.isSupSwitchOnBus) {
            val mac = info?.mac ?: ""
            if (!BleConnectManager.isConnected(mac)) {
                return true
            }
        }
        return false
    }

    /**
     * The info is stored before the requirement check so a later permission grant can retry.
     * Failed requirements report failure to the view model. Otherwise any scan or pending car
     * connection is stopped first, then the loading dialog shows while the hub connects.
     */
    private fun connectBle(info: BleConnectInfo) {
        this.bleInfo = info
        if (!checkBleRequirements()) {
            viewModel.onBleConnectFailed()
            return
        }
        disconnectBle()
        showLoadingDialog("", false)
        BleConnectManager.connect(info)
    }

    /**
     * A running scan is stopped and the car connection dropped with it; without a scan, only a
     * connection attempt in progress is dropped.
     */
    private fun disconnectBle() {
        if (BleManager2.getInstance().isScanning()) {
            BleDeviceManager.getInstance().stopScanning()
            CarBleController.getInstance().disconnectBle()
        } else if (CarBleController.getInstance().isConnecting) {
            CarBleController.getInstance().disconnectBle()
        }
    }
}
