/*
 * Draws a horizontal battery bar: an icon at the left, a full-width track, an overlay up to the
 * start level when the charge has dropped, and a gradient line up to the current level. Levels act
 * as percentages, since every x position is the level divided by 100, and they are not clamped.
 * The icon, track colour and gradient are built lazily in prepareResources, which onDraw calls
 * whenever the gradient is null. The setters null the gradient or the icon to force a rebuild on
 * the next draw.
 */
package com.vallaren.cloud.modules.ride.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtils

class RidingBatterySeekbarView : View {
    private val tag:String = "RidingBatterySeekbarView"

    /**
     * The track is 5dp wide, while the progress and overlay lines are 3dp, so the coloured lines
     * sit inside the track.
     */
    private val trackPaint:Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG);
    private val progressPaint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG);
    private val iconPaint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG);
    private var overlayPaint:Paint? = null

    private var startBattery:Int = 0
    private var curBattery:Int = 0
    private var gradient: LinearGradient? = null
    private var icon:Bitmap? = null
    private var blackMode:Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.strokeWidth = DensityUtils.dpToPx(getContext(), 5f).toFloat()

        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeWidth = DensityUtils.dpToPx(getContext(), 3f).toFloat()
    }

    /**
     * Reads width and height, so it gives correct positions only after layout; onDraw is its only
     * caller.
     */
    private fun prepareResources() {
        val h: Int = height
        val w: Int = width

        // Lines run one track stroke width above the bottom edge.
        val startY:Float = h - trackPaint.strokeWidth

        if (overlayPaint == null) {
            overlayPaint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG);
            overlayPaint!!.style = Paint.Style.STROKE
            overlayPaint!!.strokeCap = Paint.Cap.ROUND
            overlayPaint!!.strokeWidth = DensityUtils.dpToPx(getContext(), 3f).toFloat()

            overlayPaint!!.color = Color.parseColor("#33DE5E29")
        }

        // The icon and track colour are chosen together and only when the icon is null, which
        // setColorMode arranges.
        if (icon == null) {
            if (blackMode){
                icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.riding_battery_level_icon_black);
                trackPaint.color = Color.parseColor("#499BA4BF")
            }else{
                icon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.riding_battery_level_icon);
                trackPaint.color = Color.parseColor("#FF1B1C20")
            }
        }

        if (gradient == null) {
            // The gradient ends at the current level's x, for example width 300, paddingRight 20
            // and level 50 give 140, so the full colour range spans only the drawn progress.
            gradient = LinearGradient(paddingLeft.toFloat(), startY, 1.0f*(w - paddingRight)*curBattery/100,
                startY, Color.parseColor("#FFDD091F"), Color.parseColor("#FFDE5E29"), Shader.TileMode.MIRROR)
        }
        progressPaint.shader = gradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startX:Float = paddingLeft.toFloat()
        val endX:Float = width.toFloat() - paddingRight

        val startY:Float = height - trackPaint.strokeWidth
        val endY:Float = height - trackPaint.strokeWidth

        // The gradient starts null, so the first draw always runs prepareResources, which sets the
        // icon read below.
        if (gradient == null){
            prepareResources()
        }

        val bitmap = icon!!
        canvas.drawBitmap(bitmap, startX, (height - bitmap.height)/2f, iconPaint)

        canvas.drawLine(startX, startY, endX, endY, trackPaint)

        // Shows how much was used since the start. For example, with start 80 and current 60, the
        // overlay reaches 80 percent and the progress line covers it up to 60 percent.
        if (curBattery < startBattery && startBattery >0){
            canvas.drawLine(startX, startY, 1.0f*endX*startBattery/100, endY, overlayPaint!!)
        }

        if (curBattery > 0){
            // The end x scales endX from 0, not from startX; endX 280 at level 50 ends at 140.
            canvas.drawLine(startX, startY, 1.0f*endX*curBattery/100, endY, progressPaint)
        }
    }

    fun setColorMode(black:Boolean){
        // An unchanged mode returns early; a change clears both the icon and the gradient, so the
        // next draw reloads the icon, the track colour and the gradient.
        if (blackMode == black) return

        blackMode = black
        gradient = null
        icon = null

        invalidate()
    }

    fun setCurBattery(curValue:Int) {
        if (curBattery == curValue)
            return

        curBattery = curValue
        // At 0 no progress line is drawn, so the old gradient is kept until a positive level
        // arrives.
        if (curBattery > 0){
            gradient = null
        }

        invalidate()
    }

    fun setStartBattery(startValue:Int) {
        if (startBattery == startValue) return

        startBattery = startValue
        invalidate()
    }

    /**
     * Setting both levels to the same value means current is never below start, so the overlay is
     * hidden.
     */
    fun setStartAndCurBattery(value:Int) {
        var needRepaint = false

        if (curBattery != value){
            curBattery  = value
            if (curBattery > 0){
                gradient = null
            }
            needRepaint = true
        }

        if (startBattery != value){
            startBattery = value
            needRepaint = true
        }

        if (needRepaint) invalidate()
    }
}
