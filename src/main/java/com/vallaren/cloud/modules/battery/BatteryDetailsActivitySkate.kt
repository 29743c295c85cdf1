/*
 * Shows the details of a vehicle battery for one serial number: capacity, charge and use
 * durations, discharge and cycle counts, accumulated energy, state of health, a daily
 * self-discharge chart, and a top panel with the charge level and estimated mileage.
 * readIntentExtras resolves the serial, fills the battery field from the cached car record and
 * draws it at once. initData then asks the view model for the cloud record, merges it over the
 * cached values and redraws. When a BLE connection is active, two BLE requests follow, sharing the
 * same battery object. Every source ends in refreshViews, which hides each row whose field is
 * empty.
 */
package com.vallaren.cloud.modules.battery

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.BatteryDetailsActivitySkateBinding
import com.vallaren.cloud.databinding.BatteryDetailsTopInfoLayoutBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import com.vallaren.cloud.modules.battery.model.BatteryDetailsSkateViewModel
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import java.util.Locale
import app.shape.ShapeDrawableFactory
import config.ThemeManager
import toast.ToastUtils
import app.url.ApiEndpoints

/**
 * Serves as its own click listener for the battery manager row and the cycle tips icon;
 * bindListeners attaches both and unbindListeners detaches them.
 */
class BatteryDetailsActivitySkate : BaseCarSettingsActivity<BatteryDetailsActivitySkateBinding, BatteryDetailsSkateViewModel>(), View.OnClickListener {

    /**
     * Set in readIntentExtras from AppSettings.isBit8Clear(); formatValue and the cloud request
     * both depend on it.
     */
    private var isMetric = true

    /**
     * Unit labels for the top panel, resolved once in readIntentExtras before the first
     * refreshViews call.
     */
    private var mileageUnit = ""
    private var electricityUnit = ""
    /**
     * Capacity in Ah with the unit text removed, e.g. "20Ah" becomes "20"; an empty value hides
     * both the capacity row and the state-of-health row.
     */
    private var batteryCapacity = ""

    /**
     * Holds the cached car values first, then the merged cloud record; the same object is passed
     * to both BLE requests.
     */
    private var battery = BatteryServiceInfoBean.Battery()

    /**
     * Both stay null until their ViewStub is first inflated; showTopInfo and showDisconnectView
     * hide each other's panel, so at most one is visible.
     */
    private var topInfoBinding: BatteryDetailsTopInfoLayoutBinding? = null
    private var disconnectView: View? = null

    companion object {
        private const val PLACEHOLDER = "--"
        /**
         * The serial is put on the intent only when it is non-empty; without it, readIntentExtras
         * falls back to the serial in VehicleStore.
         */
        fun start(context: Context, sn: String) {
            val intent = AppNavigator.createIntent(
                context,
                BatteryDetailsActivitySkate::class.java
            )
            if (!TextUtils.isEmpty(sn)) {
                intent.putExtra("sn", sn)
            }
            context.startActivity(intent)
        }
    }

    // Value is given in units of 0.1 h and shown as h:mm
    private fun formatDuration(value: String): String {
        // Converts tenths of an hour to minutes, e.g. "25" gives 25 × 0.1 × 60 = 150, so hours =
        // 2, minutes = 30 and the result is "2:30"; "1" gives 6 minutes and the padded "0:06".
        val total = NumberUtils.str2Int(value) * 0.1 * 60
        val hours = (total / 60).toInt()
        val minutes = (total % 60).toInt()
        return if (minutes < 10) "$hours:0$minutes" else "$hours:$minutes"
    }

    private fun observeBattery(){
        // BLE data is requested only while a connection is active; otherwise the screen keeps the
        // cloud or cached values.
        if (BleManager2.getInstance().isConnectionActive()) {
            // The callback ignores its argument and redraws from the battery field, so the same
            // handler serves both requests and runs once per reply.
            val callback =  object : ValueCallback2<BatteryServiceInfoBean.Battery> {
                override fun accept(data: BatteryServiceInfoBean.Battery) {
                    refreshViews()
                }
            }
            viewModel.getBatteryInfoByBle(this, mSn, battery, callback)
            viewModel.getBatteryInfoByBleK(this, mSn, battery, callback)
        }
    }

