/*
 * Base AppWidgetProvider for the info and map widgets in this package. Subclasses supply the size
 * key, style, action name and RemoteViews. onUpdate renders each id and binds clicks through
 * CarWidgetUpdater, then asks WidgetServiceImpl, found via ARouter, to refresh. A resize becomes
 * span counts that are saved in WidgetShareStore and followed by an onUpdate for that id.
 * Broadcasts matching getActionName go to the service; when the service is absent, they lead to a
 * delayed retry or a direct launch of the app.
 */
package com.vallaren.appwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.vallaren.appwidget.BatteryIconDrawer
import com.vallaren.appwidget.CarWidgetUpdater
import com.vallaren.appwidget.R
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.appwidget.WidgetShareStore
import com.vallaren.appwidget.impl.WidgetServiceImpl
import com.vallaren.log.AppLog
import kotlin.math.max

abstract class AppWidgetProviderBase : AppWidgetProvider() {

    /**
     * Uses the base class's simple name, so every subclass logs under the same tag.
     */
    protected val tag: String = AppWidgetProviderBase::class.java.simpleName
    /**
     * Last span counts seen by onAppWidgetOptionsChanged in this instance. They start at 0, so the
     * first change always saves unless both spans compute to 0.
     */
    private var width = 0
    private var height = 0

    /**
     * 子类提供各自的布局（手机/平板）。
     */
    protected abstract fun createRemoteViews(context: Context, appWidgetId: Int, isPad: Boolean): RemoteViews

    /**
     * Widget 尺寸标识，如 "4x2"。
     */
    protected abstract fun getSize():String
    /**
     * 子类声明自身要响应的广播action。
     */
    protected abstract fun getActionName(): String

    /**
     * 标识Provider风格（honor/comm）。
     */
    protected abstract fun getWidgetStyle(): String

    /**
     * Any exception from the ARouter lookup is logged and turned into null. Every caller treats
     * null as "service unavailable".
     */
    private fun getService(): WidgetServiceImpl? {
        return try {
            ARouter.getInstance().navigation(WidgetServiceImpl::class.java)
        } catch (e: Exception) {
            AppLog.printStackTrace(e)
            null
        }
    }

    /**
     * Runs as the delayed second attempt from onReceive. If the service is still missing, it
     * starts the package's NIU_LAUNCHER action, which needs FLAG_ACTIVITY_NEW_TASK outside an
     * activity context.
     */
    private fun handleIntent(intent: Intent, context: Context) {
        val svc = getService()
        if (svc != null) {
            svc.handleWidgetAction(intent.extras)
        } else {
            val launch = Intent(context.packageName + ".NIU_LAUNCHER")
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launch)
        }
    }

    /**
     * Delayed retry from onUpdate; if the service is still null, nothing further happens.
     */
    private fun refreshServiceDelayedInternal() {
        val svc = getService()
        svc?.refreshWidgets()
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        AppLog.warn(tag, "onAppWidgetOptionsChanged id=$appWidgetId opt=$newOptions")
        // If newOptions is null, all four values are null and become 0 through the ?: fallbacks
        // below.
        val maxHeight = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        val maxWidth = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxMinHeight = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxMinWidth = newOptions?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val sizeW = WidgetLayoutHelper.getSpanCount(maxMinWidth?:0, maxWidth?:0, true)
        val sizeH = WidgetLayoutHelper.getSpanCount(maxMinHeight?:0, maxHeight?:0, false)
        AppLog.error(
            tag,
            "maxH$maxHeight maxW=$maxWidth minH=$maxMinHeight minW=$maxMinWidth sizeW:$sizeW sizeH:$sizeH"
        )
        // The size is saved and redrawn only when the span pair changes. For example, spans 3x2 on
        // a "4x2" widget set the fields to 3 and 2, raise width to 4, and save ("4x2", 4, 2).
        if (width != sizeW ||  height != sizeH) {
            width = sizeW
            height = sizeH
            if (getSize() == "4x2") { // 4x2 宽度至少为4
                width = max(4,width)
            }
            WidgetShareStore.saveWidgetSize(appWidgetId,getSize(),width, height)
            // Re-renders only the resized id, right after its size has been saved.
            onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
        }

    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // Only comm-style providers clear stored ids, and they clear everything stored for the
        // size key, not just the deleted ids.
        if(getWidgetStyle() == "comm"){
            WidgetShareStore.clearWidgetIds(getSize())
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        AppLog.debug(tag, "onDisabled")
        // Reports the disable event with size and style; the report is skipped when the service is
        // unavailable.
        getService()?.onWidgetStateChanged(false,getSize(),getWidgetStyle())
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        AppLog.debug(tag, "onEnabled")
        // Reports the enable event in the same way, also skipped when the service is null.
        getService()?.onWidgetStateChanged(true,getSize(),getWidgetStyle())
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super runs first so the framework still dispatches standard widget broadcasts to
        // onUpdate, onDeleted and the other callbacks.
        super.onReceive(context, intent)
        if (AppLog.isPrinterSet()) {
            AppLog.debug(tag, "onReceive action=${intent.action}")
        }
        val name = getActionName()
        val action = intent.action
        // The honor and comm variants of a widget return the same action string.
        if (name == action) {
            val svc = getService()
            if (svc != null) {
                svc.handleWidgetAction(intent.extras)
            } else {
                val extras = intent.extras
                // Without the service, missing extras or an ext_opt other than 30001 show the
                // PN_146 toast and retry after 3000 ms. With ext_opt equal to 30001, the app
                // launches immediately.
                if (extras == null || extras.getInt("ext_opt") != 30001) {
                    Toast.makeText(context, context.getString(R.string.PN_146), Toast.LENGTH_LONG).show()
                    Handler(Looper.myLooper()!!).postDelayed({
                        handleIntent(intent, context)
                    }, 3000)
                } else {
                    val launch = Intent(context.packageName + ".NIU_LAUNCHER")
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launch)
                }
            }
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray) {
        AppLog.debug(tag, "onUpdate")
        val ctx = context ?: return
        val manager = appWidgetManager ?: return
        // Computed once and shared by every id in this batch.
        val isPad = BatteryIconDrawer.isPadOrFold(ctx)
        appWidgetIds.forEach { widgetId ->
            val remoteViews = createRemoteViews(ctx, widgetId, isPad)
            // 根据风格和尺寸绑定点击事件
            CarWidgetUpdater.bindClickIntents(ctx, remoteViews, getSize(), getWidgetStyle())
            // Clicks are bound after createRemoteViews, so the intents attach to whichever layout
            // was chosen.
            manager.updateAppWidget(widgetId, remoteViews)
        }
        // Once the layouts have been pushed, the service refreshes their content. If the service
        // is missing, a single retry is posted on the current looper after 3 s.
        val svc = getService()
        if (svc != null) {
            svc.refreshWidgets()
        } else {
            Handler(Looper.myLooper()!!).postDelayed({
                refreshServiceDelayedInternal()
            }, 3000)
        }
    }
}
