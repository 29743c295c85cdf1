/*
 * Shows turn-by-turn navigation details: the next maneuver icon and distance, arrival time,
 * remaining time and distance, and a status line. Callers push data through updateNaviInfo and
 * updateNaviState, and toggle the widget with show and hide. showControls and hideControls swap
 * the bottom info group for a pair of quit-confirmation buttons. A delayed runnable, held in
 * hideRunnable, swaps the info group back if the user does nothing. Clicks on the buttons, the
 * status row and the size changes are passed to callbacks that the host registers through the
 * setters.
 */
package com.vallaren.cloud.modules.riding.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.LinkRidingNaviWidgetBinding
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.ViewAnimations
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import kotlin.math.max

class NavigationInfosWidget : LinearLayout {

    private val tag: String = "NavigationInfosWidget"

    /**
     * Resolved on first access, so it must only be read once the layout's children exist, as they
     * do from onFinishInflate onward.
     */
    private val viewBinding by lazy { LinkRidingNaviWidgetBinding.bind(this) }
    /**
     * Read once when the widget is constructed, so a later change to the setting does not affect
     * distances or labels already handled by this instance.
     */
    private val useMetric: Boolean = AppSettings.isBit8Clear()


    /**
     * The pending auto-hide task. It is kept so that a new showControls call or any hideControls
     * call can cancel it before scheduling or restoring.
     */
    private var hideRunnable: Runnable? = null

    private var exitConfirmCallback: ValueCallback2<Boolean>? = null

    private var naviScreenStateListener: Action? = null

    private var sizeChangeCallback: ValueCallback2<Int>? = null

    constructor(context: Context) : super(context) {
        this.orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.orientation = VERTICAL
    }

    /**
     * Full-screen mode is forced while arrived or rerouting. Outside it, a lost GPS swaps the left
     * icon for the progress bar. Otherwise the icon shows in gray, and in full-screen mode the
     * icon and text turn white.
     */
    private fun updateScreenMode(fullScreenMode: Boolean, isGpsLost: Boolean) {
        viewBinding.ivNaviStateLeft.visibility = if (fullScreenMode || !isGpsLost) View.VISIBLE else View.GONE
        viewBinding.pbNaviStateLeft.visibility = if (!fullScreenMode && isGpsLost) View.VISIBLE else View.GONE
        if (fullScreenMode) {
            viewBinding.ivNaviStateLeft.setImageResource(R.mipmap.icon_screen_mode_white)
            viewBinding.tvNaviState.setTextColor(AppInfo.getColor(context, R.color.white))
        } else {
            viewBinding.ivNaviStateLeft.setImageResource(R.mipmap.icon_screen_mode_gray)
            viewBinding.tvNaviState.setTextColor(AppInfo.getColor(context, R.color.color_808699F))
        }
    }

