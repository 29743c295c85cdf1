package com.vallaren.cloud.modules.riding.util

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.modules.riding.dialog.BatteryOptHintDialog
import config.ThemeManager

/**
 * What a ride's start asks of the phone: a ride records its track in the background, so when the
 * system may still put the app to sleep (battery optimisation on), the page in front shows
 * [BatteryOptHintDialog]; its first button opens the system's battery optimisation settings.
 */
object RidingStartHelper {

    @JvmStatic
    fun onRidingStart() {
        val activity = ActivityStack.getTopActivity() ?: return
        if (activity.isFinishing) return
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        if (powerManager.isIgnoringBatteryOptimizations(activity.packageName)) return
        val dialog = BatteryOptHintDialog(activity, ThemeManager.getInstance().isDark)
        dialog.setListener(object : BatteryOptHintDialog.BatteryOptHintListener {
            override fun onButton1Click() {
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }

            override fun onButton2Click() {
            }
        })
        dialog.show()
    }
}
