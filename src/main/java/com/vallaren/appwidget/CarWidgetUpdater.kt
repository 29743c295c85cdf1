/*
 * Builds a RemoteViews tree for a vehicle home-screen widget from a WidgetBean and pushes it to
 * AppWidgetManager. updateCarInfo is the entry point. It sets up the login prompt, and for info
 * widgets it binds car data, then picks one of four visibility layouts from the no-car, expired
 * and no-connection flags. On large widgets it also binds the control buttons, and for map widgets
 * it binds the map and update time. Last it attaches click PendingIntents and sends the views.
 * Button binding reads and writes WidgetShareStore, which holds each function's last on/off value
 * and a control-state string; together these decide whether progress bars stay visible across
 * refreshes.
 */
package com.vallaren.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceSettingsHelper

object CarWidgetUpdater {
    private val TAG = CarWidgetUpdater::class.java.simpleName

    /**
     * Builds the PendingIntent for one clickable view. It carries the extras formWidget=true,
     * ext_opt=opt and ext_brand. opt is also the request code, so each distinct opt gets its own
     * PendingIntent. With FLAG_UPDATE_CURRENT, a later call with the same opt refreshes that
     * intent's extras instead of creating a new one.
     */
    private fun createClickIntent(c: Context, widgetType: String, brandType: String, opt: Int): PendingIntent {
        val pendingFlags = DeviceSettingsHelper.withFlagMask(PendingIntent.FLAG_UPDATE_CURRENT)
        val bundle = Bundle().apply {
            putBoolean("formWidget", true)
            putInt("ext_opt", opt)
            putString("ext_brand", brandType)
        }
        // Only opts 30001 and 5 may open an activity, and only when
        // ColorUtils.shouldUseActivityClick() is true. For example, opt 30001 with that flag on
        // goes to getActivity, while opt 1 always falls through to the broadcast below.
        val isActivityClick = (opt == 30001 || opt == 5)
        if (ColorUtils.shouldUseActivityClick() && isActivityClick) {
            // The activity is addressed by an implicit action built from the package name plus
            // ".WIDGET_CLICK", not by a component.
            val intent = Intent(c.packageName + ".WIDGET_CLICK").apply {
                putExtras(bundle)
            }
            return PendingIntent.getActivity(c, opt, intent, pendingFlags)
        }
        // Broadcast path: the target intent and its action both come from WidgetLayoutHelper for
        // this widget type, and the same extras bundle is attached.
        val intent = WidgetLayoutHelper.createWidgetIntent(c, widgetType, brandType).apply {
            action = WidgetLayoutHelper.getWidgetAction(widgetType)
            putExtras(bundle)
        }
        return PendingIntent.getBroadcast(c, opt, intent, pendingFlags)
    }

