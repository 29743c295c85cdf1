/*
 * Horizontal scroller that keeps its parent from intercepting touches except just after a move
 * that left it at either end. onTouchEvent records the edge state on each ACTION_MOVE. The next
 * dispatchTouchEvent reads that state, lets the parent intercept once and clears it.
 */
package com.vallaren.cloud.modules.periphery.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 周边服务水平滚动视图
 */
class PeripheryHorizontalScrollView : HorizontalScrollView {

    //当前父view是否可以响应子view的触摸事件
    private var atEdge = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 事件拦截规则：
     *      滑动到最左边或最右边时，允许父view拦截一次触摸事件，否则不允许父view拦截
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The flag is read before the super dispatch, so it reflects the previous move event, not
        // the current one.
        if (atEdge) {
            //允许父控件拦截事件
            parent.requestDisallowInterceptTouchEvent(false)
            atEdge = false
        } else {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                performClick()
            }

            MotionEvent.ACTION_MOVE -> {
                //判断是否已滑动到边缘
                if (scrollX == 0) {
                    atEdge = true
                } else if (childCount > 0) {
                    // The right edge is reached when the content width equals scrollX plus the
                    // view width; e.g. child 1200 px, view 400 px, scrollX 800 gives true.
                    atEdge = getChildAt(0).measuredWidth == scrollX + width
                } else {
                    atEdge = false
                }
            }
        }
        return super.onTouchEvent(ev)
    }


    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

}