    private fun loadBatteryDetails() {
        // On a null result no redraw happens, so the cached values from readIntentExtras stay on
        // screen; observeBattery is still called unless the activity is finishing.
        viewModel.getBatteryInfo(mSn, isMetric, object : ValueCallback2<BatteryServiceInfoBean.Battery?> {
            override fun accept(data: BatteryServiceInfoBean.Battery?) {
                if (isFinishing) return
                if (data != null) {
                    // The four cached values are saved before the cloud object replaces the field.
                    // Each is restored only where the cloud value is empty or zero and the cached
                    // one is set. For example, a cloud charge of 0 with a cached charge of 80
                    // keeps 80.
                    val batteryId = battery.bmsId
                    val charging = battery.batteryCharging
                    val estimatedMileage = battery.standardEstimatedMileage
                    val cycle = battery.batteryCycle
                    battery = data
                    if (TextUtils.isEmpty(battery.bmsId) && !TextUtils.isEmpty(batteryId)) {
                        battery.bmsId = batteryId
                    }
                    if (battery.batteryCharging == 0 && charging > 0) {
                        battery.batteryCharging = charging
                    }
                    if (TextUtils.isEmpty(battery.standardEstimatedMileage) &&
                        !TextUtils.isEmpty(estimatedMileage)
                    ) {
                        battery.standardEstimatedMileage = estimatedMileage
                    }
                    if (battery.batteryCycle == 0 && cycle > 0) {
                        battery.batteryCycle = cycle
                    }
                    refreshViews()
                }
                observeBattery()
            }

        })
    }

    /**
     * Returns 11 points. The first is the self-discharge figure divided by 100. Each of the ten
     * later steps subtracts 10 from the cycle count and gives 2 + remaining × 0.005, or 0 once the
     * remainder is negative. For percent "50" and cycle 25, this gives 0.5, 2.075, 2.025, then
     * zeros.
     */
    private fun buildDischargeCurve(percent: String, cycle: Int): FloatArray {
        val start = NumberUtils.str2Int(percent) * 0.01f
        val values = mutableListOf(start)
        var remaining = cycle
        for (i in 10..100 step 10) {
            remaining -= 10
            if (remaining < 0) {
                values.add(0f)
            } else {
                values.add(2 + remaining * 0.005f)
            }
        }
        return values.toFloatArray()
    }

    /**
     * An empty, "0" or "0.0" value gives "--", or "0" when empty is false. Otherwise the imperial
     * path rounds the value with MetricUtils and drops the fraction, while the metric path parses
     * the value as an integer.
     */
    private fun formatValue(value: String, empty: Boolean = true): String {
        return if (value.isEmpty() || value == "0" || value == "0.0") {
            if (empty) PLACEHOLDER else "0"
        } else {
            if (!isMetric) {
                val imperial = MetricUtils.roundValue(
                    NumberUtils.str2Float(value)
                )
                imperial.toInt().toString()
            } else {
                NumberUtils.str2Int(value).toString()
            }
        }
    }

    override fun initData() {
        loadBatteryDetails()
    }

