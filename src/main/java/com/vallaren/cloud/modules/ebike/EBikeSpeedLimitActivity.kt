/*
 * Lets the user set two e-bike speed limits over BLE: one for pedal assist (the help bar) and one
 * for throttle. On start, initData reads four keys in one batch, divides each by 10 and clamps
 * each default into its min..max range. It then lays out the seek bars so that progress equals
 * speed minus the minimum. Releasing a bar posts a handler message that fires 300 ms later;
 * handleMessage then reads the real-time speed and writes the new value (times 10) only if that
 * speed is 0. A successful write stores the new default and sets an OK result carrying it, while a
 * failed write puts the bar and label back on the stored default.
 */
package com.vallaren.cloud.modules.ebike

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.SeekBar
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback
import com.vallaren.cloud.databinding.EbikeSpeedLimitActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ebike.model.EBikeSpeedLimitViewModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.CommonUtils as FormatUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.log.NiuLog
import config.ThemeManager
import app.common.LanguageManager
import toast.ToastUtils

class EBikeSpeedLimitActivity : BaseMVVMActivity<EbikeSpeedLimitActivityBinding, EBikeSpeedLimitViewModel>() {

    /**
     * Looked up from the car manager by serialNumber in restoreArguments.
     */
    private var carManageBean: CarManageBean? = null
    /**
     * Message codes for customizeHandler. Each bar has its own code, so cancelling one pending
     * write never cancels the other.
     */
    private val MSG_HELP_SPEED = 0
    private val MSG_THROTTLE_SPEED = 1

    /**
     * Speeds here are whole display units (device value divided by 10). The defaults are clamped
     * into [min, max] after loading and are replaced only by a confirmed write.
     */
    private var assistDefaultSpeed = 0
    private var throttleDefaultSpeed = 0
    /**
     * Captured on release and read by handleMessage when the delayed message fires. A later
     * release overwrites it, because the message itself carries no value.
     */
    private var helpSpeedValue = 0
    /**
     * Lower bound of both bars; progress 0 maps to this speed.
     */
    private val DEFAULT_MIN_SPEED = 4
    private var serialNumber = ""
    /**
     * Set from the "isKmHUnit" extra; when false, formatSpeed appends a converted miles figure.
     */
    private var isKmUnit = true
    private var assistMinSpeed: Int = DEFAULT_MIN_SPEED
    /**
     * Placeholder maxima until the device reply replaces them in loadCustomSpeedLimits.
     */
    private var assistMaxSpeed: Int = 60
    private var throttleMinSpeed = DEFAULT_MIN_SPEED
    private var throttleMaxSpeed = 60
    private var throttleSpeedValue = 0

    /**
     * Integer division truncates, e.g. a device value of 255 divided by 10 gives 25.
     */
    private fun divideSpeed(speed: Int, divisor: Int): Int {
        return speed / divisor
    }

    /**
     * Called after each successful write, and a later call replaces the earlier result. The caller
     * therefore receives the last confirmed speed as a decimal string under "data".
     */
    private fun returnSpeedResult(result: Int) {
        val intent = Intent()
        intent.putExtra("data", result.toString())
        setResult(Activity.RESULT_OK, intent)
    }

