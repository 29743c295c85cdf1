/*
 * Runs the screen that finds, connects and pairs the current vehicle over BLE, using a small state
 * machine kept in `state` and drawn by refreshStateUI. refreshStateUI inflates each view stub the
 * first time it is needed and then keeps exactly one layout visible. CarBleController callbacks
 * (connect state, connect errors, paired state, key and media pairing confirmation) and the
 * layouts' ConnectActionListener move the state. Delayed handler messages add the timing between
 * steps: rescan, connected, key pair, scan timeout and scanning tips. startScan gets connect info
 * from the cache or the server before startPairing connects. The vehicle link settings are loaded
 * at start, edited on the key pair success page and written back through the view model, with
 * savedVehicleLink as the last stored copy.
 */
package com.vallaren.cloud.modules.carlink

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.TextView
import config.AppEnvironment
import config.ThemeManager
import app.common.LanguageManager
import com.vallaren.cloud.product.ProductTypeUtils
import app.ble.device.BleDeviceManager
import app.ble.state.BleStatus
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.lib.BleManager2
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkConnectActivityBinding
import com.vallaren.cloud.databinding.CarLinkConnectIdleLayoutBinding
import com.vallaren.cloud.databinding.CarLinkConnectScanLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleConnectCallback
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.BlePairingConfirmCallback
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectFailLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectIdleLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectKeyPairSuccess
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectMediaBtPairSuccess
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyBtLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyHidLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectPairKeyV1Layout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectRmBondLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectScanningLayout
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectToPairMediaBtLayout
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingViewModel
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.CarSwitchListener
import com.vallaren.cloud.modules.skate.binding.SkateNoviceCourseActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as CommonUtilsR
import kotlin.Triple
import api.ApiResult
import toast.ToastUtils

/**
 * Implements both listener interfaces so bindListeners can register the activity itself with
 * CarBleController, and onRelease removes it again. The connect callbacks drop every event while
 * the page is idle or after cancelledByUser is set, so a late report after back, skip or timeout
 * cannot reopen a page.
 */
