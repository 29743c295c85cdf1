/*
 * A card that shows a vehicle's automatic power-off settings: a label row with the off delay,
 * three auto-close type checkboxes of which at most one is checked, and a number badge. Callers
 * hand it data with setData, then call updateSupport to show only the supported type switches and
 * set the badge, and updateAutoOffText to sync the checkboxes and the delay text. Clicks on the
 * label open the settings screen, while clicks on a checkbox write the new type into the shared
 * bean, redraw the boxes and notify the listener. On tablets every click is ignored.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkStartAutoCloseBinding
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkStartSettingActivity
import com.vallaren.cloud.utils.CommonUtils as CloudCommonUtils
import com.vallaren.utils.CommonUtils
import java.text.MessageFormat

class CarLinkStartAutoCloseView : ConstraintLayout, View.OnClickListener {

    /**
     * Set by initView, which both constructors call, so it is ready before any public method runs.
     */
    private lateinit var binding: CarLinkStartAutoCloseBinding

    /**
     *  暗黑模式
     */
    private var darkMode: Boolean = false

    /**
     * 车辆sn
     */
    private var sn: String = ""

    private var vehicleBean: VehicleLinkBean? = null

    /**
     * Optional; checkbox clicks still update the bean and the boxes when it is null.
     */
    private var listener: CarSwitchListener? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    /**
     * Routes the label and the inner checkbox of each switch to this view's onClick, which tells
     * them apart by identity.
     */
    private fun setClickListeners() {
        binding.labelButton.setOnClickListener(this)
        binding.autoCloseSwitch.cbCheck.setOnClickListener(this)
        binding.sideSwitch.cbCheck.setOnClickListener(this)
        binding.postureSwitch.cbCheck.setOnClickListener(this)
    }

    private fun initView(attrs: AttributeSet?) {
        // Attaching to this view makes the inflated layout its child, so the view is itself the
        // card.
        binding = CarLinkStartAutoCloseBinding.inflate(LayoutInflater.from(context), this, true)
        binding.labelButton.leftTextView.setTypeface(null, Typeface.BOLD)
        binding.labelButton.leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        setClickListeners()
    }

    /**
     * Maps the bean's type to exactly one checked box, so "1" checks only the side switch. A null
     * bean or any other value leaves the boxes as they are.
     */
    private fun updateCheckBoxes() {
        when (vehicleBean?.autoCloseTypeValue) {
            "0" -> {
                binding.autoCloseSwitch.cbCheck.isChecked = true
                binding.sideSwitch.cbCheck.isChecked = false
                binding.postureSwitch.cbCheck.isChecked = false
            }

            "1" -> {
                binding.autoCloseSwitch.cbCheck.isChecked = false
                binding.sideSwitch.cbCheck.isChecked = true
                binding.postureSwitch.cbCheck.isChecked = false
            }

            "2" -> {
                binding.autoCloseSwitch.cbCheck.isChecked = false
                binding.sideSwitch.cbCheck.isChecked = false
                binding.postureSwitch.cbCheck.isChecked = true
            }
        }
    }

    fun setListener(l: CarSwitchListener? = null) {
        listener = l
    }

    /**
     * Only true restyles the views. Passing false just stores the flag and does not revert an
     * earlier dark styling.
     */
    fun setDarkMode(boolean: Boolean) {
        darkMode = boolean
        if (darkMode) {
            CloudCommonUtils.getColor(context, R.color.i_white)
            binding.autoCloseLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.labelButton.setLightMode(false)
            binding.sideSwitch.setDarkMode(true)
            binding.postureSwitch.setDarkMode(true)
            binding.autoCloseSwitch.setDarkMode(true)
            binding.numberText.setBackgroundResource(R.drawable.ic_cirque_gray2_dark)
        }
    }

    /**
     * Only stores the values. Nothing is redrawn until updateSupport or updateAutoOffText is
     * called.
     */
    fun setData(sn: String, currentBean: VehicleLinkBean) {
        this.sn = sn
        this.vehicleBean = currentBean
    }

    /**
     * The clear branch hides the delay and turns off label clicks, and the else branch turns them
     * back on.
     */
    fun updateAutoOffText(clear: Boolean = false) {
        updateCheckBoxes()
        // Clearing also detaches the label's click listener. The else branch attaches it
        // again.
        if (clear) {
            binding.labelButton.setRightText("")
            binding.labelButton.setRightIconVisible(false)
            binding.labelButton.setOnClickListener(null)
        } else {
            val autoOffSec = vehicleBean?.autoOffDuration
            val leftRemindStr = MessageFormat.format(resources.getString(R.string.N_99_C_20), autoOffSec)
            // durations of a minute or more are shown in whole minutes
            val autoOffStr: String
            val i = CommonUtils.parseInt(autoOffSec)
            // Integer division truncates, so "150" gives 2 followed by the PN_48 text, while "45"
            // falls back to N_99_C_20 formatted with "45".
            autoOffStr = if (i >= 60) {
                val ot = i / 60
                "$ot${context.getString(R.string.PN_48)}"
            } else {
                leftRemindStr
            }
            binding.labelButton.setRightText(autoOffStr)
            binding.labelButton.setRightIconVisible(true)
            binding.labelButton.setOnClickListener(this)
        }

    }


    fun updateSupport(currentBean: VehicleLinkBean) {
        val supAutoCloseType = currentBean.supAutoCloseType
        // Throws if supAutoCloseType is null. An empty string is caught by the check below.
        val split = supAutoCloseType!!.split(",")
        if (TextUtils.isEmpty(supAutoCloseType) || split.isEmpty()) {
            binding.autoCloseLayout.visibility = GONE
            this.visibility = GONE
        } else {
            // Switches are only ever made visible here. A type missing from a later call keeps its
            // switch showing, and unknown tokens are skipped.
            split.forEach {
                when (it) {
                    "0" -> binding.autoCloseSwitch.visibility = VISIBLE
                    "1" -> binding.sideSwitch.visibility = VISIBLE
                    "2" -> binding.postureSwitch.visibility = VISIBLE
                }
            }
            // The whole card hides when no listed token matched a switch.
            val isSupAutoStart = binding.autoCloseSwitch.visibility == VISIBLE ||
                    binding.sideSwitch.visibility == VISIBLE ||
                    binding.postureSwitch.visibility == VISIBLE

            binding.autoCloseLayout.visibility = if (isSupAutoStart) VISIBLE else GONE
            this.visibility = if (isSupAutoStart) VISIBLE else GONE
        }

        val niuLinkUnLock = currentBean.supNiuLinkUnLock == "1"
        val openStart = currentBean.supFocTempleStart == "1" ||
                currentBean.supSideStandStart == "1" ||
                currentBean.supCushionInductionStart == "1" ||
                currentBean.supTactileActivation == "1"
        val openFoc = (currentBean.supFocTemple == "1") || currentBean.isSupRidingDetection || currentBean.supReady == "1"

        // The badge counts one base entry plus one per supported group. With unlock and a FOC flag
        // supported but no start flag, it shows 3.
        var startSettingNum = 1
        if (niuLinkUnLock) {
            startSettingNum += 1
        }

        if (openStart) {
            startSettingNum += 1
        }

        if (openFoc) {
            startSettingNum += 1
        }

        binding.numberText.text = startSettingNum.toString()

    }

    override fun onClick(v: View?) {
        // On tablets the method returns first, so the label, the checkboxes and the listener all
        // stay untouched.
        if (CloudCommonUtils.isTablet()) {
            return
        }
        when (v) {
            // Passes 0 and the current delay, or "0" when no bean is set.
            binding.labelButton -> CarLinkStartSettingActivity.start(context, sn, 0, vehicleBean?.autoOffDuration ?: "0")

            binding.autoCloseSwitch.cbCheck -> {
                // The bean is updated before updateCheckBoxes so the redraw shows the new choice
                // and unchecks the other two boxes.
                vehicleBean?.autoCloseTypeValue = "0"
                updateCheckBoxes()
                // Reports value "0" under the same fixed keys that the other two branches use with
                // "1" and "2".
                listener?.onSwitchChange(false, "emcu_vehicle_auto_off_type_set", "0", "auto_close_type_value")
            }

            binding.sideSwitch.cbCheck -> {
                vehicleBean?.autoCloseTypeValue = "1"
                updateCheckBoxes()
                listener?.onSwitchChange(false, "emcu_vehicle_auto_off_type_set", "1", "auto_close_type_value")
            }

            binding.postureSwitch.cbCheck -> {
                vehicleBean?.autoCloseTypeValue = "2"
                updateCheckBoxes()
                listener?.onSwitchChange(false, "emcu_vehicle_auto_off_type_set", "2", "auto_close_type_value")
            }

        }
    }

}