    private val speedSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags update the label here; code that sets progress (refreshSpeedViews, a
            // failed write) writes the labels itself.
            if (!fromUser || seekBar == null) return
            when (seekBar.id) {
                R.id.helpSpeedLimitSb -> {
                    // Example: with a minimum of 4 and progress 21 the label shows 25.
                    val speed=divideSpeed(seekBar.progress+assistMinSpeed,1)
                    binding.helpSpeedLimitValue.text = formatSpeed(speed)
                }
                R.id.throttleSpeedLimitSb -> {
                    val speed=divideSpeed(seekBar.progress+throttleMinSpeed,1)
                    binding.throttleSpeedLimitValue.text = formatSpeed(speed)
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        // Writing is debounced: the value is sent 300 ms after the last release
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar == null) return
            when (seekBar.id) {
                R.id.helpSpeedLimitSb -> {
                    // Removing the pending message before posting a new one means only the final
                    // value within the window reaches handleMessage.
                    if (customizeHandler.hasMessages(MSG_HELP_SPEED)) {
                        customizeHandler.removeMessages(MSG_HELP_SPEED)
                    }
                    // Stored now because handleMessage only sees the message code, not the bar's
                    // progress.
                    helpSpeedValue=seekBar.progress+assistMinSpeed
                    customizeHandler.sendEmptyMessageDelayed(MSG_HELP_SPEED,300)
                }
                R.id.throttleSpeedLimitSb -> {
                    if (customizeHandler.hasMessages(MSG_THROTTLE_SPEED)) {
                        customizeHandler.removeMessages(MSG_THROTTLE_SPEED)
                    }
                    throttleSpeedValue=seekBar.progress+throttleMinSpeed
                    customizeHandler.sendEmptyMessageDelayed(MSG_THROTTLE_SPEED,300)
                }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "EBikeSpeedLimitActivityTag"

        /**
         * The result comes back to the caller's onActivityResult under requestCode. The "sn" and
         * "isKmHUnit" keys are the ones restoreArguments reads.
         */
        fun launch(act: Activity, sn: String, isKmHUnit: Boolean, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("isKmHUnit", isKmHUnit)
            val intent: Intent = AppNavigator.createIntent(act, EBikeSpeedLimitActivity::class.java, bundle)
            act.startActivityForResult(intent, requestCode)
        }

    }

    /**
     * Reads the same keys that launch and saveState write, so a recreated activity gets the same
     * car and unit.
     */
    override fun restoreArguments(bundle: Bundle) {
        super.restoreArguments(bundle)
        serialNumber = bundle.getString("sn", serialNumber)
        isKmUnit = bundle.getBoolean("isKmHUnit")
        carManageBean = CarManageApi.getInstance().getCarBySn(serialNumber)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", serialNumber)
        bundle.putBoolean("isKmHUnit", isKmUnit)
    }

    /**
     * Only the dark theme is restyled; in the light theme the layout's own colours stay.
     */
    private fun trans() {
        StatusBarHelper.applyStatusBarStyle(this, binding.statusBarView)
        if (ThemeManager.getInstance().isDark) {
            val colorWhite: Int =
                CommonUtils.getColor(this, R.color.i_white)
            binding.contentLayout.setBackgroundColor(
                CommonUtils.getColor(
                    this,
                    R.color.color_222222
                )
            )
            binding.backBtn.setImageResource(R.mipmap.icon_back_white)
            binding.titleTv.setTextColor(colorWhite)
            binding.helpSpeedLimitLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.throttleSpeedLimitLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            val colorGray: Int =
                CommonUtils.getColor(this, R.color.i_white_alpha80)
            binding.helpSpeedLimitTitle.setTextColor(colorGray)
            binding.throttleSpeedLimitTitle.setTextColor(colorGray)
        }
    }

    override fun getViewModelClass(): Class<EBikeSpeedLimitViewModel> {
        return EBikeSpeedLimitViewModel::class.java
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.backBtn.setOnClickListener { v -> finishOnClick(v) }
        binding.helpSpeedLimitSb.setOnSeekBarChangeListener(speedSeekListener)
        binding.throttleSpeedLimitSb.setOnSeekBarChangeListener(speedSeekListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.backBtn.setOnClickListener(null)
        binding.helpSpeedLimitSb.setOnSeekBarChangeListener(null)
        binding.throttleSpeedLimitSb.setOnSeekBarChangeListener(null)
    }

    private fun finishOnClick(v: View) {
        finish()
    }

    /**
     * Both branches follow the same check-then-write order. The write starts only inside the
     * callback, after the speed read succeeds and reports 0; otherwise a toast is shown and the
     * device is left unchanged.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_HELP_SPEED -> {
                readCurrentSpeed(object : ValueCallback<Boolean> {
                    override fun accept(value: Boolean) {
                        if (value) {
                            NiuLog.info(LOG_TAG, "helpSpeedLimitSb $helpSpeedValue")
                            binding.helpSpeedLimitValue.text = formatSpeed(helpSpeedValue)
                            writeAssistDefaultSpeed(helpSpeedValue)
                        } else {
                            ToastUtils.show(getString(R.string.Text_2035_L))
                        }
                    }
                })
            }

            MSG_THROTTLE_SPEED -> {
                readCurrentSpeed(object : ValueCallback<Boolean> {
                    override fun accept(value: Boolean) {
                        if (value) {
                            NiuLog.info(LOG_TAG, "throttleSpeedLimitSb $throttleSpeedValue")
                            binding.throttleSpeedLimitValue.text = formatSpeed(throttleSpeedValue)
                            writeThrottleDefaultSpeed(throttleSpeedValue)
                        } else {
                            ToastUtils.show(getString(R.string.Text_2035_L))
                        }
                    }
                })
            }
        }
    }


    /**
     * Clears pending debounced messages, so no write starts once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * All four keys go out in one request, and the reply JSON is keyed by those same names.
     */
    private fun loadCustomSpeedLimits() {
        val keyEntryList = mutableListOf<DataField>()
        keyEntryList.add(ProtocolConfig.getEntry("foc_k_max_speed"))
        keyEntryList.add(ProtocolConfig.getEntry("foc_k_def_max_speed"))
        keyEntryList.add(ProtocolConfig.getEntry("foc_k_assist_max_speed"))
        keyEntryList.add(ProtocolConfig.getEntry("foc_k_assist_def_max_speed"))
        SkateBleHelper.sendCommandsWithDelay(
            "read.customSpeed", keyEntryList,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(message: String) {
                    // Replies can arrive after finish(); returning early keeps the callback away
                    // from a finishing activity's views.
                    if (isFinishing) return
                    dismissLoading()
                    val data = JsonUtils.parseJsonObject(message)
                    if (NiuLog.isLoggable()) NiuLog.info(LOG_TAG, "gitConfig $data")
                    if (data != null) {
                        // The device reports speeds in tenths
                        throttleMaxSpeed =
                            divideSpeed(
                                JsonUtils.getIntValue(
                                    data,
                                    "foc_k_max_speed"
                                ), 10
                            )
                        throttleDefaultSpeed =
                            divideSpeed(
                                JsonUtils.getIntValue(
                                    data,
                                    "foc_k_def_max_speed"
                                ), 10
                            )
                        // Clamping keeps default minus min inside 0..max for the bar. Example:
                        // with max 25, a default of 30 becomes 25 and a default of 2 becomes 4.
                        if (throttleDefaultSpeed > throttleMaxSpeed) {
                            throttleDefaultSpeed = throttleMaxSpeed
                        } else if (throttleDefaultSpeed < throttleMinSpeed) {
                            throttleDefaultSpeed = throttleMinSpeed
                        }
                        assistMaxSpeed =
                            divideSpeed(
                                JsonUtils.getIntValue(
                                    data,
                                    "foc_k_assist_max_speed"
                                ), 10
                            )
                        assistDefaultSpeed =
                            divideSpeed(
                                JsonUtils.getIntValue(
                                    data,
                                    "foc_k_assist_def_max_speed"
                                ), 10
                            )
                        if (assistDefaultSpeed > assistMaxSpeed) {
                            assistDefaultSpeed = assistMaxSpeed
                        } else if (assistDefaultSpeed < assistMinSpeed) {
                            assistDefaultSpeed = assistMinSpeed
                        }
                        // Reached only when the reply parses. On a null parse the loading
                        // indicator is dismissed and the bars keep their placeholder layout.
                        refreshSpeedViews()
                    }
                }

                override fun onError(e: NiuBleException) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(
                        BleDeviceCommands.getErrorMessage(
                            applicationContext,
                            e
                        )
                    )
                }
            })
    }


    // Reports true to the callback only when the vehicle is standing still
    private fun readCurrentSpeed(callback: ValueCallback<Boolean>) {
        // Shows a warning when the link is inactive, but the read is still sent. A failure then
        // arrives through onError, which reports false.
        if (!CarBleController.getInstance().isConnectionActive) {
            ToastUtils.show(getString(R.string.PN_110))
        }
        SkateBleHelper.sendSingleCommand(
            "read.currentSpeed",
            ProtocolConfig.getEntry("foc_k_rt_speed"),
            object : CommandRequest.ResultCallback {
                override fun onSuccess(message: String) {
                    if (isFinishing) return
                    val data = JsonUtils.parseJsonObject(message)
                    val speed =
                        JsonUtils.getIntValue(data, "foc_k_rt_speed")
                    // Any nonzero real-time speed counts as moving. The callback runs before
                    // loading is dismissed, so a write it starts opens its own loading dialog
                    // first.
                    callback.accept(speed == 0)
                    NiuLog.info(LOG_TAG, "getCurrentSpeed $data")
                    dismissLoading()
                }

                override fun onError(e: NiuBleException) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(
                        BleDeviceCommands.getErrorMessage(
                            applicationContext,
                            e
                        )
                    )
                    // An error counts as not standing still, so handleMessage skips the write.
                    callback.accept(false)
                }
            })
    }