    fun hideControls() {
        // Cancels any pending auto-hide first, so a stale timer cannot fire after a manual hide.
        hideRunnable?.let {
            removeCallbacks(it)
            hideRunnable = null
        }
        if (visibility != View.VISIBLE) {
            return
        }
        // Already in the info state, with the group visible and both buttons invisible, so there
        // is nothing to fade out.
        if (viewBinding.naviBottomInfoGroup.visibility == View.VISIBLE &&
            viewBinding.naviConfirmQuitYesBtn.visibility == View.INVISIBLE
            && viewBinding.naviConfirmQuitCancelBtn.visibility == View.INVISIBLE
        ) {
            return
        }

        // Both fade-outs restore the same final state. Whichever animation ends first applies it,
        // and the second one repeats it harmlessly.
        ViewAnimations.fadeOut(viewBinding.naviConfirmQuitCancelBtn, object : ViewAnimations.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                viewBinding.naviBottomInfoGroup.visibility = View.VISIBLE
                viewBinding.naviConfirmQuitYesBtn.visibility = View.INVISIBLE
                viewBinding.naviConfirmQuitCancelBtn.visibility = View.INVISIBLE
            }
        })

        ViewAnimations.fadeOut(viewBinding.naviConfirmQuitYesBtn, object : ViewAnimations.SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                viewBinding.naviBottomInfoGroup.visibility = View.VISIBLE
                viewBinding.naviConfirmQuitYesBtn.visibility = View.INVISIBLE
                viewBinding.naviConfirmQuitCancelBtn.visibility = View.INVISIBLE
            }
        })

    }

    /**
     * 更新导航提示信息
     */
    fun updateNaviState(
        showNaviState: Boolean,
        arrived: Boolean,
        reRouting: Boolean,
        offRoute: Boolean,
        isGpsLost: Boolean,
        hideOffRoute: Boolean
    ) {
        // The branches below check arrived, then reRouting, then offRoute, then isGpsLost. For
        // example, arrived and offRoute both true show only the arrived text.
        updateScreenMode(arrived || reRouting, isGpsLost)
        viewBinding.llNaviState.visibility = if (showNaviState) View.VISIBLE else View.GONE
        // The remaining-info row is hidden only when the caller asks to hide it and the rider is
        // actually off route.
        viewBinding.naviRetainInfoLayout.visibility = if (hideOffRoute && offRoute) View.GONE else View.VISIBLE
        if (arrived) {
            viewBinding.tvNaviState.text = context.getString(R.string.Text1_3591_L)
        } else if (reRouting) {
            viewBinding.tvNaviState.text = context.getString(R.string.Text_3303_L)
        } else if (offRoute) {
            viewBinding.tvNaviState.text = context.getString(R.string.Text_3304_L)
        } else if (isGpsLost) {
            viewBinding.tvNaviState.text = context.getString(R.string.Text_3765_L)
        } else {
            viewBinding.tvNaviState.text = context.getString(R.string.Text_3111_L)
        }
    }

    fun showControls(): Boolean {
        // Returns false only when the widget itself is not visible. Otherwise the tap counts as
        // handled.
        if (visibility != View.VISIBLE) {
            return false
        }
        // The info group is invisible only while the confirmation buttons are up, so a second tap
        // toggles them away.
        if (viewBinding.naviBottomInfoGroup.visibility == View.INVISIBLE) {
            hideControls()
            return true
        }
        viewBinding.naviConfirmQuitYesBtn.visibility = View.VISIBLE
        viewBinding.naviConfirmQuitCancelBtn.visibility = View.VISIBLE
        // Only one auto-hide task may be pending, so a previous one is removed before the new
        // 15-second task is posted.
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable)
        }
        hideRunnable = Runnable {
            hideControls()
        }
        postDelayed(hideRunnable, 15 * 1000L)

        // The info group is hidden when the fade-in starts, not when the buttons are set visible
        // above. Both listeners do this, and the result is the same.
        ViewAnimations.fadeIn(viewBinding.naviConfirmQuitCancelBtn, object : ViewAnimations.SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                viewBinding.naviBottomInfoGroup.visibility = View.INVISIBLE
            }
        })
        ViewAnimations.fadeIn(viewBinding.naviConfirmQuitYesBtn, object : ViewAnimations.SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                viewBinding.naviBottomInfoGroup.visibility = View.INVISIBLE
            }
        })
        return true
    }

    fun updateNaviInfo(
        iconResId: Int,
        curDistance: Int,
        naviRetainTime: Int,
        naviRetainDistance: Int,
        naviString: CharSequence,
        arriveHour: Int,
        arriveMin: Int
    ) {
        // A zero icon id leaves the previous icon in place.
        if (iconResId != 0) {
            viewBinding.naviIconIv.setImageResource(iconResId)
        }
        // Arriving with zero distance left shows a fixed text and clears the maneuver text.
        if (iconResId == R.mipmap.navi_icon_arrived_destination && curDistance == 0) {
            viewBinding.naviCurDistanceView.text = context.resources.getString(R.string.N_331_L)
            viewBinding.naviTextView.text = ""
        } else {
            //1.更新转向信息
            var unit = ""
            var distanceStr: String = ""
            if (useMetric) {
                // Metric distances under 1000 m show whole meters. For example, 1500 m becomes
                // 1500 / 1000 = 1.5 and is formatted to one decimal with the mileage unit.
                if (curDistance < 1000) {
                    distanceStr = curDistance.toString()
                    unit = SpeedUnitUtils.getMetricUnitSymbol("distance")
                } else {
                    distanceStr = CommonUtils.formatFloatOneDecimal(curDistance / 1000f)
                    unit = SpeedUnitUtils.getMetricUnitSymbol("mileage")
                }
            } else {
                val mappedDistance: Float = NumberUtils.metersToFeet(curDistance.toFloat())
                // The converted value is compared against 5280 feet per mile. For example, a
                // converted 6000 becomes 6000 / 5280 ≈ 1.14 and is then formatted to one decimal.
                if (mappedDistance < 5280) {
                    distanceStr = CommonUtils.formatFloatOneDecimal(NumberUtils.metersToFeet(curDistance.toFloat()))
                    unit = SpeedUnitUtils.getUnitSymbol("distance", false)
                } else {
                    distanceStr = CommonUtils.formatFloatOneDecimal((mappedDistance / 5280).toFloat())
                    unit = SpeedUnitUtils.getUnitSymbol("mileage", false)
                }
            }

            viewBinding.naviCurDistanceView.text = distanceStr + " " + unit
            viewBinding.naviTextView.text = naviString
        }

        //2.更新到达时间 剩余时间
        val arrivalHourString: String = String.format(
            "%s:%s",
            if (arriveHour < 10) "0${arriveHour}" else arriveHour.toString(),
            if (arriveMin < 10) "0${arriveMin}" else arriveMin.toString()
        )

        viewBinding.naviArriveTimeTv.text = arrivalHourString

        var retainTimeStr: String = "0"
        var retainTimeUnit: String = ""
        // Under 60 seconds the number stays "0". From 60 to 3599 it is whole minutes, so 125 gives
        // "2".
        if (naviRetainTime < 60) {
            val second = context.resources.getString(R.string.PN_48)
            retainTimeUnit = second
        } else if (naviRetainTime >= 60 && naviRetainTime < (60 * 60)) {
            retainTimeStr = (naviRetainTime / 60).toString()
            val min = context.resources.getString(R.string.PN_48)
            retainTimeUnit = min
        } else {
            // From one hour up it is hours and zero-padded minutes. For example, 3725 gives hour 1
            // and minute (3725 - 3600) / 60 = 2, shown as "1:02".
            val hour: Int = naviRetainTime / (60 * 60)
            val min: Int = (naviRetainTime - hour * (60 * 60)) / 60
            val minuteText = if (min > 9) {
                min.toString()
            } else {
                "0$min"
            }
            retainTimeStr = "$hour:$minuteText"
            val minlast = context.resources.getString(R.string.PN_49)
            retainTimeUnit = minlast
        }
        viewBinding.naviRetainTimeTv.text = retainTimeStr
        viewBinding.naviRetainTimeLabel.text = retainTimeUnit

        //3.剩余里程
        val mile = CommonUtils.formatFloatOneDecimal(
            if (useMetric)
                naviRetainDistance.div(1000f)
            else
                NumberUtils.kmToMiles(naviRetainDistance.div(1000f))
        )
        viewBinding.naviRetainDistanceTv.text = mile
    }

    fun hide() {
        // The visibility is set before hideControls runs, so that call returns early after
        // cancelling the timer. Any confirmation buttons keep their current state until show
        // resets them.
        visibility = View.GONE
        hideControls()
    }

    fun show(useNaviVoice: Boolean) {
        visibility = VISIBLE
        // Cancels the timer and may start fade-outs. The lines below then set the info state right
        // away, so the widget does not wait for the animations.
        hideControls()
        viewBinding.naviBottomInfoGroup.visibility = VISIBLE
        viewBinding.naviConfirmQuitYesBtn.visibility = View.INVISIBLE
        viewBinding.naviConfirmQuitCancelBtn.visibility = View.INVISIBLE
        setUseNaviVoice(useNaviVoice)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Pads the first child below the status bar, with at least 40 dp of padding. Its height
        // grows by the same padding on top of 101 dp. For example, if 40 dp is 120 px and the
        // status bar is 90 px, the padding is 120 px.
        val topView: View? = super.getChildAt(0)
        topView?.let {
            val paddingTop = max(DensityUtil.dpToPx(context, 40f), AppEnvironment.statusBarHeight)
            it.setPadding(0, paddingTop, 0, 0)
            it.layoutParams.height = DensityUtil.dpToPx(context, 65f + 36f) + paddingTop
        }

        val tvNaviText: AppCompatTextView = viewBinding.naviTextView
        TextStyleUtils.setAutoSizeText(tvNaviText, 18, 22)
        // The remaining-distance label is replaced only in imperial mode. Metric keeps the label
        // from the layout.
        if (!useMetric) {
            viewBinding.naviRetainDistanceLabel.text = context.getString(R.string.Text_1503_C)
        }

        val clickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                // On tablets both confirmation buttons ignore clicks.
                if (AppInfo.isTablet()) {
                    return
                }
                // Confirming restores the info state at once, without animation, before it reports
                // true to the exit callback.
                if (view != null && view.id == R.id.naviConfirmQuitYesBtn) {
                    viewBinding.naviBottomInfoGroup.visibility = View.VISIBLE
                    viewBinding.naviConfirmQuitYesBtn.visibility = View.INVISIBLE
                    viewBinding.naviConfirmQuitCancelBtn.visibility = View.INVISIBLE
                    exitConfirmCallback?.accept(true)
                } else if (view != null && view.id == R.id.naviConfirmQuitCancelBtn) {
                    hideControls()
                }
            }
        }
        viewBinding.naviConfirmQuitYesBtn.setOnClickListener(clickListener)
        viewBinding.naviConfirmQuitCancelBtn.setOnClickListener(clickListener)

        viewBinding.llNaviState.setOnClickListener {
            naviScreenStateListener?.run()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only height changes are reported. A change in width alone does not call the callback.
        if (h != oldh) {
            sizeChangeCallback?.accept(h)
        }
    }

    fun setExitConfirmCallback(callback: ValueCallback2<Boolean>?) {
        exitConfirmCallback = callback
    }

    fun setNaviScreenStateClickListener(listener: Action?) {
        naviScreenStateListener = listener
    }

    /**
     * One listener is shared by the quit text, the voice icon and the widget itself, so the
     * listener must tell them apart by view.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        viewBinding.naviQuitButtonTv.setOnClickListener(listener)
        viewBinding.naviVoiceIv.setOnClickListener(listener)
        super.setOnClickListener(listener)
    }

    fun setSizeChangeCallback(callback: ValueCallback2<Int>?) {
        sizeChangeCallback = callback
    }

    /**
     * Only swaps the icon. The voice setting itself is not stored here.
     */
    fun setUseNaviVoice(userVoice: Boolean) {
        viewBinding.naviVoiceIv.setImageResource(
            if (userVoice)
                R.drawable.riding_navi_voice_on
            else
                R.drawable.riding_navi_voice_off
        )
    }
}
