/*
 * Shows a failure screen after a car Bluetooth connection attempt fails, and handles its three
 * buttons. After inflation the view binding is created. setListenerAndTheme then stores the retry
 * listener, applies dark colours and attaches click handling. showFailure maps an error triple
 * (type, exception, connect details) to a title, a message that usually ends in an error code, and
 * an image. Messages also depend on shared singletons: the vehicle product type, the Bluetooth
 * controller's HID, bond and feature flags, and the cached vehicle status with its timestamps and
 * position.
 */
package com.vallaren.cloud.modules.carlink.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ble.state.BleStatus
import app.common.DeviceType
import app.common.LanguageManager
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarLinkConnectFailLayoutBinding
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils

/**
 * The view acts as its own click listener for the back, guide and customer-service buttons.
 */
class CarLinkConnectFailLayout : ConstraintLayout, View.OnClickListener {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Holds the retry callback; while it is null, the back button does nothing.
     */
    private var listener: CarLinkConnectActivity.ConnectActionListener? = null
    /**
     * Created in onFinishInflate; while it is null, every method that touches the child views
     * returns without changing anything.
     */
    private var binding: CarLinkConnectFailLayoutBinding? = null

    /**
     * Appends the code in brackets, so code B032 yields the resource text followed by " [B032]".
     */
    private fun buildMessageWithCode(textId: Int, code: String) =
        context.getString(textId) + " [$code]"


    /**
     * The single place that writes the title, message and image; each path through showFailure
     * ends by calling it once.
     */
    private fun showStatusView(title: String, message: String, imgId: Int) {
        val b = binding ?: return
        b.titleText.text = title //标题
        b.messageText.text = message  //描述
        b.statusImage.setImageResource(imgId)//图片

    }

    /**
     * Must run after inflation. Otherwise the binding check below returns early, so the listener
     * is stored but no click handlers or dark colours are applied.
     */
    fun setListenerAndTheme(isDarkTheme: Boolean,listener: CarLinkConnectActivity.ConnectActionListener?) {
        this.listener = listener
        val b = binding ?: return
        // Only the dark theme changes colours; for the light theme, the views keep the colours
        // they were inflated with.
        if (isDarkTheme) {
            val darkTextColor = CommonUtils.getColor(context, R.color.dark_text_color)
            b.titleText.setTextColor(darkTextColor)
            b.backButton.setTextColor(darkTextColor)
            b.backButton.setBackgroundResource(R.drawable.rect_303133_r10)
            b.tipText.setTextColor(darkTextColor)
        }
        b.backButton.setOnClickListener(this)
        b.guideButton.setOnClickListener(this)
        b.callServiceButton.setOnClickListener(this)
    }


