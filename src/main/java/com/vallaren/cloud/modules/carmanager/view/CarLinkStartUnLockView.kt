/*
 * A ConstraintLayout card holding a Bluetooth unlock switch and a row that opens the unlock
 * settings for one vehicle. Callers pass state in through setDarkMode, bindVehicle and setSupOpt,
 * then call updateUnlockState to redraw from that state. Tapping the switch writes the new value
 * back into the bound VehicleLinkBean and sends it, with an event label, to the CarSwitchListener.
 * Tapping the settings row opens CarLinkSettingLockActivity for the stored sn.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkStartUnlockBinding
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingLockActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils

/**
 * Description: 车辆蓝牙解锁设置View
 */
class CarLinkStartUnLockView : ConstraintLayout, View.OnClickListener {

    private lateinit var binding: CarLinkStartUnlockBinding
    private var darkMode = false;
    private var sn = ""
    /**
     * The JVM setter is renamed so the property setter does not clash with the explicit
     * setSupOpt(Boolean) function below.
     */
    @set:JvmName("setSupOptProperty")
    var supOpt = true // 支持蓝牙解锁
    private var bindFlag = false

    private var vehicleBean: VehicleLinkBean? = null
    private var switchListener: CarSwitchListener? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    fun setSwitchListener(listener: CarSwitchListener? = null) {
        this.switchListener = listener
    }

    /**
     * Only the true case restyles views. Passing false just records the flag, which
     * updateUnlockState reads when it picks backgrounds.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
        if (darkMode) {
            val def = CommonUtils.getColor(context, R.color.i_white)
            binding.clUnLock.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvUnLockLabel.setTextColor(def)
            binding.blUnLockSetting.setLightMode(false)
            binding.tvUnLockNumber.setBackgroundResource(R.drawable.ic_cirque_gray2_dark)
        }
    }

    /**
     * Stores state without redrawing, so call updateUnlockState afterwards to reflect the new
     * vehicle.
     */
    fun bindVehicle(sn: String, currentBean: VehicleLinkBean, isBindFlag: Boolean) {
        this.sn = sn
        this.vehicleBean = currentBean
        this.bindFlag = isBindFlag
    }

    /**
     * With notSupOpt true, both controls are hidden and the background is left as it was.
     * Otherwise the switch is checked when the bean's unlock value is "2". The settings row needs
     * that value and supOpt. An unsupported unlock disables the switch and dims the card.
     */
    fun updateUnlockState(notSupOpt: Boolean = false) {
        if (notSupOpt) {
            binding.sbUnLock.isVisible = false
            binding.blUnLockSetting.isVisible = false
            return
        }

        binding.sbUnLock.isVisible = true
        binding.sbUnLock.isChecked = vehicleBean?.getNiuLinkUnLockValue() == "2"
        binding.blUnLockSetting.isVisible = vehicleBean?.getNiuLinkUnLockValue() == "2" && supOpt


        binding.sbUnLock.isEnabled = supOpt
        if (!supOpt) {
            if (darkMode) {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
            return
        }
        // The hardware version defaults to 20 when unset. Version 10 counts as paired when it has
        // a positive pairing code. Other versions need a non-empty HID-paired MAC. A paired car
        // gets the normal background, an unpaired one the dimmed one.
        val hasBindCar = if (AppSettingsStore.getBikeHardwareVersion(sn, 20.toShort()).toInt() == 10) {
            AppSettingsStore.getCarBlePairingCode(sn) > 0
        } else {
            AppSettingsStore.getHidPairedCarBleMac(sn).isNotEmpty()
        }
        if (hasBindCar) {
            if (darkMode) {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_303133_r10)
            } else {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_fff_r10)
            }
        } else {
            if (darkMode) {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_131313_r10)
            } else {
                binding.clUnLock.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sbUnLock -> {
                // "蓝牙解锁(开锁)"
                vehicleBean?.setNiuLinkUnLockValue(if (binding.sbUnLock.isChecked) "2" else "1")
                val category: String = "ecu_bt_cmd"
                // The label is 30/31 when the car's BLE is connected or bindFlag is set, and 7/8
                // otherwise. For example, switching on while connected gives "30".
                val eventLabel =
                    if (CarLinkSettingUtil.isBleConnectedForCar() || bindFlag) {
                        if (binding.sbUnLock.isChecked) "30" else "31"
                    } else {
                        if (binding.sbUnLock.isChecked) "7" else "8"
                    }
                val action: String = "niu_link_unlock"
                switchListener?.onSwitchChange(binding.sbUnLock.isChecked, category, eventLabel, action)
            }
            R.id.blUnLockSetting -> {
                // 点击跳转设置页面
                CarLinkSettingLockActivity.start(context, sn)
            }
        }
    }

    fun setSupOpt(supOpt: Boolean = true) {
        this.supOpt = supOpt
    }

    private fun bindClickListeners() {
        binding.sbUnLock.setOnClickListener(this)
        binding.blUnLockSetting.setOnClickListener(this)
    }

    /**
     * Both constructors run this. The layout is inflated straight into this view, and binding must
     * be set before the click listeners are attached, since it is lateinit.
     */
    private fun initView(attrs: AttributeSet?) {
        binding =
            CarLinkStartUnlockBinding.inflate(LayoutInflater.from(context), this, true)
        bindClickListeners()
    }
}
