package com.vallaren.appwidget.widget

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetBean
import com.vallaren.appwidget.WidgetUpdater
import com.vallaren.utils.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetInfoLargeTest {

    @Test
    fun placedWidgetShowsTheCarStateThatTheUpdaterPushes() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStack.init(app) // as the app's Application does at start
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // placing the widget runs the provider's onUpdate, which pushes its layout with click intents
        val widgetId = manager.createWidget(AppWidgetInfoLarge::class.java, R.layout.app_widget_info_large)
        val placed = manager.getViewFor(widgetId)
        assertEquals(View.VISIBLE, placed.findViewById<View>(R.id.ivBg).visibility)

        // the car's state, as the app's updater hands it to the widgets
        val state = WidgetBean(
            isLoginIn = true, isNoCar = false, nickName = "Blue NQi", showBatteryPercent = true,
            batteryPercent = 76, showMileage = true, mileage = "48", mileageUnit = "km",
            supportPower = true, isPowerOpen = false, supportAlarm = true, isAlarmOpen = true, isSK = true, isLock = true
        )
        WidgetUpdater.updateCarInfo(app, "4x2", "honor", state, widgetId)

        val shown = manager.getViewFor(widgetId)
        assertEquals("Blue NQi", shown.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("76 ", shown.findViewById<TextView>(R.id.tvBatteryCount).text.toString())
        assertEquals("48 ", shown.findViewById<TextView>(R.id.tvMileage).text.toString())
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.llInfo).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.llNoLogin).visibility)
    }
}
