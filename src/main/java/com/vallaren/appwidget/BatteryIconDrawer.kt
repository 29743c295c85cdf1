/*
 * Renders battery status into square bitmaps for app widgets, and supplies unrelated bitmap and
 * screen-size helpers. createBatteryBitmap reloads the two theme colors into shared object fields.
 * It then picks, by state code, which helpers to run: a full grey ring, a colored progress arc,
 * ten separated segments and a centered icon. They are drawn in that order, so later layers sit on
 * top. drawSegments first calls parseSegments, which stores its result in segmentBounds, so the
 * helpers depend on that call order and on state kept in the object between calls. The crop,
 * scale, rounding and screen-size functions do not touch this shared state.
 */
package com.vallaren.appwidget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils

import kotlin.math.pow
import kotlin.math.sqrt

object BatteryIconDrawer {
    /**
     * String codes matched against batteryState in createBatteryBitmap; STATE_5 has no branch
     * there, so it, like any unknown code, returns a fully transparent bitmap.
     */
    const val STATE_1 = "1"
    const val STATE_2 = "2"
    const val STATE_3 = "3"
    const val STATE_4 = "4"
    const val STATE_5 = "5"
    const val STATE_6 = "6"

    /** 节能模式 */
    const val STATE_7 = "7"

    const val STATE_8 = "8"

    /** 设备未连接  */
    const val STATE_9 = "9"


    /** 低电量颜色 */
    private const val COLOR_RED = "#DF001F"

    /** 智能充电颜色  */
    private const val COLOR_GREEN = "#2BDA62"

    /** 慢充充电颜色  */
    private const val COLOR_BLUE = "#4CC3FF"

    /**
     * Four ascending thresholds from the latest parseSegments call, or null when the config was
     * missing or rejected; drawSegments reads it right after refreshing it.
     */
    private var segmentBounds: IntArray? = null

    /**
     * Overwritten from resources at the start of every createBatteryBitmap call, so the parsed
     * default here only applies if a helper ran before that.
     */
    private var defaultColor = Color.parseColor("#C6C8CC")

    /**
     * Like defaultColor, reloaded per createBatteryBitmap call and used for normal progress and
     * segments.
     */
    private var activeColor = Color.parseColor("#2BDA62")

    /**
     * 绘制中心图标
     */
    private fun drawChargingIcon(context: Context, canvas: Canvas, padding: Int, size: Int, resId: Int) {
        val chargingIcon = ContextCompat.getDrawable(context, resId)
        if (chargingIcon is BitmapDrawable) {
            val bitmap = chargingIcon.bitmap
            val src = android.graphics.Rect(0, 0, bitmap.width, bitmap.height)
            // Width over height, used to fit the icon inside the square of side size minus
            // 2×padding while keeping its shape.
            val ratio = (1f * bitmap.width / bitmap.height) * 1f

            var left = padding
            var top = padding
            var right = size - padding
            var bottom = size - padding

            // Example: size 100, padding 20 gives a 60 px box; a 200×100 bitmap (ratio 2) has
            // height 30, so diff is 30 and top/bottom become 35/65; a 100×200 bitmap (ratio 0.5)
            // gets left/right 35/65.
            if (bitmap.width >= bitmap.height) {
                val diff = (size - padding * 2) - (size - padding * 2) / ratio
                top = (top + (diff / 2)).toInt()
                bottom = (bottom - (diff / 2)).toInt()
            } else {
                val diff = (size - padding * 2) - (size - padding * 2) * ratio
                left = (left + (diff / 2)).toInt()
                right = (right - (diff / 2)).toInt()
            }

            canvas.drawBitmap(
                bitmap, src,
                android.graphics.Rect(left, top, right, bottom), null
            )
        }
    }

    /**
     * 绘制背景环
     */
    private fun drawBackgroundRing(backgroundPainter: Paint, canvas: Canvas, rectF: RectF) {
        backgroundPainter.color = defaultColor
        canvas.drawArc(rectF, -90f, 360f, false, backgroundPainter)
    }