    /**
     * Only the label is built here; the number itself is never converted. Example: 25 with
     * isKmUnit false gives 25, the first unit symbol, then " (15.5" and the second symbol with a
     * closing parenthesis, the miles value coming from kmToMiles.
     */
    private fun formatSpeed(speed: Int): String {
        val append = StringBuilder()
        append.append(speed)
        append.append(MetricUtils.getUnitSymbol("speed", true))
        if (!isKmUnit) {
            append.append(" (")
            append.append(FormatUtils.formatFloatOneDecimal(NumberUtils.kmToMiles(speed.toFloat())))
            append.append(MetricUtils.getUnitSymbol("speed", false))
            append.append(")")
        }
        return append.toString()
    }


    override fun initView() {
        super.initView()
        initBaseView()
        trans()
        // CJK languages get 17 as the autosize maximum. Other languages get 16 for km/h or 15
        // otherwise, which is also set as the starting text size.
        val defaultSize = if (LanguageManager.isCjkLanguage()) {
            17
        } else {
            val size = if (isKmUnit) 16 else 15
            binding.helpSpeedLimitValue.textSize = size.toFloat()
            binding.throttleSpeedLimitValue.textSize = size.toFloat()
            size
        }
        TextStyleUtils.setAutoSizeText(binding.helpSpeedLimitTitle, 12, 17)
        TextStyleUtils.setAutoSizeText(binding.helpSpeedLimitValue, 12, defaultSize)
        TextStyleUtils.setAutoSizeText(binding.throttleSpeedLimitTitle, 12, 17)
        TextStyleUtils.setAutoSizeText(binding.throttleSpeedLimitValue, 12, defaultSize)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadCustomSpeedLimits()
    }

