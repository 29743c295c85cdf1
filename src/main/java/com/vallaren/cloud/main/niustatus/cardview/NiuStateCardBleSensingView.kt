/*
 * Drives a home-screen card that shows a car's launch mode through a two-zone status control and a
 * label under it. A tap in a zone asks the server to switch the mode between 1 and 2 and shows a
 * transitional state. It then waits 3 seconds and fetches the sensing config, with one more fetch
 * 2 seconds later on error or mismatch. Each asynchronous step carries a random token and returns
 * early once requestToken differs, so rebinding, dimming, detaching or releasing the card ends
 * pending work. refreshUI keeps operateState and the views in step, and run(), posted one second
 * after the waiting or failed state, returns the card to idle.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.app.AppConfig
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.dialog.DialogCallback
import com.vallaren.cloud.dialog.SmartKeyTipDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent
import com.vallaren.cloud.store.BindRequestCounter
import com.vallaren.cloud.store.CurrentCarManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import toast.ToastUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页车辆卡片 智能钥匙 0014
 */
class NiuStateCardBleSensingView constructor(context: Context) : NiuStateCardChildCardView(context, "CARD_0014"), Runnable {
    /**
     * Values held in operateState and tested by refreshUI, refreshLabel and run; only operateNone
     * lets a tap start a new change.
     */
    private val operateNone: Short = 0

    private val operateEnable: Short = 1

    private val operateDisable: Short = 2

    private val operateWaiting: Short = 3

    private val operateFailed: Short = 4

    private var operateState = operateNone
    /**
     * Token of the pending change, 0 when there is none; Random.nextInt(1, Int.MAX_VALUE) never
     * returns 0, so zeroing it makes every pending callback and delayed step return early.
     */
    private var requestToken = 0

    private var statusView: NiuStateCardBleSensingStatusView? = null
    private var labelView: CarBleSensingLabelTv? = null

    /**
     * 智能钥匙能力信息
     */
    private var smartKeyFeatures: ScooterDeviceFeatures? = null

    /**
     * Launch mode mirrored from the car bean; refreshUI maps 1 and 2 to status states 1 and 2 and
     * anything else to 0.
     */
    private var carLaunchMode: Short = 0
    /**
     * Built on first use and then reused; showBetaDialog sets its callback and dismiss listener
     * again before each show.
     */
    private val betaDialog: SmartKeyTipDialog by lazy {
        SmartKeyTipDialog(context).apply {
            setTipIcon(8)
            setTitleStringID(R.string.Text_1403_L)
            setMessageStringID(R.string.Text_1133_L)
            setPositiveButtonStringID(R.string.Text_1404_L)
            setPositiveButtonMaxLines(3)
        }
    }

