/*
 * Shows a card of up to four vehicle start toggles, fills their state from a VehicleLinkBean, and
 * reports user toggles to a CarSwitchListener. The host calls setBean, then updateVisibility to
 * show the supported rows, then updateSwitches to set checked state, enablement and background.
 * setPowerOn and setSupOpt set flags that updateSwitches reads. On each click the view writes "1"
 * or "0" back into the same bean and passes a command name, key and field name to the listener.
 */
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

class CarLinkStartPowerOnView : ConstraintLayout, View.OnClickListener {
    private lateinit var binding: CarLinkStartPoweronBinding
    private var listener: CarSwitchListener? = null
    /**
     * Held by reference, so onClick changes the caller's bean in place.
     */
    private var vehicleBean: VehicleLinkBean?=null
    private var powerOn = false
    /**
     * The setter is renamed for the JVM because the setSupOpt function below would otherwise clash
     * with the property's generated setter signature.
     */
    @set:JvmName("setSupOptProperty")
    var supOpt = true

    constructor(context: Context): super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initView(attrs)
    }

    private fun bindClickListeners() {
        binding.sideOldSwitch.sbBtn.setOnClickListener(this)
        binding.sideSwitch.sbBtn.setOnClickListener(this)
        binding.seatSwitch.sbBtn.setOnClickListener(this)
        binding.postureSwitch.sbBtn.setOnClickListener(this)
    }

    private fun initView(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Inflated and attached to this view; both constructors run this, so binding is set before
        // any other method uses it.
        binding = CarLinkStartPoweronBinding.inflate(inflater, this, true)
        bindClickListeners()
    }

    fun setListener(listener: CarSwitchListener? = null) {
        this.listener = listener
    }

    /**
     * Only true changes the styling, switching every row to dark mode. False only stores the flag
     * that updateSwitches uses to pick a background.
     */
    fun setPowerOn(powerOn: Boolean) {
        this.powerOn = powerOn
        if(powerOn) {
            val textColor = CommonUtils.getColor(context, R.color.i_white)
            binding.powerOnLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.labelText.setTextColor(textColor)
            binding.sideSwitch.setDarkMode(true)
            binding.sideOldSwitch.setDarkMode(true)
            binding.seatSwitch.setDarkMode(true)
            binding.postureSwitch.setDarkMode(true)
            binding.numberText.setBackgroundResource(R.drawable.ic_cirque_gray2_dark)
        }
    }

    fun setBean(currentBean: VehicleLinkBean) {
        this.vehicleBean = currentBean
    }

    /**
     * With no bean set, every comparison is false, so all four switches show unchecked.
     */
    fun updateSwitches(skipHint: Boolean = false) {
        val sideLeftChecked = vehicleBean?.focTempleStartValue == "1"
        binding.sideOldSwitch.sbBtn.isChecked = sideLeftChecked

        val sideChecked = vehicleBean?.sideStandStartValue == "1"
        binding.sideSwitch.sbBtn.isChecked = sideChecked

        val seatChecked = vehicleBean?.cushionInductionStartValue == "1"
        binding.seatSwitch.sbBtn.isChecked = seatChecked

        val sideStandChecked = vehicleBean?.tactileActivationValue == "1"
        binding.postureSwitch.sbBtn.isChecked = sideStandChecked

        binding.sideOldSwitch.sbBtn.isEnabled = supOpt
        binding.sideSwitch.sbBtn.isEnabled = supOpt
        binding.seatSwitch.sbBtn.isEnabled = supOpt
        binding.postureSwitch.sbBtn.isEnabled = supOpt

        // When options are unsupported, the switches are disabled and the method returns before
        // the hint logic, so hintBleText keeps whatever visibility it had.
        if(!supOpt) {
            if(powerOn) {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
            return
        }

        // Returning here leaves both the hint and the background as they were, so only checked and
        // enabled state are refreshed.
        if(skipHint) {
            return
        }

        // A value of "2" hides the hint and picks the lighter pair of backgrounds. Any other
        // value, including a null bean, shows the hint and uses the same backgrounds as the
        // unsupported case.
        val isShowBleText = vehicleBean?.niuLinkUnLockValue == "2"
        binding.hintBleText.visibility = if(isShowBleText) GONE else VISIBLE
        if(isShowBleText) {
            if(powerOn) {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            } else {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_fff_r10)
            }
        } else {
            if(powerOn) {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.powerOnLayout.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
        }
    }

    fun updateVisibility(currentBean: VehicleLinkBean) {
        val sideOldSupported = currentBean.supFocTempleStart == "1"
        binding.sideOldSwitch.visibility = if(sideOldSupported) View.VISIBLE else View.GONE
        val sideStandSupported = currentBean.supSideStandStart == "1"
        binding.sideSwitch.visibility = if(sideStandSupported) View.VISIBLE else View.GONE
        val seatSupported = currentBean.supCushionInductionStart == "1"
        binding.seatSwitch.visibility = if(seatSupported) View.VISIBLE else View.GONE
        val postureSupported = currentBean.supTactileActivation == "1"
        binding.postureSwitch.visibility = if(postureSupported) View.VISIBLE else View.GONE

        // the whole block shows when at least one switch row is visible
        val changeView = if(binding.sideOldSwitch.visibility == VISIBLE) true
            else if(binding.sideSwitch.visibility == VISIBLE) true
            else if(binding.seatSwitch.visibility == VISIBLE) true
            else if(binding.postureSwitch.visibility == VISIBLE) true
            else false

        // The inner layout and this view are hidden together, so a vehicle with no supported start
        // option takes no space.
        binding.powerOnLayout.visibility = if(changeView) View.VISIBLE else View.GONE
        visibility = if(changeView) View.VISIBLE else View.GONE

        // The step number shows "2" when supNiuLinkUnLock is "1", otherwise "1".
        val mapOfDesc = currentBean.supNiuLinkUnLock == "1"
        binding.numberText.text = if(mapOfDesc) "2" else "1"
    }

    override fun onClick(view: View?) {
        // On tablets the click is ignored: the bean is not updated and the listener is not called,
        // even if the switch has already redrawn itself.
        if(CommonUtils.isTablet()) {
            return
        }
        // Each branch reads the switch's current checked state, stores "1" or "0" in the bean, and
        // sends the on or off key for that row. For example, a checked seat switch sends key "4"
        // under "emcu_cfg2_cmd1". If the bean is null, nothing is stored but the listener is still
        // called.
        if(view == binding.sideOldSwitch.sbBtn) {
            vehicleBean?.focTempleStartValue = if(binding.sideOldSwitch.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.sideOldSwitch.sbBtn.isChecked) "37" else "38"
            listener?.onSwitchChange(binding.sideOldSwitch.sbBtn.isChecked, "ecu_cmd2", commKey, "foc_temple_start")
        } else if (view == binding.sideSwitch.sbBtn) {
            vehicleBean?.sideStandStartValue = if(binding.sideSwitch.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.sideSwitch.sbBtn.isChecked) "1" else "2"
            listener?.onSwitchChange(binding.sideSwitch.sbBtn.isChecked, "emcu_cfg2_cmd1", commKey, "side_stand_start_value")
        } else if (view == binding.seatSwitch.sbBtn) {
            vehicleBean?.cushionInductionStartValue = if(binding.seatSwitch.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.seatSwitch.sbBtn.isChecked) "4" else "8"
            listener?.onSwitchChange(binding.seatSwitch.sbBtn.isChecked, "emcu_cfg2_cmd1", commKey, "cushion_induction_start_value")
        } else if(view == binding.postureSwitch.sbBtn) {
            vehicleBean?.tactileActivationValue = if(binding.postureSwitch.sbBtn.isChecked) "1" else "0"
            val commKey = if(binding.postureSwitch.sbBtn.isChecked) "1" else "2"
            listener?.onSwitchChange(binding.postureSwitch.sbBtn.isChecked, "db_dbcmd2", commKey, "tactile_activation")
        }
    }

    /**
     * This only updates the flag. It takes effect the next time updateSwitches runs.
     */
    fun setSupOpt(supported: Boolean = true) {
        this.supOpt = supported
    }
}
