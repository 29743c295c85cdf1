/*
 * initViewData reads the sn, finds the HUB_RCU device or closes, wires each switch and level bar
 * to write into current, then requests the settings. Each load replaces both saved and current
 * with separate copies and redraws the cards and controls. The save bar's visibility tracks
 * current.isChange(saved), and a successful save makes current the new saved baseline.
 */
package com.vallaren.cloud.modules.hubrcu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.RadarSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.modules.hubrcu.bean.RcuSettingsBean
import com.vallaren.cloud.modules.hubrcu.model.RadarManagerViewModel
import toast.ToastUtils

/**
 * The settings of the car's radar (HUB_RCU): blind-spot detection, rear collision warning and its
 * level, monitoring width and warning-light brightness. They load from the server (the cached copy
 * when it can't be reached); the save bar shows while they differ from the loaded ones and sends
 * only the changed values.
 */
class RadarSettingActivity : BaseMVVMActivity<RadarSettingActivityBinding, RadarManagerViewModel>() {

    companion object {
        fun start(context: Context, sn: String) {
            context.startActivity(Intent(context, RadarSettingActivity::class.java).putExtra("sn", sn))
        }
    }

    private var sn = ""
    private var deviceId = ""
    /**
     * saved is the last loaded or saved state and current the edited one; they are separate
     * copies, so editing current never changes saved.
     */
    private var saved = RcuSettingsBean()
    private var current = RcuSettingsBean()

    override fun createViewBinding(): RadarSettingActivityBinding = RadarSettingActivityBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<RadarManagerViewModel> = RadarManagerViewModel::class.java

    override fun getTitleText(): String = getString(R.string.Text_2773_L)

    override fun initViewData(bundle: Bundle?) {
        super.initViewData(bundle)
        sn = intent.getStringExtra("sn") ?: ""
        // Without this device the page warns and closes before any listener or request is set up.
        val device = CarManager.getInstance().getExtDeviceByType("HUB_RCU")
        if (device == null) {
            ToastUtils.showWarning(getString(R.string.Text_2993_L))
            finish()
            return
        }
        deviceId = device.deviceId ?: ""
        binding.tvCenterTitle.text = getTitleText()
        binding.ivBackIcon.setOnClickListener { finish() }
        binding.radarInstallCl.visibility = View.GONE
        binding.radarBsdCl.setTitleText(getString(R.string.radar_bsd))
        binding.radarRcwTop.setTitleText(getString(R.string.radar_rcw))
        binding.radarWidthTop.setTitleText(getString(R.string.radar_width))
        binding.radarWarningLampTop.setTitleText(getString(R.string.radar_warning_lamp))
        val levels = listOf(getString(R.string.Text_2793_L), getString(R.string.Text_2791_L), getString(R.string.Text_2792_L))
        binding.radarBsdCl.getSbBtn().setOnClickListener {
            current.bsdValue = if (binding.radarBsdCl.getSbBtn().isChecked()) "1" else "0"
            refreshSaveBar()
        }
        binding.radarRcwTop.getSbBtn().setOnClickListener {
            // rcwValue holds both on/off and level: "0" is off and any other value is on at that
            // level, so switching on stores "1" and showSettings redraws to show the level bar.
            current.rcwValue = if (binding.radarRcwTop.getSbBtn().isChecked()) "1" else "0"
            showSettings()
        }
        // The collision bar offers only the first two labels, so it yields "1" or "2"; the other
        // bars offer three. A pick at index i is stored as i+1, so index 2 stores "3".
        binding.radarRcwLevel.setup(levels.subList(0, 2), listener = levelListener { current.rcwValue = (it + 1).toString() })
        binding.radarWidthLevel.setup(levels, listener = levelListener { current.monitoringWidthValue = (it + 1).toString() })
        binding.radarWarningLampLevel.setup(levels, listener = levelListener { current.warningBrightnessValue = (it + 1).toString() })
        binding.carLinkSaveTv.setOnClickListener { save() }
        // Each load resets both copies, discarding unsaved edits.
        viewModel.rcuSettingsLiveData.observe(this) {
            saved = RcuSettingsBean.copy(it)
            current = RcuSettingsBean.copy(it)
            showCards(it)
            showSettings()
        }
        viewModel.updateRcuSettings(sn, deviceId, true)
    }

    /** A level bar's pick, taken when the drag ends (index 0 is level 1). */
    private fun levelListener(apply: (Int) -> Unit) = object : RectSeekBarLayout.SeekListener {
        override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, fromUser: Boolean, phase: RectSeekBarLayout.SeekPhase) {
            // Only the END phase applies a value, so a drag in progress does not mark the settings
            // changed.
            if (phase == RectSeekBarLayout.SeekPhase.END && seekBar != null) {
                apply(seekBar.progress)
                refreshSaveBar()
            }
        }
    }

    /** A card shows unless the radar says it lacks the function ("0"). */
    private fun showCards(bean: RcuSettingsBean) {
        // Only an explicit "0" hides a card; empty or other values show it.
        binding.radarBsdCl.visibility = if (bean.supBsd == "0") View.GONE else View.VISIBLE
        binding.radarRcwCl.visibility = if (bean.supRcw == "0") View.GONE else View.VISIBLE
        binding.radarWidthCl.visibility = if (bean.supMonitoringWidth == "0") View.GONE else View.VISIBLE
        binding.radarWarningLampCl.visibility = if (bean.supWarningBrightness == "0") View.GONE else View.VISIBLE
    }

    private fun showSettings() {
        binding.radarBsdCl.getSbBtn().setChecked(current.bsdValue == "1")
        val rcwOn = current.rcwValue != "0"
        binding.radarRcwTop.getSbBtn().setChecked(rcwOn)
        binding.radarRcwLevel.visibility = if (rcwOn) View.VISIBLE else View.GONE
        if (rcwOn) setLevel(binding.radarRcwLevel, current.rcwValue)
        setLevel(binding.radarWidthLevel, current.monitoringWidthValue)
        setLevel(binding.radarWarningLampLevel, current.warningBrightnessValue)
        refreshSaveBar()
    }

    private fun setLevel(bar: RectSeekBarLayout, value: String) {
        // Unparsable values fall back to level 1 and anything below 1 is held at index 0: "3"
        // gives index 2, "0" or "x" gives 0.
        val index = ((value.toIntOrNull() ?: 1) - 1).coerceAtLeast(0)
        bar.seekBar.progress = index
        bar.setCurrentIndex(index)
    }

    private fun refreshSaveBar() {
        binding.carLinkSaveRl.visibility = if (current.isChange(saved)) View.VISIBLE else View.GONE
    }

    private fun save() {
        showLoadingDialog()
        viewModel.saveRcuSettingsDiff(sn, deviceId, current, saved, callback = { ok ->
            dismissLoading()
            if (ok) {
                // On success the edits become the baseline and the save bar hides; on failure
                // saved is kept and the bar stays up for a retry.
                saved = RcuSettingsBean.copy(current)
                ToastUtils.showSuccess(getString(R.string.PN_109))
            }
            refreshSaveBar()
        })
    }
}
