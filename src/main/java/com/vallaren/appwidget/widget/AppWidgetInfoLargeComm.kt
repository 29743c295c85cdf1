/*
 * Comm-style 4x2 info widget whose layout comes from getInfoCommLayoutRes with the size, the 4x2
 * comm layout and the widget id. Because getSize is "4x2", the base class stores a width of at
 * least 4.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetLayoutHelper

class AppWidgetInfoLargeComm : AppWidgetProviderBase() {

    override fun getSize() = "4x2"

    override fun getActionName() = "niu.widget.INFO_LARGE"
    override fun getWidgetStyle() = "comm"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = WidgetLayoutHelper.getInfoCommLayoutRes(getSize(), R.layout.app_widget_info_comm_4x2, appWidgetId)
        return RemoteViews(context.packageName, layoutId)
    }
}
