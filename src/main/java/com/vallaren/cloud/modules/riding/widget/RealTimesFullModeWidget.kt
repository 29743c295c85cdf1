/*
 * A full-screen riding dashboard view. It binds its inflated layout and writes live ride values
 * into the bound text views: distance, ride time, battery, speeds, acceleration, altitude and
 * start time. It moves between a collapsed and a full position by scrolling its inner scroll view
 * to 0 or to topEmptyViewHeight. onScrollChange and the scroll-complete callback share the
 * scrollByFling and switching flags to decide when a finished or reversed scroll should fire a
 * programmatic click on switchModeBtn. Theme changes from setLightColor and updateCarState both
 * end in updateBackground, which also resizes the content for the car info panel.
 */
package com.vallaren.cloud.modules.riding.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.shape.ShapeDrawableFactory
import com.google.android.material.shape.MaterialShapeDrawable
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.LinkRidingRealTimesFullModeWidgetBinding
import com.vallaren.cloud.modules.ride.view.NestedScrollViewCustom
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import kotlin.text.startsWith
import kotlin.text.substring
import config.ThemeManager

class RealTimesFullModeWidget : FrameLayout,
    NestedScrollViewCustom.OnScrollChangeListener {
    private val logTag = "RealTimesFullModeWidget"

    /**
     * Binds lazily on first access. bind looks up the child views by id, so the first access must
     * come after the layout's children exist under this view, as in onFinishInflate.
     */
    private val viewBinding: LinkRidingRealTimesFullModeWidgetBinding by lazy {
        bindViewBinding(this)
    }

    /**
     * Read once when the widget is constructed. Every value conversion and unit label uses it, so
     * a later settings change does not reach an existing instance.
     */
    private val useMetric = AppSettings.isBit8Clear()

    /**
     * Set true by onScrollStart. While true, onScrollComplete only clears it and returns, and
     * onScrollChange skips its scroll-reached-zero switch.
     */
    private var scrollByFling = false

    /**
     * Set true just before each programmatic switch click. onScrollChange resets it on every
     * change, and onScrollComplete consumes it, so the completion that follows a switch does not
     * evaluate the position again.
     */
    private var switching = false

    /**
     * Cached copy of the car state's isShowTraffic, refreshed only inside updateBackground. It
     * decides carInfoPanel visibility and the content height.
     */
    private var isCarSupported = false

    /**
     * Starts at 100 so that the first sample passed to setAcceleration reaches accelerationView
     * unless it is exactly (100, 100).
     */
    private var accelerationX = 100f

    private var accelerationY = 100f

    /**
     * Scroll offset of the full-mode position; 0 is the collapsed position. Until
     * setTopEmptyViewHeight is called it stays 0, so both positions coincide.
     */
    private var topEmptyViewHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private fun bindViewBinding(target: View): LinkRidingRealTimesFullModeWidgetBinding {
        return LinkRidingRealTimesFullModeWidgetBinding.bind(target)
    }

    fun getCloseBtn(): View {
        return viewBinding.fullModeCloseBtn
    }

    /**
     * Values at or below 0.2 snap to fully transparent: 0.15 gives 0, while 0.3 is kept as 0.3.
     */
    fun setFullModeAlpha(alpha: Float) {
        if (alpha > 0.2) {
            setAlpha(alpha)
        } else {
            setAlpha(0f)
        }
    }

    fun updateCarState(carState: NavigationState) {
        // Reacts only when the car-support flag differs. updateBackground then reloads the flag
        // from RidingDataHandler rather than from carState.
        if (isCarSupported != carState.isShowTraffic) {
            updateBackground(ThemeManager.getInstance().isAutoDarkActive)
        }
    }

    fun setAcceleration(x: Float, y: Float) {
        // Exact float comparison. Repeated identical samples skip the setCurrentPoint call.
        if (accelerationX == x && accelerationY == y) {
            return
        }
        accelerationX = x
        accelerationY = y
        viewBinding.accelerationView.setCurrentPoint(x, y)
    }

    fun updateRideData(ridePoint: GoPoint, goTrack: GoTrackPo) {

        setAcceleration(ridePoint.acceler_x, ridePoint.acceler_y)
        // 计算距离
        val distance = if (useMetric) {
            ridePoint.mileage
        } else {
            NumberUtils.kmToMiles(ridePoint.mileage)
        }

        // Rounds to one decimal: 12.345 becomes round(123.45) = 123, then 12.3. A whole value such
        // as 5 prints as "5.0".
        val finalDistance = Math.round(10 * distance) / 10f

        // 计算加速度
        val accelerationStr = CommonUtils.formatFloatTwoDecimals(goTrack.accelerationValue())
        var finalAccelerationStr = accelerationStr
        // Drops a leading zero so "0.35" shows as ".35". Text such as "1.20" or "-0.35" does not
        // start with "0." and is kept.
        if (accelerationStr.startsWith("0.")) {
            finalAccelerationStr = accelerationStr.substring(1, accelerationStr.length)
        }

        // 计算骑行时间
        val rideTimeMinutePart: String =
            (goTrack.duration / 60).toString() + "\u2019"
        // Duration is split as seconds: 125 gives "2’" and "05’’". Minutes are not capped at 60,
        // so 3725 gives "62’" and "05’’".
        val rideTimeSecondPart = goTrack.duration % 60
        var rideTimeSecondPartStr: String =
            rideTimeSecondPart.toString() + "\u2019\u2019"
        if (rideTimeSecondPart < 10) {
            rideTimeSecondPartStr =
                "0" + rideTimeSecondPart + "\u2019\u2019"
        }

        // 更新UI数据
        viewBinding.mileageText.setDataValue(finalDistance.toString())
        viewBinding.rideTimeText.setValueAndUnit(rideTimeMinutePart, rideTimeSecondPartStr)
        viewBinding.batteryText.setDataValue("" + ridePoint.bat_soc)
        // Consumption is rounded to a whole percent, while the battery level is shown as given.
        viewBinding.batteryConsumptionText.setDataValue("" + Math.round(goTrack.bat_soc_consumption))

        viewBinding.avgSpeedText.setDataValue(
            CommonUtils.formatFloatOneDecimal(
                if (useMetric) goTrack.v_ave else NumberUtils.kmToMiles(
                    goTrack.v_ave
                )
            )
        )
        // The maximum speed is rounded to a whole number, while the average above keeps one
        // decimal.
        viewBinding.maxSpeedText.setDataValue("" + Math.round(
            if (useMetric) goTrack.v_max else NumberUtils.kmToMiles(
                goTrack.v_max
            )
        ))
        viewBinding.accelerationText.setDataValue(finalAccelerationStr)
        viewBinding.altitudeText.setDataValue("" +
                Math.round(
                    if (useMetric) {
                        ridePoint.elevation
                    } else {
                        NumberUtils.metersToFeet(
                            ridePoint.elevation
                        )
                    }
                ))
        // The view's tag holds the last formatted start time, so DateUtils.formatTime runs only
        // when start_time differs from it.
        if (viewBinding.startTimeText.tag != goTrack.start_time) {
            viewBinding.startTimeText.tag = goTrack.start_time
            viewBinding.startTimeText.text = DateUtils.formatTime(goTrack.start_time, "HH:mm")
        }

        // 计算panel上面的速度
        viewBinding.speedWidget.setSpeed(Math.round(if (useMetric) ridePoint.v else NumberUtils.kmToMiles(ridePoint.v)))

    }

    fun stopAnimation() {
        viewBinding.accelerationView.stop()
    }

    /**
     * Scrolling is enabled only in full mode. A visible widget animates to the target, while a
     * hidden one jumps so it is already in place when shown.
     */
    fun switchFullMode(fullMode: Boolean) {
        NiuLog.debug(logTag, "switchFullMode mSwitching=$switching")
        if (fullMode) {
            viewBinding.scrollView.setScrollEnable(true)
            if (visibility == VISIBLE) {
                viewBinding.scrollView.smoothScrollTo(0, topEmptyViewHeight)
            } else {
                viewBinding.scrollView.scrollTo(0, topEmptyViewHeight)
            }
        } else {
            viewBinding.scrollView.setScrollEnable(false)
            if (visibility == VISIBLE) {
                viewBinding.scrollView.smoothScrollTo(0, 0)
            } else {
                viewBinding.scrollView.scrollTo(0, 0)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The scroll listeners are installed only in setOnClickListener, so after reattaching they
        // stay off until that method is called again.
        viewBinding.scrollView.setOnScrollCompleteCallback(null)
        viewBinding.scrollView.setOnScrollChangeListener(null as NestedScrollViewCustom.OnScrollChangeListener?)
        stopAnimation()
    }

    /**
     * Sizes the layout from the screen. The scroll view is pinned to the screen height, guidelines
     * are offset by the status bar, and the content is at least one screen tall.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val screenHeight = DensityUtils.getScreenHeight(context)
        val statusBarHeight = DensityUtils.getStatusBarHeight(context)
        var scrollHeight = statusBarHeight + DensityUtils.dpToPx(context, 80f)
        viewBinding.scrollView.layoutParams.height = screenHeight
        viewBinding.scrollView.setScrollEnable(false)
        viewBinding.statusBarGuideline.setGuidelineBegin(statusBarHeight)
        viewBinding.headerGuideline.setGuidelineBegin(scrollHeight)
        val midY =
            statusBarHeight + DensityUtils.dpToPx(context, 294.5f)
        viewBinding.dataGuideline.setGuidelineBegin(midY)
        // The 493 + 275 dp height is the car-supported height from updateContentHeight, so until
        // updateBackground runs the layout assumes the car panel is shown. With a 72 px status bar
        // at density 3 this is 72 + 2304 = 2376 px.
        val rootHeight = statusBarHeight + DensityUtils.dpToPx(context, (493 + 275f))
        viewBinding.contentLayout.layoutParams.height = Math.max(screenHeight, rootHeight)

        viewBinding.speedWidget.setSizeMode(3)

        //旋转加速器
        viewBinding.accelerationView.setRunning(true)

        val mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", useMetric)
        val speedUnit = SpeedUnitUtils.getUnitSymbol("speed", useMetric)
        val altitudeUnit = SpeedUnitUtils.getUnitSymbol("altitude", useMetric)
        viewBinding.avgSpeedText.setUnitAndTextSize(speedUnit, 16f)
        viewBinding.maxSpeedText.setUnitAndTextSize(speedUnit, 16f)
        viewBinding.accelerationText.setUnitAndTextSize("G", 16f)
        viewBinding.altitudeText.setUnitAndTextSize(altitudeUnit, 16f)
        viewBinding.mileageText.setUnitAndTextSize(mileageUnit, 16f)
        viewBinding.batteryText.setUnitAndTextSize("%", 16f)
        viewBinding.batteryConsumptionText.setUnitAndTextSize("%", 16f)

        // Centres an 80 dp column. With a 1080 px screen and 80 dp = 240 px, the margin is (1080 −
        // 240) / 2 = 420. Four views share it so they line up, and setting it here comes before
        // the first layout pass.
        val startX =
            (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 80f)) / 2
        (viewBinding.rideTimeText.layoutParams as MarginLayoutParams).leftMargin =
            startX
        (viewBinding.rideTimeLabel.layoutParams as MarginLayoutParams).leftMargin =
            startX
        (viewBinding.batteryConsumptionText.layoutParams as MarginLayoutParams).leftMargin =
            startX
        (viewBinding.batteryConsumptionLabel.layoutParams as MarginLayoutParams).leftMargin =
            startX
    }

    override fun onScrollChange(
        scrollView: NestedScrollViewCustom?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag,
                "onScrollChange mScrollByFling=" + scrollByFling + "  oldScrollY=" + oldScrollY + " scrollY=" + scrollY
            )
        }
        // Cleared on every change, so a switch flag raised earlier does not survive the next
        // scroll movement.
        switching = false
        val diffY: Int = topEmptyViewHeight - scrollY
        NiuLog.info(logTag, "scrollCompleteCallback diffY=$diffY")
        // With topEmptyViewHeight 900 and 135 dp = 405 px, scrolling up to scrollY 400 gives diffY
        // 500. That exceeds 405, and because oldScrollY > scrollY the view switches.
        if (diffY > DensityUtils.dpToPx(context, 135f)) {
            // 如果滻滚动顶部
            if (oldScrollY > scrollY) {
                // 上滑动切换视图
                switching = true
                // The tag is set before performClick so it is already in place when the click
                // listener receives the click.
                viewBinding.switchModeBtn.tag = "1"
                viewBinding.switchModeBtn.performClick()
                return
            }
        }
        // A second trigger: a scroll not driven by a fling that arrives exactly at 0 from above
        // also switches.
        if (!scrollByFling && oldScrollY > 0 && scrollY == 0) {
            switching = true
            viewBinding.switchModeBtn.tag = "1"
            viewBinding.switchModeBtn.performClick()
        }
    }

    /**
     * Applies the light or dark palette to the content, buttons, speed tiles and texts. It then
     * calls updateBackground, which rebuilds the bottom panels for the same theme.
     */
    fun setLightColor(isLight: Boolean) {
        val textColor: Int
        if (isLight) {
            viewBinding.contentLayout
                .setBackgroundColor(
                    ColorUtils
                        .getColor(R.color.app_bg_light)
                )
            // The radius is half of the close button's layout height, so with a fixed height the
            // shape is fully rounded. Both buttons receive this one drawable.
            val btn_bg: MaterialShapeDrawable = ShapeDrawableFactory
                .createSolidDrawable(viewBinding.fullModeCloseBtn.layoutParams.height / 2f, Color.WHITE)
            viewBinding.fullModeCloseBtn.background = btn_bg
            // The light theme removes the tint on the option icon; the dark branch tints it white.
            viewBinding.optionBtn.colorFilter = null
            viewBinding.optionBtn.background = btn_bg

            viewBinding.avgSpeedBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_light)
            viewBinding.maxSpeedBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_light)

            viewBinding.accelerationBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_light)
            viewBinding.altitudeBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_light)

            textColor = ColorUtils
                .getColor(R.color.light_text_color)

            val cornerRadius = DensityUtils.dpToPxFloat(context, 15f)
            // topPanel uses the radius arguments (r, r, 0, 0), the mirror of the (0, 0, r, r)
            // bottom drawables in updateBackground.
            var topBg: Drawable =
                ShapeDrawableFactory.createCornerDrawable(
                    cornerRadius, cornerRadius, 0f, 0f,
                    ColorUtils.getColor(R.color.app_bg_light2)
                )
            viewBinding.topPanel.background = topBg
        } else {
            viewBinding.contentLayout
                .setBackgroundColor(
                    ColorUtils
                        .getColor(R.color.app_bg_dark)
                )
            val btn_bg: MaterialShapeDrawable = ShapeDrawableFactory
                .createSolidDrawable(
                    viewBinding.fullModeCloseBtn.layoutParams.height / 2f,
                    ColorUtils
                        .getColor(R.color.app_bg_dark_on_darkbg)
                )
            viewBinding.fullModeCloseBtn.background = btn_bg
            viewBinding.optionBtn.colorFilter = ViewUtils.createTintFilter(Color.WHITE)
            viewBinding.optionBtn.background = btn_bg

            viewBinding.avgSpeedBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_dark)
            viewBinding.maxSpeedBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_dark)

            viewBinding.accelerationBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_dark)
            viewBinding.altitudeBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_dark)

            textColor = Color.WHITE

            val cornerRadius = DensityUtils.dpToPxFloat(context, 15f)
            var topBg: Drawable =
                ShapeDrawableFactory.createCornerDrawable(
                    cornerRadius, cornerRadius, 0f, 0f,
                    Color.BLACK
                )
            viewBinding.topPanel.background = topBg

        }
        viewBinding.speedWidget.setLightColor(isLight)
        viewBinding.accelerationView.setDark(!isLight)
        viewBinding.avgSpeedText.setTextColor(textColor)
        viewBinding.maxSpeedText.setTextColor(textColor)
        viewBinding.accelerationText.setTextColor(textColor)

        viewBinding.altitudeText.setTextColor(textColor)

        viewBinding.startTimeText.setTextColor(textColor)

        viewBinding.mileageText.setTextColor(textColor)
        viewBinding.rideTimeText.setTextColor(textColor)

        viewBinding.batteryText.setTextColor(textColor)
        viewBinding.batteryConsumptionText.setTextColor(textColor)
        // updateBackground uses the same isLight value but reloads the car flag itself.
        updateBackground(isLight)
    }

    /**
     * The one listener serves the root, three buttons and the programmatic switch clicks. The
     * scroll handlers are attached here too, so scroll-driven switching is active only after this
     * call.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        viewBinding.switchModeBtn.setOnClickListener(l)
        viewBinding.fullModeCloseBtn.setOnClickListener(l)
        viewBinding.optionBtn.setOnClickListener(l)
        viewBinding.scrollView.setOnScrollChangeListener(this)
        viewBinding.scrollView.setOnScrollCompleteCallback(scrollCompleteListener)
    }

    /**
     * The value becomes the full-mode scroll target and the base for the diffY switch thresholds.
     */
    fun setTopEmptyViewHeight(topSpaceHeight: Int) {
        topEmptyViewHeight = topSpaceHeight
        viewBinding.topEmptyView.layoutParams.height = topSpaceHeight
    }

    private val scrollCompleteListener: NestedScrollViewCustom.OnScrollCompleteCallback =
        object : NestedScrollViewCustom.OnScrollCompleteCallback {

            // Holds at most one delayed completion; clearPendingRunnable removes it before a new
            // one is posted.
            private var pendingRunnable: Runnable? = null

            private fun clearPendingRunnable() {
                if (pendingRunnable != null) {
                    // Copied to a local before the field is nulled, so removeCallbacks still gets
                    // the posted instance.
                    val runnable = pendingRunnable
                    pendingRunnable = null
                    this@RealTimesFullModeWidget.removeCallbacks(runnable)
                }
            }

            // Example with topEmptyViewHeight 900 and a 405 px threshold. scrollY 300 gives diffY
            // 600 and switches. scrollY 0 switches. scrollY 700 gives diffY 200 and snaps back to
            // 900. scrollY 1000 is left in place.
            override fun onScrollComplete() {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(
                        logTag,
                        "scrollCompleteCallback mScrollByFling=" + scrollByFling + "  scrollY=" + viewBinding.scrollView.scrollY + " mSwitching=" + switching
                    )
                }
                // The flag is consumed, so only the next completion after a fling is ignored.
                if (scrollByFling) {
                    // 滚动标记
                    scrollByFling = false
                    return
                }
                if (switching) {
                    // 切换视图标记
                    switching = false
                    return
                }
                val scrollY = viewBinding.scrollView.scrollY
                val diffY: Int = topEmptyViewHeight - scrollY
                NiuLog.info(logTag, "scrollCompleteCallback diffY=$diffY")
                if (diffY > DensityUtils.dpToPx(context, 135f)) {
                    // 如果滻滚动顶部
                    switching = true
                    viewBinding.switchModeBtn.tag = "1"
                    viewBinding.switchModeBtn.performClick()
                } else {
                    if (scrollY == 0) {
                        switching = true
                        viewBinding.switchModeBtn.tag = "1"
                        viewBinding.switchModeBtn.performClick()
                    } else if (scrollY < topEmptyViewHeight) {
                        viewBinding.scrollView.smoothScrollTo(0, topEmptyViewHeight)
                    }
                }
            }

            // When the scroll starts at the top, completion runs at once. With switching false,
            // diffY equals topEmptyViewHeight, and either the threshold branch or the scrollY == 0
            // branch fires a click.
            override fun onScrollStart() {
                // 滚动标记
                scrollByFling = true
                if (viewBinding.scrollView.scrollY == 0) {
                    // 如果开始就在顶部则标记位false 结束滚动动作
                    scrollByFling = false
                    // 设置滚动完成
                    viewBinding.scrollView.notifyScrollComplete()
                    onScrollComplete()
                } else {
                    // Each new start cancels the previous pending completion, so the delayed one
                    // runs 200 ms after the last start.
                    clearPendingRunnable()
                    pendingRunnable =
                        Runnable { // 设置滚动完成
                            pendingRunnable = null
                            viewBinding.scrollView.notifyScrollComplete()
                            onScrollComplete()
                        }
                    // Unless scrollByFling is cleared elsewhere in between, this delayed
                    // onScrollComplete still finds it true and only clears it.
                    postDelayed(pendingRunnable, 200)
                }
            }
        }

    /**
     * The car panel adds 74 dp: 768 dp with it, 694 dp without. At density 3 with a 72 px status
     * bar, that is 2376 px against 2154 px, and the screen height is used when it is larger.
     */
    private fun updateContentHeight() {
        val screenHeight: Int = DensityUtils.getScreenHeight(context)
        var rootHeight: Int =
            DensityUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(
                context,
                (if (isCarSupported) 493 + 275 else 493 + 201).toFloat()
            )
        rootHeight = Math.max(screenHeight, rootHeight)
        viewBinding.contentLayout.layoutParams.height = rootHeight
    }

    private fun updateBackground(isLight: Boolean) {
        // Reads the flag from the RidingDataHandler singleton rather than from a caller's state.
        // This must come before updateContentHeight, which sizes the layout from it.
        isCarSupported = RidingDataHandler.getInstance().getCarState().isShowTraffic
        // With the car panel, bottomPanel gets a flat colour and carInfoPanel carries the rounded
        // bottom corners. Without it, carInfoPanel is gone and bottomPanel itself is rounded.
        if (isCarSupported) {
            AppInfo.setVisibilityIfChanged(viewBinding.carInfoPanel, VISIBLE)
            if (isLight) {
                viewBinding.bottomPanel.setBackgroundColor(Color.WHITE)
                val cornerRadius =
                    DensityUtils.dpToPxFloat(context, 15f)
                val bottomBg: Drawable =
                    ShapeDrawableFactory.createCornerDrawable(
                        0f, 0f, cornerRadius, cornerRadius,
                        ColorUtils
                            .getColor(R.color.app_bg_light2)
                    )
                viewBinding.carInfoPanel.background = bottomBg
            } else {
                viewBinding.bottomPanel.setBackgroundColor(
                    ColorUtils.getColor(
                        R.color.color_303133
                    )
                )
                val cornerRadius =
                    DensityUtils.dpToPxFloat(context, 15f)
                val bottomBg: Drawable =
                    ShapeDrawableFactory.createCornerDrawable(
                        0f, 0f, cornerRadius, cornerRadius,
                        Color.BLACK
                    )
                viewBinding.carInfoPanel.background = bottomBg
            }
            updateContentHeight()
        } else {
            AppInfo.setVisibilityIfChanged(viewBinding.carInfoPanel, GONE)
            if (isLight) {
                val cornerRadius =
                    DensityUtils.dpToPxFloat(context, 15f)
                val bottomBg: Drawable =
                    ShapeDrawableFactory.createCornerDrawable(
                        0f, 0f, cornerRadius, cornerRadius,
                        Color.WHITE
                    )
                viewBinding.bottomPanel.background = bottomBg
            } else {
                val cornerRadius =
                    DensityUtils.dpToPxFloat(context, 15f)
                val bottomBg: Drawable =
                    ShapeDrawableFactory.createCornerDrawable(
                        0f, 0f, cornerRadius, cornerRadius,
                        ColorUtils.getColor(R.color.color_303133)
                    )
                viewBinding.bottomPanel.background = bottomBg
            }
            updateContentHeight()
        }
    }
}
