/*
 * Edits a scooter's launch (power on/off) mode, its sensing device and its auto-off delay, and
 * saves them to the server. The server config is loaded in onStartAction into bleSensingConfig,
 * which stays the saved baseline. User choices go into newLaunchModeId, newSensingType and
 * powerOffSeconds, and hasUnsavedChanges compares the two sets to enable the Save button. Saving
 * posts only the changed keys and then polls the server through customizeHandler messages until
 * the new values come back or a timeout fires. setSuccess then updates local state, syncs
 * BleManager and the car list, and hands off to onSettingsFinished, which may pair or connect over
 * BLE before finishing.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.CarLaunchSettingActivityBinding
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
import com.vallaren.cloud.modules.carmanager.view.CarLaunchStepItemView
import com.vallaren.cloud.statistics.Analytics
import com.vallaren.cloud.storage.BindRequestCounter
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.web.UrlConfig
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import toast.ToastUtils
import com.view.NodesToggleChangeListener
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus

/**
 * @Description 开蓝牙感应设置页面
 */
class CarLaunchSettingActivity : BaseActivityNew(), View.OnClickListener {

    private lateinit var binding: CarLaunchSettingActivityBinding
    /**
     * Read from ThemeManager in initViews; confirmDialog, the exit dialog and the step views read
     * it later to pick their dark or light style.
     */
    private var isDarkMode: Boolean = false
    /**
     * 车辆Sn
     */
    internal var carSn: String = ""

    /**
     * 智能钥匙特性，包含蓝牙开关机功能开启标识等信息
     */
    private var smartKeyFeature = ScooterDeviceFeatures()

    /**
     * 从接口获取的蓝牙感应设置，用于比较是否有变更
     */
    private var bleSensingConfig = BleSensingConfig()

    /**
     * 感应设备类型
     */
    private var newSensingType: String = ""

    /**
     * 开关机模式ID
     */
    private var newLaunchModeId: Short = 0

    /**
     * 自动熄火秒数
     */
    private var powerOffSeconds = 10L

    /**
     * Created on the first back press with unsaved changes and reused after that.
     */
    private var exitDialog: ConfirmDialog? = null

    /**
     * 业务处理的 Handler 消息
     */
    private val refreshMessageWhat = 1
    /**
     * Stays queued for the whole polling window after a save; fetchSensingConfig only reschedules
     * a poll while this message is still pending.
     */
    private val timeoutMessageWhat = 2

    /**
     * Lazy, so it is built on first use, after initViews has set isDarkMode. Confirming records
     * through BindRequestCounter that the tip was shown for this car, and showDeviceNoticeDialog
     * checks shouldShowTip before showing it.
     */
    private val confirmDialog: SmartKeyTipDialog by lazy {
        SmartKeyTipDialog(this).also { dialog ->
            dialog.setHeaderVisibility(8)
            dialog.setMessage(R.string.Text_1403_L)
            dialog.setRightButtonText(R.string.Text_1133_L)
            dialog.setLeftButtonText(R.string.Text_1404_L)
            dialog.setMessageGravity(3)
            dialog.setDarkMode(isDarkMode)
            dialog.setCallback(object : DialogCallback {
                override fun onConfirm() {
                    BindRequestCounter.getInstance().markTipShown(carSn)
                }
            })
        }
    }

    companion object {

        private const val LOG_TAG = "CarLaunchSettingActivityTag"

        /**
         * 蓝牙感应设置类型跳转
         */
        private const val REQUEST_CODE_SENSING_TYPE = 1
    }

    override fun createContentView(): View {
        beforeSetContentView()
        binding = CarLaunchSettingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getRightText(): String {
        return resources.getString(R.string.BT_25)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1419_C)
    }

    override fun initViews() {
        super.initViews()

        // An empty sn still reaches the lookup below, and if no car is found there the page
        // closes.
        carSn = intent.getStringExtra("sn") ?: ""

        val carManageBean: CarManageBean? = CarManager.getInstance().getCarBySn(carSn)
        val smartKeyFeature = carManageBean?.smartKeyFeature
        // The page needs a car whose smart key feature reports support; otherwise it shows a tip
        // and finishes before any view setup or listener depends on that state.
        if (null == smartKeyFeature || !smartKeyFeature.isSupport) {
            ToastUtils.showTip(R.string.E1_2_Text_03)
            finish()
            return
        }
        setupTitleBar()
        this.smartKeyFeature = smartKeyFeature
        Logger.d(LOG_TAG, "initView   smartKeyFeature.bleKeyType = ${smartKeyFeature.bleKeyType}")

        // Save stays disabled until refreshRightButton finds a difference from the saved config.
        setTitleBarRightEnabled(false)
        binding.toggleBtn.setNeedDrawCircle(false)

        // Dark mode recolors the static views here; the mode cards get new backgrounds again later
        // in switchLaunchMode.
        val themeManager = ThemeManager.getInstance()
        isDarkMode = themeManager.isDarkMode()
        if (isDarkMode) {
            val bgColor = ViewUtils.getColor(applicationContext, R.color.color_222222)
            var textColor = ViewUtils.getColor(applicationContext, R.color.dark_text_color)

            binding.rootContentView.setBackgroundColor(bgColor)

            binding.bleSensingState.setBackgroundResource(R.drawable.button_layout_bg_selector_d)
            binding.bleSensingState.leftTextView.setTextColor(textColor)
            binding.bleSensingState.rightTextView.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))

