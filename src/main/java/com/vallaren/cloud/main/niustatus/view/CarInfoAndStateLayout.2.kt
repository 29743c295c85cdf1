package com.vallaren.cloud.main.niustatus.view

import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import app.common.DeviceType
import car.control.CarManager
import car.state.CarStates
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarStateFromBle
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.CarStatusSync
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.provider.CarWidgetUpdater
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.AppEnvironment
import config.ColorModeListener
import config.ThemeManager
import org.greenrobot.eventbus.EventBus

/**
 * Car info & state container
 */
class CarInfoAndStateLayout : FrameLayout, View.OnClickListener,
    SoftHandler.MessageListener, ColorModeListener, ConnectStateListener, BlePairedStateListener {
    private var carImageView: NiuStateCarImageView? = null
    private var mSmartServiceExpiredLayout: SmartServiceExpiredLayout? = null

    private var carManageBean: CarManageBean? = null
    private var statusUpdatedBean: StatusUpdatedBean? = null
    private var bleStateView: CarBleStateView? = null
    private var statusHelper: CarStatusSync? = null
    private var alarmDialog: CarCmdExecutor? = null
    private val handler = SoftHandler(this, Looper.getMainLooper())
    private val gpsGsmView: CarStateGpsGsmView2
    private val firstInfoText: TextView
    private val messageText: TextView
    private val batteryChargeView: CarStateBatteryChargeView2
    private val bgAnimView: CarStateBgAnimView2
    private val ctrlLayout: CarCtrlLayout

    private fun startBleRealtimeDispatcher(carData: CarManageBean) {
        NiuLog.t(TAG, "-----startBleRealtimeDispatcher------")
        // An existing helper is stopped before start is called again; only when none exists is
        // CarStatusSync assigned, and that same object is then restarted.
        statusHelper?.stop() ?: let {
            statusHelper = CarStatusSync
        }
        statusHelper?.setFastPoll(true)

        // These are captured at start so the callback checks against the car it was started for,
        // even if carData changes later.
        val carSn = carData.sn
        val batteryNums = carData.battery_nums
        val productType = carData.productType
        statusHelper?.start(carData, statusUpdatedBean, object : ValueCallback2<CarStateFromBle> {
            override fun accept(stateFromBle: CarStateFromBle) {
                // Updates are dropped while this layout is hidden or after the selected vehicle's
                // sn no longer matches the captured one.
                if (visibility != View.VISIBLE || carSn != VehicleStore.getInstance().sn) {
                    return
                }
                NiuLog.e(TAG, "=======================mBleRealtimeDispatcher callback, ${statusUpdatedBean != null}")
                // Counts how many fields this packet carried. For example, a packet with only lock
                // and gps gives 2, and 0 means nothing new arrived.
                var changeNum = 0
                // Fields are merged onto clone() of the last status, or onto a new bean when no
                // status has arrived yet.
                val parsingH5Bean = statusUpdatedBean?.clone() ?: StatusUpdatedBean()
                parsingH5Bean.setByBle()
                parsingH5Bean.checkBatteries(productType)

                stateFromBle.accStatus?.let {
                    parsingH5Bean.setIsAccOn(it)
                    changeNum++
                }

                stateFromBle.alarmOn?.let {
                    parsingH5Bean.setAlarmSoundOn(it)
                    changeNum++
                }

                stateFromBle.lock?.let {
                    parsingH5Bean.setIsLockStatus(it)
                    changeNum++
                }

                stateFromBle.cushionLock?.let {
                    parsingH5Bean.setCushionLockOn(it)
                    changeNum++
                }

                stateFromBle.isCharging?.let {
                    parsingH5Bean.setIsCharging(if(it) 1 else 0)
                    changeNum++
                }

                stateFromBle.battery1Connect?.let {
                    parsingH5Bean.batteries.compartmentA.isConnected = it
                    changeNum++
                }
                stateFromBle.battery1Level?.let {
                    parsingH5Bean.setBatteryAChargeValue(it)
                    changeNum++
                }
                // Battery 2 fields are read only for cars with at least two batteries; otherwise
                // they are ignored even when present.
                if (batteryNums >= 2) {
                    stateFromBle.battery2Connect?.let {
                        parsingH5Bean.batteries.compartmentB.isConnected = it
                        changeNum++
                    }
                    stateFromBle.battery2Level?.let {
                        parsingH5Bean.batteries.compartmentB.batteryCharging = it
                        changeNum++
                    }
                }
                // Battery 3 fields need at least three batteries, so a two-battery car ignores
                // them.
                if (batteryNums >= 3) {
                    stateFromBle.battery3Connect?.let {
                        parsingH5Bean.batteries.compartmentC.isConnected = it
                        changeNum++
                    }
                    stateFromBle.battery3Level?.let {
                        parsingH5Bean.batteries.compartmentC.batteryCharging = it
                        changeNum++
                    }
                }

                stateFromBle.estimatedMileage?.let {
                    parsingH5Bean.estimatedMileage = it
                    changeNum++
                }

                stateFromBle.gsm?.let {
                    parsingH5Bean.gsm = it
                    changeNum++
                }
                stateFromBle.gps?.let {
                    parsingH5Bean.gps = it
                    changeNum++
                }

                stateFromBle.leftTime?.let {
                    parsingH5Bean.leftTime = it
                    changeNum++
                }
                // The BLE timestamp is set even when changeNum is 0.
                parsingH5Bean.infoTimestampByBle = System.currentTimeMillis()
                updateCarStatus(
                    carSn,
                    parsingH5Bean,
                    changeNum > 0
                )
            }
        })
    }

    private fun showNormalLayout() {
        val carData = carManageBean
        CommonUtils.setVisibilityIfChanged(mSmartServiceExpiredLayout, View.GONE)
        // Controls are bound only when car data is present; the rest of the normal layout is shown
        // either way.
        if (carData != null) {
            ctrlLayout.bindCar(carData)
        }
        CommonUtils.setVisibilityIfChanged(bgAnimView, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(carImageView, View.VISIBLE)
        setGuestExpireTimeLabel(carData)

        // Restore the BLE state view if it was hidden
        if (bleStateView != null && bleStateView?.visibility == View.INVISIBLE) {
            setBleStateViewVisible(View.VISIBLE)
        } else {
            updateInfoVisibility()
        }
    }

    private fun stopBleRealtimeDispatcher() {
        NiuLog.t(TAG, "-----stopBleRealtimeDispatcher------")
        statusHelper?.stop()
        statusHelper = null
        SkateBleHelper.onBtVersion("", "")
    }

    // Handle ILG from CarCtrlLayout
    private fun bindIlgStateIcon(carData: CarManageBean) {
        // Any pending ILG check is removed first so at most one delayed check stays queued.
        handler.removeMessages(MSG_CAR_ILG_ON_OFF)
        val iconView = ctrlLayout.ilgStateIconView
        iconView?.toggleNext(object : ValueCallback2<Boolean> {
            override fun accept(isOn: Boolean) {
                if (!isOn) {
                    // Check the ILG state again after 1 second
                    handler.sendEmptyMessageDelayed(MSG_CAR_ILG_ON_OFF, 1000)
                }
            }
        })
    }

    // Update status
    private fun persistAndPostStatus(carSn: String, sendE6: Boolean = true) {
        // With no token or in experience mode, nothing is cached or posted, and the widgets are
        // not refreshed.
        if (LoginStore.getInstance().isTokenMissing || LoginStore.getInstance().isTokenExperienceMode) {
            return
        }
        val carData = carManageBean
        val status = statusUpdatedBean
        status?.let {
            // Status that came from BLE is not written to the cache.
            if (!it.byBle()) {
                // Cache data
                CacheManager.cacheStatus(it)
            }
            // CarStates are sent only on domestic builds, when sendE6 is set and the product is in
            // the native or Gova family. Light state comes from ACC and door state from the alarm
            // sound.
            if (AppEnvironment.IS_DOMESTIC && sendE6 && DeviceType.isNativeOrGovaFamily(carData?.productType)) {
                val carStates = CarStates()
                carStates.setLightState(it.isAccOn)
                carStates.setDoorState(it.isAlarmSoundOn)
                CarManager.updateCarStates(carSn, carStates)
            }
            RidingDataHandler.getInstance().refreshStatus(it)
            EventBus.getDefault().post(it)
        }
        // Widgets are refreshed even when the status is null.
        CarWidgetUpdater.refreshAllWidgets(null, statusUpdatedBean, null)
    }

    private fun handleSmartServiceExpired() {
        NiuLog.i(TAG, "---handleSmartServiceExpired-----")
        // If the expired layout is already showing, repeat calls do nothing.
        if (mSmartServiceExpiredLayout?.visibility == View.VISIBLE) {
            return
        }
        releaseAnimations()

        resetCtrlLayout()
        CommonUtils.setVisibilityIfChanged(gpsGsmView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(batteryChargeView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(firstInfoText, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(bgAnimView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(carImageView, View.INVISIBLE)

        // Create if it doesn't exist, and refresh content every time it is shown
        if (mSmartServiceExpiredLayout == null) {
            val viewStub = findViewById<ViewStub>(R.id.smartServiceExpiredStubView)
            // A ViewStub can be inflated only once, so the null check keeps later calls from
            // inflating it again.
            mSmartServiceExpiredLayout = viewStub.inflate() as SmartServiceExpiredLayout
            mSmartServiceExpiredLayout?.setOnClickListener(this)
        } else {
            // Because of the early return above, this branch always runs when the layout is shown
            // again, so its colour mode follows the current theme.
            if (mSmartServiceExpiredLayout?.visibility != View.VISIBLE) {
                mSmartServiceExpiredLayout?.setColorMode(ThemeManager.getInstance().isLight)
            }
        }
        CommonUtils.setVisibilityIfChanged(mSmartServiceExpiredLayout, View.VISIBLE)

        // Update the data every time the data is loaded.
        mSmartServiceExpiredLayout?.updateExpiredDate()
        // set image gray and pause breath
        setImageDim(true, true)
        bgAnimView.setStateAnimated(5.toShort(), false)
        bgAnimView.setAlpha(0.1f)
        hideBatteryCharging()
        setGuestExpireTimeLabel(carManageBean)
    }

    private fun resetCtrlLayout() {
        ctrlLayout.reset()
    }

    private fun isBleAvailable(): Boolean {
        // BLE counts as available only when the state view exists and is not GONE, and the
        // connection is active.
        return bleStateView != null && (bleStateView?.visibility != View.GONE)
                && BleManager2.getInstance().isConnectionActive()
    }

    companion object {
        private const val TAG = "CarInfoAndStateLayout"
        private const val MSG_CAR_ILG_ON_OFF = 141
    }
}