    /**
     * Fills the car-info views with text, bitmaps and some visibilities. The show* and batteryType
     * fields are nullable; when one is null, the matching views are left untouched. The layout
     * helpers called after this in updateCarInfo override several of these visibilities, because
     * RemoteViews actions apply in order.
     */
    private fun bindCarInfo(
        views: RemoteViews,
        widgetBean: WidgetBean
    ) {
        if (!TextUtils.isEmpty(widgetBean.nickName)) {
            views.setTextViewText(R.id.tvNickName, widgetBean.nickName)
        }
        if (!TextUtils.isEmpty(widgetBean.hintName)) {
            views.setTextViewText(R.id.tvHint, widgetBean.hintName)
        }
        // Runs after the two assignments above, so when logged out both labels end up blank even
        // if the bean supplied text.
        if (!widgetBean.isLoginIn) {
            views.setTextViewText(R.id.tvNickName, "")
            views.setTextViewText(R.id.tvHint, "")
        }
        widgetBean.carBitmap?.let {
            views.setImageViewBitmap(R.id.ivCar, BatteryIconDrawer.scaleDown(it))
        }

        widgetBean.showBatteryPercent?.let {
            views.apply {
                val visibleType = if (it == true) View.VISIBLE else View.GONE
                setViewVisibility(R.id.tvBatteryCount, visibleType)
                setViewVisibility(R.id.tvBatteryCountUnit, visibleType)
                // The displayed text is the value followed by a trailing space.
                setTextViewText(R.id.tvBatteryCount, """${widgetBean.batteryPercent} """)
            }
        }
        widgetBean.showMileage?.let {
            views.apply {
                val visibleType = if (it == true) View.VISIBLE else View.GONE
                setViewVisibility(R.id.tvMileage, visibleType)
                setViewVisibility(R.id.tvMileageUnit, visibleType)
                setTextViewText(R.id.tvMileage, """${widgetBean.mileage} """)
                setTextViewText(R.id.tvMileageUnit, """${widgetBean.mileageUnit} """)
            }
        }
        widgetBean.showBottomHint?.let {
            views.apply {
                val visibleType = if (it == true) View.VISIBLE else View.GONE
                setViewVisibility(R.id.tvBottomHint, visibleType)
                val bottomHintStr = widgetBean.bottomHint
                // The text is blanked when there is no car or the user is logged out, but
                // visibility still follows showBottomHint. So the view can be visible and empty.
                val showBottomHint =
                    if (widgetBean.isNoCar == true ) {
                        ""
                    } else {
                        if (widgetBean.isLoginIn) bottomHintStr else ""
                    }
                setTextViewText(R.id.tvBottomHint, showBottomHint)
            }
        }
        widgetBean.batteryType?.let {
            views.apply {
                // batteryType 0 hides both icons, 2 shows both, and any other non-zero value shows
                // only the first. For example, 1 gives ivBattery1 VISIBLE and ivBattery2 GONE.
                val firstBatteryVisibility = if (it != 0) View.VISIBLE else View.GONE
                val secondBatteryVisibility = if (it == 2) View.VISIBLE else View.GONE
                setViewVisibility(R.id.ivBattery1, firstBatteryVisibility)
                setViewVisibility(R.id.ivBattery2, secondBatteryVisibility)
                // A supplied bitmap forces its icon visible, whatever batteryType chose above. For
                // example, batteryType 0 with batteryImg1 set still shows ivBattery1.
                widgetBean.batteryImg1?.let {
                    setViewVisibility(R.id.ivBattery1, View.VISIBLE)
                    setImageViewBitmap(R.id.ivBattery1, BatteryIconDrawer.scaleDown(it))
                }
                widgetBean.batteryImg2?.let {
                    setViewVisibility(R.id.ivBattery2, View.VISIBLE)
                    setImageViewBitmap(R.id.ivBattery2, BatteryIconDrawer.scaleDown(it))
                }
            }
        }
    }

    /**
     * Binds one control button. A null or false support hides the whole button, and a null isOpen
     * counts as closed for both icon and text. On non-honor brands it also advances the stored
     * control state for funKey. needAnim marks that the open state changed since the last refresh.
     */
    private fun bindOptionItem(
        funKey: String,
        views: RemoteViews,
        bean: WidgetFunBean,
        brandType: String,
        needAnim: Boolean = false
    ) {
        views.apply {
            val isSupport = bean.support == true
            val layoutVisible = if (isSupport) View.VISIBLE else View.GONE
            setViewVisibility(bean.layoutId, layoutVisible)

            val open = (bean.isOpen == true)
            val icon = if (open) bean.openIcon else bean.closeIcon
            setImageViewResource(bean.iconId, icon)

            // showCarControlText is already a View visibility constant, passed through from
            // updateCarInfo.
            setViewVisibility(bean.textId, bean.showCarControlText)
            val txt = if (open) bean.openText else bean.closeText
            setTextViewText(bean.textId, txt)

            // For honor, progress bars are always hidden and the stored control state is neither
            // read nor written.
            if (brandType == "honor") {
                setViewVisibility(bean.pbId, View.INVISIBLE)
                if (bean.pbId2 != 0) {
                    setViewVisibility(bean.pbId2, View.INVISIBLE)
                }
            } else {
                val requestKey = WidgetShareStore.getControlState(funKey)
                // Progress stays visible only when the stored state is "2" or "4" and needAnim is
                // false. For example, fun_lock stored "2" with an unchanged lock state keeps its
                // bar showing. On the next refresh where the state has changed, the bars are
                // hidden and "1" or "3" is stored.
                val isControl = (requestKey == "2" || requestKey == "4")
                // A changed state ends any running control progress
                if (!isControl || needAnim) {
                    setViewVisibility(bean.pbId, View.INVISIBLE)
                    if (bean.pbId2 != 0) {
                        setViewVisibility(bean.pbId2, View.INVISIBLE)
                    }
                    // Writes "1" when open and "3" when closed. Neither value is "2" or "4", so
                    // the next refresh hides the bars until the state is set to "2" or "4" again.
                    WidgetShareStore.putControlState(funKey, if (open) "1" else "3")
                } else {
                    // A pbId2 of 0 means the button has a single progress bar. With two bars, pbId
                    // shows while closed and pbId2 while open.
                    if (bean.pbId2 == 0) {
                        setViewVisibility(bean.pbId, View.VISIBLE)
                    } else {
                        val pb1Visible = if (open) View.GONE else View.VISIBLE
                        val pb2Visible = if (open) View.VISIBLE else View.GONE
                        setViewVisibility(bean.pbId, pb1Visible)
                        setViewVisibility(bean.pbId2, pb2Visible)
                    }
                }
            }
        }
    }

