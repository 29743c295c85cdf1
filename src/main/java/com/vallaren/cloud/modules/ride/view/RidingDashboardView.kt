/*
 * Callers push a target through setSpeed, which animates the stored speed frame by frame through
 * updateSpeed; that rebuilds the sweep gradient shared by the glow arc and the lit ticks, then
 * requests a redraw. onDraw first calls initGeometry, which computes centre, rectangles, tick
 * count and tick spacing once from the view size, then forces applyTheme so shaders built before
 * layout are rebuilt with real coordinates. applyTheme sets the day or night linear gradients for
 * track, arc background and ticks, then re-runs updateSpeed. During a draw, drawTicks returns the
 * angle of the last lit tick, and both the pointer and the dot on the arc are placed along that
 * angle.
 */
package com.vallaren.cloud.modules.ride.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vallaren.log.NiuLog as LogUtil
import com.vallaren.utils.DensityUtil
import kotlin.math.cos
import kotlin.math.sin

/**
 * 骑行页 250° 仪表盘：速度弧 + 刻度 + 指针 + 弧上圆点，ValueAnimator 驱动速度变化。
 */
class RidingDashboardView : View {
    companion object {
        private const val TAG = "RidingDashboardView"
        private const val START_ANGLE = 145.0f
        private const val SWEEP_ANGLE = 250.0f

        /**
         * Used both to cap the stored speed and as the divisor that turns speed into a fraction of
         * the sweep; at 33 the arc and gradient cover a third.
         */
        private const val MAX_SPEED = 99

        // 颜色：0-15 黄渐变；16-25 蓝渐变；26+ 红渐变
        private val COLOR_LOW_START = Color.parseColor("#FF4EB81B")
        private val COLOR_LOW_END = Color.parseColor("#FFCAE32D")

        private val COLOR_MID_START = Color.parseColor("#FF235BD4")
        private val COLOR_MID_END = Color.parseColor("#FF21D1D9")

        private val COLOR_HIGH_START = Color.parseColor("#FFDE001F")
        private val COLOR_HIGH_END = Color.parseColor("#FFDF712D")
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val trackRect = RectF()

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val arcRect = RectF()

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val tickHighlightPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val centerDotPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val centerDotRadius = 8f.dp

    /**
     * Radial depth of each tick: ticks run from tickOuterRadius minus this out to tickOuterRadius,
     * and the pointer starts at that same inner radius.
     */
    private val tickInset = 50f.dp

    /**
     * Paints the speed-proportional arc over arcPaint's full background arc; its shader is the
     * sweep gradient from updateSpeed, and the SOLID blur adds a halo outside the stroke.
     */
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Displayed speed, capped at MAX_SPEED by updateSpeed; setSpeed animates from it, so an
     * interrupted animation restarts from the intermediate value.
     */
    private var speed = 0
    private var speedAnimator: ValueAnimator? = null

    // 控制夜间、白天模式
    private var nightMode: Boolean = false
    /**
     * Zero until initGeometry runs on the first draw; shaders built earlier use these zeros and
     * are rebuilt when initGeometry forces applyTheme.
     */
    private var centerX = 0.0f
    private var centerY = 0.0f
    private var tickUnitRadians = 0.0f // Tick间的弧度

    // 速度弧的起始角度
    private var speedArcStartAngle = START_ANGLE

    // 刻度圆圈的半径
    private var tickOuterRadius = 0.0f

    // 指针长短
    private var pointerLength = 0.0f
    /**
     * Number of steps between ticks; drawTicks draws tickCount + 1 lines, indices 0 through
     * tickCount.
     */
    private var tickCount = 0

    /**
     * The first stop stays at 0 and updateSpeed moves the second to speed / MAX_SPEED, so the two
     * colours stretch only over the covered part of the circle.
     */
    private val gradientPositions = floatArrayOf(0.0f, 1.0f)
    /**
     * Mutated in place by updateSpeed; a new SweepGradient is built from it on each speed change.
     */
    private val gradientColors = intArrayOf(
        COLOR_LOW_START, COLOR_LOW_END,
    )

    /**
     * Both constructors apply identical paint setup; a change to one must be mirrored in the
     * other.
     */
    constructor(context: Context) : super(context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null) //为了blur生效
        // 初始化底层轨道（静态）
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.strokeWidth = 5f.dp

        // 初始化速度仪表
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = 10f.dp

        //速度弧的辉光效果
        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeCap = Paint.Cap.ROUND
        glowPaint.strokeWidth = 10f.dp
        glowPaint.maskFilter = BlurMaskFilter(18f, BlurMaskFilter.Blur.SOLID)

        tickPaint.style = Paint.Style.STROKE
        tickPaint.strokeWidth = 1.2f.dp

        tickHighlightPaint.style = Paint.Style.STROKE
        tickHighlightPaint.strokeWidth = 1.2f.dp

        pointerPaint.style = Paint.Style.STROKE
        pointerPaint.strokeCap = Paint.Cap.ROUND
        pointerPaint.strokeWidth = 5f.dp

        centerDotPaint.style = Paint.Style.STROKE
        centerDotPaint.strokeWidth = 4f.dp
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null) //为了blur生效
        // 初始化底层轨道（静态）
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.strokeWidth = 5f.dp