class CarLinkConnectActivity : BaseBlePermissionActivity(),
    ConnectStateListener,
    BlePairedStateListener {
    /**
     * Read from the "from" extra in initView. When true, exiting goes to the main page instead of
     * only finishing, and the idle page hides the back icon.
     */
    private var isFromOutside: Boolean = false
    /**
     * Taken from the "darkMode" extra, or from ThemeManager when the extra is absent. It is passed
     * to every layout when that layout is inflated and to the exit dialog each time the dialog is
     * shown.
     */
    private var isDarkMode: Boolean = false

    /**
     * Inflated on first access; getContentView and every stub lookup go through it.
     */
    private val binding by lazy {
        inflateBinding(this)
    }

    /**
     * Built directly with the application object rather than through a ViewModelProvider, so it
     * lives only as long as this activity holds it.
     */
    private val viewModel by lazy {
        createViewModel()
    }


    /**
     * Connect info for the current sn. It stays null until startScan reads it from the controller
     * cache or requestBleConnectInfo fetches and verifies it, and only a verified value is ever
     * stored.
     */
    private var connectInfo: BleConnectInfo? = null

    /**
     * Each layout field stays null until its stub is first inflated, and after that only its
     * visibility changes. Which layout is VISIBLE also serves as state: isInKeyPairing,
     * isInMediaBtPairing, skipPairing's step and several callbacks test it.
     */
    private var idleLayout: CarLinkConnectIdleLayout? = null

    /**
     * Shared by STATE_SCANNING and STATE_CONNECTING; updateStatus tells the two apart.
     */
    private var scanningLayout: CarLinkConnectScanningLayout? = null

    /**
     * Set when the vehicle asks for a key press: a state 6 event with code 2, or error 14 or 16
     * whose exception passes isNeedActiveError. The scanning layout shows it. A state 8 event
     * clears it.
     */
    private var needPressKey = false


    private var pairKeyV1Layout: CarLinkConnectPairKeyV1Layout? = null

    /**
     * Shown in STATE_CONNECTED when HID is supported. While it is visible, onStartPair may hand
     * over to its remove-bond prompt, and a disconnect after a removed bond triggers a rescan
     * instead of the failure page.
     */
    private var pairKeyHidLayout: CarLinkConnectPairKeyHidLayout? = null

    /**
     * Shown in STATE_CONNECTED when HID is not supported.
     */
    private var pairKeyBtLayout: CarLinkConnectPairKeyBtLayout? = null

    /**
     * Inflated by showKeyPairSuccess and holds the link setting switches. While it is visible, a
     * disconnect in STATE_CONNECTED is ignored.
     */
    private var keyPairSuccessLayout: CarLinkConnectKeyPairSuccess? = null

    /**
     * Besides being the media pairing page, a non-null value is one of the conditions for choosing
     * STATE_MEDIA_BT after a state 8 event.
     */
    private var toPairMediaBtLayout: CarLinkConnectToPairMediaBtLayout? = null

    private var mediaBtPairSuccessLayout: CarLinkConnectMediaBtPairSuccess? = null

    /**
     * Shows connectError for STATE_CONNECT_FAILED, STATE_NOT_FOUND and STATE_PAIR_FAILED.
     */
    private var failLayout: CarLinkConnectFailLayout? = null

    /**
     * Last failure as (code, exception, error info), handed to failLayout.showFailure. Disconnects
     * store (6, null, null) or (6, e, null); a V1 pairing failure stores (100, e, null); the key
     * press case stores (14, "Need 3 Press key" with code "1032", info).
     */
    private var connectError: Triple<Short, NiuBleException?, ConnectStateListener.ConnectErrorInfo?>? =
        null

    /**
     * Shown in STATE_REMOVE_BOND.
     */
    private var rmBondLayout: CarLinkConnectRmBondLayout? = null

    //--------------------
    private var cancelledByUser = false

    /**
     * Car record for the current sn, read in initData.
     */
    private var carManageBean: CarManageBean? = null
    /**
     * Result of isBusProtocolSupported for carManageBean; passed to readVehicleLinkByBle.
     */
    private var isMasterCar = false

    /**
     * Built on the first right title click and reused after that. showKeyPairSuccess dismisses it
     * and drops it once pairing has succeeded.
     */
    private var exitDialog: TwoButtonMsgDialog? = null


    /// ------------------页面状态机
    private var state = STATE_IDLE
    /**
     * Working copy of the vehicle link settings handed to the idle and key pair success layouts.
     * saveVehicleSettingIfChanged compares it with savedVehicleLink.
     */
    private var vehicleLink = VehicleLinkBean()
    /**
     * Last value known to be stored. resetVehicleLink copies it back over vehicleLink, and
     * settingListener advances it after each successful save.
     */
    private var savedVehicleLink = VehicleLinkBean()


    private fun inflateBinding(activity: CarLinkConnectActivity): CarLinkConnectActivityBinding {
        return CarLinkConnectActivityBinding.inflate(activity.layoutInflater)
    }

    private fun createViewModel(): CarLinkSettingViewModel {
        return CarLinkSettingViewModel(ActivityStack.instance.application)
    }


    /**
     * Used when a BLE link already exists, so no scan is needed. Auto reconnect is turned off
     * first so the controller does not reconnect on its own while this flow runs. `from` only
     * labels the log.
     */
    private fun onAlreadyConnected(from: String) {
        val bleController = CarBleController.getInstance()
        bleController.getBleDeviceController()?.setAutoReconnect(false)
        val isBleV2 = isBleV2()
        val isPaired = isPaired()
        val isSupportHid = isSupportHid()
        if (NiuLog.isPrinterSet()) {
            NiuLog.i(
                TAG,
                "$from alreadyConnect, bleV2=$isBleV2 paired=$isPaired isSupportHid=${isSupportHid}"
            )
        }
        // With targetMediaBt, a V2 vehicle goes to the media page only if it is already paired and
        // supports HID, otherwise to STATE_CONNECTED. For example, V2, paired and no HID gives
        // STATE_CONNECTED. A V1 vehicle goes to STATE_PAIR_V1 in every case.
        if (intent.getBooleanExtra("targetMediaBt", false)) {
            state = if (isBleV2) {
                if (isPaired && isSupportHid) {
                    STATE_MEDIA_BT
                } else {
                    STATE_CONNECTED
                }
            } else {
                STATE_PAIR_V1
            }
        } else {
            state = if (isBleV2) {
                STATE_CONNECTED
            } else {
                STATE_PAIR_V1
            }
        }
        refreshStateUI()
        // With neither HID support nor pairing, the pairing command is sent at once. fromCallback
        // is false, so no loading dialog is shown.
        if (!isSupportHid && !isPaired) {
            NiuLog.i(TAG, "connected, startHidPair")
            layoutListener.onStartPair(false)
        }
    }

    /**
     * The loading dialog is always shown. showLoading only decides whether a verified result goes
     * straight on to startScan; it defaults to true, which is what startScan relies on to resume
     * after the fetch.
     */
    private fun requestBleConnectInfo(sn: String, showLoading: Boolean = true) {
        NiuLog.d(TAG, "requestCarBleConnectInfo, sn=$sn")
        showLoadingDialog()
        CarManageApi.fetchBleInfo(sn, object : ResponseCallback<BleConnectInfo?>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.w(TAG, "requestCarBleConnectInfo fail: $msg")
                // The response can arrive after the page started finishing, so the dialog and
                // toast are skipped then.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<BleConnectInfo?>) {
                NiuLog.d(TAG, "requestCarBleConnectInfo, success")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.getData()
                // A null or unverified result leaves connectInfo null, so the next startScan asks
                // the server again. The toast text is built from the data, which may be null here.
                if (data == null || !data.verify()) {
                    ToastUtils.showToast(
                        BleDeviceCommands.buildConnectMessage(applicationContext, data)
                    )
                    return
                }
                connectInfo = data
                // Cached in the controller so a later startScan finds it through getConnectInfo
                // without another request.
                CarBleController.getInstance().setConnectInfo(sn, data)
                if (showLoading) {
                    startScan()
                }
            }
        })

        // Runs alongside the connect info request, not after it, with no callback.
        if (isSupportHid()) {
            CarManageApi.loadBlePairedRecords(sn, null)
        }
    }

    /**
     * Drops unsaved edits by copying the stored value back. The success page is refreshed only if
     * it has been inflated. Called when a save fails or when the ECU function read returns -1.
     */
    private fun resetVehicleLink() {
        vehicleLink = VehicleLinkBean.copy(savedVehicleLink)
        keyPairSuccessLayout?.let {
            val sn = VehicleStore.getInstance().getSn()
            it.setData(sn, vehicleLink)
        }
    }

    /**
     * Result handler for saveVehicleLinkField. false reverts the working copy. true passes both
     * the new and the previously saved value to updateVehicleLink before savedVehicleLink is
     * advanced, so that call still sees the old value.
     */
    private val settingListener = object : ValueCallback2<Boolean> {
        override fun accept(t: Boolean) {
            if (!t) {
                resetVehicleLink()
                return
            }
            viewModel.updateVehicleLink(
                false,
                VehicleStore.getInstance().getSn(),
                vehicleLink,
                savedVehicleLink
            )
            savedVehicleLink = VehicleLinkBean.copy(vehicleLink)
        }

    }

    // --------------------------------------------------------------------------
    // 连接回调
    // --------------------------------------------------------------------------
    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        // Maps the controller's reported state to page states. The state 6 branch handles drops,
        // recording "Bluetooth disconnect" failures. State 8 means the link is up. State 1 returns
        // to scanning. Any other value is shown as connecting.
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.v(
                TAG,
                "--------onConnectStateChanged-------- oldState=${oldState.toInt()} state=${state.toInt()} reason=${extra.code.toInt()} byCancelConnect=${cancelledByUser}"
            )
        }
        // Events are ignored while the page is idle or after a user cancel or scan timeout, so
        // they cannot pull the page away from idle or from a closed flow.
        if (this.state == STATE_IDLE || cancelledByUser) {
            return
        }
        // Every pending timer except the 120 s scan timeout is cancelled, and auto reconnect is
        // kept off so the page decides what happens next.
        if (state.toInt() == 6) {
            handler.removeMessages(MSG_KEY_PAIR)
            handler.removeMessages(MSG_CONNECTED)
            handler.removeMessages(MSG_RESCAN)
            handler.removeMessages(MSG_SCANNING_TIPS)
            val bleDeviceController = CarBleController.getInstance().getBleDeviceController()
            bleDeviceController?.setAutoReconnect(false)
            // Code 2 means the vehicle needs the key pressed. A synthetic error is stored, with
            // maxRetries copied from extra.state, and a rescan is queued 5000 ms later.
            if (2 == extra.code.toInt()) {
                NiuLog.e(TAG, "=======断连，需要三击P键，等待5s继续开始搜索========")
                val oldNeedPressKey = needPressKey
                needPressKey = true
                val errorInfo = ConnectStateListener.ConnectErrorInfo.create()
                errorInfo.maxRetries = extra.state
                connectError = Triple(
                    14.toShort(), NiuBleException(
                        "Need 3 Press key", "1032"
                    ), errorInfo
                )
                // A redraw is needed only when the page is not already scanning or needPressKey
                // just changed. For example, if it is already scanning and needPressKey was
                // already true, only the rescan is queued.
                if (this.state != STATE_SCANNING || oldNeedPressKey != needPressKey) {
                    this.state = STATE_SCANNING
                    refreshStateUI()
                }
                handler.sendDelayedMessage(MSG_RESCAN, 5000L)
                return
            }

            // A drop without extra.connected leaves the current page unchanged.
            if (!extra.connected) {
                return
            }
            // From SCANNING or CONNECTING the page goes straight to failure with no event logged.
            // STATE_CONNECTED logs step 2 and STATE_MEDIA_BT logs step 4 before failing.
            when (this.state) {
                STATE_SCANNING, STATE_CONNECTING, STATE_CONNECTED, STATE_MEDIA_BT -> {
                    if (this.state == STATE_CONNECTED) {
                        if (keyPairSuccessLayout?.visibility == View.VISIBLE) {
                            return
                        }
                        // A bond removed from the HID page is expected to drop the link, so the
                        // page returns to scanning and retries after 2000 ms instead of failing.
                        if (pairKeyHidLayout?.visibility == View.VISIBLE &&
                            (BleStatus.isBondRemoved() || pairKeyHidLayout?.isBondRemoved() == true)
                        ) {
                            NiuLog.d(TAG, "===因为移除配对设备，断连。 重新开始搜索===")
                            if (this.state != STATE_SCANNING) {
                                this.state = STATE_SCANNING
                                refreshStateUI()
                            }
                            handler.sendDelayedMessage(MSG_RESCAN, 2000L)
                            return
                        }
                        connectError = Triple(6.toShort(), null, null)
                        eventCarBluetoothPairFail(
                            true, 2, NiuBleException(
                                "Bluetooth disconnect",
                                "1007"
                            )
                        )
                    } else if (this.state == STATE_MEDIA_BT) {
                        connectError = Triple(6.toShort(), null, null)
                        eventCarBluetoothPairFail(
                            false, 4, NiuBleException(
                                "Bluetooth disconnect",
                                "1007"
                            )
                        )
                    }
                    this.state = STATE_CONNECT_FAILED
                    refreshStateUI()
                }
            }
        } else if (state.toInt() == 8) {
            // The link is up: pairing and key press flags are cleared and auto reconnect stays
            // off.
            BleStatus.isPairing = false
            handler.removeMessages(MSG_SCANNING_TIPS)
            needPressKey = false
            val bleDeviceController = CarBleController.getInstance().getBleDeviceController()
            bleDeviceController?.setAutoReconnect(false)

            // For V2 without HID, the state is set now but drawn only 1 s later through
            // MSG_CONNECTED, and only if the page is still connected then.
            // onCarBlePairedStateCallback skips its own redraw while that message is pending.
            if (isBleV2() && !isSupportHid()) {
                this.state = STATE_CONNECTED
                NiuLog.e(TAG, "=======密码校验成，等1s========")
                // 密码校验成功，等1s进入 连接成功状态
                handler.sendEmptyMessageDelayed(MSG_CONNECTED, 1000L)
            } else {
                // The media page is chosen only if it was inflated before, the key is paired, HID
                // is supported and media Bluetooth is not yet bonded. Otherwise the page goes to
                // STATE_CONNECTED, which itself shows success when already paired.
                if (toPairMediaBtLayout != null && isPaired() && isSupportHid() && !isBtPaired()) {
                    this.state = STATE_MEDIA_BT
                } else {
                    this.state = STATE_CONNECTED
                }
                refreshStateUI()
            }
        } else if (state.toInt() == 1) {
            BleStatus.isPairing = false
            if (this.state != STATE_SCANNING) {
                this.state = STATE_SCANNING
                refreshStateUI()
            }
        } else {
            handler.removeMessages(MSG_SCANNING_TIPS)
            if (this.state != STATE_CONNECTING) {
                this.state = STATE_CONNECTING
                refreshStateUI()
            }
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        bleAuthState: Short,
        exception: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        // Records the error and picks the next page from the error code. Codes 11, 14 and 16 can
        // turn into a delayed rescan instead of a failure page.
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.w(
                TAG,
                "--------onConnectErrorStateCallback---------errorState=${bleAuthState.toInt()} mac=${mac}  byCancelConnect=${cancelledByUser}"
            )
        }
        if (state == STATE_IDLE || cancelledByUser) {
            return
        }
        handler.removeMessages(MSG_SCANNING_TIPS)
        connectError = Triple(bleAuthState, exception, errorInfo)
        var isRescan = false
        val oldNeedPressKey = needPressKey
        when (bleAuthState.toInt()) {
            // While MSG_SCAN_TIMEOUT is pending (the 120 s window started by onSkipPair), a
            // not-found result retries after 5 s. Once that window is gone, the not-found page is
            // shown.
            11 -> {
                if (cancelledByUser) {
                    return
                }
                if (handler.hasMessages(MSG_SCAN_TIMEOUT)) {
                    NiuLog.e(TAG, "=======未找到，等待5s继续开始搜索========")
                    isRescan = true
                } else {
                    if (state != STATE_NOT_FOUND) {
                        state = STATE_NOT_FOUND
                        refreshStateUI()
                    }
                }
            }

            15 -> {
                state = STATE_CONNECT_FAILED
                refreshStateUI()
            }

            // Error 14 becomes a key press prompt with a rescan when the exception passes
            // isNeedActiveError; otherwise it fails.
            14 -> {
                if (exception?.isNeedActiveError() == true) {
                    NiuLog.e(TAG, "=======连接失败，需要三击P键，等待5s继续开始搜索========")
                    needPressKey = true
                    isRescan = true
                } else {
                    state = STATE_CONNECT_FAILED
                    refreshStateUI()
                }
            }

            12 -> {
                state = STATE_CONNECT_FAILED
                refreshStateUI()
            }

            16 -> {
                // Error 16 follows the same rule as 14.
                if (exception?.isNeedActiveError() == true) {
                    NiuLog.e(TAG, "=======密码校验失败，需要三击P键，等待5s继续开始搜索========")
                    needPressKey = true
                    isRescan = true
                } else {
                    state = STATE_CONNECT_FAILED
                    refreshStateUI()
                }
            }
        }
        // Any queued rescan is dropped first, so at most one is pending. A new rescan also cancels
        // the connected and key pair timers, so they cannot fire during the retry.
        handler.removeMessages(MSG_RESCAN)
        if (isRescan) {
            handler.removeMessages(MSG_CONNECTED)
            handler.removeMessages(MSG_KEY_PAIR)
            if (state != STATE_SCANNING || oldNeedPressKey != needPressKey) {
                state = STATE_SCANNING
                refreshStateUI()
            }
            handler.sendDelayedMessage(MSG_RESCAN, 5000L)
        }
    }

    /**
     * Posted 100 ms after initData when autoStartConnect is set. It acts only if the page is still
     * idle with its layout showing and no link has appeared in the meantime, and then starts the
     * search through onSkipPair.
     */
    private fun delayedAutoStart() {
        if (state == STATE_IDLE && idleLayout?.visibility == View.VISIBLE && !CarBleController.getInstance()
                .isConnected()
        ) {
            layoutListener.onSkipPair()
        }
    }

    /**
     * Unlike the connect callbacks, this one does not check isFinishing, the idle state or
     * cancelledByUser. paired is reported as hid in the log.
     */
    override fun onCarBlePairedStateCallback(initState: Boolean, paired: Boolean) {
        NiuLog.d(
            TAG, "--------onCarBlePairedStateCallback--------byInitState=$initState hid=$paired"
        )
        if (paired && CarBleController.getInstance().isPaired()) {
            if (isBleV1()) {
                // The V1 pairing callback is detached once pairing is done, so blePairListener
                // receives no further pairing events.
                CarBleController.getInstance().setConnectCallback(null)
                if (state != STATE_PAIR_DONE) {
                    state = STATE_PAIR_DONE
                    refreshStateUI()
                }
            }
        } else if (!paired && isInMediaBtPairing()) {
            val pairedBt = isBtPaired()
            NiuLog.e(TAG, "=======onCarBlePairedStateCallback.isInMediaBtPairing========isBtPaired=${pairedBt}")
            if (pairedBt) {
                state = STATE_MEDIA_BT
                refreshStateUI()
            }
        } else if (initState) {
            // The initial report for a non-HID vehicle starts key pairing: after 2500 ms for V2,
            // immediately for V1. MSG_KEY_PAIR then checks that the link is still up.
            if (!isSupportHid()) {
                val connectedDelayed = if (isBleV2()) {
                    2500L
                } else {
                    0L
                }
                NiuLog.e(TAG, "====onCarBlePairedStateCallback===等待2.5s进入配对状态========")
                handler.sendDelayedMessage(MSG_KEY_PAIR, connectedDelayed)
            }
        } else {
            // A later report for V2 redraws STATE_CONNECTED, unless the delayed MSG_CONNECTED
            // redraw is still pending.
            if (isBleV2() && state == STATE_CONNECTED) {
                if (!handler.hasMessages(MSG_CONNECTED)) {
                    refreshStateUI()
                }
            }
        }
    }

    // --------------------------------------------------------------------------
    // BLE Lib 回调
    // --------------------------------------------------------------------------

    private val blePairListener: BleConnectCallback = object : BleConnectCallback {
        // Only V1 vehicles have a separate pairing page to switch to when pairing starts.
        override fun onPairingStart() {
            val bleV1 = isBleV1()
            NiuLog.w(TAG, "--------onCarBlePairingConfirmStart--------isBleV1=${bleV1}")
            if (bleV1 && state != STATE_PAIR_V1) {
                state = STATE_PAIR_V1
                refreshStateUI()
            }
        }

        // Key pairing result. It is ignored while a media page is visible, because
        // mediaPairListener handles that phase.
        override fun onPairingConfirmComplete(success: Boolean, e: NiuBleException?) {
            val isPairingMediaBt = isInMediaBtPairing()
            if (NiuLog.isPrinterSet()) {
                NiuLog.i(
                    TAG,
                    "--------onCarBlePairingConfirmComplete--------success=$success isInMediaBtPairing=${isPairingMediaBt}"
                )
            }

            if (isPairingMediaBt) {
                return
            }
            // For V2, the redraw of STATE_CONNECTED sees isPaired true and shows the success page;
            // V1 moves to STATE_PAIR_DONE.
            if (success) {
                eventCarBluetoothPairSuccess(true)
                if (!isBleV1()) {
                    refreshStateUI()
                } else if (state != STATE_PAIR_DONE) {
                    state = STATE_PAIR_DONE
                    refreshStateUI()
                }
            } else {
                eventCarBluetoothPairFail(true, 2, e)
                // A V2 failure only logs and leaves the HID or BT page up for another try; V1
                // stores error code 100 and shows the pair failed page.
                if (!isBleV1()) {
                    NiuLog.w(TAG, "HID配对失败：$e")
                } else {
                    connectError = Triple(100.toShort(), e, null)
                    if (state != STATE_PAIR_FAILED) {
                        state = STATE_PAIR_FAILED
                        refreshStateUI()
                    }
                }
            }
        }
    }

    /**
     * Media Bluetooth pairing result, registered in bindListeners only for master vehicles. It is
     * ignored while a key pairing page is visible.
     */
    private val mediaPairListener = object : BlePairingConfirmCallback {
        override fun onPairingStart() {
            NiuLog.i(TAG, "--------onMediaDevicePairingConfirmStart--------")
        }

        override fun onPairingConfirmComplete(success: Boolean, exception: NiuBleException?) {
            val isPairingKey = isInKeyPairing()
            if (NiuLog.isPrinterSet()) {
                NiuLog.i(
                    TAG,
                    "--------onMediaDevicePairingConfirmComplete--------success=$success isInKeyPairing=${isPairingKey}"
                )
            }

            if (isPairingKey) {
                return
            }
            // The STATE_MEDIA_BT redraw decides between the success and the to-pair page; a
            // failure only logs step 3 and leaves the page as it is.
            if (success) {
                state = STATE_MEDIA_BT
                refreshStateUI()
                eventCarBluetoothPairSuccess(false)
            } else {
                NiuLog.w(TAG, "MediaBt配对失败：$exception")
                eventCarBluetoothPairFail(false, 3, exception)
            }
        }
    }


    // --------------------------------------------------------------------------
    // 事件统计
    // --------------------------------------------------------------------------

    fun eventCarBluetoothPairFail(isCarBtPair: Boolean, step: Int, e: NiuBleException?) {
        // type is "1" for key pairing and "2" for media pairing. Steps used here: 1 means the
        // pairing command failed, 2 a key pairing failure or disconnect, 3 a media pairing
        // failure, 4 a disconnect on the media page. failCode and failMsg are present only when an
        // exception is given.
        val data = HashMap<String, String?>()
        data["sn"] = VehicleStore.getInstance().getSn()
        data["bleV"] = BleProtocol.getVersionName(CarBleController.getInstance().getBleVersion())
        data["hid"] = if (isSupportHid()) "1" else "0"
        data["type"] = if (isCarBtPair.not()) "2" else "1"
        data["step"] = step.toString()
        e?.let {
            data["failCode"] = BleDeviceCommands.mapErrorCode(e.code)
            data["failMsg"] = e.message
        }
        data["os"] = EventTracker.getDeviceInfo()
        if (NiuLog.isPrinterSet()) {
            NiuLog.e(TAG, "eventCarBluetoothPairFail : " + JsonParser2.toJsonString(data))
        }
        EventTracker.trackEvent(
            "CarBluetoothPair",
            "pairFail",
            data
        )
    }

    fun eventCarBluetoothPairSkip(step: Int) {
        // step comes from skipPairing and runs from 0 to 5 according to the page that was visible.
        val data = HashMap<String, String?>()
        data["sn"] = VehicleStore.getInstance().getSn()
        data["bleV"] = BleProtocol.getVersionName(CarBleController.getInstance().getBleVersion())
        data["hid"] = if (isSupportHid()) "1" else "0"
        data["step"] = step.toString()
        if (NiuLog.isPrinterSet()) {
            NiuLog.e(TAG, "eventCarBluetoothPairSkip : " + JsonParser2.toJsonString(data))
        }
        EventTracker.trackEvent(
            "CarBluetoothPair", "skip", data
        )
    }

    fun eventCarBluetoothPairSuccess(isCarBtPair: Boolean) {
        // Same fields as the failure event, without step or fail details.
        val data = HashMap<String, String?>()
        data["sn"] = VehicleStore.getInstance().getSn()
        data["bleV"] = BleProtocol.getVersionName(CarBleController.getInstance().getBleVersion())
        data["hid"] = if (isSupportHid()) "1" else "0"
        data["type"] = if (isCarBtPair.not()) "2" else "1"
        if (NiuLog.isPrinterSet()) {
            NiuLog.e(TAG, "eventCarBluetoothPairSuccess : " + JsonParser2.toJsonString(data))
        }
        EventTracker.trackEvent(
            "CarBluetoothPair", "pairSuccess", data
        )
    }

    /**
     * Cancelling MSG_SCAN_TIMEOUT here means every page that stops the animation also ends the 120
     * s search window. After that, a not-found error shows its page instead of retrying.
     */
    private fun stopScanningAnimation() {
        handler.removeMessages(MSG_SCAN_TIMEOUT)
        scanningLayout?.stopAnim()
    }

    /**
     * Clears cancelledByUser so callbacks are handled again. If a link already exists, the page
     * jumps to a pairing page; otherwise it connects and draws the current state, which is
     * SCANNING when called from startScan or MSG_RESCAN.
     */
    private fun startPairing() {
        NiuLog.i(TAG, "startParing")
        cancelledByUser = false
        if (CarBleController.getInstance().isConnected()) {
            NiuLog.i(TAG, "startParing 已连接")
            onAlreadyConnected("startParing")
            return
        }
        CarBleController.getInstance().connect()
        refreshStateUI()
    }

    /**
     * Actions raised by the inflated layouts, which receive this object through bindData, refresh
     * or setListenerAndTheme.
     */
    private val layoutListener = object : ConnectActionListener {
        /**
         * 开始配对
         */
        override fun onStartPair(fromCallback: Boolean) {
            // On the HID page, showRemoveBond returning true means the layout shows its
            // remove-bond prompt, so no command is sent.
            if (isSupportHid() && pairKeyHidLayout?.visibility == View.VISIBLE) {
                if (pairKeyHidLayout?.showRemoveBond() == true) {
                    return
                }
            }

            // fromCallback adds a loading dialog and, on success, starts the HID page countdown.
            // Internal calls from onAlreadyConnected and MSG_KEY_PAIR pass false.
            if (fromCallback) {
                showLoadingDialog()
            }
            CarBleController.getInstance().setCmdResponseListener(object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (isFinishing) {
                        return
                    }
                    if (fromCallback) {
                        dismissLoading()
                    }
                    eventCarBluetoothPairFail(true, 1, e)
                    // Only error codes "1300" and "1301" let the HID page's remove-bond prompt
                    // take the place of the toast.
                    if (e.code == "1300" || e.code == "1301") {
                        if (isSupportHid() && pairKeyHidLayout?.visibility == View.VISIBLE) {
                            if (pairKeyHidLayout?.showRemoveBond() == true) {
                                return
                            }
                        }
                    }
                    ToastUtils.showToast(BleDeviceCommands.buildBleErrorMessage(e))
                    // A disconnect moves to the failure page with error 6, unless that page is
                    // already showing.
                    if (e.isBleDisconnect()) {
                        if (state == STATE_CONNECT_FAILED && failLayout?.visibility == View.VISIBLE) {
                            return
                        }
                        state = STATE_CONNECT_FAILED
                        connectError = Triple(6.toShort(), e, null)
                        refreshStateUI()
                    }
                }

                override fun onSuccess(response: String) {
                    if (isFinishing) {
                        return
                    }
                    if (fromCallback) {
                        dismissLoading()
                        if (isSupportHid() && pairKeyHidLayout?.visibility == View.VISIBLE) {
                            pairKeyHidLayout?.startCountdown()
                        }
                    }
                }
            })
        }

        // Media pairing retry through the controller's execute listener. Success shows the media
        // page in its loading state with the back icon visible so the user can leave; errors are
        // logged as step 3.
        override fun onRetryPair() {
            showLoadingDialog()
            CarBleController.getInstance().setCmdExecuteListener(object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showToast(BleDeviceCommands.buildBleErrorMessage(e))
                    eventCarBluetoothPairFail(false, 3, e)
                    if (e.isBleDisconnect()) {
                        if (state == STATE_CONNECT_FAILED && failLayout?.visibility == View.VISIBLE) {
                            return
                        }
                        state = STATE_CONNECT_FAILED
                        connectError = Triple(6.toShort(), e, null)
                        refreshStateUI()
                    }
                }

                override fun onSuccess(response: String) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    if (state != STATE_MEDIA_BT) {
                        state = STATE_MEDIA_BT
                        refreshStateUI()
                    }
                    toPairMediaBtLayout?.setLoadingState(true)
                    setTitleBarLeftIconVisibility(View.VISIBLE)
                }
            })
        }

        // Starts the search. Coming from the HID page, the state is reset to IDLE first, because
        // startScan only begins a new scan from IDLE. The 120 s timeout is queued even when
        // startScan returned early.
        override fun onSkipPair() {
            if (pairKeyHidLayout?.visibility == View.VISIBLE) {
                state = STATE_IDLE
            }
            startScan()
            handler.sendDelayedMessage(MSG_SCAN_TIMEOUT, 120000L) // 搜索总时长超时
        }

        // Offline edits are stored first. Skate products then go to the novice course, or to the
        // main page when opened from outside. Non-V1 master cars continue to the media page.
        // Everyone else exits.
        override fun onKeyPairComplete() {
            saveVehicleSettingIfChanged()
            if (ProductTypeUtils.isSkate(VehicleStore.getInstance().getProductType())) {
                if (isFromOutside) {
                    AppNavigator.toMainPage(applicationContext)
                    return
                }
                SkateNoviceCourseActivity.start(
                    false,
                    VehicleStore.getInstance().getSn(),
                    VehicleStore.getInstance().getProductType(),
                    applicationContext
                )
                finish()
                return
            }
            if (!isBleV1()) {
                val bean = CarManageApi.getInstance()
                    .getCarBySn(CarBleController.getInstance().getConnectedSn())
                if (bean != null && bean.isMaster()) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.e(
                            TAG,
                            "keyPairComplete, bleV2=${isBleV2()} paired=${isPaired()} isBtPaired=${isBtPaired()} isSupportHid=${isSupportHid()}"
                        )
                    }
                    state = STATE_MEDIA_BT
                    refreshStateUI()
                    return
                }
            }
            onExitPair()
        }

        // With the link still up, the page shows scanning and reruns startPairing after 2 s
        // through MSG_RESCAN. Without a link it returns to idle.
        override fun onConnectRetry() {
            // 已连接时，2s后重新进入配对流程
            if (CarBleController.getInstance().isConnected()) {
                if (state != STATE_SCANNING) {
                    state = STATE_SCANNING
                    refreshStateUI()
                }
                handler.sendDelayedMessage(MSG_RESCAN, 2000L)
            } else {
                state = STATE_IDLE
                refreshStateUI()
            }
        }

        // Opened from outside, the page navigates to the main page without calling finish.
        override fun onExitPair() {
            if (isFromOutside) {
                AppNavigator.toMainPage(applicationContext)
            } else {
                finish()
            }
        }

    }

    /**
     * The HTTP value is applied first, then, if connected, overwritten by the value read over BLE.
     * Each step sets savedVehicleLink equal to vehicleLink, so a fresh load never counts as a
     * pending change.
     */
    private fun loadVehicleLink() {
        val sn = VehicleStore.getInstance().getSn()
        viewModel.getVehicleLinkByHttp(sn, true, object : ValueCallback2<VehicleLinkBean> {
            override fun accept(t: VehicleLinkBean) {
                vehicleLink = t
                savedVehicleLink = VehicleLinkBean.copy(vehicleLink)
                if (idleLayout != null) {
                    idleLayout?.updateFunctionVisibility(vehicleLink)
                }
                if (keyPairSuccessLayout != null) {
                    keyPairSuccessLayout?.setData(sn, vehicleLink)
                }
                if (CarBleController.getInstance().isConnected()) {
                    viewModel.readVehicleLinkByBle(
                        isMasterCar,
                        vehicleLink,
                        object : BiCallback<VehicleLinkBean, Long> {
                            override fun accept(linkBean: VehicleLinkBean, funcSet: Long) {
                                vehicleLink = linkBean
                                savedVehicleLink = VehicleLinkBean.copy(vehicleLink)
                                if (keyPairSuccessLayout != null) {
                                    keyPairSuccessLayout?.setData(sn, vehicleLink)
                                }
                            }
                        },
                        false
                    )
                }
            }

        })
    }

    /**
     * Ignores messages once finishing, so delayed steps do not touch layouts that are going away.
     */
    override fun handleMessage(msg: Message) {
        if (isFinishing) {
            return
        }
        when (msg.what) {
            // Acts only while still in STATE_SCANNING, so back, skip or a new failure that changed
            // the state silently cancels a queued rescan.
            MSG_RESCAN -> {
                if (!isFinishing && state == STATE_SCANNING) {
                    NiuLog.e(TAG, "=======延迟 重新进入开始连接+配对确认状态========")
                    startPairing()
                }
            }

            // Deferred redraw queued by the state 8 handler. It redraws only if the state is still
            // STATE_CONNECTED and the link is still up.
            MSG_CONNECTED -> {
                NiuLog.e(TAG, "=======延迟进入连接成功状态========")
                if (state == STATE_CONNECTED) {
                    if (CarBleController.getInstance().isConnected()) {
                        refreshStateUI()
                    }
                }
            }

            MSG_KEY_PAIR -> {
                if (CarBleController.getInstance().isConnected()) {
                    NiuLog.e(TAG, "=======延迟进入配对状态========")
                    layoutListener.onStartPair(false)
                }
            }

            // End of the 120 s search. cancelledByUser is set so later callbacks are ignored,
            // scanning stops and the failure page shows whatever connectError holds.
            MSG_SCAN_TIMEOUT -> {
                NiuLog.e(TAG, "=======搜索总的时间到========")
                handler.removeMessages(MSG_RESCAN)
                cancelledByUser = true
                stopScanningAnimation()
                BleDeviceManager.getInstance().stopScanning()
                state = STATE_CONNECT_FAILED
                refreshStateUI()
            }

            // Shown only if the scanning page is still the visible one.
            MSG_SCANNING_TIPS -> {
                val scanningLayout = scanningLayout
                if (scanningLayout != null && scanningLayout.visibility == View.VISIBLE) {
                    scanningLayout.showScanText()
                }
            }
        }
    }


    /**
     * Each branch shows one layout through showOnlyLayout, inflates its stub on first use and sets
     * the title bar icons. Title icons hidden here also make handleBackPressed swallow the back
     * key.
     */
    fun refreshStateUI() {
        NiuLog.i(TAG, "refreshStateUI mState $state")

        when (state) {
            STATE_IDLE -> {
                //==待机状态==
                handler.removeMessages(MSG_SCANNING_TIPS)
                stopScanningAnimation()
                setTitleBarRightVisibility(View.VISIBLE)
                setTitleBarLeftIconVisibility(if (isFromOutside) View.GONE else View.VISIBLE)
                showOnlyLayout(idleLayout)
                if (idleLayout == null) {
                    idleLayout = CarLinkConnectIdleLayoutBinding.bind(binding.idleStub.inflate()).root
                    idleLayout!!.updateFunctionVisibility(vehicleLink)
                    idleLayout!!.refresh(isDarkMode, layoutListener)
                } else {
                    idleLayout!!.visibility = View.VISIBLE
                }
                return
            }

            // Only STATE_SCANNING queues the hint 4 s later; updateStatus receives needPressKey
            // and whether the state is connecting.
            STATE_SCANNING, STATE_CONNECTING -> {
                if (state == STATE_SCANNING) {
                    handler.sendDelayedMessage(MSG_SCANNING_TIPS, 4000L)
                }
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                showOnlyLayout(scanningLayout)
                if (scanningLayout == null) {
                    scanningLayout = CarLinkConnectScanLayoutBinding.bind(binding.scanStub.inflate()).root
                    scanningLayout!!.applyTheme(isDarkMode)
                } else {
                    scanningLayout!!.visibility = View.VISIBLE
                }
                scanningLayout!!.updateStatus(
                    isDarkMode,
                    needPressKey,
                    state == STATE_CONNECTING
                )
                return
            }

            // Apart from STATE_PAIR_FAILED, nothing is drawn while a link is up, so a late failure
            // report does not cover a connected page.
            STATE_CONNECT_FAILED, STATE_NOT_FOUND, STATE_PAIR_FAILED -> {
                if (state != STATE_PAIR_FAILED && CarBleController.getInstance().isConnected()) {
                    NiuLog.w(TAG, "show CONNECTING_FAIL, but connection ready")
                    return
                }
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                stopScanningAnimation()
                showOnlyLayout(failLayout)
                if (failLayout == null) {
                    failLayout = binding.failStub.inflate() as CarLinkConnectFailLayout
                    failLayout!!.setListenerAndTheme(isDarkMode, layoutListener)
                } else {
                    failLayout!!.visibility = View.VISIBLE
                }
                // STATE_NOT_FOUND with no stored error falls back to (11, null, null); otherwise
                // the last stored error is shown as is.
                var error = connectError
                if (state == STATE_NOT_FOUND && error == null) {
                    error = Triple(11.toShort(), null, null)
                }
                failLayout!!.showFailure(isDarkMode, error)
                return
            }

            // Draws nothing for V1, which uses STATE_PAIR_V1. When already paired it shows
            // success; otherwise it shows the HID or the BT key pairing page.
            STATE_CONNECTED -> {
                NiuLog.i(TAG, "show CONNECTED Page isBleV2=${isBleV2()} isPaired=${isPaired()}")
                if (!isBleV2()) {
                    return
                }
                stopScanningAnimation()

                if (isPaired()) {
                    showKeyPairSuccess()
                    return
                }
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                if (isSupportHid()) {
                    showOnlyLayout(pairKeyHidLayout)
                    if (pairKeyHidLayout == null) {
                        pairKeyHidLayout = binding.pairKeyHidStub.inflate() as CarLinkConnectPairKeyHidLayout
                        pairKeyHidLayout!!.bindData(isDarkMode, layoutListener)
                    }
                    pairKeyHidLayout!!.visibility = View.VISIBLE
                } else {
                    showOnlyLayout(pairKeyBtLayout)
                    if (pairKeyBtLayout == null) {
                        pairKeyBtLayout = binding.pairKeyBtStub.inflate() as CarLinkConnectPairKeyBtLayout
                        pairKeyBtLayout!!.applyTheme(isDarkMode)
                    }
                    pairKeyBtLayout!!.visibility = View.VISIBLE
                    doNothing()
                }
                return
            }

            STATE_PAIR_V1 -> {
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                stopScanningAnimation()
                showOnlyLayout(pairKeyV1Layout)
                if (pairKeyV1Layout == null) {
                    pairKeyV1Layout = binding.pairKeyV1Stub.inflate() as CarLinkConnectPairKeyV1Layout
                    pairKeyV1Layout!!.applyTheme(isDarkMode)
                }
                pairKeyV1Layout!!.visibility = View.VISIBLE
                return
            }

            // Both title actions are hidden, so the back key is swallowed and the page can be left
            // only through the success layout.
            STATE_PAIR_DONE -> {
                setTitleBarLeftIconVisibility(View.GONE)
                setTitleBarRightVisibility(View.GONE)
                stopScanningAnimation()
                showKeyPairSuccess()
                return
            }

            STATE_REMOVE_BOND -> {
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                stopScanningAnimation()
                showOnlyLayout(rmBondLayout)
                if (rmBondLayout == null) {
                    rmBondLayout = binding.rmBondStub.inflate() as CarLinkConnectRmBondLayout
                    rmBondLayout!!.bindData(isDarkMode, layoutListener)
                }
                rmBondLayout!!.visibility = View.VISIBLE
                return
            }

            // For a master vehicle with HID, success means media Bluetooth is bonded; otherwise
            // key pairing is enough. On the to-pair page the back icon appears only after pairing
            // has started.
            STATE_MEDIA_BT -> {
                val isSuccess = if (VehicleStore.getInstance().isMaster() && isSupportHid()) {
                    CarBleController.getInstance().isBtPaired()
                } else {
                    CarBleController.getInstance().isPaired()
                }
                stopScanningAnimation()
                if (isSuccess) {
                    setTitleBarLeftIconVisibility(View.GONE)
                    setTitleBarRightVisibility(View.GONE)
                    showOnlyLayout(mediaBtPairSuccessLayout)
                    if (mediaBtPairSuccessLayout == null) {
                        mediaBtPairSuccessLayout =
                            binding.mediaBtPairSuccessStub.inflate() as CarLinkConnectMediaBtPairSuccess
                        mediaBtPairSuccessLayout!!.bindData(isDarkMode, layoutListener)
                    }
                    mediaBtPairSuccessLayout!!.visibility = View.VISIBLE
                } else {
                    setTitleBarRightVisibility(View.VISIBLE)
                    showOnlyLayout(toPairMediaBtLayout)
                    if (toPairMediaBtLayout == null) {
                        toPairMediaBtLayout = binding.toPairMediaBtStub.inflate() as CarLinkConnectToPairMediaBtLayout
                        toPairMediaBtLayout!!.bindPairState(isDarkMode, layoutListener)
                    }
                    toPairMediaBtLayout!!.visibility = View.VISIBLE
                    val pairingStarted = toPairMediaBtLayout!!.isPairingStarted()
                    setTitleBarLeftIconVisibility(if (pairingStarted) View.VISIBLE else View.GONE)
                }
                return
            }
        }

        return
    }

    private fun doNothing() {

    }

    // --------------------------------------------------------------------------
    // 权限检查之后，接口调用
    // --------------------------------------------------------------------------

    override fun onBlePermissionRequestGranted() {
        // Each permission, location or adapter callback retries startScan, which checks
        // checkBleCondition again before doing anything.
        super.onBlePermissionRequestGranted()
        startScan()
    }

    override fun onLocationEnabled() {
        super.onLocationEnabled()
        startScan()
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        startScan()
    }

    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        startScan()
    }

    private fun isSupportHid() = CarBleController.getInstance().isSupportHid()

    /**
     * Outside IDLE it only redraws. Missing connect info is taken from the controller cache, or
     * fetched from the server, in which case the fetch calls startScan again on success.
     */
    private fun startScan() {
        if (!checkBleCondition()) {
            return
        }
        NiuLog.i(TAG, "start scan, mState = $state")
        if (state != STATE_IDLE) {
            refreshStateUI()
            return
        }
        if (connectInfo == null) {
            val sn = VehicleStore.getInstance().getSn()
            NiuLog.i(TAG, "scan sn $sn")
            val info = CarBleController.getInstance().getConnectInfo(sn)
            if (info == null) {
                requestBleConnectInfo(sn)
                return
            }
            connectInfo = info
            CarBleController.getInstance().setConnectInfo(sn, info)
        }

        state = STATE_SCANNING
        startPairing()
    }

    override fun getRightTitle(): String {
        return resources.getString(R.string.Text_1667_L)
    }

    /**
     * The left button skips pairing entirely through skipPairing.
     */
    override fun onTitleBarRightClick(dialogTitleTv: TextView?) {
        if (exitDialog == null) {
            exitDialog = TwoButtonMsgDialog(this).apply {
                setTitle(R.string.Text_1383_L)
                setMessageGravity(Gravity.CENTER)
                setMessageText(R.string.Text_3345_L)
                setLeftText(R.string.BT_01)
                setRightText(R.string.BT_29)
                create()
                setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                    override fun onLeftClick(view: View) {
                        skipPairing()
                    }
                })
            }
        }
        // Applied on every show because the dialog is reused after the first build.
        exitDialog?.setAutoUpdateTheme(false)
        exitDialog?.setDarkMode(isDarkMode)
        exitDialog?.show()
    }


    /**
     * Always consumes the back key. With the back icon hidden, nothing happens; otherwise it acts
     * like tapping the icon.
     */
    override fun handleBackPressed(): Boolean {
        if (!isTitleBarLeftIconVisibility()) {
            return true
        }
        onBackClick(null)
        return true
    }


    /**
     * Step for the skip event: HID page gives 1, or 2 if its button is disabled. BT page gives 2,
     * media page 3, failure page 4 when not paired or 5 when paired, and any other page 0.
     */
    private fun skipPairing() {
        val step: Int = if (pairKeyHidLayout?.visibility == View.VISIBLE) {
            if (pairKeyHidLayout?.isButtonDisabled() == true) 2 else 1
        } else if (pairKeyBtLayout?.visibility == View.VISIBLE) {
            2
        } else if (toPairMediaBtLayout?.visibility == View.VISIBLE) {
            3
        } else if (failLayout?.visibility == View.VISIBLE) {
            if (!isPaired()) 4 else 5
        } else {
            0
        }
        eventCarBluetoothPairSkip(step)
        // Releases the link, marks the cancel and stops scanning before leaving, so no callback
        // acts on the closing page.
        CarBleController.getInstance().releaseConnect()
        cancelledByUser = true
        stopScanningAnimation()
        BleDeviceManager.getInstance().stopScanning()
        // 外部进入时，直接回首页
        if (isFromOutside) {
            AppNavigator.toMainPage(applicationContext)
        }
        finish()
    }

    /**
     * Any queued rescan is dropped and cancelledByUser is set before the state is looked at, so
     * late callbacks are ignored whichever branch runs.
     */
    override fun onBackClick(view: View?) {
        NiuLog.i(TAG, "onTitleBarBackIconClick  $state, scanning ${BleManager2.getInstance().isScanning()}")
        handler.removeMessages(MSG_RESCAN)
        cancelledByUser = true
        when (state) {
            STATE_CONNECT_FAILED, STATE_NOT_FOUND, STATE_PAIR_FAILED -> {
                state = STATE_IDLE
                refreshStateUI()
            }

            // All handler work is cleared, including the scan timeout. The idle search button
            // stays disabled for 600 ms while scanning or connecting is cancelled.
            STATE_SCANNING, STATE_CONNECTING -> {
                idleLayout?.getSearchBtn()?.isEnabled = false
                handler?.removeCallbacksAndMessages(null)
                if (BleManager2.getInstance().isScanning()) {
                    NiuLog.d(TAG, "back click, stop scanning")
                    BleDeviceManager.getInstance().stopScanning()
                    CarBleController.getInstance().cancelConnect()
                } else if (CarBleController.getInstance().isConnecting()) {
                    NiuLog.d(TAG, "back click, stop connecting")
                    CarBleController.getInstance().cancelConnect()
                }
                handler?.postDelayed(
                    { enableSearchButton(this) },
                    600L
                )
                state = STATE_IDLE
                refreshStateUI()
            }

            STATE_PAIR_DONE -> {
                skipPairing()
            }

            // Returns to idle without ending the BLE link; the HID page is reset so it starts
            // fresh next time.
            STATE_CONNECTED, STATE_PAIR_V1 -> {
                handler.removeCallbacksAndMessages(null)
                if (isSupportHid()) {
                    pairKeyHidLayout?.reset()
                }
                state = STATE_IDLE
                refreshStateUI()
            }

            STATE_MEDIA_BT -> {
                // While media pairing is under way, back only stops the loading state. While the
                // to-pair page is showing and pairing has not started, back does nothing.
                if (CarBleController.getInstance().isConnected()) {
                    val layout = toPairMediaBtLayout
                    if (layout != null && layout.visibility == View.VISIBLE) {
                        if (layout.isPairingStarted()) {
                            toPairMediaBtLayout?.setLoadingState(false)
                            refreshStateUI()
                        }
                        return
                    }
                }
                state = STATE_IDLE
                refreshStateUI()
            }

            else -> {
                skipPairing()
            }
        }
    }

    /**
     * Detaches the pairing callbacks and releases the link before finishing, so no callback
     * arrives during teardown.
     */
    override fun finish() {
        CarBleController.getInstance().setConnectCallback(null)
        CarBleController.getInstance().setBleStateCallback(null)
        CarBleController.getInstance().releaseConnect()
        super.finish()
    }

    override fun getContentView(): View {
        return binding.root
    }

    /**
     * The media pairing callback is registered only for master vehicles, matching the master check
     * in the STATE_MEDIA_BT success rule.
     */
    override fun bindListeners() {
        super.bindListeners()
        CarBleController.getInstance().addConnectListener(this)
        CarBleController.getInstance().addPairedStateListener(this)
        CarBleController.getInstance().setConnectCallback(blePairListener)
        if (VehicleStore.getInstance().isMaster()) {
            CarBleController.getInstance().setBleStateCallback(mediaPairListener)
        }
    }

    /**
     * Turns the controller's own BLE connecting back on, after initData turned it off for this
     * page.
     */
    override fun onRelease() {
        super.onRelease()
        CarBleController.getInstance().removeConnectListener(this)
        CarBleController.getInstance().removePairedStateListener(this)
        CarBleController.getInstance().setConnectCallback(null)
        CarBleController.getInstance().setBleStateCallback(null)
        handler?.removeCallbacksAndMessages(null)
        CarBleController.getInstance().setEnableConnectBle(true)
    }

    /**
     * Restores auto reconnect, then reconnects unless the vehicle is paired, bonding, upgrading or
     * syncing.
     */
    override fun onDestroy() {
        super.onDestroy()
        BleStatus.isPairing = false
        CarBleController.getInstance().getBleDeviceController()?.setAutoReconnect(true)
        if (!CarBleController.getInstance().isPaired() && !CarBleController.getInstance().isBonding()
            && !BleStatus.isUpgrading() && !BleStatus.isSyncing()
        ) {
            CarBleController.getInstance().connect()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Resets the controller and stops it from connecting on its own while this page runs. A live
     * link jumps straight to a pairing page; otherwise an auto start is posted when requested. Any
     * open repair activity is closed.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        CarBleController.getInstance().resetState()
        CarBleController.getInstance().setEnableConnectBle(false)
        carManageBean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().getSn())
        isMasterCar = CarLinkSettingUtil.isBusProtocolSupported(carManageBean)
        if (NiuLog.isPrinterSet()) {
            NiuLog.d(TAG, "initValue autoStartConnect = ${intent.getBooleanExtra("autoStartConnect", false)}")
        }
        if (CarBleController.getInstance().isConnected()) {
            onAlreadyConnected("initValue")
        } else if (intent.getBooleanExtra("autoStartConnect", false)) {
            handler.postDelayed(this::delayedAutoStart, 100L)
        }
        loadVehicleLink()
        ActivityStack.instance.finishClass(CarLinkRepairActivity::class.java)
    }

    override fun initView() {
        super.initView()
        setupViewsCommon()
        isFromOutside = intent.getBooleanExtra("from", false)
        findViewById<View>(R.id.titleBarLine)?.visibility = View.INVISIBLE
        setStatusBarTranslucent()
        isDarkMode = intent.getBooleanExtra("darkMode", ThemeManager.getInstance().isDark())
        applyDarkMode(isDarkMode)
        if (isDarkMode) {
            binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        }
        setTitleBarText(getString(R.string.Text_1383_L))
        // For overseas builds whose default language starts with "nl" or "it", the right title is
        // capped at 150.
        if (AppEnvironment.IS_OVERSEAS) {
            val languageCode = LanguageManager.getAppDefaultLanguage()
            if (languageCode.startsWith("nl")
                || languageCode.startsWith("it")
            ) {
                setTitleBarRightMaxWidth(150F)
            }
        }
        setTitleBarTextColor(if (isDarkMode) R.color.i_white else R.color.l_black)
        applyTitleBarStyle()
        state = STATE_IDLE
        refreshStateUI()
    }

    private fun isBleV1() = CarBleController.getInstance().isBleV1()

    /**
     * V2 here means the controller's isBleFeatureOn.
     */
    private fun isBleV2() = CarBleController.getInstance().isBleFeatureOn()

    private fun isHidPaired() = CarBleController.getInstance().isHidPaired()

    private fun isBtPaired() = CarBleController.getInstance().isBtPaired()

    /// 是否在密码校验之后的 配对界面。
    private fun isInKeyPairing() =
        (pairKeyHidLayout?.visibility == View.VISIBLE ||
                pairKeyBtLayout?.visibility == View.VISIBLE ||
                keyPairSuccessLayout?.visibility == View.VISIBLE
                )

    /**
     * True while either media page is visible; used to route pairing results between
     * blePairListener and mediaPairListener.
     */
    private fun isInMediaBtPairing() =
        (mediaBtPairSuccessLayout?.visibility == View.VISIBLE) || toPairMediaBtLayout?.visibility == View.VISIBLE

    private fun isPaired() = CarBleController.getInstance().isPaired()

    private fun showKeyPairSuccess() {
        // The skip dialog no longer applies once pairing has succeeded.
        exitDialog?.dismiss()
        exitDialog = null
        showOnlyLayout(keyPairSuccessLayout)
        setTitleBarLeftIconVisibility(View.GONE)
        setTitleBarRightVisibility(View.GONE)
        if (keyPairSuccessLayout == null) {
            keyPairSuccessLayout = binding.keyPairSuccessStub.inflate() as CarLinkConnectKeyPairSuccess
            val sn = VehicleStore.getInstance().getSn()
            keyPairSuccessLayout!!.setData(sn, vehicleLink)
            // Switch changes are wired only at first inflate; the page keeps the listener after
            // that.
            keyPairSuccessLayout?.setSwitchListener(object : CarSwitchListener {
                override fun onSwitchChange(
                    checked: Boolean,
                    fieldName: String,
                    fieldValue: String,
                    eventKey: String
                ) {
                    handleSwitchChange(checked, fieldName, fieldValue, eventKey)
                }
            })
            keyPairSuccessLayout!!.refresh(isDarkMode, layoutListener)
        } else {
            keyPairSuccessLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Settings are sent only over a live link. With no link nothing is sent, and
     * saveVehicleSettingIfChanged covers any difference when key pairing completes.
     */
    private fun handleSwitchChange(checked: Boolean, fieldName: String, fieldValue: String, eventKey: String) {
        val controller = CarBleController.getInstance()
        val ready = controller.isConnected()
        val bus = controller.isCanBus()
        if (ready) {
            val pair = CarLinkSettingUtil.mapEventToCommand(bus, checked, fieldName, fieldValue, eventKey)
            if (NiuLog.isPrinterSet()) {
                NiuLog.i(TAG, "switchChange ${pair.first},${pair.second},${checked},$eventKey")
            }
            sendVehicleSetting(checked, pair.first, pair.second, bus)
        }

    }

    private fun sendVehicleSetting(
        checked: Boolean,
        field: String,
        value: String,
        isBus: Boolean
    ) {
        // For non-bus vehicles, ecu_foc_func_set is combined with the current ECU value through
        // changeLongMask. A read result of -1 reverts the working copy instead of saving.
        if (!isBus && field == "ecu_foc_func_set") {
            viewModel.getEcuFocFunc(object : ValueCallback2<Long> {
                override fun accept(ecuFocFunc: Long) {
                    if (ecuFocFunc == -1L) {
                        resetVehicleLink()
                        return
                    }
                    val desValue = CommonUtilsR.parseLong(value)
                    val setVal = NumberUtils.changeLongMask(ecuFocFunc, desValue, checked).toString()
                    viewModel.saveVehicleLinkField(isBus, field, setVal, settingListener)
                }
            })
            return
        }
        viewModel.saveVehicleLinkField(isBus, field, value, settingListener)
    }

    /**
     * Stores edits through updateVehicleLink only when offline and vehicleLink differs from
     * savedVehicleLink; online edits were already saved switch by switch.
     */
    private fun saveVehicleSettingIfChanged() {
        val connected = CarBleController.getInstance().isConnected()
        val diffChanged = vehicleLink.isChanged(savedVehicleLink)
        if (!connected && diffChanged) {
            val sn = VehicleStore.getInstance().getSn()
            viewModel.updateVehicleLink(true, sn, vehicleLink, savedVehicleLink)
        }
    }

    /**
     * Hides every inflated layout except `show`. Passing null hides them all, and layouts not yet
     * inflated are left alone.
     */
    private fun showOnlyLayout(show: View?) {
        idleLayout?.visibility = if (show === idleLayout) View.VISIBLE else View.GONE
        scanningLayout?.visibility =
            if (show === scanningLayout) View.VISIBLE else View.GONE
        failLayout?.visibility = if (show === failLayout) View.VISIBLE else View.GONE
        rmBondLayout?.visibility = if (show === rmBondLayout) View.VISIBLE else View.GONE
        pairKeyHidLayout?.visibility =
            if (show === pairKeyHidLayout) View.VISIBLE else View.GONE
        pairKeyBtLayout?.visibility =
            if (show === pairKeyBtLayout) View.VISIBLE else View.GONE
        pairKeyV1Layout?.visibility =
            if (show === pairKeyV1Layout) View.VISIBLE else View.GONE
        keyPairSuccessLayout?.visibility =
            if (show === keyPairSuccessLayout) View.VISIBLE else View.GONE
        toPairMediaBtLayout?.visibility =
            if (show === toPairMediaBtLayout) View.VISIBLE else View.GONE
        mediaBtPairSuccessLayout?.visibility =
            if (show === mediaBtPairSuccessLayout) View.VISIBLE else View.GONE
    }

    /**
     * Skipped once finishing, since it runs 600 ms after the back click.
     */
    private fun enableSearchButton(outerClass: CarLinkConnectActivity) {
        if (!outerClass.isFinishing) {
            outerClass.idleLayout?.getSearchBtn()?.isEnabled = true
        }
    }

    interface ConnectActionListener {

        /**
         * 开始配对
         */
        fun onStartPair(fromCallback: Boolean)

        /**
         * 点击重新配对
         */
        fun onRetryPair()

        /**
         * Implemented here to start a scan with a 120 s limit; delayedAutoStart also calls it.
         */
        fun onSkipPair()

        /**
         * HID配对完成
         */
        fun onKeyPairComplete()

        /**
         * 重试连接
         */
        fun onConnectRetry()

        /**
         * 退出配对
         */
        fun onExitPair()

    }


    companion object {

        private const val TAG = "CarLinkConnectActivityBle"


        /**
         * 初始态，待机中状态
         */
        private const val STATE_IDLE = 1

        /**
         * 扫描中状态
         */
        private const val STATE_SCANNING = 2
        /**
         * Drawn with the scanning layout, but without the delayed hint.
         */
        private const val STATE_CONNECTING = 3

        private const val STATE_NOT_FOUND = 4

        private const val STATE_CONNECT_FAILED = 5 // 4,5的错误，合并为一页

        /**
         * Drawn only for V2 vehicles.
         */
        private const val STATE_CONNECTED = 6

        private const val STATE_PAIR_V1 = 7 // V1配对中
        private const val STATE_PAIR_DONE = 8 // V1配对完成
        private const val STATE_PAIR_FAILED = 9 // V1配对失败
        private const val STATE_REMOVE_BOND = 10 // 移除配对
        private const val STATE_MEDIA_BT = 11 //音频蓝牙配对页面。

        /**
         * Handler message ids, matched in handleMessage. They are removed individually so that one
         * timer can be cancelled without affecting the others.
         */
        private const val MSG_RESCAN = 1

        private const val MSG_CONNECTED = 2

        private const val MSG_KEY_PAIR = 3

        private const val MSG_SCAN_TIMEOUT = 4

        private const val MSG_SCANNING_TIPS = 5

        /**
         * With fromOutside, any existing instance is finished first. Flag extras are added only
         * when true, and darkMode only when given, so initView falls back to the theme.
         */
        fun launch(
            context: Context,
            fromOutside: Boolean = false,
            targetMediaBt: Boolean = false,
            autoStartConnect: Boolean = false,
            isDarkMode: Boolean? = null
        ) {
            val intent = AppNavigator.createIntent(context, CarLinkConnectActivity::class.java)
            if (fromOutside) {
                ActivityStack.instance.finishClass(CarLinkConnectActivity::class.java)
                intent.putExtra("from", true)
            }
            if (targetMediaBt) {
                intent.putExtra("targetMediaBt", true)
            }
            if (autoStartConnect) {
                intent.putExtra("autoStartConnect", true)
            }
            isDarkMode?.let {
                intent.putExtra("darkMode", it)
            }
            context.startActivity(intent)
        }
    }
}