    /**
     * 绘制进度条
     */
    private fun drawProgressArc(
        backgroundPainter: Paint,
        currentValue: Int,
        maxValue: Int,
        canvas: Canvas,
        rectF: RectF,
        batteryState: String?
    ) {
        // The checks run in sequence, so later ones win: STATE_2 is always green, level ≤ 20 turns
        // red (overriding STATE_3 blue), otherwise STATE_3 is blue and the rest use activeColor.
        backgroundPainter.color = activeColor
        if (batteryState == STATE_3) {
            backgroundPainter.color = Color.parseColor(COLOR_BLUE)
        }
        // Compared to the raw value, not to a fraction of maxValue.
        if (currentValue <= 20) {
            backgroundPainter.color = Color.parseColor(COLOR_RED)
        }
        if (batteryState == STATE_2) {
            backgroundPainter.color = Color.parseColor(COLOR_GREEN)
        }
        backgroundPainter.strokeCap = Paint.Cap.ROUND
        // Integer math truncates before the float conversion: level 45 of 100 gives 45×360/100 =
        // 162 degrees, clockwise from the top.
        canvas.drawArc(rectF, -90f, (currentValue * 360 / maxValue).toFloat(), false, backgroundPainter)
    }


    /**
     * 绘制分段显示
     */
    private fun drawSegments(
        canvas: Canvas, backgroundPainter: Paint, currentValue: Int, maxValue: Int, rectF: RectF, segmentConfig: String? = null
    ) {
        parseSegments(segmentConfig)
        // Without thresholds, each of the ten segments covers a tenth of maxValue: maxValue 100
        // and level 45 give ceil(4.5) = 5 lit segments.
        val singleWidth = maxValue / 10
        val segmentCount: Int
        if (currentValue > 0) {
            segmentCount = kotlin.math.ceil(currentValue * 1f / singleWidth).toInt()
        } else {
            segmentCount = 0
        }
        var actSegments = segmentCount
        segmentBounds?.let {
            // 优先使用分段判断
            if (currentValue > 0) {
                var startRound = 0
                // 超出所有分段时为9
                actSegments = 9
                // Each threshold range splits into two segments at its midpoint. With bounds
                // 20,40,60,80: level 25 is in 20..40, at or below midpoint 30, giving 3; level 35
                // gives 4; level 5 gives 1. The loop can yield at most 8.
                for (i in it.indices) {
                    val endRound = it[i]
                    if (currentValue <= startRound + (endRound - startRound) / 2) {
                        // 分段的起点-中间 返回分段的起点
                        actSegments = i * 2 + 1
                        break
                    }
                    if (currentValue <= endRound) {
                        // 分段的中间-终点 返回分段的终点
                        actSegments = i * 2 + 2
                        break
                    }
                    startRound = endRound
                }
                // Only reached when the level exceeds the last threshold; the top of that range is
                // fixed at 100. With last bound 80, level 85 (≤ 90) gives 9 and level 95 gives 10.
                if (actSegments >= 9) {
                    // 大于最后一个分段，判断是否大于最后一个档位的中间点
                    actSegments = if (currentValue <= startRound + (100 - startRound) / 2) {
                        // 大于最后一个分段的 起点-中间 返回最后的分段的起点
                        9
                    } else {
                        // 大于最后一个分段的 中间-终点 返回最后的分段的终点
                        10
                    }
                }
            } else {
                actSegments = 0
            }
        }
        backgroundPainter.color = activeColor
        for (i in 0 until 10) {
            // Ten segments step 36 degrees from -80; sweep is 30 (36×0.85 = 30.6 truncated),
            // leaving 6-degree gaps. Segment 0 covers -80..-50, segment 9 starts at 244.
            val startAngle = -80 + i * 36 // 每个段占36度
            val sweepAngle = (36 * 0.85).toInt() // 每个段30度
            if (currentValue == 0) {
                backgroundPainter.color = defaultColor
            } else {
                // One or two lit segments are drawn red instead of activeColor; lit means index
                // below actSegments, so segments fill clockwise from the first.
                if (actSegments <= 2) {
                    // 如果现有档位不超过2档，直接置红色
                    if (i < actSegments) {
                        backgroundPainter.color = Color.parseColor(COLOR_RED)
                    } else {
                        backgroundPainter.color = defaultColor
                    }
                } else {
                    if (i < actSegments) {
                        // 正常档位状态
                        backgroundPainter.color = activeColor
                    } else {
                        backgroundPainter.color = defaultColor
                    }
                }
            }
            canvas.drawArc(rectF, startAngle.toFloat(), sweepAngle.toFloat(), false, backgroundPainter)
        }
    }

