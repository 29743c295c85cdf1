/*
 * Lets the user choose a tire-pressure unit (bar, psi, kPa), a temperature unit (℃ or ℉) and a
 * lower pressure bound for the tire-pressure device bound to one vehicle serial number. The serial
 * number comes from the "sn" extra through restoreState. loadData fetches the bind status, copies
 * the front sensor's settings (or the rear's) into the unit fields, and refreshViews paints them.
 * The unit dialogs and the seek bar turn on the confirm button. submitSettings works out a
 * low/high pressure pair, writes it over BLE when the conditions allow, then uploadSettings saves
 * everything to the server and the screen closes.
 */
package com.vallaren.cloud.modules.tirepressure

import com.vallaren.blesdk.ble.protocol.DataField
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.TireUnitSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.modules.tirepressure.view.SegmentedSeekBar
import com.vallaren.cloud.modules.tirepressure.view.TireUnitSettingDialog
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils as ToastHelper
class TireUnitSettingActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Each dialog is built on its first tap and reused afterwards, so its option list and listener
     * are set only once.
     */
    private var pressureUnitDialog: TireUnitSettingDialog? = null
    private var temperatureUnitDialog: TireUnitSettingDialog? = null

    private val className = TireUnitSettingActivity::class.simpleName

    /**
     * Set only by a successful bind-status response; until then hasTireSensors returns false.
     */
    private var bindedBean: BindedTirePressureBean? = null

    private val binding: TireUnitSettingActivityBinding by lazy {
        TireUnitSettingActivityBinding.inflate(layoutInflater)
    }

    private var serialNumber = ""
    /**
     * Server values for the units; updateConfirmEnabled compares the current choices against these
     * to decide whether anything changed.
     */
    private var defaultPressureUnit = "bar"
    private var defaultTemperatureUnit = "c"
    /**
     * Empty until the server answers; it controls whether the range section is shown and whether
     * the BLE write path can be taken.
     */
    private var deviceType = ""
    private var pressureUnit = "bar"
    private var temperatureUnit = "c"
    private val darkMode = ThemeManager.getInstance().isDark()
    /**
     * Lower pressure bound in the base unit that TirePressureUtils.toDisplayPressure converts
     * from. It is reread from the seek bar whenever the pressure unit changes.
     */
    private var minPressure = 2f
    /**
     * Fixed width added to the lower bound to get the upper bound. Nothing in this class assigns
     * it again.
     */
    private var pressureRange = 0.8f

    /**
     * Any drag of the seek bar enables confirm, even when both units still match their defaults.
     */
    private val seekListener = object : SegmentedSeekBar.OnProgressChangedListener {
        override fun onProgressChanged() {
            setConfirmEnabled(true)
        }
    }

    companion object {
        /**
         * Puts the serial number under "sn", the same key that restoreState and saveState use.
         */
        fun start(context: Context, carSn: String) {
            val bundle = Bundle()
            bundle.putString("sn", carSn)
            context.startActivity(IntentUtils.createIntent(context, TireUnitSettingActivity::class.java, bundle))
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Falls back to an empty serial number when the extra is missing.
        serialNumber = bundle.getString("sn", "")
    }

    override fun initView() {
        applyTitleBarStyle()
        setDarkStyle(darkMode)

        super.initView()
        // Resets the choices to the defaults, so confirm stays disabled until the user changes
        // something.
        pressureUnit = defaultPressureUnit
        temperatureUnit = defaultTemperatureUnit
        setConfirmEnabled(false)
        applyDarkTheme()
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog()
        // Both callbacks return early once the activity is finishing, so they never touch views
        // that are being torn down.
        TirePressureApi.getTirePressureBindStatus(serialNumber, object : HttpCallback<BindedTirePressureBean>() {

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastHelper.showError(msg)
            }

            override fun onResult(result: ApiResult<BindedTirePressureBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // A response with no data counts as a failure: a toast is shown and the defaults
                // stay in place.
                if (result.data == null) {
                    ToastHelper.showErrorRes(R.string.N_247_L)
                    return
                }
                bindedBean = result.data
                // Prefers the front sensor and uses the rear one only when front is null; for
                // example, a bike with only a rear sensor takes the rear sensor's units.
                val target = if (bindedBean?.front === null) bindedBean?.rear else bindedBean?.front
                // With no sensor bound at all, the values fall back to "bar", "c", "tire_gauge_v2"
                // and 2f.
                defaultPressureUnit = if (target == null) "bar" else target.pressure_unit
                defaultTemperatureUnit = if (target == null) "c" else target.temperature_unit
                deviceType = if (target == null) "tire_gauge_v2" else target.devicetypevalue
                minPressure = target?.pressure_min ?: 2f
                // The current choices are reset to the new defaults, so updateConfirmEnabled sees
                // no change right after loading.
                pressureUnit = defaultPressureUnit
                temperatureUnit = defaultTemperatureUnit
                refreshViews()
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.unitTitleTv.setOnClickListener(this)
        binding.unitTitleValueTv.setOnClickListener(this)
        binding.temperatureUnitTitleTv.setOnClickListener(this)
        binding.temperatureUnitValueTv.setOnClickListener(this)
        binding.btnConfirm.setOnClickListener(this)
        binding.tireRangeView.setOnProgressChangedListener(seekListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.unitTitleTv.setOnClickListener(null)
        binding.unitTitleValueTv.setOnClickListener(null)
        binding.temperatureUnitTitleTv.setOnClickListener(null)
        binding.temperatureUnitValueTv.setOnClickListener(null)
        binding.btnConfirm.setOnClickListener(null)
        binding.tireRangeView.setOnProgressChangedListener(null)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_106)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", serialNumber)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The title and the value text of each row open the same dialog.
            R.id.unitTitleValueTv, R.id.unitTitleTv -> showPressureUnitDialog()
            R.id.temperatureUnitValueTv, R.id.temperatureUnitTitleTv -> showTemperatureUnitDialog()
            R.id.btnConfirm -> submitSettings()
        }
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.btnConfirm.isEnabled = enabled
        // A disabled button is dimmed to 40% opacity.
        binding.btnConfirm.alpha = if (enabled) 1f else 0.4f
    }

    private fun setPressureUnit(unit: String) {
        // Must run before pressureUnit is overwritten: getPressureValue reads the seek bar in the
        // old unit and converts that reading to the base unit.
        minPressure = getPressureValue()
        pressureUnit = unit
        binding.unitTitleValueTv.text = unit
        updatePressureView(pressureUnit)
    }

    private fun setTemperatureUnit(unit: String) {
        temperatureUnit = unit
        updateTemperatureLabel(unit)
    }

    private fun updateConfirmEnabled() {
        // Units are compared ignoring case; confirm is enabled when either unit differs from its
        // server default.
        if (pressureUnit.equals(defaultPressureUnit, ignoreCase = true) && temperatureUnit.equals(defaultTemperatureUnit, ignoreCase = true)) {
            setConfirmEnabled(false)
        } else {
            setConfirmEnabled(true)
        }
    }

    /**
     * Converts the lower bound, the range width and the fixed 1..4 scale into the chosen unit. kPa
     * is shown without decimals and the other units with one. refreshLayout runs last so that
     * every setter applies before the redraw.
     */
    private fun updatePressureView(unit: String) {
        binding.tireRangeTitleTv.text = getString(R.string.Text_1262_L) + "·" + unit
        updateRangeText(unit)

        binding.tireRangeView.setLeftProgressAndRange(
                TirePressureUtils.toDisplayPressure(minPressure, unit),
                TirePressureUtils.toDisplayPressure(pressureRange, unit))
        binding.tireRangeView.setRange(
                TirePressureUtils.toDisplayPressure(1f, unit),
                TirePressureUtils.toDisplayPressure(4f, unit))

        if ("kPa" == unit) {
            binding.tireRangeView.setPrecision(0)
        } else {
            binding.tireRangeView.setPrecision(1)
        }

        binding.tireRangeView.refreshLayout()
    }

    private fun updateRangeText(unit: String) {
        // The text always starts from the fixed value 2f, not from the current minPressure. The
        // upper end is that start plus the converted pressureRange.
        val minimum = TirePressureUtils.toDisplayPressure(2f, unit)
        val rangeText =
                "$minimum-${minimum + TirePressureUtils.toDisplayPressure(pressureRange, unit)} $unit"
        binding.tireRangeSecondaryDescTv.text = String.format(getString(R.string.Text_2964_L), rangeText)
    }

    private fun updateTemperatureLabel(unit: String) {
        // Only "c" and "f" change the label; any other code leaves the previous text.
        if ("c" == unit) {
            binding.temperatureUnitValueTv.text = "℃"
        } else if ("f" == unit) {
            binding.temperatureUnitValueTv.text = "℉"
        }
    }

    private fun showPressureUnitDialog() {
        if (pressureUnitDialog == null) {
            // The list order is the index the dialog reports back: 0 is bar, 1 is psi, 2 is kPa.
            val options = arrayListOf<String>()
            options.add("bar")
            options.add("psi")
            options.add("kPa")
            pressureUnitDialog = TireUnitSettingDialog(this, darkMode.not(), options)
            pressureUnitDialog?.setSelectListener(object : ValueCallback2<Int> {
                override fun accept(value: Int) {
                    setPressureUnit(options[value])
                    updateConfirmEnabled()
                }
            })
        }
        pressureUnitDialog?.show()
    }

    private fun showTemperatureUnitDialog() {
        if (temperatureUnitDialog == null) {
            val options = arrayListOf<String>()
            // These display symbols are turned back into "c"/"f" by toTemperatureCode before they
            // are stored.
            options.add("℃")
            options.add("℉")
            temperatureUnitDialog = TireUnitSettingDialog(this, darkMode.not(), options)
            temperatureUnitDialog?.setSelectListener(object : ValueCallback2<Int> {
                override fun accept(value: Int) {
                    setTemperatureUnit(toTemperatureCode(options[value]))
                    updateConfirmEnabled()
                }
            })
        }
        temperatureUnitDialog?.show()
    }

    private fun applyDarkTheme() {
        // Light mode keeps the colors from the layout, so only dark mode recolors anything.
        if (darkMode.not()) {
            return
        }
        val whiteColor = AppInfo.getColor(this, R.color.i_white)
        val textColor = AppInfo.getColor(this, R.color.dark_text_color)
        val containerColor = AppInfo.getColor(this, R.color.color_292929)
        val rootColor = AppInfo.getColor(this, R.color.app_bg_dark)
        binding.unitSettingLayout.setBackgroundColor(containerColor)
        binding.rangeSettingLayout.setBackgroundColor(containerColor)
        binding.contentRoot.setBackgroundColor(rootColor)
        binding.unitSettingTitleTv.setTextColor(whiteColor)
        binding.unitTitleTv.setTextColor(whiteColor)
        binding.btnConfirm.setTextColor(whiteColor)
        binding.divider.setBackgroundColor(ColorUtils.getColor(R.color.line_dark))
        binding.temperatureUnitTitleTv.setTextColor(whiteColor)
        binding.rangeSettingTitle.setTextColor(whiteColor)
        binding.tireRangeTitleTv.setTextColor(whiteColor)
        binding.tireRangeView.setLeftAndRightTextColor(whiteColor)
        binding.tireRangeView.setLineColor(0xFF45494D.toInt())
        binding.btnConfirm.setBackground(AppInfo.getDrawable(this, R.drawable.rect_303133_r10))

        val rightDrawable: Drawable? = AppInfo.getDrawable(this, R.drawable.ic_arrow_right_dark)
        binding.unitTitleValueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
        binding.temperatureUnitValueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
    }

    /**
     * With zero digits the value is cut toward zero (29.7 becomes 29). Any other digit count
     * rounds to one decimal: 2.46 becomes Math.round(24.6)=25, then 2.5.
     */
    private fun roundPressure(value: Float, digits: Int): Float {
        if (digits == 0) {
            return value.toInt().toFloat()
        }
        return Math.round(value * 10f) / 10f
    }

    private fun refreshViews() {
        binding.unitTitleValueTv.text = pressureUnit
        updateTemperatureLabel(temperatureUnit)
        updatePressureView(pressureUnit)
        // The range section is shown only when a front or rear sensor is bound and
        // DeviceType.isNotTireGaugeV1 accepts the device type.
        if (hasTireSensors() && DeviceType.isNotTireGaugeV1(deviceType)) {
            binding.rangeSettingTitle.visibility = View.VISIBLE
            binding.rangeSettingLayout.visibility = View.VISIBLE
        } else {
            binding.rangeSettingTitle.visibility = View.GONE
            binding.rangeSettingLayout.visibility = View.GONE
        }
    }

    private fun hasTireSensors(): Boolean {
        // Returns false before the bind status has loaded.
        val target = bindedBean ?: return false
        return target.front !== null || target.rear !== null
    }

    /**
     * Reads the seek bar's left value, which is in the current pressureUnit. psi goes through
     * NumberUtils.psiToBar, kPa through NumberUtils.percentToFraction, and bar is used as it is.
     * Each result is rounded to one decimal.
     */
    private fun getPressureValue(): Float {
        return when (pressureUnit) {
            "psi" -> roundPressure(NumberUtils.psiToBar(binding.tireRangeView.getLeftProgress()), 1)
            "kPa" -> roundPressure(NumberUtils.percentToFraction(binding.tireRangeView.getLeftProgress()), 1)
            else -> roundPressure(binding.tireRangeView.getLeftProgress(), 1)
        }
    }

    private fun toTemperatureCode(unit: String): String {
        // Any value other than ℉ maps to "c".
        return if ("℉" == unit) "f" else "c"
    }

    private fun submitSettings() {
        showLoadingDialog(getString(R.string.C4_8_Text_01), false)
        // Both bounds are rounded to one decimal. For example, a low of 2.2 gives a high of
        // Math.round((0.8+2.2)*10)/10 = 3.0.
        val pressureLow = Math.round(getPressureValue() * 10f) / 10f
        val pressureHigh = Math.round((pressureRange + pressureLow) * 10f) / 10f
        // BLE is tried only when all three hold: the device is a V3 gauge, the BLE controller is
        // connected to this same serial number, and it reports ready.
        if (DeviceType.isTireGaugeV3(deviceType) && BleManager2.getInstance().getCarSn() == serialNumber && BleManager2.getInstance().isBleReady()) {
            val carBean = CarManager.getInstance().getCarBySn(serialNumber)

            if (carBean != null && carBean.isSupportBtTireGauge) {
                // the device takes pressures multiplied by 10
                val lowStr = (pressureLow * 10f).toInt().toString()
                val highStr = (10f * pressureHigh).toInt().toString()
                val fields = ArrayList<DataField>(4)
                // The enabled status selects the vcu field names from BleFieldRegistry; otherwise
                // the emcu names come from BleField. Front and back wheels get the same high and
                // low values in both cases.
                if (BleManager2.getInstance().isBleEnabledStatus) {
                    fields.add(BleFieldRegistry.requireByNameWithDefault("vcu_front_wheel_pressure_h", highStr))
                    fields.add(BleFieldRegistry.requireByNameWithDefault("vcu_front_wheel_pressure_l", lowStr))
                    fields.add(BleFieldRegistry.requireByNameWithDefault("vcu_back_wheel_pressure_h", highStr))
                    fields.add(BleFieldRegistry.requireByNameWithDefault("vcu_back_wheel_pressure_l", lowStr))
                } else {
                    fields.add(BleField.getFieldOrDefault("emcu_front_wheel_pressure_h", highStr))
                    fields.add(BleField.getFieldOrDefault("emcu_front_wheel_pressure_l", lowStr))
                    fields.add(BleField.getFieldOrDefault("emcu_back_wheel_pressure_h", highStr))
                    fields.add(BleField.getFieldOrDefault("emcu_back_wheel_pressure_l", lowStr))
                }
                BleDeviceCommands.sendFieldListForMac(
                    "write.pressure_h/l", fields,
                    object : CommandRequest.ResultCallback {
                        // Only a successful BLE write leads to the server upload with updateMac
                        // true.
                        override fun onSuccess(responseData: String) {
                            NiuLog.d("TireUnitSettingActivity", "read mac by ble success")
                            dismissLoading()
                            uploadSettings(true, pressureLow, pressureHigh)
                        }

                        // A BLE failure shows an error and stops there; the settings are not
                        // uploaded.
                        override fun onError(e: NiuBleException) {
                            if (isFinishing) {
                                return
                            }
                            dismissLoading()
                            ToastHelper.showError(BleDeviceCommands.buildErrorMessage(applicationContext, e))
                        }
                    }
                )
            } else {
                // A car without BT tire-gauge support, like every non-BLE case below, saves to the
                // server only, with updateMac false.
                uploadSettings(false, pressureLow, pressureHigh)
            }
        } else {
            uploadSettings(false, pressureLow, pressureHigh)
        }
    }

    private fun uploadSettings(updateMac: Boolean, pressureLow: Float, pressureHigh: Float) {
        // Sends both units together with the high and low bounds and the updateMac flag that
        // records whether the BLE write took place.
        TirePressureApi.setTirePressureUnits(serialNumber, pressureUnit, temperatureUnit, pressureHigh, pressureLow, updateMac,
                object : HttpCallback<String>() {

                    override fun onError(msg: String, code: Int) {
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        // On failure the screen stays open, so the user can press confirm again.
                        ToastHelper.showInfo(msg)
                    }

                    override fun onResult(result: ApiResult<String>) {
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        showSuccessAndFinish()
                    }
                })
    }

    /**
     * Shows the success toast right away. After 1500 ms, posted on the content root, it passes the
     * new units to TirePressureManager and then finishes the activity.
     */
    private fun showSuccessAndFinish() {
        ToastHelper.showSuccess(R.string.E2_1_Text_02)
        binding.contentRoot.postDelayed({
            TirePressureManager.getInstance().updateUnits(serialNumber, pressureUnit, temperatureUnit)
            finish()
        }, 1500)
    }
}
