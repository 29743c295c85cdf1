/*
 * Draws a two-choice selector with the classic icon on the left and the smart icon on the right,
 * marking the chosen side with a filled, shadowed circle and, during a switch, a spinning arc on
 * the target side. setState stores one of the STATE_ codes, loads the icons on first use, places
 * the arc rectangle and starts or stops the arc animation; onDraw then paints according to the
 * stored code. Touch handling only records the last x position so callers can ask isInLeftZone or
 * isInRightZone. setLightMode recolours the paints, drops the icons and forces setState so they
 * are reloaded for the new theme.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.view.ViewUtils
/**
 * Description    蓝牙感应状态画面
 * 左边显示经典款图标，右边显示智能款图标
 */
class NiuStateCardBleSensingStatusView : View {

    /**
     * The codes are Short to match the state field, and they are only compared for equality, never
     * combined as bits.
     */
    companion object {
        /**
         * 默认
         */
        const val STATE_NONE = 0x00.toShort()

        /**
         * 左边(经典款显示状态)
         */
        const val STATE_LEFT = 0x01.toShort()

        /**
         * 右边(智能款显示状态)
         */
        const val STATE_RIGHT = 0x02.toShort()

        /**
         * 左切换到右，右边显示感应动画
         */
        const val STATE_LEFT_SENSING = 0x0c.toShort()

        /**
         * 右切换到左，左边显示感应动画
         */
        const val STATE_RIGHT_SENSING = 0x15.toShort()
    }

    /**
     * Starts at -1, which matches no code, so the first setState call is never skipped by the
     * equality check, even for STATE_NONE.
     */
    private var state: Short = -1//状态

    private var classicBitmap: Bitmap? = null // 车辆经典类型的图片
    private var smartBitmap: Bitmap? = null // 车辆智能类型的图片
    /**
     * Updated on every dispatched touch event, in view coordinates, and read by both zone checks.
     */
    private var touchX = 0f // 获取当前触摸的位置
    private var lightMode = false

    /**
     * 进度条画笔
     */
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * 一条圆弧的起始角度
     */
    private var startAngle = 0f

    /**
     * 一条圆弧的角度
     */
    private var sweepAngle = 0f

    /**
     * 圆弧所在的矩形区域
     */
    private val arcRect = RectF()

    /**
     * 阴影画笔
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * 绘制圆形
     */
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * 颜色过滤器
     */
    private var colorFilter: ColorFilter? = null

    /**
     * Holds the AnimatorSet from startAnimators so cancelAnimator can stop it; a new start
     * replaces it.
     */
    private var animator: Animator? = null