    private fun parseSegments(it: String?) {
        // Null or empty input clears segmentBounds, so drawSegments falls back to the even split.
        if (it.isNullOrEmpty()) {
            segmentBounds = null
            return
        }
        val arr = it.split(",")
        // Needs at least four comma parts; extras are ignored, so "10,30,50,70,90" uses only
        // 10..70.
        if (arr.size >= 4) {
            segmentBounds = intArrayOf(
                NumberUtils.parseInt(arr[0]),
                NumberUtils.parseInt(arr[1]),
                NumberUtils.parseInt(arr[2]),
                NumberUtils.parseInt(arr[3])
            )
            // Sorting makes the list ascending regardless of input order, which the range loop in
            // drawSegments relies on; after sorting, equal first and last means all four are
            // equal.
            segmentBounds!!.sort()
            if (segmentBounds!![3] == segmentBounds!![0]) {
                // 值都一样，认为不合规
                segmentBounds = null
            }
        } else {
            // 长度不对
            segmentBounds = null
        }
    }

    /**
     * 按目标宽高比居中裁剪.
     */
    fun cropToAspect(srcBitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        if (targetWidth <= 0 || targetHeight <= 0) return srcBitmap
        val srcWidth = srcBitmap.width
        val srcHeight = srcBitmap.height
        val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
        val targetAspect = targetWidth.toFloat() / targetHeight.toFloat()
        // Exact float comparison; any other ratio is cropped around the center.
        if (srcAspect == targetAspect) return srcBitmap
        var xOffset = 0
        var yOffset = 0
        var cropWidth = srcWidth
        var cropHeight = srcHeight
        // Example: a 400×200 source (2.0) with a square target keeps width 200 from x 100; a
        // 200×400 source keeps height 200 from y 100.
        if (srcAspect > targetAspect) {
            // 原尺寸偏宽，裁左右留中间
            cropWidth = (srcHeight * targetAspect).toInt()
            xOffset = (srcWidth - cropWidth) / 2
        } else {
            // 原尺寸偏高，裁上下留中间
            cropHeight = (srcWidth / targetAspect).toInt()
            yOffset = (srcHeight - cropHeight) / 2
        }
        return Bitmap.createBitmap(srcBitmap, xOffset, yOffset, cropWidth, cropHeight)
    }

    /**
     * 处理大图加载后的缩小.
     * 512K以下，不缩小
     * >512K，缩放至80%
     * >5M，缩放至40%
     */
    fun scaleDown(image: Bitmap): Bitmap {
        // Thresholds use byteCount: a 400×400 ARGB_8888 image is 640000 bytes, above 524288, so it
        // is scaled by 0.8 to 320×320. Exactly 5 MiB still uses 0.8.
        if (image.byteCount < 512 * 1024) {
            // 512K以下图片直接用源图
            return image
        }
        var scaleSize = 0.8f
        if (image.byteCount > 5 * 1024 * 1024) {
            scaleSize = 0.4f
        }
        val matrix = Matrix()
        matrix.setScale(scaleSize, scaleSize)
        return Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
    }

    /**
     * 根据状态渲染不同样式的背景图
     */
    fun createBatteryBitmap(
        context: Context,
        batteryState: String,
        level: Int,
        segmentConfig: String? = null,
        size: Int? = null,
        max: Int? = null
    ): Bitmap {
        // 获取默认颜色
        defaultColor = ContextCompat.getColor(context, R.color.widget_color_battery_bg)
        activeColor = ContextCompat.getColor(context, R.color.widget_color_battery_pro)

        // 初始化变量
        val defaultSize = DensityUtil.dpToPx(context, 25f)
        // A null or zero size falls back to 25 dp; the bitmap is always square.
        val width = if (size != null && size != 0) size else defaultSize
        val height = width
        // Example: width 100 gives stroke 20 and an arc rectangle from 10 to 90, insetting by half
        // the stroke so the ring stays inside the bitmap; 20 also becomes the icon padding.
        val strokeWidth = width / 5f
        val maxValue = max ?: 100

        // 创建画笔和绘图上下文
        val backgroundPainter = Paint()
        val rectF = RectF()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        backgroundPainter.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }

