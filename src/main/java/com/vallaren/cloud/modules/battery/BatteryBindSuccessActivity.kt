/*
 * Shows the screen that follows a battery binding: it displays the battery type and labels the
 * complete button by whether any entry in bindStates is still unbound. Tapping complete opens the
 * bind-state screen when something is unbound, and the main screen otherwise. It then finishes the
 * binding activities and posts a CarManageEvent. Within this class, batteryType and bindStates are
 * set only by restoreState, which reads the same bundle keys that saveState writes, so setupViews
 * shows whatever was last restored.
 */
package com.vallaren.cloud.modules.battery

import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.BatteryBindSuccessActivityBinding
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean
import com.vallaren.cloud.utils.IntentUtils
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus

class BatteryBindSuccessActivity : BaseActivityNew(), View.OnClickListener {

    private var batteryType = ""
    private val binding by lazy {
        createBinding(this)
    }
    private var bindStates: ArrayList<BatteryBindStateBean>? = null

    private fun createBinding(activity: BatteryBindSuccessActivity): BatteryBindSuccessActivityBinding {
        return BatteryBindSuccessActivityBinding.inflate(
            activity.layoutInflater
        )
    }

    override fun createContentView(): View? {
        initStatusBar()
        return binding.root
    }

    override fun setupViews() {
        super.setupViews()
        setDarkMode(true)
        binding.batteryTypeTv.text = batteryType
        // The label is the only part of the layout that depends on bindStates; a null or empty
        // list takes the second label.
        if (hasUnbound()) {
            binding.completeTv.text = getString(R.string.A_161_C_24)
        } else {
            binding.completeTv.text = getString(R.string.N_12_C_32)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.completeTv.setOnClickListener(this)
        binding.closeIv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.completeTv.setOnClickListener(null)
        binding.closeIv.setOnClickListener(null)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("batteryType", batteryType)
        // A null list writes no "bindState" key, so a later restore leaves bindStates null.
        bindStates?.let {
            bundle.putSerializable("bindState", it)
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        batteryType = bundle.getString("batteryType", "")
        val state = bundle.getSerializable("bindState")
        if (state != null) {
            // Expects the same ArrayList type that saveState stored under this key.
            bindStates = state as ArrayList<BatteryBindStateBean>
        }
    }

    /**
     * Returns true if any bean has isBind false, and false for a null or empty list; for example
     * [bound, unbound] gives true, and the loop checks every entry.
     */
    private fun hasUnbound(): Boolean {
        var result = false
        bindStates?.let {
            for (bean in it) {
                if (!bean.isBind) {
                    result = true
                }
            }
        }
        return result
    }

    override fun handleBackPressed(): Boolean {
        // Back is routed through the close button so it acts exactly like tapping close; returning
        // true marks the press as handled.
        binding.closeIv.performClick()
        return true
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.completeTv -> {
                if (hasUnbound()) {
                    IntentUtils.startBatteryBindState(this, bindStates, true)
                } else {
                    IntentUtils.backToMain(this)
                }
                // Runs after either navigation call, so the binding activities are finished on
                // both paths.
                IntentUtils.finishBindActivities()
                // Posts a CarManageEvent with code 100 and a bean whose sn is empty.
                var bean = CarManageBean()
                bean.sn = ""
                EventBus.getDefault().post(CarManageEvent(100, bean))
            }
            R.id.closeIv -> {
                IntentUtils.backToMain(this)
            }
        }
    }

}
