/*
 * Lets the user choose between the normal and smart launch modes for the car whose serial comes in
 * the "sn" extra and, in smart mode, a sensing key type, then saves the choice to the server and
 * confirms it by polling. initView rejects cars without a supported smart key feature and seeds
 * defaults, loadData replaces them with the server config, and refreshUI draws the selection.
 * Clicks and the key-settings result change the pending values newLaunchModeId and sensingType;
 * hasChanges compares these with bleSensingConfig to enable saving. doSave sends only changed
 * fields and then queues two handler messages, a retry poll and an 8 s deadline, which drive
 * queryBleSensingConfig until the server reports the new values or the deadline fires.
 * onSetSuccess commits the values locally, updates the BLE controller and the cached car, and one
 * second later afterSettings decides whether to start pairing or connecting before the screen
 * closes.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.common.Dimens
import config.ThemeManager
import com.vallaren.cloud.config.UrlConfig
import com.vallaren.cloud.databinding.CarLaunchSettingNqiActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.DialogCallback
import com.vallaren.cloud.dialog.SmartKeyTipDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import com.vallaren.cloud.modules.carble.CarBlePairingActivity
import com.vallaren.cloud.modules.carble.CarBleSensingKeySettingsActivity
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent
import com.vallaren.cloud.statistics.Analytics
import com.vallaren.cloud.store.BindRequestCounter
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import toast.ToastUtils
import com.vallaren.log.NiuLog as Logger
import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener so the three rows wired in bindListeners all route to onClick,
 * and releaseListeners clears the same three.
 */
class CarLaunchSettingNQIActivity : BaseActivityNew(), View.OnClickListener {
    private lateinit var binding: CarLaunchSettingNqiActivityBinding
    /**
     * Read from ThemeManager in initView and reused for view colours, both dialogs and the extras
     * passed to child screens.
     */
    private var isDarkMode = false
    /**
     * Mode the user has selected; it differs from bleSensingConfig.curModeId (the server's mode)
     * until a save is confirmed, and that difference drives hasChanges and the cur_select_mode_id
     * parameter.
     */
    private var newLaunchModeId: Short = 0
    /**
     * Pending auto-off value sent as auto_off_duration; it is reset to the config value in
     * initView, loadData and refreshUI, which discards unsaved edits.
     */
    private var autoOffDuration = 10L
    /**
     * Built lazily the first time the user backs out with unsaved changes, then reused.
     */
    private var exitDialog: ConfirmDialog? = null
    /**
     * Replaced in initView by the car's own feature object; its bleKeyType holds the committed
     * sensing type that sensingType is compared with.
     */
    private var smartKeyFeatures = ScooterDeviceFeatures()
    /**
     * Last known server config; replaced wholesale in loadData and partly updated in onSetSuccess
     * and refreshUI.
     */
    private var bleSensingConfig = BleSensingConfig()

    /**
     * Not private because ConfirmListener reads it to disable the tip for this car.
     */
    var carSn: String = ""
    /**
     * Pending sensing type picked by the user, set from the key-settings screen result or from the
     * server in loadData.
     */
    private var sensingType = ""

    /**
     * Retry message: each delivery runs one poll in queryBleSensingConfig.
     */
    private val msgRetryQuery = 1
    /**
     * Deadline message: while it is still queued (hasMessages), failed polls keep rescheduling;
     * when it is delivered, polling stops and a failure toast is shown.
     */
    private val msgSaveFailed = 2


    /**
     * Lazy, so the dialog is only built the first time the smart mode row asks for it, by which
     * point initView has set isDarkMode; its confirm callback is ConfirmListener.
     */
    private val sensingDialog: SmartKeyTipDialog by lazy {
        SmartKeyTipDialog(this).apply {
            setIconVisibility(8)
            setTitleRes(R.string.Text_1403_L)
            setRightButtonRes(R.string.Text_1133_L)
            setLeftButtonRes(R.string.Text_1404_L)
            setMessageGravity(3)
            setDarkMode(isDarkMode)
            setCallback(ConfirmListener(this@CarLaunchSettingNQIActivity))
        }
    }

    /**
     * binding is assigned only here, so every binding access in initView and later assumes this
     * ran first.
     */
    override fun createContentView(): View {
        beforeCreateContentView()
        binding = CarLaunchSettingNqiActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The right title text serves as the save button; initView disables it and updateTitleBarRight
     * enables it only while hasChanges is true.
     */
    override fun getRightText(): String {
        return resources.getString(R.string.BT_25)

    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1419_C)
    }

