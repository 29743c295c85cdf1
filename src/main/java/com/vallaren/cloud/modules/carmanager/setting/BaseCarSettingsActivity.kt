/*
 * Base for car settings screens that need a Bluetooth link to the car whose serial is mSn. The
 * permission, location and Bluetooth-enabled hooks, together with isCarBleConnected, all lead to
 * connectBle. connectBle either connects with cached connect info or first fetches it from the
 * server through requestBleConnectInfo. Connect-state callbacks then drive the subclass's dialog
 * hooks, and on state 8 they drive doSaveByBle and optional pairing navigation. Two flags are
 * shared across these paths: isUserOption decides whether callbacks react at all, and
 * hasRequestPaired stops pairing screens from being launched more than once.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import api.ApiResult
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.skate.binding.SkatePairingActivity
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.log.NiuLog
import app.common.DeviceType
import toast.ToastUtils
import config.ThemeManager

/**
 * Connection and pairing callbacks arrive here only while the activity is registered as a connect
 * listener, from bindEvents until onRelease.
 */
abstract class BaseCarSettingsActivity<V : ViewBinding, VM : BaseViewModel> : BaseMVVMActivity<V, VM>(), ConnectStateListener, BlePairedStateListener {
    private val tag: String = BaseCarSettingsActivity::class.java.simpleName

    /**
     * Evaluated on first access and then cached for the life of the activity.
     */
    val darkModel: Boolean by lazy { ThemeManager.getInstance().isDark }
    /**
     * Set to true just before a pairing screen is launched and never reset here, so
     * onCarBlePairedStateCallback and navigateAfterPairing launch pairing at most once per
     * activity. handleAfterSettings reads it to reopen pairing while the car is still not HID
     * paired.
     */
    var hasRequestPaired: Boolean = false
    /**
     * While false, connect-state changes are only logged, connect errors show nothing, and the
     * enable/grant hooks do not call connectBle.
     */
    var isUserOption: Boolean = false
    var mCarManageBean: CarManageBean? = null
    /**
     * Starts empty. It is compared with the controller's carSn and used as the key for the connect
     * info lookup.
     */
    var mSn: String = ""

    /**
     * A subclass returning true makes a reached connection call navigateAfterPairing, both here
     * and on state 8.
     */
    protected open fun isAutoConnectEnabled(): Boolean {
        return false
    }

    /**
     * Returns the controller's current link state. Example: when disconnected and showDialog is
     * false, it just returns false with no side effects. When connected, it may also launch
     * pairing, but only if autoConnect and isAutoConnectEnabled are both true.
     */
    fun isCarBleConnected(showDialog: Boolean = true,
                          autoConnect: Boolean = true): Boolean {
        val isConnect: Boolean = BleManager2.getInstance().isConnectionActive
        if (!isConnect) {
            if (showDialog) {
                connectBle()
            }
            return false
        } else {
            if (autoConnect && isAutoConnectEnabled()) {
                navigateAfterPairing()
            }
        }
        return true
    }

    override fun onCarBlePairedStateCallback(isConnect: Boolean, isAuthorizations: Boolean) {
        NiuLog.info(tag, "onCarBlePairedStateCallback ${isConnect}")
        // All four conditions must hold: authorized, connected, not HID paired, and not already
        // requested.
        if (isAuthorizations && !BleManager2.getInstance().isHidPaired && isConnect && !hasRequestPaired) {
            hasRequestPaired = true
            AppNavigator.startBlePairing(this@BaseCarSettingsActivity, darkModel)
        }
    }

    override fun onConnectErrorStateCallback(
        deviceMac: String,
        state: Short,
        exception: NiuBleException?,
        connectErrorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        NiuLog.info(tag, "onConnectErrorStateCallback ${state}")
        // Connect errors reach the user only during user-started flows.
        if (isUserOption) {
            showCarLinkStateDialog("3")
        }
    }

    /**
     * Acts only when no pairing was requested yet, the controller's car serial equals mSn, and the
     * car is not HID paired. The product type chooses between the skate pairing screen and the
     * generic one. A null bean gives an empty product type, which falls through to the check.
     */
    private fun navigateAfterPairing() {
        val bleManager = BleManager2.getInstance()
        if (!hasRequestPaired && TextUtils.equals(bleManager.carSn, mSn)) {
            if (!bleManager.isHidPaired) {
                hasRequestPaired = true

                val productType =
                    mCarManageBean?.productType ?: ""
                if (DeviceType.isBleKickScooterOrEBike(productType)) {
                    SkatePairingActivity.start(mSn, productType, applicationContext)
                } else {
                    AppNavigator.startBlePairing(this@BaseCarSettingsActivity, darkModel)
                }
            }
        }

    }

    override fun onConnectStateChanged(
        deviceMac: String,
        state: Short,
        rssi: Short,
        info: ConnectStateListener.ConnectStateInfo
    ) {
        NiuLog.info(
            tag,
            "onConnectStateChanged, state=$state, reason=${info.code}, isUserOption $isUserOption" +
                    ", isPaired ${BleManager2.getInstance().isHidPaired}"
        )

        // Both guards run before the state switch, so flows the user did not start only log.
        if (!isUserOption) return
        if (isFinishing) return
        when (state.toInt()) {
            // State 6 shows dialog "3" only when info reports connected; otherwise nothing
            // happens.
            6 -> {
                if (info.connected) {
                    showCarLinkStateDialog("3")
                }
            }

            // Order: the dialog is dismissed first, then optional pairing navigation, then the
            // subclass save hook.
            8 -> {
                dismissCarLinkStateDialog()

                if (isAutoConnectEnabled()) {
                    navigateAfterPairing()
                }
                doSaveByBle()
            }

            else -> {
                // Every other state value shows dialog "2".
                showCarLinkStateDialog("2")
            }
        }
    }

