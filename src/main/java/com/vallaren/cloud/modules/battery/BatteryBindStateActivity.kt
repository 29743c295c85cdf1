/*
 * Shows up to two batteries from a bind-state list and lets the user open the detail of either
 * one. The list is read from the bundle under "bindState" and saved back under the same key. A
 * null list shows a toast and finishes the screen in initViews, and an empty list leaves both
 * battery layouts untouched. Each present battery fills its layout with SKU, number and image, and
 * its button is styled as enabled only while that battery is unbound. Taps on the first or second
 * button open the detail of list entry 0 or 1, each guarded by the list size.
 */
package com.vallaren.cloud.modules.battery

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BatteryBindStateActivityBinding
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.image.ImageLoader
import toast.ToastUtils

class BatteryBindStateActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Only indices 0 and 1 are displayed or used. Any further entries are ignored.
     */
    private var batteryBindStates: ArrayList<BatteryBindStateBean>? = null

    private val binding by lazy { createBinding(this) }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // A missing key yields null, which initViews treats as an error, showing a toast and
        // finishing the screen.
        batteryBindStates = bundle.getSerializable("bindState") as ArrayList<BatteryBindStateBean>?
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.batteryBindTv1.setOnClickListener(this)
        binding.batteryBindTv2.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.batteryBindTv1.setOnClickListener(null)
        binding.batteryBindTv2.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.A_6_C_24)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putSerializable("bindState", batteryBindStates)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.batteryBindTv1 -> {
                // Needs at least one entry. With a null or empty list the tap does nothing.
                if (batteryBindStates != null && batteryBindStates!!.isNotEmpty()) {
                    IntentUtils.openBatteryDetail(
                        this,
                        batteryBindStates!![0].batteryNumber,
                        batteryBindStates!![0].batterySku
                    )
                }
            }

            R.id.batteryBindTv2 -> {
                // Needs a second entry, that is, a list size of at least 2.
                if (batteryBindStates != null && batteryBindStates!!.size > 1) {
                    IntentUtils.openBatteryDetail(
                        this,
                        batteryBindStates!![1].batteryNumber,
                        batteryBindStates!![1].batterySku
                    )
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.titleLayout.root.setBackgroundColor(CommonUtils.getColor(this, R.color.actionbar_bg_dark))
        if (batteryBindStates != null) {
            bindBatteryItems()
        } else {
            ToastUtils.showToastRes(R.string.B44_Text_01)
            finish()
        }
    }

    private fun bindBatteryItems() {
        // An empty list returns before any layout is shown or hidden, so both keep the visibility
        // set in the layout file.
        if (batteryBindStates != null && batteryBindStates!!.size == 0)
            return
        var firstBattery: BatteryBindStateBean? = null
        var secondBattery: BatteryBindStateBean? = null
        if (batteryBindStates != null) {
            if (batteryBindStates!!.size > 0) {
                firstBattery = batteryBindStates!![0]
            }
            if (batteryBindStates!!.size > 1) {
                secondBattery = batteryBindStates!![1]
            }
            if (firstBattery != null) {
                binding.batteryLayout1.visibility = View.VISIBLE
                binding.batteryNameTv1.text = firstBattery.batterySku
                // The number is shown with a "No. " prefix; for example, batteryNumber 123 is
                // displayed as "No. 123".
                binding.batteryIdTv1.text = "No. ${firstBattery.batteryNumber}"
                // The button is styled as enabled only for a battery whose isBind is false.
                updateBindButton(binding.batteryBindTv1, !firstBattery.isBind)
                ImageLoader.getInstance().loadInto(
                    this,
                    firstBattery.img,
                    binding.batteryImg1
                )
            } else {
                binding.batteryLayout1.visibility = View.GONE
            }
            if (secondBattery != null) {
                binding.batteryLayout2.visibility = View.VISIBLE
                binding.batteryNameTv2.text = secondBattery.batterySku
                binding.batteryIdTv2.text = "No. ${secondBattery.batteryNumber}"
                updateBindButton(binding.batteryBindTv2, !secondBattery.isBind)
                ImageLoader.getInstance().loadInto(
                    this,
                    secondBattery.img,
                    binding.batteryImg2
                )
            } else {
                // Hidden when the list holds exactly one battery.
                binding.batteryLayout2.visibility = View.GONE
            }
        }
    }

    /**
     * Enabled shows the A_6_C_24 label at full alpha in white and marks the view clickable.
     * Disabled shows A_160_C_12 at 0.4 alpha in the translucent white color and marks the view not
     * clickable.
     */
    private fun updateBindButton(bindButton: TextView, enabled: Boolean) {
        if (enabled) {
            bindButton.text = getString(R.string.A_6_C_24)
            bindButton.alpha = 1f
            bindButton.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            bindButton.isClickable = true
        } else {
            bindButton.text = getString(R.string.A_160_C_12)
            bindButton.alpha = 0.4f
            bindButton.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha60))
            bindButton.isClickable = false
        }
    }

    companion object {
        private fun createBinding(activity: BatteryBindStateActivity): BatteryBindStateActivityBinding {
            return BatteryBindStateActivityBinding.inflate(activity.layoutInflater)
        }
    }

}