    /**
     * When the car has no smart key feature or it is unsupported, the screen warns and finishes;
     * loadData and bindListeners return early on isFinishing, so nothing further happens on that
     * path.
     */
    override fun initView() {
        super.initView()
        val bundle = intent
        carSn = bundle.getStringExtra("sn") ?: ""
        val carManageBean = CarManager.getInstance().getCarManageBean(carSn)
        val features = carManageBean?.smartKeyFeature
        if (null == features || !features.isSupport) {
            ToastUtils.showWarning(R.string.E1_2_Text_03)
            finish()
            return
        }
        initTitleBar()
        smartKeyFeatures = features
        Logger.debug(TAG, "initView   smartKeyFeature.bleKeyType = ${features.bleKeyType}")
        // Save starts disabled because the pending values are synced to the config below.
        setTitleBarRightEnabled(false)
        val applicationContext = applicationContext
        window.statusBarColor = ViewUtils.getColor(this, R.color.l_black)
        isDarkMode = ThemeManager.getInstance().isDarkMode()

        // Dark theme only recolours backgrounds and text; the light theme keeps the layout
        // defaults.
        if (isDarkMode) {
            val bgColor = ViewUtils.getColor(applicationContext, R.color.color_222222)
            val textColor = ViewUtils.getColor(applicationContext, R.color.dark_text_color)
            binding.rootContentView.setBackgroundColor(bgColor)
            binding.nqiBleSensingState.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.nqiBleSensingState.leftTextView.setTextColor(textColor)
            binding.nqiBleSensingState.rightTextView.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
            binding.rootContentView.setBackgroundColor(ViewUtils.getColor(this, R.color.color_222222))
            binding.normalLaunchModeLayout.launchModeNameTv.setTextColor(textColor)
            binding.smartLaunchModeLayout.launchModeNameTv.setTextColor(textColor)

            val itemBgColor = ViewUtils.getColor(applicationContext, R.color.color_292929)
            binding.normalLaunchModeLayout.launchModeContent.setBackgroundColor(itemBgColor)
            binding.smartLaunchModeLayout.launchModeContent.setBackgroundColor(itemBgColor)
            binding.viewNqiOffset.setBackgroundColor(bgColor)
            binding.nqiLaunchBg.setBackgroundColor(bgColor)
        }
        // Local defaults shown before the server answers: the feature's key type, a 10 minute
        // style auto-off value and three choices 5, 10 and 15.
        bleSensingConfig.curSensingDevice = features.bleKeyType

        bleSensingConfig.autoOffDuration = 10L
        bleSensingConfig.autoFffValueArray = intArrayOf(5, 10, 15)

        binding.smartLaunchModeLayout.launchModeNameTv.text = resources.getString(R.string.car_launch_smart_mode_label)
        binding.smartLaunchModeLayout.launchModeTagTv.text = "Beta"
        // Hidden at first; refreshUI and updateModeSelection later switch it between VISIBLE and
        // INVISIBLE by mode.
        binding.nqiBleSensingState.visibility = View.GONE

        // Pending values copied from the seeded config so hasChanges starts out false.
        newLaunchModeId = bleSensingConfig.curModeId
        autoOffDuration = bleSensingConfig.autoOffDuration
        sensingType = features.bleKeyType

        // Full redraw, not just the sensing row.
        refreshUI(false)
    }

    override fun onLeftClick(view: View?) {
        onBackPressed()
    }

    override fun onRightClick(rightTitle: TextView?) {
        doSave()
    }