    /**
     * 绑定地图图片、更新时间显示。
     */
    private fun bindMapAndUpdateTime(
        views: RemoteViews,
        c: Context,
        widgetType: String,
        brandType: String,
        widgetBean: WidgetBean
    ) {
        // A missing map bitmap leaves ivMap as it was. For honor the map is only scaled; other
        // brands get 12dp rounded corners first.
        widgetBean.mapBitmap?.let { originalBitmap ->
            val scaledBitmap = if (brandType == "honor") {
                BatteryIconDrawer.scaleDown(originalBitmap)
            } else {
                val cornerPx = DensityUtil.dpToPxFloat(c, 12f)
                val isFourByFour = (widgetType == "4x4")
                // The 4x4 widget's map sits at its bottom: only its bottom corners are rounded.
                val cornerBitmap = BatteryIconDrawer.roundCornersMasked(
                    bitmap = originalBitmap,
                    cornerRadius = cornerPx,
                    maskTop = isFourByFour
                )
                BatteryIconDrawer.scaleDown(cornerBitmap)
            }
            views.setImageViewBitmap(R.id.ivMap, scaledBitmap)
        }

        val updateTimeStr = widgetBean.updateTime
        // The update time is hidden when there is no car, when logged out, or when the time string
        // is empty.
        val showUpdateTime = if (widgetBean.isNoCar == true || !widgetBean.isLoginIn) {
            ""
        } else {
            updateTimeStr
        }

        if (TextUtils.isEmpty(showUpdateTime)) {
            views.setViewVisibility(R.id.tvUpdateTime, View.GONE)
        } else {
            views.setViewVisibility(R.id.tvUpdateTime, View.VISIBLE)
            views.setTextViewText(R.id.tvUpdateTime, widgetBean.updateTime)
        }
    }

    /**
     * Layout for the expired state: car image, nickname and hint, with no info row or bottom hint.
     */
    private fun showNickNameLayout(views: RemoteViews) {
        views.apply {
            setViewVisibility(R.id.ivCar, View.VISIBLE)
            setViewVisibility(R.id.tvNickName, View.VISIBLE)
            setViewVisibility(R.id.tvHint, View.VISIBLE)
            setViewVisibility(R.id.tvBottomHint, View.GONE)
            setViewVisibility(R.id.llInfo, View.GONE)
        }
    }

    /**
     * Layout for the normal state: car image, nickname, info row and bottom hint, with the hint
     * hidden.
     */
    private fun showInfoLayout(views: RemoteViews) {
        views.apply {
            setViewVisibility(R.id.ivCar, View.VISIBLE)
            setViewVisibility(R.id.tvNickName, View.VISIBLE)
            setViewVisibility(R.id.tvHint, View.GONE)
            setViewVisibility(R.id.llInfo, View.VISIBLE)
            setViewVisibility(R.id.tvBottomHint, View.VISIBLE)
        }
    }