    /**
     * All visibilities are set first; each value is then written only if its group ended up
     * visible, so the visibility checks also serve as presence checks for the data.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        binding.batteryCapacityGroup.visibility = if (!TextUtils.isEmpty(batteryCapacity)) View.VISIBLE else View.GONE
        binding.batteryChargingDurationGroup.visibility = if (!TextUtils.isEmpty(battery.bmsExtremeCTimer)) View.VISIBLE else View.GONE
        binding.batteryUseDurationGroup.visibility = if (!TextUtils.isEmpty(battery.bmsExtremeDcTimer)) View.VISIBLE else View.GONE
        binding.batteryDischargeGroup.visibility = if (!TextUtils.isEmpty(battery.bmsDoopDcCount)) View.VISIBLE else View.GONE
        binding.batteryCycleCountGroup.visibility = if (battery.batteryCycle > 0) View.VISIBLE else View.GONE
        binding.batteryDisChargeTotalGroup.visibility = if (!TextUtils.isEmpty(battery.bmsAccumulatedDcEnergy)) View.VISIBLE else View.GONE
        binding.batteryEnergyTotalGroup.visibility = if (
            !TextUtils.isEmpty(battery.bmsAccumulatedCEnergy) && !TextUtils.isEmpty(battery.bmsRatedVlt)
        ) View.VISIBLE else View.GONE
        binding.batterySohGroup.visibility = if (
            !TextUtils.isEmpty(batteryCapacity) && !TextUtils.isEmpty(battery.bmsSohRt)
        ) View.VISIBLE else View.GONE
        binding.batteryManagerLayout.visibility = if (!TextUtils.isEmpty(battery.bmsId)) View.VISIBLE else View.GONE

        // A capacity of exactly "0" is shown as "-" rather than 0 Ah.
        if (binding.batteryCapacityGroup.visibility == View.VISIBLE) {
            binding.batteryCapacityTv.setValueAndUnitWithRatio(
                if (batteryCapacity == "0") "-" else batteryCapacity,
                "Ah",
                0.6f
            )
        }

        if (binding.batteryChargingDurationGroup.visibility == View.VISIBLE) {
            binding.batteryChargingDurationTv.setDataValue(formatDuration(battery.bmsExtremeCTimer))
        }
        if (binding.batteryUseDurationGroup.visibility == View.VISIBLE) {
            binding.batteryUseDurationTv.setDataValue(formatDuration(battery.bmsExtremeDcTimer))
        }
        if (binding.batteryDischargeGroup.visibility == View.VISIBLE) {
            binding.batteryDischargeCountTv.setValueAndUnitWithRatio(
                battery.bmsDoopDcCount ?: PLACEHOLDER,
                getString(R.string.Text_2825_L),
                0.6f
            )
        }
        if (binding.batteryCycleCountGroup.visibility == View.VISIBLE) {
            binding.batteryCycleCountTv.setValueAndUnitWithRatio(
                battery.batteryCycle.toString(),
                getString(R.string.Text_2825_L),
                0.6f
            )
        }
        if (binding.batteryDisChargeTotalGroup.visibility == View.VISIBLE) {
            // The accumulated value is in tenths of a kWh, e.g. "1234" is shown as 123.4 kWh.
            val total = NumberUtils.str2Float(battery.bmsAccumulatedDcEnergy) * 0.1f
            binding.batteryDisChargeTotalTv.setValueAndUnitWithRatio(
                NumberUtils.float2Str(total),
                "kWh",
                0.6f
            )
        }
        if (binding.batteryEnergyTotalGroup.visibility == View.VISIBLE) {
            // Converts accumulated charge energy to ampere-hours through the rated voltage. For
            // example, "1000" gives 100 kWh, and at "48" V that is 100 × 1000 / 48 ≈ 2083.3 Ah. A
            // voltage of 0 shows "-" instead of dividing.
            val charge = NumberUtils.str2Float(battery.bmsAccumulatedCEnergy) * 0.1f
            val volt = NumberUtils.str2Float(battery.bmsRatedVlt)
            val value = if (volt == 0f) "-" else NumberUtils.float2Str(charge * 1000 / volt)
            binding.batteryEnergyTotalTv.setValueAndUnitWithRatio(
                value,
                "Ah",
                0.6f
            )
        }
        if (binding.batterySohGroup.visibility == View.VISIBLE) {
            // Current capacity is the rated capacity scaled by the state-of-health percentage,
            // e.g. 20 Ah × 90 / 100 = 18 Ah; a result of zero or less shows "-".
            val capacity = NumberUtils.str2Float(batteryCapacity)
            val soh = NumberUtils.str2Float(battery.bmsSohRt)
            val value = capacity * soh / 100f
            binding.batterySohTv.setValueAndUnitWithRatio(
                if (value <= 0) "-" else NumberUtils.float2Str(value),
                "Ah",
                0.6f
            )
        }

        if (binding.batteryManagerLayout.visibility == View.VISIBLE) {
            binding.batteryManagerBtn.setRightText(battery.bmsId)
        }

        // The top panel is shown on every redraw, with the charge as a whole number and the
        // mileage formatted for the active unit system.
        showTopInfo(battery.batteryCharging.toString(), formatValue(battery.standardEstimatedMileage ?: ""))

        // The chart is fed only when a self-discharge value exists; its curve also uses the cycle
        // count.
        binding.batteryDailyConsumeLayout.visibility = if (TextUtils.isEmpty(battery.bmsSelfDiscRt)) View.GONE else View.VISIBLE
        if (binding.batteryDailyConsumeLayout.visibility == View.VISIBLE) {
            binding.batteryDailyConsumeChart.setData(buildDischargeCurve(battery.bmsSelfDiscRt, battery.batteryCycle))
        }
    }

    /**
     * Hides the disconnect panel first, so the two top-area panels never show together.
     */
    private fun showTopInfo(value: String, mileage:String) {
        disconnectView?.let {
            CommonUtils.setVisibilityIfChanged(it, View.GONE)
        }

        // A ViewStub can only be inflated once. After the first call, the inflated view is made
        // visible again and takes the new values (the cached ones first, then the cloud's).
        val existing = topInfoBinding
        if (existing != null) {
            CommonUtils.setVisibilityIfChanged(existing.root, View.VISIBLE)
        } else {
            topInfoBinding = BatteryDetailsTopInfoLayoutBinding.bind(binding.batteryTopInfoLayout.inflate())
            // Dark text colours are applied only on the first inflation; the ViewStub is inflated
            // only once, so the colours cannot be set again on later calls.
            if (ThemeManager.getInstance().isDark) {
                val txtColor = ColorUtils.getColor(R.color.i_white)
                topInfoBinding?.electricityTv?.setTextColor(txtColor)
                topInfoBinding?.electricityUnitTv?.setTextColor(txtColor)
                topInfoBinding?.electricityLabelTv?.setTextColor(txtColor)
                topInfoBinding?.estMileageTv?.setTextColor(txtColor)
                topInfoBinding?.mileageUnitTv?.setTextColor(txtColor)
                topInfoBinding?.mileageLabelTv?.setTextColor(txtColor)
            }
        }
        topInfoBinding?.electricityTv?.setText(value)
        topInfoBinding?.electricityUnitTv?.setText(electricityUnit)
        topInfoBinding?.estMileageTv?.setText(mileage)
        topInfoBinding?.mileageUnitTv?.setText(mileageUnit)
    }

