/*
 * Shows a card of up to three vehicle switches plus a seat-detection level row, keeps them in step
 * with a VehicleLinkBean and reports user toggles to a CarSwitchListener. updateVisibility hides
 * rows the vehicle does not support, and the whole view when none is left. setData stores the bean
 * that updateSwitches reads and that onClick writes into. Each click first writes the new value
 * into that bean, then notifies the listener. The level row opens CarLinkStartSettingActivity.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkStartPreadyBinding
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkStartSettingActivity
import com.vallaren.cloud.utils.AppInfo

/**
 * Card with the P-ready switches (side stand, seat detection, auto ready) of the vehicle link start settings.
 */
class CarLinkStartPReadyView : ConstraintLayout, View.OnClickListener {
    /**
     * Both constructors call initView, so this is inflated before any other method can run.
     */
    private lateinit var binding: CarLinkStartPreadyBinding
    /**
     * Stays empty until setData, and is passed unchanged to the settings activity.
     */
    private var sn: String = ""
    /**
     * Null until setData; while null, updateSwitches unchecks every switch because null never
     * equals "1", and clicks still notify the listener but store nothing.
     */
    private var currentBean: VehicleLinkBean? = null
    private var listener: CarSwitchListener? = null
    private var lightMode = false
    /**
     * Set by updateSwitches; while true, neither updateSwitches nor a seat-switch click changes
     * blPReadySeat visibility.
     */
    private var seatVisibilityLocked = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    private fun initListeners() {
        binding.apply {
            // Listeners sit on the inner sbBtn of each row, and onClick tells them apart by
            // comparing view references.
            cslPReadySideOld.sbBtn.setOnClickListener(this@CarLinkStartPReadyView)
            cslPReadySeat.sbBtn.setOnClickListener(this@CarLinkStartPReadyView)
            cslPReadyAuto.sbBtn.setOnClickListener(this@CarLinkStartPReadyView)
            blPReadySeat.setOnClickListener(this@CarLinkStartPReadyView)
        }
    }

    private fun initView(attrs: AttributeSet? = null) {
        binding = CarLinkStartPreadyBinding.inflate(LayoutInflater.from(context), this, true)
        initListeners()
    }

    fun setListener(listener: CarSwitchListener? = null) {
        this.listener = listener
    }

    /**
     * Restyles only when light is true; passing false changes nothing.
     */
    fun setLightMode(light: Boolean) {
        lightMode = light
        if (lightMode) {
            val white = AppInfo.getColor(context, R.color.i_white)
            binding.apply {
                clPReady.setBackgroundResource(R.drawable.rect_303133_r10)
                tvPReadyLabel.setTextColor(white)
                cslPReadySideOld.setDarkMode(true)
                cslPReadySeat.setDarkMode(true)
                blPReadySeat.setLightMode(false)
                cslPReadyAuto.setDarkMode(true)
                tvPReadyNumber.setBackgroundResource(R.drawable.ic_cirque_gray2_dark)
            }
        }
    }

    fun setData(sn: String, currentBean: VehicleLinkBean) {
        this.sn = sn
        this.currentBean = currentBean
    }

    /**
     * A switch is checked only when its field is exactly "1". The early return on lock skips both
     * the level row visibility and its text.
     */
    fun updateSwitches(lockSeatVisibility: Boolean = false) {
        seatVisibilityLocked = lockSeatVisibility
        binding.cslPReadySideOld.sbBtn.isChecked = currentBean?.focTempleValue == "1"
        binding.cslPReadySeat.sbBtn.isChecked = currentBean?.ridingDetectionSwitch == "1"
        binding.cslPReadyAuto.sbBtn.isChecked = currentBean?.readyValue == "1"
        if (lockSeatVisibility) return
        binding.apply {
            // Depends on the seat row's current visibility, so updateVisibility should run first.
            // Example: seat row GONE and switch "1" gives GONE.
            blPReadySeat.visibility = if (cslPReadySeat.visibility == VISIBLE && currentBean?.ridingDetectionSwitch == "1") {
                VISIBLE
            } else {
                GONE
            }
            // A null bean or an unknown level falls back to the same text as "0".
            val text = when (currentBean?.ridingDetectionLevel) {
                "0" -> context.getString(R.string.Text_3721_L)
                "1" -> context.getString(R.string.Text_3722_L)
                "2" -> context.getString(R.string.Text_2462_L)
                else -> context.getString(R.string.Text_3721_L)
            }
            blPReadySeat.setRightText(text)
        }
    }