    /**
     * Binds to the already inflated children, so this must happen before setListenerAndTheme or
     * showFailure can have any visible effect.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = CarLinkConnectFailLayoutBinding.bind(this)
    }

    /**
     * 根据错误类型、异常和连接错误信息显示对应的失败标题、描述和图片
     *
     * @param isDarkTheme 是否使用深色主题图标
     * @param errorInfo 包含错误类型、异常信息和连接错误详情的 [Triple]
     */
    fun showFailure(
        isDarkTheme: Boolean,
        errorInfo: Triple<Short, NiuBleException?, ConnectStateListener.ConnectErrorInfo?>?
    ) {
        // A null triple gives type 0, which falls through to the else branch with error code "0".
        val errorType = errorInfo?.first?.toInt() ?: 0
        // For every type except 6 and 100, an exception flagged isNeedActiveError takes
        // precedence. It shows Text_3206_L with the 3p guide image, so a type 16 error with that
        // flag never reaches the type 16 messages below. A null exception counts as not flagged.
        if (errorInfo != null && errorType != 6 && errorType != 100
            && errorInfo.second?.isNeedActiveError == true
        ) {
            val errorCode = BleDeviceCommands.resolveErrorCode(errorInfo.first, errorInfo.second)
            val title = context.getString(R.string.Text_3206_L)
            val message = buildMessageWithCode(R.string.Text_3000_L, errorCode)
            val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_3p_dark else R.mipmap.carlink_guide_ble_3p
            showStatusView(title, message, imgResId)
            return
        }
        when (errorType) {
            6 -> {
                // Without an exception, the code defaults to "1007" before mapErrorCode produces
                // the code that is displayed.
                val code = errorInfo?.second?.code ?: "1007"
                val title = context.getString(R.string.Text_3014_L)
                val message = buildMessageWithCode(R.string.Text_1301_L,
                    BleDeviceCommands.mapErrorCode(code))
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_disconnect_dark else R.mipmap.carlink_guide_ble_disconnect
                showStatusView(title, message, imgResId)
            }

            100 -> {
                val throwable = errorInfo?.second
                // Uses the message built from the exception when one is present; otherwise the
                // message repeats the title string A_192_C_20.
                val message = throwable?.let {
                    BleDeviceCommands.buildErrorMessage(context, it)
                } ?: resources.getString(R.string.A_192_C_20)
                val title = context.getString(R.string.A_192_C_20)
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_disconnect_dark else R.mipmap.carlink_guide_ble_disconnect

                showStatusView(title, message, imgResId)

            }

            // Type 16 always shows title Text_2998_L with the verify_fail image; only the message
            // varies.
            16 -> {
                val productType = VehicleStore.getInstance().productType
                // The resolved string is both compared against the known codes below and shown in
                // brackets; a null triple gives "0".
                val errorCode = if (errorInfo == null) "0" else BleDeviceCommands.resolveErrorCode(errorInfo.first,errorInfo.second)
                // The first match wins. If the code is one of B009, B010, B012, B013 or B058 and
                // maxRetries (0 when details are missing) is below getDefaultMtu(), the message is
                // Text_3205_L. The Text1_3375_L line is added when the device is HID-capable and
                // bonded.
                val message = if ((errorCode == "B009" || errorCode == "B010" ||
                            errorCode == "B012" || errorCode == "B013" || errorCode == "B058")
                    && (errorInfo?.third?.maxRetries ?: 0) < BleDeviceCommands.getDefaultMtu()
                ) {
                    var baseMsg = buildMessageWithCode(R.string.Text_3205_L, errorCode)
                    if (CarBleController.getInstance().isHidSupportedDevice
                        && CarBleController.getInstance().isBondedToBle
                    ) {
                        baseMsg += "\n" + context.getString(R.string.Text1_3375_L)
                    }
                    baseMsg
                } else if (errorCode == "A001") {
                    buildMessageWithCode(R.string.Text_3204_L, errorCode)
                } else {
                    // For the remaining codes, isBleKickScooter products are checked first. Next,
                    // non-V2 products with the Bluetooth feature off get Text_3021_L. Then B060 on
                    // a bonded HID device gets Text_3021_L plus the extra line. Everything else
                    // gets Text_2999_L, filled with the controller's Bluetooth name and the code.
                    if (DeviceType.isBleKickScooter(productType)) {
                        String.format(
                            context.getString(R.string.Text_3028_L),
                            errorCode
                        )
                    } else if (!DeviceType.isBleKickScooterV2(productType)
                        && !CarBleController.getInstance().isBleFeatureOn) {
                        String.format(context.getString(R.string.Text_3021_L), errorCode)
                    } else if (errorCode == "B060"
                        && CarBleController.getInstance().isHidSupportedDevice
                        && CarBleController.getInstance().isBondedToBle
                    ) {
                        String.format(context.getString(R.string.Text_3021_L), errorCode) +
                                "\n" + context.getString(R.string.Text1_3375_L)
                    } else {
                        String.format(
                            context.getString(R.string.Text_2999_L),
                            CarBleController.getInstance().bleName, errorCode
                        )
                    }
                }
                val title = context.getString(R.string.Text_2998_L)
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_verify_fail_dark else R.mipmap.carlink_guide_ble_verify_fail
                showStatusView(title, message, imgResId)

            }

            // Type 11 builds its message in stages: fixed codes first, then a retry threshold,
            // then a location-based choice for some product families, and finally a generic
            // fallback whenever the message is still empty.
            11 -> {
                val errorCode = if (errorInfo == null) "0" else BleDeviceCommands.resolveErrorCode(errorInfo.first,errorInfo.second)
                var message = ""
                if (errorCode == "B032") {
                    message = buildMessageWithCode(R.string.Text_3025_L, errorCode)
                } else if (errorCode == "B033") {
                    message = buildMessageWithCode(R.string.Text_3026_L, errorCode)
                } else if (errorCode == "B039") {
                    message = buildMessageWithCode(R.string.Text_3204_L, errorCode)
                } else if (errorCode == "B045") {
                    message = buildMessageWithCode(R.string.Text_3027_L, errorCode)
                } else {
                    // A maxRetries below -97 picks Text_3205_L and skips both the location check
                    // and the fallback.
                    if ((errorInfo?.third?.maxRetries ?: 0) < -97) {
                        message = buildMessageWithCode(R.string.Text_3205_L, errorCode)
                    } else {
                        // Only isNative or isNctGovaFamily products consult the cached status; for
                        // any other product the message stays empty and the fallback below
                        // decides.
                        if (DeviceType.isNative(VehicleStore.getInstance().productType) || DeviceType.isNctGovaFamily(
                                VehicleStore.getInstance().productType
                            )
                        ) {
                            // The cached status is used only while it is younger than 10 minutes
                            // (600000 ms). A fresh info timestamp together with the ecuBtStatus
                            // flag wins over the GPS check, and the GPS check needs its own fresh
                            // GPS timestamp.
                            val nowBean = CacheManager.getCurrentStatus()
                            //车辆蓝牙状态含该标志位，且车辆信息在10分钟内
                            if (nowBean != null && NumberUtils.hasLongFlag(nowBean.ecuBtStatus, 1048576)
                                && System.currentTimeMillis() - nowBean.infoTimestamp < 10 * 60 * 1000
                            ) {
                                message = buildMessageWithCode(R.string.Text_3204_L, errorCode)
                            } else if (nowBean != null && System.currentTimeMillis() - nowBean.gpsTimestamp < 10 * 60 * 1000) {
                                val latLng = nowBean.postion
                                //车辆与手机的距离
                                val carMobilePos = LocationHelper.getLastCoordinates(context)
                                // Both the car and phone coordinates must be valid; if either is
                                // not, the message stays empty and the fallback applies.
                                val isPointValue = GeoUtil.isValidCoordinate(latLng.lat, latLng.lng)
                                val isMobileValue =
                                    GeoUtil.isValidCoordinate(carMobilePos[0], carMobilePos[1])
                                if (isPointValue && isMobileValue) {//车与手机的距离大于200米
                                    // Example: 350 m apart gives Text_3027_L. At 150 m apart,
                                    // status 2 gives Text_3204_L, while status 0 or missing
                                    // details gives Text_2994_L.
                                    if (GeoUtil.distanceMeters(
                                            latLng.lat.toDouble(),
                                            latLng.lng.toDouble(),
                                            carMobilePos[0].toDouble(),
                                            carMobilePos[1].toDouble()
                                        ) > 200
                                    ) {
                                        message = buildMessageWithCode(R.string.Text_3027_L, errorCode)
                                    } else if ((errorInfo?.third?.status ?: 0) > 0) {
                                        message = buildMessageWithCode(R.string.Text_3204_L, errorCode)
                                    } else {
                                        message = String.format(
                                            context.getString(R.string.Text_2994_L),
                                            errorCode
                                        )
                                    }
                                }
                            }
                        }
                        // Reached whenever nothing above set a message, for example a product
                        // outside those families, a null or stale cache, or invalid coordinates.
                        if (message.isEmpty()) {
                            // isKickScooter products take priority; otherwise the Bluetooth
                            // feature flag chooses between Text_2994_L and Text_3021_L.
                            if (DeviceType.isKickScooter(VehicleStore.getInstance().productType)) {
                                message = String.format(
                                    context.getString(R.string.Text_3022_L),
                                    errorCode
                                )
                            } else if (CarBleController.getInstance().isBleFeatureOn) {
                                message = String.format(
                                    context.getString(R.string.Text_2994_L),
                                    errorCode
                                )
                            } else {
                                message = String.format(
                                    context.getString(R.string.Text_3021_L),
                                    errorCode
                                )
                            }
                        }
                    }
                }
                val title = context.getString(R.string.Text_2991_L)
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_notfound_dark else R.mipmap.carlink_guide_ble_notfound
                showStatusView(title, message, imgResId)
            }

            // Type 15 uses title Text_3018_L with the disconnect image. The exception is B036,
            // which returns early with the not-found title and image also used by type 11.
            15 -> {
                val errorCode = if (errorInfo == null) "0" else BleDeviceCommands.resolveErrorCode(errorInfo.first,errorInfo.second)
                var message = ""
                if (errorCode == "B036") {
                    message = buildMessageWithCode(R.string.Text_3026_L, errorCode)
                    val title = context.getString(R.string.Text_2991_L)
                    val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_notfound_dark else R.mipmap.carlink_guide_ble_notfound
                    showStatusView(title, message, imgResId)
                    return
                } else if (errorCode == "B035") {
                    message = buildMessageWithCode(R.string.Text_3027_L, errorCode)
                } else if (errorCode == "B025") {
                    // For B025, the global retry-exceeded state is checked first; only when it is
                    // not set is maxRetries compared with getDefaultMtu().
                    message = if (BleStatus.isRetryExceeded()) {
                        String.format(
                            context.getString(R.string.Text_3021_L),
                            errorCode
                        )
                    } else {
                        if ((errorInfo?.third?.maxRetries ?: 0) < BleDeviceCommands.getDefaultMtu()) {
                            buildMessageWithCode(R.string.Text_3205_L, errorCode)
                        } else {
                            buildMessageWithCode(R.string.Text_3027_L, errorCode)
                        }
                    }
                }

                // Codes other than B035 and B025 arrive here with an empty message. With a V2
                // product or the feature on, bonded HID devices get Text1_3375_L with the code,
                // and other devices get Text_2996_L with the Bluetooth name and code. Otherwise
                // the message is Text_3021_L.
                if (message.isEmpty()) {
                    if (DeviceType.isBleKickScooterV2(VehicleStore.getInstance().productType)
                        || CarBleController.getInstance().isBleFeatureOn
                    ) {
                        if (CarBleController.getInstance().isHidSupportedDevice
                            && CarBleController.getInstance().isBondedToBle
                        ) {

                            message = buildMessageWithCode(R.string.Text1_3375_L, errorCode)
                        } else {
                            message = String.format(
                                context.getString(R.string.Text_2996_L),
                                CarBleController.getInstance().bleName, errorCode
                            )
                        }
                    } else {
                        message = String.format(
                            context.getString(R.string.Text_3021_L),
                            errorCode
                        )
                    }
                }
                val title = context.getString(R.string.Text_3018_L)
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_disconnect_dark else R.mipmap.carlink_guide_ble_disconnect
                showStatusView(title, message, imgResId)
            }

            else -> {
                // Every other type ends here with title Text_2557_L and the disconnect image,
                // including type 0 from a null triple.
                val errorCode = if (errorInfo == null) "0" else BleDeviceCommands.resolveErrorCode(errorInfo.first,errorInfo.second)
                var message = ""
                if (errorCode == "B024") {
                    message = String.format(
                        context.getString(R.string.Text_3021_L), errorCode
                    )

                } else if (errorCode == "B031") {
                    message = buildMessageWithCode(R.string.Text_3025_L, errorCode)
                } else if (errorCode == "B037") {
                    message = buildMessageWithCode(R.string.Text_3031_L, errorCode)
                } else if (errorCode == "B038") {
                    // B038 starts from Text_3021_L, and bonded HID devices get the extra line.
                    // Otherwise, an errStatus of 133 on isOriginOs2 phones replaces the whole text
                    // with a fixed Chinese or English hint followed by the code.
                    var tempMessage = String.format(
                        context.getString(R.string.Text_3021_L),
                        errorCode
                    )
                    if (CarBleController.getInstance().isHidSupportedDevice
                        && CarBleController.getInstance().isBondedToBle
                    ) {
                        tempMessage = "$tempMessage\n${context.getString(R.string.Text1_3375_L)}"
                    } else if (errorInfo?.second?.errStatus == 133) {
                        if (CommonUtils.isOriginOs2()) {
                            tempMessage =
                                if (LanguageManager.isChinese()) "可尝试开关手机蓝牙，并清除系统蓝牙缓存数据之后再次连接。操作路径：设置-应用设置-搜索“蓝牙”并点击进入-清除数据-清除全部数据"
                                else "Try toggling the phone's Bluetooth. And to clear the system bluetooth cache data and then reconnect. Operation path: Settings - Apps - Search 'Bluetooth' - Clear data - Clear all data"
                            tempMessage += " [$errorCode]"
                        }
                    }
                    message = tempMessage
                } else if (errorCode == "B054") {
                    message = buildMessageWithCode(R.string.Text_3027_L, errorCode)
                } else {
                    // For codes not listed above, maxRetries below getDefaultMtu() gives
                    // Text_3205_L. Otherwise only B022 and B023 get a message here, and the rest
                    // stay empty for the fallback.
                    if ((errorInfo?.third?.maxRetries ?: 0) < BleDeviceCommands.getDefaultMtu()) {
                        message = buildMessageWithCode(R.string.Text_3205_L, errorCode)
                    } else {
                        if (errorCode == "B022" || errorCode == "B023") {
                            if (CarBleController.getInstance().isHidSupportedDevice
                                && CarBleController.getInstance().isBondedToBle
                            ) {
                                message = buildMessageWithCode(R.string.Text1_3375_L, errorCode)
                            } else {
                                message = buildMessageWithCode(R.string.Text_3204_L, errorCode)
                            }
                        }
                    }
                }

                // This uses the same fallback rules as type 15, applied to any code still without
                // a message.
                if (message.isEmpty()) {
                    if (DeviceType.isBleKickScooterV2(VehicleStore.getInstance().productType)
                        || CarBleController.getInstance().isBleFeatureOn
                    ) {
                        if (CarBleController.getInstance().isHidSupportedDevice
                            && CarBleController.getInstance().isBondedToBle
                        ) {

                            message = buildMessageWithCode(R.string.Text1_3375_L, errorCode)
                        } else {
                            message = String.format(
                                context.getString(R.string.Text_2996_L),
                                CarBleController.getInstance().bleName, errorCode
                            )
                        }
                    } else {
                        message = String.format(
                            context.getString(R.string.Text_3021_L),
                            errorCode
                        )
                    }
                }
                val title = context.getString(R.string.Text_2557_L)
                val imgResId = if (isDarkTheme) R.mipmap.carlink_guide_ble_disconnect_dark else R.mipmap.carlink_guide_ble_disconnect
                showStatusView(title, message, imgResId)
            }
        }
    }

    /**
     * Clicks have no effect on tablets.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) {
            return
        }
        // Matching is by view id, so the bound buttons must carry these ids for their actions to
        // run.
        when (v?.id) {
            R.id.carlinkFailBackBtn -> {
                // Does nothing if no listener has been set.
                listener?.onConnectRetry()
            }

            R.id.carlinkFailGuideBtn -> {
                IntentUtils.openCarLinkGuide(context.applicationContext)
            }

            R.id.carlinkFailCallServiceBtn -> {
                // Feedback opens from the top activity of the stack. If there is none, the view's
                // context is cast to Activity, and that cast throws if the context is not an
                // Activity.
                val topActivity =
                    ActivityStack.getInstance().topActivity ?: context as Activity
                AppNavigator2.getInstance().showFeedback(topActivity)
            }
        }
    }
}
