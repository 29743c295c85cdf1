/*
 * Draws a four-sided shape with curved corners, filled with a top-to-bottom two-colour gradient,
 * optionally outlined, with an optional bitmap drawn over a square area on its right. Each onDraw
 * rebuilds the outline from a 106 by 68 grid scaled to the view size. It then rebuilds the
 * gradient from the gray flag, fills, strokes when showStroke is set, and draws the clipped bitmap
 * last. The withBitmap and withStyle methods change state, return the view for chaining and
 * request a redraw. A bitmap is converted to grey only when it is passed in, using the gray flag
 * at that moment.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class CusRhombusView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 画笔和路径
    private val paint = Paint()
    private val path = Path()

    // 默认描边宽度
    private val strokeWidth = 8f;
    // 描边颜色
    private var strokeColor = Color.parseColor("#426BF1");
    // 渐变颜色 渐变方向从上到下
    private var gradientColors = intArrayOf(
        Color.parseColor("#FBE2C4"), // 浅粉橙
        Color.parseColor("#B5FFAF")  // 浅绿
    )
    /**
     * Used instead of gradientColors while gray is true.
     */
    private var grayColors = intArrayOf(
        Color.parseColor("#585858"),
        Color.parseColor("#ADADAD")
    )

    private var showStroke: Boolean = false

    /**
     * Starts true, so a new view draws with the grey gradient and greys any bitmap passed before
     * gray is changed.
     */
    private var gray = true

    private var shader: LinearGradient? = null
    /**
     * Set true by the first non-null bitmap and never cleared.
     */
    private var hasBitmap : Boolean = false
    private var bitmap: Bitmap? = null

    // 内部复用对象（避免每帧创建）
    private var srcRect = Rect()
    private var dstRect = RectF()
    private var clipRect = RectF()
    /**
     * Stays 0 in this class, so the bottom-left clip corner is square.
     */
    private var cornerRadius = 0f
    private val rectPath = Path()      // 矩形裁剪路径
    private val roundPath = Path()     // 底部裁剪路径（圆角矩形）

    // 临时点对象（复用避免GC）
    private val point1 = PointF();
    private val point2 = PointF();
    private val control1 = PointF();
    private val control2 = PointF()
    init {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    /**
     * 将 Bitmap 转成灰度图
     */
    private fun toGrayscale(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // bitmap.config can be null, in which case ARGB_8888 is used for the copy.
        val grayBitmap = Bitmap.createBitmap(width, height, bitmap.config ?: Bitmap.Config.ARGB_8888)

        // Zero saturation turns each pixel grey while keeping its alpha.
        val colorMatrix = ColorMatrix().apply {
            // 0f 表示完全去色 变成灰色
            setSaturation(0f)
        }

        val paint = Paint().apply {
            isAntiAlias = true
            colorFilter = ColorMatrixColorFilter(colorMatrix)
        }

        val canvas = Canvas(grayBitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return grayBitmap
    }

    /**
     * 绘制图片：左边从控件宽度的 37/106 处开始，宽高均取控件宽高中的较小值，裁剪区域底部减去描边宽度
     * */
    private  fun drawClippedBitmap(canvas: Canvas) {
        val bmp = bitmap ?: return

        // 1. 原始尺寸计算
        val canvasWidth = width * 1f
        val canvasHeight = height * 1f
        // Example: for a 212 by 136 view, side = 136 and xOffset = 74, so the image goes into the
        // square from x 74 to 210 and y 0 to 136.
        val side = canvasHeight.coerceAtMost(canvasWidth)
        val xOffset = canvasWidth / 106 * 37
        val imageWidth = side
        val imageHeight = side


        // The clip loses 8 px at the bottom when the stroke is shown and 4 px otherwise, so in the
        // example its bottom is 128 or 132.
        val strokeWidth = if(showStroke) this.strokeWidth else this.strokeWidth/2

        // 2. 区域定义
        srcRect.set(0, 0, bmp.width, bmp.height)

        // 目标绘制区域
        val x = xOffset + 0f
        val y = 0f + 0f
        val w = imageWidth - 0f
        val h = imageHeight - 0f
        val right = x + w
        dstRect.set(x, y, right, y + h)

        // 裁剪区域（底部减去描边宽度）
        val clipX = xOffset + 0f
        val clipY = 0f
        val clipRight = x + w
        val clipBottom = y + h - strokeWidth
        clipRect.set(clipX, clipY, clipRight, clipBottom)

        // 3. 核心裁剪逻辑：用两个 Path 依次裁剪

        // Path1: 与目标绘制区域相同的矩形
        rectPath.reset()
        rectPath.addRect(
            dstRect,
            Path.Direction.CW
        )

        // Path2: 裁剪区域的矩形，左下角使用 cornerRadius 圆角
        roundPath.reset()
        // Pairs of x and y radii in the order top-left, top-right, bottom-right, bottom-left.
        val radii = floatArrayOf(
            // 左上、右上、右下：直角 (0f)
            0f, 0f, 0f, 0f, 0f, 0f,
            // 左下：cornerRadius
            cornerRadius, cornerRadius
        )
        roundPath.addRoundRect(clipRect, radii, Path.Direction.CW)

        // 4. 执行裁剪
        canvas.save() // 保存画布状态

        // 4.1 使用 rectPath 进行 intersect（交集）裁剪
        canvas.clipPath(rectPath)

        // 4.2 再使用 roundPath 进行一次 intersect 裁剪
        val count = canvas.save() // 再次保存，用于后续的恢复
        canvas.clipPath(roundPath) // 这里的裁剪会是 rectPath 和 roundPath 的交集

        // 5. 绘制
        canvas.drawBitmap(bmp, srcRect, dstRect, null)

        // 6. 恢复画布状态
        // 恢复到 canvas.clipPath(roundPath) 之前的状态，移除 roundPath 裁剪
        canvas.restoreToCount(count)
        // 恢复到第一次 canvas.save() 之前的状态，移除 rectPath 裁剪
        canvas.restore()
    }

    private fun buildPath() {
        val w = width.toFloat()
        val h = height.toFloat()
        // All coordinates below are multiples of these grid units. Example: for a 212 by 136 view,
        // itemW = itemH = 2, sx = 30, sy = 43 + 4 = 47, ey = 132, sjLength = 10 and cjLength = 15.
        val itemW  = w/106
        val itemH = h/68

        // 起始点 (靠近左边)
        val sx = 15 * itemW
        // The half-stroke offset keeps the outline's stroke inside the view at the top, as ey does
        // at the bottom.
        val sy = 21.5f * itemH + strokeWidth / 2 // 起始点稍微向下偏移一点
        // 底部 y 坐标
        val ey = h - strokeWidth / 2
        // 扩散程度，值越大，扩散越多
        val sjLengthX = 5f * itemW
        val sjLengthY = 5f * itemH

        val cjLengthX = sjLengthX  * 1.5f
        val cjLengthY = sjLengthY  * 1.5f

        val l11 = sjLengthX * 0.2f
        val l12= sjLengthX

        val l21 = sjLengthX * 0.5f
        val l22 = sjLengthY * 0.5f

        path.reset()
        // 1. 左上边 (起始点 → 顶部左侧)
        point1.set(sx, sy + sjLengthY)
        point2.set(sx + cjLengthX, sy)
        control1.set(sx + l11, sy + l22)
        control2.set(sx + l12, sy)
        path.moveTo(point1.x, point1.y)

        path.cubicTo(control1.x, control1.y, control2.x, control2.y, point2.x, point2.y)

        // 2. 右上边 (顶部右侧 → 右右边顶部)
        point1.set(w - 2f*sjLengthX, sy)
        point2.set(w - sjLengthX*0.5f, sy + 3f * sjLengthY)
        control1.set(w - sjLengthX*0.5f, sy)
        control2.set(w*1.0f, sy + sjLengthY * 1.5f)
        path.lineTo(point1.x, point1.y)
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, point2.x, point2.y)

        // 3. 底部边 (右下边底部 → 底部左侧))
        point1.set(w - sx, ey - sjLengthY)
        point2.set(w - sx - cjLengthX, ey)
        control1.set(w - sx - sjLengthX * 0.5f, ey - sjLengthY * 0.5f)
        control2.set(w - sx - sjLengthX * 1.0f, ey)
        path.lineTo(point1.x, point1.y)

        path.cubicTo(control1.x, control1.y, control2.x, control2.y, point2.x, point2.y)

        // 4. 左下边 (底部左侧 → 左边底部)
        point1.set(sx - sjLengthX, ey)
        point2.set(l21, ey - 3f * sjLengthY)
        control1.set(l21, ey)
        control2.set(0f, ey - cjLengthY)
        path.lineTo(point1.x, point1.y)
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, point2.x, point2.y)
        path.lineTo(sx, sy + sjLengthY)
    }

    /**
    * 根据是否灰色选择颜色
     */
    private  fun updateShader() {
        // Rebuilt on every draw, so the gradient always spans the current height.
        val colors = if (gray) grayColors else gradientColors
        shader = LinearGradient(
            0f, 0f, 0f, height * 1f,
            colors[0],
            colors[1],
            Shader.TileMode.CLAMP
        )
    }
    /**
     * 根据是否灰色处理图片
     * @param bitmap 传入的图片，null时不做处理
     * */
    private  fun setBmp(bitmap: Bitmap? = null) {
        // A null bitmap leaves both the current bitmap and hasBitmap unchanged.
        if (bitmap != null) {
            hasBitmap = true
            if (gray) {
                this.bitmap =  this.toGrayscale(bitmap)
            } else {
                this.bitmap = bitmap
            }
        }
    }
    /**
     * 直接使用外部传入的bitmap，适配不同颜色风格
     * */
    fun withBitmap(bitmap: Bitmap? = null):CusRhombusView {
        setBmp(bitmap)
        // 刷新 View
        invalidate()
        return this
    }

    /**
     * 可以改变描边，灰色
     * @param bitmap 也可以在这个方法里传入指定的图片
     * */
    fun withStyle(
        showStroke: Boolean,
        gray: Boolean,
        bitmap: Bitmap? = null
    ):CusRhombusView {
        // The flags are set before setBmp, so a bitmap passed in this call is greyed according to
        // the new gray value.
        this.gray = gray
        this.showStroke = showStroke
        setBmp(bitmap)
        // 刷新 View
        invalidate()
        return this
    }

    /**
     * Drawing order matters: the stroke goes over the fill, and the bitmap over both.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        buildPath()
        updateShader()

        // 绘制渐变填充
        paint.shader = shader
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

        // 绘制描边
        if (showStroke) {
            // The shader is cleared so the stroke is one solid colour. The next onDraw sets the
            // shader again before filling.
            paint.shader = null
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        }


        // 绘制 Bitmap
        if (hasBitmap && bitmap != null) {
            drawClippedBitmap(canvas)
        }
    }

    /**
     * Only the gradient follows this on the next draw; a bitmap that was already set keeps its
     * colours.
     */
    fun setGray(gray: Boolean) {
        this.gray = gray
        invalidate()
    }

    fun setShowStroke(showStroke: Boolean) {
        this.showStroke = showStroke
        invalidate()
    }
}
