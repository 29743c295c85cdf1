/*
 * Declares the honor-style 2x2 info widget. isPad comes from BatteryIconDrawer.isPadOrFold, which
 * is evaluated once per onUpdate batch and selects the pad or phone layout.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.R

/**
 * 2x2 信息 Widget
 */
class AppWidgetInfoSmall : AppWidgetProviderBase() {

    override fun getSize() = "2x2"

    override fun getActionName() = "niu.widget.INFO_SMALL"
    override fun getWidgetStyle() = "honor"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = if (isPad) R.layout.app_widget_info_small_pad else R.layout.app_widget_info_small
        return RemoteViews(context.packageName, layoutId)
    }
}
