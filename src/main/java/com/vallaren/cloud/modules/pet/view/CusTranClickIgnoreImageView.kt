/*
 * An image view that takes touches only on non-transparent pixels of its image and passes touches
 * on transparent pixels to the views behind it. Setting an image caches it as a bitmap and, for
 * drawables, clears the cached display rectangle. onLayout then works out where the image sits for
 * the current scaleType and padding. onTouchEvent maps the touch point to a bitmap pixel, checks
 * its alpha and, for visible pixels, calls the listener at most once per second.
 */
package com.vallaren.cloud.modules.pet.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView.ScaleType

import androidx.appcompat.widget.AppCompatImageView

import com.vallaren.log.NiuLog

import kotlin.math.max
import kotlin.math.min

/**
 * 图片透明地带不被点击的处理View
 */
class CusTranClickIgnoreImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 触摸的图片
    private var  imageBitmap: Bitmap? = null
    // 图片的显示区域
    private var imageRect: Rect? = null
    // 日志标签
    private val tag  = "CusTranClickIgnoreImageView"
    // 最后一次的点击时间
    private var lastClickTime = 0L
    // 点击到不透明区域时的回调
    private var notClickListener: (() -> Unit)? = null

    /**
     * With click handling off, whether a touch is consumed depends only on the value onTouchEvent
     * returns.
     */
    init {
        // 关闭所有点击处理
        isClickable = false
        isLongClickable = false
        isFocusable = false
    }

    // 计算图片在ScaleType下的实际区域
    private fun computeImageRect(imageW: Int, imageH: Int): Rect {
        val viewW = width - paddingLeft - paddingRight
        val viewH = height - paddingTop - paddingBottom
        var scale = 1f

        // Scale types not listed here are treated as unscaled and centred.
        when (scaleType) {
            ScaleType.FIT_CENTER, ScaleType.FIT_START, ScaleType.FIT_END, ScaleType.FIT_XY -> scale = min(viewW.toFloat() / imageW, viewH.toFloat() / imageH)
            ScaleType.CENTER_INSIDE -> {
                scale = if (imageW <= viewW && imageH <= viewH) {
                    1f
                } else {
                    min(viewW.toFloat() / imageW, viewH.toFloat() / imageH)
                }
            }
            ScaleType.CENTER_CROP -> scale = max(viewW.toFloat() / imageW, viewH.toFloat() / imageH)
            else -> scale = 1f
        }

        // FIT_XY fills the whole content area whatever the image's aspect ratio.
        val scaledW = if (scaleType == ScaleType.FIT_XY) viewW else (imageW * scale).toInt()
        val scaledH = if (scaleType == ScaleType.FIT_XY) viewH else (imageH * scale).toInt()

        val left  =  when(scaleType){
            ScaleType.FIT_END->{
                paddingLeft + viewW - scaledW
            }
            ScaleType.FIT_START, ScaleType.FIT_XY->{
                paddingLeft
            }else->{
            paddingLeft + (viewW - scaledW) / 2
            }
        }

        val top  =  when(scaleType){
            ScaleType.FIT_END-> paddingTop + viewH - scaledH
            ScaleType.FIT_START, ScaleType.FIT_XY->{
                 paddingTop
            }else->{
            paddingTop + (viewH - scaledH) / 2
        }
        }

        return Rect(left, top, left+scaledW, top+scaledH)
    }
    /**
     * Other drawables are rendered at their intrinsic size. A non-positive intrinsic size makes
     * createBitmap throw, the result is null, and the view then consumes no touches.
     */
    private fun toBitmap(drawable: Drawable): Bitmap? {
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            try {
                val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag, "onLayout changed=$changed,width=$width,height=$height")
        }
        // The rectangle is recomputed only when the bounds change or after setImageDrawable has
        // cleared it.
        if (changed || imageRect == null) {
            // If there is no drawable, imageRect stays null.
            imageRect = drawable?.let { computeImageRect(it.intrinsicWidth, it.intrinsicHeight) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag, "onTouchEvent event.action=${event.action} id=${id},imageBitmap=${imageBitmap},imageDisplayRect=${imageRect}")
        }
        // With no bitmap or rectangle, the touch is not consumed.
        val bmp = imageBitmap ?: return false
        val rect = imageRect ?: return false
        val x = event.x.toInt()
        val y = event.y.toInt()

        // 判断是否在图片区域
        if (!rect.contains(x, y)) {
            return false
        }

        // 映射到 Bitmap 坐标
        val bmpX = (((x - rect.left).toFloat() / rect.width()) * bmp.width).toInt()
        val bmpY = (((y - rect.top).toFloat() / rect.height()) * bmp.height).toInt()

        // getPixel throws for coordinates outside the bitmap, so they are checked first.
        if (bmpX in 0..<bmp.width && bmpY in 0..<bmp.height) {
            val pixel = bmp.getPixel(bmpX, bmpY)
            // Any alpha above zero, even a faint one, counts as a hit.
            if (Color.alpha(pixel) > 0) {
                // 不透明区域消费事件
                val now = System.currentTimeMillis()
                // Every touch action that reaches here on a visible pixel is consumed, but the
                // listener runs only if more than 1000 ms have passed since it last ran.
                if (now - lastClickTime > 1000) { // 1 秒防抖
                    NiuLog.info(tag, "onTouchEvent 消费 id=${id}")
                    notClickListener?.invoke()
                    lastClickTime = now
                }
                return true
            } else {
                // 透明区域不拦截，让父 View 消费
                NiuLog.info(tag, "onTouchEvent 不消费 id=${id}")
                // Returning false on a down event means the rest of that gesture is not sent to
                // this view.
                return false
            }
        }

        return false
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // imageRect is not cleared here, so onLayout recomputes it only if the bounds changed or
        // it was already null.
        imageBitmap = bm
        requestLayout() // 触发重新测量布局
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        imageBitmap = drawable?.let { toBitmap(it) }
        // Clearing the rectangle makes the next onLayout recompute it even if the bounds did not
        // change.
        imageRect = null
        requestLayout()
    }

    /**
     * Each call replaces any earlier listener.
     */
    fun setOnTranNotClick(listener: () -> Unit){
        notClickListener = listener
    }



}
