/*
 * Action that compares values captured earlier with the current stored settings. It sets or clears
 * the keep-screen-on flag to match the switch. Then, on a change to the route setting for the key,
 * it clears the selected route and recalculates.
 */
package com.vallaren.cloud.modules.riding

import android.view.WindowManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.log.NiuLog
import config.AppEnvironment
import kotlin.jvm.internal.Ref

/**
 * Re-syncs the keep-screen-on flag and re-plans the route if the avoid-highways setting (overseas)
 * or the navigation type changed.
 */
class RouteConditionCheck internal constructor(
    private val previousState: Boolean,
    private val activity: RidingMapRouteActivity,
    private val avoidHighways: Ref.BooleanRef,
    private val key: String,
    private val navType: Ref.IntRef
) : Action {
    override fun run() {
        // The window flag is touched only when the switch differs from previousState, so an
        // unchanged setting leaves it alone.
        if (previousState != ShareSwitchStore.getInstance().isBit8192) {
            if (ShareSwitchStore.getInstance().isBit8192) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // Each run checks only one setting: overseas builds compare avoid-highways, other builds
        // compare the navigation type, never both.
        if (AppEnvironment.IS_OVERSEAS) {
            if (avoidHighways.element != AppDataShare.getInstance().getGoogleNavAvoidHighways(key)) {
                NiuLog.info("RidingRouteMapActivityTag", "避开高速变化，重新规划路线")
                activity.routePresenter.setSelectedRoute("")
                activity.routeAfterPlan = true
                activity.calcRoute()
            }
        } else if (navType.element != AppDataShare.getInstance().getIsSetNavMoto(key)) {
            NiuLog.info("RidingRouteMapActivityTag", "导航类型变化，重新规划路线")
            activity.routePresenter.setSelectedRoute("")
            activity.routeAfterPlan = true
            activity.calcRoute()
        }
    }
}
