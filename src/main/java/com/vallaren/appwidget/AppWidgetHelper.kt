/*
 * Switches the app's ten home-screen widget providers on or off together. setEnabled records the
 * requested state in isEnabled first, then asks the package manager to apply it to each provider
 * in turn. Any provider the package does not declare is skipped, so one that is left out of the
 * manifest does not stop the rest from being switched.
 */
package com.vallaren.appwidget

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.vallaren.appwidget.widget.AppWidgetInfoAndMap
import com.vallaren.appwidget.widget.AppWidgetInfoAndMapComm
import com.vallaren.appwidget.widget.AppWidgetInfoLarge
import com.vallaren.appwidget.widget.AppWidgetInfoLargeComm
import com.vallaren.appwidget.widget.AppWidgetInfoSmall
import com.vallaren.appwidget.widget.AppWidgetInfoSmallComm
import com.vallaren.appwidget.widget.AppWidgetMapLarge
import com.vallaren.appwidget.widget.AppWidgetMapLargeComm
import com.vallaren.appwidget.widget.AppWidgetMapSmall
import com.vallaren.appwidget.widget.AppWidgetMapSmallComm
import com.vallaren.utils.ActivityStack

/**
 * Switches the app's home-screen widget providers on or off (those that the manifest declares).
 */
object AppWidgetHelper {

    private val providers = listOf(
        AppWidgetInfoSmall::class.java, AppWidgetInfoSmallComm::class.java,
        AppWidgetInfoLarge::class.java, AppWidgetInfoLargeComm::class.java,
        AppWidgetInfoAndMap::class.java, AppWidgetInfoAndMapComm::class.java,
        AppWidgetMapSmall::class.java, AppWidgetMapSmallComm::class.java,
        AppWidgetMapLarge::class.java, AppWidgetMapLargeComm::class.java
    )

    /**
     * Keeps the last requested state even when no context was available to apply it, so it can
     * differ from the providers' real state.
     */
    var isEnabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        // Before the app has attached ActivityStack there is no context yet to switch them with.
        val context: Context = try {
            ActivityStack.instance.getApplication()
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        val pm = context.packageManager
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        for (provider in providers) {
            val component = ComponentName(context, provider)
            try {
                // Only a lookup: a provider the package does not declare throws
                // NameNotFoundException and is skipped, and MATCH_DISABLED_COMPONENTS lets a
                // provider that is already switched off still be found.
                pm.getReceiverInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS)
            } catch (e: PackageManager.NameNotFoundException) {
                continue
            }
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
        }
    }
}
