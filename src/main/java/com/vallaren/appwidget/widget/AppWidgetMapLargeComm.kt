/*
 * Comm-style "4x2MAP" widget. It takes its layout from getMapCommLayoutRes and builds a preview
 * bitmap for this size and id, then rounds that bitmap's corners, scales it down and sets it into
 * ivMap.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.BatteryIconDrawer
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.utils.DensityUtil

class AppWidgetMapLargeComm : AppWidgetProviderBase() {
    override fun getSize() = "4x2MAP"

    override fun getWidgetStyle() = "comm"

    override fun getActionName() = "niu.widget.MAP_LARGE"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = WidgetLayoutHelper.getMapCommLayoutRes(getSize(),R.layout.app_widget_map_comm_4x2,appWidgetId)
        val rv = RemoteViews(context.packageName, layoutId)
        // The radius goes through dpToPxFloat, so roundCorners receives pixels that match this
        // device's density.
        val mapBitmap = WidgetLayoutHelper.createPreviewBitmap(context, getSize(), appWidgetId)
            .let { BatteryIconDrawer.roundCorners(it, DensityUtil.dpToPxFloat(context, 12f)) }
        rv.setImageViewBitmap(R.id.ivMap, BatteryIconDrawer.scaleDown(mapBitmap));
        return rv
    }
}
