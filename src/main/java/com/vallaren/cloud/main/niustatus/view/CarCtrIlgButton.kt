/*
 * Drives a status button for a lamp device reached over BLE. Two values read from BleDeviceStub
 * choose its icon, label and tint, and toggleNext asks the device to switch its lighting effect.
 * refreshState reads the values, derives a state and passes it to the parent's innerChangeState;
 * the overridden getIconResId, getLabelText and getProgressTint base their choices on the same two
 * values. While visible the button listens to BleConnectManager and schedules a delayed connect;
 * hiding or detaching cancels the pending tasks and removes the listener.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.log.NiuLog
import app.device.ble.BleDeviceStub

class CarCtrIlgButton : CarStateIconButton, ConnectStateListener {
    private val logTag = "CarCtrIlgButton"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Last values read from getBatteryLevel and getRssi; -1 means not read yet, so the next
     * refresh counts as a change.
     */
    private var mainState = -1
    private var subState = -1
    /**
     * Delayed check posted by setVisibility, kept so it can be cancelled when the view hides or
     * detaches.
     */
    private var hideTask: Runnable? = null

    /**
     * A single Runnable instance, so removeCallbacks can cancel a connect that was posted earlier.
     */
    private val connectTask = Runnable {
        connectBle(this)
    }

    private fun isIlgEnabled(autoConnect: Boolean = true): Boolean {
        return NiuStatusDialogManager.isBleReady(context, autoConnect)
    }

    /**
     * 12 is the state set while toggleNext waits for the device; 21 is handled the same way in
     * labels and icons.
     */
    val isSwitching: Boolean
        get() = mState.toInt() == 12 || mState.toInt() == 21


    fun refreshState(force: Boolean = false) {
        val oldMainState = mainState
        val oldSubState = subState
        mainState = BleDeviceStub.getBatteryLevel()
        subState = BleDeviceStub.getRssi()
        val toRefresh = force || mainState != oldMainState || subState != oldSubState
        NiuLog.info(logTag, "refreshState, toRefresh=$toRefresh")
        if (!toRefresh) return
        // 主从控制 都 >1 才会“随机切换”，因此ilg随机图标需要更新
        var toUpdate = (mainState > 1 && subState > 1) != (oldMainState > 1 && oldSubState > 1)
        if (toUpdate) {
            clearIconCache()
        }
        // Either value at 0 gives state 1, otherwise 2, e.g. 3 and 0 gives 1; the last argument is
        // true when forced or when the random test flipped.
        val newState: Short = if (mainState == 0 || subState == 0) 1 else 2
        innerChangeState(newState, false, force || toUpdate)
    }

    /**
     * The lamp's state is read again and the button redrawn (a lamp device was added or removed,
     * or its effect changed).
     */
    fun refreshIlgState() {
        refreshState(true)
    }

    fun resetState() {
        // Setting both values to -1 makes the following unforced refresh treat any read other than
        // -1 as a change.
        mainState = -1
        subState = -1
        refreshState()
    }

    fun toggleNext(callback1: ValueCallback2<Boolean>) {
        NiuLog.warn(logTag, "toggleNext")
        val stubPb = BleDeviceStub
        val curr = stubPb.getDeviceInfo()
        // The settings page opens instead when device info is missing or verifyBle() returns true,
        // and also when the device is not connected.
        if (curr == null || curr.verifyBle()) {
            NiuLog.warn(logTag, "toggleNext 设备null 或者是 ble信息错误")
            RouterHelper.getInstance().openHubRcuSetting(context, VehicleStore.getInstance().getSn(), "HUB_ILG", "main")
            return
        }
        // 必连接后才能修改
        if (!BleConnectManager.isConnected(curr.mac)) {
            RouterHelper.getInstance().openHubRcuSetting(context, VehicleStore.getInstance().getSn(), "HUB_ILG", "main")
            return
        }
        NiuLog.debug(logTag, "toggleNext 切换")
        // State 12 marks the switch as in progress (isSwitching, empty label) until the callback;
        // success re-reads the values with a forced refresh, and failure sets state 3, whose label
        // is Text_1708_L.
        innerChangeState(12, false, true)
        stubPb.illumination(curr.mac, object : ValueCallback2<NiuBleException?> {
            override fun accept(e: NiuBleException?) {
                if (e == null) {
                    refreshState(true)
                } else {
                    innerChangeState(3, false, true)
                }
                // The caller learns only whether the call succeeded.
                callback1.accept(e == null)
            }
        })
    }

    override fun onStateChanged(newState: Short) {
        if (NiuLog.isPrinterSet) {
            NiuLog.debug(logTag, "beforeChangeState $mState -> $newState")
        }
        super.onStateChanged(newState)
        // The icon cache is cleared when moving between the {2, 21} group and the {1, 12} group in
        // either direction, comparing mState as it stands after the parent's handling with
        // newState.
        if (mState.toInt() == 2 || mState.toInt() == 21) {
            if (newState.toInt() == 1 || newState.toInt() == 12) {
                clearIconCache()
            }
        } else if (mState.toInt() == 1 || mState.toInt() == 12) {
            if (newState.toInt() == 2 || newState.toInt() == 21) {
                clearIconCache()
            }
        }
    }

    protected override fun onAttachedToWindow() {
        NiuLog.debug(logTag, "onAttachedToWindow")
        super.onAttachedToWindow()
        // Removing before adding keeps a single registration when the view reattaches while
        // visible.
        if (visibility == VISIBLE) {
            BleConnectManager.removeListener(this)
            BleConnectManager.addListener(this)
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        niuBleException: NiuBleException?,
        connectErrorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        // Both connection callbacks ignore other devices and only log for the current one.
        if (BleDeviceStub.getDeviceInfo()?.mac != mac) {
            NiuLog.warn(logTag, "onConnectErrorStateCallback 其他设备")
            return
        }
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(logTag, "onConnectErrorStateCallback, errorState=$errorState")
        }
    }

    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (BleDeviceStub.getDeviceInfo()?.mac != mac) {
            NiuLog.warn(logTag, "onConnectStateChanged 其他设备")
            return
        }
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(
                logTag,
                "onConnectErrorStateCallback, state=" + state + " oldState=" + oldState + " reason=" + extra.code
            )
        }
    }

    protected override fun onDetachedFromWindow() {
        NiuLog.debug(logTag, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Pending tasks and the connection listener hold this view, so they are removed when it detaches.
        removeCallbacks(connectTask)
        BleConnectManager.removeListener(this)
        hideTask?.run {
            removeCallbacks(this)
            hideTask = null
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        NiuLog.warn(logTag, "setVisibility visibility=$visibility")
        if (visibility == VISIBLE) {
            BleConnectManager.addListener(this)
            // A connect is scheduled 5 s later only when isIlgEnabled(false) holds; any earlier
            // pending connect is dropped, so repeated visibility calls still leave one attempt.
            if (isIlgEnabled(false)) {
                removeCallbacks(connectTask)
                postDelayed(connectTask, 5_000)
            }
            hideTask?.let {
                removeCallbacks(it)
            }
            // After 2 s the task disconnects the device if the view is no longer VISIBLE; it
            // clears hideTask first because it has run.
            val newTask = Runnable {
                hideTask = null
                if (this.visibility != VISIBLE) {
                    BleDeviceStub.disconnect()
                }
            }
            hideTask = newTask
            postDelayed(newTask, 2_000)
        } else {
            // Hiding cancels both pending tasks and stops listening, mirroring
            // onDetachedFromWindow.
            removeCallbacks(connectTask)
            hideTask?.let {
                removeCallbacks(it)
                hideTask = null
            }
            BleConnectManager.removeListener(this)
        }
    }

    protected override fun getProgressTint(state: Short, enabled: Boolean, reason: Short): Int {
        // States 1 and 12 always, and states 2 and 21 only while both values are above 1, return 0
        // when enabled and -1 otherwise; every other case returns 0.
        if (state.toInt() == 1 || state.toInt() == 12) {
            return if (enabled) 0 else -1
        }
        if ((state.toInt() == 2 || state.toInt() == 21) && mainState > 1 && subState > 1) {
            // 随机亮灭
            return if (enabled) 0 else -1
        }
        return 0
    }

    override fun getIconResId(state: Short, enabledState: Short): Int {
        // The state arguments are not used; subState 0 gives the off icon before the random test,
        // e.g. 5 and 0 is off, 5 and 3 is random, 1 and 3 is on.
        if (subState == 0) {
            return R.mipmap.car_state_operation_ilg_off
        }
        return if (mainState > 1 && subState > 1) {
            R.mipmap.car_state_operation_ilg_random
        } else {
            R.mipmap.car_state_operation_ilg_on
        }
    }


    override fun getLabelText(state: Short, enabledState: Short): String {
        if (NiuLog.isPrinterSet) {
            NiuLog.debug(logTag, "getLabelTxt state=$state")
        }
        // In big size the label is empty.
        if (mBigSize) return ""
        when {
            state.toInt() == 3 -> {
                return context.getString(R.string.Text_1708_L)
            }

            state.toInt() == 12 || state.toInt() == 21 -> {
                return ""
            }

            else -> if (mainState > 0 && subState == 0) {
                return "灯效已关闭"
            } else if (mainState > 1 && subState > 1) {
                return "随机切换"
            } else {
                var label = ""
                val curr = BleDeviceStub.getDeviceInfo()
                if (curr != null) {
                    val nickName = curr.nickName
                    if (nickName != null) label = nickName
                }
                if (label.isEmpty()) {
                    return context.getString(R.string.Text_2670_L)
                }
                return label
            }
        }
    }

    companion object {
        /**
         * Kept in the companion and given the button only for its log tag; it skips a missing or
         * verifyBle() device and one already connecting, and calls connect only when the device is
         * not connected.
         */
        private fun connectBle(button: CarCtrIlgButton) {
            val curr = BleDeviceStub.getDeviceInfo()
            if (curr == null || curr.verifyBle()) {
                NiuLog.warn(button.logTag, "mConnectBleTask 设备null 或者是 ble信息错误")
                return
            }
            val manager = BleConnectManager
            if (manager.isConnecting(curr.mac)) {
                NiuLog.debug(button.logTag, "mConnectBleTask 连接中")
                return
            }
            if (!manager.isConnected(curr.mac)) {
                NiuLog.debug(button.logTag, "mConnectBleTask 去连接")
                manager.connect(manager.toBleConnectInfo(curr))
            }
        }
    }
}
