/*
 * Battery gauge that follows device battery broadcasts while attached to a window. A
 * BatteryReceiver is registered on attach for battery-changed, battery-okay and power
 * connected/disconnected, and is unregistered on detach. Each broadcast writes straight into the
 * bound progress bar and charge icon. Battery-changed sets the level, scale, charge icon and a red
 * or green tint from the percentage. Battery-okay turns the tint white until the next
 * battery-changed.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardBatteryComponentsViewBinding
import com.vallaren.view.ViewUtils
/**
 * 首页电量显示
 */
class DashboardBatteryWidget : ConstraintLayout {

    /**
     * Inflated in the property initializer with attachToRoot true, which runs after the super
     * constructor and before the init block sets the background.
     */
    private val binding = DashboardBatteryComponentsViewBinding.bind(
        LayoutInflater.from(context)
            .inflate(R.layout.dashboard_battery_components_view, this, true)
    )
    init {
        setBackgroundResource(R.mipmap.dashboard_battery_bg)
    }

    /**
     * Holds the instance registered in onAttachedToWindow so the same object is unregistered. A
     * new one is created on each attach.
     */
    private var receiver: BatteryReceiver? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private inner class BatteryReceiver : BroadcastReceiver() {
        // A receiver registered without a handler runs on the main thread, so it updates views
        // directly.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)  //更新当前电池电量固定值
                    val max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) //获取总电量
                    binding.batteryProgress.max = max
                    binding.batteryProgress.progress = level
                    val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
                    // Any non-zero plugged value counts as charging and shows the charge icon.
                    binding.batteryCharge.visibility = if (plugged != 0) View.VISIBLE else View.GONE
                    // Percentage of level over scale, truncated. Level 40 of 200 gives 20 (red)
                    // and level 42 of 200 gives 21 (green). A result above 100 matches neither
                    // branch and keeps the previous tint.
                    val progress = (level.toFloat() / max * 100).toInt()
                    if (progress <= 20) {
                        binding.batteryProgress.progressTintList = ColorStateList.valueOf(
                            ViewUtils.getColor(
                                context, R.color.color_ff2f23
                            )
                        )
                    } else if (20 < progress && progress <= 100) {
                        binding.batteryProgress.progressTintList = ColorStateList.valueOf(
                            ViewUtils.getColor(
                                context, R.color.color_2bda62
                            )
                        )
                    }
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    binding.batteryProgress.progressTintList = ColorStateList.valueOf(Color.WHITE)
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    binding.batteryCharge.visibility = View.VISIBLE
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    binding.batteryCharge.visibility = View.GONE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_BATTERY_OKAY)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
        }
        receiver = BatteryReceiver()
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state soon
        // after registering and fills the gauge without waiting for a change.
        context.registerReceiver(receiver, filter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onAttachedToWindow.
        context.unregisterReceiver(receiver)
    }

}
