/*
 * Shows a red "go" button that widens to show a label when the car is in riding-link mode or
 * connected, and sends a tap into the matching connection flow. Touches on the background view
 * reach handleGoState, which opens the Wi-Fi guide, a confirmation dialog or the link-riding
 * event. From there, the guides lead to the Bluetooth guide, the Wi-Fi guide or the riding search
 * page, depending on carLinkMode and the live BLE and Wi-Fi state. Both guide dialogs are created
 * once and reused, and one shared GuideCallbacks object is rewritten before each use of the
 * Bluetooth dialog. As a ConnectStateListener, the view passes BLE state and errors into that
 * dialog, but it is registered only when the dialog's cancel listener reports attached.
 */
package com.vallaren.cloud.main.niustatus.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.dialog.LinkRidingConnectGuideDialog
import com.vallaren.cloud.carwifi.helper.BleConnectHelper
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.modules.carlink.dialog.CarLinkDialogState
import com.vallaren.cloud.modules.riding.RidingMapSearchActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import app.ble.state.BleStatus
import callback.ConnectFailureCallback
import app.common.LanguageManager
import config.AppEnvironment
import config.ThemeManager
import event.BridgeAction
import org.greenrobot.eventbus.EventBus
import app.shape.ShapeDrawableFactory

/**
 * Receives BLE callbacks only after the guide dialog's cancel listener has registered it with
 * BleManager2, and stops receiving them once that listener reports false.
 */
class GoButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ConnectStateListener {
    companion object {
        private const val TAG: String = "GoButtonView"
    }

    /**
     * Created lazily by obtainWifiDialog and kept for reuse; null until the first Wi-Fi guide is
     * needed.
     */
    private var wifiDialog: LinkRidingConnectGuideDialog? = null

    /**
     * Kept after cancellation so onAttachedToWindow can start the same pulse again.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * Set only through setLinkState. It selects the Wi-Fi path, the guide image and hint, and the
     * search mode "1" versus "2".
     */
    private var carLinkMode: Boolean = false
    private var connected: Boolean = false
    /**
     * Derived in setLinkState as carLinkMode or connected. When true, the label shows and the
     * measured width grows by textWidth.
     */
    private var showGo: Boolean = false
    private var animating: Boolean = false
    private var bleDialog: CarLinkConnectGuideDialog? = null
    /**
     * When true, onGoClicked outside link mode opens no car-link guide.
     */
    private var skipShow: Boolean = false
    private var refreshCallback: RefreshCallback? = null
    private val goIcon: AppCompatImageView
    private val goText: TextView
    private val bgView: GoButtonBgView
    private val contentLayout: LinearLayout
    /**
     * Car Wi-Fi name handed to the Wi-Fi dialog; it stays empty until setBleInfo receives a
     * non-null info.
     */
    private var p2pName = ""
    /**
     * Limits BLE connection error reports to one per Bluetooth guide: it is cleared after the
     * first report and set again by showBleGuide.
     */
    private var errorAllowed: Boolean = true

    init {
        goIcon = AppCompatImageView(context)
        goText = TextView(context)
        bgView = GoButtonBgView(context)
        contentLayout = LinearLayout(context)
        // The frame itself takes no clicks; taps are handled on bgView, whose listeners are set
        // when the view is attached.
        isClickable = false
        val bgParams = LayoutParams(
            DensityUtil.dpToPx(context, 50f),
            DensityUtil.dpToPx(context, 50f)
        ).apply {
            gravity = Gravity.CENTER
        }
        bgView.setLayoutParams(bgParams)
        bgView.setElevation(DensityUtil.dpToPxFloat(context, 4f))
        addView(bgView, bgParams)

        contentLayout.setOrientation(LinearLayout.HORIZONTAL)
        contentLayout.setGravity(Gravity.CENTER)
        // The content row sits one dp higher than the 4dp background so it draws above it, and
        // with no outline provider it casts no shadow of its own.
        contentLayout.setElevation(DensityUtil.dpToPxFloat(context, 5f))
        contentLayout.setOutlineProvider(null)

        val iconParams = LinearLayout.LayoutParams(
            DensityUtil.dpToPx(context, 32f),
            DensityUtil.dpToPx(context, 18f)
        ).apply {
            gravity = Gravity.CENTER
        }
        goIcon.setLayoutParams(iconParams)
        goIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        goIcon.setImageResource(R.mipmap.niu_state_go_icon)
        contentLayout.addView(goIcon, iconParams)

        val textParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            DensityUtil.dpToPx(context, 30f)
        ).apply {
            gravity = Gravity.CENTER
            marginStart = DensityUtil.dpToPx(context, 4f)
        }
        goText.setLayoutParams(textParams)
        goText.setGravity(Gravity.CENTER_VERTICAL)
        goText.setTextColor(Color.WHITE)
        goText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        goText.setTypeface(Typeface.DEFAULT_BOLD)
        goText.setText(R.string.Text_3094_L)
        contentLayout.addView(goText, textParams)