    /**
     * 绑定所有操作按钮（电源、声音、座桶、呼叫、锁车）。
     */
    private fun bindOptions(
        context: Context,
        views: RemoteViews,
        widgetBean: WidgetBean,
        visible: Int,
        brandType: String
    ) {
        /* ---- 1. 操作区域 ---- */
        views.setViewVisibility(R.id.llOpt, View.VISIBLE)

        /* ---- 2. 电源 ---- */
        WidgetFunBean(
            layoutId = R.id.rlPower,
            pbId = R.id.pbPower,
            pbId2 = R.id.pbPower2,
            iconId = R.id.ivPower,
            textId = R.id.tvPower,
            support = widgetBean.supportPower,
            isOpen = widgetBean.isPowerOpen,
            openIcon = R.drawable.icon_app_widget_opt_power_open,
            closeIcon = R.drawable.icon_app_widget_opt_power_close,
            showCarControlText = visible,
            openText = context.getString(R.string.B_7_C_12),
            closeText = context.getString(R.string.B_8_C_12),
        ).apply {
            // needAnim is true when the power value saved on the previous refresh differs from the
            // current one, which ends any running progress in bindOptionItem.
            bindOptionItem(
                "fun_power",
                views,
                this,
                brandType,
                WidgetShareStore.isCardPower() != widgetBean.isPowerOpen
            )
            // Saved after binding, so the next refresh compares against this value. A null power
            // state is saved as false.
            WidgetShareStore.saveCardPower(widgetBean.isPowerOpen==true)
        }

        /* ---- 3. 声音 ---- */
        WidgetFunBean(
            layoutId = R.id.rlAlarm,
            pbId = R.id.pbAlarm,
            pbId2 = R.id.pbAlarm2,
            iconId = R.id.ivAlarm,
            textId = R.id.tvAlarm,
            support = widgetBean.supportAlarm,
            isOpen = (widgetBean.isAlarmOpen == false),
            openIcon = R.drawable.icon_app_widget_opt_alarm_open,
            closeIcon = R.drawable.icon_app_widget_opt_alarm_close,
            showCarControlText = visible,
            openText = if (widgetBean.isKAirOpen == true && widgetBean.isKAir == true) {
                // The open-state label has a variant for when both isKAirOpen and isKAir are true.
                context.getString(R.string.Text_1671_L)
            } else {
                context.getString(R.string.Text_2292_L)
            },
            closeText = context.getString(R.string.Text_1670_L),
        ).apply {
            // The open look is used when isAlarmOpen is false. The change check and the saved
            // value still use the raw isAlarmOpen.
            bindOptionItem(
                "fun_alarm",
                views,
                this,
                brandType,
                WidgetShareStore.isCardAlarm() != widgetBean.isAlarmOpen
            )
            WidgetShareStore.saveCardAlarm(widgetBean.isAlarmOpen==true)
        }

        /* ---- 4. 座桶锁 ---- */
        WidgetFunBean(
            layoutId = R.id.rlCushion,
            pbId = R.id.pbCushion,
            pbId2 = 0,
            iconId = R.id.ivCushion,
            textId = R.id.tvCushion,
            support = widgetBean.supportCushion,
            isOpen = (widgetBean.isCushionLockOn == true),
            openIcon = R.drawable.icon_app_widget_opt_cons_open,
            closeIcon = R.drawable.icon_app_widget_opt_cons_close,
            showCarControlText = visible,
            openText = context.getString(R.string.PN_152),
            closeText = context.getString(R.string.PN_152),
        ).apply {
            // Cushion has no second progress bar (pbId2 = 0), so one bar shows whenever progress
            // is kept.
            bindOptionItem(
                "fun_cons",
                views,
                this,
                brandType,
                WidgetShareStore.isCardCushion() != widgetBean.isCushionLockOn
            )
            // A null cushion lock state is saved as false.
            WidgetShareStore.saveCardCushion(widgetBean.isCushionLockOn==true)
        }

        /* ---- 5. 呼叫 ---- */
        WidgetFunBean(
            layoutId = R.id.rlCall,
            pbId = R.id.pbCall,
            pbId2 = 0,
            iconId = R.id.ivCall,
            textId = R.id.tvCall,
            support = widgetBean.supportCall,
            isOpen = false,
            openIcon = R.drawable.icon_app_widget_opt_call_close,
            closeIcon = R.drawable.icon_app_widget_opt_call_close,
            showCarControlText = visible,
            openText = context.getString(R.string.Text_2788_L),
            closeText = context.getString(R.string.Text_2788_L),
        ).apply {
            // Call is never open and passes no needAnim, so its progress depends only on the
            // stored fun_call state.
            bindOptionItem("fun_call", views, this, brandType)
        }

        /* ---- 6. 锁车 ---- */
        WidgetFunBean(
            layoutId = R.id.rlLock,
            pbId = R.id.pbLock,
            pbId2 = R.id.pbLock2,
            iconId = R.id.ivLock,
            textId = R.id.tvLock,
            support = widgetBean.isSK,
            isOpen = widgetBean.isLock,
            openIcon = R.drawable.icon_app_widget_opt_lock_close,
            closeIcon = R.drawable.icon_app_widget_opt_lock_open,
            showCarControlText = visible,
            openText = context.getString(R.string.J2_1_Title_09_12),
            closeText = context.getString(R.string.J2_1_Title_10_12),
        ).apply {
            // The lock button is shown only when isSK is true. Its icons are swapped relative to
            // the names: a locked state shows the lock_close drawable.
            bindOptionItem(
                "fun_lock",
                views,
                this,
                brandType,
                WidgetShareStore.isCardLock() != widgetBean.isLock
            )
            // A null lock state is saved as false.
            WidgetShareStore.saveCardLock(widgetBean.isLock==true)
        }
    }

