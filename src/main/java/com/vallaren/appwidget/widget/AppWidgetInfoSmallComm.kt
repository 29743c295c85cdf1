/*
 * Comm-style 2x2 info widget that uses the same layout helper as the 4x2 comm variant, with the
 * 2x2 layout as its default. Its "comm" style makes onDeleted clear the stored ids for "2x2".
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetLayoutHelper

class AppWidgetInfoSmallComm : AppWidgetProviderBase() {

    override fun getSize() = "2x2"
    override fun getWidgetStyle() = "comm"

    override fun getActionName() = "niu.widget.INFO_SMALL"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = WidgetLayoutHelper.getInfoCommLayoutRes(getSize(), R.layout.app_widget_info_comm_2x2, appWidgetId)
        return RemoteViews(context.packageName, layoutId)
    }
}
