/*
 * Builds the comm-style 4x4 info-and-map widget. It gets a layout from WidgetLayoutHelper, keyed
 * by size and widget id, and then fills ivMap with a preview bitmap.
 */
package com.vallaren.appwidget.widget

import android.content.Context
import android.widget.RemoteViews
import com.vallaren.appwidget.BatteryIconDrawer
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.utils.DensityUtil

/**
 * 信息+地图组合通用 Widget。
 */
class AppWidgetInfoAndMapComm : AppWidgetProviderBase() {

    override fun getSize() = "4x4"

    override fun getActionName() = "niu.widget.INFO_AND_MAP"
    override fun getWidgetStyle() = "comm"

    override fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews {
        val layoutId = WidgetLayoutHelper.getInfoMapCommLayoutRes(getSize(), R.layout.app_widget_info_map_comm_4x4, appWidgetId)
        val remoteViews = RemoteViews(context.packageName, layoutId)

        // The 12dp radius is converted to pixels first. This widget calls roundCornersMasked with
        // true, while the map-only comm widgets call roundCorners. The result is scaled down
        // before it is set.
        val mapBitmap = WidgetLayoutHelper.createPreviewBitmap(context, getSize(), appWidgetId)
            .let { BatteryIconDrawer.roundCornersMasked(it, DensityUtil.dpToPxFloat(context, 12f), true) }
        remoteViews.setImageViewBitmap(R.id.ivMap, BatteryIconDrawer.scaleDown(mapBitmap));

        return remoteViews
    }
}
