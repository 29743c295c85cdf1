/*
 * Shows front and rear tire pressure on a status card, and keeps those values live from
 * TirePressureRepository. refreshTirePressure is the entry point. It resets the card when
 * CacheManager.isSmartServiceAvailable is true or when no sensor is bound. Otherwise it records
 * the unit and sensor IDs, shows one value per bound sensor, registers as a repository listener
 * (and for V1 gauges as a Bluetooth listener), and starts the repository. Later readings arrive in
 * onTirePressureDataChanged and are matched by device ID. resetTirePressure undoes all of this,
 * and product changes, card resets and updateEnabledState all route through it.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean
import com.vallaren.cloud.modules.tirepressure.data.TirePressureData
import com.vallaren.cloud.modules.tirepressure.data.TirePressureDataListener
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository
import com.vallaren.cloud.modules.tirepressure.data.TirePressureUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import app.ble.device.BleDeviceManager
import config.AppEnvironment
import app.common.DeviceType
import app.common.LanguageManager

@SuppressLint("ViewConstructor")
class NiuStateCardTirePressureView(context: Context, cardBean: NiuStateCardBean2) :
    NiuStateCardChildCardView2(context, cardBean), BluetoothStateListener, TirePressureDataListener {

    private val dividerView: View
    private val noTireText: TextView
    private val frontValue: RidingDataTextView
    private val frontLabel: TextView
    private val rearValue: RidingDataTextView
    private val rearLabel: TextView
    /**
     * Decides what a click does: true opens the tire-pressure page and false opens the card URL.
     * Only refreshTirePressure sets it to true.
     */
    private var hasTirePressure: Boolean = false
    /**
     * Unit passed to every formatPressure call. It starts as "bar", reset sets it to "", and
     * refreshTirePressure sets the normalized unit of the bound device.
     */
    private var pressureUnit = "bar"
    /**
     * IDs that incoming readings are matched against. An empty string means no sensor on that
     * side, and onBluetoothStateChanged then has nothing to start.
     */
    private var frontDeviceId: String? = null
    private var rearDeviceId: String? = null

    init {
        // Inflates with this as parent, so the returned root holds all the views looked up below.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_tire_pressure_card_view, this)!!
        bindViews(rootView)
        dividerView = rootView.findViewById(R.id.niuStateCardDividerView)
        noTireText = rootView.findViewById(R.id.niuStateTireNonTv)
        val contentView = rootView.findViewById<View>(R.id.niuStateTireContentLayout)
        frontValue = contentView.findViewById(R.id.niuStateTireFrontValue)
        frontLabel = contentView.findViewById(R.id.niuStateTireFrontLabel)
        rearValue = contentView.findViewById(R.id.niuStateTireRearValue)
        rearLabel = contentView.findViewById(R.id.niuStateTireRearLabel)
    }

    /**
     * Stops the repository and points it at an empty car before removing both listeners. The IDs
     * are blanked as well, so any reading that still arrives matches neither side. The name margin
     * goes back to the no-values mode 0.
     */
    private fun resetTirePressure() {
        NiuLog.info("NiuStateCardTirePressureView", "hideTirePressureData")
        var repository = TirePressureRepository.getInstance()
        repository.stop(context)
        repository.switchCurrentCar("", "", "", "")
        pressureUnit = ""
        frontDeviceId = ""
        rearDeviceId = ""
        CommonUtils.setVisibilityIfChanged(frontValue, View.GONE)
        CommonUtils.setVisibilityIfChanged(frontLabel, View.GONE)
        CommonUtils.setVisibilityIfChanged(rearValue, View.GONE)
        CommonUtils.setVisibilityIfChanged(rearLabel, View.GONE)
        CommonUtils.setVisibilityIfChanged(noTireText, View.VISIBLE)
        BleDeviceManager.getInstance().removeBluetoothListener(this)
        repository.removeListener(this)
        setNameRightMargin(0)
    }

    // mode is the number of tire values shown on the card
    private fun setNameRightMargin(mode: Int) {
        // Leaves the layout unchanged when the base class has no name view.
        val nameTv = niuStateCardNameTv ?: return
        val lp = nameTv.layoutParams as ViewGroup.MarginLayoutParams
        // mode 0 is 120dp in an overseas build whose default language code starts with "es", and
        // 160dp in every other case. mode 1 is 90dp and mode 2 is 160dp, and any other mode leaves
        // the margin as it is. The layout params are reassigned only when the value actually
        // differs.
        val newMargin = when (mode) {
            0 -> {
                if (AppEnvironment.IS_OVERSEAS) {
                    val code = LanguageManager.getAppDefaultLanguage()
                    if (code.startsWith("es")) {
                        DensityUtil.dpToPx(context, 120f)
                    } else {
                        DensityUtil.dpToPx(context, 160f)
                    }
                } else {
                    DensityUtil.dpToPx(context, 160f)
                }
            }
            1 -> DensityUtil.dpToPx(context, 90f)
            2 -> DensityUtil.dpToPx(context, 160f)
            else -> return
        }
        if (lp.rightMargin != newMargin) {
            lp.rightMargin = newMargin
            nameTv.layoutParams = lp
        }
    }

    override fun isClickableWhenDisconnected(): Boolean = false

    override fun onCardClicked(v: View) {
        // Nothing opens while the login or privacy check intercepts the click or login is blocked.
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) {
            return
        }
        if (!hasTirePressure) {
            openCardUrl()
            return
        }
        AppNavigator.startTirePressureActivity(context, VehicleStore.getInstance().sn)
        EventTracker.trackTirePressureClick(
            VehicleStore.getInstance().skuName,
            VehicleStore.getInstance().sn
        )
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        NiuLog.info("NiuStateCardTirePressureView", "onDeviceChanged")
        // Cleared before the reset, so clicks open the card URL until refreshTirePressure finds a
        // bound sensor.
        hasTirePressure = false
        resetTirePressure()
    }

    override fun resetCard() {
        super.resetCard()
        resetTirePressure()
    }

    override fun updateEnabledState() {
        super.updateEnabledState()
        NiuLog.info("NiuStateCardTirePressureView", "setSmartServiceExpired")
        // Uses the same condition as the early return in refreshTirePressure, so a true flag
        // always leaves the card in the no-tire state.
        if (CacheManager.isSmartServiceAvailable) {
            resetTirePressure()
        }
    }

    override fun updateTextColor(isBgImage: Boolean) {
        super.updateTextColor(isBgImage)
        val textColor = getThemeTextColor(isBgImage)
        frontValue.setTextColor(textColor)
        rearValue.setTextColor(textColor)
        setLineBackground(dividerView, isBgImage)
    }

    fun refreshTirePressure(sn: String, status: BindedTirePressureBean?) {
        NiuLog.info("NiuStateCardTirePressureView", "refreshTirePressure")
        if (CacheManager.isSmartServiceAvailable) {
            NiuLog.info("NiuStateCardTirePressureView", "refreshTirePressure SmartServiceExpired")
            resetTirePressure()
            return
        }
        // One non-empty device ID on either side is enough to continue. A blank sn, a null status
        // or both IDs empty counts as no tire.
        if (TextUtils.isEmpty(sn) || status == null || (TextUtils.isEmpty(status.frontDeviceId) && TextUtils.isEmpty(
                status.rearDeviceId
            ))
        ) {
            NiuLog.info("NiuStateCardTirePressureView", "refreshTirePressure no tire")
            hasTirePressure = false
            resetTirePressure()
            return
        }
        hasTirePressure = true
        CommonUtils.setVisibilityIfChanged(noTireText, View.GONE)
        // A null device unit is turned into "" before normalization.
        pressureUnit = TirePressureUtils.normalizePressureUnit(status.devicePressureUnit ?: "")
        frontDeviceId = status.frontDeviceId ?: ""
        rearDeviceId = status.rearDeviceId ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("NiuStateCardTirePressureView", "refreshTirePressure 前: $frontDeviceId")
            NiuLog.info("NiuStateCardTirePressureView", "refreshTirePressure 后: $rearDeviceId")
        }
        // Only V1 gauges listen for Bluetooth state, and resetTirePressure removes that listener
        // again.
        if (DeviceType.isTireGaugeV1(status.getDeviceTypeValue())) {
            BleDeviceManager.getInstance().addBluetoothListener(this)
        }
        frontValue.setUnitAndTextSize(pressureUnit, 14f)
        rearValue.setUnitAndTextSize(pressureUnit, 14f)
        // Counts the sides shown, from 0 to 2, and is used as the margin mode. For example, only a
        // rear sensor gives 1, which is 90dp.
        var secondVisible = 0
        if (!TextUtils.isEmpty(frontDeviceId)) {
            secondVisible++
            CommonUtils.setVisibilityIfChanged(frontValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(frontLabel, View.VISIBLE)
            // Without a recent reading the value shows "-" until a live reading arrives.
            val data = status.front?.recentData
            if (data == null) {
                frontValue.setDataValue("-")
            } else {
                frontValue.setDataValue(TirePressureUtils.formatPressure(data.tire_pressure, pressureUnit))
            }
        } else {
            CommonUtils.setVisibilityIfChanged(frontValue, View.GONE)
            CommonUtils.setVisibilityIfChanged(frontLabel, View.GONE)
        }
        if (!TextUtils.isEmpty(rearDeviceId)) {
            secondVisible++
            CommonUtils.setVisibilityIfChanged(rearValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(rearLabel, View.VISIBLE)
            val data = status.rear?.recentData
            if (data == null) {
                rearValue.setDataValue("-")
            } else {
                rearValue.setDataValue(TirePressureUtils.formatPressure(data.tire_pressure, pressureUnit))
            }
        } else {
            CommonUtils.setVisibilityIfChanged(rearValue, View.GONE)
            CommonUtils.setVisibilityIfChanged(rearLabel, View.GONE)
        }
        setNameRightMargin(secondVisible)

        // Registers as a listener, points the repository at this vehicle's sensors, and then
        // starts it.
        TirePressureRepository.getInstance().addListener(this)
        TirePressureRepository.getInstance().switchCurrentCar(
            sn,
            status.deviceTypeValue,
            frontDeviceId ?: "",
            rearDeviceId ?: ""
        )
        // V1 gauges start only when Bluetooth is ready, and otherwise wait for
        // onBluetoothStateChanged. Other device types start at once.
        if (DeviceType.isTireGaugeV1(status.deviceTypeValue)) {
            if (BleDeviceCommands.isBluetoothReady(context)) {
                TirePressureRepository.getInstance().start(context)
            }
            return
        }
        TirePressureRepository.getInstance().start(context)
    }

    override fun onBluetoothStateChanged() {
        // Starts when at least one side has an ID and Bluetooth is ready. Every other case stops
        // the repository, including the case after a reset.
        if (!TextUtils.isEmpty(frontDeviceId) || !TextUtils.isEmpty(rearDeviceId)) {
            if (BleDeviceCommands.isBluetoothReady(context)) {
                TirePressureRepository.getInstance().start(context)
                return
            }
        }
        TirePressureRepository.getInstance().stop(context)
    }

    override fun onTirePressureDataChanged(tirePressureData: TirePressureData) {
        val deviceId = tirePressureData.deviceId
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                "NiuStateCardTirePressureView",
                "onTirePressureDataChanged: ${deviceId}, ${tirePressureData.timestamp} ${tirePressureData.pressure}"
            )
        }
        // A reading with both a zero timestamp and zero pressure is ignored, so the last shown
        // value stays.
        if (tirePressureData.timestamp == 0L && tirePressureData.pressure == 0.0f) {
            return
        }
        // The front ID is checked first, so if both IDs were equal only the front would update. A
        // reading that matches neither ID changes nothing.
        if (TextUtils.equals(deviceId, frontDeviceId)) {
            CommonUtils.setVisibilityIfChanged(frontValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(frontLabel, View.VISIBLE)
            // A reading that is not ready shows "-" instead of a formatted pressure.
            if (!tirePressureData.isReady) {
                frontValue.setDataValue("-")
            } else {
                frontValue.setDataValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        pressureUnit
                    )
                )
            }
            return
        }
        if (TextUtils.equals(deviceId, rearDeviceId)) {
            CommonUtils.setVisibilityIfChanged(rearValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(rearLabel, View.VISIBLE)
            if (!tirePressureData.isReady) {
                rearValue.setDataValue("-")
            } else {
                rearValue.setDataValue(
                    TirePressureUtils.formatPressure(
                        tirePressureData.pressure,
                        pressureUnit
                    )
                )
            }
        }
    }

    override fun onTireSensorDisconnect(deviceId: String) {
        NiuLog.warn("NiuStateCardTirePressureView", "onTireSensorDisconnect: $deviceId")
    }

    override fun setDividerViewVisible(visible: Boolean) {
        dividerView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
