/*
 * Paints a thin horizontal line under each attached RecyclerView row except the last, inside the
 * list's left and right padding and optionally indented from the left. The line is drawn in the
 * decoration's onDraw pass, so rows are drawn over it. Its color is picked from the dark or light
 * theme once, when the decoration is built.
 */
package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

class MapRouteDivider(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * 分割线高度
     */
    private val dividerHeight: Int = 2

    /**
     * 开始 画分割线的位置(以左上角为原点)
     */
    private var startOffset: Int? = null

    /**
     * 分割线画笔
     */
    private var dividerPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        //画笔颜色
        color = CommonUtils.getColor(context, if (ThemeManager.instance().isDark
        ) R.color.color_38383a else R.color.color_363c3c4c)
        //画笔样式
        style = Paint.Style.FILL
    }

    private var dividerDrawable: Drawable? = null

    /**
     * 设置开始 画分割线的位置
     *
     * @param offset (以左上角为原点)
     */
    fun setStartOffset(offset: Int) {
        // Takes effect on the next decoration draw; until set, the line starts right at the left
        // padding.
        startOffset = offset
    }

    /**
     * 画条目之间的分割线
     *
     * @param canvas 画布
     * @param parent RecyclerView
     */
    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        // Example: paddingLeft 16 and offset 56 start the line at x=72, while the right end stops
        // at the right padding.
        val left = parent.paddingLeft + (startOffset ?: 0)
        val right = parent.measuredWidth - parent.paddingRight
        //得到item的个数
        val childSize = parent.childCount
        //遍历所有item，一个个画
        //childSize - 1  最后一条item不画分割线
        for (i in 0 until childSize - 1) {
            // childCount counts attached child views, not adapter items, so the row skipped is the
            // last one currently attached.
            val child = parent.getChildAt(i)
            //item需要实现LayoutParams，看其源码，就能发现margin
            val params = child.layoutParams as RecyclerView.LayoutParams
            //top的具体位置 = item的底部的位置 + 它的leyoutparams的bottommargin属性值
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            // When both are set, the drawable and the paint each fill the same 2-pixel band; the
            // paint is set at construction.
            if (null != dividerDrawable) {
                dividerDrawable!!.setBounds(left, top, right, bottom)
                dividerDrawable!!.draw(canvas)
            }
            if (null != dividerPaint) {
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(),
                        bottom.toFloat(), dividerPaint!!)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        drawDividers(canvas, parent)
    }
}
