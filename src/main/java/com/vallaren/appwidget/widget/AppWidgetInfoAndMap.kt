/*
 * Declares the honor-style 4x4 info-and-map widget, which picks a pad or phone layout and leaves
 * click binding, resizing and broadcasts to AppWidgetProviderBase.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.R

/**
 * 地图+信息组合 Widget
 */
class AppWidgetInfoAndMap : AppWidgetProviderBase() {

    override fun getSize() = "4x4"

    override fun getActionName() = "niu.widget.INFO_AND_MAP"
    override fun getWidgetStyle() = "honor"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = if (isPad) R.layout.app_widget_info_and_map_pad else R.layout.app_widget_info_and_map
        return RemoteViews(context.packageName, layoutId)
    }
}
