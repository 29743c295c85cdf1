/*
 * Reads a skateboard's custom speed-limit settings over BLE, shows them as a switch and a slider,
 * and writes any change back. onInit sends a delayed read of three fields. Its success callback
 * parses the JSON result, derives maxSpeed and defaultMaxSpeed in km/h, and sets the switch and
 * slider from them. The switch and slider listeners call updateTitleBarRightState, so the
 * title-bar save text is enabled only when the user's choice differs from what was read. Saving
 * goes through onSaveClicked, which may ask for confirmation before writeCustomSpeed sends the
 * command, stores the result through CarManager and finishes with RESULT_OK.
 */
package com.vallaren.cloud.modules.skate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateCustomActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.model.SkateCustomModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.utils.NumberUtils
import com.view.SeekBarWithText
import config.AppEnvironment
import config.ThemeManager
import kotlin.math.roundToInt
import toast.ToastUtils
class SkateCustomActivity : SkateWithBleStateBaseActivity<SkateCustomActivityBinding, SkateCustomModel>() {
    /**
     * Switch state as read from the device; updateTitleBarRightState compares the live switch
     * against it to detect a change.
     */
    private var speedLimitEnabled = false
    private val isLightTheme = ThemeManager.getInstance().isLight
    private var serialNumber = ""
    /**
     * Upper end of the slider in km/h; the lower end is fixed at 4, and this value is replaced
     * after a successful read.
     */
    private var maxSpeed = DEFAULT_MAX_SPEED
    /**
     * Currently configured limit in km/h, kept no larger than maxSpeed so the derived slider
     * progress stays within 0..1.
     */
    private var defaultMaxSpeed = DEFAULT_MAX_SPEED

    private val speedInterpolator: SeekBarWithText.TextFormatter = object : SeekBarWithText.TextFormatter {
        override fun format(rawValue: Float): String {
            // Maps progress 0..1 linearly onto 4..maxSpeed; with maxSpeed 32 and rawValue 0.5,
            // 0.5*28+4 gives 18 km/h.
            val speed = (rawValue * (this@SkateCustomActivity.maxSpeed - 4) + 4).roundToInt()
            return "" + speed + "km/h"
        }
    }

    override fun initViews() {
        super.initViews()
        this.setTitleBarRightText(getString(R.string.BT_25))
        // Save stays disabled until the device values are loaded and the user changes something.
        setTitleBarRightEnabled(false)
        if (AppEnvironment.IS_OVERSEAS) {
            binding.customDescTv.append("\n" + resources.getString(R.string.Text_1662_L))
        }
        applyDarkTheme()
    }

    /**
     * 深色主题适配
     */
    private fun applyDarkTheme() {
        if (isLightTheme) {
            return
        }

        binding.rootContentView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val darkTextColor = CommonUtils.getColor(this, R.color.dark_text_color)
        val bgColor = CommonUtils.getColor(this, R.color.color_292929)
        binding.customStateLayout.setBackgroundColor(bgColor)
        binding.customSetLayout.setBackgroundColor(bgColor)
        binding.customStateTv.setTextColor(darkTextColor)
        binding.customSetTitle.setTextColor(darkTextColor)
        binding.seekbarView.setTextColor(Color.WHITE)
        // ARGB colors: the first has low alpha, the second is the same hue fully opaque.
        binding.seekbarView.setColors(0x33CFD7E2, 0xFFCFD7E2.toInt())
    }

    override fun initListeners() {
        super.initListeners()
        registerBleListener()

        // Toggling the switch re-evaluates save enablement and shows or hides the speed slider.
        binding.switchCustom.setOnCheckedChangeListener { buttonView, isChecked ->
            updateTitleBarRightState()
            setSpeedViewsVisible(isChecked)
        }

        binding.seekbarView.setOnProgressChangedListener(object : SeekBarWithText.ProgressListener {
            override fun onProgressChanged(progress: Float) {
                this@SkateCustomActivity.updateTitleBarRightState()
            }

        })
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // Keeps the current serialNumber when the bundle has no "sn" entry.
        serialNumber = bundle.getString("sn", serialNumber)
    }

    override fun createViewBinding(): SkateCustomActivityBinding {
        return SkateCustomActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SkateCustomModel> {
        return SkateCustomModel::class.java
    }

    override fun saveBundleData(bundle: Bundle) {
        super.saveBundleData(bundle)
        bundle.putString("sn", serialNumber)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1283_C)
    }