    /**
     * Each bar's max is set before its progress, because SeekBar clamps progress to the current
     * max; the two progress values are assigned last for that reason.
     */
    private fun refreshSpeedViews() {
        binding.helpSpeedLimitValue.text = formatSpeed(assistDefaultSpeed)
        binding.helpSpeedLimitMin.text = assistMinSpeed.toString()
        binding.helpSpeedLimitMax.text = assistMaxSpeed.toString()
        binding.helpSpeedLimitSb.apply {
            max = assistMaxSpeed - assistMinSpeed
        }
        binding.throttleSpeedLimitValue.text = formatSpeed(throttleDefaultSpeed)
        binding.throttleSpeedLimitMin.text = throttleMinSpeed.toString()
        binding.throttleSpeedLimitMax.text = throttleMaxSpeed.toString()
        binding.throttleSpeedLimitSb.apply {
            max = throttleMaxSpeed - throttleMinSpeed
        }
        // Progress is speed minus the minimum, the inverse of the listener's progress plus the
        // minimum.
        binding.helpSpeedLimitSb.progress = assistDefaultSpeed - assistMinSpeed
        binding.throttleSpeedLimitSb.progress = throttleDefaultSpeed - throttleMinSpeed
    }

    private fun writeAssistDefaultSpeed(speed: Int) {
        showLoadingDialog()
        // Converted back to device tenths, e.g. 25 becomes 250.
        val kSpeed = speed * 10
        SkateBleHelper.sendSingleCommandNow(
            "write.foc_k_assist_max_speed",
            ProtocolConfig.getEntryOrDefault(
                "foc_k_assist_def_max_speed",
                kSpeed.toString()
            ),
            object : CommandRequest.ResultCallback {
                override fun onSuccess(message: String) {
                    if (isFinishing) return
                    dismissLoading()
                    // Stored only after the device confirms, so the error path can roll back to
                    // the previous value.
                    assistDefaultSpeed = speed
                    returnSpeedResult(assistDefaultSpeed)
                    ToastUtils.show(getString(R.string.PN_109))
                }

                override fun onError(e: NiuBleException) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(
                        BleDeviceCommands.getErrorMessage(
                            applicationContext,
                            e
                        )
                    )
                    // Rolls the label and bar back to the last confirmed assist speed, undoing the
                    // user's drag.
                    binding.helpSpeedLimitValue.text = formatSpeed(assistDefaultSpeed)
                    binding.helpSpeedLimitSb.progress = assistDefaultSpeed - assistMinSpeed
                }
            })
    }

    /**
     * Same flow as writeAssistDefaultSpeed, applied to the throttle key and fields.
     */
    private fun writeThrottleDefaultSpeed(speed: Int) {
        showLoadingDialog()
        val kSpeed = speed * 10
        SkateBleHelper.sendSingleCommandNow(
            "write.foc_k_def_max_speed",
            ProtocolConfig.getEntryOrDefault(
                "foc_k_def_max_speed",
                kSpeed.toString()
            ),
            object : CommandRequest.ResultCallback {
                override fun onSuccess(message: String) {
                    if (isFinishing) return
                    dismissLoading()
                    throttleDefaultSpeed = speed
                    returnSpeedResult(throttleDefaultSpeed)
                    ToastUtils.show(getString(R.string.PN_109))
                }

                override fun onError(e: NiuBleException) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(
                        BleDeviceCommands.getErrorMessage(
                            applicationContext,
                            e
                        )
                    )
                    // Rolls the throttle label and bar back to the last confirmed value.
                    binding.throttleSpeedLimitValue.text = formatSpeed(throttleDefaultSpeed)
                    binding.throttleSpeedLimitSb.progress = throttleDefaultSpeed - throttleMinSpeed
                }
            })
    }

    override fun createViewBinding(): EbikeSpeedLimitActivityBinding {
        return EbikeSpeedLimitActivityBinding.inflate(layoutInflater)
    }
}