        // 设置矩形区域
        rectF.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2)

        when (batteryState) {
            STATE_1 -> {
                // 常态
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                drawProgressArc(backgroundPainter, level, maxValue, canvas, rectF, batteryState)
            }

            STATE_2 -> {
                // 智能充电模式
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                drawProgressArc(backgroundPainter, level, maxValue, canvas, rectF, batteryState)
                drawChargingIcon(context, canvas, strokeWidth.toInt(), width, R.drawable.icon_battery_charging)
            }

            STATE_3 -> {
                // 慢充
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                drawProgressArc(backgroundPainter, level, maxValue, canvas, rectF, batteryState)
            }

            STATE_4 -> {
                // 智能断电模式
                drawSegments(canvas, backgroundPainter, level, maxValue, rectF, segmentConfig)
            }

            STATE_6 -> {
                // 待机
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                drawProgressArc(backgroundPainter, level, maxValue, canvas, rectF, batteryState)
            }

            STATE_7 -> {
                // 节能模式
                drawSegments(canvas, backgroundPainter, level, maxValue, rectF, segmentConfig)
                drawChargingIcon(context, canvas, strokeWidth.toInt(), width, R.drawable.icon_battery_charging)
            }

            STATE_8 -> {
                // 待充电模式
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                drawProgressArc(backgroundPainter, level, maxValue, canvas, rectF, batteryState)
                drawChargingIcon(context, canvas, strokeWidth.toInt(), width, R.drawable.icon_battery_charging)
            }

            STATE_9 -> {
                // 设备未连接
                drawBackgroundRing(backgroundPainter, canvas, rectF)
                // A 1.3× larger padding (26 px at width 100) draws the disconnect icon smaller
                // than the charging icon.
                drawChargingIcon(context, canvas, (strokeWidth * 1.3).toInt(), width, R.drawable.car_state_battery_disconnect)
            }
        }

        // Detaches the canvas from the bitmap before handing the bitmap back.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * 判断是否是pad.
     */
    fun isPadOrFold(context: Context?): Boolean {
        if (context == null) return false
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)

        // Physical size from pixels divided by dpi: 1080×2400 at 400 dpi is 2.7×6.0 inches, a
        // diagonal of about 6.58, so false; 7.0 inches or more returns true.
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        val screenInches = sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("isPadOrFold", "width=${metrics.widthPixels} height=${metrics.heightPixels} screenInches=$screenInches")
        }
        return screenInches >= 7.0
    }

    /**
     * 背景四个脚是否需要圆角.
     */
    fun roundCorners(bitmap: Bitmap, cornerRadius: Float): Bitmap {
        // Passes false, so all four corners are rounded.
        return roundCornersMasked(bitmap, cornerRadius, false)
    }

    /**
     * 背景四个脚是否需要圆角.
     */
    fun roundCornersMasked(bitmap: Bitmap, cornerRadius: Float, maskTop: Boolean? = null): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundedBitmap)
        val paint = Paint()
        // When true, opaque squares of cornerRadius size fill both top corners; the rounded
        // rectangle drawn over them leaves those corners fully covered, so SRC_IN keeps them
        // square. Null and false behave the same.
        if (maskTop == true) {
            // 先在上方两角绘制方块
            canvas.drawRect(android.graphics.Rect(0, 0, cornerRadius.toInt(), cornerRadius.toInt()), paint)
            canvas.drawRect(android.graphics.Rect(width - cornerRadius.toInt(), 0, width, cornerRadius.toInt()), paint)
        }
        // 定义原始 Bitmap 的边界
        val src = android.graphics.Rect(0, 0, width, height)

        // 定义输出的边界
        val rect = android.graphics.Rect(0, 0, width, height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true

        // 先绘制透明背景
        canvas.drawARGB(0, 0, 0, 0)
        // 绘制圆角矩形
        paint.color = Color.WHITE
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        // SRC_IN keeps source pixels only where the destination is already drawn, so the bitmap
        // shows through the white rounded shape and the corners outside it stay transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // 绘制原始 Bitmap
        canvas.drawBitmap(bitmap, src, rect, paint)
        return roundedBitmap
    }
}
