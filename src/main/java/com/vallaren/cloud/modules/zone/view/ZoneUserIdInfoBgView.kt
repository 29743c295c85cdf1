/*
 * Draws, behind its children, a screen-wide shape filled with a vertical gradient: a rectangle
 * whose bottom edge is a shallow V meeting at the horizontal center. The size comes from the
 * screen width and from 176dp plus the status bar height. It is fixed at construction rather than
 * taken from the view's own bounds.
 */
package com.vallaren.cloud.modules.zone.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.utils.DensityUtils

/**
 * @title 头部ID信息展示背景View
 */
class ZoneUserIdInfoBgView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    private val height: Float = (DensityUtils.dp2pxFloat(context, 176f) + DensityUtils.statusBarHeight(context)).toFloat()
    private var startColor = -12631214      //#3F4352
    private var endColor = -13486782        //#323542
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val width = DensityUtils.screenWidth(context).toFloat()
    /**
     * For example, a 1080px-wide screen gives 540 * 0.18 = 97.2px, so the side edges end 97.2px
     * above the bottom point.
     */
    private val cornerInset = width / 2 * 0.18f

    /**
     * Must stay below the width, height and cornerInset declarations, because Kotlin runs
     * initializers in written order.
     */
    init {
        path.moveTo(0f, 0f)
        path.lineTo(width, 0f)
        path.lineTo(width, height - cornerInset)
        path.lineTo(width / 2, height)
        path.lineTo(0f, height - cornerInset)
        path.close()

        paint.style = Paint.Style.FILL
        paint.shader = LinearGradient(
                0f, 0f, 0f, height, startColor, endColor, Shader.TileMode.CLAMP)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.let {
            it.drawPath(path, paint)
            it.save()
        }
        // The shape is drawn before super, so child views paint over it.
        super.dispatchDraw(canvas)
    }
}
