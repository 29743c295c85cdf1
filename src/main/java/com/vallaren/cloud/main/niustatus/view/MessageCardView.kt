/*
 * Shows one unread vehicle message as a card that slides down under the status bar and can be
 * dragged or flung back up. bind fills the card, decides whether the option button appears, and
 * then either slides the card in or starts a 10 s auto-hide. Every slide goes through dragTo and
 * ViewDragHelper2, and computeScroll advances it frame by frame. When a hide slide (tag 2)
 * settles, hide makes the view GONE and notifies the listener. The drag helper exists only after
 * the delayed restoreBottomBound from onFinishInflate runs, so any slide requested before then
 * does nothing.
 */
package com.vallaren.cloud.main.niustatus.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.modules.message.bean.CarMessageBean
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.TextStyleUtils
import toast.ToastUtils
import api.ApiResult
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.viewext.ViewDragHelper2
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

/**
 * Must be inflated from a layout that contains all five child ids, because the lateinit views are
 * assigned only in onFinishInflate.
 */
class MessageCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener,
    ThemeManager.ColorModeListener {

    companion object {
        private val TAG = MessageCardView::class.java.simpleName
    }

    /**
     * Delay in milliseconds (10 s) used only by scheduleAutoHide.
     */
    private val AUTO_HIDE_TIME = 10000L

    interface OnHideListener {
        fun onHide(isOpenMessage: Boolean)
    }

    private lateinit var tvMessageContent: TextView
    private lateinit var ivRemind: AppCompatImageView
    private lateinit var btnMessageOption: TextView
    private lateinit var messageCardLayout: FrameLayout
    private lateinit var messageContentLayout: ConstraintLayout

    private var eventListener: OnHideListener? = null

    /**
     * Kept after bind so a later click on the option button can build a CarMessageBean or send the
     * message's status.
     */
    private var unreadMessage: UnreadMessageBean? = null
    /**
     * Lowest top position the card may reach. A value of 0 means it is not initialised yet; once
     * set, it equals statusBarHeight.
     */
    private var bottomBound = 0
    /**
     * applyDarkMode picks the i_white background and text colour when this is true, and
     * app_bg_dark otherwise.
     */
    private var isDarkMode = ThemeManager.getInstance().isLight
    /**
     * When true, bind measures the card and slides it in. When false, bind only makes the card
     * visible, and slides it back down only if a hide slide is under way.
     */
    private var autoHideEnabled = true

    /**
     * Serial of the bound message. onClick uses it to look up the car, and hide clears it.
     */
    var msgSn: String = ""
        private set

    val statusBarHeight = DensityUtil.getStatusBarHeight(context)

    // 同一个实例，才能被removeCallbacks移除
    private val autoHideTask = Runnable { checkAndHide() }

    private var dragHelper: ViewDragHelper2? = null

    fun setEventListener(listener: OnHideListener?) {
        eventListener = listener
    }

    /**
     * 向下滑动让面板显示出来
     */
    private fun smoothToShow() {
        // bottomBound is still 0 until restoreBottomBound runs, so there is no target position to
        // slide to.
        if (bottomBound == 0) {
            NiuLog.warn(TAG, "smoothToShow bottomBound isn't init")
            return
        }
        // Tag 1 marks the card as shown or showing. bind uses it to skip replaying the entrance
        // slide.
        messageCardLayout.tag = 1
        dragTo(bottomBound)
    }

    /**
     * 向上滑动让面板隐藏
     */
    private fun smoothToHide() {
        // Tag 2 tells computeScroll to call hide once settling ends. The target is minus the card
        // height, so a 180 px card ends at top -180, fully out of view.
        messageCardLayout.tag = 2
        dragTo(messageCardLayout.height * -1)
    }

    private fun measureAndShow() {
        if (messageCardLayout.height != 0) {
            // Places the card just above the view before the slide, so it enters from the top.
            messageCardLayout.layout(0, messageCardLayout.height * -1, width, 0)
        }
        CommonUtils.setVisibilityIfChanged(messageCardLayout, VISIBLE)

        // On first show, the view is measured and its height is set to that measurement plus the
        // card's bottom padding and the button's vertical padding.
        if (visibility == GONE || visibility == INVISIBLE) {
            visibility = VISIBLE
            measure(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            layoutParams.height =
                measuredHeight + messageCardLayout.paddingBottom + btnMessageOption.paddingTop + btnMessageOption.paddingBottom
        }

        smoothToShow()
    }

    /**
     * 设置提醒的颜色和图片
     * @param msgType
     */
    private fun updateRemindStyle(msgType: Int) {
        // A colour of -1 means the type has no colour, and a null icon keeps the current image.
        val color = MessageApi.getMessageTypeColor(context, msgType)
        val icon = MessageApi.getMessageTypeIcon(context, msgType)
        if (icon != null) {
            ivRemind.setImageDrawable(icon)
        }

        if (color != -1) {
            tvMessageContent.setTextColor(color)
            // The button gets a solid background with 6 dp corners in the message-type colour.
            btnMessageOption.background = ShapeDrawableFactory.createSolidDrawable(
                DensityUtil.dpToPxFloat(context, 6f), color
            )
        }
    }

    private fun initDragHelper() {
        dragHelper = ViewDragHelper2.create(this@MessageCardView, object : ViewDragHelper2.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the card can be captured for dragging.
                return child == messageCardLayout
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                // Falls back to the status-bar height if a drag starts before restoreBottomBound
                // has run.
                if (bottomBound == 0) {
                    bottomBound = statusBarHeight
                }
                // The card may move up without limit but never below bottomBound; for example, top
                // 100 with bound 72 becomes 72.
                return top.coerceAtMost(bottomBound)
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return width
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return height
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // Always returns 0, which locks horizontal movement.
                return 0
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Any upward fling velocity hides the card. Zero or downward velocity snaps it
                // back to the shown position.
                if (yvel < 0) {
                    smoothToHide()
                } else {
                    smoothToShow()
                }
            }
        })
    }

    /**
     * 隐藏
     * @param isOpenMessage 是否是点击消息打开的
     */
    fun hide(isOpenMessage: Boolean = false) {
        msgSn = ""
        // Clearing the tag lets the next bind run the show path again.
        messageCardLayout.tag = null
        // The listener fires only on a real VISIBLE to GONE change, so repeated hide calls notify
        // once.
        if (visibility == VISIBLE) {
            visibility = GONE
            eventListener?.onHide(isOpenMessage)
        }
        removeCallbacks(autoHideTask)
    }

    private fun scheduleAutoHide() {
        // Removing the same Runnable instance first means a rebind restarts the 10 s countdown
        // instead of stacking a second one.
        removeCallbacks(autoHideTask)
        postDelayed(autoHideTask, AUTO_HIDE_TIME)
    }

    private fun checkAndHide() {
        // If the card was already hidden before the timer fired, nothing happens.
        if (isShowing()) {
            smoothToHide()
        }
    }

    private fun dragTo(top: Int) {
        val helper = dragHelper
        // The helper stays null until restoreBottomBound runs, and until then the request is
        // silently dropped.
        if (helper != null) {
            helper.slideViewTo(messageCardLayout, 0, top)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun computeScroll() {
        if (dragHelper != null) {
            // While the helper is still settling, another frame is requested. When it stops, the
            // code checks why the slide was started.
            if (dragHelper!!.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this)
            } else {
                // Only a finished hide slide (tag 2) calls hide; a finished show slide (tag 1)
                // leaves the card in place.
                if (messageCardLayout.tag != null && messageCardLayout.tag == 2) {
                    hide()
                }
            }
        }
    }

    fun isShowing(): Boolean {
        return visibility == VISIBLE
    }

    fun bind(msg: UnreadMessageBean?, car: CarManageBean?) {
        // A null message hides the card and leaves the rest of the state unchanged.
        if (msg == null) {
            hide()
            return
        }

        unreadMessage = msg
        msgSn = msg.sn
        updateRemindStyle(msg.cardMsgType)

        tvMessageContent.text = msg.cardMsgInfo

        val msgNo = msg.cardMsgNo
        val canSetNoPush = msg.isCanSetNoPush
        val nProductType = VehicleStore.getInstance().productType

        // The option is offered when the message number is non-empty and either muting is allowed
        // or MessageApi says to show it for this car. A null cardMsgNo throws here.
        val isMsgAvailable = msgNo!!.isNotEmpty()
                && (canSetNoPush || MessageApi.shouldShowMessage(msgNo, car))

        if (isMsgAvailable) {
            // Tag 4 means the button sets don't-remind, and tag 3 means it opens the message's
            // page; onClick branches on these values.
            btnMessageOption.tag = if (canSetNoPush) 4 else 3
            btnMessageOption.text = context.getString(
                if (canSetNoPush) R.string.Text_2282_L else R.string.Text_2187_L
            )
            CommonUtils.setVisibilityIfChanged(btnMessageOption, VISIBLE)
            // The card stays until the option is acted on: a countdown left by an earlier bind ends.
            removeCallbacks(autoHideTask)
        } else {
            CommonUtils.setVisibilityIfChanged(btnMessageOption, GONE)
            scheduleAutoHide()
        }

        // When the card is already shown (tag 1), only its text and style are updated.
        if (messageCardLayout.tag == null || messageCardLayout.tag != 1) {
            if (autoHideEnabled) {
                if (messageCardLayout.height == 0) {
                    // A height of 0 means the card has not been laid out yet. Waiting 10 ms lets
                    // measureAndShow place it above the view using its real height.
                    postDelayed({ measureAndShow() }, 10)
                } else {
                    measureAndShow()
                }
            } else {
                CommonUtils.setVisibilityIfChanged(messageCardLayout, VISIBLE)

                // Reverses a hide slide that is still under way.
                if (messageCardLayout.tag != null && messageCardLayout.tag == 2) {
                    smoothToShow()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Click listeners live only while the view is attached, and onDetachedFromWindow removes
        // them again.
        btnMessageOption.setOnClickListener(this)
        messageCardLayout.setOnClickListener(this)
        setOnClickListener(this)
        ThemeManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        btnMessageOption.setOnClickListener(null)
        messageCardLayout.setOnClickListener(null)
        setOnClickListener(null)
        ThemeManager.getInstance().removeListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tvMessageContent = findViewById(R.id.tvMessageContent)
        ivRemind = findViewById(R.id.ivRemind)
        btnMessageOption = findViewById(R.id.btnMessageOption)
        messageCardLayout = findViewById(R.id.messageCardLayout)
        messageContentLayout = findViewById(R.id.messageContentLayout)

        // 顶部留出状态栏的高度
        val lpStatusBar = (messageCardLayout.layoutParams as MarginLayoutParams)
        // Keeps the card clear of the status bar.
        lpStatusBar.topMargin = statusBarHeight

        // INVISIBLE rather than GONE, so the card still takes part in layout and gets a height
        // before the first bind.
        CommonUtils.setVisibilityIfChanged(messageCardLayout, INVISIBLE)
        applyDarkMode()
        ThemeManager.getInstance().addListener(this)
        // bottomBound and the drag helper become ready only after this 10 ms delay.
        postDelayed({ restoreBottomBound() }, 10)
    }

    private fun restoreBottomBound() {
        bottomBound = statusBarHeight
        initDragHelper()
    }

    private fun applyDarkMode() {
        // Background with 24 dp rounded corners.
        messageContentLayout.background = ShapeDrawableFactory
            .createSolidDrawable(
                DensityUtil.dpToPxFloat(context, 24f), CommonUtils.getColor(
                    context, if (isDarkMode) R.color.i_white else R.color.app_bg_dark
                )
            )

        btnMessageOption.setTextColor(
            CommonUtils.getColor(
                context, if (isDarkMode) R.color.i_white else R.color.app_bg_dark
            )
        )
        TextStyleUtils.setShadowColor(
            messageContentLayout, ColorUtils.getColor(
                if (isDarkMode) R.color.black_50 else R.color.black
            )
        )
    }

    override fun onClick(v: View?) {
        // On tablets, clicks are ignored.
        if (CommonUtils.isTablet()) {
            return
        }
        // If no car matches msgSn, the click does nothing.
        val car = CarManageApi.getInstance().getCarBySn(msgSn) ?: return

        // A click anywhere except the option button, including the card and the root, opens the
        // car detail screen and hides with isOpenMessage true.
        if (v == null || v.id != R.id.btnMessageOption) {
            //打开Dashboard
            IntentUtils.openCarDetail(context, msgSn)
            //埋点[进入Dashboard]
            EventTracker.trackToDeviceMessage(
                if (TextUtils.isEmpty(car.skuName)) "" else car.skuName, msgSn
            )
            hide(true)
        } else {
            // Tag 3 routes to the message's page. Any other tag sends the don't-remind request.
            if (btnMessageOption.tag == 3) {
                //打开指定页面
                val msg = unreadMessage ?: return
                val bean = CarMessageBean()
                bean.msgNo = msg.cardMsgNo
                bean.title = msg.cardMsgTitle
                bean.desc = msg.cardMsgInfo
                bean.sn = msgSn
                MessageApi.routeCarMessage(context, bean, car)
                hide(true)
            } else {
                //设置不再提醒
                MessageApi.setDontRemind(msgSn, unreadMessage?.cardMsgStatus,
                    object : HttpCallback<String>() {
                        override fun onError(errMsg: String, errCode: Int) {
                            // The error toast appears only if the card has already been hidden.
                            if (!isShowing()) {
                                ToastUtils.show(errMsg)
                            }
                        }

                        override fun onResult(result: ApiResult<String>) {
                            // On success, the card slides away if it is still visible.
                            if (isShowing()) {
                                smoothToHide()
                            }
                        }
                    })
            }
        }
    }

    override fun onColorModeChanged(colorMode: String, isLight: Boolean) {
        // Stores the new value, then reapplies the background, text and shadow colours.
        isDarkMode = isLight
        applyDarkMode()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The drag helper decides whether to take the gesture, so child clicks still get through
        // until a drag starts.
        return if (ev != null && dragHelper != null) {
            dragHelper!!.shouldInterceptTouchEvent(ev)
        } else super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            dragHelper?.processTouchEvent(event)
            // Every non-null event is consumed, so the drag helper receives the whole gesture.
            return true
        }
        return super.onTouchEvent(event)
    }
}