    /**
     * Mirrors showTopInfo: it hides the top panel, then shows the disconnect view, inflating and
     * theming it only on the first call.
     */
    private fun showDisconnectView() {
        topInfoBinding?.let { CommonUtils.setVisibilityIfChanged(it.root, View.GONE) }

        val existing = disconnectView
        if (existing != null) {
            CommonUtils.setVisibilityIfChanged(existing, View.VISIBLE)
            return
        }

        val view = binding.batteryDisconnectStub.inflate()
        disconnectView = view
        val title = view.findViewById<TextView>(R.id.batteryDisconnectLabel)
        val icon = view.findViewById<ImageView>(R.id.batteryDisconnectIv)
        if (ThemeManager.getInstance().isDark) {
            val color = ColorUtils.getColor(R.color.i_white)
            title.setTextColor(color)
            icon.setImageResource(R.mipmap.battery_details_disconnect_dark)
        } else {
            title.setTextColor(ColorUtils.getColor(R.color.light_text_color))
            icon.setImageResource(R.mipmap.battery_details_disconnect)
        }
    }

    /**
     * The dark branch restyles every label, value, card and icon. The light branch sets only the
     * background and title bar, so the other views keep their layout colours.
     */
    override fun applyTheme() {
        applyDarkMode(darkModel)
        if (darkModel) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val dark = CommonUtils.getColor(this, R.color.i_white)
            val rightIcon = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
            rightIcon?.setBounds(0, 0, rightIcon.minimumWidth, rightIcon.minimumHeight)
            binding.rootLayout.setBackgroundColor(bg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(dark)

            binding.batteryDetailInfoLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.batteryCapacityLabel.setTextColor(dark)
            binding.batteryCapacityTv.setTextColor(dark)
            binding.batteryChargingDurationLabel.setTextColor(dark)
            binding.batteryChargingDurationTv.setTextColor(dark)
            binding.batteryUseDurationLabel.setTextColor(dark)
            binding.batteryUseDurationTv.setTextColor(dark)
            binding.batteryDischargeLabel.setTextColor(dark)
            binding.batteryDischargeCountTv.setTextColor(dark)
            binding.batteryCycleCountLabel.setTextColor(dark)
            binding.batteryCycleCountTv.setTextColor(dark)
            binding.batteryDisChargeTotalLabel.setTextColor(dark)
            binding.batteryDisChargeTotalTv.setTextColor(dark)
            binding.batteryEnergyTotalLabel.setTextColor(dark)
            binding.batteryEnergyTotalTv.setTextColor(dark)
            binding.batterySohLabel.setTextColor(dark)
            binding.batterySohTv.setTextColor(dark)
            binding.batteryManagerLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.batteryManagerBtn.setLightMode(false)
            binding.batteryCycleTipsIv.setColorFilter(TextStyleUtils.createTintFilter(dark))

            // The daily consumption card gets a rounded solid background of 10 dp radius, built in
            // code rather than from a drawable resource.
            val radius = DensityUtils.dpToPxFloat(this, 10f)
            val drawable = ShapeDrawableFactory
                .createSolidDrawable(
                    radius,
                    ColorUtils.getColor(R.color.app_bg_dark_on_darkbg)
                )
            binding.batteryDailyConsumeLayout.background = drawable
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            val dark = CommonUtils.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(bg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(dark)
        }
    }

    override fun getViewModelClass(): Class<BatteryDetailsSkateViewModel> {
        return BatteryDetailsSkateViewModel::class.java
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.batteryManagerBtn.setOnClickListener(this)
        binding.batteryCycleTipsIv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.batteryManagerBtn.setOnClickListener(null)
        binding.batteryCycleTipsIv.setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1749_L)
    }

