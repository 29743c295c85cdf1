/*
 * Shows live ride figures in a card that switches between a simple layout, a small detailed layout
 * and an in-card full-info panel, and can hand display over to a separately attached
 * RealTimesFullModeWidget. Ride data enters through updateRideData, which converts units when
 * isMetric is false, formats the values into each layout's text views, forwards the raw point and
 * track to the full-mode widget, and ends with updateRideValues filling the in-card full-info
 * panel. Switching to or from full mode sets the shared fullMode and switching flags and posts a
 * delayed runnable; that runnable calls setVisible(true), which settles which widget is shown and
 * clears switching. While switching is true, setFullModeProgress leaves visibility alone. Call
 * setRealTimesFullModeWidget before the update and switch calls, because each of them forwards to
 * the full-mode widget only when one is attached.
 */
package com.vallaren.cloud.modules.riding.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import animation.NoOpAnimatorListener
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.LinkRidingRealTimesWidgetBinding
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.CommonUtils as NiuCommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils

/**
 * 实时数据展示控件，包含速度、里程、时间等信息的UI展示
 *
 * 特性：
 * - 支持普通模式和全屏模式切换
 * - 多种显示模式：隐藏、简单、小型、完整
 */
class RealTimesWidget: CardView {

    /**
     * Log tag used only by switchFullMode.
     */
    private val tag = "RealTimesWidget"

    /**
     * Read once when the view is built. True shows km-based values unchanged; false passes every
     * speed and mileage through kmToMiles and the altitude through metersToFeet, so a settings
     * change only takes effect on a new instance.
     */
    private val isMetric = AppSettingsStore.isBit8Clear()

    // ViewBinding - 用于主布局视图
    private val viewBinding: LinkRidingRealTimesWidgetBinding by lazy {
        // Lazy so the binding is made on first use, after the constructor has inflated the layout
        // into this card; binding earlier would find no child views.
        LinkRidingRealTimesWidgetBinding.bind(this)
    }

    // 简单布局与小型布局中的控件，在构造时通过 findViewById 获取
    private val simpleLayout: View
    private val simpleMileageValue: RidingDataTextView
    private val simpleDurationValue: RidingDataTextView
    private val speedWidget: RealTimesSpeedWidget
    private val smallLayout: View
    private val mileageValue: RidingDataTextView
    private val batteryLevelValue: RidingDataTextView
    private val batteryLevelLabel: TextView
    private val aveSpeedValue: RidingDataTextView
    private val durationValue: RidingDataTextView
    private val batteryConsumptionValue: RidingDataTextView
    private val batteryConsumptionLabel: TextView
    private val maxSpeedValue: RidingDataTextView

    /**
     * The scale and move animation of speedWidget that is running now, kept so a later mode switch
     * can cancel it before starting its own.
     */
    private var runningAnimator: Animator? = null

    /**
     * 是否处于全屏模式
     */
    private var fullMode = false

    /**
     * 是否动画切换中
     */
    private var switching = false

    /**
     * Optional external widget; every call that forwards to it uses a safe call, so a null value
     * only skips the forwarding.
     */
    private var fullModeWidget: RealTimesFullModeWidget? = null