    init {
        // Software rendering is used so the shadow layer on shadowPaint is drawn around circles,
        // which hardware rendering draws only for text on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        circlePaint.style = Paint.Style.FILL_AND_STROKE
        circlePaint.strokeWidth = 1f
        circlePaint.strokeCap = Paint.Cap.ROUND

        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = Dimens.density * 2.5f
        arcPaint.strokeCap = Paint.Cap.ROUND

        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.strokeWidth = 1f
        // The shadow radius is one density unit with no offset, so the glow sits evenly around the
        // selected circle.
        shadowPaint.setShadowLayer(Dimens.density, 0f, 0f, Color.parseColor("#11000000"))

        // The theme is read once here; later changes arrive through setLightMode, which repeats
        // this colour choice.
        lightMode = ThemeManager.AccountHolder.getInstance().isLightMode()
        if (lightMode) {
            arcPaint.color = ViewUtils.getColor(context, R.color.l_gray)
            circlePaint.color = Color.WHITE
            shadowPaint.color = Color.WHITE
        } else {
            arcPaint.color = Color.WHITE
            val fillColor = ViewUtils.getColor(context, R.color.i_blue)
            circlePaint.color = fillColor
            shadowPaint.color = fillColor
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setState(state: Short, force: Boolean = false) {
        if (this.state == state && !force) return
        this.state = state
        cancelAnimator()
        // Icons are decoded lazily and kept; setLightMode sets them to null so the next call here
        // decodes the variant for the new theme.
        if (classicBitmap == null) {
            classicBitmap = BitmapFactory.decodeResource(context.resources,
                    if (lightMode) R.mipmap.car_launch_mode_classic_light else R.mipmap.car_launch_mode_classic_dark)
        }
        if (smartBitmap == null) {
            smartBitmap = BitmapFactory.decodeResource(context.resources,
                    if (lightMode) R.mipmap.car_launch_mode_smart_light else R.mipmap.car_launch_mode_smart_dark)
        }

        // Example at density 3 with layoutParams.width 270 px: left = 270 − 89.25 = 180.75, top =
        // 30.75, and right and bottom add 58.5. The centre is x 210, which matches rightArcCenterX
        // (270 − 6 − 54) when the drawn width equals layoutParams.width.
        if (state == STATE_LEFT_SENSING) {// 感应动画在右边
            val unit = Dimens.density
            arcRect.left = layoutParams.width - 29.75f * unit
            arcRect.top = 10.25f * unit
            arcRect.right = arcRect.left + unit * 19.5f
            arcRect.bottom = arcRect.top + unit * 19.5f
            startAnimators()
        } else if (state == STATE_RIGHT_SENSING) {// 感应动画在左边
            val unit = Dimens.density
            val offset = 10.25f * unit
            arcRect.left = offset
            arcRect.top = offset
            arcRect.right = unit * 19.5f + offset
            arcRect.bottom = offset + unit * 19.5f
            startAnimators()
        }
        // For non-sensing states the animator was already cancelled above, so no arc keeps
        // spinning.
        invalidate()
    }

    /**
     * 是否在左边
     */
    fun isInLeftZone(): Boolean {
        // At density 3 the left zone covers x 0 to 114 px and the right zone starts at 156 px;
        // touches between them, or at negative x, match neither zone.
        return touchX in 0.0f..(Dimens.density * 38)
    }

    /**
     * 是否在右边
     */
    fun isInRightZone(): Boolean {
        return touchX >= Dimens.density * 52
    }

    /**
     * Records x before normal dispatch and returns the default result, so the view's own click
     * handling is unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            touchX = it.x
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinitely repeating animators so they stop invalidating a detached view.
        cancelAnimator()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            val unit = Dimens.density
            val arcPadding = unit * 2f
            // A radius of 18 units plus 2 units of padding puts each circle centre 20 units from
            // its outer edge.
            val arcTotalWidth = unit * 18f // 圆的半径

            /**
             * 辅助中心坐标点
             */
            val leftArcCenterX = arcPadding + arcTotalWidth
            val rightArcCenterX = width - arcPadding - arcTotalWidth
            val centerY = height / 2f //圆弧的Y轴的中心点

            /**
             * 图标的相关位置信息。X轴均相同的位置
             */
            val iconTop = unit * 9f

            // circlePaint also serves as the bitmap paint, so its alpha sets icon opacity: 255 on
            // the selected side and 0.4 × 255 = 102 on the dimmed side. Each branch sets alpha
            // before drawing because the value persists between frames.
            when (state) {
                STATE_LEFT -> {//左选中
                    canvas.drawCircle(leftArcCenterX, centerY, arcTotalWidth, shadowPaint)
                    circlePaint.alpha = 255
                    canvas.drawCircle(leftArcCenterX, centerY, arcTotalWidth, circlePaint)
                    classicBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, iconTop, iconTop, circlePaint)
                    }
                    circlePaint.alpha = (0.4 * 255).toInt()
                    smartBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, (width - iconTop - iconImage.width), iconTop, circlePaint)
                    }
                }
                STATE_RIGHT -> {//右选中
                    circlePaint.alpha = (0.4 * 255).toInt()
                    classicBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, iconTop, iconTop, circlePaint)
                    }

                    canvas.drawCircle(rightArcCenterX, centerY, arcTotalWidth, shadowPaint)
                    circlePaint.alpha = 255
                    canvas.drawCircle(rightArcCenterX, centerY, arcTotalWidth, circlePaint)
                    smartBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, (width - iconTop - iconImage.width), iconTop, circlePaint)
                    }
                }
                // In the sensing states the target side shows its circle with the arc and no icon,
                // while the side being left is drawn as a dimmed icon.
                STATE_LEFT_SENSING -> {//右边显示感应动画
                    circlePaint.alpha = (0.4 * 255).toInt()
                    classicBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, iconTop, iconTop, circlePaint)
                    }
                    canvas.drawCircle(rightArcCenterX, centerY, arcTotalWidth, shadowPaint)
                    circlePaint.alpha = 255
                    canvas.drawCircle(rightArcCenterX, centerY, arcTotalWidth, circlePaint)
                    // startAngle and sweepAngle come from the running animators; only the sweep
                    // updates call invalidate.
                    canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint)
                }
                STATE_RIGHT_SENSING -> {//左边显示感应动画
                    canvas.drawCircle(leftArcCenterX, centerY, arcTotalWidth, shadowPaint)
                    circlePaint.alpha = 255
                    canvas.drawCircle(leftArcCenterX, centerY, arcTotalWidth, circlePaint)
                    canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint)
                    circlePaint.alpha = (0.4 * 255).toInt()
                    smartBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, (width - iconTop - iconImage.width), iconTop, circlePaint)
                    }
                }
                else -> { //均不选中
                    // 画左边的图片
                    circlePaint.alpha = (0.4 * 255).toInt()
                    // STATE_NONE and any code outside the five constants both dim both icons and
                    // draw no circle.
                    classicBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, iconTop, iconTop, circlePaint)
                    }

                    // 画右边的图片
                    smartBitmap?.let { iconImage ->
                        canvas.drawBitmap(iconImage, (width - iconTop - iconImage.width), iconTop, circlePaint)
                    }
                }
            }
        }

    }

    fun setLightMode(lightMode: Boolean) {
        // Calls with the same mode return early; otherwise the paints get the same colours as in
        // init.
        if (this.lightMode == lightMode) return
        this.lightMode = lightMode
        colorFilter = null
        if (lightMode) {
            arcPaint.color = ViewUtils.getColor(context, R.color.l_gray)
            circlePaint.color = Color.WHITE
            shadowPaint.color = Color.WHITE
        } else {
            arcPaint.color = Color.WHITE
            val fillColor = ViewUtils.getColor(context, R.color.i_blue)
            circlePaint.color = fillColor
            shadowPaint.color = fillColor
        }
        classicBitmap = null
        smartBitmap = null
        // force = true re-runs setState for the current state, reloading the icons and restarting
        // the arc if a sensing state is shown.
        setState(state, true)
    }

    /**
     * For the first 100 ms the sweep grows from 0 to 6 degrees at the top (-90). From 110 ms the
     * start angle turns a full circle every 700 ms, while the sweep swings from 6 to 225 degrees
     * and back over 700 ms each way, so the arc spins while stretching and shrinking.
     */
    private fun startAnimators() {
        //进度条圆弧的动画
        sweepAngle = 0f
        startAngle = -90f

        val sweepImgAnimator = ValueAnimator.ofInt(0, 6)
        sweepImgAnimator.addUpdateListener {
            sweepAngle = (it.animatedValue as Int).toFloat()
            invalidate()
        }
        sweepImgAnimator.duration = 100
        sweepImgAnimator.repeatCount = 0

        val valueAnimator = ValueAnimator.ofInt(-90, 270)
        valueAnimator.addUpdateListener {
            startAngle = (it.animatedValue as Int).toFloat()
        }
        valueAnimator.duration = 700
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.startDelay = 110

        val valueSweepAnimator = ValueAnimator.ofInt(6, 225)
        valueSweepAnimator.addUpdateListener {
            sweepAngle = (it.animatedValue as Int).toFloat()
            invalidate()
        }
        valueSweepAnimator.duration = 700
        valueSweepAnimator.repeatMode = ValueAnimator.REVERSE
        valueSweepAnimator.repeatCount = ValueAnimator.INFINITE
        valueSweepAnimator.startDelay = 110

        val animatorSet = AnimatorSet()
        // All three animators are played together; only their own start delays stagger them.
        animatorSet.play(valueAnimator).with(valueSweepAnimator).with(sweepImgAnimator)
        animator = animatorSet
        animatorSet.start()
    }

    private fun cancelAnimator() {
        animator?.apply {
            // Only a set that has started is cancelled, and its listeners are then removed.
            if (isStarted) {
                cancel()
                removeAllListeners()
            }
        }
        // This reset value is overwritten with -90 by startAnimators before the next spin.
        startAngle = 1f
    }
}
