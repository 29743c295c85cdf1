package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkStartPoweronBinding
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.utils.CommonUtils

/**
 * Panel of four power-on switch rows. Call setBean and updateVisibility before updateSwitches.
 * Each tap writes the new value into the bean and reports it to the listener.
 */
class CarLinkStartPowerOnView : ConstraintLayout, View.OnClickListener {
    private lateinit var binding: CarLinkStartPoweronBinding
    private var listener: CarSwitchListener? = null
    private var vehicleBean: VehicleLinkBean?=null
    private var powerOn = false
    private var supOpt = true

    constructor(context: Context): super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initView(attrs)
    }

    private fun bindClickListeners() {
        binding.cslPowerOnSideOld.sbBtn.setOnClickListener(this)
        binding.cslPowerOnSide.sbBtn.setOnClickListener(this)
        binding.cslPowerOnSeat.sbBtn.setOnClickListener(this)
        binding.cslPowerOnPosture.sbBtn.setOnClickListener(this)
    }

    private fun initView(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = CarLinkStartPoweronBinding.inflate(inflater, this, true)
        bindClickListeners()
    }

    fun setListener(listener: CarSwitchListener? = null) {
        this.listener = listener
    }

    /**
     * Only true restyles the panel to its dark look. False just stores the flag that
     * updateSwitches uses to pick a background.
     */
    fun setPowerOn(powerOn: Boolean) {
        this.powerOn = powerOn
        if(powerOn) {
            val textColor = CommonUtils.getColor(context, R.color.i_white)
            binding.clPowerOn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.labelText.setTextColor(textColor)
            binding.cslPowerOnSide.setDarkMode(true)
            binding.cslPowerOnSideOld.setDarkMode(true)
            binding.cslPowerOnSeat.setDarkMode(true)
            binding.cslPowerOnPosture.setDarkMode(true)
            binding.numberText.setBackgroundResource(R.drawable.ic_cirque_gray2_dark)
        }
    }

    fun setBean(currentBean: VehicleLinkBean) {
        this.vehicleBean = currentBean
    }

    /**
     * With no bean set, every null comparison is false, so all switches show unchecked and the
     * hint stays visible.
     */
    fun updateSwitches(skipHint: Boolean = false) {
        val sideLeftChecked = vehicleBean?.focTempleStartValue == "1"
        binding.cslPowerOnSideOld.sbBtn.isChecked = sideLeftChecked

        val sideChecked = vehicleBean?.sideStandStartValue == "1"
        binding.cslPowerOnSide.sbBtn.isChecked = sideChecked

        val seatChecked = vehicleBean?.cushionInductionStartValue == "1"
        binding.cslPowerOnSeat.sbBtn.isChecked = seatChecked

        val sideStandChecked = vehicleBean?.tactileActivationValue == "1"
        binding.cslPowerOnPosture.sbBtn.isChecked = sideStandChecked

        binding.cslPowerOnSideOld.sbBtn.isEnabled = supOpt
        binding.cslPowerOnSide.sbBtn.isEnabled = supOpt
        binding.cslPowerOnSeat.sbBtn.isEnabled = supOpt
        binding.cslPowerOnPosture.sbBtn.isEnabled = supOpt

        // Switches are disabled and the panel gets its plain background. The return also leaves
        // the hint's visibility as it was.
        if(!supOpt) {
            if(powerOn) {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
            return
        }

        // Skipping keeps the hint visibility and background from the previous call.
        if(skipHint) {
            return
        }

        // A value of "2" hides the hint and uses the lighter backgrounds, white or the dark-mode
        // grey.
        val isShowBleText = vehicleBean?.niuLinkUnLockValue == "2"
        binding.tvPowerOnHintBle.visibility = if(isShowBleText) GONE else VISIBLE
        if(isShowBleText) {
            if(powerOn) {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_303133_r10)
            } else {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_fff_r10)
            }
        } else {
            if(powerOn) {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.clPowerOn.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
        }
    }

    /**
     * A row shows only when its support flag is exactly "1". Null or any other value hides it.
     */
    fun updateVisibility(currentBean: VehicleLinkBean) {
        val mapOfOne = currentBean.supFocTempleStart == "1"
        binding.cslPowerOnSideOld.visibility = if(mapOfOne) View.VISIBLE else View.GONE
        val map2 = currentBean.supSideStandStart == "1"
        binding.cslPowerOnSide.visibility = if(map2) View.VISIBLE else View.GONE
        val map3 = currentBean.supCushionInductionStart == "1"
        binding.cslPowerOnSeat.visibility = if(map3) View.VISIBLE else View.GONE
        val map4 = currentBean.supTactileActivation == "1"
        binding.cslPowerOnPosture.visibility = if(map4) View.VISIBLE else View.GONE

        // the whole block shows when at least one switch row is visible
        val changeView = if(binding.cslPowerOnSideOld.visibility == VISIBLE) true
            else if(binding.cslPowerOnSide.visibility == VISIBLE) true
            else if(binding.cslPowerOnSeat.visibility == VISIBLE) true
            else if(binding.cslPowerOnPosture.visibility == VISIBLE) true
            else false

        binding.clPowerOn.visibility = if(changeView) View.VISIBLE else View.GONE
        // The whole view also hides itself when no row is supported.
        visibility = if(changeView) View.VISIBLE else View.GONE

        val mapOfDesc = currentBean.supNiuLinkUnLock == "1"
        // The step number is "2" when the unlock step is supported and precedes this block,
        // otherwise "1".
        binding.numberText.text = if(mapOfDesc) "2" else "1"
    }

    override fun onClick(view: View?) {
        // On tablets the tap changes no bean value and sends nothing to the listener.
        if(CommonUtils.isTablet()) {
            return
        }
        // isChecked is read as the state after the tap. Each row sends its own on/off command key
        // pair with its own command group and field name.
        if(view == binding.cslPowerOnSideOld.sbBtn) {
            vehicleBean?.focTempleStartValue = if(binding.cslPowerOnSideOld.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.cslPowerOnSideOld.sbBtn.isChecked) "37" else "38"
            listener?.onSwitchChange(binding.cslPowerOnSideOld.sbBtn.isChecked, "ecu_cmd2", commKey, "foc_temple_start")
        } else if (view == binding.cslPowerOnSide.sbBtn) {
            vehicleBean?.sideStandStartValue = if(binding.cslPowerOnSide.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.cslPowerOnSide.sbBtn.isChecked) "1" else "2"
            listener?.onSwitchChange(binding.cslPowerOnSide.sbBtn.isChecked, "emcu_cfg2_cmd1", commKey, "side_stand_start_value")
        } else if (view == binding.cslPowerOnSeat.sbBtn) {
            vehicleBean?.cushionInductionStartValue = if(binding.cslPowerOnSeat.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.cslPowerOnSeat.sbBtn.isChecked) "4" else "8"
            listener?.onSwitchChange(binding.cslPowerOnSeat.sbBtn.isChecked, "emcu_cfg2_cmd1", commKey, "cushion_induction_start_value")
        } else if(view == binding.cslPowerOnPosture.sbBtn) {
            vehicleBean?.tactileActivationValue = if(binding.cslPowerOnPosture.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.cslPowerOnPosture.sbBtn.isChecked) "1" else "2"
            listener?.onSwitchChange(binding.cslPowerOnPosture.sbBtn.isChecked, "db_dbcmd2", commKey, "tactile_activation")
        }
    }

    /**
     * Takes effect on the next updateSwitches call.
     */
    fun setSupOpt(z: Boolean = true) {
        this.supOpt = z
    }
}