    /**
     * The manager row opens the manager screen for the same serial; the tips icon opens the cycle
     * count description page with a title string.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.batteryManagerBtn -> {
                BatteryDetailManagerActivity.start(this, mSn)
            }
            R.id.batteryCycleTipsIv -> {
                AppNavigator.openWebPage(
                    this,
                    ApiEndpoints.contractPageUrl("BatteryCycleNumberDesc"),
                    resources.getString(R.string.Text_1104_L)
                )
            }
        }
    }

    /**
     * applyTheme runs after the base and post setup steps, so its colours are applied on top of
     * whatever those steps set.
     */
    override fun setupViews() {
        preSetupViews()
        super.setupViews()
        postSetupViews()
        applyTheme()
    }

    override fun readIntentExtras(extras: Bundle?) {
        super.readIntentExtras(extras)
        // The serial comes from the intent extra first, then from VehicleStore. If both are empty,
        // the activity finishes with a toast and returns before anything is loaded.
        mSn = intent.getStringExtra("sn") ?: ""
        if (mSn.isEmpty()) {
            mSn = VehicleStore.getInstance().sn
        }
        if (mSn.isEmpty()) {
            finish()
            ToastUtils.show(R.string.B44_Text_01)
            return
        }
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        // The units and cached values must be ready before the first refreshViews call below,
        // which draws the cached state before initData starts the cloud request.
        isMetric = AppSettings.isBit8Clear()
        mileageUnit = MetricUtils.getUnitSymbol("mileage", isMetric)
        electricityUnit = MetricUtils.getMetricUnitSymbol("electricity")
        mCarManageBean?.let {
            battery.bmsId = it.batteryNumber
            battery.batteryCharging = NumberUtils.str2Int(it.batteryChargeValue)
            battery.standardEstimatedMileage = it.compatibleEstMileage
            battery.batteryCycle = it.batteryCycle
            // Lower-casing before removing "ah" strips both "Ah" and "AH", using the English
            // locale so the result does not depend on the device language.
            batteryCapacity = it.batteryInfo.lowercase(Locale.ENGLISH).replace("ah", "")
        }
        refreshViews()
        initData()
    }

    override fun onLeftClick(view: View?) {
        finish()
    }

    override fun createViewBinding() = BatteryDetailsActivitySkateBinding.inflate(layoutInflater)
}