        // 初始化速度仪表
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = 10f.dp

        //速度弧的辉光效果
        glowPaint.style = Paint.Style.STROKE
        glowPaint.strokeCap = Paint.Cap.ROUND
        glowPaint.strokeWidth = 10f.dp
        glowPaint.maskFilter = BlurMaskFilter(18f, BlurMaskFilter.Blur.SOLID)

        tickPaint.style = Paint.Style.STROKE
        tickPaint.strokeWidth = 1.2f.dp

        tickHighlightPaint.style = Paint.Style.STROKE
        tickHighlightPaint.strokeWidth = 1.2f.dp

        pointerPaint.style = Paint.Style.STROKE
        pointerPaint.strokeCap = Paint.Cap.ROUND
        pointerPaint.strokeWidth = 5f.dp

        centerDotPaint.style = Paint.Style.STROKE
        centerDotPaint.strokeWidth = 4f.dp
    }

    /**
     * Every stroke width, inset and radius in the view goes through this conversion, so changing
     * it rescales the whole gauge together.
     */
    private val Float.dp: Float
        get() = DensityUtil.dpToPx(context, this) / 1.5f

    /**
     * Draws every tick in the base paint and overdraws ticks 0..litIndex with the gradient paint.
     * It returns the angle, in radians, at which the pointer and the dot are placed.
     */
    private fun drawTicks(canvas: Canvas, centerX: Float, centerY: Float) : Double {
        val tickInnerRadius = tickOuterRadius - tickInset

        // Example with tickCount 60 at speed 33: 33 / 99 ≈ 0.333, so litIndex = 20; the max with 1
        // means any speed above zero lights at least indices 0 and 1.
        val currentUnitCount =  if (speed >= MAX_SPEED) 1f else speed.toFloat() / MAX_SPEED

        // 点亮的刻度线数
        val litIndex = Math.max((tickCount * currentUnitCount).toInt(), 1)
        // Stays at the start angle when speed is 0, since no tick is lit then, so the pointer
        // rests at the start of the scale.
        var litRadians = -2.5307274153917776

        // Angles decrease per step; because y is negated below, a decreasing angle moves clockwise
        // on screen, matching drawArc's clockwise sweep from START_ANGLE.
        for (i in 0..tickCount) {
            // 从 -145° 开始，每根刻度线依次偏移一个刻度间的弧度
            var pointerRadians = -2.5307274153917776 - i * tickUnitRadians.toDouble()

            // 根据位置弧度得出具体xy坐标
            val x = cos(pointerRadians)
            val y = sin(pointerRadians)
            val startX = centerX + x.toFloat() * tickInnerRadius
            val startY = centerY - y.toFloat() * tickInnerRadius // y取-，因为android原点位于左上角，所以这里取反

            val endX = centerX + x.toFloat() * tickOuterRadius
            val endY = centerY - y.toFloat() * tickOuterRadius

            canvas.drawLine(startX, startY, endX, endY, tickPaint)

            // Lit ticks use glowPaint's sweep gradient, so their colour follows the speed arc.
            if (i <= litIndex && speed > 0) {
                // The offset changes only the returned pointer angle, not where the highlighted
                // line is drawn, since its endpoints were computed before this.
                if (litIndex < tickCount) {
                    //未满格时，指针弧度再多偏移三分之一个刻度
                    pointerRadians -= tickUnitRadians / 3
                }
                litRadians = pointerRadians
                canvas.drawLine(startX, startY, endX, endY, tickHighlightPaint)
            }
        }
        // The loop runs in order, so the value left is the one from the last lit tick reached.
        return litRadians
    }

    /**
     * Runs on every animation frame and on every theme change: it picks the colour band, stretches
     * the gradient to the current fraction and requests a redraw.
     */
    private fun updateSpeed(speed: Int) {
        // Values above MAX_SPEED are capped here while the band choice below reads the uncapped
        // parameter; both give the high band for such values.
        this.speed = if (speed >= MAX_SPEED) MAX_SPEED else speed
        // 动态计算进度条的渐变色
        // 0-15 黄渐变；16-25 蓝渐变；26+ 红渐变
        if(speed <= 15) {
            if (nightMode) {
                gradientColors[0] = COLOR_LOW_START
                gradientColors[1] = COLOR_LOW_END
            } else {
                gradientColors[0] = COLOR_LOW_START
                gradientColors[1] = COLOR_LOW_END
            }
        } else if(speed <= 25) {
            if (nightMode) {
                gradientColors[0] = COLOR_MID_START
                gradientColors[1] = COLOR_MID_END
            } else {
                gradientColors[0] = COLOR_MID_START
                gradientColors[1] = COLOR_MID_END
            }
        } else {
            if (nightMode) {
                gradientColors[0] = COLOR_HIGH_START
                gradientColors[1] = COLOR_HIGH_END
            } else {
                gradientColors[0] = COLOR_HIGH_START
                gradientColors[1] = COLOR_HIGH_END
            }
        }

        // 渐变色终点随速度比例变化
        gradientPositions[1] = this.speed.toFloat() / MAX_SPEED

        // A SweepGradient starts at the positive x axis and runs clockwise, so without rotation
        // its first colour would sit at 3 o'clock rather than near the arc start.
        val sweepGradient = SweepGradient(centerX, centerY, gradientColors, gradientPositions)
        val matrix = Matrix()
        // Rotating by speedArcStartAngle moves the gradient's first stop to that angle, which
        // initGeometry sets a little before START_ANGLE.
        matrix.setRotate(speedArcStartAngle, centerX, centerY)

        sweepGradient.setLocalMatrix(matrix)

        // The pointer takes the band's end colour as a flat colour, not the gradient.
        pointerPaint.color = gradientColors[1]

        //速度弧的渐变色，随着数值越大，渐变色的范围增多，直至整段速度弧
        glowPaint.shader = sweepGradient

        //点亮的刻度与速度弧使用同一渐变
        tickHighlightPaint.shader = sweepGradient
        invalidate()
    }

    private fun initGeometry() {
        // Geometry is computed once, on the first draw where trackRect gets a positive bottom;
        // later draws reuse it.
        if (trackRect.bottom > 0) return // 已初始化

        val width = width
        val height = height
        val w = width.toFloat()
        val h = height.toFloat()

        centerX = w / 2f
        centerY = h / 2f
        LogUtil.info(TAG, "setPaint, mCenterX=${centerX}" + "  mCenterY=${centerY}")
        // Insetting by half the stroke keeps the track's centred stroke inside the view bounds.
        val inset = 0f + trackPaint.strokeWidth / 2f

        trackRect.left = inset
        trackRect.top = inset
        trackRect.bottom = h - inset
        trackRect.right = w - inset

        // The speed arc sits 10.5f.dp inside the track plus half of both strokes; with the widths
        // set in the constructors that leaves a gap between the two strokes.
        val inset2 = 0f + 10.5f.dp + trackPaint.strokeWidth / 2f + arcPaint.strokeWidth / 2f
        //速度仪表盘的背景轨道
        arcRect.left = inset2
        arcRect.top = inset2
        arcRect.bottom = h - inset2
        arcRect.right = w - inset2

        // arcRect.right - inset2 is the width less twice inset2, so half of it is the arc radius;
        // the pointer ends inside the arc by half the arc stroke plus its own width.
        pointerLength =
                (arcRect.right - inset2) / 2f - arcPaint.strokeWidth / 2f - pointerPaint.strokeWidth

        val inset3 = 0f + 0 + trackPaint.strokeWidth / 2f + 31.0f.dp

        // The tick radius follows the width only. Below, ticks are spaced 3.6f.dp apart along the
        // arc at the middle of the tick band, after removing one tick stroke, plus one; e.g. a 300
        // px arc with 1.2 and 3.6 px gives (300 − 1.2) / 3.6 = 83, so 84.
        tickOuterRadius = centerX - inset3

        // 刻度所在圆弧的弧长（250度）
        val circumference = (2.0 * Math.PI * (tickOuterRadius - tickInset / 2f) * SWEEP_ANGLE / 360)

        // 刻度个数
        tickCount = ((circumference.toFloat() - 1.2f.dp) / 3.6f.dp).toInt() + 1

        // 每一个刻度的弧度
        tickUnitRadians = (4.363323129985823 / tickCount).toFloat()

        LogUtil.info(TAG, "setPaint, mLineUnitDegrees=${tickUnitRadians}")

        // The gradient start is pulled back by one tick step in degrees times 6 / 3.6; e.g. a step
        // of 0.05 rad is about 2.86°, times 1.667 gives 4.77°, so the gradient starts near 140.2°.
        speedArcStartAngle = START_ANGLE - ((tickUnitRadians * 180/Math.PI) * 6/3.6f).toFloat()
        LogUtil.info(TAG, "setPaint, mSpeedArcStartDegree=${this.speedArcStartAngle}")

        // 刷新一次颜色
        applyTheme(nightMode, true)
    }

    fun setNightMode(night: Boolean) {
        // Shaders are rebuilt for the new mode and the view is redrawn at the current speed.
        applyTheme(night, true)
    }

    /**
     * Cancelling first means a new target always replaces an unfinished animation, which then
     * starts from the intermediate speed already stored.
     */
    fun setSpeed(target: Int, speedValueTv: TextView) {
        speedAnimator?.let { animator ->
            if (animator.isStarted) animator.cancel()
        }
        // When the target equals the stored speed, nothing runs and speedValueTv is left
        // unchanged.
        if (this.speed == target) return
        // The text view shows the raw animated value, so a target of 120 ends with 120 on screen
        // while the arc stays capped at MAX_SPEED.
        val animator = ValueAnimator.ofInt(this.speed, target)
        animator.addUpdateListener { speedAnimator ->
            val value = speedAnimator.animatedValue as Int
            this@RidingDashboardView.updateSpeed(value)
            speedValueTv.text = value.toString()
        }
        animator.setDuration(150)
        speedAnimator = animator
        animator.start()
    }

    /**
     * force skips the unchanged-mode check; initGeometry and setNightMode pass it so shaders are
     * rebuilt with current coordinates even when the mode has not changed.
     */
    fun applyTheme(night: Boolean, force: Boolean = false) {
        if (!force && nightMode == night) return
        nightMode = night
        val trackLeft = trackRect.left
        // Each linear gradient runs vertically from its rect's top to a y below the centre, built
        // from the radius less the stroke, the sine of a fixed angle and the stroke width; MIRROR
        // tiling reflects the ramp past those ends.
        val trackInset = centerX - trackPaint.strokeWidth - trackLeft
        val trackY = (centerY + trackInset * sin(0.6108652381980153).toFloat() + trackPaint.strokeWidth)

        val arcLeft = arcRect.left
        val arcInset = centerX - arcPaint.strokeWidth - arcLeft
        val arcY = (centerY + arcInset * sin(0.6108652381980153).toFloat() + arcPaint.strokeWidth)

        val tickTopY = centerY - tickOuterRadius
        // tickMinY lies below the centre by the same sine factor, so the tick gradient fades from
        // the top of the tick circle down to that row.
        val tickMinY = centerY + sin(0.6108652381980153).toFloat() * tickOuterRadius

        if(night) {
            val start = Color.parseColor("#FF9BA4BF")
            val  shader = LinearGradient(centerX, trackRect.top, centerX, trackY, start, Color.parseColor("#009BA4BF"), Shader.TileMode.MIRROR)
            trackPaint.shader = shader
            val arcShader = LinearGradient(centerX, arcRect.top, centerX, arcY, start, Color.parseColor("#2D9BA4BF"), Shader.TileMode.MIRROR)
            arcPaint.shader = arcShader

            val tickShader = LinearGradient(centerX, tickTopY, centerX, tickMinY, start, 0, Shader.TileMode.MIRROR)
            tickPaint.shader = tickShader
            // 刻度的颜色
            tickPaint.color = start

            val centerDotColor = Color.parseColor("#FF292929")
            centerDotPaint.color = centerDotColor
        } else {
            val end = Color.WHITE
            val shader =
                LinearGradient(
                    centerX, trackRect.top,
                    centerX, trackY,
                    end,
                    Color.parseColor("#00FFFFFF"),
                    Shader.TileMode.MIRROR
                )
            trackPaint.shader = shader

            val arcShader =
                LinearGradient(
                    centerX, arcRect.top,
                    centerX, arcY,
                    end, Color.parseColor("#2DFFFFFF"), Shader.TileMode.MIRROR
                )
            arcPaint.shader = arcShader

            val deep = Color.parseColor("#FF666666")
            val tickShader =
                LinearGradient(
                    centerX, tickTopY,
                    centerX, tickMinY,
                    deep,
                    Color.TRANSPARENT,
                    Shader.TileMode.MIRROR
                )
            tickPaint.shader = tickShader
            // 刻度的颜色
            tickPaint.color = deep

            val centerDotColor = Color.parseColor("#FFFFFFFF")
            centerDotPaint.color = centerDotColor
        }
        // Re-running updateSpeed rebuilds the sweep gradient and invalidates, so a theme change is
        // drawn without any speed change.
        updateSpeed(speed)
    }

    override fun onDetachedFromWindow() {
        // Cancelling on detach stops further frames from calling updateSpeed and writing to the
        // text view once the view has left the window.
        super.onDetachedFromWindow()
        speedAnimator?.let { animator ->
            if (animator.isStarted) animator.cancel()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Must come before any drawing, because every radius and rectangle below is zero until it
        // has run.
        initGeometry()

        // 1. 底轨
        canvas.drawArc(trackRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint)

        // 2. 速度弧背景 + 带渐变的发光速度弧
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint)

        // Example: speed 33 gives 33 / 99 × 250 ≈ 83.3° of glowing arc over the full background
        // arc.
        val arcSpeedSweepAngle = speed.toFloat() / MAX_SPEED * SWEEP_ANGLE
        canvas.drawArc(arcRect, START_ANGLE, arcSpeedSweepAngle, false,  glowPaint)

        val speedPointerCenterX = centerX
        val speedPointerCenterY = centerY
        // 指针线圆心
        val speedPointerRadians = drawTicks(canvas, speedPointerCenterX, speedPointerCenterY)

        // The angle from drawTicks drives both the pointer and the dot; as in drawTicks, y offsets
        // are subtracted because screen y grows downward.
        val sin = sin(speedPointerRadians).toFloat()
        val cos = cos(speedPointerRadians).toFloat()

        // 3. 指针
        val pointerStartX = speedPointerCenterX + (tickOuterRadius - tickInset) * cos
        // The pointer spans from the ticks' inner radius outward to pointerLength, crossing the
        // tick band.
        val pointerStartY = speedPointerCenterY - (tickOuterRadius - tickInset) * sin
        val pointerEndX = speedPointerCenterX + pointerLength * cos
        val pointerEndY = speedPointerCenterY - pointerLength * sin

        canvas.drawLine(pointerStartX, pointerStartY, pointerEndX, pointerEndY, pointerPaint)

        // 4. 速度弧上的圆点
        val dotX = speedPointerCenterX + cos * (arcRect.right - arcRect.left) / 2f
        // The dot is centred on the arc's path radius, half of arcRect's width, at the pointer's
        // angle.
        val dotY = speedPointerCenterY - sin * (arcRect.right - arcRect.left) / 2f
        canvas.drawCircle(dotX, dotY, centerDotRadius, centerDotPaint)
    }
}
