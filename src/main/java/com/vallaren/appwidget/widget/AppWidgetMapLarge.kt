/*
 * Honor-style map widget with the size key "4x2MAP" that uses one layout and ignores isPad. The
 * key is not exactly "4x2", so no minimum width is enforced.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.R

class AppWidgetMapLarge : AppWidgetProviderBase() {

    override fun getSize() = "4x2MAP"

    override fun getActionName() = "niu.widget.MAP_LARGE"
    override fun getWidgetStyle() = "honor"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        return RemoteViews(context.packageName, R.layout.app_widget_map_large)
    }
}
