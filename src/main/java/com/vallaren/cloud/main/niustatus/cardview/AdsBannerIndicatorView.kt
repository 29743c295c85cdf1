/*
 * Draws a centred row of rounded bars, one per page, with the current page's bar wider and painted
 * with the selected colour, and follows a RecyclerView so the highlight moves to the first
 * completely visible item each time scrolling stops. setCount and setIndicatorDimensions must be
 * called before anything useful is drawn: with count 0 nothing is painted, and all sizes start at
 * 0. The paints default to white and half-transparent white, and setIndicatorColors can replace
 * them.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.view.ViewUtils
class AdsBannerIndicatorView : View {

    //默认指示器的宽度
    private var normalWidth = 0.0f

    //选中指示器的宽度
    private var selectedWidth = 0.0f

    //指示器之间的间隔
    private var indicatorMargin = 0.0f

    // 圆角尺寸
    private var indicatorRadius = 0.0f
    /**
     * Index of the highlighted bar; setPosition lowers it to count - 1 when it is larger.
     */
    private var currentPosition = 0 //当前指示器的位置
    /**
     * Number of bars; setCount does not redraw, so a new count appears on the next invalidate,
     * such as one from setPosition.
     */
    private var count = 0
    private val logTag = "AdsBannerIndicatorView"

    fun attachRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val layoutManager: LinearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            // Reads the position once right away, then again each time scrolling settles at
            // SCROLL_STATE_IDLE, so the highlight does not change during a drag or fling.
            updatePosition(layoutManager)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updatePosition(layoutManager)
                    }
                }
            });

        } else {
            // With another layout manager no listener is added and the indicator keeps its current
            // position.
            Logger.log(logTag, "暂时不支持其他LayoutManager")
        }
    }


    private fun updatePosition(linearLayoutManager: LinearLayoutManager) {
        // NO_POSITION comes back when no item is fully on screen, and the current position is kept
        // then; an unchanged position also skips the redraw.
        val itemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        if (itemPosition != RecyclerView.NO_POSITION && itemPosition != currentPosition) {
            setPosition(itemPosition)
        }
    }


    //选中指示器颜色画笔
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    //未选中指示器颜色画笔
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Reused by every bar in onDraw rather than allocated on each draw.
     */
    private val rect = RectF();


    constructor(context: Context) : super(context) {
        unselectedPaint.style = Paint.Style.FILL_AND_STROKE
        selectedPaint.style = Paint.Style.FILL_AND_STROKE
        selectedPaint.color = ViewUtils.getColor(context,
                                          R.color.i_white)
        unselectedPaint.color = ViewUtils.getColor(context,
                                            R.color.i_white_alpha50)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        unselectedPaint.style = Paint.Style.FILL_AND_STROKE
        selectedPaint.style = Paint.Style.FILL_AND_STROKE
        selectedPaint.color = ViewUtils.getColor(context,
                                          R.color.i_white)
        unselectedPaint.color = ViewUtils.getColor(context,
                                            R.color.i_white_alpha50)
    }


    fun setIndicatorColors(selectedColor: Int, unSelectedColor: Int) {
        selectedPaint.color = selectedColor
        unselectedPaint.color = unSelectedColor
    }

    /**
     * @param normalWidth     正常指示器的宽度
     * @param indicatorMargin 指示器之间的间隔
     * @param selectedWidth   选中指示器的宽度
     * @param indicatorRadius 指示器圆角
     */
    fun setIndicatorDimensions(
            normalWidth: Float,
            selectedWidth: Float,
            indicatorMargin: Float,
            indicatorRadius: Float
    ) {
        this.normalWidth = normalWidth
        this.selectedWidth = selectedWidth
        this.indicatorMargin = indicatorMargin
        this.indicatorRadius = indicatorRadius
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        if (count == 0) {
            return
        }
        var top = 0.0f
        // Each bar spans the full view height.
        var bottom = height.toFloat()
        // Width 100, selected 20, normal 10, margin 8 and count 3 give a start of (100 - 20 - 20 - 16) / 2 = 22.
        var startLeft = (width - selectedWidth - (normalWidth + indicatorMargin) * (count - 1)) / 2.0f
        var endLeft: Float

        // 最简单的线性布局指示器View
        if (count > 0) {
            // Each bar moves startLeft past its own width plus the margin; with the numbers above
            // and position 0, bars fall at 22-42, 50-60 and 68-78, leaving 22 on the right as
            // well.
            for (i in 0 until count) {
                if (i == currentPosition) {
                    endLeft = startLeft + selectedWidth
                    rect.set(startLeft, top, endLeft, bottom);
                    canvas.drawRoundRect(rect, indicatorRadius, indicatorRadius, selectedPaint)
                    startLeft = endLeft + indicatorMargin;
                } else {
                    endLeft = startLeft + normalWidth
                    rect.set(startLeft, top, endLeft, bottom);
                    canvas.drawRoundRect(rect, indicatorRadius, indicatorRadius, unselectedPaint)
                    startLeft = endLeft + indicatorMargin;
                }
            }
        }

    }


    fun setCount(count: Int) {
        this.count = count
    }

    fun setPosition(position: Int) {
        currentPosition = position
        // When count is 0 the position is kept as given; otherwise, for example, count 3 and
        // position 5 give 2.
        if (count > 0) {
            if (currentPosition > count - 1) {
                currentPosition = count - 1
            }
        }
        invalidate()
    }

}
