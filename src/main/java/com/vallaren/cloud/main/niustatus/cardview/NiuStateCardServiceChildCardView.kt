/*
 * Draws a small red dot near the top edge of a text view when its bound card reports that a smart
 * service will soon expire. bindCardBean works out the expireSoon flag. If the view has a parent
 * and the flag changed, it schedules run() 200 ms later, and run() only invalidates.
 * onAttachedToWindow schedules the same redraw when the flag is already set.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartServiceData
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

/**
 * 子卡片文本视图,服务即将过期时在右上方绘制红色提示点
 */
@SuppressLint("ViewConstructor")
class NiuStateCardServiceChildCardView(context: Context) : AppCompatTextView(context), Runnable {
    private var expireSoon: Boolean = false //是否即将过期

    //绘制提示的画笔
    private var notifyPaint: Paint? = null
    /**
     * Stays 0 until mNotifyPaint is first read. onDraw relies on that read to set it to 3 dp in
     * pixels.
     */
    private var notifyRadius: Float = 0f

    //绘制提示的画笔,首次获取时同时初始化提示点半径
    private val mNotifyPaint: Paint
        get() {
            var notifyPaint = this.notifyPaint
            if (notifyPaint == null) {
                notifyPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
                notifyPaint.color = ColorUtils.getColor(R.color.niu_main_color_red)
                notifyPaint.style = Paint.Style.FILL
                notifyPaint.strokeWidth = 1f
                notifyRadius = DensityUtils.dpToPxFloat(context, 3f)
                this.notifyPaint = notifyPaint
            }
            return notifyPaint
        }

    /**
     * @param cardBean2 卡片的bean
     */
    fun bindCardBean(cardBean2: NiuStateCardBean2) {
        val lastExpireSoon = expireSoon
        // Reset first, so a card whose id is not one of the two listed ones, or whose data has
        // another type, ends with no dot.
        expireSoon = false
        val smartServiceData = cardBean2.niuStateCardData
        if (cardBean2.cardId == "card_006_08"
                || cardBean2.cardId == "card_006_09") {
            if (smartServiceData is NiuStateCardSmartServiceData) {
                expireSoon = smartServiceData.isExpire_soon
            }
        }
        // Without a parent no redraw is posted here. onAttachedToWindow posts one later if the
        // flag is still set.
        if (parent != null) {
            if(lastExpireSoon != expireSoon){ //如果标签数据有更换
                // Drops any pending redraw, so several flips within 200 ms end in one invalidate;
                // a bind that flips nothing keeps the pending one.
                removeCallbacks(this)
                postDelayed(this, 200)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (expireSoon) {
            postDelayed(this, 200)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(expireSoon){
            //先取画笔,保证半径已初始化
            val paint = mNotifyPaint
            // The dot's centre is width/2 plus 20 dp minus the radius, and y equals the radius, so
            // it touches the top edge. For example, width 200 px at density 2 gives cx = 100 + 40
            // - 6 = 134 and cy = 6.
            val cx: Float = (width/ 2f + DensityUtils.dpToPxFloat(context, 20f))
            val cy: Float = notifyRadius
            canvas.drawCircle(cx - notifyRadius, cy, notifyRadius, paint)
        }
    }

    override fun run() {
        invalidate()
    }
}
