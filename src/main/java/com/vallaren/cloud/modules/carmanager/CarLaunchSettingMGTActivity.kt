/*
 * Shows a screen where the user picks a normal or smart launch mode for the car whose serial comes
 * in the "sn" extra, chooses an auto-off duration and a sensing device, and saves the choice.
 * initView checks that the car's smart key is supported and sets placeholder defaults. loadData
 * then replaces them with the server config and starts the video previews. Clicks update the
 * pending selections newModeId, autoOffDuration and sensingType. hasUnsavedChanges compares these
 * with bleSensingConfig and smartKeyFeature to enable saving. After doSave, the handler polls the
 * config until the readback matches or an 8 s timeout fires; onSensingSaveSuccess then commits the
 * state, syncs BleManager and CarManager, and hands off to Bluetooth pairing or connection.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Message
import android.view.View
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.CarLaunchSettingMgtActivityBinding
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
import com.vallaren.cloud.storage.BindRequestCounter
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.NiuHttpClient as DownloadClient
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.web.UrlConfig
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.FileUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements View.OnClickListener so the four menu views bound in bindClickListeners all route
 * through onClick.
 */
class CarLaunchSettingMGTActivity: BaseActivityNew(), View.OnClickListener {

    private lateinit var binding: CarLaunchSettingMgtActivityBinding
    /**
     * Read from ThemeManager in initView and passed to every dialog and child screen;
     * smartKeyDialog takes its value when it is first built, which happens after initView.
     */
    private var darkMode = false

    /**
     * Built on the first call to showExitDialog and reused for every later back press.
     */
    private var exitDialog : ConfirmDialog? = null

    /**
     * Serial taken from the intent, or an empty string if absent; it keys every CarManager,
     * BleManager, BindRequestCounter and analytics call on this screen.
     */
    internal var sn = ""

    // 车辆搭载的智能钥匙的特征
    private var smartKeyFeature = ScooterDeviceFeatures()

    // 无感落锁配置信息
    private var bleSensingConfig = BleSensingConfig()

    // 当前选择的启动模式
    private var newModeId : Short = 0

    // 自动关闭时长
    private var autoOffDuration = 10L

    // 当前选择的感应设备类型
    private var sensingType = ""

    /**
     * Holds the server URL set in loadData, then the local cache path once downloadVideo finishes;
     * while it is empty, updateVideoPreview will not play anything for the normal mode.
     */
    private var normalVideoUrl = ""

    /**
     * Same lifecycle as normalVideoUrl, but for the smart mode (index 1 in setVideoPath).
     */
    private var smartVideoUrl = ""

    /**
     * Lets the video prepared listener dismiss the loading dialog from loadData only once, not on
     * later replays or mode switches.
     */
    private val firstLoad = AtomicBoolean(true)