    override fun loadData() {
        super.loadData()
        if (isFinishing) {
            return
        }
        // The loading dialog is dismissed on both callbacks unless the screen is already
        // finishing.
        showLoadingDialog()
        CarManager.getDistanceSensingConfig(carSn, object : ResponseCallback<BleSensingConfig>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(msg)
            }

            override fun onSuccess(result: ApiResult<BleSensingConfig>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A response without data keeps the seeded defaults on screen.
                if (null == result.data) {
                    return
                }
                // The server config replaces the defaults; its curSensingDevice only overrides the
                // feature's bleKeyType when it is non-empty and different.
                bleSensingConfig = result.data!!

                // 车辆返回的感应设备可能为空
                if (bleSensingConfig.curSensingDevice.isNotEmpty() && bleSensingConfig.curSensingDevice != smartKeyFeatures.bleKeyType) {
                    smartKeyFeatures.bleKeyType = bleSensingConfig.curSensingDevice
                }
                Logger.debug(TAG, "getBleSensingConfig   smartKeyFeature.bleKeyType = ${smartKeyFeatures.bleKeyType}")
                // Pending values are reset to the server's, so any pick made before the response
                // arrived is dropped.
                newLaunchModeId = bleSensingConfig.curModeId
                autoOffDuration = bleSensingConfig.autoOffDuration
                sensingType = smartKeyFeatures.bleKeyType
                BleManager.getInstance().updateLaunchConfig(carSn, bleSensingConfig.curModeId, smartKeyFeatures.bleKeyType)
                val carManageBean = CarManager.getInstance().getCarManageBean(carSn)
                // The event is posted only when the cached launch mode actually changes, so an
                // unchanged mode produces no notification.
                if (null != carManageBean && carManageBean.carLaunchMode != bleSensingConfig.curModeId) {
                    carManageBean.carLaunchMode = bleSensingConfig.curModeId
                    EventBus.getDefault().post(BleConfigChangedEvent(carSn, 2))
                }
                refreshUI(false)
            }
        })
    }

    /**
     * Sends only what differs from the server config. Example: if the server mode is the normal id
     * and the user picked the smart id with the same duration and key, the request holds only sn
     * and cur_select_mode_id.
     */
    private fun doSave() {
        // 这里onSuccess只表示保存成功，并不代表设置成功了
        // 需要轮询查询传感解锁配置,并判断是否成功，在限定时间还未成功则提示错误信息
        Logger.debug(TAG, "doSave")
        showLoadingDialog(resources.getString(R.string.PN_108), false)
        val params: HashMap<String, Any> = HashMap()
        params["sn"] = carSn
        // 这里要判断当前选中模式和当前车辆模式的不同
        if (bleSensingConfig.curModeId != newLaunchModeId) {
            // 当前车辆模式不同,需要更新当前模式
            params["cur_select_mode_id"] = newLaunchModeId
        }
        // Duration and key are sent only when the selected mode is the smart one; changes made
        // while normal is selected are not sent.
        if (bleSensingConfig.smartMode != null && newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            // 只有智能模式才需要更新用户设置自动关机时间
            if (bleSensingConfig.autoOffDuration != autoOffDuration) {
                params["auto_off_duration"] = autoOffDuration
            }
            // 只有智能模式才需要更新用户自定义钥匙
            if (smartKeyFeatures.bleKeyType != sensingType) {
                // The sensing type goes through ClipboardUtils.parseValue instead of being sent as
                // the raw string.
                params["cur_sensing_device"] = ClipboardUtils.parseValue(sensingType)
            }
        }
        CarManager.setDistanceSensingConfig(params, object : ResponseCallback<String>() {
            // On a request error no polling is queued, so the user stays on the screen with
            // pending values intact.
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                // Both messages are queued at the same moment: the first poll at 2 s and the
                // deadline at 4 × 2000 = 8000 ms. With 1.5 s retries, polls fall at about 2, 3.5,
                // 5 and 6.5 s plus network time.
                customizeHandler?.sendEmptyMessageDelayed(msgRetryQuery, 2000)
                // 这里8s内没查到保存结果就提示失败
                customizeHandler?.sendEmptyMessageDelayed(msgSaveFailed, (4 * 2000).toLong())
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        if (isFinishing) {
            return
        }
        binding.nqiBleSensingState.setOnClickListener(this)
        binding.normalLaunchModeLayout.launchModeLayout.setOnClickListener(this)
        binding.smartLaunchModeLayout.launchModeLayout.setOnClickListener(this)
    }

    /**
     * Runs on the activity's handler, so polls and the deadline are serialised on the main thread.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == msgRetryQuery) {
            queryBleSensingConfig()
        } else if (msg.what == msgSaveFailed) {
            // Removing the queued retry stops further polls; a poll already in flight sees no
            // deadline queued and does not reschedule.
            customizeHandler?.removeMessages(msgRetryQuery)
            dismissLoading()
            ToastUtils.showFailure(R.string.PN_110)
        }
    }

    /**
     * Only results from the key-settings screen are handled; an empty type is ignored, and only
     * the sensing row is redrawn, leaving the mode selection as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(TAG, "onActivityResult resultCode = $resultCode, requestCode = $requestCode")
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_SENSING_TYPE) {
                val bleSensingType = data.getStringExtra("bleSensingType") ?: ""
                if (bleSensingType.isNotEmpty()) {
                    this.sensingType = bleSensingType
                    updateTitleBarRight()
                    refreshUI(true)
                }
            }
        }
    }

    /**
     * With unsaved changes, back opens the discard/save dialog instead of closing.
     */
    override fun onBackPressed() {
        if (hasChanges()) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * isFastClick drops rapid repeat taps before any row is handled.
     */
    override fun onClick(v: View?) {
        if (null == v || ViewUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.bleSensingHelpTv -> Navigator.openWebPage(applicationContext, UrlConfig.getUrl("DistanceSensingHelpDoc"), resources.getString(R.string.Text_1428_L))
            R.id.nqiBleSensingState -> {
                val intent = Intent(applicationContext, CarBleSensingKeySettingsActivity::class.java)
                intent.putExtra("sn", carSn)
                intent.putExtra("extra_mode", isDarkMode)
                intent.putExtra("bleSensingType", sensingType)
                startActivityForResult(intent, REQUEST_SENSING_TYPE)
            }
            R.id.normalLaunchModeLayout -> {
                // The tag is the mode id set in refreshUI; it is null when the config has no such
                // mode, so the tap is ignored.
                if (binding.normalLaunchModeLayout.launchModeLayout.tag is Short) {
                    updateModeSelection(binding.normalLaunchModeLayout.launchModeLayout.tag as Short, false)
                }
            }
            R.id.smartLaunchModeLayout -> {
                if (binding.smartLaunchModeLayout.launchModeLayout.tag is Short) {
                    // The tip is shown before selecting, and the selection happens whatever the
                    // user answers.
                    showConfirmDialogIfNeeded()
                    updateModeSelection(binding.smartLaunchModeLayout.launchModeLayout.tag as Short, false)
                    // Forced visible even when updateModeSelection returned early because smart
                    // mode was already selected.
                    ViewUtils.setVisibility(binding.nqiBleSensingState, View.VISIBLE)
                }
            }
            else -> {}
        }
    }

    /**
     * Shows the tip only when BindRequestCounter allows it for this car and it is not already on
     * screen.
     */
    private fun showConfirmDialogIfNeeded() {
        if (!BindRequestCounter.getInstance().shouldShowTip(carSn)) {
            return
        }
        if (sensingDialog.isShowing) {
            return
        }
        sensingDialog.show()
    }


    /**
     * Clears pending polls, the deadline and the afterSettings runnable so none run after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * A mode change always counts; duration and key changes count only while the smart mode is
     * selected. Example: changing the key and then selecting normal reports no change unless the
     * mode itself differs from the server's.
     */
    private fun hasChanges(): Boolean {
        if (bleSensingConfig.curModeId != newLaunchModeId) {
            return true
        }
        if (bleSensingConfig.smartMode != null && newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            // 只有智能模式才需要更新
            return bleSensingConfig.autoOffDuration != autoOffDuration || smartKeyFeatures.bleKeyType != sensingType
        }
        return false
    }

    /**
     * One poll after a save; an error reschedules only while the deadline message is still queued.
     */
    private fun queryBleSensingConfig() {
        CarManager.getDistanceSensingConfig(carSn, object : ResponseCallback<BleSensingConfig>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                if (customizeHandler?.hasMessages(msgSaveFailed) == true) {
                    customizeHandler?.sendEmptyMessageDelayed(msgRetryQuery, 1500)
                }
            }

            override fun onSuccess(result: ApiResult<BleSensingConfig>) {
                if (isFinishing) {
                    return
                }
                // 这里只关注模式、自动关机时间和感应设备是否设置成功
                val isSuccess = if (result.data != null && result.data?.curModeId == newLaunchModeId) {
                    // Success needs the returned mode to equal the selected one; for the normal
                    // mode that is enough, for the smart mode the returned duration and sensing
                    // device must also match, and an id matching neither local mode never
                    // succeeds. Mode ids come from the local config, not the response.
                    when {
                        bleSensingConfig.normalMode != null && newLaunchModeId == bleSensingConfig.normalMode?.modeId -> {
                            // 普通模式没有自定义智能钥匙
                            true
                        }
                        bleSensingConfig.smartMode != null && newLaunchModeId == bleSensingConfig.smartMode?.modeId -> {
                            result.data?.autoOffDuration == autoOffDuration && result.data?.curSensingDevice == sensingType
                        }
                        else -> {
                            false
                        }
                    }
                } else false
                // Removing the deadline first keeps the failure toast from appearing after
                // success.
                if (isSuccess) {
                    customizeHandler?.removeMessages(msgSaveFailed)
                    onSetSuccess(result.data?.curSensingDevice)
                } else if (customizeHandler?.hasMessages(msgSaveFailed) == true) {
                    customizeHandler?.sendEmptyMessageDelayed(msgRetryQuery, 1500)
                }
            }
        })
    }

    /**
     * Maps the known type codes to labels; any other value, including empty, leaves the row text
     * unchanged.
     */
    private fun refreshBleSensingType() {
        Logger.info(TAG, "refreshBleSensingType.bleKeyType = $sensingType")
        when (sensingType) {
            "1" -> binding.nqiBleSensingState.setRightText(resources.getString(R.string.B_8_C_12))
            "2" -> binding.nqiBleSensingState.setRightText(resources.getString(R.string.Text_1229_C))
            "3" -> binding.nqiBleSensingState.setRightText(resources.getString(R.string.Text_1230_C))
            "4" -> binding.nqiBleSensingState.setRightText(resources.getString(R.string.Text_1231_C))
        }
    }

    private fun updateTitleBarRight() {
        setTitleBarRightEnabled(hasChanges())
    }

    /**
     * With true only the sensing row is redrawn; with false the selection, tags, duration and row
     * visibility are rebuilt from bleSensingConfig.
     */
    private fun refreshUI(onlyBleSenseType: Boolean) {
        refreshBleSensingType()
        if (onlyBleSenseType) {
            return
        }

        // If the server mode matches neither mode id and a normal mode exists, the stored mode is
        // rewritten to the normal id. Example: normal id 1, smart id 2, curModeId 5 gives
        // curModeId 1; with no normal mode nothing changes.
        val launchModeId = bleSensingConfig.curModeId

        // 这里需要特殊处理，如果curModeId和普通模式和智能模式的id对不上，则默认选择普通模式
        if ((null == bleSensingConfig.normalMode || launchModeId != bleSensingConfig.normalMode?.modeId) &&
                (null == bleSensingConfig.smartMode || launchModeId != bleSensingConfig.smartMode?.modeId) &&
                null != bleSensingConfig.normalMode
        ) {
            bleSensingConfig.curModeId = bleSensingConfig.normalMode.modeId
        }
        // Tags carry the mode ids that onClick reads and updateModeSelection compares against; a
        // missing mode leaves a null tag.
        binding.normalLaunchModeLayout.launchModeLayout.tag = bleSensingConfig.normalMode?.modeId
        binding.smartLaunchModeLayout.launchModeLayout.tag = bleSensingConfig.smartMode?.modeId
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "refreshUI mBleSensingConfig.curModeId = ${bleSensingConfig.curModeId}")
            Logger.info(TAG, "refreshUI normalLaunchModeLayout.tag = ${binding.normalLaunchModeLayout.launchModeLayout.tag}")
            Logger.info(TAG, "refreshUI smartLaunchModeLayout.tag = ${binding.smartLaunchModeLayout.launchModeLayout.tag}")
        }
        // Forced, because newLaunchModeId already equals this id and an unforced call would return
        // without drawing the highlight.
        updateModeSelection((bleSensingConfig.curModeId).toShort(), true)
        // Resets the pending duration, discarding any unsaved value.
        autoOffDuration = bleSensingConfig.autoOffDuration

        // 只有智能模式才显示更多
        if (null != bleSensingConfig.smartMode && newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            ViewUtils.setVisibility(binding.nqiBleSensingState, View.VISIBLE)
        } else {
            ViewUtils.setVisibility(binding.nqiBleSensingState, View.INVISIBLE)
        }
        val autoFffValueArray = bleSensingConfig.autoFffValueArray
        if (null == autoFffValueArray || autoFffValueArray.isEmpty()) {
            return
        }
        for (i in autoFffValueArray.indices) {
            if (3 <= i) {
                // 只支持3个数据
                break
            }
            val powerOffTime = autoFffValueArray[i]
        }
    }

    /**
     * Unless forced, reselecting the current mode does nothing. The id is compared with the normal
     * tag first, then the smart one; the match gets a rounded fill with a 1 dp stroke of
     * R.color.color_DF001F and 4 dp corners, and the other layout a plain rounded fill.
     */
    private fun updateModeSelection(launchModeId: Short, isForce: Boolean) {
        if (launchModeId == newLaunchModeId && !isForce) {
            return
        }
        // 这里只用判断普通和智能即可
        when (launchModeId) {
            binding.normalLaunchModeLayout.launchModeLayout.tag -> {
                val corner = Dimens.density * 4
                val norColor = if (isDarkMode) {
                    Color.parseColor("#ff343535")
                } else {
                    ViewUtils.getColor(applicationContext, R.color.color_f1f2f5)
                }
                binding.normalLaunchModeLayout.launchModeLayout.background = ShapeDrawables.createRoundStrokeDrawable(corner, norColor, ViewUtils.getColor(this, R.color.color_DF001F), Dimens.density * 1f)
                binding.smartLaunchModeLayout.launchModeLayout.background = ShapeDrawables.createRoundDrawable(corner, norColor)
                ViewUtils.setVisibility(binding.nqiBleSensingState, View.INVISIBLE)
            }
            binding.smartLaunchModeLayout.launchModeLayout.tag -> {
                val corner = Dimens.density * 4
                val norColor = if (isDarkMode) {
                    Color.parseColor("#ff343535")
                } else {
                    ViewUtils.getColor(applicationContext, R.color.color_f1f2f5)
                }
                binding.smartLaunchModeLayout.launchModeLayout.background = ShapeDrawables.createRoundStrokeDrawable(corner, norColor, ViewUtils.getColor(this, R.color.color_DF001F), Dimens.density * 1f)
                binding.normalLaunchModeLayout.launchModeLayout.background = ShapeDrawables.createRoundDrawable(corner, norColor)
                ViewUtils.setVisibility(binding.nqiBleSensingState, View.VISIBLE)
            }
            else -> {
                // An id matching neither tag changes nothing, including newLaunchModeId and the
                // save button.
                return
            }
        }
        // Only reached after a layout matched, so newLaunchModeId always equals one of the two
        // tags at this point.
        newLaunchModeId = launchModeId
        updateTitleBarRight()
    }

    /**
     * Commits the confirmed values so hasChanges compares against them from now on.
     */
    private fun onSetSuccess(sensingDeviceType: String?) {
        dismissLoading()
        ToastUtils.showSuccess(R.string.PN_109)
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "setSuccess, mNewSensingType=$sensingType, sensingDeviceType=$sensingDeviceType")
            Logger.debug(TAG, "setSuccess, bleKeyType=${smartKeyFeatures.bleKeyType}")
            Logger.debug(TAG, "setSuccess, mNewLaunchModeId=$newLaunchModeId")
            Logger.debug(TAG, "setSuccess, mNewPowerOffSeconds=$autoOffDuration")
        }

        bleSensingConfig.curModeId = newLaunchModeId
        // The device type reported by the server becomes the committed and pending type; the
        // change is tracked only when it actually differs, and a null value keeps the current one.
        if (null != sensingDeviceType && sensingDeviceType != smartKeyFeatures.bleKeyType) {
            sensingType = sensingDeviceType
            smartKeyFeatures.bleKeyType = sensingDeviceType
            Analytics.trackSensingTypeChanged(sensingType, carSn)
        }
        // The duration is committed only for the smart mode, matching what doSave sends.
        if (bleSensingConfig.smartMode != null && newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            // 只有智能模式才需要更新
            bleSensingConfig.autoOffDuration = autoOffDuration
        }
        // The BLE controller and the cached car are updated with the committed mode and type; the
        // event is posted only when the cached mode changes.
        BleManager.getInstance().updateLaunchConfig(carSn, newLaunchModeId, sensingType)
        val carManageBean = CarManager.getInstance().getCarManageBean(carSn)
        if (null != carManageBean && carManageBean.carLaunchMode != newLaunchModeId) {
            carManageBean.carLaunchMode = newLaunchModeId
            EventBus.getDefault().post(BleConfigChangedEvent(carSn, 2))
        }
        // After tracking, afterSettings is posted with a 1 s delay and decides how the screen
        // closes.
        Analytics.trackLaunchSetting(smartKeyFeatures.bleKeyType, newLaunchModeId, autoOffDuration, carSn)

        // 延迟1s后再处理配对和连接
        customizeHandler?.postDelayed(afterSettings, 1000)
    }

    /**
     * Left discards and finishes; right runs doSave, leaving the screen open until the save path
     * closes it. Touches outside do not dismiss it.
     */
    private fun showBackDialog() {
        if (null == exitDialog) {
            exitDialog = ConfirmDialog(this).apply {
                setMessageRes(R.string.Text_1254_L)
                setLeftButtonText(R.string.Text_1204_L)
                setRightButtonText(R.string.BT_25)
                setOutsideCancelable(false)
                if (isDarkMode) {
                    setDarkMode(isDarkMode)
                }
                setButtonListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(dialog: View?) {
                        finish()
                    }

                    override fun onRightClick(dialog: View?) {
                        doSave()
                    }
                })
            }
        }
        exitDialog?.show()
    }

    /**
     * Clears exactly the three listeners that bindListeners set.
     */
    protected override fun releaseListeners() {
        super.releaseListeners()
        binding.nqiBleSensingState.setOnClickListener(null)
        binding.normalLaunchModeLayout.launchModeLayout.setOnClickListener(null)
        binding.smartLaunchModeLayout.launchModeLayout.setOnClickListener(null)
    }

    /**
     * Kept as a field so the same instance is posted and later removed in onDestroy; it does
     * nothing once the screen is finishing.
     */
    private val afterSettings = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        onAfterSettings(carSn)
    }

    /**
     * Closes the screen, first starting pairing or a connection when needed; the path where no
     * saved connect info exists returns without finishing.
     */
    private fun onAfterSettings(sn: String) {
        Logger.debug(TAG, "afterSettings " + " " + sensingType)
        // Without a current BLE car, or when it is another car, nothing is started and the screen
        // just closes.
        if (TextUtils.isEmpty(BleManager.getInstance().getCurrentSn())) {
            Logger.warn(TAG, "afterSettings currentSn is null/empty")
            finish()
            return
        }

        if (sn != BleManager.getInstance().getCurrentSn()) {
            Logger.warn(TAG, "afterSettings other car")
            finish()
            return
        }

        // Pairing and connecting are considered only for the smart mode with isEnablePhoneBleKey
        // set.
        val curLauncherModel = bleSensingConfig.curModeId
        // 智能模式并且打开sdk连接功能,才去检查配对和连接
        if ((bleSensingConfig.smartMode != null && curLauncherModel == bleSensingConfig.smartMode?.modeId
                        && smartKeyFeatures.isEnablePhoneBleKey)) {
            Logger.info(TAG, "afterSettings isPaired = ${BleManager.getInstance().isPaired()}")
            // Unpaired: the pairing screen is started with the current theme and this screen
            // closes.
            if (!BleManager.getInstance().isPaired()) {
                // 未配对,则需要配对
                CarBlePairingActivity.start(applicationContext, isDarkMode)
                finish()
            } else {
                // The screen is closed before connecting, and connect is called only when the
                // controller is neither connecting nor connected.
                if (BleManager.getInstance().hasConnectInfo(sn)) {
                    // 连接管理器
                    finish()
                    if (!BleManager.getInstance().isConnecting() && !BleManager.getInstance().isConnected()) {
                        BleManager.getInstance().connect()
                    }
                } else {
                    // 如果已经有保存的连接信息，直接去连接
                    val bleConnectInfo = BleManager.getInstance().getSavedConnectInfo(sn) ?: return
                    BleManager.getInstance().setConnectInfo(sn, bleConnectInfo)
                    finish()
                    if (!BleManager.getInstance().isConnecting() && !BleManager.getInstance().isConnected()) {
                        BleManager.getInstance().connect()
                    }
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Nested class holding the activity; on confirm it calls disableTip for this car's serial.
     */
    private class ConfirmListener(val activity: CarLaunchSettingNQIActivity) : DialogCallback {
        override fun onConfirm() {
            BindRequestCounter.getInstance().disableTip(activity.carSn)
        }
    }

    companion object {
        private const val TAG = "CarLaunchSettingActivityTag"

        /**
         * Request code sent with the key-settings screen and checked in onActivityResult.
         */
        private const val REQUEST_SENSING_TYPE = 0x01 // 请求自定义智能感应钥匙
    }
}