    /**
     * 隐藏车辆信息区域（不显示昵称、车图、电池信息等）
     */
    private fun hideCarInfo(views: RemoteViews) {
        // Layout for the no-car state: every car-info view is hidden.
        views.setViewVisibility(R.id.ivCar, View.GONE)
        views.setViewVisibility(R.id.tvNickName, View.GONE)
        views.setViewVisibility(R.id.tvHint, View.GONE)
        views.setViewVisibility(R.id.tvBottomHint, View.GONE)
        views.setViewVisibility(R.id.llInfo, View.GONE)
    }

    /**
     * Layout for the no-connection state: only the car image and nickname remain.
     */
    private fun showCarWithoutHint(views: RemoteViews) {
        views.apply {
            setViewVisibility(R.id.ivCar, View.VISIBLE)
            setViewVisibility(R.id.tvNickName, View.VISIBLE)
            setViewVisibility(R.id.tvHint, View.GONE)
            setViewVisibility(R.id.tvBottomHint, View.GONE)
            setViewVisibility(R.id.llInfo, View.GONE)
        }
    }

    /**
     * 更新车辆信息小组件。
     */
    fun updateCarInfo(
        context: Context,
        widgetType: String,
        brandType: String,
        bean: WidgetBean,
        widgetId: Int
    ) {
        // The bean is formatted into the log only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG,"updateCarInfo widgetType=$widgetType brandType=$brandType bean=$bean appWidgetId=$widgetId")
        }
        // cn is used only when widgetId is 0, to update every instance of this widget's component.
        val cn = WidgetLayoutHelper.getWidgetComponent(context, widgetType, brandType)
        val views = WidgetLayoutHelper.createRemoteViews(context, widgetType, brandType, widgetId)