    // 处理智能钥匙配置完成后的逻辑
    private fun handleAfterSettings(targetSn: String) {
        // Runs one second after a confirmed save; every branch except a null connect info ends
        // with finish().
        Logger.debug(TAG, "afterSettings  $sensingType")
        // Bluetooth follow-up applies only when BleManager's current car is this car; otherwise
        // the screen just closes.
        if (BleManager.getInstance().getCurrentSn().isNullOrEmpty()) {
            Logger.warn(TAG, "afterSettings currentSn is null/empty")
            finish()
            return
        }
        if (targetSn != BleManager.getInstance().getCurrentSn()) {
            Logger.warn(TAG, "afterSettings other car")
            finish()
            return
        }
        val curModeId = bleSensingConfig.curModeId
        // Only a saved smart mode on a car with the phone BLE key enabled leads to pairing or
        // connecting; any other combination simply finishes.
        if (bleSensingConfig.smartMode != null && curModeId == bleSensingConfig.smartMode.modeId) {
            // 如果支持智能蓝牙，则先去配对
            if (smartKeyFeature.isEnablePhoneBleKey) {
                Logger.info(TAG, "afterSettings isPaired = " + BleManager.getInstance().isPaired())
                // 已配对
                if (BleManager.getInstance().isPaired()) {
                    // The car is already the connect target, so the code only starts a connection,
                    // and only when none is active or in progress.
                    if (BleManager.getInstance().isConnectTarget(targetSn)) {
                        finish()
                        // 连接蓝牙
                        if (!BleManager.getInstance().isConnected() && !BleManager.getInstance().isConnecting()) {
                            BleManager.getInstance().connect()
                        }
                    } else {
                        // connect() takes no serial, so the stored connection info must be
                        // registered as the target with setConnectTarget before connecting.
                        val info = BleManager.getInstance().getConnectInfo(targetSn)
                        if (info != null) {
                            BleManager.getInstance().setConnectTarget(targetSn, info)
                            finish()
                            // 连接蓝牙
                            if (!BleManager.getInstance().isConnected() && !BleManager.getInstance().isConnecting()) {
                                BleManager.getInstance().connect()
                            }
                        }
                    }
                } else {
                    // 配对页面
                    CarBlePairingActivity.start(applicationContext, darkMode)
                    finish()
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    // 显示智能钥匙的提示弹窗
    private fun showSmartKeyTip() {
        // 判断是否显示
        if (!BindRequestCounter.getInstance().shouldShow(sn)) {
            return
        }
        // Repeated taps on the smart layout must not stack a second copy of the same dialog.
        if (smartKeyDialog.isShowing) {
            return
        }
        smartKeyDialog.show()
    }


    /**
     * Created lazily on the first smart-mode tap, so darkMode has already been set by initView.
     */
    private val smartKeyDialog : SmartKeyTipDialog by lazy {
        val dialog = SmartKeyTipDialog(this@CarLaunchSettingMGTActivity)
        dialog.setIconVisibility(8)
        dialog.setTitleRes(R.string.Text_1403_L)
        dialog.setConfirmTextRes(R.string.Text_1133_L)
        dialog.setMessageRes(R.string.Text_1404_L)
        dialog.setMessageGravity(3)
        dialog.setDarkMode(darkMode)
        dialog.setOnConfirmListener(object: DialogCallback{
            override fun onConfirm() {
                BindRequestCounter.getInstance().record(sn)
            }
        })
        dialog
    }


    // 进行智能启动模块的设置
    private fun doSave() {
        // Builds a partial request: sn is always sent, and other fields only when needed. For
        // example, with smart mode selected, auto-off 15 against a stored 10, sensingType "2" and
        // bleKeyType "1", the body carries auto_off_duration 15 and cur_sensing_device
        // toNumber("2").
        Logger.debug(TAG, "doSave")
        val message = resources.getString(R.string.PN_108)
        showLoadingDialog(message, false)

        val postBody = HashMap<String, Any>()
        postBody["sn"] = sn
        // 判定启动模式是否变化
        val curModeId = bleSensingConfig.curModeId
        // The mode id is sent only when it differs from the loaded config, using the same test as
        // hasUnsavedChanges.
        if (curModeId != newModeId) {
            postBody["cur_select_mode_id"] = newModeId
        }
        // For smart mode, cur_sensing_device is always sent: the user's pick when it differs from
        // bleKeyType, otherwise bleKeyType, and "4" when bleKeyType is null or empty.
        if (bleSensingConfig.smartMode != null && newModeId == bleSensingConfig.smartMode.modeId) {
            if (bleSensingConfig.autoOffDuration != autoOffDuration) {
                // 自动关闭时长
                postBody["auto_off_duration"] = autoOffDuration
            }
            // 判断是不是需要添加 curSensingDevice
            if (smartKeyFeature.bleKeyType != sensingType) {
                // sensingType != smartKeyFeature.bleKeyType 不相等
                postBody["cur_sensing_device"] = ClipboardUtils.toNumber(sensingType)
            } else {
                if (smartKeyFeature.bleKeyType != null && smartKeyFeature.bleKeyType.isNotEmpty()) {
                    postBody["cur_sensing_device"] = ClipboardUtils.toNumber(smartKeyFeature.bleKeyType)
                } else {
                    // 默认
                    postBody["cur_sensing_device"] = ClipboardUtils.toNumber("4")
                }
            }
        }

        // A successful response does not prove the car applied the change; the loading dialog
        // stays up until the polling in queryBleSensingConfig confirms it or the timeout fires.
        CarManager.setDistanceSensingConfig(postBody, object : ResponseCallback<String>() {
            override fun onFail(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                // Only the failure path dismisses the loading dialog here; the success path leaves
                // it to onSensingSaveSuccess or the timeout.
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                // Both messages are queued together. While MSG_SAVE_TIMEOUT is still pending,
                // queryBleSensingConfig treats polling as live; once it is gone, late responses
                // are ignored.
                handler?.sendEmptyMessageDelayed(MSG_QUERY_CONFIG, 2000)
                handler?.sendEmptyMessageDelayed(MSG_SAVE_TIMEOUT, 8000)
            }
        })
    }


    //是否处于保存的待保存态
    private fun hasUnsavedChanges(): Boolean {
        // 判定条件1 : newModeId != bleSensingConfig.curModeId
        val curModeId = bleSensingConfig.curModeId
        // Mirrors the field tests in doSave. The result drives the title-bar save button and
        // decides whether back press shows the exit dialog.
        if (curModeId != newModeId) {
            return true
        }

        // 判定条件2 : newModeId == smartModeId 且 config逻辑变化
        if (bleSensingConfig.smartMode != null && newModeId == bleSensingConfig.smartMode.modeId) {
            // 自动关闭时长变化
            if (bleSensingConfig.autoOffDuration != autoOffDuration) {
                return true
            }
            // sensingType != smartKeyFeature.bleKeyType 不相等
            if (smartKeyFeature.bleKeyType != sensingType) {
                return true
            }
        }
        return false
    }

    /**
     * 提交保存请求后，查询设置以确认是否保存成功
     * 确定保存成功的依据是get请求返回的模式（智能启动时还有自动关闭时长、感应设备）
     * 与本地设置参数值相同
     */
    private fun queryBleSensingConfig() {
        // If every response is instant, queries run at about 2 s, 3.5 s, 5 s and 6.5 s after the
        // save response, and at 8 s the timeout removes any query still queued.
        CarManager.getDistanceSensingConfig(sn, object : ResponseCallback<BleSensingConfig>() {
            override fun onFail(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                // A missing timeout message means polling already ended, by success or timeout, so
                // this failure schedules no retry.
                if (handler?.hasMessages(MSG_SAVE_TIMEOUT) != true) {
                    return
                }

                //未成功，如果超时，则结束轮询并提示
                handler?.sendEmptyMessageDelayed(MSG_QUERY_CONFIG, 1500)
            }

            override fun onSuccess(result: ApiResult<BleSensingConfig>) {
                if (isFinishing) {
                    return
                }
                if (handler?.hasMessages(MSG_SAVE_TIMEOUT) != true) {
                    return
                }

                // Rules for success: the mode id must match. For normal mode that alone is enough.
                // For smart mode, autoOffDuration and curSensingDevice must also equal the local
                // values. Any other mode id counts as unconfirmed.
                var isSuccess = result.data?.curModeId == newModeId
                if (isSuccess) {
                    //自动关闭时长
                    val autoOffDuration = result.data?.autoOffDuration
                    if ((bleSensingConfig.normalMode != null && newModeId == bleSensingConfig.normalMode.modeId).not()) {
                        if (bleSensingConfig.smartMode != null && newModeId == bleSensingConfig.smartMode.modeId) {
                            // For example, the server returns the smart mode with autoOffDuration
                            // 10 while the local choice is 15: isSuccess turns false and another
                            // query is queued after 1.5 s.
                            if (autoOffDuration != null && autoOffDuration == this@CarLaunchSettingMGTActivity.autoOffDuration) {
                                if (result.data?.curSensingDevice != sensingType) {
                                    isSuccess = false
                                }
                            } else {
                                isSuccess = false
                            }
                        } else {
                            isSuccess = false
                        }
                    }
                }
                if (isSuccess) {
                    // Removing the timeout first makes any other response still in flight return
                    // early at the hasMessages check.
                    handler?.removeMessages(MSG_SAVE_TIMEOUT)
                    onSensingSaveSuccess(result.data?.curSensingDevice)
                } else {
                    //未成功，如果超时，则结束轮询并提示
                    handler?.sendEmptyMessageDelayed(MSG_QUERY_CONFIG, 1500)
                }
            }

        })
    }

    /**
     * Plays only when the mode matches a known mode whose URL is non-empty; otherwise the video
     * already playing keeps running.
     */
    private fun updateVideoPreview(mode: Short) {
        if (bleSensingConfig.normalMode != null && mode == bleSensingConfig.normalMode.modeId && normalVideoUrl.isNotEmpty()) {
            binding.launchMstVideo.stopVideo()
            binding.launchMstVideo.playVideo(normalVideoUrl)
        } else if (bleSensingConfig.smartMode != null && mode == bleSensingConfig.smartMode.modeId && smartVideoUrl.isNotEmpty()) {
            binding.launchMstVideo.stopVideo()
            binding.launchMstVideo.playVideo(smartVideoUrl)
        }
    }

    // 刷新无感落锁的文案信息
    private fun refreshSensingTypeText() {
        // Maps the codes "1" to "4" to their labels; any other value, including an empty one,
        // leaves the current right text unchanged.
        Logger.info(TAG, "refreshBleSensingType.bleKeyType = $sensingType")
        when (sensingType) {
            "1" -> {
                binding.bleSensingState.setRightText(resources.getString(R.string.B_8_C_12))
            }

            "2" -> {
                binding.bleSensingState.setRightText(resources.getString(R.string.Text_1229_C))
            }

            "3" -> {
                binding.bleSensingState.setRightText(resources.getString(R.string.Text_1230_C))
            }

            "4" -> {
                binding.bleSensingState.setRightText(resources.getString(R.string.Text_1231_C))
            }

        }
    }

    // 刷新标题
    private fun refreshTitleBar() {
        // Only delegates to updateTitleBarRight.
        updateTitleBarRight()
    }

    // 更新设置按钮的状态
    private fun updateTitleBarRight() {
        // The save button is enabled exactly when hasUnsavedChanges finds a difference.
        setTitleBarRightEnabled(hasUnsavedChanges())
    }

    // 刷新UI部分
    private fun refreshUI(onlyBleSenseType: Boolean) {
        // With onlyBleSenseType true only the sensing label changes, so a pending mode selection
        // survives a return from the sensing-device screen.
        refreshSensingTypeText()
        if (onlyBleSenseType) {
            return
        }
        val curModeId = bleSensingConfig.curModeId
        // 判定一次 确保无问题选中
        if ((bleSensingConfig.normalMode != null && curModeId == bleSensingConfig.normalMode.modeId).not()) {
            if (!(bleSensingConfig.smartMode != null && curModeId == bleSensingConfig.smartMode.modeId) && bleSensingConfig.normalMode != null) {
                bleSensingConfig.curModeId = bleSensingConfig.normalMode.modeId
            }
        }

        // The tags carry the mode ids that switchLaunchMode and onClick compare against. A mode
        // missing from the config leaves a null tag, so its layout cannot be selected.
        binding.normalLaunchModeLayout.tag = bleSensingConfig.normalMode?.modeId
        binding.smartLaunchModeLayout.tag = bleSensingConfig.smartMode?.modeId

        if (Logger.isDebuggable()) {
            Logger.info(TAG, "refreshUI mBleSensingConfig.curModeId = ${bleSensingConfig.curModeId}")
            Logger.info(TAG, "refreshUI normalLaunchModeLayout.tag = ${binding.normalLaunchModeLayout.tag}")
            Logger.info(TAG, "refreshUI smartLaunchModeLayout.tag = ${binding.smartLaunchModeLayout.tag}")
        }
        // When both modes are present, modeDescTv ends up with the smart-mode text because that
        // assignment runs second.
        if (bleSensingConfig.normalMode != null) {
            binding.normalLaunchModeName.text = bleSensingConfig.normalMode.modeName
            binding.modeDescTv.text = resources.getString(R.string.Text_1526_L)
        }

        if (bleSensingConfig.smartMode != null) {
            binding.smartLaunchModeName.text = bleSensingConfig.smartMode.modeName
            binding.modeDescTv.text = resources.getString(R.string.Text_1377_L)
        }
        // force=true re-applies the current mode even when newModeId already equals it. This
        // resets newModeId to the config's mode and drops any unsaved mode pick.
        switchLaunchMode(bleSensingConfig.curModeId, true)

        // The duration choice is reset to the config value on every full refresh.
        autoOffDuration = bleSensingConfig.autoOffDuration
        val selectedModeId = newModeId
        if (bleSensingConfig.smartMode != null && selectedModeId == bleSensingConfig.smartMode.modeId) {//智能启动
            ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
            ViewUtils.setVisibility(binding.bleSensingHelpTv, View.VISIBLE)
        } else {//普通启动
            ViewUtils.setVisibility(binding.bleSensingState, View.INVISIBLE)
            ViewUtils.setVisibility(binding.bleSensingHelpTv, View.INVISIBLE)
        }
        // When the config has no auto-off values, the method returns before refreshTitleBar, so
        // the save button keeps its previous enabled state.
        if (bleSensingConfig.autoFffValueArray == null || bleSensingConfig.autoFffValueArray.isEmpty()) {
            return
        }
        refreshTitleBar()
    }

    // 将video赋值
    private fun setVideoPath(index: Int, path: String) {
        // Index 0 is the normal video and index 1 the smart video, matching the list order built
        // in loadData.
        if (index == 0) {
            normalVideoUrl = path
        } else if (index == 1) {
            smartVideoUrl = path
        }
    }

    // 切换启动模式
    private fun switchLaunchMode(mode: Short, force: Boolean) {
        // Does nothing when the mode is already selected, unless forced; an id that matches
        // neither tag returns without touching newModeId.
        if (mode != newModeId || force) {
            // The is Short check comes before the comparison because tags are untyped and stay
            // null for a missing mode.
            if (binding.normalLaunchModeLayout.tag is Short && mode == binding.normalLaunchModeLayout.tag) {// 普通启动
                ViewUtils.setVisibility(binding.bleSensingState, View.INVISIBLE)
                ViewUtils.setVisibility(binding.ivNormalMode, View.VISIBLE)
                ViewUtils.setVisibility(binding.ivSmartMode, View.INVISIBLE)
                ViewUtils.setVisibility(binding.bleSensingHelpTv, View.INVISIBLE)
            } else if (binding.smartLaunchModeLayout.tag is Short && mode == binding.smartLaunchModeLayout.tag) {
                // 智能启动
                ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
                ViewUtils.setVisibility(binding.ivNormalMode, View.INVISIBLE)
                ViewUtils.setVisibility(binding.ivSmartMode, View.VISIBLE)
                ViewUtils.setVisibility(binding.bleSensingHelpTv, View.VISIBLE)
            } else {
                return
            }
            // newModeId changes only after the id has matched a layout; the save button and the
            // preview are then refreshed for the new choice.
            newModeId = mode
            updateTitleBarRight()
            //切换到对应模式的预览视频
            updateVideoPreview(mode)
        }
    }

    // 当前已经设置成功, 更新本地状态
    private fun onSensingSaveSuccess(sensingDeviceType: String?) {
        // Commits the confirmed choice so that hasUnsavedChanges returns false afterwards.
        dismissLoading()
        ToastUtils.showSuccess(R.string.PN_109)
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "setSuccess, mNewSensingType=$sensingType, sensingDeviceType=$sensingDeviceType")
            Logger.debug(TAG, "setSuccess, bleKeyType=${smartKeyFeature.bleKeyType}")
            Logger.debug(TAG, "setSuccess, mNewLaunchModeId=$newModeId")
            Logger.debug(TAG, "setSuccess, mNewPowerOffSeconds=$autoOffDuration")
        }
        bleSensingConfig.curModeId = newModeId
        // A device type reported by the server overrides the local choice when it differs from
        // bleKeyType, and only then is the device-type analytics event sent.
        if (sensingDeviceType != null && sensingDeviceType != smartKeyFeature.bleKeyType) {
            sensingType = sensingDeviceType
            smartKeyFeature.bleKeyType = sensingType
            Analytics.trackSensingDeviceType(sensingType, sn)//感应设备类型埋点
        }
        // The duration is stored only for smart mode, matching when doSave sends it.
        if (bleSensingConfig.smartMode != null && newModeId == bleSensingConfig.smartMode.modeId) {
            bleSensingConfig.autoOffDuration = autoOffDuration
        }
        //更新缓存
        BleManager.getInstance().updateLaunchConfig(sn, newModeId, sensingType)
        //更新车辆列表内存数据，并通知蓝牙页面观察数据
        (CarManager.getInstance().getCarBySn(sn))?.let {
            // The event is posted only when the cached car's launch mode really changes, so an
            // unchanged mode does not notify observers.
            if (it.carLaunchMode != newModeId) {
                it.carLaunchMode = newModeId
                EventBus.getDefault().post(BleConfigChangedEvent(sn, 2))
            }
        }
        //切换启动方式的埋点
        Analytics.trackLaunchMode(smartKeyFeature.bleKeyType, newModeId, autoOffDuration, sn)
        // The one-second delay lets the success toast show before the screen may close; onDestroy
        // removes this runnable if the screen goes away first.
        handler?.postDelayed({
            if (!isFinishing) {
                handleAfterSettings(sn)
            }
        }, 1000L)
    }


    // 退出时候的确认弹窗
    private fun showExitDialog() {
        // Left button discards changes and finishes; right button saves. Taps outside cannot
        // cancel, so one of the buttons must be chosen.
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this)
            exitDialog?.let {
                it.setTitleRes(R.string.Text_1254_L)
                it.setMessageRes(R.string.Text_1204_L)
                it.setRightButtonText(R.string.BT_25)
                it.setCanceledOutside(false)

                if (darkMode) {
                    it.setDarkMode(true)
                }
                it.setOnButtonClickListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        finish()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        doSave()
                    }
                })
            }
        }

        exitDialog?.show()
    }

    /**
     * Mirrors bindClickListeners for the same four views.
     */
    override fun unbindClickListeners() {
        super.unbindClickListeners()
        binding.bleSensingState?.setOnClickListener(null)
        binding.normalLaunchModeLayout?.setOnClickListener(null)
        binding.smartLaunchModeLayout?.setOnClickListener(null)
        binding.bleSensingHelpTv?.setOnClickListener(null)
    }

    /**
     * binding is lateinit and assigned here; every other method reads it, so this must run before
     * initView.
     */
    override fun createContentView(): View {
        beforeCreateContentView()
        binding = CarLaunchSettingMgtActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getRightText(): String {
        return resources.getString(R.string.BT_25)
    }


    override fun getPageTitle(): String {
        return getString(R.string.Text_1419_C)
    }

    override fun initView() {
        super.initView()

        // An unsupported car, or none found for the serial, gets a warning and the screen finishes
        // before any state is set.
        sn = intent.getStringExtra("sn") ?: ""
        val smartKeyFeature = CarManager.getInstance().getCarBySn(sn)?.smartKeyFeature
        if (smartKeyFeature == null || !smartKeyFeature.isSupport) {
            ToastUtils.showWarning(R.string.E1_2_Text_03)
            finish()
            return
        }

        showTitleBarRight()

        this.smartKeyFeature = smartKeyFeature
        Logger.debug(TAG, "initView   smartKeyFeature.bleKeyType = ${smartKeyFeature.bleKeyType}")
        // Saving starts disabled; refreshUI or user changes enable it later.
        setTitleBarRightEnabled(false)

        darkMode = ThemeManager.getInstance().isDarkMode()
        val darkBgColor = ViewUtils.getColor(applicationContext, R.color.color_222222)
        val whiteColor = ViewUtils.getColor(applicationContext, R.color.i_white)

        if (darkMode) {
            val lightTextColor = ViewUtils.getColor(applicationContext, R.color.dark_text_color)

            binding.rootContentView.setBackgroundColor(darkBgColor)
            binding.bleSensingState.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.launchModeTitle.setTextColor(lightTextColor)
            binding.bleSensingState.leftTextView.setTextColor(lightTextColor)
            binding.bleSensingState.rightTextView.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
            binding.normalLaunchModeName.setTextColor(lightTextColor)
            binding.smartLaunchModeName.setTextColor(lightTextColor)
            binding.autoColorLayoutLine.setBackgroundColor(darkBgColor)

            val cornerRadius = Dimens.oneDp * 4
            val cornerDrawable = ShapeDrawables.createRoundRect(cornerRadius, ViewUtils.getColor(applicationContext, R.color.color_343434))

            binding.normalLaunchModeLayout.background = cornerDrawable
            binding.smartLaunchModeLayout.background = cornerDrawable
        } else {
            binding.menuLayout.setBackgroundColor(whiteColor)
            binding.autoColorLayoutLine.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_e5e5e5))
            val cornerRadius = Dimens.oneDp * 4
            val cornerDrawable = ShapeDrawables.createRoundRect(cornerRadius, ViewUtils.getColor(applicationContext, R.color.color_f1f2f5))
            binding.launchModeTitle.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_2c2d2e))

            binding.normalLaunchModeLayout.background = cornerDrawable
            binding.smartLaunchModeLayout.background = cornerDrawable
        }

        // Placeholder defaults shown until loadData replaces the whole config object: the device
        // type from the key feature, a 10 s auto-off and the choices 5, 10 and 15.
        val config = bleSensingConfig
        config.curSensingDevice = smartKeyFeature.bleKeyType
        config.autoOffDuration = 10L
        config.autoFffValueArray = intArrayOf(5, 10, 15)
        newModeId = config.curModeId
        autoOffDuration = config.autoOffDuration
        sensingType = smartKeyFeature.bleKeyType
        binding.launchMstVideo.setLooping(true)
        // A playback error also dismisses the loading dialog; returning false leaves error
        // handling to the default behaviour of the video view.
        binding.launchMstVideo.getVideoView().setOnErrorListener { mp, what, extra ->
            dismissLoading()
            false
        }
        // Video is scaled to fill with cropping and started once prepared; the info listener is
        // registered only after preparation and reports every info event as handled.
        binding.launchMstVideo.getVideoView().setOnPreparedListener { player ->
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            binding.launchMstVideo.getVideoView().setOnInfoListener { mp, what, extra ->
                if (what == 3) {
                    binding.launchMstVideo.getVideoBg().setVisibility(View.GONE)
                }
                true
            }
            binding.launchMstVideo.getVideoView().start()
            // The loading dialog shown by loadData is dismissed here, by the first prepared video,
            // not in loadData's success path.
            if (firstLoad.get() && isLoadingDialogShowing) {
                dismissLoading()
                firstLoad.set(false)
            }
        }
        refreshUI(false)
    }

    override fun onLeftButtonClick(view: View?) {
        onBackPressed()
    }

    /**
     * The cache file name is the last "/" segment of the URL; for example "videos/intro.mp4" gives
     * "intro.mp4".
     */
    fun downloadVideo(url: String, index: Int) {
        val pathSegments = url.split("/")
        if (pathSegments.isEmpty()) {
            return
        }
        val filename = pathSegments[pathSegments.size - 1]
        val file = File(FileUtils.getCacheFilePath(this, filename))
        // An existing non-empty cache file is reused without downloading. A download that returns
        // no file sets an empty path, so updateVideoPreview then skips that mode.
        if (file.exists() == false || file.length() == 0L) {
            file.createNewFile()
            DownloadClient.getInstance().download(url, object : FileCallBack(
                file.parent, file.name
            ) {
                override fun onResponse(downloaded: File?, id: Int, code: Int) {
                    setVideoPath(index, downloaded?.absolutePath ?: "")
                }

            })
        } else {
            setVideoPath(index, file.absolutePath)
        }
    }


    /**
     * The title-bar save button and the exit dialog's right button both lead to doSave.
     */
    override fun onRightButtonClick(rightTitle: TextView?) {
        doSave()
    }

    override fun loadData() {
        super.loadData()

        if (isFinishing) {
            return
        }

        // The loading dialog stays up after success; the video prepared or error listener
        // dismisses it.
        showLoadingDialog()
        CarManager.getDistanceSensingConfig(sn, object : ResponseCallback<BleSensingConfig>() {
            override fun onFail(msg: String, status: Int) {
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
                // Without data, the placeholder config from initView remains in use.
                if (result.data == null) {
                    dismissLoading()
                    return
                }
                bleSensingConfig = result.data!!
                // 判定一下
                val curSensingDevice = bleSensingConfig.curSensingDevice
                // A non-empty server device type overrides the key feature's type, so later
                // comparisons use the server value.
                if (curSensingDevice.isNotEmpty() && curSensingDevice != smartKeyFeature.bleKeyType) {
                    smartKeyFeature.bleKeyType = bleSensingConfig.curSensingDevice
                }
                Logger.debug(TAG, "getBleSensingConfig   smartKeyFeature.bleKeyType = ${smartKeyFeature.bleKeyType}")
                val newConfig = bleSensingConfig
                // Pending selections are reset to the server values, so the screen starts with no
                // unsaved changes.
                newModeId = newConfig.curModeId
                autoOffDuration = newConfig.autoOffDuration
                sensingType = smartKeyFeature.bleKeyType
                BleManager.getInstance().updateLaunchConfig(sn, newConfig.curModeId, smartKeyFeature.bleKeyType)

                //更新车辆列表内存数据，并通知蓝牙页面观察数据
                CarManager.getInstance().getCarBySn(sn)?.let {
                    if (it.carLaunchMode != newConfig.curModeId) {
                        it.carLaunchMode = newConfig.curModeId
                        EventBus.getDefault().post(BleConfigChangedEvent(sn, 2))
                    }
                }
                if (bleSensingConfig.normalMode != null) {
                    if (bleSensingConfig.normalMode.videoUrl != null && bleSensingConfig.normalMode.videoUrl.length > 0) {
                        normalVideoUrl = bleSensingConfig.normalMode.videoUrl
                    }
                }
                if (bleSensingConfig.smartMode != null) {
                    if (bleSensingConfig.smartMode.videoUrl != null && bleSensingConfig.smartMode.videoUrl.length > 0) {
                        smartVideoUrl = bleSensingConfig.smartMode.videoUrl
                    }
                }
                refreshUI(false)
                updateVideoPreview(bleSensingConfig.curModeId)
                // Both previews are cached only when both URLs are known; list order gives the
                // normal video index 0 and the smart video index 1.
                if (normalVideoUrl?.isNotEmpty() == true && smartVideoUrl?.isNotEmpty() == true) {
                    listOf(normalVideoUrl, smartVideoUrl).forEachIndexed { index, url ->
                        downloadVideo(url, index)
                    }
                }
            }
        })
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // initView may already have called finish for an unsupported car; no listeners are
        // attached in that case.
        if (isFinishing) {
            return
        }
        binding.bleSensingState?.setOnClickListener(this)
        binding.normalLaunchModeLayout?.setOnClickListener(this)
        binding.smartLaunchModeLayout?.setOnClickListener(this)
        binding.bleSensingHelpTv?.setOnClickListener(this)
    }

    /**
     * MSG_QUERY_CONFIG runs one poll. MSG_SAVE_TIMEOUT cancels the queued poll and reports
     * failure, and any responses still in flight are then ignored.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == MSG_QUERY_CONFIG) {
            queryBleSensingConfig()
        } else if (msg.what == MSG_SAVE_TIMEOUT) {// 8s 超时
            handler?.removeMessages(MSG_QUERY_CONFIG)
            dismissLoading()
            ToastUtils.showFailure(R.string.PN_110)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug(TAG, "onActivityResult resultCode = $resultCode, requestCode = $requestCode")
        // Only an OK result with a non-empty type from the sensing settings screen changes
        // sensingType; only the label and the save button are refreshed.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_SENSING_TYPE) {
                val bleSensingType = data.getStringExtra("bleSensingType") ?: ""
                if (bleSensingType.isNotEmpty()) {
                    sensingType = bleSensingType
                    updateTitleBarRight()
                    refreshUI(true)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Unsaved changes send back presses to the exit dialog instead of leaving the screen.
        if (hasUnsavedChanges()) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        // Null views and rapid repeat taps are ignored.
        if (view == null || ViewUtils.isFastClick()) {
            return
        }
        when(view.id) {
            R.id.bleSensingState -> {
                val intent = Intent(applicationContext, CarBleSensingKeySettingsActivity::class.java)
                intent.putExtra("sn", sn)
                intent.putExtra("extra_mode", darkMode)
                // The current pending device type is passed so the settings screen can start from
                // it; the answer comes back in onActivityResult.
                intent.putExtra("bleSensingType", sensingType)
                startActivityForResult(intent, REQUEST_SENSING_TYPE)
            }
            R.id.normalLaunchModeLayout -> {
                if (binding.normalLaunchModeLayout?.tag is Short) {
                    switchLaunchMode(binding.normalLaunchModeLayout?.tag as Short, false)
                }
            }
            R.id.smartLaunchModeLayout -> {
                if (binding.smartLaunchModeLayout?.tag is Short) {
                    // The tip is checked first; the sensing row is then made visible even when the
                    // smart mode was already selected and switchLaunchMode did nothing.
                    showSmartKeyTip()
                    switchLaunchMode(binding.smartLaunchModeLayout?.tag as Short, false)
                    ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
                }
            }
            R.id.bleSensingHelpTv -> {
                // Opens the help page whose URL UrlConfig resolves for the
                // "DistanceSensingHelpDoc" key.
                Navigator.openWebPage(applicationContext, UrlConfig.getUrl("DistanceSensingHelpDoc"), resources.getString(R.string.Text_1428_L))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears queued polls, the save timeout and the delayed handleAfterSettings so none of
        // them runs after destruction.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses with the screen and resumes in onResume.
        binding.launchMstVideo.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        binding.launchMstVideo.resumeVideo()
    }


    companion object {
        private const val TAG = "CarLaunchSettingMGTActivityTag"

        /**
         * Request code that onActivityResult matches for the sensing-device screen.
         */
        private const val REQUEST_SENSING_TYPE = 1
    }

    /**
     * Instance-level message ids that handleMessage tells apart: 1 triggers a poll and 2 ends the
     * save wait.
     */
    private val MSG_QUERY_CONFIG = 1
    private val MSG_SAVE_TIMEOUT = 2

}