        val contentParams = LayoutParams(
            DensityUtil.dpToPx(context, 32f),
            DensityUtil.dpToPx(context, 20f)
        ).apply {
            gravity = Gravity.CENTER
        }
        contentLayout.setLayoutParams(contentParams)
        addView(contentLayout, contentParams)

        // showGo is always false at this point, so the label starts hidden until setLinkState
        // turns it on.
        goText.setVisibility(if (showGo) VISIBLE else GONE)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are set on each attach rather than once in init, because detaching removes the
        // touch listener.
        bgView.setOnClickListener(OnClickListener { view: View? -> this.onViewClick(view) })
        bgView.setOnTouchListener(touchListener)
        // A pulse cancelled on detach starts again here.
        if (animating) {
            valueAnimator?.start()
        }
    }

    // 点击逻辑由触摸监听处理
    private fun onViewClick(view: View?) {
    }

    /**
     * When dispatchTouch accepts the event, the go action runs 210 ms later with showEnabledTips
     * true. When it does not, only an ACTION_UP runs the action, at once and with showEnabledTips
     * false, which leads to the confirmation dialog while the label is hidden. Events on any view
     * other than bgView are not consumed.
     */
    private val touchListener = object : PressScaleListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (v === bgView) {
                if (!dispatchTouch(v, event)) {
                    if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                        handleGoState(false)
                    }
                    return false
                }
                postDelayed(Runnable { handleGoState(true) }, 210)
                return true
            }
            return false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bgView.setOnTouchListener(null)
        // Only cancels; valueAnimator and animating stay set, so a reattach resumes the pulse.
        cancelAnimator()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A tag of "1" selects the smaller variant: a 28x16dp icon, 14sp text, and a 22dp value
        // for the background drawable instead of 27dp. This runs only when the view is inflated
        // from XML, so views built in code keep the larger sizes from init.
        val isUserGo = "1" == tag
        if (isUserGo) {
            val iconParams = goIcon.getLayoutParams() as LinearLayout.LayoutParams
            iconParams.width = DensityUtil.dpToPx(context, 28f)
            iconParams.height = DensityUtil.dpToPx(context, 16f)
            goIcon.setLayoutParams(iconParams)
            goText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        val base = ColorUtils.getColor(R.color.niu_red)
        bgView.setBackground(
            ShapeDrawableFactory.createSolidDrawable(
                DensityUtil.dpToPxFloat(context, (if (isUserGo) 22f else 27f).toFloat()), base
            )
        )
        TextStyleUtils.setShadowColor(bgView, base)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // When the label shows, the measured width becomes the spec size plus textWidth,
        // regardless of spec mode; for example, 120px plus a 60px label measures 180px. Otherwise
        // the measurement from super stands.
        if (showGo) {
            setMeasuredDimension(width + textWidth, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Deferred 50 ms so the new layout params and requestLayout in updateSize run after the
        // current layout pass instead of inside it. Height-only changes do not trigger it.
        if (w > 0 && w != oldw) {
            postDelayed(Runnable { this.updateSize() }, 50)
        }
    }

    /**
     * Sizes the background and content row to 60% of the height and 60% of width plus textWidth; a
     * 200x100 view with a 40px label gives 144x60. Params are rewritten, and a layout requested,
     * only when they differ, so repeated calls at the same size request no further layout.
     */
    private fun updateSize() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return
        }
        val targetBgHeight = (getHeight() * 0.6f).toInt()
        val targetBgWidth = ((getWidth() + textWidth) * 0.6f).toInt()
        var layoutChanged = false
        val bgLayout = bgView.getLayoutParams() as LayoutParams
        if (bgLayout.width != targetBgWidth || bgLayout.height != targetBgHeight) {
            bgLayout.width = targetBgWidth
            bgLayout.height = targetBgHeight
            bgView.setLayoutParams(bgLayout)
            layoutChanged = true
        }
        val targetRectWidth = (getWidth() * 0.88f).toInt()
        val targetRectHeight = targetBgWidth
        bgView.setBgSize(showGo, targetRectWidth, targetRectHeight)
        val contentLayoutParams = contentLayout.getLayoutParams() as LayoutParams
        if (contentLayoutParams.width != targetBgWidth || contentLayoutParams.height != targetBgHeight) {
            contentLayoutParams.width = targetBgWidth
            contentLayoutParams.height = targetBgHeight
            contentLayout.setLayoutParams(contentLayoutParams)
            layoutChanged = true
        }
        if (layoutChanged) {
            requestLayout()
        }
        // The background rect size is pushed to bgView on every call, so a redraw is requested
        // even when no params changed.
        invalidate()
    }

    /**
     * Does nothing when AppEnvironment.IS_DOMESTIC is set or when the state is unchanged. The
     * pulse fades icon and label from 1 to 0 over 1000 ms and back, so one full cycle takes 2 s
     * and repeats until stopped.
     */
    fun setAnim(started: Boolean) {
        if (AppEnvironment.IS_DOMESTIC) {
            return
        }
        if (this.animating != started) {
            cancelAnimator()
            this.animating = started
            if (started) {
                val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
                animator.addUpdateListener { this.updateAlpha(it) }
                animator.setDuration(1000)
                animator.setRepeatMode(ValueAnimator.REVERSE)
                animator.setRepeatCount(ValueAnimator.INFINITE)
                this.valueAnimator = animator
                animator.start()
            } else {
                // Cancelling leaves the last animated alpha in place, so stopping restores full
                // opacity here.
                goIcon.setAlpha(1.0f)
                goText.setAlpha(1.0f)
            }
        }
    }

    private fun updateAlpha(animation: ValueAnimator) {
        goIcon.setAlpha(animation.getAnimatedValue() as Float)
        goText.setAlpha(animation.getAnimatedValue() as Float)
    }

    /**
     * Leaves valueAnimator set; an animator that was never started is left alone.
     */
    private fun cancelAnimator() {
        val animator = valueAnimator
        if (animator != null && animator.isStarted) {
            animator.cancel()
        }
    }

    /**
     * 设置连接状态
     *
     * @param linkRiding 是否骑行模式
     * @param connected  是否已连接
     */
    fun setLinkState(linkRiding: Boolean, connected: Boolean, info: BleConnectInfo? = null) {
        // Returns before setBleInfo, so an info passed with unchanged flags is not stored.
        if (this.carLinkMode == linkRiding && this.connected == connected) {
            return
        }
        this.carLinkMode = linkRiding
        this.connected = connected
        // For example, linkRiding false with connected true still shows the label and widens the
        // button.
        this.showGo = linkRiding || connected
        goText.setVisibility(if (showGo) VISIBLE else GONE)
        updateSize()
        setBleInfo(info)
    }

    /**
     * With the label showing, the Wi-Fi guide opens. Otherwise an accepted press goes straight to
     * link riding, and an unaccepted ACTION_UP asks first through showTwoButtonDialog.
     */
    private fun handleGoState(showEnabledTips: Boolean) {
        if (this.showGo) {
            showWifiGuide()
        } else if (showEnabledTips) {
            openLinkRiding()
        } else {
            showTwoButtonDialog()
        }
    }

    /**
     * Only the right button gets an action, which opens link riding. The theme is fixed from
     * darkMode at show time because automatic theme updates are switched off.
     */
    private fun showTwoButtonDialog() {
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitle(R.string.Text_2593_L)
        dialog.setMessageText(R.string.Text_2594_L)
        dialog.highlightLeftButton()
        dialog.swapButtonTexts()
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View?) {
                openLinkRiding()
            }
        })
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(darkMode)
        dialog.show()
    }

    /**
     * The dialog's confirm UI reports whether BLE is available: true goes straight to link riding,
     * while false runs the permission checks in handleWifiGuide with this same dialog.
     */
    private fun showWifiGuide() {
        val dialog = obtainWifiDialog()
        val connecting: ValueCallback2<Boolean> = object : ValueCallback2<Boolean> {
            override fun accept(availableBleState: Boolean) {
                onCallback(availableBleState)
            }

            fun onCallback(availableBleState: Boolean) {
                if (availableBleState) {
                    openLinkRiding()
                } else {
                    handleWifiGuide(dialog)
                }
            }
        }
        dialog.showConfirmUi(connecting)
        dialog.show()
    }

    /**
     * On the link-riding page the result is the inverse of the auto-dark flag; elsewhere it
     * follows the global dark setting. It is read afresh each time a dialog is built or rethemed.
     */
    private val darkMode: Boolean
        get() {
            if (NiuStatusDialogManager.getInstance().isOnLinkRidingPage()) {
                return !ThemeManager.getInstance().isAutoDarkActive()
            }
            return ThemeManager.getInstance().isDark()
        }

    /**
     * In link mode it stops as soon as CarWifiHelper.checkWifiNotOpen returns true. The BLE state
     * is read here so checkConnectPermission can skip the Bluetooth check when already connected.
     */
    private fun handleWifiGuide(dialog: LinkRidingConnectGuideDialog) {
        val connected = BleManager2.getInstance().isConnectionActive()
        if (this.carLinkMode) {
            if (CarWifiHelper.checkWifiNotOpen(context, darkMode)) {
                return
            }
        }
        checkConnectPermission(connected, dialog)
    }

    private fun retryConnectGuide(bleReady: Boolean) {
        if (!bleReady) {
            wifiDialog?.dismiss()
        }
        startConnectGuide(bleReady = bleReady)
    }

    /**
     * Each failed check logs and returns, leaving the dialog open. The Bluetooth check applies
     * only when BLE is not connected, and the nearby Wi-Fi check only in link mode with Wi-Fi
     * down. The dialog is dismissed and the search page opened only when every applicable check
     * passes.
     */
    private fun checkConnectPermission(
        connected: Boolean,
        dialog: LinkRidingConnectGuideDialog?
    ) {
        if (!connected) {
            if (!BleConnectHelper.checkBleReady(context)) {
                NiuLog.info(TAG, "checkConnectPermission no ble permission")
                return
            }
        }
        val wifiConnected = CarWifiManager.instance.isConnected
        if (this.carLinkMode && !wifiConnected) {
            if (!WifiConnectHelper.checkNearbyWifiPermission(context)) {
                NiuLog.info(TAG, "checkConnectPermission no NEARBY_WIFI_DEVICES permission")
                return
            }
        }
        if (dialog != null) {
            dialog.dismiss()
        }
        openRidingSearch()
    }

    private fun openRidingSearch() {
        // Nothing happens when there is no top activity.
        val activity = ActivityStack.getTopActivity() ?: return
        RidingMapSearchActivity.start(
            activity,
            if (this.carLinkMode) "1" else "2"
        )
    }

    /**
     * With no top activity nothing runs, not even tracking. The goLinkRiding event is posted only
     * on the main page, while tracking and refreshCallback run whenever a top activity exists.
     */
    private fun openLinkRiding() {
        if (ActivityStack.getTopActivity() == null) {
            return
        }
        if (NiuStatusDialogManager.getInstance().isOnMainPage()) {
            val event = BridgeAction("goLinkRiding", true)
            EventBus.getDefault().post(event)
        }
        EventTracker.trackGoClick()
        refreshCallback?.onCompleted()
    }

    /**
     * 根据蓝牙连接状态选择WiFi指引、蓝牙指引或直接进入搜索页
     */
    private fun startConnectGuide(manually: Boolean? = null, bleReady: Boolean = false) {
        // Only the Wi-Fi branch uses bleReady, while manually passes to whichever guide opens.
        // Both modes fall back to the Bluetooth guide when BLE is not connected, and outside link
        // mode a live connection goes straight to search.
        val connected = BleManager2.getInstance().isConnectionActive()
        if (this.carLinkMode) {
            if (connected) {
                handleWifiConnectGuide(bleReady, manually)
                return
            }
            showBleGuide(manually)
            return
        }
        if (connected) {
            openRidingSearch()
            return
        }
        showBleGuide(manually)
    }

    /**
     * getCarLinkDialog rebuilds the shared callbacks with this manually value before the helper
     * handles the dialog. Resetting errorAllowed lets the next connection error during this guide
     * be reported.
     */
    fun showBleGuide(manually: Boolean? = null) {
        val existingDialog = getCarLinkDialog(manually)
        BleConnectHelper.handleBleConnectGuide(context, existingDialog, carLinkMode)
        errorAllowed = true
    }

    fun setConfirmCallBack(refreshCallback: RefreshCallback? = null) {
        this.refreshCallback = refreshCallback
    }

    fun setSkipShow(skipShow: Boolean = false) {
        this.skipShow = skipShow
    }

    /**
     * 连接错误回调
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        ex: NiuBleException?,
        connectErrorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        // msg is built on every error but used only in the log, and only when a printer is set.
        val msg = BleDeviceCommands.buildErrorMessage(context, errorState, ex)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                TAG, "onConnectErrorStateCallback, errorState=" + errorState
                        + ", msg=" + msg
            )
        }
        // The error marks BLE not ready and reaches the Bluetooth dialog, which is created if none
        // exists and has its callbacks reset with manually null.
        BleStatus.setReady(false)
        val existingDialog = getCarLinkDialog(null)
        existingDialog.onConnectError(errorState, ex, connectErrorInfo)
        NiuLog.info(TAG, "onConnectErrorStateCallback " + showGo + " " + errorAllowed)
        // Reported only while the label shows, and only once per guide: errorAllowed stays false
        // until showBleGuide runs again.
        if (showGo && errorAllowed) {
            errorAllowed = false
            CarWifiHelper.reportBleConnectFailure(errorState, ex, null)
        }
    }

    /**
     * 连接状态变化回调
     */
    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                TAG,
                "onConnectStateChanged, state=" + state + " oldState=" + oldState
            )
        }
        // States 8 and 6 clear the BLE ready flag. State 8 also opens the Wi-Fi guide with
        // bleReady true, which does nothing outside link mode.
        if (state.toInt() == 8 || state.toInt() == 6) {
            BleStatus.setReady(false)
        }
        val existingDialog = getCarLinkDialog(null)
        existingDialog.onConnectStateChanged(state)
        if (state.toInt() == 8) {
            handleWifiConnectGuide(true)
        }
    }

    /**
     * @param bleReady   如果骑行状态下，传true，蓝牙已连接
     * @param manually   非null，表示手动触发
     * @param completed  连接成功回调
     */
    fun handleWifiConnectGuide(
        bleReady: Boolean = false, manually: Boolean? = null,
        completed: ValueCallback2<Boolean>? = null
    ) {
        // Outside link mode this is a no-op.
        if (!this.carLinkMode) {
            return
        }
        val wifiConnected = CarWifiManager.instance.isConnected
        // The nearby Wi-Fi permission is checked only while Wi-Fi is not yet connected.
        if (!wifiConnected) {
            if (!WifiConnectHelper.checkNearbyWifiPermission(context)) {
                NiuLog.info(TAG, "handleWifiConnectGuide no NEARBY_WIFI_DEVICES permission")
                return
            }
        }
        NiuLog.info(TAG, "handleWifiConnectGuide " + bleReady + " " + manually)
        // An automatic call (manually null) with Wi-Fi already up skips the dialog: it opens
        // search and dismisses the dialog, creating it first if none exists.
        if (wifiConnected && manually == null) {
            openRidingSearch()
            obtainWifiDialog().dismiss()
            return
        }
        val dialog = obtainWifiDialog()
        dialog.setResultCallback(completed)
        dialog.setCarWifiName(this.p2pName)
        // On failure the search page opens only for automatic flows; manual flows stay in the
        // dialog.
        dialog.setConnectListener(object : ConnectFailureCallback {
            override fun onFailure() {
                if (manually == null) {
                    openRidingSearch()
                }
            }
        })
        // Option codes passed to the dialog: with Wi-Fi connected, manually true gives 10 and
        // false gives 11; otherwise bleReady gives 9, and all other cases keep 1. For example, the
        // state-8 callback with Wi-Fi down lands on 9.
        var option = 1
        dialog.setOptions(manually != null, object : Action {
            override fun run() {
                openLinkRiding()
            }
        })
        if (wifiConnected) {
            option = if (manually == true) 10 else if (manually == false) 11 else 8
        } else if (bleReady) {
            option = 9
        }
        dialog.updateConnectState(option)
        dialog.show()
    }

    fun showCarLinkGuide(
        manually: Boolean? = null,
        callback: ValueCallback2<Boolean>? = null
    ) {
        // Does nothing unless the last setLinkState marked the car connected.
        if (!connected) {
            return
        }
        val existingDialog = getCarLinkDialog(manually)
        // getCarLinkDialog has already reset the shared callbacks, so the loading flag and confirm
        // listener set here override its values, and setCallBack then pushes them to the dialog
        // again. Loading shows only when manually is exactly TRUE; null and false both turn it
        // off.
        guideCallbacks.setLoading(java.lang.Boolean.TRUE == manually)
        guideCallbacks.setConfirmListener(ResultCallback(callback))
        existingDialog.setCallBack(guideCallbacks)
        existingDialog.tryShow()
    }

    /**
     * The car's navigation links: riding-link mode when it navigates over Wi-Fi or Bluetooth, and
     * whether it is connected now.
     */
    fun updateState(hasWifi: Boolean, hasBluetooth: Boolean, connected: Boolean) {
        // For example, hasWifi false, hasBluetooth true and connected false turn link mode on and
        // show the label.
        setLinkState(hasWifi || hasBluetooth, connected)
    }

    /** The riding page's button: link mode when the car takes navigation (Wi-Fi or BLE images) and the user may navigate. */
    fun refresh(hasWifi: Boolean, hasBleImg: Boolean, naviAuthority: Boolean) =
        setLinkState((hasWifi || hasBleImg) && naviAuthority, BleManager2.getInstance().isConnectionActive())

    /** While navigating the button pulses. */
    fun setNaviMode(navi: Boolean) = setAnim(navi)

    /**
     * Same as setBleInfo.
     */
    fun setBleConnectInfo(info: BleConnectInfo?) {
        setBleInfo(info)
    }

    fun setBleInfo(info: BleConnectInfo? = null) {
        // A null info keeps the previous p2pName.
        if (info != null) {
            p2pName = WifiConnectHelper.buildP2pName(info)
        }
    }

    fun closeWifiGuide() {
        // Does nothing if the Wi-Fi dialog was never created.
        val dialog: LinkRidingConnectGuideDialog = wifiDialog ?: return
        dialog.closeDialog()
    }

    /**
     * Keeps a single dialog. The theme is reapplied only while it is hidden, so a visible dialog
     * is not restyled. Hint and image are refreshed on every call because they depend on
     * carLinkMode and the store switch.
     */
    fun obtainWifiDialog(): LinkRidingConnectGuideDialog {
        val existingWifiDialog = wifiDialog
        if (existingWifiDialog != null) {
            if (!existingWifiDialog.isShowing) {
                existingWifiDialog.applyTheme(darkMode)
            }
            existingWifiDialog.setHint(firstHint)
            existingWifiDialog.setGuideImage(firstIv)
            return existingWifiDialog
        }
        val dialog = LinkRidingConnectGuideDialog(context, darkMode)
        wifiDialog = dialog
        dialog.setHint(firstHint)
        dialog.setGuideImage(firstIv)
        return dialog
    }

    private val firstIv: Int
        /**
         * 首图
         */
        get() {
            // In link mode the image depends on whether the language code starts with "en" and on
            // ShareSwitchStore.isBit16777216; outside link mode it is always the BLE image.
            if (this.carLinkMode) {
                val language = LanguageManager.getLanguageCode()
                val isEn = language.startsWith("en")
                val isWifiConfig = ShareSwitchStore.getInstance().isBit16777216()
                if (isEn) {
                    if (isWifiConfig) {
                        return R.mipmap.icon_screen_bg_wifi_config_en
                    }
                    return R.mipmap.icon_screen_bg_en
                } else {
                    if (isWifiConfig) {
                        return R.mipmap.icon_screen_bg_wifi_config
                    }
                    return R.mipmap.icon_screen_bg
                }
            }
            return R.mipmap.icon_screen_bg_ble
        }

    private val firstHint: String
        /**
         * 配置指引文案引导
         */
        get() {
            // In link mode the store switch takes priority over P2P navigation support, with the
            // generic link text as fallback; outside link mode one fixed text is used.
            if (this.carLinkMode) {
                if (ShareSwitchStore.getInstance().isBit16777216()) {
                    return context.getString(R.string.Text_3649_L)
                } else if (CarWifiHelper.isSupportP2PNavi()) {
                    return context.getString(R.string.Text_3760_L)
                }
                return context.getString(R.string.Text1_3582_L)
            }
            return context.getString(R.string.Text_3300_L)
        }

    private val textWidth: Int
        get() {
            // The added 4dp matches the label's start margin, so the extra width covers both the
            // text and the gap; the value is zero while the label is hidden.
            if (showGo) {
                return goText.getPaint().measureText(goText.getText().toString()).toInt() + DensityUtil.dpToPx(
                    context,
                    4f
                )
            }
            return 0
        }

    /**
     * Every call first rewrites the shared callbacks for the given manually value, so the most
     * recent caller decides what confirm does. The dialog is built on the top activity when there
     * is one, otherwise on the view's context, and kept for reuse.
     */
    private fun getCarLinkDialog(manually: Boolean? = null): CarLinkConnectGuideDialog {
        setupGuideCallbacks(manually)

        val existingDialog = this.bleDialog
        if (existingDialog != null) {
            if (!existingDialog.isShowing) {
                existingDialog.applyTheme(darkMode)
            }
            existingDialog.setCallBack(guideCallbacks)
            return existingDialog
        }

        val dialog = CarLinkConnectGuideDialog(
            ActivityStack.getTopActivity() ?: context,
            darkMode
        )
        bleDialog = dialog
        dialog.setTitle(context.getString(R.string.Text_3115_L))
        dialog.setCallBack(guideCallbacks)
        return dialog
    }

    /**
     * 更新[guideCallbacks]相关回调
     *
     * @param manually 手动连接
     */
    private fun setupGuideCallbacks(manually: Boolean?) {
        // Loading follows connected, and the dismissed flag follows carLinkMode, as they stand at
        // the time of this call.
        guideCallbacks.setLoading(this.connected)
        guideCallbacks.setDismissed(this.carLinkMode)
        guideCallbacks.setCancelable(true)
        // The dialog reports its attach state here: true registers this view with BleManager2 for
        // connect callbacks and false removes it, so BLE events reach this view only in between.
        guideCallbacks.setCancelListener(object : ValueCallback2<Boolean> {
            override fun accept(data: Boolean) {
                onCallback(data)
            }

            private fun onCallback(attached: Boolean) {
                if (attached) {
                    BleManager2.getInstance().addConnectListener(this@GoButtonView)
                } else {
                    BleManager2.getInstance().removeConnectListener(this@GoButtonView)
                }
            }
        })
        // Confirming with true continues into onGoClicked with the captured manually value; false
        // does nothing.
        guideCallbacks.setConfirmListener(object : ValueCallback2<Boolean> {
            override fun accept(data: Boolean) {
                onCallback(data)
            }

            private fun onCallback(needOpenConfig: Boolean) {
                if (needOpenConfig) {
                    onGoClicked(manually)
                }
            }
        })
    }

    /**
     * 确认后进入连接流程：[carLinkMode]时走WiFi连接指引，否则已连接时显示车联网连接指引
     */
    private fun onGoClicked(manually: Boolean?) {
        // In link mode the connect guide runs with bleReady true and the click is tracked as "2".
        // Otherwise the car-link guide opens only when connected and skipShow is false, as a
        // non-manual flow, and any result from it leads to the search page; in all other cases
        // confirm does nothing.
        if (this.carLinkMode) {
            startConnectGuide(manually, true)
            EventTracker.trackNavIngStateClick("2")
            return
        }
        if (connected && !skipShow) {
            showCarLinkGuide(false, object : ValueCallback2<Boolean> {
                override fun accept(v1: Boolean) {
                    onResult(v1)
                }

                private fun onResult(v1: Boolean) {
                    openRidingSearch()
                }
            })
        }
    }

    /**
     * Forwards the dialog's result to the caller's callback; a null callback drops it.
     */
    private class ResultCallback(private val callback: ValueCallback2<Boolean>?) :
        ValueCallback2<Boolean> {
        override fun accept(data: Boolean) {
            onConfirm(data)
        }

        private fun onConfirm(wifiConfig: Boolean) {
            if (callback != null) {
                callback.accept(wifiConfig)
            }
        }
    }

    /**
     * Adds nothing to CarLinkDialogState; it serves as the private type of guideCallbacks.
     */
    private class GuideCallbacks : CarLinkDialogState() {
    }

    /**
     * One instance is shared by every dialog call, so values set by earlier calls persist until
     * overwritten.
     */
    private val guideCallbacks: GuideCallbacks = GuideCallbacks()
}
