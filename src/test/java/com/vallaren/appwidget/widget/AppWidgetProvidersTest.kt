/*
 * Places ten widget providers through Robolectric's shadow AppWidgetManager, an honor and a comm
 * variant for each of five size types. It checks that each one inflates its own layout and counts
 * as added for its type and brand. It then pushes one logged-in car state to that widget id
 * through WidgetUpdater and reads the views back. Info widgets must show the nickname and battery
 * and hide the login prompt, and map widgets must show the update time.
 */
package com.vallaren.appwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetBean
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.appwidget.WidgetUpdater
import com.vallaren.utils.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetProvidersTest {

    /**
     * One widget to place: its provider, the layout the shadow inflates for it, and the size type
     * and brand that WidgetLayoutHelper and WidgetUpdater key it by.
     */
    private class Placed(val provider: Class<out AppWidgetProvider>, val layout: Int, val type: String, val brand: String)

    @Test
    fun eachPlacedWidgetShowsTheCarStateThatTheUpdaterPushes() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStack.init(app) // as the app's Application does at start
        /**
         * The shadow creates widget ids and hands back, as an inflated view, whatever was last
         * pushed to each id.
         */
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val widgets = listOf(
            Placed(AppWidgetInfoSmall::class.java, R.layout.app_widget_info_small, "2x2", "honor"),
            Placed(AppWidgetInfoSmallComm::class.java, R.layout.app_widget_info_comm_2x2, "2x2", "comm"),
            Placed(AppWidgetInfoLarge::class.java, R.layout.app_widget_info_large, "4x2", "honor"),
            Placed(AppWidgetInfoLargeComm::class.java, R.layout.app_widget_info_comm_4x2, "4x2", "comm"),
            Placed(AppWidgetInfoAndMap::class.java, R.layout.app_widget_info_and_map, "4x4", "honor"),
            Placed(AppWidgetInfoAndMapComm::class.java, R.layout.app_widget_info_map_comm_4x4, "4x4", "comm"),
            Placed(AppWidgetMapSmall::class.java, R.layout.app_widget_map_small, "2x2MAP", "honor"),
            Placed(AppWidgetMapSmallComm::class.java, R.layout.app_widget_map_comm_2x2, "2x2MAP", "comm"),
            Placed(AppWidgetMapLarge::class.java, R.layout.app_widget_map_large, "4x2MAP", "honor"),
            Placed(AppWidgetMapLargeComm::class.java, R.layout.app_widget_map_comm_4x2, "4x2MAP", "comm"),
        )
        for (w in widgets) {
            // placing a widget runs its provider's onUpdate, which pushes its layout with click intents
            val widgetId = manager.createWidget(w.provider, w.layout)
            // A visible ivBg shows that the provider's onUpdate pushed its own layout; the
            // provider's simple name in the message tells which of the ten failed.
            assertEquals(w.provider.simpleName, View.VISIBLE, manager.getViewFor(widgetId).findViewById<View>(R.id.ivBg).visibility)
            // Right after createWidget, the helper has to find a placed widget for this exact type
            // and brand pair.
            assertEquals(true, WidgetLayoutHelper.isWidgetAdded(app, w.type, w.brand))

            // the car's state, as the app's updater hands it to the widgets
            val state = WidgetBean(
                isLoginIn = true, isNoCar = false, nickName = "Blue NQi", showBatteryPercent = true,
                batteryPercent = 76, showMileage = true, mileage = "48", mileageUnit = "km",
                supportPower = true, isPowerOpen = false, supportAlarm = true, isAlarmOpen = true, isSK = true, isLock = true,
                mapBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), updateTime = "5 min ago"
            )
            // The state goes to this one widget id, so the reads below see only this push.
            WidgetUpdater.updateCarInfo(app, w.type, w.brand, state, widgetId)

            val shown = manager.getViewFor(widgetId)
            // The two type checks are separate ifs, so a type that counts as both an info and a
            // map widget gets both sets of asserts.
            if (WidgetLayoutHelper.isInfoWidget(w.type)) {
                assertEquals(w.provider.simpleName, "Blue NQi", shown.findViewById<TextView>(R.id.tvNickName).text.toString())
                // The battery text is the number followed by a space: 76 gives "76 ", and the
                // whole string is compared.
                assertEquals(w.provider.simpleName, "76 ", shown.findViewById<TextView>(R.id.tvBatteryCount).text.toString())
                // isLoginIn is true, so the not-logged-in panel must be gone.
                assertEquals(w.provider.simpleName, View.GONE, shown.findViewById<View>(R.id.llNoLogin).visibility)
            }
            if (WidgetLayoutHelper.isMapWidget(w.type)) {
                // The update time appears exactly as passed in the state.
                assertEquals(w.provider.simpleName, "5 min ago", shown.findViewById<TextView>(R.id.tvUpdateTime).text.toString())
            }
        }
    }
}
