/*
 * Draws a small signal indicator on an image view: three GSM bars on the left, then three GPS dots
 * and a GPS icon image to their right. setColor, setGpsState and updateSignal store values in
 * fields and invalidate; onDraw reads only those fields. A zero level, a lost signal or a closed
 * GPS draws the affected part in red at full opacity, while levels under three fade the unreached
 * bars or dots to 20% alpha. The icon is chosen while drawing and set only when it differs from
 * the one kept in the view's tag.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

/**
 * CarStateGpsGsmView2 - 车辆状态 GSM/GPS 信号显示视图
 * 左侧: GSM 信号柱状图
 * 右侧: GPS 信号三点圆点图
 */
class CarStateGpsGsmView2 : AppCompatImageView {

    /**
     * Shared by bars and dots; its color, alpha and stroke width are changed during each draw and
     * carry over to the next, hence the compare-before-set checks in onDraw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 1f
    }

    // 无信号时的颜色
    private val redColor = CommonUtils.getColor(context, R.color.niu_red)
    /**
     * Zero until setColor runs in the constructor.
     */
    private var activeColor: Int = 0  // 有信号时的颜色

    private var lightMode:Boolean = false

    // GSM 信号状态
    private var hasSignal: Boolean = true
    private var gpsClosed:Boolean = false
    private var gsmLevel: Int = 1  // 0-3
    /**
     * Read like gsmLevel: 3 or more shows all three dots at full opacity; 0 or less is drawn as no
     * signal.
     */
    private var gpsLevel: Int = 1

    // 柱状图配置
    private var showBars = true // 显示柱状图
    // GPS GSM 之间的间隔
    private var gpsGsmInterval = 0