    init {
        // Inflates into this view and hands the root to the base class before looking up the
        // status control and the label.
        val cardLayout = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_ble_sensing_layout, this, true)
        super.bindViews(cardLayout)
        statusView = cardLayout.findViewById(R.id.bleSensingStatusView)
        labelView = cardLayout.findViewById(R.id.bleSensingOperateTv)
    }

    override fun isAvailable(): Boolean {
        return false
    }

    /**
     * Acts only when the base reports a new binding: it drops any pending request, returns to
     * idle, copies features and mode from the bean (mode 0 if the bean is null) and forces a
     * redraw, so the same-state shortcut in refreshUI is bypassed.
     */
    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        val bindChanged = super.bindCar(carManageBean)
        if (bindChanged) {
            Logger.d(TAG, "onDeviceChanged")
            requestToken = 0
            operateState = operateNone
            smartKeyFeatures = carManageBean?.smartKeyFeature
            carLaunchMode = carManageBean?.getCarLaunchMode() ?: 0
            refreshUI(operateState, true)
        }
        return bindChanged
    }

    override fun release() {
        super.release()
        operateState = operateNone
        // Removes only the posted idle reset; lambdas posted by the request flow stay queued but
        // find the zeroed token and return.
        removeCallbacks(this)
        requestToken = 0
    }

    override fun dimIfUnavailable() {
        super.dimIfUnavailable()
        // Resets like a rebind, cancelling any pending request before the forced redraw.
        requestToken = 0
        operateState = operateNone
        refreshUI(operateState, true)
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        // Colours the label and gives the status control a rounded background with a 20 dp radius,
        // scaled through Dimens.density, for the chosen theme.
        if (isLightMode) {
            labelView?.setTextColor(ViewUtils.getColor(context, R.color.l_gray2))
            statusView?.background =
                ShapeDrawables.createRoundRect(Dimens.density * 20, Color.parseColor("#FFDDE5EF"))
        } else {
            labelView?.setTextColor(ViewUtils.getColor(context, R.color.dark_text_color))
            statusView?.background =
                ShapeDrawables.createRoundRect(Dimens.density * 20, Color.parseColor("#FF343744"))
        }
        statusView?.setLightMode(isLightMode)
        refreshUI(operateState, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        statusView?.setOnClickListener(this)
        // Paired with the unregister in onDetachedFromWindow, so events reach the card only while
        // it is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        statusView?.setOnClickListener(null)
        removeCallbacks(this)
        // Replies or delayed steps that arrive after detach see the zeroed token and leave the
        // views alone.
        requestToken = 0
        EventBus.getDefault().unregister(this)
    }

    /**
     * A tap on the status control switches launch mode by zone; any other tapped view opens the
     * smart key page. Both paths first require features that report support.
     */
    override fun onCardClick(v: View) {
        if (v.id == R.id.bleSensingStatusView) {
            // 仅在没有进行中的操作时响应点击
            if (operateState != operateNone) {
                return
            }
            val tempStatusView = statusView
            if (tempStatusView == null) {
                return
            }
            if (smartKeyFeatures == null || !smartKeyFeatures!!.isSupport) {
                ToastUtils.show(R.string.Text_1452_L)
                return
            }
            // Left zone turns mode 2 into 1 and right zone turns mode 1 into 2; a tap in a zone
            // does nothing unless the car is in the other mode.
            if (tempStatusView.isInLeftZone()) {
                if (carLaunchMode == (2).toShort()) {
                    setBleSensingConfig(1)
                }
            } else if (tempStatusView.isInRightZone()) {
                if (carLaunchMode == 1.toShort()) {
                    // When the dialog is shown, the request is sent from its dismiss listener
                    // instead of here.
                    if (!showBetaDialog(CurrentCarManager.getInstance().sn)) {
                        setBleSensingConfig(2)
                    }
                }
            }
        } else {
            if (smartKeyFeatures == null || !smartKeyFeatures!!.isSupport) {
                ToastUtils.show(R.string.Text_1452_L)
                return
            }
            Navigator.openSmartKeyPage(
                context.applicationContext,
                CurrentCarManager.getInstance().sn,
                CurrentCarManager.getInstance().productType,
                false
            )
        }
    }

    private fun setBleSensingConfig(to: Short) {
        // Example: to = 1 shows operateDisable (status state 21) and to = 2 shows operateEnable
        // (state 12) while the request runs.
        Logger.d(TAG, "setBleSensingConfig, to = $to")
        // 设置时 动画中
        refreshUI(if (to == 1.toShort()) operateDisable else operateEnable, false)
        // A fresh token replaces any earlier one, so replies to older requests are ignored from
        // here on.
        val token: Int = Random.nextInt(1, Int.MAX_VALUE)
        requestToken = token
        val startTime: Long = System.currentTimeMillis()
        val sn: String = CurrentCarManager.getInstance().sn
        CarManager.setLaunchMode(sn, to, true, object : ResponseCallback<String>() {
            override fun onSuccess(data: ApiResult<String>) {
                // Stale replies, whose token was replaced or zeroed, are dropped here and in
                // onError.
                if (requestToken != token) return
                // 请求成功 延时3秒，再开始查询设置值
                postDelayed(Runnable { handleConfig(token, sn, to) }, 3000)
            }

            override fun onError(msg: String, statusCode: Int) {
                if (requestToken != token) return
                // 后台返回请求出错，则短时间恢复 操作项
                val currentTime: Long = System.currentTimeMillis()
                // Keeps the transitional state visible for at least 800 ms: an error after 300 ms
                // waits 500 ms more before restoreOperate shows the current mode, while an error
                // at 800 ms or later shows it at once.
                if (currentTime - startTime < 800) {
                    postDelayed({ restoreOperate(token) }, 800 - (currentTime - startTime))
                } else {
                    refreshUI(operateWaiting, false)
                }
            }
        })
    }

    private fun restoreOperate(token: Int) {
        // The token check stops a delayed restore from overwriting a newer request or a reset
        // card.
        if (requestToken == token) {
            refreshUI(operateWaiting, false)
        }
    }

    /**
     * Checks the result of a change by fetching the sensing config. A failed or mismatched first
     * fetch schedules one more fetch 2 seconds later through cb, and its outcome is final, so at
     * most two fetches are made.
     */
    private fun handleConfig(token: Int, sn: String, to: Short) {
        if (requestToken != token) return
        // Final handler: applies a matching config or otherwise shows the waiting state with the
        // current mode. It checks no token itself, so each caller checks the token before passing
        // a result on.
        val buleCallback: ResponseCallback<BleSensingConfig> =
            object : ResponseCallback<BleSensingConfig>() {
                override fun onSuccess(data: ApiResult<BleSensingConfig>) {
                    val config: BleSensingConfig? = data.data
                    // On a match, the local mode, the cached car bean and the BLE controller are
                    // updated in that order. A null curSensingDevice becomes "", which leaves the
                    // bean's key type unchanged but is still passed to updateBleSensingMode.
                    if (config != null && config.curModeId == to) {
                        // 修改成功
                        carLaunchMode = to
                        var curSensingDevice: String?
                        data.data?.curSensingDevice.also { curSensingDevice = it ?: "" }
                        val bean: CarManageBean? = CarManager.getInstance().getCarBySn(sn)
                        if (bean != null) {
                            bean.setCarLaunchMode(to)
                            if (!curSensingDevice.isNullOrEmpty()) {
                                bean.smartKeyFeature?.setBleKeyType(curSensingDevice)
                            }
                        }
                        BleManager.getInstance().updateBleSensingMode(sn, carLaunchMode, curSensingDevice)
                        // operateFailed, like operateWaiting, shows the mode and returns to idle
                        // one second later through run.
                        refreshUI(operateFailed, false)
                    } else {
                        refreshUI(operateWaiting, false)
                    }
                }

                override fun onError(msg: String, statusCode: Int) {
                    refreshUI(operateWaiting, false)
                }
            }
        val cb: ResponseCallback<BleSensingConfig> =
            object : ResponseCallback<BleSensingConfig>() {
                override fun onError(msg: String, statusCode: Int) {
                    if (requestToken != token) return
                    buleCallback.onError(msg, statusCode) // 返回错误信息 ，并不再请求
                }

                override fun onSuccess(data: ApiResult<BleSensingConfig>) {
                    if (requestToken != token) return
                    buleCallback.onSuccess(data)
                }
            }
        // 请求配置接口，查询蓝牙配置状态
        CarManager.getDistanceSensingConfig(sn, object : ResponseCallback<BleSensingConfig>() {
            override fun onError(msg: String, statusCode: Int) {
                if (requestToken != token) return
                // 2秒之后再重试一次
                postDelayed({ retryFetchOnError(sn, cb) }, 2000)
            }

            override fun onSuccess(data: ApiResult<BleSensingConfig>) {
                if (requestToken != token) return
                val config: BleSensingConfig? = data.data
                if (config == null || config.curModeId != to) {
                    // 若查询结果与设置值不一致，则重试
                    postDelayed({ retryFetchOnMismatch(sn, cb) }, 2000)
                } else {
                    buleCallback.onSuccess(data)
                }
            }

            private fun retryFetchOnMismatch(sn: String?, cb: ResponseCallback<BleSensingConfig>) {
                // Both retries use the same sn and cb; they are kept separate only for the error
                // and mismatch paths.
                CarManager.getDistanceSensingConfig(sn, cb)
            }

            private fun retryFetchOnError(sn: String?, cb: ResponseCallback<BleSensingConfig>) {
                CarManager.getDistanceSensingConfig(sn, cb)
            }
        })
    }

    override fun run() {
        // Runs one second after entering waiting or failed, sets idle and updates only the label,
        // leaving the status control as refreshUI set it; in any other state it does nothing.
        if (operateState == operateWaiting || operateState == operateFailed) {
            operateState = operateNone
            refreshLabel()
        }
    }

    /**
     * 刷新UI
     */
    private fun refreshUI(operate: Short, inConfigChange: Boolean) {
        // Forced calls (inConfigChange true) always go on, while other calls stop when the state
        // is unchanged. Without support the status control gets state 0 and operateState stays as
        // it was.
        if (!inConfigChange && operateState == operate) return
        if (smartKeyFeatures == null || !smartKeyFeatures!!.isSupport) {
            Logger.w(TAG, "refreshUI no support")
            statusView?.setState(0)
            if (inConfigChange) {
                labelView?.setHighlighted()
            }
            return
        }
        Logger.d(TAG, "refreshUI operate=" + operate + "  " + carLaunchMode)
        operateState = operate
        // 为防止重复
        removeCallbacks(this)
        // Enable and disable show states 12 and 21 whatever the mode; the other states follow
        // carLaunchMode.
        if (operate == operateEnable) {
            statusView?.setState(12, inConfigChange)
        } else if (operate == operateDisable) {
            statusView?.setState(21, inConfigChange)
        } else if (operate == operateWaiting) {
            if (carLaunchMode == 1.toShort()) {
                statusView?.setState(1, inConfigChange)
            } else if (carLaunchMode == 2.toShort()) {
                statusView?.setState(2, inConfigChange)
            } else {
                statusView?.setState(0, inConfigChange)
            }
            // Schedules run to bring the card back to idle after one second.
            postDelayed(this, 1000)
        } else if (operate == operateFailed) {
            labelView?.setText(R.string.Text_1411_L)
            if (carLaunchMode == 1.toShort()) {
                statusView?.setState(1, inConfigChange)
            } else if (carLaunchMode == 2.toShort()) {
                statusView?.setState(2, inConfigChange)
            } else {
                statusView?.setState(0, inConfigChange)
            }
            postDelayed(this, 1000)
        } else {
            if (carLaunchMode == 1.toShort()) {
                statusView?.setState(1, inConfigChange)
            } else if (carLaunchMode == 2.toShort()) {
                statusView?.setState(2, inConfigChange)
            } else {
                statusView?.setState(0, inConfigChange)
            }
        }
        refreshLabel()
    }

    /**
     * Enable and disable share one text; idle switches the label to the two-part drawing in
     * setHighlighted.
     */
    private fun refreshLabel() {
        if (operateState == operateEnable) {
            labelView?.showText(R.string.Text_1410_L)
        } else if (operateState == operateDisable) {
            labelView?.showText(R.string.Text_1410_L)
        } else if (operateState == operateWaiting) {
            labelView?.showText(R.string.Text_1412_L)
        } else if (operateState == operateFailed) {
            labelView?.showText(R.string.Text_1411_L)
        } else {
            labelView?.setHighlighted()
        }
    }

    /**
     * 需要时弹出提示框，返回是否已弹出
     */
    private fun showBetaDialog(sn: String): Boolean {
        // Returns false when BindRequestCounter needs no prompt, and true when the dialog is
        // already showing (no new request) or has just been shown. Confirm marks the car as
        // prompted; any dismissal sends the change to mode 2.
        val shouldPopup: Boolean = BindRequestCounter.getInstance().needPrompt(sn)
        if (!shouldPopup) {
            return false
        }
        if (betaDialog.isShowing) {
            return true
        }
        betaDialog.setDialogCallback(object : DialogCallback {
            override fun onConfirm() {
                BindRequestCounter.getInstance().markPrompted(sn)
            }
        })
        betaDialog.setOnDismissListener(DialogInterface.OnDismissListener { setBleSensingConfig(2) })
        betaDialog.show()
        return true
    }

    /**
     * Handles only type 2 events for the current car: it rereads the mode from the car bean and
     * forces a redraw that keeps operateState, so a waiting state schedules its reset again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: BleConfigChangedEvent) {
        Logger.d(TAG, "onCarBleOperateEvent")
        if (event.type != 2) return
        if (event.sn != CurrentCarManager.getInstance().sn) return
        val car: CarManageBean? = CarManager.getInstance().getCarBySn(event.sn)
        if (car != null) {
            carLaunchMode = car.getCarLaunchMode()
        }
        refreshUI(operateState, true)
    }

    /**
     * Forced redraw with fresh features and mode from the given bean, keeping the current
     * operation state.
     */
    fun refreshState(carManageBean: CarManageBean) {
        Logger.d(TAG, "refreshState")
        carLaunchMode = carManageBean.getCarLaunchMode()
        smartKeyFeatures = carManageBean.smartKeyFeature
        refreshUI(operateState, true)
    }

    /**
     * Label that shows either one text through showText or, after setHighlighted, two fixed
     * strings drawn side by side in bold; labelActive decides which path onDraw takes.
     */
    class CarBleSensingLabelTv @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {
        private val labelPrimary: String
        private val labelSecondary: String
        private val largeText: Boolean
        private var labelActive = false
        /**
         * Measured on the first highlighted draw, with 0 meaning not yet measured; later draws
         * reuse these values and the bold typeface set at that time.
         */
        private var textHeight = 0
        private var primaryWidth = 0
        private var secondaryWidth = 0
        private var baselineY = 0F

        init {
            largeText = AppConfig.isLargeFont()
            labelPrimary = resources.getString(R.string.PN_200)
            labelSecondary = resources.getString(R.string.car_launch_smart_mode_label)
            // 13 sp with large font and 12 sp otherwise; without large font, setHighlighted and
            // showText then switch between 12 and 13 sp.
            paint.textSize = DensityUtils.sp2px(context, if (largeText) 13F else 12F)
        }

        fun setHighlighted() {
            labelActive = true
            if (!largeText) {
                paint.textSize = DensityUtils.sp2px(context, 12F)
            }
            paint.color = ViewUtils.getColor(context, R.color.l_gray2)
            invalidate()
        }

        fun showText(txt: Int) {
            labelActive = false
            if (!largeText) {
                paint.textSize = DensityUtils.sp2px(context, 13F)
            }
            setText(txt)
        }

        protected override fun onDraw(canvas: Canvas?) {
            if (canvas == null) {
                super.onDraw(canvas)
                return
            }
            if (!labelActive) {
                super.onDraw(canvas)
                return
            }
            val pt: TextPaint = paint
            if (textHeight == 0) {
                pt.typeface = Typeface.DEFAULT_BOLD
                pt.color = ViewUtils.getColor(context, R.color.l_gray2)
                val rect = Rect()
                pt.getTextBounds(labelPrimary, 0, labelPrimary.length, rect)
                textHeight = rect.height()
                primaryWidth = rect.width()
                pt.getTextBounds(labelSecondary, 0, labelSecondary.length, rect)
                secondaryWidth = rect.width()
                // Centres the text vertically, for example height 40 and textHeight 12 with
                // descent 3 gives (40 - 12) / 2 + 3 = 17.
                baselineY = ((height - textHeight) / 2f + abs(pt.fontMetrics.descent))
            }

            // start 之间距离44dp; 绘制位置偏移
            val start: Int = (Dimens.density * 44).toInt()
            // Centres the primary text in the first 44 dp, moves it 4 dp left and clamps it at 0;
            // at density 2 with primaryWidth 40 the result is (88 - 40) / 2 - 8 = 16.
            var primaryX = 0F
            if (start > primaryWidth) {
                primaryX = (start - primaryWidth) / 2f - Dimens.density * 4
            }
            canvas.drawText(labelPrimary, max(primaryX, 0F), baselineY, pt)
            // The secondary text starts at 46 dp and, when narrower than 44 dp, is centred in that
            // width plus 1 dp; at density 2 with width 60 the result is 92 + 14 + 2 = 108.
            var secondaryX = Dimens.density * 46
            if (start > secondaryWidth) {
                secondaryX += (start - secondaryWidth) / 2f + Dimens.density
            }
            canvas.drawText(labelSecondary, secondaryX, baselineY, pt)
        }
    }

    companion object {
        private const val TAG: String = "NiuStateCardBleSensingView"
    }
}
