/*
 * Draws a circular battery gauge: a thin outer ring and a thick inner ring fill clockwise from
 * twelve o'clock in proportion to batteryValue, in the current gear's colour pair, with the rest
 * in two background ring colours. updateState stores gear and battery, picks the colour pair and
 * invalidates only when something changed; onDraw only reads these fields. At zero battery both
 * rings are drawn whole in the background colours. Five white ticks and five dark lines divide the
 * gauge into 72° sectors. All geometry comes from the view width alone, for both axes.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.view.ViewUtils
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * 电池仪表盘画板
 */
class BatteryDashboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One paint is reused for every shape; its style is set to STROKE in init and each step sets
     * colour and width before drawing.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val backgroundColor = Color.parseColor("#3D3C3F")
    private val ringBgColor1 = ViewUtils.getColor(context, R.color.db_state_circular_ring_bg1)
    private val ringBgColor2 = ViewUtils.getColor(context, R.color.db_state_circular_ring_bg2)
    /**
     * Percent of charge; 0 selects the all-background path in onDraw and 100 fills the full
     * circle.
     */
    private var batteryValue = 0
    /**
     * Gears 1, 2 and 3 select a colour pair; init starts at 0 with the close colours.
     */
    private var gears: Int
    private var gearColor1 = 0
    private var gearColor2 = 0

    /**
     * For a gear other than 1 to 3 the colours stay as they were, e.g. gear 0 after gear 2 keeps
     * the dynamic pair.
     */
    fun updateState(gears: Int, batteryValue: Int) {
        if (this.batteryValue != batteryValue || this.gears != gears) {
            this.gears = gears
            this.batteryValue = batteryValue
            when (gears) {
                1 -> {
                    gearColor1 = ViewUtils.getColor(context, R.color.db_state_esaving)
                    gearColor2 = ViewUtils.getColor(context, R.color.db_state_esaving2)
                }
                2 -> {
                    gearColor1 = ViewUtils.getColor(context, R.color.db_state_dynamic)
                    gearColor2 = ViewUtils.getColor(context, R.color.db_state_dynamic2)
                }
                3 -> {
                    gearColor1 = ViewUtils.getColor(context, R.color.db_state_sport)
                    gearColor2 = ViewUtils.getColor(context, R.color.db_state_sport2)
                }
            }
            invalidate()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The canvas parameter is nullable in this override, so a null canvas just skips drawing.
        canvas ?: return

        val w = width.toFloat()
        val center = w / 2
        // Center and radius are both half the width, e.g. width 200 px gives center 100 and radius
        // 100.
        val radius = center
        val dp = Dimens.density

        // 圆环的宽度
        val strokeWidth1 = 4 * dp
        // Strokes are centred on their radius: at width 200 and density 2, ringR1 is 87 and ringR2
        // is 61, so the thin ring spans 83 to 91 and the thick ring 39 to 83 and they meet without
        // a gap.
        val ringInset1 = 6.5f * dp
        val ringR1 = radius - ringInset1

        val strokeWidth2 = 22 * dp
        val ringInset2 = 19.5f * dp
        val ringR2 = radius - ringInset2


        // 背景底色画笔
        strokePaint.color = backgroundColor
        // 细边框的宽度
        val borderWidth = 1.5f * dp
        // The background circle is also a stroke, inset by half its width so the 1.5dp outline
        // stays inside the view edge.
        strokePaint.strokeWidth = borderWidth


        // 背景
        canvas.drawCircle(
            center,
            center,
            radius - borderWidth / 2,
            strokePaint
        )
        if (batteryValue == 0) {

            // 圆环底色画笔
            strokePaint.color = ringBgColor1
            strokePaint.strokeWidth = strokeWidth1
            canvas.drawCircle(
                center,
                center,
                ringR1,
                strokePaint
            )
            strokePaint.color = ringBgColor2
            strokePaint.strokeWidth = strokeWidth2
            canvas.drawCircle(
                center, center,
                ringR2, strokePaint
            )
        } else {
            // 填写百分比 100% -> 360°
            val sweepAngle = batteryValue * 3.6f
            // 圆环
            strokePaint.strokeWidth = strokeWidth1
            strokePaint.color = gearColor1
            // Bounds inset by ringInset1 on every side give the same radius as ringR1; -90° is
            // twelve o'clock and a positive sweep runs clockwise, so 25 percent, a 90° sweep,
            // covers twelve to three o'clock.
            canvas.drawArc(
                ringInset1, ringInset1, w - ringInset1, w - ringInset1,
                -90f, sweepAngle, false, strokePaint
            )
            strokePaint.strokeWidth = strokeWidth2
            strokePaint.color = gearColor2
            canvas.drawArc(
                ringInset2, ringInset2, w - ringInset2, w - ringInset2,
                -90f, sweepAngle, false, strokePaint
            )


            // 剩余百分比圆环底色画笔
            strokePaint.color = ringBgColor1
            strokePaint.strokeWidth = strokeWidth1
            // The remainder starts where the filled arc ended and covers what is left, e.g. at 25
            // percent it starts at 0° and sweeps 270°.
            canvas.drawArc(
                ringInset1, ringInset1, w - ringInset1, w - ringInset1,
                sweepAngle - 90, 360 - sweepAngle, false, strokePaint
            )
            strokePaint.color = ringBgColor2
            strokePaint.strokeWidth = strokeWidth2
            canvas.drawArc(
                ringInset2, ringInset2, w - ringInset2, w - ringInset2,
                sweepAngle - 90, 360 - sweepAngle, false, strokePaint
            )
        }

        //中间分割线
        // 开始的位置
        val startAngle = PI / 180 * 90
        // 角度转弧死
        val cda = PI / 180 * 72
        strokePaint.color = Color.WHITE
        strokePaint.strokeWidth = 2 * dp
        // 内圆半径
        val inR = radius - (4.5f * dp)
        // White ticks run from 12.5dp to 4.5dp inside the edge, crossing the thin ring, which lies
        // 4.5 to 8.5dp in, and reaching into the thick ring.
        val outR = radius - (12.5f * dp)
        // Angles are 90° minus multiples of 72°, and y is subtracted, so ticks fall at twelve
        // o'clock and then clockwise every 72°, five sectors in all.
        for (i in 0..4) {
            val cr = startAngle - i * cda
            val ch = sin(cr).toFloat()
            val cv = cos(cr).toFloat()
            canvas.drawLine(
                center + cv * outR, center - ch * outR,
                center + cv * inR, center - ch * inR, strokePaint
            )
        }

        //内部分割线
        strokePaint.color = Color.parseColor("#FF020105")
        strokePaint.strokeWidth = 1 * dp
        // The dark lines continue from 12.5dp to 30.5dp inside the edge, the inner limit of the
        // thick ring, which lies 8.5 to 30.5dp in, so together with the white ticks they cut
        // through both rings.
        val inR1 = radius - (30.5f * dp)
        for (i in 0..4) {
            val cr = startAngle - i * cda
            val ch1 = sin(cr).toFloat()
            val cv1 = cos(cr).toFloat()
            canvas.drawLine(
                center + cv1 * inR1, center - ch1 * inR1,
                center + cv1 * outR, center - ch1 * outR, strokePaint
            )
        }
    }

    init {
        strokePaint.style = Paint.Style.STROKE
        // Assigned here because the property is declared without a value; the close colour pair
        // stays until updateState receives gear 1, 2 or 3.
        gears = 0
        gearColor1 = ViewUtils.getColor(context, R.color.db_state_close)
        gearColor2 = ViewUtils.getColor(context, R.color.db_state_close2)
    }
}