    /**
     * The start padding pushes the icon image right of the bars and dots. Example at density 2:
     * start 44 + 24 = 68 px, top 4, end 8, bottom 12 px.
     */
    constructor(context: Context) : super(context) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        val density = resources.displayMetrics.density
        // 左侧 padding 22dp + GPS/GSM 间隔 12dp
        gpsGsmInterval = (12 * density).toInt()
        val startPaddingPx = (22 * density).toInt() + gpsGsmInterval
        setPadding(startPaddingPx, (2*density).toInt(), (4*density).toInt(), (6*density).toInt())
        setColor(ThemeManager.getInstance().isLight)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        val density = resources.displayMetrics.density
        // 左侧 padding 22dp + GPS/GSM 间隔 12dp
        gpsGsmInterval = (12 * density).toInt()
        val startPaddingPx = (22 * density).toInt() + gpsGsmInterval
        setPadding(startPaddingPx, (2*density).toInt(), (4*density).toInt(), (6*density).toInt())
        setColor(ThemeManager.getInstance().isLight)
    }

    /**
     * 切换明暗模式的颜色配置
     */
    fun setColor(v2Theme: Boolean, color:Int = 0) {
        lightMode = v2Theme
        // A nonzero color overrides the theme; 0 means use the theme color, so a color whose int
        // value is 0 cannot be chosen.
        activeColor = if (color != 0) {
            color
        } else {
            if (lightMode) {
                CommonUtils.getColor(context, R.color.main_color_v2_label)
            } else {
                CommonUtils.getColor(context, R.color.main_color_cool_grey)
            }
        }
        invalidate()
    }

    /**
     * 设置 GPS 开关状态及是否有信号
     */
    fun setGpsState(gpsClosed:Boolean, offlineMode:Boolean) {
        // hasSignal takes the offlineMode value directly, and nothing is redrawn when both values
        // are unchanged.
        if (this.gpsClosed == gpsClosed && hasSignal == offlineMode) {
            return
        }
        this.gpsClosed = gpsClosed
        hasSignal = offlineMode
        invalidate()
    }

    /**
     * 设置信号强度
     * @param gpsLevel GPS信号格数 0-3
     * @param offlineMode 为 false 时按无信号显示
     */
    fun updateSignal(gpsLevel: Int, gsmLevel: Int, offlineMode: Boolean, updateGpsState: Boolean = false) {
        var changed = false

        // Can only reopen GPS; closing happens through setGpsState.
        if (updateGpsState) {
            if (gpsClosed) {
                gpsClosed = false
                changed = true
            }
        }

        // Same mapping as setGpsState: offlineMode is stored as hasSignal.
        if (this.gpsLevel != gpsLevel || this.gsmLevel != gsmLevel || this.hasSignal != offlineMode) {
            this.gpsLevel = gpsLevel
            this.gsmLevel = gsmLevel
            this.hasSignal = offlineMode
            changed = true
        }
        if (changed) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Sizes are recomputed from density on each draw, so they follow the current display
        // metrics.
        val density = context.getResources().getDisplayMetrics().density
        val height = getHeight().toFloat()

        // --- 1. 绘制 GSM 柱状图 (左侧) ---
        // 定义左侧的基础坐标
        val gsmStartX = 3f * density

        if (showBars) {
            // A lost signal forces level 0, which draws all bars red.
            val actualGsmLevel = if (hasSignal) gsmLevel else 0

            val barWidth = 2.25f * density

            paint.strokeWidth = barWidth

            // 根据是否无信号选择画笔的颜色: 无信号为红色, 否则为活跃色
            val isDangerOrNoSignal = actualGsmLevel <= 0
            if (isDangerOrNoSignal){
                if (paint.color != redColor) {
                    paint.setColor(redColor)
                }
            }else {
                if (paint.color != activeColor) {
                    paint.setColor(activeColor)
                }
            }

            if (paint.alpha != 255) paint.alpha = 255
            // 底部基准线，上移一点避开底部边界
            val baseLineY = height - paint.strokeWidth
            // 柱子间距
            val spacing = 6f * density

            // 柱子 1 (最矮)
            val h1 = spacing
            // Bar 1, 6 dp tall, is always drawn at full opacity in the chosen color.
            canvas.drawLine(gsmStartX, baseLineY, gsmStartX, baseLineY - h1, paint)

            // 有信号但不足 2 格时, 切换为 20% 透明度
            val bar2Alpha: Boolean = if (isDangerOrNoSignal){
                false
            } else if (actualGsmLevel < 2) {
                true
            } else {
                false
            }
            // Example: level 1 sets alpha 51 here and bar 3 keeps it; level 2 leaves bar 2 full
            // and fades only bar 3; level 3 draws all three at 255.
            if (bar2Alpha && paint.alpha != (255 * 0.2f).toInt()) paint.alpha = (255 * 0.2f).toInt()

            // 柱子2 (中)
            val bx2 = gsmStartX + spacing
            val h2 = 9f * density
            canvas.drawLine(bx2, baseLineY, bx2, baseLineY - h2, paint)

            // 有信号但不足 3 格时, 切换为 20% 透明度
            val bar3Alpha: Boolean = if (isDangerOrNoSignal || bar2Alpha){
                // 无信号或已切换过透明度时不再处理
                false
            } else if (actualGsmLevel < 3 ) {
                true
            } else {
                false
            }
            if (bar3Alpha && paint.alpha != (255 * 0.2f).toInt()) paint.alpha = (255 * 0.2f).toInt()

            // 柱子3 (最高)
            val bx3 = bx2 + spacing
            val h3 = 12.75f * density
            canvas.drawLine(bx3, baseLineY, bx3, baseLineY - h3, paint)
        }

        // --- 2. 绘制 GPS 信号点 (右侧) ---
        paint.strokeWidth = 1f

        // A lost signal or closed GPS counts as level 0, drawing all three dots red at full
        // opacity.
        val actualGpsLevel = if (hasSignal && !gpsClosed) gpsLevel else 0

        // 根据是否无信号选择画笔的颜色: 无信号为红色, 否则为活跃色
        val isDangerOrNoSignal = actualGpsLevel <= 0
        if (isDangerOrNoSignal){
            if (paint.color != redColor) {
                paint.setColor(redColor)
            }
        }else {
            if (paint.color != activeColor) {
                paint.setColor(activeColor)
            }
        }

        val dotRadius = 1.5f * density

        // Example at density 2 with the default 24 px interval: 36 + 24 + 6 = 66 px for the first
        // center; centers step by four radii, 12 px, so 66, 78 and 90 px.
        val dotStartX = (if (showBars) 18f * density + gpsGsmInterval else density) + 2 * dotRadius
        // The dot centers sit one diameter above the bottom edge.
        val dotY = height - 2 * dotRadius

        for (i in 1..3) {
            // Dots beyond the level fade only when a level is present; level 1 draws dot 1 full
            // and dots 2 and 3 at 51.
            if (hasSignal && actualGpsLevel != 0 && i > actualGpsLevel) {
                // 超出信号格数的点为 20%
                if (paint.alpha != 51) paint.alpha = 51
            } else {
                if (paint.alpha != 255) paint.alpha = 255
            }
            canvas.drawCircle(dotStartX + (dotRadius + dotRadius) * 2 * (i - 1), dotY, dotRadius, paint)
        }

        // 绘制 GPS 图标
        val iconRes = when {
            // Order matters: a closed GPS wins over a missing signal, and only a live signal looks
            // at the theme.
            gpsClosed -> R.drawable.ic_car_state_gps_closed
            actualGpsLevel <= 0 -> R.drawable.ic_car_state_gps_signal_non
            lightMode -> R.drawable.ic_car_state_gps_normal_light
            else -> R.drawable.ic_car_state_gps_normal_dark
        }
        // The tag records the last icon, so setImageResource runs only when the choice changes.
        if (tag != iconRes) {
            setTag(iconRes)
            setImageResource(iconRes)
        }
    }

    /**
     * Recomputes the padding as the constructors do; the dot position uses the new interval on the
     * next draw.
     */
    fun setGpsGsmInterval(interval: Int) {
        this.gpsGsmInterval = interval
        // 更新 padding
        val density = resources.displayMetrics.density
        val startPaddingPx = (22 * density).toInt() + interval
        setPadding(startPaddingPx, (2 * density).toInt(), (4 * density).toInt(), (6 * density).toInt())
    }
}