    /**
     * The one pending end-of-switch callback. Any old one is removed before a new one is posted,
     * so only the newest switch settles visibility.
     */
    private var pendingHide: Runnable? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs) {
        // Inflating with this card as root attaches the layout's children directly to it, so the
        // findViewById lookups below and the lazy binding can find them.
        val view = LayoutInflater.from(context).inflate(R.layout.link_riding_real_times_widget, this)

        // 初始化简单样式相关视图
        simpleLayout = view.findViewById(R.id.simpleLayout)
        simpleMileageValue = simpleLayout.findViewById(R.id.simpleMileageValueTv)
        simpleDurationValue = simpleLayout.findViewById(R.id.simpleDurationValueTv)
        speedWidget = view.findViewById(R.id.realTimesSpeedWidget)

        // 初始化详细样式相关视图
        smallLayout = view.findViewById(R.id.smallLayout)
        mileageValue = smallLayout.findViewById(R.id.mileageValueTv)
        batteryLevelValue = smallLayout.findViewById(R.id.batteryLevelValueTv)
        batteryLevelLabel = smallLayout.findViewById(R.id.batteryLevelLabelTv)
        aveSpeedValue = smallLayout.findViewById(R.id.aveSpeedValueTv)
        durationValue = smallLayout.findViewById(R.id.durationValueTv)
        batteryConsumptionValue = smallLayout.findViewById(R.id.batteryConsumptionValueTv)
        batteryConsumptionLabel = smallLayout.findViewById(R.id.batteryConsumptionLabelTv)
        maxSpeedValue = smallLayout.findViewById(R.id.maxSpeedValueTv)

    }

    /**
     * The framework calls this when the card is inflated from XML, so units, widths and the full
     * layout are only set up on that path.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // 获取单位符号（根据公制/英制动态切换）
        val mileageKey = MetricUtils.getRidingDataUnit("mileage", isMetric)
        val speedKey = MetricUtils.getRidingDataUnit("speed", isMetric)

        // 初始化单位标签
        simpleMileageValue.setUnitAndTextSize(mileageKey, 16f)
        // Minutes and seconds are written with U+2019 marks; this double mark is the unit shown
        // after seconds.
        simpleDurationValue.setUnitAndTextSize("’’", 16f) // U+2019 U+2019 右单引号
        mileageValue.setUnitAndTextSize(mileageKey, 12f)
        durationValue.setUnitAndTextSize("’’", 12f)
        batteryLevelValue.setUnitAndTextSize("%", 12f)
        aveSpeedValue.setUnitAndTextSize(speedKey, 12f)
        batteryConsumptionValue.setUnitAndTextSize("%", 12f)
        maxSpeedValue.setUnitAndTextSize(speedKey, 12f)

        // 简单布局的数值与标签宽度固定为屏幕宽度的 1/3
        val panelWidth = DensityUtil.getScreenWidth(context) / 3
        // Screen width split in three, for example 1080 px gives 360 px for each value and label
        // in the simple layout.
        simpleMileageValue.getLayoutParams().width = panelWidth
        simpleDurationValue.getLayoutParams().width = panelWidth
        val simpleMileageLabelTv = findViewById<View>(R.id.simpleMileageLabelTv)
        val simpleDurationLabelTv = findViewById<View>(R.id.simpleDurationLabelTv)
        simpleMileageLabelTv.getLayoutParams().width = panelWidth
        simpleDurationLabelTv.getLayoutParams().width = panelWidth

        // Size mode 1 matches the simple layout that is visible at start; the other layouts set
        // mode 2 or the full-info panel instead.
        speedWidget.setSizeMode(1)

        // 初始化全屏布局的单位标签
        initUnitLabels()
    }

    /**
     * 设置全屏显示模式进度值，0 表示过渡结束
     */
    fun setFullModeProgress(progress: Float) {

        // Zero marks the end of a transition; any other value is a step of it and is passed on as
        // an alpha.
        if (progress == 0f) {
            // 过渡结束，根据全屏模式状态设置
            if (!switching) {
                // While switching is true the pending runnable from switchFullMode will set
                // visibility, so nothing is changed here.
                if (fullMode) {
                    // 已开启全屏模式，显示全屏控件即可
                    CommonUtils.setVisibilityIfChanged(fullModeWidget, View.VISIBLE)
                } else {
                    // 非全屏模式，隐藏全屏控件
                    CommonUtils.setVisibilityIfChanged(fullModeWidget, View.GONE)
                    fullModeWidget?.switchFullMode(false)
                    // Only while a ride is active does this card come back after a full-screen
                    // transition closes; otherwise it stays hidden.
                    if (visibility != VISIBLE && RidingDataHandler.getInstance().isRiding()) {
                        CommonUtils.setVisibilityIfChanged(this, View.VISIBLE)
                    }
                }
            }
        } else {
            // 过渡进度值，通知全屏控件更新
            fullModeWidget?.setFullModeAlpha(progress)
            if (!switching) {
                // Positive progress shows the full-mode widget. Negative progress hides it, the
                // same as the end of a closing transition.
                CommonUtils.setVisibilityIfChanged(fullModeWidget, if (progress > 0f) View.VISIBLE else View.GONE)
            }
        }
    }

    /**
     * 本控件或全屏控件是否可见
     */
    fun isWidgetVisible(): Boolean {
        // With no full-mode widget attached the right-hand comparison is false, so only this
        // card's own visibility counts.
        return visibility == View.VISIBLE || fullModeWidget?.visibility == View.VISIBLE
    }

    /**
     * 当前控件状态是否为全屏模式
     */
    fun isFullMode(): Boolean {
        return fullMode
    }

    /**
     * 是否正在切换全屏模式
     */
    fun isSwitching(): Boolean {
        return switching
    }

    /** Expanded card: normal gauge, or the full info when the phone map is hidden; collapsed: simple gauge. */
    fun setCardExpanded(expanded: Boolean, mapHidden: Boolean) = switchSmallMode(!expanded, expanded && mapHidden)

    /**
     * 更新车辆状态
     *
     * @param carState 导航状态数据，用于控制电池相关信息的显示/隐藏
     */
    fun updateCarState(carState: NavigationState) {
        // isShowTraffic decides whether both battery rows are shown. INVISIBLE rather than GONE
        // keeps their space, so the grid does not shift.
        if (carState.isShowTraffic) {
            CommonUtils.setVisibilityIfChanged(batteryLevelLabel, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryLevelValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionLabel, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionValue, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionLabel, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(batteryLevelLabel, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryLevelValue, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionLabel, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionValue, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryConsumptionLabel, View.INVISIBLE)
        }

        // 同时更新全屏模式组件的车辆状态
        fullModeWidget?.updateCarState(carState)
    }

    /**
     * 更新加速度
     *
     * @param x 加速度X轴
     * @param y 加速度Y轴
     */
    fun updateAcceleration(x: Float, y: Float) {
        // The same values go to the full-mode widget and to the dial inside this card; the local
        // call skips repeated values.
        fullModeWidget?.setAcceleration(x, y)
        setAcceleration(x, y)
    }

    /**
     * 更新实时数据
     *
     * @param ridePoint 当前点数据
     * @param goTrack 行程数据
     *
     * 统一处理所有数据更新，包括：
     * - 速度数据
     * - 骑行时长
     * - 电池信息
     * - 里程信息
     */
    fun updateRideData(ridePoint: GoPoint, goTrack: GoTrackPo) {

        // Rounding to one decimal: 12.345 km times 10 is 123.45, Math.round gives 123, and
        // dividing by 10 gives 12.3.
        var mileage: Float = if (this.isMetric) ridePoint.mileage else NumberUtils.kmToMiles(ridePoint.mileage)
        val mileageStr = (Math.round(mileage * 10).toFloat() / 10).toString()  // 保留1位小数

        // 时间格式化统一逻辑
        val simpleDurationStr = "${goTrack.duration / 60}’"
        // Minutes come from integer division and seconds from the remainder. For example a
        // duration of 125 gives "2’" and, after padding, "05’’"; 135 gives "2’" and "15’’".
        val durationSecondStr = "${goTrack.duration % 60}’’"
        val durationStr = if (goTrack.duration % 60 < 10) "0${goTrack.duration % 60}’’" else durationSecondStr

        // 简单布局
        simpleMileageValue.setDataValue( mileageStr)
        simpleDurationValue.setValueAndUnit(simpleDurationStr, durationStr)

        // 详细布局 - 第一排
        mileageValue.setDataValue( mileageStr)
        // Battery level and consumption are shown without unit conversion; consumption is rounded
        // to a whole number.
        batteryLevelValue.setDataValue( ridePoint.bat_soc.toString())
        // goTrack.v_ave
        val v_ave_str = NiuCommonUtils.float2Str(if (this.isMetric) goTrack.v_ave else NumberUtils.kmToMiles(goTrack.v_ave))
        aveSpeedValue.setDataValue( v_ave_str)

        // 详细布局 - 第二排
        durationValue.setValueAndUnit(simpleDurationStr, durationStr)
        batteryConsumptionValue.setDataValue( Math.round(goTrack.bat_soc_consumption).toString())
        maxSpeedValue.setDataValue( Math.round(if (this.isMetric) goTrack.v_max else NumberUtils.kmToMiles(goTrack.v_max)).toString())

        // 速度显示
        var speedAngle: Float = if (this.isMetric) ridePoint.v else NumberUtils.kmToMiles(ridePoint.v)
        // The gauge takes a whole number, so 24.6 is shown as 25.
        speedWidget.setSpeed(Math.round(speedAngle))

        // 同时更新全屏模式组件的实时数据
        fullModeWidget?.updateRideData(ridePoint, goTrack)

        // 全屏显示速度和时间累计相关
        updateRideValues(ridePoint, goTrack)
    }

    /**
     * 重置全屏模式状态
     *
     * 功能：
     * - 停止全屏显示组件的动画
     * - 重置加速度显示
     */
    fun resetFullMode() {
        // Stops the external widget's animation and clears the points plotted on this card's own
        // acceleration dial.
        fullModeWidget?.stopAnimation()
        resetAcceleration()
    }


    /**
     * 切换全屏显示
     *
     * @param slow 为 true 时延迟 250ms 完成切换，否则 100ms
     * @param immediate 关闭全屏时是否立即完成切换
     */
    fun switchFullMode(fullMode: Boolean, slow: Boolean = true, immediate: Boolean = false) {

        // Logs every request, including ones that change nothing.
        NiuLog.info(tag, "switchFullMode  ${this.fullMode} --> $fullMode")

        // Repeating the current state returns early, so switching stays as it was and no callback
        // is posted.
        if (this.fullMode == fullMode) return

        // switching stays true until the posted runnable or setVisible runs, which blocks the
        // visibility changes in setFullModeProgress.
        switching = true
        this.fullMode = fullMode

        // 通知全屏显示控件状态变更
        fullModeWidget?.switchFullMode(fullMode)

        // 切换完成后的回调处理
        pendingHide?.let {
            // A quick run of switches cancels the earlier end callback, so an old delay cannot end
            // the newer switch too early.
            removeCallbacks(it)
        }
        val runnable = Runnable {
            pendingHide = null
            switching = false
            setVisible(true) // 根据全屏状态最终设置可见性
        }
        pendingHide = runnable

        // Applies only when leaving full mode. A zero delay still runs on a later message-loop
        // pass, so switching is true until then.
        if (immediate && !this.fullMode) {
            // 关闭全屏立即生效
            postDelayed(runnable, 0)
            return
        }

        // Entering full mode, or leaving it without immediate, waits 250 ms when slow and 100 ms
        // otherwise before visibility is settled.
        val delay = if (slow) 250L else 100L

        postDelayed(runnable, delay)
    }

    /**
     * Colours the card, both of its inner layouts and the speed gauge, then passes lightMode to
     * the full-mode widget and to the in-card full-info panel.
     */
    fun setLightColor(lightMode: Boolean) {
        // 根据模式设置背景和文字颜色
        val bgColor = if (lightMode) Color.WHITE else Color.parseColor("#1F2533")
        val textColor = if (lightMode) CommonUtils.getColor(context, R.color.light_text_color) else Color.WHITE

        this.setCardBackgroundColor(bgColor)

        // 简单布局文字颜色
        simpleMileageValue.setTextColor( textColor)
        simpleDurationValue.setTextColor( textColor)

        // 详细布局文字颜色
        mileageValue.setTextColor( textColor)
        batteryLevelValue.setTextColor( textColor)
        aveSpeedValue.setTextColor( textColor)
        durationValue.setTextColor( textColor)
        batteryConsumptionValue.setTextColor( textColor)
        maxSpeedValue.setTextColor( textColor)

        speedWidget.setLightColor(lightMode)
        fullModeWidget?.setLightColor(lightMode)
        setLightColorScreen(lightMode)

    }

    /**
     * 设置全屏模式组件
     *
     * @param fullModeWidget 全屏模式显示组件
     *
     * 功能：
     * - 绑定全屏模式显示组件，重置为非全屏并隐藏
     */
    fun setRealTimesFullModeWidget(fullModeWidget: RealTimesFullModeWidget?) {
        // Passing null only detaches the widget; fullMode and this card's visibility stay as they
        // are.
        this.fullModeWidget = fullModeWidget
        fullModeWidget?.run {
            // A newly attached widget always starts hidden and out of full mode, whatever state
            // came before.
            this@RealTimesWidget.fullMode = false
            CommonUtils.setVisibilityIfChanged(this, View.GONE)
            // The widget's top spacer is set to this card's height, which switchSmallMode later
            // changes to 270 dp when the full-info panel is shown.
            setTopEmptyViewHeight(this@RealTimesWidget.getLayoutParams().height)
        }
    }


    /**
     * 可见性设置（直接操作控件显隐）
     *
     * @param visible 是否可见
     *
     * 功能：
     * - 控制本控件与全屏控件的显示/隐藏
     * - 隐藏时退出全屏模式
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            // In full mode the card turns INVISIBLE rather than GONE, so it keeps its place in the
            // layout while the full-mode widget shows.
            if (this.fullMode) {
                CommonUtils.setVisibilityIfChanged(fullModeWidget, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(this, View.INVISIBLE)
            } else {
                CommonUtils.setVisibilityIfChanged(this, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(fullModeWidget, View.GONE)
            }
        } else {
            // Hiding cancels any pending end-of-switch callback, so a switch that is in flight
            // cannot make the widgets visible again.
            pendingHide?.let {
                removeCallbacks(it)
            }
            pendingHide = null
            CommonUtils.setVisibilityIfChanged(this, View.GONE)
            CommonUtils.setVisibilityIfChanged(fullModeWidget, View.GONE)
            this.fullMode  = false
            fullModeWidget?.switchFullMode(false)
        }
        // Both branches end any switch, so a later setFullModeProgress may change visibility
        // again.
        this.switching = false
    }

    // ================================= 控件尺寸模式 ===================================

    /**
     * 简单大小切换，仅在非全屏模式时生效
     */
    fun switchSmallMode(simple: Boolean, batteryInfo: Boolean= false) {
        // In full mode every call is ignored, including the spacer height update below.
        if (this.fullMode) {
            // 全屏模式下，不再控制内容变化
            return
        }
        fullModeWidget?.let{
            // The spacer is 270 dp when the full-info panel is shown and otherwise matches this
            // card's height, so it tracks the content above it.
            it.setTopEmptyViewHeight(if (batteryInfo) DensityUtil.dpToPx(context, 270f) else getLayoutParams().height)
        }

        // With setCardExpanded, expanded with the map hidden gives this branch, expanded with the
        // map shown gives the small layout, and collapsed gives the simple layout.
        if (batteryInfo) {
            // 显示全屏信息布局
            if ( viewBinding.fullModeInfoLayout.visibility != View.VISIBLE) {
                // Each branch acts only when its own layout is not visible yet, so repeated calls
                // do not restart the animation.
                smallLayout.visibility = INVISIBLE
                simpleLayout.visibility = INVISIBLE
                viewBinding.fullModeInfoLayout.visibility = View.VISIBLE
            }
        } else if (simple) {
            // 【简单模式】仪表缩小并上移

            if ( simpleLayout.visibility != View.VISIBLE) {
                viewBinding.fullModeInfoLayout.visibility = INVISIBLE
                smallLayout.visibility = INVISIBLE
                simpleLayout.visibility = View.VISIBLE

                // On Android, cancel also fires the old animator's end listener, so its reset and
                // size mode are applied before the new animation starts.
                runningAnimator?.cancel()
                val startUpLayout = DensityUtil.dpToPxFloat(context, 25.0f)
                // The gauge is scaled by 0.67 and moved up 25 dp over 200 ms to look like the
                // smaller size. The small-layout branch uses 1.49 and moves down, which roughly
                // undoes this, since 0.67 × 1.49 is about 1.0.
                val priceAnimation: Animator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(speedWidget, "scaleX", 1.0f, 0.67f),
                        ObjectAnimator.ofFloat(speedWidget, "scaleY", 1.0f, 0.67f),
                        ObjectAnimator.ofFloat(speedWidget, "translationY", 0f, -startUpLayout), // 向上移动
                    )
                    setDuration(200)
                    addListener(object : NoOpAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            runningAnimator = null

                            // 动画流程全部结束，清理临时偏移量
                            speedWidget.setScaleX(1.0f)
                            speedWidget.setScaleY(1.0f)
                            speedWidget.setTranslationY(0.0f)
                            speedWidget.setSizeMode(1)
                        }
                    })
                }
                priceAnimation.start()
                // Stored after start, so this new animation is the one a later switch will cancel.
                runningAnimator = priceAnimation

            }
        } else {
            // 【标准模式】显示完整数据布局
            if ( smallLayout.visibility != View.VISIBLE) {
                viewBinding.fullModeInfoLayout.visibility = INVISIBLE
                simpleLayout.visibility = INVISIBLE
                smallLayout.visibility = View.VISIBLE
                runningAnimator?.cancel()
                // Same 25 dp offset as the simple branch, in the other direction.
                val startUpLayout = DensityUtil.dpToPxFloat(context, 25.0f)
                val priceAnimation: Animator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(speedWidget, "scaleX",  1.0f, 1.49f),
                        ObjectAnimator.ofFloat(speedWidget, "scaleY", 1.0f, 1.49f),
                        ObjectAnimator.ofFloat(speedWidget, "translationY", 0f, startUpLayout), // 向下移动
                    )
                    setDuration(200)
                    addListener(object : NoOpAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            runningAnimator = null

                            // 动画流程全部结束，清理临时偏移量
                            speedWidget.setScaleX(1.0f)
                            speedWidget.setScaleY(1.0f)
                            speedWidget.setTranslationY(0.0f)

                            // Mode 2 is the larger gauge size used with the small detailed layout.
                            speedWidget.setSizeMode(2)

                        }
                    })
                }
                priceAnimation.start()
                runningAnimator = priceAnimation
            }
        }
    }

    // ================================= 私有方法：更新单位标签 ===================================
    // 初始化全屏布局的单位标签
    private fun initUnitLabels() {

        // Size mode 3 is used only by the full-info panel's speed gauge.
        viewBinding.fullModeSpeedWidget.setSizeMode(3)
        // 加速度表盘设为运行状态
        viewBinding.fullModeAccelerView.setRunning(true)

        // Unit text comes from MetricUtils, so it follows the isMetric reading taken when the card
        // was built.
        val speedUnit = MetricUtils.getRidingDataUnit("speed", this.isMetric)
        viewBinding.fullModeAveSpeedValueTv.setUnitAndTextSize(speedUnit, 16f)
        viewBinding.fullModeMaxSpeedValueTv.setUnitAndTextSize(speedUnit, 16f)

        viewBinding.fullModeMaxAccerValueTv.setUnitAndTextSize("G", 16f)

        val altitudeUnit = MetricUtils.getRidingDataUnit("altitude", this.isMetric)
        viewBinding.fullModeAltitudeValueTv.setUnitAndTextSize(altitudeUnit, 16f)

    }

    // ================================= 私有方法：加速度 =====================================

    // 上次设置的加速度值，未变化时不重复更新
    private var cachedAccelX = 100.0f
    /**
     * 100 is the starting value, so the first setAcceleration call passes the change check unless
     * both inputs are exactly 100.
     */
    private var cachedAccelY = 100.0f
    /**
     * 更新加速度表盘
     */
    private fun setAcceleration(x: Float, y: Float) {
        // Exact float comparison: any tiny change redraws the dial, and identical repeats, such as
        // the two calls per update, are skipped.
        if (cachedAccelX == x && cachedAccelY == y) return
        cachedAccelX = x
        cachedAccelY = y
        viewBinding.fullModeAccelerView.setCurrentPoint(x, y)
    }

    /**
     * 更新全屏布局的数值：加速度、时间、速度等
     */
    private fun updateRideValues(ridePoint: GoPoint, goTrack: GoTrackPo) {
        // 加速度
        setAcceleration(ridePoint.acceler_x, ridePoint.acceler_y)
        // 最大加速度
        val maxAccer = goTrack.accelerationValue()
        // A leading zero is removed, so "0.45" is shown as ".45". Values of 1 or more keep their
        // integer part.
        var maxAccelerStr = NiuCommonUtils.formatFloatTwoDecimals(maxAccer)
        if ( maxAccelerStr.startsWith("0.")) maxAccelerStr = maxAccelerStr.substring(1, maxAccelerStr.length)
        // 骑行时长
        val durationStr1 =  "${goTrack.duration / 60}’"
        val durationStr2 = "${goTrack.duration % 60}’’"
        // Same minute and second split and padding as updateRideData, for example 65 gives "1’"
        // and "05’’".
        val durationStr = (if (goTrack.duration % 60 < 10) "0${goTrack.duration % 60}’’" else durationStr2)

        viewBinding.simpleDurationValueTv.setValueAndUnit( durationStr1, durationStr)

        // 骑行平均速度
        val  avg_v_str= NiuCommonUtils.float2Str(if (this.isMetric) goTrack.v_ave else NumberUtils.kmToMiles(goTrack.v_ave))

        viewBinding.fullModeAveSpeedValueTv.setDataValue(avg_v_str)
        // 骑行最大速度
        val max_v = if (this.isMetric) goTrack.v_max else NumberUtils.kmToMiles(goTrack.v_max)
        // Maximum speed and altitude are rounded to whole numbers after any unit conversion; the
        // average speed is formatted by float2Str instead.
        viewBinding.fullModeMaxSpeedValueTv.setDataValue(Math.round(max_v).toString())
        // 最大加速度
        viewBinding.fullModeMaxAccerValueTv.setDataValue(maxAccelerStr)
        // 海拔
        val altitude = if (this.isMetric) ridePoint.elevation else NumberUtils.metersToFeet(ridePoint.elevation)
        viewBinding.fullModeAltitudeValueTv.setDataValue(Math.round(altitude).toString())
        // 正中仪表
        val v = if (this.isMetric) ridePoint.v else  NumberUtils.kmToMiles(ridePoint.v)
        // The speed gauge in the full-info panel is set separately from speedWidget but with the
        // same rounded speed.
        viewBinding.fullModeSpeedWidget.setSpeed(Math.round(v))
    }

    /**
     * 重置加速度表盘
     */
    private fun resetAcceleration() {
        // Clears the plotted points; cachedAccelX and cachedAccelY keep their values, so repeating
        // the last reading is still skipped afterwards.
        viewBinding.fullModeAccelerView.clearPoints()
    }

    // 全屏布局明暗色切换
    private fun setLightColorScreen(lightMode: Boolean) {
        // 根据模式设置背景和文字颜色
        val textColor: Int
        // Light and dark modes each swap the panel background and four tile drawables, then share
        // the text colour calls below.
        if (lightMode) {
            viewBinding.fullModeInfoLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_light))
            viewBinding.fullModeAveSpeedBgView.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_light)
            viewBinding.fullModeMaxSpeedBgView.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_light)
            viewBinding.fullModeMaxAccerBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_light)
            viewBinding.fullModeAltitudeBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_light)
            textColor = ColorUtils.getColor(R.color.light_text_color)
        } else {
            viewBinding.fullModeInfoLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
            viewBinding.fullModeAveSpeedBgView.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_dark)
            viewBinding.fullModeMaxSpeedBgView.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_dark)
            viewBinding.fullModeMaxAccerBg.setBackgroundResource(R.drawable.link_riding_realtimes_speed_bg_dark)
            viewBinding.fullModeAltitudeBg.setBackgroundResource(R.drawable.link_riding_realtimes_maxspeed_bg_dark)
            textColor = Color.WHITE
        }
        viewBinding.fullModeSpeedWidget.setLightColor(lightMode)
        // The acceleration dial takes the opposite flag, dark, where the other calls take
        // lightMode.
        viewBinding.fullModeAccelerView.setDark(!lightMode)
        viewBinding.fullModeAveSpeedValueTv.setTextColor( textColor)
        viewBinding.fullModeMaxSpeedValueTv.setTextColor( textColor)
        viewBinding.fullModeMaxAccerValueTv.setTextColor( textColor)
        viewBinding.fullModeAltitudeValueTv.setTextColor( textColor)
        viewBinding.simpleDurationValueTv.setTextColor( textColor)
    }


}