        /* ---- 基础：登录提示 ---- */
        if(bean.isLoginIn && bean.isNoCar != true){
            // The login prompt is hidden only when the user is logged in and has a car.
            views.setViewVisibility(R.id.llNoLogin, View.GONE)
            views.setViewVisibility(R.id.tvLogin, View.GONE)
        }else{
            // Logged out shows one message; logged in without a car shows the other.
            val loginText = if(!bean.isLoginIn){
                context.getString(R.string.Text1_2887_L)
            }else{
                context.getString(R.string.Text1_2888_L)
            }
            views.apply {
                setTextViewText(R.id.tvLogin, loginText)
                setViewVisibility(R.id.llNoLogin, View.VISIBLE)
                setViewVisibility(R.id.tvLogin, View.VISIBLE)
                setViewVisibility(R.id.tvHint, View.GONE)
            }
        }

        /* ---- 车辆信息 ---- */
        if (WidgetLayoutHelper.isInfoWidget(widgetType)) {
            // Car info is bound first so the state layout below overrides its visibilities. The
            // checks run in order no car, expired, no connection, then normal, so the first true
            // flag wins.
            bindCarInfo(views, bean)
            if (bean.isNoCar==true) {
                /* 无车：隐藏所有信息 */
                hideCarInfo(views)
            } else if (bean.isExpire==true) {
                /* 过期：显示车图、昵称和提示 */
                showNickNameLayout(views)
            } else if (bean.isNoConn== true) {
                showCarWithoutHint(views)
            } else {
                /* 正常 */
                showInfoLayout(views)
            }

            /* ---- 按钮区域 ---- */
            if (WidgetLayoutHelper.isLargeWidget(widgetType, brandType, widgetId)) {
                // Buttons are hidden in every non-normal state. In the normal state, button text
                // shows only on tall widgets.
                if (bean.isNoCar == true || bean.isExpire == true || bean.isNoConn == true) {
                    views.setViewVisibility(R.id.llOpt, View.GONE)
                } else {
                    val visible = if (WidgetLayoutHelper.isTallWidget(widgetType, brandType, widgetId)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    bindOptions(context, views, bean, visible, brandType)
                }
            }
        }

        /* ---- 地图 ---- */
        if (WidgetLayoutHelper.isMapWidget(widgetType)) {
            bindMapAndUpdateTime(views, context, widgetType, brandType, bean)
        }

        // Click intents are attached on every update because the RemoteViews object is freshly
        // created each time.
        bindClickIntents(context, views, widgetType, brandType)

        /* ---- 最终更新 ---- */
        if (widgetId != 0) {
            // A non-zero id updates just that instance; 0 updates all instances of the component.
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
        } else {
            AppWidgetManager.getInstance(context).updateAppWidget(cn, views)
        }
    }

    /* ------------------- 点击事件 ------------------- */
    fun bindClickIntents(
        context: Context,
        views: RemoteViews,
        widgetType: String,
        brandType: String
    ) {
        // The background always gets opt 30001. Info widgets add opts 1, 2, 3, 6 and 4 for the
        // buttons, and map widgets add opt 5 for the map. Each opt is a distinct request code, so
        // no two buttons share a PendingIntent.
        views.setOnClickPendingIntent(
            R.id.ivBg,
            createClickIntent(context, widgetType, brandType, 30001)
        )

        if (WidgetLayoutHelper.isInfoWidget(widgetType)) {
            views.setOnClickPendingIntent(
                R.id.ivPower,
                createClickIntent(context, widgetType, brandType, 1)
            )
            views.setOnClickPendingIntent(
                R.id.ivAlarm,
                createClickIntent(context, widgetType, brandType, 2)
            )
            views.setOnClickPendingIntent(
                R.id.ivCushion,
                createClickIntent(context, widgetType, brandType, 3)
            )
            views.setOnClickPendingIntent(
                R.id.ivCall,
                createClickIntent(context, widgetType, brandType, 6)
            )
            views.setOnClickPendingIntent(
                R.id.ivLock,
                createClickIntent(context, widgetType, brandType, 4)
            )
        }
        if (WidgetLayoutHelper.isMapWidget(widgetType)) {
            views.setOnClickPendingIntent(
                R.id.ivMap,
                createClickIntent(context, widgetType, brandType, 5)
            )
        }
    }

}