    override fun onRightTextClick(view: TextView?) {
        super.onRightTextClick(view)
        onSaveClicked()
    }

    override fun onInit() {
        super.onInit()
        // The loading dialog is dismissed in both callbacks, except when the activity is already
        // finishing.
        showLoadingDialog()
        val dataList = ArrayList<DataField>(3)
        dataList.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        dataList.add(ProtocolConfig.getEntry("foc_k_max_speed"))
        dataList.add(ProtocolConfig.getEntry("foc_k_def_max_speed"))
        // The three field names requested here come back as keys of the JSON string handled in
        // onSuccess.
        SkateBleHelper.sendCommandsWithDelay("read.customSpeed", dataList, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // Skips all view updates when the activity is already finishing.
                if (this@SkateCustomActivity.isFinishing) {
                    return
                }
                this@SkateCustomActivity.dismissLoading()
                ToastUtils.showErrorToast(BleDeviceCommands.getErrorMessage(this@SkateCustomActivity.applicationContext, e))
                // On a failed read the slider shows the top of its default range and the speed
                // views are hidden; speedLimitEnabled keeps its false default.
                binding.seekbarView.setInterpolator(speedInterpolator)
                binding.seekbarView.progress = 1.0f
                setSpeedViewsVisible(false)
                binding.seekbarView.setInterpolator(speedInterpolator)
            }

            override fun onSuccess(result: String) {
                if (this@SkateCustomActivity.isFinishing) {
                    return
                }
                this@SkateCustomActivity.dismissLoading()
                val jsonObject = JsonUtils2.parseJsonObject(result)
                if (jsonObject != null) {
                    val functionStatus1 = JsonUtils2.getLongValue(jsonObject, "foc_k_function_status1")
                    // The speed-limit switch state is the 2048 flag of the status value.
                    speedLimitEnabled = NumberUtils.hasLongFlag(functionStatus1, 2048)

                    val maxSpeedValue = JsonUtils2.getIntValue(jsonObject, "foc_k_max_speed")
                    val defaultMaxSpeedValue = JsonUtils2.getIntValue(jsonObject, "foc_k_def_max_speed")
                    // Device speeds are divided by 10 here and multiplied by 10 again in
                    // progressToSpeedValue; 255 becomes 25 by integer division, and any result
                    // below 4 is raised to 4.
                    maxSpeed = Math.max(maxSpeedValue / 10, 4)
                    defaultMaxSpeed = Math.max(defaultMaxSpeedValue / 10, 4)
                    if (defaultMaxSpeed > maxSpeed) {
                        defaultMaxSpeed = maxSpeed
                    }
                    binding.switchCustom.setCheckedImmediately(speedLimitEnabled)

                    binding.seekbarView.setInterpolator(speedInterpolator)
                    // Avoids dividing by zero when maxSpeed is 4; with maxSpeed 30 and
                    // defaultMaxSpeed 17 the progress is 13/26 = 0.5.
                    if (maxSpeed > 4) {
                        binding.seekbarView.progress = (defaultMaxSpeed - 4.0f) / (maxSpeed - 4)
                    } else {
                        binding.seekbarView.progress = 1.0f
                    }
                    binding.seekbarView.postInvalidate()
                    setSpeedViewsVisible(speedLimitEnabled)
                    // The slider now maps back to defaultMaxSpeed, so unless the switch differs
                    // from speedLimitEnabled the save text ends up disabled.
                    updateTitleBarRightState()
                }
            }

        })
    }

    private fun writeCustomSpeed(isOn: Boolean, speedValue: Int) {
        showLoadingDialog()
        // Command 10 turns the mode on and is sent with the speed field; 11 turns it off and sends
        // no speed.
        val cmdValue = if (isOn) 10 else 11
        val fields = ArrayList<DataField>(2)
        fields.add(ProtocolConfig.getEntryOrDefault("foc_k_cmd", "" + cmdValue))
        if (isOn) {
            fields.add(ProtocolConfig.getEntryOrDefault("foc_k_def_max_speed", "" + speedValue))
        }
        SkateBleHelper.sendCommandsNow("write.customSpeed", fields, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (this@SkateCustomActivity.isFinishing) {
                    return
                }
                this@SkateCustomActivity.dismissLoading()
                ToastUtils.showErrorToast(BleDeviceCommands.getErrorMessage(this@SkateCustomActivity.applicationContext, e))
            }

            override fun onSuccess(result: String) {
                if (this@SkateCustomActivity.isFinishing) {
                    return
                }
                this@SkateCustomActivity.dismissLoading()
                ToastUtils.showSuccessToast(R.string.PN_109)
                // Stores the speed in the device's tenths unit when on, or -1 when off.
                CarManageApi.setCustomMode(serialNumber, if (isOn) speedValue else -1)
                val resultIntent = Intent()
                resultIntent.putExtra("isOn", isOn)
                // The caller that used start with a request code receives RESULT_OK and the "isOn"
                // flag.
                setResult(RESULT_OK, resultIntent)
                finish()
            }

        })
    }

    private fun updateTitleBarRightState() {
        val customEnabled = binding.switchCustom.isChecked
        val shouldEnableRight: Boolean
        // With the switch off the slider position is ignored; only a change of the switch counts.
        if (!customEnabled) {
            shouldEnableRight = customEnabled != speedLimitEnabled
        } else {
            // Compares in the device's tenths unit: a defaultMaxSpeed of 20 is 200, which must
            // differ from the slider's value for a speed-only change to enable save.
            shouldEnableRight = customEnabled != speedLimitEnabled || (defaultMaxSpeed * 10 != progressToSpeedValue(binding.seekbarView.progress))
        }
        setTitleBarRightEnabled(shouldEnableRight)
    }

    /**
     * Returns the slider position in tenths of km/h, rounded to a whole km/h first; progress 1.0
     * with maxSpeed 32 gives 320.
     */
    private fun progressToSpeedValue(progress: Float): Int {
        val speed = (progress * (maxSpeed - 4) + 4).roundToInt()
        return speed * 10
    }

    private fun setSpeedViewsVisible(visible: Boolean) {
        if (visible) {
            binding.customSetTitle.setVisibility(View.VISIBLE)
            binding.customSetLayout.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE keeps the hidden views' layout space.
            binding.customSetTitle.setVisibility(View.INVISIBLE)
            binding.customSetLayout.setVisibility(View.INVISIBLE)
        }
    }

    private fun onSaveClicked() {
        val customEnabled = binding.switchCustom.isChecked
        val targetSpeed = progressToSpeedValue(binding.seekbarView.progress)
        // Speeds above 320 tenths, that is above 32 km/h, need confirmation first; turning the
        // mode off never shows the dialog.
        if (customEnabled && targetSpeed > 320) {
            val twoButtonMsgDialog = TwoButtonMsgDialog(this)
            twoButtonMsgDialog.setTitleVisibility(View.GONE)
            twoButtonMsgDialog.messageTextView.paint.typeface = Typeface.DEFAULT
            twoButtonMsgDialog.messageTextView.textSize = 14f
            twoButtonMsgDialog.setMessageGravity(Gravity.LEFT)
            twoButtonMsgDialog.setMessageText(R.string.Text_1729_L)
            twoButtonMsgDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                // The left button confirms and performs the same write as the unconfirmed path,
                // with the values captured at click time.
                override fun onLeftClick(view: View?) {
                    super.onLeftClick(view)
                    this@SkateCustomActivity.writeCustomSpeed(customEnabled, targetSpeed)
                }

                // The right button adds nothing to the dialog's default handling, so no write is
                // sent.
                override fun onRightClick(view: View?) {
                    super.onRightClick(view)
                }

            })
            twoButtonMsgDialog.show()
        } else {
            writeCustomSpeed(customEnabled, targetSpeed)
        }
    }

    companion object {
        /**
         * Used until a successful read replaces maxSpeed and defaultMaxSpeed.
         */
        private const val DEFAULT_MAX_SPEED = 32

        /**
         * @param act 宿主
         * @param sn 设备号
         * @param requestCode 请求码
         */
        fun start(act: Activity, sn: String, requestCode: Int) {
            // The "sn" key matches the one read in readArguments and saved in saveBundleData.
            val bundle = Bundle()
            bundle.putString("sn", sn)
            val intent = AppNavigator.createIntent(act, SkateCustomActivity::class.java, bundle)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
