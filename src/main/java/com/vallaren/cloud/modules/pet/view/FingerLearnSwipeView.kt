/*
 * A gesture tutorial that animates a finger through left, up, right and down swipes and then a
 * tap, moving on only when the user performs the gesture being shown, and otherwise classifies
 * free touches. Teach mode has to be on before the view is sized, since onSizeChanged starts the
 * LEFT lesson; each correct gesture calls resetGesture, which records it, stops the animator and
 * starts the first lesson not yet done. The finger coordinates are shared by the animator,
 * positionFingerFor and drawFinger. Once every lesson is done teach mode stays off, so touches go
 * to normal classification and the listener receives each detected direction.
 */
package com.vallaren.cloud.modules.pet.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import kotlin.math.abs

/**
 * 教学型【滑动手势】的认知
 *
 * 1.动画进行演示、提供手势示例
 *
 * 2.手指放上去之后，只有能完美符合该场景的滑动，才跳到下一个场景的教学
 */
class FingerLearnSwipeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val TAG = "FingerLearnSwipeView"


    /**
     * CLICK stands for a tap, meaning both deltas stay below the swipe threshold.
     */
    enum class SwipeDirection {
        LEFT,   // 向左滑动
        UP,     // 向上滑动
        RIGHT,  // 向右滑动
        DOWN,   // 向下滑动
        CLICK
    }

    /**
     * The lesson being shown; null before the first lesson starts and after all are done.
     */
    private var currentDirection: SwipeDirection? = null

    // 手指位置
    private var fingerX = 0f
    /**
     * Centre of the drawn finger in view pixels, written by positionFingerFor and the animator and
     * read by drawFinger.
     */
    private var fingerY = 0f

    /**
     * Minimum travel for a swipe and maximum travel for a tap, in pixels: 50dp is 100px at density
     * 2.
     */
    private val swipeThreshold = dpToPx(50f)
    private var touchDownX = 0f
    private var touchDownY = 0f

    // 是否处于引导模式
    private var teachMode = false

    // 动画器
    private var animator: ValueAnimator? = null

    private var gestureListener: SwipeListener? = null

    /**
     * Completed-lesson flags; resetGesture walks them in the fixed order LEFT, UP, RIGHT, DOWN,
     * CLICK, and nothing in this class clears them.
     */
    private var upDone: Boolean = false
    private var downDone: Boolean = false
    private var leftDone: Boolean = false
    private var rightDone: Boolean = false
    private var clickDone: Boolean = false


    interface SwipeListener {
        fun onSwipe(direction: SwipeDirection)
    }


    /**
     * 进入引导模式并开始演示指定方向的手势
     *
     * @param direction 要演示的手势方向
     */
    private fun startGesture(direction: SwipeDirection) {
        // Called only from resetGesture and onSizeChanged. setTeachMode(true) alone starts no
        // lesson; it only resumes the demonstration of a direction already under way.
        teachMode = true
        currentDirection = direction

        positionFingerFor(direction)

        invalidate()
    }

    /**
     * Each animation loops forever from start to end over one second, restarting at start; its
     * only caller, positionFingerFor, cancels the previous animator first, since this one replaces
     * the reference.
     */
    private fun startAnimation(start: Float, end: Float, isHorizontal: Boolean = true) {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.setDuration(1000)
        animator.setRepeatMode(ValueAnimator.RESTART)
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.addUpdateListener { animation ->
            if (isHorizontal) {
                // 水平手势更新X坐标
                fingerX = animation.animatedValue as Float
            } else {
                // 垂直手势更新Y坐标
                fingerY = animation.animatedValue as Float
            }
            // 强制重绘
            invalidate()
        }
        animator.start()
        this.animator = animator
    }

    /**
     * With false the current lesson is marked done before moving on; with true it is only dropped,
     * so the same direction is picked again if still undone. When all five flags are set no lesson
     * starts, teach mode stays false and onDraw draws nothing.
     */
    private fun resetGesture(clearCurrentGesture: Boolean) {
        currentDirection?.let {
            if (clearCurrentGesture) null else it
        }?.also { direction ->
            markCompleted(direction)
        }
        animator?.cancel()
        teachMode = false
        currentDirection = null
        invalidate()
        when {
            !leftDone -> startGesture(SwipeDirection.LEFT)
            !upDone -> startGesture(SwipeDirection.UP)
            !rightDone -> startGesture(SwipeDirection.RIGHT)
            !downDone -> startGesture(SwipeDirection.DOWN)
            !clickDone -> startGesture(SwipeDirection.CLICK)
            else -> {
                //所有滑动手势都已完成
                logMessage("所有滑动手势都已掌握！")
            }
        }
    }

    private fun markCompleted(direction: SwipeDirection) {
        when (direction) {
            SwipeDirection.LEFT -> leftDone = true
            SwipeDirection.UP -> upDone = true
            SwipeDirection.RIGHT -> rightDone = true
            SwipeDirection.DOWN -> downDone = true
            SwipeDirection.CLICK -> clickDone = true
        }
    }

    /**
     * 获取指定方向的文本描述
     *
     * @param direction 滑动方向枚举值
     * @return 方向对应的文本
     */
    private fun directionName(direction: SwipeDirection): String =
        when (direction) {
            SwipeDirection.LEFT -> "LEFT"
            SwipeDirection.UP -> "UP"
            SwipeDirection.RIGHT -> "RIGHT"
            SwipeDirection.DOWN -> "DOWN"
            SwipeDirection.CLICK -> "CLICK"
        }

    /**
     * 设置手指位置和方向
     */
    private fun positionFingerFor(direction: SwipeDirection) {
        // Cancelling first keeps a single animator writing the finger coordinates.
        animator?.cancel()

        // Coordinates come from a 370x300 design grid scaled to the view: at exactly 370x300, LEFT
        // starts the finger at x 247.5, y 195 and animates x to 140, while UP holds x at 220 and
        // animates y from 190 to 100.
        when (direction) {
            SwipeDirection.LEFT -> {
                // 向左滑动：手指初始在右侧，移动到左侧
                fingerX = width * (265 - 35f / 2) / 370
                fingerY = height * (160 + 35f) / 300
                // # 启动总动画（1秒循环）
                startAnimation(fingerX, width * (105 + 35f) / 370, true)
            }

            SwipeDirection.UP -> {
                // 向上滑动：手指初始在下方，移动到上方
                fingerX = width * (185 + 35f) / 370
                fingerY = height * (225 - 35f) / 300
                // # 启动总动画（1秒循环）
                startAnimation(fingerY, height * (65 + 35f) / 300, false)
            }

            SwipeDirection.RIGHT -> {
                // 向右滑动：手指初始在左侧，移动到右侧
                fingerX = width * (105 + 35f) / 370
                fingerY = height * (160 + 35f) / 300
                startAnimation(fingerX, width * (265 + 35f / 2) / 370, true)
            }

            SwipeDirection.DOWN -> {
                // 向下滑动：手指初始在上方，移动到下方
                fingerX = width * (185 + 35f) / 370
                fingerY = height * (65 + 35f) / 300
                startAnimation(fingerY, height * (225 - 35f / 2) / 300, false)
            }

            // The tap lesson runs no animation, so the finger is drawn at one fixed point.
            SwipeDirection.CLICK -> {
                fingerX = width * (190 + 35f / 2) / 370
                fingerY = height * (185 + 35f / 2) / 300
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (teachMode) {
            drawGuide(canvas)
        }
    }

    /**
     * Detaching cancels the animator, so reattaching in teach mode restarts the current lesson's
     * animation.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (teachMode) {
            currentDirection?.let { positionFingerFor(it) }
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //如果是教学布局
        if (width > 0 && height > 0 && teachMode) {
            startGesture(SwipeDirection.LEFT)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (teachMode) {
            handleTeachTouch(event)
        } else {
            handleNormalTouch(event)
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps the matching
        // ACTION_UP arriving here.
        return true
    }




    fun isTeachMode(): Boolean = teachMode

    /**
     * 设置手势回调
     */
    fun setFingerGestureListener(listener: SwipeListener? = null) {
        this.gestureListener = listener
    }

    /**
     * 绘制指导动画
     */
    private fun drawGuide(canvas: Canvas) {
        // 1. 绘制背景遮罩
        drawBackground(canvas)

        // 2. 绘制手势指示
        drawSwipeHint(canvas)

        // 3. 绘制手指
        drawFinger(canvas)
    }

    /**
     * 绘制背景遮罩（当前为全透明）
     */
    private fun drawBackground(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()

        val maskPaint = Paint().apply { color = Color.parseColor("#00000000") }
        canvas.drawRect(0f, 0f, w, h, maskPaint)
    }

    /**
     * 绘制滑动方向有色渐变色条
     */
    private fun drawSwipeHint(canvas: Canvas) {
        val hintPaint = Paint().apply {
            isAntiAlias = true
        }
        val w = width  //控件宽度
        val h = height //控件高度

        val s = "#00FFFFFF"
        val e = "#9DFFFFFF"
        val startColor = Color.parseColor(s) //startColor
        val endColor = Color.parseColor(e) //endColor

        val startX: Float
        val startY: Float
        val endX: Float
        val endY: Float

        // A tap lesson shows a filled dot of radius 20 at (190, 185) on the 370x300 grid instead
        // of a bar.
        if (currentDirection === SwipeDirection.CLICK) {
            // CLICK 模式：绘制圆点，不绘制渐变条
            hintPaint.color = endColor
            canvas.drawCircle(w * 190 / 370f, h * 185 / 300f, w * 20 / 370f, hintPaint)
            return
        } else {
            var startXr : Float
            var startYr : Float
            var endWr :Float
            var endHr :Float

            // On the 370x300 grid these ratios give a bar from (175, 65) to (195, 225) for
            // vertical lessons and from (105, 160) to (265, 180) for horizontal ones.
            if (currentDirection === SwipeDirection.UP || currentDirection === SwipeDirection.DOWN) {
                startXr = 0.47297296f
                startYr = 0.21666667f
                endWr = 0.054054055f
                endHr = 0.53333336f
            } else {
                startXr = 0.2837838f
                startYr = 0.53333336f
                endWr = 0.43243244f
                endHr = 0.06666667f
            }
            startX = w * startXr
            startY = h * startYr
            endX = startX + w * endWr
            endY = startY + h * endHr

            val cornerRadius = w * 0.054054055f

            // The gradient goes from fully transparent to translucent white, brightest at the end
            // the finger moves towards: left or top for LEFT and UP, right or bottom for RIGHT and
            // DOWN.
            if (currentDirection === SwipeDirection.LEFT || currentDirection === SwipeDirection.UP) {
                hintPaint.shader = LinearGradient(
                    startX, startY, endX, endY,
                    intArrayOf(endColor, startColor),
                    null, Shader.TileMode.CLAMP
                )
            } else {
                hintPaint.shader = LinearGradient(
                    startX, startY, endX, endY,
                    intArrayOf(startColor, endColor),
                    null, Shader.TileMode.CLAMP
                )
            }

            canvas.drawRoundRect(startX, startY, endX, endY, cornerRadius, cornerRadius, hintPaint)
        }
    }

    /**
     * 绘制手指
     */
    private fun drawFinger(canvas: Canvas) {
        val fingerDrawable = ContextCompat.getDrawable(context, R.drawable.icon_ele_pet_finger)
        if (fingerDrawable == null) return

        var fingerWidth = fingerDrawable.intrinsicWidth
        var fingerHeight = fingerDrawable.intrinsicHeight

        // The target size is one seventh of each view dimension, but drawableToBitmap uses the
        // drawable's intrinsic size whenever it is positive, so this size only applies to a
        // drawable that has none.
        if (width > 0 && height > 0) {
            fingerWidth = (width / 7).toFloat().toInt()
            fingerHeight = (height / 7).toFloat().toInt()
        }

        // A new bitmap is made on each draw, then centred on the finger coordinates.
        val fingerBitmap = drawableToBitmap(fingerDrawable, fingerWidth, fingerHeight)

        canvas.drawBitmap(
            fingerBitmap,
            fingerX - fingerBitmap.width / 2f,
            fingerY - fingerBitmap.height / 2f,
            null
        )
    }

    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        var w = width
        var h = height

        // A positive intrinsic dimension overrides the requested one, each axis checked on its
        // own.
        if (drawable.intrinsicWidth > 0) {
            w = drawable.intrinsicWidth
        }

        if (drawable.intrinsicHeight > 0) {
            h = drawable.intrinsicHeight
        }

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 处理触摸事件（引导模式）
     */
    private fun handleTeachTouch(event: MotionEvent) {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = x
                touchDownY = y
            }

            MotionEvent.ACTION_UP -> {
                val deltaX = x - touchDownX
                val deltaY = y - touchDownY
                val absX = abs(deltaX)
                val absY = abs(deltaY)

                // Only the direction being shown counts: with a 100px threshold, LEFT needs deltaX
                // below -100 whatever deltaY is, and a tap needs both deltas under 100. A miss
                // only logs and leaves the lesson running.
                currentDirection?.also { expected ->
                    val success = when (expected) {
                        SwipeDirection.LEFT -> absX > swipeThreshold && deltaX < 0
                        SwipeDirection.UP -> absY > swipeThreshold && deltaY < 0
                        SwipeDirection.RIGHT -> absX > swipeThreshold && deltaX > 0
                        SwipeDirection.DOWN -> absY > swipeThreshold && deltaY > 0
                        SwipeDirection.CLICK -> absX < swipeThreshold && absY < swipeThreshold
                    }
                    if (success) {
                        // The listener is told before resetGesture moves on to the next lesson.
                        gestureListener?.onSwipe(expected)
                        logMessage("${directionName(expected)}slide~")
                        resetGesture(false)
                    } else {
                        logMessage("try to${directionName(expected)}slide~")
                    }
                }
            }
        }
    }

    /**
     * 处理触摸事件（正常模式）
     */
    private fun handleNormalTouch(event: MotionEvent) {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = x
                touchDownY = y
            }

            MotionEvent.ACTION_UP -> {
                val deltaX = x - touchDownX
                val deltaY = y - touchDownY
                val absX = abs(deltaX)
                val absY = abs(deltaY)

                // The dominant axis decides a swipe: with a 100px threshold, deltas of (120, -40)
                // give RIGHT, while (150, 150) match no branch, and neither does a delta exactly
                // equal to the threshold, so no callback fires.
                val actualDirection = when {
                    absX > absY && absX > swipeThreshold ->
                        if (deltaX > 0) SwipeDirection.RIGHT else SwipeDirection.LEFT

                    absY > absX && absY > swipeThreshold ->
                        if (deltaY > 0) SwipeDirection.DOWN else SwipeDirection.UP

                    absX < swipeThreshold && absY < swipeThreshold ->
                        SwipeDirection.CLICK

                    else -> null
                }
                logMessage("handleNormalSwipe actualDir=$actualDirection")
                actualDirection?.also { direction ->
                    // 回调检测到的滑动方向，使用者判定是否有效
                    gestureListener?.onSwipe(direction)
                }
            }
        }
    }

    /**
     * 设置引导模式 --false的时候按普通手势识别处理触摸
     */
    fun setTeachMode(enabled: Boolean) {
        // No lesson starts and the done flags are kept; the demonstration stops when disabled and
        // resumes when enabled again. The touch handler switches on the next event.
        teachMode = enabled
        if (enabled) {
            // Only an attached view is repositioned here; otherwise onAttachedToWindow does it
            // when the view attaches.
            if (isAttachedToWindow) currentDirection?.let { positionFingerFor(it) }
        } else {
            animator?.cancel()
        }
        invalidate()
    }

    /**
     * 统一的日志记录方法
     * @param message 日志消息内容
     */
    private fun logMessage(message: String) {
        Log.i(TAG, message)
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Float): Float {
        // Scales by the display density, so 50dp is 50px at density 1 and 150px at density 3.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }
}
