/*
 * Shows the car's BLE connection state in a card that appears only while voice is enabled and the
 * car link is not fully up. refreshCarState makes that decision from NavigationState and
 * CarBleController and hides or shows the inner CarBleStateView and the card together.
 * Connect-state and error callbacks reach the inner view only while it is shown. While attached to
 * a window, the widget listens for pairing changes and re-runs refreshCarState once HID pairing is
 * reported.
 */
package com.vallaren.cloud.modules.riding.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.cardview.widget.CardView

import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueProvider
import com.vallaren.cloud.main.niustatus.view.CarBleStateView
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog

class SignalWidget : CardView, BlePairedStateListener {

    private val bleStateView: CarBleStateView
    private var lightMode = false

    constructor(context: Context) : super(context) {
        bleStateView =
            LayoutInflater.from(context).inflate(R.layout.link_riding_signal_widget, this)
                .findViewById(R.id.carBleStateView)
        bleStateView.setDrawBg(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bleStateView =
            LayoutInflater.from(context).inflate(R.layout.link_riding_signal_widget, this)
                .findViewById(R.id.carBleStateView)
        bleStateView.setDrawBg(false)
    }

    fun onBleConnectError(
        errorState: Short,
        exception: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                TAG,
                "onBleConnectErrorStateCallback  " + bleStateView.visibility + "  " + errorState
            )
        }
        // Errors that arrive while the inner view is hidden are dropped, not queued.
        if (bleStateView.visibility == VISIBLE) {
            bleStateView.onConnectError(errorState, exception, errorInfo)
        }
    }

    fun onBleConnectStateChanged(
        newState: Short,
        oldState: Short,
        stateInfo: ConnectStateListener.ConnectStateInfo
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                TAG,
                "onBleConnectStateChanged  " + bleStateView.visibility + " " + newState
            )
        }
        if (bleStateView.visibility == VISIBLE) {
            bleStateView.onConnectStateChanged(newState, oldState, stateInfo)
        }
    }

    fun refreshCarState(carState: NavigationState) {
        val bleShow: Boolean
        // Voice off hides the view. Voice on with an active, HID-paired link also hides it. Any
        // other voice-on case shows it.
        bleShow = if (carState.isVoiceEnabled) {
            val bleController = CarBleController.getInstance()
            !bleController.isConnectionActive || !bleController.isHidPaired()
        } else {
            false
        }


        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "refreshCarState  bleShow=$bleShow")
        }

        // hasAnim is true only on a change from hidden to shown. After that, the card's visibility
        // copies the inner view's.
        val hasAnim = bleShow && bleStateView.visibility != VISIBLE
        if (hasAnim) {
            bleStateView.visibility = VISIBLE
        } else if (!bleShow && bleStateView.visibility == VISIBLE) {
            bleStateView.visibility = GONE
        }
        if (bleStateView.visibility == VISIBLE) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
        // Calls made while the view is already shown post no refresh.
        if (hasAnim) {
            // 刚显示时延迟刷新蓝牙图标
            postDelayed({ resetBleView(this@SignalWidget) }, 50)
        }
    }

    private fun resetBleView(signalWidget: SignalWidget) {
        signalWidget.bleStateView.refreshIcon()
    }

    override fun onCarBlePairedStateCallback(paired: Boolean, isHidPaired: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onCarBlePairedStateCallback $paired hid=$isHidPaired")
        }
        // A callback without HID pairing leaves the widget unchanged, even while it is shown.
        if (!isHidPaired) return
        refreshCarState(RidingDataHandler.getInstance().getCarState())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding here and removing in onDetachedFromWindow means the listener is registered only
        // while the widget is attached.
        CarBleController.getInstance().addPairedStateListener(this)
        NiuLog.info(TAG, "onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NiuLog.debug(TAG, "onDetachedFromWindow")
        CarBleController.getInstance().removePairedStateListener(this)
    }

    fun setBleOuterClickCallback(outerClickCallback: ValueProvider<Boolean>?) {
        bleStateView.setOuterClickCallback(outerClickCallback)
    }

    fun setLightColor(lightMode: Boolean) {
        this.lightMode = lightMode
        setCardBackgroundColor(if (lightMode) Color.WHITE else CommonUtils.getColor(context, R.color.color_303133))
        bleStateView.setLightMode(lightMode)
        // The state is re-checked only when the card is already shown. A hidden card waits for the
        // next external refreshCarState call.
        if (visibility == VISIBLE) {
            refreshCarState(RidingDataHandler.getInstance().getCarState())
        }
    }

    companion object {
        private const val TAG: String = "SignalWidget"
    }
}