            var lineColor = ViewUtils.getColor(applicationContext, R.color.light_text_color)

            binding.launchModeContainerLayout.setBackgroundColor(lineColor)
            binding.normalLaunchModeLine.setBackgroundColor(bgColor)
            binding.normalLaunchModeName.setTextColor(textColor)
            binding.smartLaunchModeLine.setBackgroundColor(bgColor)
            binding.smartLaunchModeName.setTextColor(textColor)

            val darkDrawableBg = ShapeDrawables.createRoundRect(
                Dimens.density * 4, ViewUtils
                    .getColor(applicationContext, R.color.color_343434)
            )
            binding.normalLaunchModeLayout.background = darkDrawableBg
            binding.smartLaunchModeLayout.background = darkDrawableBg

            binding.powerOffSettingLayout.setBackgroundColor(lineColor)
            binding.powerOffSettingTipTv.setTextColor(textColor)
        } else {
            val bg = ShapeDrawables.createRoundRect(Dimens.density * 4, ViewUtils.getColor(applicationContext, R.color.color_f1f2f5))

            binding.normalLaunchModeLayout.background = bg
            binding.smartLaunchModeLayout.background = bg
        }

        binding.toggleBtn.setLineColor(ViewUtils.getColor(applicationContext, R.color.color_cfd7e2))

        // Local defaults so the page can draw before the server answers: a 10 second auto-off and
        // the 5/10/15 second tiers.
        this.bleSensingConfig.curSensingDevice = smartKeyFeature.bleKeyType
        this.bleSensingConfig.autoOffDuration = 10L
        this.bleSensingConfig.autoFffValueArray = intArrayOf(5, 10, 15)

        // The baseline and the pending values start equal, so hasUnsavedChanges is false until the
        // user changes something.
        this.newLaunchModeId = this.bleSensingConfig.curModeId
        this.powerOffSeconds = this.bleSensingConfig.autoOffDuration
        this.newSensingType = smartKeyFeature.bleKeyType

        // Full refresh: builds the mode cards, selects the current mode and places the auto-off
        // slider.
        refreshUI(false)
    }

    override fun releaseResources() {
        super.releaseResources()

        // Detaches the listeners set in registerListeners so the views no longer call back into
        // this activity.
        binding.bleSensingState.setOnClickListener(null)
        binding.normalLaunchModeLayout.setOnClickListener(null)
        binding.smartLaunchModeLayout.setOnClickListener(null)

        binding.toggleBtn.setNodesToggleChangeListener(null)
        binding.bleSensingHelpTv.setOnClickListener(null)
    }

    override fun onStartAction() {
        super.onStartAction()
        // initViews may already have called finish() because the car is unsupported; in that case
        // no request is made.
        if (isFinishing) return

        showLoadingDialog()
        // Loads the saved config from the server. On failure only a toast is shown, and the local
        // defaults from initViews stay in place.
        CarManager.getDistanceSensingConfig(carSn, object : ResponseCallback<BleSensingConfig>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()

                ToastUtils.showTip(msg)
            }

            override fun onSuccess(result: ApiResult<BleSensingConfig>) {
                if (isFinishing) return
                dismissLoading()
                // The server object replaces the baseline. If data is null, the loading dialog is
                // already gone and the UI keeps its defaults.
                bleSensingConfig = result.data ?: return

                // A non-empty server device type wins over the one cached in the car's smart key
                // feature; an empty one leaves the cached type as it is.
                if (bleSensingConfig.curSensingDevice.isNotEmpty() && bleSensingConfig.curSensingDevice != this@CarLaunchSettingActivity.smartKeyFeature.bleKeyType) {
                    smartKeyFeature.bleKeyType = bleSensingConfig.curSensingDevice
                }

                Logger.d(LOG_TAG, "getBleSensingConfig   smartKeyFeature.bleKeyType = ${this@CarLaunchSettingActivity.smartKeyFeature.bleKeyType}")

                // Resets the pending values to the fresh baseline, which discards any unsaved
                // edits made before the response arrived.
                newLaunchModeId = bleSensingConfig.curModeId
                powerOffSeconds = bleSensingConfig.autoOffDuration
                newSensingType = smartKeyFeature.bleKeyType

                // 同步到蓝牙连接设置和车辆列表
                BleManager.getInstance().updateLaunchSetting(carSn, bleSensingConfig.curModeId, smartKeyFeature.bleKeyType)

                // Updates the cached car's launch mode and posts BleConfigChangedEvent only when
                // the mode actually differs, so listeners get no event for an unchanged mode.
                val carManageBean = CarManager.getInstance().getCarBySn(carSn)
                if (null != carManageBean) {
                    if (carManageBean.carLaunchMode != bleSensingConfig.curModeId) {
                        carManageBean.carLaunchMode = bleSensingConfig.curModeId
                        EventBus.getDefault().post(BleConfigChangedEvent(carSn, 2))
                    }
                }
                // Passing false rebuilds everything, including the step views when a container is
                // empty and the slider position.
                refreshUI(false)
            }
        })
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Both message codes are queued by a successful save: the refresh code runs one poll, and
        // the timeout code ends polling.
        if (msg.what == refreshMessageWhat) {
            // 再触发一次GET设置
            fetchSensingConfig()
        } else if (msg.what == timeoutMessageWhat) {
            // Drops any queued poll so no request starts after the failure toast; a request
            // already sent can still return.
            customizeHandler?.removeMessages(refreshMessageWhat)
            dismissLoading()
            ToastUtils.showFailed(R.string.PN_110)
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        if (isFinishing) return

        binding.bleSensingState.setOnClickListener(this)
        binding.normalLaunchModeLayout.setOnClickListener(this)
        binding.smartLaunchModeLayout.setOnClickListener(this)

        binding.toggleBtn.setNodesToggleChangeListener(object : NodesToggleChangeListener {
            override fun onNodeChanged(currentNode: Int) {
                // Slider nodes are numbered 1 to 3 and map to autoFffValueArray indices 0 to 2.
                // For example, node 2 with [5, 10, 15] gives 10. A node without a matching entry
                // yields -1.
                val second: Int = when (currentNode) {
                    3 -> {
                        if (bleSensingConfig.autoFffValueArray.size > 2) {
                            bleSensingConfig.autoFffValueArray[2]
                        } else {
                            -1
                        }
                    }
                    2 -> {
                        if (bleSensingConfig.autoFffValueArray.size > 1) {
                            bleSensingConfig.autoFffValueArray[1]
                        } else {
                            -1
                        }
                    }
                    1 -> {
                        if (bleSensingConfig.autoFffValueArray.size > 0) {
                            bleSensingConfig.autoFffValueArray[0]
                        } else {
                            -1
                        }
                    }
                    else -> -1
                }

                // Only a real tier updates powerOffSeconds, and refreshPowerOffTime then also
                // recomputes the Save button state.
                if (second != -1) {
                    powerOffSeconds = second.toLong()
                    refreshPowerOffTime(second)
                }
            }
        })

        binding.bleSensingHelpTv.setOnClickListener(this)
    }

    override fun handleBackClick(view: View?) {
        onBackPressed()
    }

    override fun onRightButtonClick(rightTitle: TextView?) {
        saveSettings()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger.d(LOG_TAG, "onActivityResult resultCode = $resultCode, requestCode = $requestCode")

        // Only a successful result that carries data is used; a cancelled picker leaves the
        // pending type unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        if (requestCode == REQUEST_CODE_SENSING_TYPE) {
            val bleSensingType = data.getStringExtra("bleSensingType") ?: ""
            if (bleSensingType.isNotEmpty()) {
                // Only the pending type changes. refreshUI(true) redraws just the sensing label,
                // so the selected mode and the slider keep their pending values.
                newSensingType = bleSensingType
                refreshRightButton()
                refreshUI(true)
            }
        }
    }

    override fun onBackPressed() {
        // Pending edits trigger a confirm dialog that can save or discard instead of closing the
        // page.
        if (hasUnsavedChanges()) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // Fast repeated taps are dropped, so the sensing picker cannot be opened twice and the
        // dialog cannot be stacked.
        if (null == v || ViewUtils.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.bleSensingState -> {
                val intent = Intent(applicationContext, CarBleSensingKeySettingsActivity::class.java)
                intent.putExtra("sn", carSn)
                intent.putExtra("extra_mode", isDarkMode)
                intent.putExtra("bleSensingType", newSensingType)
                startActivityForResult(intent, REQUEST_CODE_SENSING_TYPE)
            }

            R.id.normalLaunchModeLayout -> {
                // The card's tag holds the mode id set in refreshUI; a null tag (the server sent
                // no such mode) makes the tap do nothing.
                val modeId = binding.normalLaunchModeLayout.tag
                if (modeId is Short) {
                    switchLaunchMode(modeId, false)
                }
            }

            R.id.smartLaunchModeLayout -> {
                val modeId = binding.smartLaunchModeLayout.tag
                if (modeId is Short) {
                    // The device notice may appear before the switch. Visibility is forced after
                    // the switch because switchLaunchMode returns early when this mode is already
                    // pending.
                    showDeviceNoticeDialog()
                    switchLaunchMode(modeId, false)
                    ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
                    ViewUtils.setVisibility(binding.powerOffSettingLayout, View.VISIBLE)
                }
            }
            R.id.bleSensingHelpTv -> {
                Navigator.openWebPage(applicationContext, UrlConfig.getUrl("DistanceSensingHelpDoc"), resources.getString(R.string.Text_1428_L))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending polls, the timeout and the delayed checkAfterSettings call, so none of
        // them run on a destroyed activity.
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 设置提交后，重新从接口获取开关机设置
     */
    private fun fetchSensingConfig() {
        CarManager.getDistanceSensingConfig(carSn, object : ResponseCallback<BleSensingConfig>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) return
                // A failed poll is retried after 1.5 seconds, but only while the timeout message
                // is still queued; after the timeout no further poll is scheduled.
                if (customizeHandler?.hasMessages(timeoutMessageWhat) == true) {
                    customizeHandler?.sendEmptyMessageDelayed(refreshMessageWhat, 1500)
                }
            }

            override fun onSuccess(body: ApiResult<BleSensingConfig>) {
                if (isFinishing) return
                // The poll counts as done when the server's mode equals the pending mode and
                // either that mode is the normal one, or it is the smart one and both the auto-off
                // duration and the sensing device also match. Because && binds tighter than ||,
                // the last three checks apply only to the smart mode.
                val hasRetrySuccess = body.data?.curModeId == newLaunchModeId &&
                        (newLaunchModeId == bleSensingConfig.normalMode?.modeId ||
                                newLaunchModeId == bleSensingConfig.smartMode?.modeId &&
                                body.data?.autoOffDuration == powerOffSeconds &&
                                body.data?.curSensingDevice == newSensingType
                                )
                // On a match the timeout is cancelled so it cannot show a failure toast after the
                // success toast.
                if (hasRetrySuccess) {
                    customizeHandler?.removeMessages(timeoutMessageWhat)
                    setSuccess(body.data?.curSensingDevice)
                } else if (customizeHandler?.hasMessages(timeoutMessageWhat) == true) {
                    customizeHandler?.sendEmptyMessageDelayed(refreshMessageWhat, 1500)
                }
            }
        })
    }

    /**
     * 感应设备蓝牙
     */
    private fun refreshBleSensingType() {
        Logger.i(LOG_TAG, "refreshBleSensingType.bleKeyType = ${newSensingType}")

        // Each known type code gets its own label; any other value leaves the previous right text
        // as it is.
        when (newSensingType) {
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

    private fun setSuccess(sensingDeviceType: String?) {
        dismissLoading()

        ToastUtils.showSuccess(R.string.PN_109)

        if (Logger.isDebug()) {
            Logger.d(LOG_TAG, "setSuccess, mNewSensingType=$newSensingType, sensingDeviceType=$sensingDeviceType")
            Logger.d(LOG_TAG, "setSuccess, bleKeyType=${smartKeyFeature.bleKeyType}")
            Logger.d(LOG_TAG, "setSuccess, mNewLaunchModeId=$newLaunchModeId")
            Logger.d(LOG_TAG, "setSuccess, mNewPowerOffSeconds=$powerOffSeconds")
        }

        // Making the baseline equal to the pending mode clears the mode part of hasUnsavedChanges.
        bleSensingConfig.curModeId = newLaunchModeId

        // The server-reported device is adopted only when it is present and differs from the
        // cached type, and only then is the change tracked.
        if (null != sensingDeviceType && sensingDeviceType != smartKeyFeature.bleKeyType) {
            newSensingType = sensingDeviceType
            smartKeyFeature.bleKeyType = sensingDeviceType
            Analytics.trackSensingDeviceChange(newSensingType, carSn)
        }

        // The auto-off duration belongs to the smart mode only, so the baseline duration is
        // updated only when that mode was saved.
        if (null != bleSensingConfig.smartMode && newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            bleSensingConfig.autoOffDuration = powerOffSeconds
        }

        // 同步到蓝牙连接设置和车辆列表
        BleManager.getInstance().updateLaunchSetting(carSn, newLaunchModeId, newSensingType)

        val carManageBean = CarManager.getInstance().getCarBySn(carSn)
        if (null != carManageBean) {
            if (carManageBean.carLaunchMode != newLaunchModeId) {
                carManageBean.carLaunchMode = newLaunchModeId
                EventBus.getDefault()
                    .post(BleConfigChangedEvent(carSn, 2))
            }
        }

        Analytics.trackLaunchSetting(
            smartKeyFeature.bleKeyType,
            newLaunchModeId,
            powerOffSeconds,
            carSn
        )

        // The one-second delay lets the success toast show before the page moves on. The call goes
        // through customizeHandler, so onDestroy cancels it.
        customizeHandler?.postDelayed({ checkAfterSettings(this) }, 1000)
    }

    /**
     * 设置成功后，跳转逻辑
     */
    private fun checkAfterSettings(activity: CarLaunchSettingActivity) {
        // The page may have been closed during the delay; then no pairing or connection step is
        // started.
        if (!activity.isFinishing) {
            activity.onSettingsFinished(activity.carSn)
        }
    }

    /**
     * 刷新有效时间，各个档时间变化
     */
    private fun refreshPowerOffTime(second: Int) {
        Logger.d(LOG_TAG, "refreshPowerOffTime second = $second")

        // The tier whose value equals second gets a bold typeface and the highlight color, and the
        // other two are grayed. If no tier matches, the typefaces and colors stay as they were.
        if (bleSensingConfig.autoFffValueArray.isNotEmpty() && second == bleSensingConfig.autoFffValueArray[0]) {
            binding.powerOffTime5sTv.typeface = Typeface.DEFAULT_BOLD
            binding.powerOffTime10sTv.typeface = Typeface.DEFAULT
            binding.powerOffTime15sTv.typeface = Typeface.DEFAULT
            val grayColor = ViewUtils.getColor(this, R.color.d_gray_100)
            binding.powerOffTime5sTv.setTextColor(if (isDarkMode) Color.WHITE else ViewUtils.getColor(this, R.color.light_text_color))
            binding.powerOffTime10sTv.setTextColor(grayColor)
            binding.powerOffTime15sTv.setTextColor(grayColor)
        } else if (bleSensingConfig.autoFffValueArray.size > 1 && second == bleSensingConfig.autoFffValueArray[1]) {
            binding.powerOffTime5sTv.typeface = Typeface.DEFAULT
            binding.powerOffTime10sTv.typeface = Typeface.DEFAULT_BOLD
            binding.powerOffTime15sTv.typeface = Typeface.DEFAULT
            val grayColor = ViewUtils.getColor(this, R.color.d_gray_100)
            binding.powerOffTime5sTv.setTextColor(grayColor)
            binding.powerOffTime10sTv.setTextColor(if (isDarkMode) Color.WHITE else ViewUtils.getColor(this, R.color.light_text_color))
            binding.powerOffTime15sTv.setTextColor(grayColor)
        } else if (bleSensingConfig.autoFffValueArray.size > 2 && second == bleSensingConfig.autoFffValueArray[2]) {
            binding.powerOffTime5sTv.typeface = Typeface.DEFAULT
            binding.powerOffTime10sTv.typeface = Typeface.DEFAULT
            binding.powerOffTime15sTv.typeface = Typeface.DEFAULT_BOLD
            val grayColor = ViewUtils.getColor(this, R.color.d_gray_100)
            binding.powerOffTime5sTv.setTextColor(grayColor)
            binding.powerOffTime10sTv.setTextColor(grayColor)
            binding.powerOffTime15sTv.setTextColor(if (isDarkMode) Color.WHITE else ViewUtils.getColor(this, R.color.light_text_color))
        }

        // The value is put into the resource string, and then its first occurrence in the result
        // is colored blue. For example, with second 15 the two characters "15" get the span.
        val powerOffTimeStr = String.format(
            resources.getString(R.string.Text_1237_L),
            second.toString()
        )
        // If the formatted text does not contain the number, it is shown without any span.
        val index = powerOffTimeStr.indexOf(second.toString())
        if (index > -1) {
            val spannableString = SpannableString(powerOffTimeStr)
            spannableString.setSpan(
                ForegroundColorSpan(
                    ViewUtils.getColor(
                        applicationContext,
                        R.color.i_blue
                    )
                ), index, index + second.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.powerOffTimeTv.text = spannableString
        } else {
            binding.powerOffTimeTv.text = powerOffTimeStr
        }

        refreshRightButton()
    }

    /**
     * 切换模式刷新界面
     */
    private fun switchLaunchMode(modeId: Short, forceRefresh: Boolean) {
        // A tap on the already pending mode is ignored; refreshUI passes forceRefresh to redraw
        // the selection even when the id has not changed.
        if (modeId == newLaunchModeId && !forceRefresh) return

        val normalLaunchModeId = binding.normalLaunchModeLayout.tag
        val smartLaunchModeId = binding.smartLaunchModeLayout.tag

        // The selected card gets a blue stroke and the other a plain round rect. The sensing row
        // and the auto-off settings are shown only for the smart mode and hidden for the normal
        // mode.
        if (normalLaunchModeId is Short && modeId == normalLaunchModeId) {
            val radius = Dimens.density * 4
            val bgColor = ViewUtils.getColor(
                applicationContext, if (isDarkMode) R.color.color_343434
                else R.color.color_f1f2f5
            )
            val strokeColor = ViewUtils.getColor(this, R.color.i_blue)
            val strokeWidth = Dimens.density * 1.0f

            binding.normalLaunchModeLayout.background =
                ShapeDrawables.createStrokeRoundRect(radius, bgColor, strokeColor, strokeWidth)
            binding.smartLaunchModeLayout.background = ShapeDrawables.createRoundRect(radius, bgColor)

            ViewUtils.setVisibility(binding.bleSensingState, View.INVISIBLE)
            ViewUtils.setVisibility(binding.powerOffSettingLayout, View.INVISIBLE)
        } else if (smartLaunchModeId is Short && modeId == smartLaunchModeId) {
            val radius = Dimens.density * 4
            val bgColor = ViewUtils.getColor(
                applicationContext, if (isDarkMode) R.color.color_343434
                else R.color.color_f1f2f5
            )
            val strokeColor = ViewUtils.getColor(this, R.color.i_blue)
            val strokeWidth = Dimens.density * 1.0f

            binding.smartLaunchModeLayout.background =
                ShapeDrawables.createStrokeRoundRect(radius, bgColor, strokeColor, strokeWidth)
            binding.normalLaunchModeLayout.background = ShapeDrawables.createRoundRect(radius, bgColor)


            ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
            ViewUtils.setVisibility(binding.powerOffSettingLayout, View.VISIBLE)
        } else {
            // An id that matches neither card's tag leaves the pending mode and the views
            // unchanged.
            return
        }

        // The pending mode is updated only after a card was matched, so newLaunchModeId always
        // belongs to a known mode or keeps its previous value.
        newLaunchModeId = modeId

        refreshRightButton()
    }

    /**
     * 刷新界面
     */
    private fun refreshUI(onlyBleSenseType: Boolean) {
        refreshBleSensingType()

        if (onlyBleSenseType) {
            return
        }

        // A saved mode id that matches neither offered mode is replaced by the normal mode's id
        // when a normal mode exists, so one card is always highlighted.
        if (bleSensingConfig.curModeId != bleSensingConfig.normalMode?.modeId &&
            bleSensingConfig.curModeId != bleSensingConfig.smartMode?.modeId && null != bleSensingConfig.normalMode
        ) {
            bleSensingConfig.curModeId = bleSensingConfig.normalMode.modeId
        }

        // The tags carry the mode ids that onClick and switchLaunchMode read; a missing mode
        // leaves its tag null.
        binding.normalLaunchModeLayout.tag = bleSensingConfig.normalMode?.modeId
        binding.smartLaunchModeLayout.tag = bleSensingConfig.smartMode?.modeId

        if (Logger.isDebug()) {
            Logger.i(LOG_TAG, "refreshUI mBleSensingConfig.curModeId = ${bleSensingConfig.curModeId}")
            Logger.i(LOG_TAG, "refreshUI normalLaunchModeLayout.tag = ${binding.normalLaunchModeLayout.tag}")
            Logger.i(LOG_TAG, "refreshUI smartLaunchModeLayout.tag = ${binding.smartLaunchModeLayout.tag}")
        }

        // The step views are built only when a container is empty; a later full refresh with both
        // containers filled keeps the existing steps and names.
        if (binding.normalLaunchModeStep.childCount == 0 || binding.smartLaunchModeStep.childCount == 0) {
            if (binding.normalLaunchModeStep.childCount > 0) {
                binding.normalLaunchModeStep.removeAllViews()
            }
            if (binding.smartLaunchModeStep.childCount > 0) {
                binding.smartLaunchModeStep.removeAllViews()
            }

            bleSensingConfig.normalMode?.let { config ->
                binding.normalLaunchModeName.text = config.modeName

                val operatingSteps = config.operatingSteps
                if (operatingSteps != null && operatingSteps.isNotEmpty()) {
                    // Three equal columns across the screen width minus 36dp of margins; at most
                    // three steps are added per mode and the rest are skipped.
                    val stepLayoutWidth = (Dimens.screenWidth - DensityUtils.dp2px(this, 36f)) / 3

                    operatingSteps.forEach { step ->
                        if (binding.normalLaunchModeStep.childCount >= 3) {
                            return@forEach
                        }
                        val stepView = CarLaunchStepItemView(this)
                        val params = LinearLayout.LayoutParams(stepLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        stepView.layoutParams = params
                        stepView.bind(isDarkMode, step.stepName, step.stepImg)
                        binding.normalLaunchModeStep.let { layout ->
                            layout.addView(stepView)
                        }
                    }
                }
            }

            bleSensingConfig.smartMode?.let { config ->
                binding.smartLaunchModeName.text = config.modeName

                val operatingSteps = config.operatingSteps
                if (operatingSteps != null && operatingSteps.isNotEmpty()) {
                    val stepLayoutWidth = (Dimens.screenWidth - DensityUtils.dp2px(this, 36f)) / 3

                    operatingSteps.forEach { step ->
                        if (binding.smartLaunchModeStep.childCount >= 3) {
                            return@forEach
                        }
                        val stepView = CarLaunchStepItemView(this)
                        val params = LinearLayout.LayoutParams(stepLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                        stepView.layoutParams = params
                        stepView.bind(isDarkMode, step.stepName, step.stepImg)
                        binding.smartLaunchModeStep.let { layout ->
                            layout.addView(stepView)
                        }
                    }
                }
            }
        }

        // Forced so the highlight is drawn and newLaunchModeId is reset to the saved mode on every
        // full refresh.
        switchLaunchMode(bleSensingConfig.curModeId, true)

        // The pending auto-off time is reset to the saved value, which discards a slider change
        // made before this refresh.
        powerOffSeconds = bleSensingConfig.autoOffDuration

        // Visibility follows the pending mode. This repeats what switchLaunchMode does, and it
        // also covers the case where that call matched no card.
        if (newLaunchModeId == bleSensingConfig.smartMode?.modeId) {
            ViewUtils.setVisibility(binding.bleSensingState, View.VISIBLE)
            ViewUtils.setVisibility(binding.powerOffSettingLayout, View.VISIBLE)
        } else {
            ViewUtils.setVisibility(binding.bleSensingState, View.INVISIBLE)
            ViewUtils.setVisibility(binding.powerOffSettingLayout, View.INVISIBLE)
        }

        // Without tiers the slider and the tier labels are left untouched.
        if (bleSensingConfig.autoFffValueArray == null || bleSensingConfig.autoFffValueArray.isEmpty()) {
            return
        }

        // 节点位置：前三档中与当前熄火秒数相同的那一档（从1开始）
        val tempLen = bleSensingConfig.autoFffValueArray.size - 1
        // Defaults to node 1 when nothing matches. Example: [5, 10, 15] with powerOffSeconds 10
        // checks index 0 (no match), index 1 (match, curIndex 2), index 2 (no match), then stops,
        // giving node 2. At most three entries are checked, and a later match overrides an earlier
        // one.
        var curIndex = 1
        if (tempLen >= 0) {
            var idx = 0
            while (true) {
                val next = idx + 1
                if (idx >= 3) {
                    break
                }
                if (bleSensingConfig.autoFffValueArray[idx].toLong() == powerOffSeconds) {
                    curIndex = next
                }
                if (next > tempLen) {
                    break
                }
                idx = next
            }
        }

        binding.toggleBtn.setNodePosition(curIndex)

        // The tier labels are formatted with MessageFormat from one resource pattern. The second
        // and third labels are set only when those tiers exist, so missing tiers keep their layout
        // text.
        val powerOffTimeStr = resources.getString(R.string.N_99_C_20)
        binding.powerOffTime5sTv.text =
            MessageFormat.format(powerOffTimeStr, bleSensingConfig.autoFffValueArray[0])

        if (bleSensingConfig.autoFffValueArray.size > 1) {
            binding.powerOffTime10sTv.text =
                MessageFormat.format(powerOffTimeStr, bleSensingConfig.autoFffValueArray[1])
        }

        if (bleSensingConfig.autoFffValueArray.size > 2) {
            binding.powerOffTime15sTv.text =
                MessageFormat.format(powerOffTimeStr, bleSensingConfig.autoFffValueArray[2])
        }

        refreshPowerOffTime(powerOffSeconds.toInt())
    }

    /**
     * 根据是否有未保存的修改刷新标题栏右侧按钮
     */
    private fun refreshRightButton() {
        setTitleBarRightEnabled(hasUnsavedChanges())
    }

    private fun hasUnsavedChanges(): Boolean {
        // A mode change alone counts as a change, whatever mode is chosen.
        val hasLaunchChange = bleSensingConfig.curModeId != newLaunchModeId
        // Duration and sensing device count only when the smart mode is pending. The device is
        // compared with the smart key feature's type, which onStartAction and setSuccess keep in
        // line with the server.
        val hasSmartKeyChange = newLaunchModeId == bleSensingConfig.smartMode?.modeId &&
                (bleSensingConfig.autoOffDuration != powerOffSeconds ||
                        smartKeyFeature.bleKeyType != newSensingType)
        return hasLaunchChange || hasSmartKeyChange
    }

    /**
     * 弹窗提醒设备变化
     */
    private fun showDeviceNoticeDialog() {
        // The tip is skipped when BindRequestCounter says it should not be shown for this car, or
        // when it is already on screen.
        if (!BindRequestCounter.getInstance().shouldShowTip(carSn))
            return

        if (confirmDialog.isShowing)
            return

        confirmDialog.show()
    }

    /**
     * 保存设置
     */
    private fun saveSettings() {
        Logger.d(LOG_TAG, "doSave")

        val loadingText = resources.getString(R.string.PN_108)
        showLoadingDialog(loadingText, false)

        // The request always carries sn; the other keys are added only as needed below.
        val keyValues = HashMap<String, Any>()
        keyValues["sn"] = carSn

        // The mode id is sent only when it differs from the saved mode.
        if (bleSensingConfig.curModeId != newLaunchModeId) {
            keyValues["cur_select_mode_id"] = newLaunchModeId
        }

        // The smart mode fields are sent only when the smart mode is pending. The duration is sent
        // only if it changed, but a sensing device is always sent: the pending type if it changed,
        // else the current type, else the default.
        if (null != bleSensingConfig.smartMode &&
            newLaunchModeId == bleSensingConfig.smartMode.modeId
        ) {
            if (bleSensingConfig.autoOffDuration != powerOffSeconds) {
                keyValues["auto_off_duration"] = powerOffSeconds
            }

            if (smartKeyFeature.bleKeyType != newSensingType) {
                keyValues["cur_sensing_device"] =
                    ClipboardUtils.parseInt(newSensingType)
            } else if (null != smartKeyFeature.bleKeyType && smartKeyFeature.bleKeyType.isNotEmpty()) {
                keyValues["cur_sensing_device"] =
                    ClipboardUtils.parseInt(smartKeyFeature.bleKeyType)
            } else {
                // 默认感应设备类型
                keyValues["cur_sensing_device"] =
                    ClipboardUtils.parseInt("4")
            }
        }

        CarManager.setDistanceSensingConfig(keyValues, object : ResponseCallback<String>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showFailed(msg)
            }

            override fun onSuccess(body: ApiResult<String>) {
                if (isFinishing) return
                // The server is not trusted to apply the change at once. The first poll runs after
                // 2 seconds, and the timeout after 8 seconds ends polling with a failure toast;
                // the loading dialog stays up until one of them resolves.
                customizeHandler?.sendEmptyMessageDelayed(refreshMessageWhat, 2000)
                customizeHandler?.sendEmptyMessageDelayed(timeoutMessageWhat, 8000)
            }
        })
    }

    private fun onSettingsFinished(sn: String) {
        Logger.d(LOG_TAG, "afterSettings  $newSensingType")

        // The BLE steps apply only when a current BLE sn exists and it is this car; in every other
        // case the page simply closes.
        if (TextUtils.isEmpty(BleManager.getInstance().getCurrentSn())) {
            Logger.w(LOG_TAG, "afterSettings currentSn is null/empty")
            finish()
            return
        }

        if (sn != BleManager.getInstance().getCurrentSn()) {
            Logger.w(LOG_TAG, "afterSettings other car")
            finish()
            return
        }

        val curModeId = bleSensingConfig.curModeId
        // Pairing and connecting are handled only when the saved mode is the smart one and the
        // phone BLE key is enabled for this car.
        if (curModeId == bleSensingConfig.smartMode?.modeId && smartKeyFeature.isEnablePhoneBleKey) {
            Logger.i(LOG_TAG, "afterSettings isPaired = ${BleManager.getInstance().isPaired()}")

            // 未配对去做配对流程
            if (!BleManager.getInstance().isPaired()) {
                // An unpaired phone goes to the pairing screen instead of connecting.
                CarBlePairingActivity.start(applicationContext, isDarkMode)
                finish()
                return
            }

            // When this car is already the current device, the page closes and a connection is
            // started if none is open or in progress.
            if (BleManager.getInstance().isCurrentDevice(sn)) {
                finish()
                if (!BleManager.getInstance().isConnected() && !BleManager.getInstance().isConnecting()) {
                    BleManager.getInstance().connect()
                }
            } else {
                // Otherwise the stored connect info for this sn becomes the current device before
                // connecting. When no info is stored, the page stays open.
                val device = BleManager.getInstance().getBleConnectInfo(sn)
                if (null != device) {
                    BleManager.getInstance().setCurrentDevice(sn, device)
                    finish()
                    if (!BleManager.getInstance().isConnected() && !BleManager.getInstance().isConnecting()) {
                        BleManager.getInstance().connect()
                    }
                }
            }
        } else {
            finish()
        }
    }

    /**
     * 显示退出提示弹窗
     */
    private fun showExitDialog() {
        // The dialog keeps the dark mode that was active when it was first created.
        if (null == exitDialog) {
            exitDialog = ConfirmDialog(this).apply {
                setTitleVisibility(8)
                setContentText(getString(R.string.Text_1254_L))
                setLeftButtonText(R.string.Text_1204_L)
                setRightButtonText(R.string.BT_25)
                setOutsideCancelable(false)
                if (isDarkMode) setDarkMode(true)
                // The left button closes the page and drops the edits; the right button runs the
                // same save flow as the title bar button.
                setButtonListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        finish()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        saveSettings()
                    }
                })
            }
        }
        exitDialog?.show()
    }
}
