/*
 * Bottom dock of the dashboard, showing drive-mode artwork, mileage, GPS and GSM signal icons,
 * weather and a clock. updateDbData compares an old and a new DashboardData and repaints only the
 * sections whose source field changed, unless force is set. forceRefresh and onFinishInflate use
 * force to paint everything from one snapshot. A TimeReceiver keeps the clock text current, and
 * timeReceiver marks whether one is registered across attach and detach.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardCarStatusDockViewBinding
import com.vallaren.cloud.manager.WeatherManager
import com.vallaren.cloud.modules.dashboard.bean.DashboardWeatherMileageBean
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.utils.BitUtils

class CarStatusDockPanel : ConstraintLayout {

    private val binding: DashboardCarStatusDockViewBinding

    private var timeReceiver: TimeReceiver? = null

    /**
     * Rewrites the clock on each minute tick and on clock or timezone changes, using the same
     * format as startTimeUpdates.
     */
    private inner class TimeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIME_TICK, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED -> {
                    binding.timeText.text = DateUtils.timeCN(System.currentTimeMillis(), "HH:mm      MM\u6708dd\u65e5")
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_car_status_dock_view, this)

        binding = DashboardCarStatusDockViewBinding.bind(view)
    }

    /**
     * Maps the level decoded in updateDbData to an icon: 1, 2 and 3 give signal_1, signal_3 and
     * signal_5, and anything else gives signal_0.
     */
    private fun getSignalIcon(strength: Int): Int {
        return when (strength) {
            1 -> R.mipmap.signal_1
            2 -> R.mipmap.signal_3
            3 -> R.mipmap.signal_5
            else -> R.mipmap.signal_0
        }
    }

    fun setState(state: Short) {
    }

    fun updateDbData(oldDbData: DashboardData, dbData: DashboardData, force: Boolean = false) {
        if (force || oldDbData.mode() != dbData.mode()) {
            // Mode 3 picks the sport artwork; every other mode, including unknown ones, picks the
            // dynamic artwork.
            if (dbData.mode() == 3) {
                if (binding.leftImg.tag != "3") {
                    binding.leftImg.tag == "3"
                    binding.leftImg.setImageResource(R.mipmap.dashboard_mode_sport_left_bottom)
                    binding.rightImg.setImageResource(R.mipmap.dashboard_mode_sport_right_bottom)
                }
            } else {
                if (binding.leftImg.tag != "1") {
                    binding.leftImg.tag == "1"
                    binding.leftImg.setImageResource(R.mipmap.dashboard_mode_dynamic_left_bottom)
                    binding.rightImg.setImageResource(R.mipmap.dashboard_mode_dynamic_right_bottom)
                }
            }
        }

        if (force || oldDbData.mileage() != dbData.mileage()) {
            binding.mileageText.text = dbData.mileage().toString()
        }

        if (force || oldDbData.statusFlags() != dbData.statusFlags()) {
            // Two flag bits give a level: satellite bit only gives 3, chip bit only gives 2, both
            // give 1, and neither gives 0. For example, statusFlags 0x1000 yields GPS level 3 and
            // the signal_5 icon.
            val isGpsChip = BitUtils.isBitSet(dbData.statusFlags(), 0x2000)
            val isGpsSatellite = BitUtils.isBitSet(dbData.statusFlags(), 0x1000)

            val gpsSignalLevel = if (!isGpsChip && isGpsSatellite) {
                3
            } else if (isGpsChip && !isGpsSatellite) {
                2
            } else if (isGpsChip && isGpsSatellite) {
                1
            } else {
                0
            }

            binding.gpsIcon.setImageResource(getSignalIcon(gpsSignalLevel))

            // GSM uses two other bits with the same level mapping.
            val isGsmChip = BitUtils.isBitSet(dbData.statusFlags(), 0x8000)
            val isGsmSatellite = BitUtils.isBitSet(dbData.statusFlags(), 0x4000)

            val gsmSignalLevel = if (!isGsmChip && isGsmSatellite) {
                3
            } else if (isGsmChip && !isGsmSatellite) {
                2
            } else if (isGsmChip && isGsmSatellite) {
                1
            } else {
                0
            }

            binding.gsmIcon.setImageResource(getSignalIcon(gsmSignalLevel))
        }
    }

    fun forceRefresh(dbData: DashboardData) {
        // The same snapshot goes in as both old and new, with force set, so every section
        // repaints.
        updateDbData(dbData, dbData, true)
    }

    private fun startTimeUpdates() {
        // The text is set at once because ACTION_TIME_TICK arrives only at minute boundaries. Each
        // call registers a new receiver and overwrites timeReceiver.
        binding.timeText.text = DateUtils.timeCN(System.currentTimeMillis(), "HH:mm      MM\u6708dd\u65e5")

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }

        timeReceiver = TimeReceiver()

        context.registerReceiver(timeReceiver, filter)
    }

    fun updateWeather(bean: DashboardWeatherMileageBean) {
        // The group is made visible here, and nothing in this class hides it again.
        val iconRes = WeatherManager.getWeatherIconType(bean.weather, WeatherManager.DEFAULT_TYPE)
        binding.weatherIcon.setImageResource(iconRes)
        binding.temperatureText.text = bean.temperature
        binding.weatherGroup.visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registers only when none is held, so attaching right after onFinishInflate does not
        // register a second receiver.
        if (timeReceiver == null) {
            startTimeUpdates()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Registration happens in onFinishInflate and again on reattach. The null check covers a
        // detach when no receiver is registered.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver)
            timeReceiver = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Paints the current dashboard snapshot before first display, then starts the clock.
        forceRefresh(DashboardDataProvider.currentData())

        startTimeUpdates()
    }
}
