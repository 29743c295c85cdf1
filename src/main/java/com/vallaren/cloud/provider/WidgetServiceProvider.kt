/*
 * Implements the widget service registered with ARouter at /widget/provider, turning widget
 * refreshes and taps into app actions. A refresh either fetches the current vehicle status through
 * CarManager and hands it to CarWidgetUpdater, or refreshes without a fetch when no serial number
 * is stored. A tap goes through handleIntent, which drops repeats, reads the ext_opt and ext_brand
 * extras, and chooses between the riding screen and the main screen. interceptIfBusy is consulted
 * before either launch and can swallow the tap while navigation, an OTA or a record sync is
 * running.
 */
package com.vallaren.cloud.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.vallaren.appwidget.WidgetLayoutHelper
import com.vallaren.appwidget.impl.WidgetServiceImpl
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.launch.WelComeActivity
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.hub.ota.ExtDeviceOtaActivity
import com.vallaren.cloud.modules.ota.BleKeyOtaActivity
import com.vallaren.cloud.modules.ota.FotaUpdateActivity
import com.vallaren.cloud.modules.riding.LinkRidingActivity
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.skate.SkateOtaActivity
import com.vallaren.cloud.modules.skate.util.BleRecordSyncer
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.restartActivity
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DeviceSettingsHelper
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.FastClickUtil
import config.AppEnvironment
import app.ota2.OtaManager
import api.ApiResult

@Route(path = "/widget/provider")
class WidgetServiceProvider : WidgetServiceImpl {

    private val logTag = "WidgetServiceProvider"
    /**
     * Set by init; using any launch path before init throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    override fun init(context: Context) {
        mContext = context
    }

    /**
     * Uses the stored vehicle's sn, product type and battery count. Errors are ignored and a null
     * data payload returns early, so widgets change only when a status arrives.
     */
    private fun refreshStatus() {
        CarManager.fetchCarStatus(
            VehicleStore.getInstance().sn,
            VehicleStore.getInstance().productType,
            VehicleStore.getInstance().batteryCount,
            object : ResponseCallback<StatusUpdatedBean?>() {
                override fun onError(msg: String, code: Int) {
                }

                override fun onResult(result: ApiResult<StatusUpdatedBean?>) {
                    if (result.data == null) {
                        return
                    }
                    val statusUpdatedBean = result.data!!

                    CarWidgetUpdater.refreshAllWidgets(null, statusUpdatedBean, true)


                }

            }
        )
    }

    /**
     * TextUtils.isEmpty covers both null and "", and either one means no stored vehicle, so the
     * single-argument refresh with true runs instead of a network fetch.
     */
    override fun refreshWidgets() {
        if (TextUtils.isEmpty(VehicleStore.getInstance().sn)) {
            CarWidgetUpdater.refreshAllWidgets(true)
        } else {
            refreshStatus()
        }
    }

    override fun trackWidgetChange(add: Boolean, widgetType: String, accountId: String?) {
        if (add) {
            EventTracker.trackWidgetAdd(widgetType, accountId)
        } else {
            EventTracker.trackWidgetRemove(widgetType, accountId)
        }
    }