    /**
     * Called each time state 8 arrives while isUserOption is true; the default does nothing.
     */
    open fun doSaveByBle() {

    }

    override fun bindEvents() {
        super.bindEvents()

        BleManager2.getInstance().addConnectListener(this@BaseCarSettingsActivity)
    }

    override fun onRelease() {
        super.onRelease()

        BleManager2.getInstance().removeConnectListener(this@BaseCarSettingsActivity)

        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after release.
        handler?.removeCallbacksAndMessages(null)
    }


    /**
     * This hook and the three below retry connectBle, but only for user-started flows.
     */
    protected override fun onLocationEnabled() {
        super.onLocationEnabled()
        if (isUserOption) {
            connectBle()
        }
    }

    protected override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        if (isUserOption) {
            connectBle()
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (isUserOption) {
            connectBle()
        }
    }

    protected override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        if (isUserOption) {
            connectBle()

        }
    }

    /**
     * Stops unless mSn is the current device and the base requirements check passes. With cached
     * info and no connection in progress, it sets the current device and connects. If a connection
     * is already in progress, it only shows dialog "2". Without cached info, it fetches the info
     * from the server.
     */
    private fun connectBle() {
        if (!CarLinkSettingUtil.isCurrentDevice(mSn)) {
            NiuLog.warn(tag, "connectionBle: Failed to obtain Bluetooth information")
            return
        }
        if (!checkBleRequirements()) {
            return
        }
        NiuLog.info(tag, "connect")
        val bleConnectInfo = BleManager2.getInstance().getConnectInfo(mSn)
        NiuLog.info(tag, "bleConnectInfo == null ${bleConnectInfo == null}")
        NiuLog.info(tag, "isInConnecting, ${BleManager2.getInstance().isConnecting}")
        if (bleConnectInfo == null) {
            requestBleConnectInfo()
        } else {
            if (!BleManager2.getInstance().isConnecting) {
                BleManager2.getInstance().setCurrentCarDevice(mSn, bleConnectInfo)
                BleManager2.getInstance().connect()
            } else {
                showCarLinkStateDialog("2")
            }
        }
    }

    /**
     * The loading dialog is dismissed in both callbacks, except when the activity is finishing:
     * then each callback returns before dismissing.
     */
    private fun requestBleConnectInfo() {
        showLoadingDialog()
        CarManager.fetchBleInfo(mSn, object : HttpCallback<BleConnectInfo>() {
            override fun onResult(result: ApiResult<BleConnectInfo?>) {
                NiuLog.debug(tag, "requestCarBleConnectInfo, success")
                if (isFinishing) return
                dismissLoading()
                val bleConnectInfo = result.data
                // Null data or failed verification becomes a toast built from the possibly null
                // info, and no connection is attempted.
                if (bleConnectInfo == null || bleConnectInfo.verify().not()) {
                    val result = BleDeviceCommands.buildConnectMessage(
                        applicationContext,
                        bleConnectInfo
                    )
                    ToastUtils.show(result)
                } else {

                    // Unlike connectBle, a busy state here only shows dialog "2" and still goes on
                    // to set the device and connect.
                    if (CarLinkSettingUtil.isBleBusy()) {
                        showCarLinkStateDialog("2")
                    }
                    BleManager2.getInstance().setCurrentCarDevice(mSn, bleConnectInfo)
                    BleManager2.getInstance().connect()
                }
            }

            override fun onError(msg: String, status: Int) {
                NiuLog.warn(tag, "requestCarBleConnectInfo fail: $msg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }
        })
    }

    open fun dismissCarLinkStateDialog() {

    }

    open fun showCarLinkStateDialog(carConnectState: String) {

    }

    /**
     * Returns early when the controller has no car serial or mSn is not the current device. If
     * pairing was requested but the car is still not HID paired, it reopens pairing instead of
     * connecting. Otherwise, when Bluetooth is ready and the link is idle, it calls connect()
     * directly if the controller already holds mSn, or goes through connectBle if not.
     */
    protected fun handleAfterSettings() {
        if (TextUtils.isEmpty(BleManager2.getInstance().carSn)) {
            NiuLog.warn(tag, "afterIotSettings currentSn is null/empty")
            return
        }
        if (!CarLinkSettingUtil.isCurrentDevice(mSn)) {
            NiuLog.warn(tag, "afterIotSettings other car")
            return
        }

        NiuLog.info(tag, "afterSettings isPaired = ${BleManager2.getInstance().isHidPaired}")
        if (!BleManager2.getInstance().isHidPaired && hasRequestPaired) {
            // Reads the theme directly here instead of the cached darkModel.
            AppNavigator.startBlePairing(this@BaseCarSettingsActivity, ThemeManager.getInstance().isDark)
            return
        }
        if (BleDeviceCommands.isBluetoothReady(this@BaseCarSettingsActivity)) {
            val hasInfo = BleManager2.getInstance().isCurrentSn(mSn)
            val isConnected = BleManager2.getInstance().isConnectionActive
            val isConnecting = BleManager2.getInstance().isConnecting
            NiuLog.info(tag, "has Info $hasInfo,  $isConnected, $isConnecting")
            if (hasInfo) {
                if (!isConnected && !isConnecting) {
                    BleManager2.getInstance().connect()
                }
            } else {
                if (!isConnected && !isConnecting) {
                    connectBle()
                }
            }
        }
    }
}