    /**
     * Uses the bean passed in, not the one stored by setData.
     */
    fun updateVisibility(currentBean: VehicleLinkBean) {
        binding.apply {
            cslPReadySideOld.visibility = if (currentBean.supFocTemple == "1") {
                VISIBLE
            } else {
                GONE
            }
            cslPReadySeat.visibility = if (currentBean.isSupRidingDetection) {
                VISIBLE
            } else {
                GONE
            }
            cslPReadyAuto.visibility = if (currentBean.supReady == "1") {
                VISIBLE
            } else {
                GONE
            }
            // If none of the three rows is supported, both the card and this view become GONE.
            val visible = cslPReadySideOld.visibility == VISIBLE || cslPReadySeat.visibility == VISIBLE
                    || cslPReadyAuto.visibility == VISIBLE
            clPReady.visibility = if (visible) VISIBLE else GONE
            this@CarLinkStartPReadyView.visibility = if (visible) VISIBLE else GONE

            val isSupNiuLinkUnLock = currentBean.supNiuLinkUnLock == "1"
            val isSupFocTempleStart = currentBean.supFocTempleStart == "1" || currentBean.supSideStandStart == "1"
                    || currentBean.supCushionInductionStart == "1" || currentBean.supTactileActivation == "1"
            // Example: unlock supported plus any one of the four start flags gives 2 + 1 = 3; only
            // a start flag gives 2; neither gives 1.
            var num = 1
            if (isSupNiuLinkUnLock) num = 2
            if (isSupFocTempleStart) num += 1
            tvPReadyNumber.text = num.toString()
        }
    }

    override fun onClick(view: View?) {
        // On a tablet every click is ignored: no bean update, no listener call, no navigation.
        if (AppInfo.isTablet()) {
            return
        }
        when (view) {
            binding.cslPReadySideOld.sbBtn -> {
                currentBean?.focTempleValue = if (binding.cslPReadySideOld.sbBtn.isChecked) "1" else "0"
                // The hex command values are sent as decimal strings, so 0x08 becomes "8".
                listener?.onSwitchChange(binding.cslPReadySideOld.sbBtn.isChecked, "ecu_foc_func_set", 0x08.toString(), "foc_temple")
            }
            binding.cslPReadySeat.sbBtn -> {
                currentBean?.ridingDetectionSwitch = if (binding.cslPReadySeat.sbBtn.isChecked) "1" else "0"
                // The value depends on the new state: "16" when checked, "32" when unchecked.
                listener?.onSwitchChange(binding.cslPReadySeat.sbBtn.isChecked, "emcu_cfg2_cmd1", (if (binding.cslPReadySeat.sbBtn.isChecked) 0x10 else 0x20).toString(), "riding_detection_switch")
                // When unlocked, the level row follows the switch at once, without waiting for the
                // next updateSwitches.
                if (!seatVisibilityLocked) {
                    binding.blPReadySeat.visibility = if (binding.cslPReadySeat.sbBtn.isChecked) {
                        VISIBLE
                    } else {
                        GONE
                    }
                }
            }
            binding.cslPReadyAuto.sbBtn -> {
                currentBean?.readyValue = if (binding.cslPReadyAuto.sbBtn.isChecked) "1" else "0"
                // 0x20000 is sent as "131072".
                listener?.onSwitchChange(binding.cslPReadyAuto.sbBtn.isChecked, "ecu_foc_func_set", 0x20000.toString(), "ready_value")
            }
            binding.blPReadySeat -> {
                // Passes an empty level string when there is no bean, and false for the last flag
                // unless the bean reports true.
                CarLinkStartSettingActivity.start(context, sn, 1, currentBean?.ridingDetectionLevel ?: "", currentBean?.isSupRidingDetectionNo == true)
            }
        }
    }
}