    /**
     * Taps within 1000 ms of the previous one are dropped. Example: ext_opt 5 with ext_brand
     * "honor" and all location permissions is tracked and opens the riding screen. ext_opt 5 with
     * any other brand opens the main screen with the bundle. Any other ext_opt, a null or empty
     * bundle, or missing permissions falls through to the last check, which opens the main screen
     * unless interceptIfBusy returns true.
     */
    override fun handleIntent(bundle: Bundle?) {
        //点击高频次拦截
        if (FastClickUtil.isFastClickWithin(1000)) {
            return
        }
        if (bundle != null && !bundle.isEmpty) {
            // getInt yields 0 for a missing key, so a bundle without ext_opt never takes the map
            // branch.
            val extOpt = bundle.getInt("ext_opt")
            val optIsMap = extOpt == 5
            val brandType = bundle.getString("ext_brand")
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(
                    logTag,
                    "handleIntent extOpt=$extOpt optMap=${optIsMap} brandType=$brandType"
                )
            }
            if (optIsMap && DeviceUtils.hasAllLocationPermissions(mContext)) {
                if (interceptIfBusy()) {
                    return
                }
                if (brandType == "honor") {
                    EventTracker.trackWidgetClick(
                        "$extOpt",
                        brandType,
                        WidgetLayoutHelper.getCardStateFlag(extOpt),
                        CarWidgetDataProvider.getControlAvailability(extOpt)
                    )
                    launchRidingActivity()
                } else {
                    launchMainActivity(bundle)
                }
                return
            }
        }
        if (!interceptIfBusy()) {
            launchMainActivity(bundle)
        }
    }


    /**
     * Returns true only when the tap is consumed, after the top activity has been restarted. It
     * never intercepts without a token. Otherwise it intercepts in domestic builds when
     * LinkRidingActivity is in the stack and navigation is running. It also intercepts while a BLE
     * OTA, an OTA upgrade or a record sync runs, provided one of the four OTA screens is in the
     * stack. The same running job with none of those screens open lets the tap through.
     */
    private fun interceptIfBusy(): Boolean {
        if (LoginStore.getInstance().isTokenMissing) {
            return false
        } else if (AppEnvironment.IS_DOMESTIC && ActivityStack.instance
                .hasActivity(LinkRidingActivity::class.java) && RidingDataHandler.getInstance()
                .isNavigating()
        ) {
            dismissTopActivity()
        } else if (BleManager2.getInstance().isOtaRunning()
            || OtaManager.getInstance()
                .isUpgrading() || BleRecordSyncer.instance.isSyncing
        ) {
            if (ActivityStack.instance.hasActivity(FotaUpdateActivity::class.java)
                || ActivityStack.instance.hasActivity(ExtDeviceOtaActivity::class.java)
                || ActivityStack.instance.hasActivity(BleKeyOtaActivity::class.java)
                || ActivityStack.instance.hasActivity(SkateOtaActivity::class.java)
            ) {
                dismissTopActivity()
            } else {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Calls the restartActivity extension on the top activity, or does nothing when the stack has
     * no top activity.
     */
    private fun dismissTopActivity() {
        val topActivity: Activity? = ActivityStack.instance.topActivity
        if (topActivity != null) {
            topActivity.restartActivity()
        }
    }

    /**
     * 启动主页
     */
    private fun launchMainActivity(bundle: Bundle? = null) {
        val intent = Intent(mContext, MainActivityNew::class.java)

        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // When handleOptIntent returns false, the launch stops here. On Oppo devices in overseas
        // builds, finishClass is also applied to MainActivityNew if it is in the stack.
        if (!CarWidgetUpdater.handleOptIntent(bundle, 500L)) {
            if (DeviceSettingsHelper.isOppo() && AppEnvironment.IS_OVERSEAS) {
                if (ActivityStack.instance.hasActivity(MainActivityNew::class.java)) {
                    ActivityStack.instance.finishClass(MainActivityNew::class.java)
                }
            }
            return
        }

        // With the main screen alive, the intent starts from the top activity so that it joins the
        // existing task. When only mContext is available and it is not an Activity,
        // FLAG_ACTIVITY_NEW_TASK is required, because Android refuses to start an activity from a
        // non-activity context without it.
        if (ActivityStack.instance.hasActivity(MainActivityNew::class.java)) {
            val activity = ActivityStack.instance.topActivity
            val context = activity ?: mContext
            if (context is Activity) {
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } else {
            // Otherwise the app starts through WelComeActivity in a cleared task, carrying the
            // widget extras plus formWidget=true. The caller's bundle itself receives that extra
            // when it is non-null.
            val intent = Intent(mContext, WelComeActivity::class.java)
            val extras = bundle ?: Bundle()
            extras.putBoolean("formWidget", true)
            intent.putExtras(extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    /**
     * 启动快骑
     */
    private fun launchRidingActivity() {
        // Users with no token, or in experience mode, get the main screen instead of the riding
        // screen.
        if (LoginStore.getInstance().isTokenMissing || LoginStore.getInstance()
                .isTokenExperienceMode
        ) {
            launchMainActivity(null)
            return
        }
        val intent = Intent(mContext, LinkRidingActivity::class.java)
        var ridingSn = RidingDataHandler.getInstance().getCarSn()
        // NEW_TASK is added because mContext is not known to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("formWidget", true)
        // Prefers the serial number held by the riding handler and falls back to the stored
        // vehicle's sn when that one is null or empty.
        intent.putExtra("sn", if (TextUtils.isEmpty(ridingSn)) VehicleStore.getInstance().sn else ridingSn)
        mContext.startActivity(intent)


    }
}
