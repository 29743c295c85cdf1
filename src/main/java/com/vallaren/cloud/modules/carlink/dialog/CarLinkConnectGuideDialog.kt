/*
 * Bottom-sheet dialog that guides the user through the Bluetooth connection to the current
 * vehicle. While connecting it shows an animated tip, and on failure it maps an error state plus a
 * resolved error code to a title, a description, an image and one action button. Callers push
 * events in through onConnectStateChanged and onConnectError. tryShow decides whether the dialog
 * may appear, based on the top activity, the main-page state and an optional CarLinkDialogState.
 * The title view's tag holds the last handled state and is cleared on error and dismiss. showGuide
 * rebinds the button so it performs whichever action was chosen last.
 */
package com.vallaren.cloud.modules.carlink.dialog

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarLinkConnectGuideDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.launch.WelComeActivity
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlink.CarLinkRepairActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.SoftHandler
import app.ble.state.BleStatus
import app.common.DeviceType
import app.common.LanguageManager
import toast.ToastUtils
import api.ApiResult
import kotlin.system.exitProcess

/**
 * 蓝牙相关的提示框
 */
class CarLinkConnectGuideDialog(
    context: Context,
    private var darkTheme: Boolean
) : BaseBottomDialogNew(context), View.OnClickListener, SoftHandler.MessageListener {

    private val TAG = "CarLinkConnectGuideDialog"
    /**
     * Inflated with no parent, so the root gets explicit layout params in init before it is
     * installed with setContent.
     */
    private val binding = CarLinkConnectGuideDialogBinding.inflate(LayoutInflater.from(getContext()))
    /**
     * Bound to the main looper with this dialog as listener, so the delayed MSG_TIP_FIRST and
     * MSG_TIP_SECOND arrive in handleMessage on the UI thread.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    /**
     * When true, canShowDialog returns true whatever BleStatus reports.
     */
    private var skipShow = false
    /**
     * Set by the dismiss listener when the dialog closes while the controller is still connecting.
     * The next onConnectError consumes it once to skip the first auto-show path, and states 6 and
     * 8 clear it.
     */
    private var dismissInConnectingState = false
    /**
     * True only after showMediaPairedTip or showToPair. Every other display path, every error and
     * dismiss reset it.
     */
    private var pairingMode = false
    /**
     * Optional. Its isCancelable flag switches the readiness check, the tryShow policy, the
     * done-button label and the help page that is opened.
     */
    private var callBack: CarLinkDialogState? = null

    init {
        // Height comes from a dimension resource and width matches the parent, so the sheet keeps
        // a fixed height whatever content is shown.
        binding.root.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppInfo.getDimenPixels(context, R.dimen.car_link_guide_dialog_height)
        )
        setContent(binding.root)
        // 非中日韩语言时左右边距改为 18dp
        if (!LanguageManager.isCjkLanguage()) {
            // The cast requires the content layout to carry MarginLayoutParams. Only the left and
            // right margins change, to 18dp converted to pixels.
            binding.carlinkGuideContentLayout.layoutParams.run {
                val margin = DensityUtils.dpToPx(context, 18f)
                with(this as ViewGroup.MarginLayoutParams) {
                    leftMargin = margin
                    rightMargin = margin
                }
            }
        }
        // Sets the initial colours and backgrounds. It can be called again later, but images
        // already on screen keep the theme they were picked with.
        applyTheme(darkTheme)
        binding.carlinkGuideCloseIv.setOnClickListener(this)
        binding.carlinkGuideQaIv.setOnClickListener(this)
        binding.carlinkGuideDescInfo2Tv.setOnClickListener(this)
        // Records whether a connection attempt was still running at dismissal, so an error from
        // that same attempt does not pop the dialog back up through the normal path.
        setOnDismissListener { _ ->
            dismissInConnectingState = BleManager2.getInstance().isConnecting
        }
        binding.carlinkGuideTitleTv.setText(context.getString(R.string.Text_1667_L))
    }

    /**
     * Appends the code in brackets. A resource reading "Failed" with code "B032" yields "Failed
     * [B032]".
     */
    private fun formatErrorMessage(message: Int,errorCode: String): String {
        return "${context.getString(message)} [$errorCode]"
    }


    private fun closeDialog() {
        dismiss()
    }

    /**
     * False when no callback is set. Otherwise it mirrors the callback's isCancelable.
     */
    private fun isCallBackEnabled(): Boolean {
        return callBack?.isCancelable == true
    }

    /**
     * skipShow wins. With an enabled callback it checks BleStatus.isReady, and otherwise
     * BleStatus.isConnected.
     */
    private fun canShowDialog(): Boolean {
        return skipShow || if (isCallBackEnabled()) {
            BleStatus.isReady()
        } else {
            BleStatus.isConnected()
        }
    }

    /**
     * Reads the callback's isLoading and gives false without a callback. It selects the
     * done-button label and the value passed to the confirm listener.
     */
    private fun isResultSuccess(): Boolean {
        return callBack?.isLoading == true
    }

    /**
     * Passed to the car-link help page when the help icon is tapped with an enabled callback.
     */
    private fun isSecondaryEnabled(): Boolean {
        return callBack?.isDismissed == true
    }

    companion object {
        /**
         * What codes for the two delayed progress tips that handleMessage swaps in.
         */
        private const val MSG_TIP_FIRST = 1
        private const val MSG_TIP_SECOND = 2
        /**
         * Action keys chosen by the error mapping. showGuide turns each one into a button label
         * and a click behaviour.
         */
        private const val ACTION_DONE = "done"
        private const val ACTION_RETRY = "RETRY"
        private const val ACTION_BLE_SET = "BLE_SET"
        private const val ACTION_SERVICE = "SERVICE"
        private const val ACTION_RESTART_ECU = "RESTART_ECU"
        private const val ACTION_3P = "3P"
        private const val ACTION_RESTART_APP = "RESTART_APP"
        private const val ACTION_TO_PAIR="TO_PAIR"
        private const val ACTION_CLEAR_BLUETOOTH_DATA = "CLEAR_BLUETOOTH_DATA"
    }

    /**
     * True only when the tag is a Short that BleProtocol treats as connected. After an error or
     * dismiss the tag is an empty string, so this returns false.
     */
    fun isTagConnected(): Boolean {
        val tag = binding.carlinkGuideTitleTv.tag
        return tag is Short && BleProtocol.isConnectedState(tag)
    }

    fun isPairingMode(): Boolean {
        return pairingMode
    }

    /**
     * Decides whether to show, cancels the tips, and if the dialog is visible picks the content. A
     * needs-activation exception is checked first, then error states 11, 12/14/15 and 16. For any
     * other state the content is left as it was.
     */
    fun onConnectError(
        errorState: Short, bleException: NiuBleException?,
        connectErrorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onConnectErrorStateCallback errorState=$errorState")
        }
        // Read and clear first, so the suppression covers only this one error.
        val isDismiss = dismissInConnectingState
        dismissInConnectingState = false
        // Three ways in: the normal readiness check when not suppressed; congestion or exceeded
        // retries, even when suppressed; and code "1041" on an HID-capable device already bonded
        // to BLE.
        if (canShowDialog() && !isDismiss) {
            tryShow()
        } else if (bleException?.isBleCongested == true || BleStatus.isRetryExceeded()) {
            tryShow()
        } else if (bleException?.getCode() == "1041"
            && BleManager2.getInstance().isHidSupportedDevice && BleManager2.getInstance().isBondedToBle
        ) {
            tryShow()
        }
        // Pending tips would otherwise overwrite the error content four seconds later.
        handler.removeMessages(MSG_TIP_FIRST)
        handler.removeMessages(MSG_TIP_SECOND)
        // Clearing the tag makes the next onConnectStateChanged count as a change, even if it
        // repeats the previous state.
        binding.carlinkGuideTitleTv.setTag("")
        pairingMode = false
        // Content is built only while visible. If tryShow declined, the method does nothing more.
        if (isShowing()) {
            var desc = ""
            var action: String = ACTION_DONE
            // May be null. Every restart-ECU action below is offered only when the car is found
            // and supports it, and otherwise the message shows with the default action.
            val bean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            // The same code is used for matching here and is appended to every message shown.
            val errorCode = BleDeviceCommands.resolveErrorCode(errorState, bleException)
            // A needs-activation exception overrides the error state. It shows the press-key
            // guide, whose action also reconnects powered product types in showGuide.
            if (bleException?.isNeedActiveError() == true) {
                context.getString(R.string.Text_3206_L).let { title ->
                    desc = formatErrorMessage(R.string.Text_3000_L,errorCode)
                    showGuide(
                        title,
                        desc,
                        when {
                            darkTheme -> R.mipmap.carlink_guide_ble_3p_dark
                            else -> R.mipmap.carlink_guide_ble_3p
                        },
                        ACTION_3P
                    )
                    return
                }
            }
            // Fixed codes come first. A status-based branch follows, and the else branch offers a
            // retry.
            if (errorState.toInt() == 11) {
                desc = when {
                    errorCode == "B032" -> {
                        formatErrorMessage(R.string.Text_3025_L,errorCode)
                    }

                    errorCode == "B033" -> {
                        formatErrorMessage(R.string.Text_3026_L,errorCode)
                    }

                    errorCode == "B039" -> {
                        action = ACTION_RESTART_ECU
                        formatErrorMessage(R.string.Text_3204_L,errorCode)
                    }


                    errorCode == "B045" -> {
                        formatErrorMessage(R.string.Text_3027_L,errorCode)
                    }

                    (connectErrorInfo?.maxRetries ?: 0) >= -97 -> {
                        // This branch is reached when no fixed code matched and maxRetries is at
                        // least -97. A null info counts as 0, so it always lands here. Only
                        // powered product types get text here, and other paths leave desc empty
                        // for the fallback.
                        if (DeviceType.isPoweredWithFlag(VehicleStore.getInstance().productType, true)) {
                            // An online vehicle with bit 0x100000 set in ecuBtStatus and status
                            // info younger than 600000 ms (ten minutes) gets the restart-ECU
                            // message.
                            val status = CacheManager.getCurrentStatus()
                            if (status != null && status.isOnline && NumberUtils.hasLongFlag(
                                    status.ecuBtStatus,
                                    0x100000
                                ) && System.currentTimeMillis() - status.infoTimestamp < 600000
                            ) {
                                if (bean != null && bean.isSupportRestartEcu) {
                                    action = ACTION_RESTART_ECU
                                }
                                formatErrorMessage(R.string.Text_3204_L,errorCode)
                            } else if (status != null && System.currentTimeMillis() - status.gpsTimestamp < 600000) {
                                val curPoint = status.postion
                                val lastPos =
                                    LocationHelper.getLastCoordinates(context)
                                if (GeoUtil.isValidCoordinate(
                                        curPoint.lat,
                                        curPoint.lng
                                    ) && GeoUtil.isValidCoordinate(
                                        lastPos[0],
                                        lastPos[1]
                                    )
                                ) {
                                    // For example, 350 m gives a retry with Text_3027_L. At 50 m,
                                    // a positive status gives the restart-ECU text, and otherwise
                                    // the Bluetooth-settings text.
                                    val distance = GeoUtil.distanceMeters(
                                        curPoint.lat,
                                        curPoint.lng,
                                        lastPos[0],
                                        lastPos[1]
                                    )
                                    if (distance > 200) {
                                        action = ACTION_RETRY
                                        formatErrorMessage(R.string.Text_3027_L,errorCode)
                                    } else if ((connectErrorInfo?.status ?: 0) > 0) {
                                        if (bean != null && bean.isSupportRestartEcu) {
                                            action = ACTION_RESTART_ECU
                                        }
                                        formatErrorMessage(R.string.Text_3204_L,errorCode)
                                    } else {
                                        action = ACTION_BLE_SET
                                        context.getString(R.string.Text_2994_L).format(errorCode)
                                    }
                                } else {
                                    ""
                                }
                            } else ""

                        } else ""
                    }

                    else -> {
                        action = ACTION_RETRY
                        formatErrorMessage(R.string.Text_3205_L,errorCode)
                    }
                }
                // Fallback for an empty desc: a kick scooter uses Text_3022_L, an enabled BLE
                // feature uses Text_2994_L, and anything else uses Text_3021_L. The action stays
                // as set above, usually ACTION_DONE.
                if (desc.isEmpty()) {
                    if (DeviceType.isKickScooter(VehicleStore.getInstance().productType)) {
                        desc = String.format(
                            context.getString(R.string.Text_3022_L),
                            errorCode
                        )
                    } else if (BleManager2.getInstance().isBleFeatureOn) {
                        desc =
                            String.format(
                                context.getString(R.string.Text_2994_L),
                                errorCode
                            )
                    } else {
                        desc =
                            String.format(
                                context.getString(R.string.Text_3021_L),
                                errorCode
                            )
                    }
                }
                // Every state-11 result uses the same title and the not-found image.
                showGuide(
                    context.getString(R.string.Text_2991_L),
                    desc,
                    when {
                        darkTheme -> R.mipmap.carlink_guide_ble_notfound_dark
                        else -> R.mipmap.carlink_guide_ble_notfound
                    },
                    action
                )
                return
            }
            // These states share the disconnect image. State 15 uses title Text_3018_L, and 12 and
            // 14 use Text_2557_L.
            if (errorState.toInt() == 12 || errorState.toInt() == 14 || errorState.toInt() == 15) {
                val titleRes: Int
                if (errorState.toInt() == 15) {
                    desc =
                        when (errorCode) {
                            "B036" -> {
                                // B036 bypasses the shared title, image and fallback. It shows the
                                // not-found guide with a done button and returns at once.
                                showGuide(
                                    context.getString(R.string.Text_2991_L),
                                    formatErrorMessage(R.string.Text_3026_L,errorCode),
                                    when {
                                        darkTheme -> R.mipmap.carlink_guide_ble_notfound_dark
                                        else -> R.mipmap.carlink_guide_ble_notfound
                                    },
                                    ACTION_DONE
                                )
                                return
                            }
                            "B035" -> {
                                formatErrorMessage(R.string.Text_3027_L,errorCode)
                            }
                            "B025" -> {
                                // B025: once retries are exceeded it points to Bluetooth settings.
                                // With maxRetries below the default MTU value it offers a retry,
                                // and otherwise it shows a plain message.
                                if (BleStatus.isRetryExceeded()) {
                                    action = ACTION_BLE_SET
                                    String.format(context.getString(R.string.Text_3021_L), errorCode)
                                } else if ((connectErrorInfo?.maxRetries ?: 0) < BleDeviceCommands.getDefaultMtu()){
                                    action = ACTION_RETRY
                                    formatErrorMessage(R.string.Text_3205_L,errorCode)
                                } else {
                                    formatErrorMessage(R.string.Text_3027_L,errorCode)
                                }
                            }
                            else -> ""
                        }
                    titleRes = R.string.Text_3018_L
                } else {
                    desc = when {
                        errorCode == "B024" -> {
                            action = ACTION_BLE_SET
                            String.format(context.getString(R.string.Text_3021_L), errorCode)
                        }

                        errorCode == "B031" -> {
                            formatErrorMessage(R.string.Text_3025_L,errorCode)
                        }

                        errorCode == "B037" -> {
                            action = ACTION_RESTART_APP
                            formatErrorMessage(R.string.Text_3031_L,errorCode)
                        }

                        // B038 starts from Text_3021_L. An HID-bonded device gets an extra line. A
                        // non-bonded device with error status 133 on isOriginOs2 gets fixed text
                        // per language instead, plus the clear-data action.
                        errorCode == "B038" -> {
                            var text = String.format(context.getString(R.string.Text_3021_L), errorCode)
                            val hidBonded = BleManager2.getInstance().isHidSupportedDevice && BleManager2.getInstance().isBondedToBle
                            if (hidBonded) {
                                text += "\n${context.getString(R.string.Text1_3375_L)}"
                            }
                            if (!hidBonded && bleException != null && bleException.getErrStatus() == 133 && AppInfo.isOriginOs2()) {
                                text = if (LanguageManager.isChinese()) {
                                    "可尝试开关手机蓝牙，并点击按钮去清除系统蓝牙缓存数据之后再次尝试连接。操作路径：设置-应用设置-搜索“蓝牙”并点击进入-清除数据-清除全部数据"
                                } else {
                                    "Try toggling the phone's Bluetooth. And click the button to clear the system Bluetooth cache data and then try to connect again. Operation path: Settings - Apps - Search 'Bluetooth' - Clear data - Clear all data"
                                }
                                text += " [${errorCode}]"
                                action = ACTION_CLEAR_BLUETOOTH_DATA
                            } else {
                                action = ACTION_BLE_SET
                            }
                            text
                        }
                        errorCode == "B054" -> {
                            action = ACTION_RETRY
                            formatErrorMessage(R.string.Text_3027_L,errorCode)
                        }

                        (connectErrorInfo?.maxRetries ?: 0) >= BleDeviceCommands.getDefaultMtu() -> {
                            // Only B022 and B023 get text when maxRetries reaches the default MTU
                            // value. Other codes fall to the empty-desc fallback below.
                            when (errorCode) {
                                "B022", "B023" -> {
                                    when {
                                        BleManager2.getInstance().isHidSupportedDevice && BleManager2.getInstance().isBondedToBle -> {
                                            action = ACTION_BLE_SET
                                            formatErrorMessage(R.string.Text1_3375_L,errorCode)
                                        }

                                        else -> {
                                            if (bean != null && bean.isSupportRestartEcu) {
                                                action = ACTION_RESTART_ECU
                                            }
                                            formatErrorMessage(R.string.Text_3204_L,errorCode)
                                        }
                                    }
                                }
                                else -> ""
                            }
                        }
                        else -> {
                            action = ACTION_RETRY
                            formatErrorMessage(R.string.Text_3205_L,errorCode)
                        }
                    }
                    titleRes = R.string.Text_2557_L
                }
                // The fallback also forces ACTION_BLE_SET for V2 kick scooters or an enabled BLE
                // feature. HID-bonded devices get Text1_3375_L, and others get Text_2996_L with
                // the current BLE name.
                if (desc.isEmpty()) {
                    if (DeviceType.isBleKickScooterV2(VehicleStore.getInstance().productType) || BleManager2.getInstance().isBleFeatureOn) {
                        if (BleManager2.getInstance().isHidSupportedDevice && BleManager2.getInstance().isBondedToBle
                        ) {
                            desc = formatErrorMessage(R.string.Text1_3375_L,errorCode)
                        } else {
                            desc =
                                String.format(
                                    context.getString(R.string.Text_2996_L),
                                    BleManager2.getInstance().currentBleName,
                                    errorCode
                                )
                        }
                        action = ACTION_BLE_SET
                    } else {
                        desc =
                            String.format(
                                context.getString(R.string.Text_3021_L),
                                errorCode
                            )
                    }
                }
                showGuide(
                    context.getString(titleRes),
                    desc,
                    when {
                        darkTheme -> R.mipmap.carlink_guide_ble_disconnect_dark
                        else -> R.mipmap.carlink_guide_ble_disconnect
                    },
                    action
                )
                return
            }
            // State 16 always uses title Text_2998_L and the verify-fail image. The when branches
            // are tried in order, so a code must miss the earlier ones to reach the product-type
            // checks.
            if (errorState.toInt() == 16) {
                val productType =
                    VehicleStore.getInstance().productType
                desc = when {
                    (errorCode == "B009" ||
                            errorCode == "B010" ||
                            errorCode == "B012" ||
                            errorCode == "B013" ||
                            errorCode == "B058") &&
                            (connectErrorInfo?.maxRetries ?: 0) < BleDeviceCommands.getDefaultMtu() -> {
                        when {
                            // Without HID bonding the user is offered an app restart. With it,
                            // Bluetooth settings, and an extra hint line is added.
                            !BleManager2.getInstance().isHidSupportedDevice || !BleManager2.getInstance().isBondedToBle -> {
                                action = ACTION_RESTART_APP
                                formatErrorMessage(R.string.Text_3205_L,errorCode)
                            }
                            else -> {
                                action = ACTION_BLE_SET
                                "${formatErrorMessage(R.string.Text_3205_L,errorCode)}\n${context.getString(R.string.Text1_3375_L)}"
                            }
                        }
                    }

                    errorCode == "A001" -> {
                        if (bean != null && bean.isSupportRestartEcu) {
                            action = ACTION_RESTART_ECU
                        }
                        formatErrorMessage(R.string.Text_3204_L,errorCode)
                    }

                    // Checked before the V2 branch, so a product matching both gets Text_3028_L
                    // with the default action.
                    DeviceType.isBleKickScooter(productType) ->
                        String.format(context.getString(R.string.Text_3028_L), errorCode)

                    DeviceType.isBleKickScooterV2(productType) || BleManager2.getInstance().isBleFeatureOn -> {
                        // B060 on an HID-bonded device points to Bluetooth settings. Everything
                        // else in this branch shows Text_2999_L with the BLE name, and offers an
                        // ECU restart when supported.
                        if (errorCode == "B060" && BleManager2.getInstance().isHidSupportedDevice && BleManager2.getInstance().isBondedToBle
                        ) {
                            action = ACTION_BLE_SET
                            String.format(context.getString(R.string.Text_3021_L), errorCode) +
                                    "\n${context.getString(R.string.Text1_3375_L)}"
                        } else {
                            if (bean != null && bean.isSupportRestartEcu) {
                                action = ACTION_RESTART_ECU
                            }
                            context.getString(R.string.Text_2999_L).format(
                                BleManager2.getInstance().currentBleName,
                                errorCode
                            )
                        }

                    }

                    else ->
                        String.format(context.getString(R.string.Text_3021_L), errorCode)
                }
                showGuide(
                    context.getString(R.string.Text_2998_L),
                    desc,
                    when {
                        darkTheme -> R.mipmap.carlink_guide_ble_verify_fail_dark
                        else -> R.mipmap.carlink_guide_ble_verify_fail
                    },
                    action
                )
            }
        }
    }

    /**
     * 连接状态变更
     */
    fun onConnectStateChanged(state: Short) {
        // Captured before states 8 and 6 clear the flag, so a suppressed dismissal still blocks
        // this call's auto-show.
        val isDismiss = dismissInConnectingState
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarLinkConnectGuideDialog", "onConnectStateChanged state=$state isCanShowDialog=${canShowDialog()} dismissInConnectingState=${isDismiss}")
        }
        when(state.toInt()){
            8, 6 ->{
                dismissInConnectingState = false
            }
            else -> {}
        }
        // State 8 never triggers an auto-show, because it closes the dialog further down.
        if (canShowDialog() && state.toInt() != 8 && !isDismiss) {
            tryShow()
        }

        // The tag stores the Short state, so a repeated state is ignored until an error or dismiss
        // resets the tag.
        if (binding.carlinkGuideTitleTv.getTag() != state) {
            binding.carlinkGuideTitleTv.setTag(state)
            pairingMode = false
            // State 1 shows the first tip and queues MSG_TIP_FIRST after 4 s. State 3 replaces
            // that with MSG_TIP_SECOND.
            if (state.toInt() == 1) {
                showTip(context.getString(R.string.Text_2988_L))
                handler.sendEmptyMessageDelayed(MSG_TIP_FIRST, 4000)
            } else if (state.toInt() == 3) {
                handler.removeMessages(MSG_TIP_FIRST)
                handler.sendEmptyMessageDelayed(MSG_TIP_SECOND, 4000)
                val msg = context.getString(R.string.Text_3007_L)
                showTip(msg)
            } else if (state.toInt() == 4) {
                // States 4 and 6 only cancel pending tips and leave the current text in place.
                handler.removeMessages(MSG_TIP_FIRST)
                handler.removeMessages(MSG_TIP_SECOND)
            } else if (state.toInt() == 6) {
                handler.removeMessages(MSG_TIP_FIRST)
                handler.removeMessages(MSG_TIP_SECOND)
            } else if (state.toInt() == 8) {
                // closeDialog runs dismiss, which calls the cancel listener with false. The
                // confirm listener with true follows only when isResultSuccess holds.
                if (isShowing) {
                    closeDialog()
                }
                if (isResultSuccess()) {
                    callBack?.getConfirmListener()?.accept(true)
                }
            }
        }
    }

    /**
     * Must be set before events arrive to take effect, because canShowDialog reads it on each
     * event.
     */
    fun setSkipShow(skipShow: Boolean) {
        this.skipShow = skipShow
    }


    /**
     * Colours the title, description title and button text. The close icon is always tinted. The
     * help icon is tinted only in the light theme, and in dark its filter is cleared.
     */
    fun applyTheme(dark: Boolean) {
        darkTheme = dark
        val textColor = context.getColor(if (darkTheme) R.color.dark_text_color else R.color.light_text_color)
        binding.carlinkGuideTitleTv.setTextColor(textColor)
        binding.carlinkGuideDescTitleTv.setTextColor(textColor)
        binding.carlinkGuideBtn.setTextColor(textColor)
        if (darkTheme) {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            binding.carlinkGuideQaIv.colorFilter = null
            binding.carlinkGuideBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            binding.carlinkGuideQaIv.colorFilter =
                TextStyleUtils.createTintFilter(
                    textColor
                )
            binding.carlinkGuideBtn.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        binding.carlinkGuideCloseIv.colorFilter = TextStyleUtils.createTintFilter(
            textColor
        )
    }

    fun setGuideTitle(title: CharSequence) {
        binding.carlinkGuideTitleTv.text = title
    }

    fun setCloseVisible(visible: Boolean) {
        AppInfo.setVisible(binding.carlinkGuideCloseIv, visible)
    }

    /**
     * Should be set before display, since tryShow and the button behaviour read it on every call.
     */
    fun setCallBack(callBack: CarLinkDialogState) {
        this.callBack = callBack
    }

    /**
     * 弹出按键提示
     */
    fun showBle3PressKeyTip() {
        NiuLog.warn(TAG, "showBle3PressKey")
        tryShow()
        pairingMode = false
        showGuide(
            context.getString(R.string.Text_3206_L),
            context.getString(R.string.Text_3000_L),
            when {
                darkTheme -> R.mipmap.carlink_guide_ble_3p_dark
                else -> R.mipmap.carlink_guide_ble_3p
            },
            ACTION_3P
        )
    }

    /**
     * BLE 信息错误提示
     */
    fun showBleInfoError(errorCode:String,failMessage:String=""){
        NiuLog.warn(TAG, "showBleInfoError")
        tryShow()
        pairingMode = false
        var desc = if(failMessage.isNotEmpty()){
            "$failMessage [$errorCode]"
        }else{
            context.getString(R.string.Text_3020_L).format(errorCode)
        }
        showGuide(
            context.getString(R.string.Text_1398_L),
            desc,
            R.mipmap.carlink_guide_ble_disconnect,
            ACTION_SERVICE
        )
    }

    /**
     * 重置状态
     */
    override fun dismiss() {
        binding.carlinkGuideTitleTv.setTag("")
        binding.carlinkGuideAnimView.cancelAnimation()
        binding.carlinkGuideDescInfo2Tv.visibility = View.GONE
        pairingMode = false
        super.dismiss()
        callBack?.getCancelListener()?.accept(false)
    }

    /**
     * The paired image appears only when the flag is set, the device supports HID and the user is
     * the master. The repair link is made visible after showGuide, because showGuide hides it.
     */
    fun showMediaPairedTip(mediaPairedEnabled: Boolean = false) {
        tryShow()
        val isMediaPaired = mediaPairedEnabled && BleManager2.getInstance().isHidSupportedDevice
        pairingMode = true
        val icon = when {
            isMediaPaired && VehicleStore.getInstance().isMaster -> when {
                darkTheme -> R.mipmap.car_link_connect_media_paired_dark
                else -> R.mipmap.car_link_connect_media_paired_light
            }
            else -> when {
                darkTheme -> R.mipmap.car_link_tips_phone_dark
                else -> R.mipmap.car_link_tips_phone_light
            }
        }
        showGuide(context.getString(R.string.Text_2980_L), BleManager2.getInstance().currentBleName, icon, ACTION_DONE)
        if (isMediaPaired) {
            binding.carlinkGuideDescInfo2Tv.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the tip text queued by onConnectStateChanged. Other message codes are ignored.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_TIP_FIRST -> {
                showTip(context.getString(R.string.Text_2989_L))
            }
            MSG_TIP_SECOND -> {
                showTip(context.getString(R.string.Text_2990_L))
            }
            else -> {}
        }
    }

    /**
     * Reuses the second tip text as the description. It adds the bonding hint when bonded and
     * always offers Bluetooth settings.
     */
    fun showBleNotReady() {
        NiuLog.warn(TAG, "showBleInfoError")
        tryShow()
        pairingMode = false
        var desc = "${context.getString(R.string.Text_2990_L)}"
        if (BleManager2.getInstance().isBondedToBle) {
            desc += "\n${context.getString(R.string.Text1_3375_L)}"
        }
        showGuide(
            context.getString(R.string.Text_1508_L),
            desc,
            R.mipmap.carlink_guide_ble_disconnect,
            ACTION_BLE_SET
        )
    }


    /**
     * 请先去配对
     */
    fun showToPair(){
        // Sets pairing mode and shows the BLE name with the pair-guide action.
        tryShow()
        pairingMode=true
        showGuide(context.getString(R.string.Text_3344_L),
            BleManager2.getInstance().currentBleName,
            if (darkTheme)R.mipmap.car_link_connect_media_paired_dark else R.mipmap.car_link_connect_media_paired_light,
            ACTION_TO_PAIR
        )
    }


    /**
     * 信息文本提示
     */
    private fun showTip(message: String) {
        // Tip mode hides the image and button and shows the animation. It plays only if the dialog
        // is already visible, otherwise show() starts it.
        AppInfo.setVisible(binding.carlinkGuideTipImg, (false))
        AppInfo.setVisible(binding.carlinkGuideAnimView, (true))
        AppInfo.setVisible(binding.carlinkGuideBtn, (false))
        if (isShowing()) {
            binding.carlinkGuideAnimView.playAnimation()
        }
        if (binding.carlinkGuideDescTitleTv.length() > 0) {
            binding.carlinkGuideDescTitleTv.setText("")
        }
        binding.carlinkGuideDescInfoTv.text = message
    }

    /**
     * 界面提示
     */
    private fun showGuide(
        title: String,
        content: CharSequence,
        img: Int,
        action: String
    ) {
        // Switches to guide mode and hides the repair link. Callers that need the link turn it
        // back on afterwards.
        if (binding.carlinkGuideTipImg.visibility != View.VISIBLE) {
            binding.carlinkGuideTipImg.visibility = (View.VISIBLE)
        }
        binding.carlinkGuideTipImg.setImageResource(img)
        AppInfo.setVisible(binding.carlinkGuideAnimView, (false))
        AppInfo.setVisible(binding.carlinkGuideBtn, (true))
        binding.carlinkGuideDescTitleTv.text = title
        binding.carlinkGuideDescInfoTv.text = content
        binding.carlinkGuideDescInfo2Tv.visibility = (View.GONE)
        when (action) {
            ACTION_SERVICE -> binding.carlinkGuideBtn.text =
                context.getString(R.string.PN_89)

            ACTION_RESTART_APP -> binding.carlinkGuideBtn.text =
                "${context.getString(R.string.Text_2527_L)}${if (LanguageManager.isCjkLanguage()) "App" else " App"}"

            ACTION_RESTART_ECU -> binding.carlinkGuideBtn.text =
                context.getString(R.string.Text_3017_L)

            ACTION_TO_PAIR->binding.carlinkGuideBtn.text=context.getString(R.string.Text_3358_L)

            ACTION_3P -> binding.carlinkGuideBtn.text =
                context.getString(R.string.BT_07)

            // With an enabled callback the label depends on isResultSuccess. Without one a generic
            // label is used.
            ACTION_DONE -> binding.carlinkGuideBtn.text =
                if (isCallBackEnabled()) {
                    if (isResultSuccess()) {
                        context.getString(R.string.Text_3072_L)
                    } else {
                        context.getString(R.string.Text_3095_L)
                    }
                } else {
                    context.getString(R.string.N_40_C)
                }

            ACTION_RETRY -> binding.carlinkGuideBtn.text =
                context.getString(R.string.BT_07)

            ACTION_BLE_SET -> binding.carlinkGuideBtn.text =
                context.getString(R.string.Text_1683_L)

            ACTION_CLEAR_BLUETOOTH_DATA -> binding.carlinkGuideBtn.text =
                context.getString(R.string.Text_3757_L)

            else -> {}
        }
        // A fresh listener on every call, so only the action of the latest guide is ever
        // performed.
        binding.carlinkGuideBtn.setOnClickListener {
            when (action) {
                ACTION_SERVICE -> {
                    closeDialog()
                    (activity
                        ?: ActivityStack.getTopActivity())?.let { act ->
                        AppNavigator2.getInstance().showFeedback(
                            act
                        )
                    }
                }

                ACTION_RESTART_APP -> {
                    restartApp()
                }

                ACTION_RESTART_ECU -> {
                    closeDialog()
                    restartEcu()
                }

                ACTION_BLE_SET -> {
                    closeDialog()
                    (activity
                        ?: ActivityStack.getTopActivity())?.let { act ->
                        AppNavigator.openBleSettings(act)
                    }
                }

                // Sets the connected flag and reconnects. The dialog closes only if connect()
                // reports failure, otherwise it stays to receive state updates.
                ACTION_RETRY, ACTION_3P -> {
                    BleStatus.setConnectedFlag(true)
                    if (!BleManager2.getInstance().connect()) {
                        closeDialog()
                    }
                }
                ACTION_TO_PAIR->{
                    closeDialog()
                    AppNavigator.startPairGuide(context.applicationContext,darkTheme)
                }
                // Closes first, so the cancel listener gets false, then confirms with the inverse
                // of isResultSuccess.
                ACTION_DONE -> {
                    closeDialog()
                    if (isCallBackEnabled()) {
                        callBack?.getConfirmListener()?.accept(!isResultSuccess())
                    }
                }

                // Opens the system Bluetooth app's detail settings and leaves the dialog open.
                ACTION_CLEAR_BLUETOOTH_DATA -> {
                    AppNavigator.openAppDetailSettings(context.applicationContext, "com.android.bluetooth")
                }
            }
        }

        when{
            // A press-key guide on powered product types also starts a BLE connection to the
            // current vehicle as soon as it is shown.
            action==ACTION_3P&&DeviceType.isPoweredWithFlag(VehicleStore.getInstance().productType,true)->{
                CarManager.connectBle(VehicleStore.getInstance().sn)
            }
        }
    }

    /**
     * The relaunch is issued from a separate thread. The 200 ms sleep blocks the caller so the
     * launch can be requested before the process kills itself and exits.
     */
    private fun restartApp() {
        Thread { restartThread() }.start()
        SystemClock.sleep(200)
        NiuLog.error(TAG, "App killing start")
        EventTracker.initAnalytics(context)
        Process.killProcess(Process.myPid()) //干掉自己的进程 重新启动
        exitProcess(0)
    }

    /**
     * Sends the "restart_ecu" command for the current vehicle. The result only produces a toast
     * and a tracking event.
     */
    private fun restartEcu() {
        CarManager.createCommand(
            VehicleStore.getInstance().sn,
            "restart_ecu",
            RestartEcuCallback()
        )
    }

    /**
     * Looper.prepare gives the thread a looper, and Looper.loop then blocks it until the process
     * dies. NEW_TASK is needed to start from the application context, and CLEAR_TASK drops the
     * existing task.
     */
    private fun restartThread() {
        NiuLog.error(TAG, "Restart Thread.start")
        Looper.prepare()
        val application = ActivityStack.getApplication()
        val intent = AppNavigator.createIntent(
            application,
            WelComeActivity::class.java
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
        Looper.loop()
    }

    /**
     * On tablets all three clickable views do nothing.
     */
    override fun onClick(v: View?) {
        if (AppInfo.isTablet()) {
            return
        }
        // With an enabled callback the car-link help opens with isSecondaryEnabled, and otherwise
        // the BLE help.
        if (v?.id == R.id.carlinkGuideQaIv) {
            if (isCallBackEnabled()) {
                AppNavigator.startCarLinkHelp(context, false, isSecondaryEnabled())
            } else {
                AppNavigator.startBleHelp(context, true)
            }
        } else if (v?.id == R.id.carlinkGuideCloseIv) {
            closeDialog()
        } else if (v?.id == R.id.carlinkGuideDescInfo2Tv) {
            CarLinkRepairActivity.start(context)
        }
    }

    /**
     * Resumes the animation only in tip mode, then reports true to the cancel listener.
     */
    override fun show() {
        super.show()
        if (binding.carlinkGuideAnimView.visibility == View.VISIBLE) {
            binding.carlinkGuideAnimView.playAnimation()
        }
        callBack?.getCancelListener()?.accept(true)
    }

    /**
     * Does nothing when already showing. With an enabled callback, or when the top activity is a
     * DialogMarker, it resets to the first tip and shows. On the main page it shows only in the
     * foreground and keeps the current content. Any other case leaves the dialog hidden.
     */
    fun tryShow() {
        val host = ActivityStack.getTopActivity()
        NiuLog.error(TAG, "tryShow  host=${(host is DialogMarker)}")
        if (!isShowing()) {
            if (isCallBackEnabled()) {
                showTip(context.getString(R.string.Text_2988_L))
                show()
            } else if (NiuStatusDialogManager.getInstance().isOnMainPage) {
                if (NiuStatusDialogManager.getInstance().isInForeground) {
                    show()
                }
            } else if (host is DialogMarker) {
                showTip(context.getString(R.string.Text_2988_L))
                show()
            }
        }
    }

    /**
     * Reports the ECU restart result to the user with a toast and to EventTracker. An error
     * records the error code as a string.
     */
    class RestartEcuCallback : ResponseCallback<String>() {

        override fun onResult(bean: ApiResult<String>) {
            ToastUtils.showSuccess(R.string.Text_2838_L)
            val sn = VehicleStore.getInstance().getSn()
            EventTracker.trackRestartEcu(sn, true, "", false)
        }

        override fun onError(msg: String, errCode: Int) {
            ToastUtils.showError(msg)
            val sn = VehicleStore.getInstance().getSn()
            val resultMsg = errCode.toString()
            EventTracker.trackRestartEcu(sn, false, resultMsg, false)
        }
    }


}
