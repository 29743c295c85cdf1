/*
 * Shows a horizontal track with a draggable icon that snaps to one of three evenly spaced stops
 * and reports the selected stop, numbered 1 to 3. onSizeChanged computes the three stop centres in
 * nodesX. dispatchDraw paints the track line and dots under the icon. ViewDragHelper moves the
 * icon during a drag, and computeScroll advances each animated slide frame by frame. A finger
 * release or a tap picks a stop, starts a slide there and notifies the listener.
 */
package com.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.vallaren.cloud.widget.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil

/**
 * 自定义带三个节点的切换控件
 */
open class ThreeNodesToggleButton : FrameLayout {
    /**
     * Holds 0 until onSizeChanged first receives a non-zero size.
     */
    var viewWidth = 0
        private set
    private var viewHeight = 0

    //屏幕密度
    private val density: Float

    //画笔(中间线条,节点)
    val bgPaint: Paint

    //可拖动的按钮
    val toggleButtonIcon: ImageView

    //按钮宽度
    val toggleButtonWidth: Int

    // 中间节点左偏移
    private var middleOffset = 0f

    //三个节点X轴位置，从左至右
    var nodesX = arrayOf(0f, 0f, 0f)

    // 辅助方法，使用它做拖动效果
    val dragHelper: ViewDragHelper

    //当前处于第几个节点
    var currentNode = 1
        private set

    /**是否允许移动*/
    var moveEnable = true

    /**是否需要画小圆点*/
    private var needDrawCircle = true

    private var nodesToggleChangeListener: NodesToggleChangeListener? = null

    constructor(context: Context) : super(context)
    /**
     * Kotlin runs the init block before this body, so toggleButtonIcon already exists here. A
     * resource id of 0 means the attribute was not set, and the icon is then left without an
     * image.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.FiveNodesToggleButton
        )
        if (ta != null) {
            val toggleImgRes = ta.getResourceId(R.styleable.FiveNodesToggleButton_toggle_img_res, 0)
            if (toggleImgRes != 0) {
                toggleButtonIcon.setImageResource(toggleImgRes)
            }
            ta.recycle()
        }
    }

    /**
     * Shared by both constructors, so the icon, paint and drag helper are ready before any
     * attribute is applied.
     */
    init {
        currentNode = 1
        moveEnable = true
        needDrawCircle = true
        // Pixels per dp. Every size below is multiplied by it.
        density = DensityUtil.dp2pxFloat(context, 1f) // 1dp对应的像素
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = Color.parseColor("#ff8e8e93")
        bgPaint.strokeWidth = 2 * density
        toggleButtonIcon = ImageView(context)
        // 44dp converted to pixels, for example 132px at density 3. Node spacing is derived from
        // this fixed value, not from the icon's current width.
        toggleButtonWidth = (44 * density).toInt()
        toggleButtonIcon.layoutParams = LayoutParams(toggleButtonWidth, LayoutParams.MATCH_PARENT)
        toggleButtonIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        addView(toggleButtonIcon)
        //初始化拖动帮助类
        dragHelper = ViewDragHelper.create(this, DragHelperCallBack())
    }

    //回调
    inner class DragHelperCallBack : ViewDragHelper.Callback() {
        /**
         * 尝试捕获子View 用于指定子View捕获，这里指定toggleButtonIcon可拖动
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // 如果返回true，则表示可以捕获该view
            return moveEnable && child == toggleButtonIcon
        }

        /**
         * 控制移动的边界
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Keeps the icon's left edge within [0, width - toggleButtonWidth]. With width 300 and
            // button width 132, the range is 0..168.
            return when {
                left < 0 -> {
                    0
                }
                left > width-toggleButtonWidth -> {
                    width-toggleButtonWidth
                }
                else -> {
                    left
                }
            }
        }


        /**
         * 手指释放时回调
         * 判断释放时切换按钮中点的位置，设置最终位置
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Remembered so that the listener fires only when the release actually changes the
            // stop.
            val oldNode = currentNode
            val centerX = toggleButtonIcon.left + this@ThreeNodesToggleButton.toggleButtonIcon.width / 2
            // Each threshold lies halfway between two stops. With width 300 and button width 132,
            // the stops are 66, 150 and 234, and the thresholds are 108 and 192. A centre at 100
            // therefore snaps to stop 1, and a centre at 190 snaps to stop 2.
            if (centerX <= nodesX[0] + middleOffset / 2) {
                currentNode = 1
                //左对齐，平滑移动
                dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[0].toInt() - this@ThreeNodesToggleButton.toggleButtonIcon.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@ThreeNodesToggleButton)
            } else if (centerX > nodesX[0] + middleOffset / 2 && centerX <= nodesX[1] + middleOffset / 2) {
                currentNode = 2
                dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[1].toInt() - toggleButtonIcon.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@ThreeNodesToggleButton)
            } else {
                currentNode = 3
                dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[2].toInt() - toggleButtonIcon.width / 2, 0)
                ViewCompat.postInvalidateOnAnimation(this@ThreeNodesToggleButton)
            }
            if (oldNode != currentNode && nodesToggleChangeListener != null) {
                nodesToggleChangeListener!!.onNodeChanged(currentNode)
            }
        }
    }

    /**
     * 平滑滚动 如果返回true，动画还未结束
     */
    override fun computeScroll() {
        // Advances the slide by one frame and returns true while the icon is still moving. Another
        // frame is then requested until it settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * 绘制子View
     */
    override fun dispatchDraw(canvas: Canvas) {
        //绘制线条和节点
        drawNodes(canvas)
        // Drawn before the children so the icon appears on top of the line and dots.
        super.dispatchDraw(canvas)
    }

    /**
     * 绘制线条和节点
     */
    open fun drawNodes(canvas: Canvas) {
        // With dots enabled, the line is drawn in STROKE style and the paint is switched back to
        // FILL for the dots, so the paint is left in FILL afterwards.
        if (needDrawCircle) { //画空心直线
            bgPaint.style = Paint.Style.STROKE
        }
        canvas.drawLine(toggleButtonWidth / 2f, height / 2f, viewWidth - toggleButtonWidth / 2f, height / 2f, bgPaint) // 画直线
        if (needDrawCircle) { //画实心小圆点
            bgPaint.style = Paint.Style.FILL
            canvas.drawCircle(
                nodesX[0],
                height / 2f,
                3.5f * density,
                bgPaint
            ) // 画三个圆点
            // The middle dot has a 3dp radius, while the end dots use 3.5dp.
            canvas.drawCircle(nodesX[1], height / 2f, 3 * density, bgPaint)
            canvas.drawCircle(nodesX[2], height / 2f, 3.5f * density, bgPaint)
        }
    }

    /**
     * 拦截触摸事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Lets the drag helper take over the gesture once a drag on the icon starts.
        return if (ev != null) {
            dragHelper.shouldInterceptTouchEvent(ev)
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * 计算长宽和三个节点
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A zero width or height is skipped, so nodesX keeps its previous values.
        if (w != 0 && h != 0) {
            viewWidth = w
            this.viewHeight = h
            // 计算三个点坐标位置
            middleOffset = (w - toggleButtonWidth) / 2f
            nodesX[0] = toggleButtonWidth / 2f
            nodesX[1] = toggleButtonWidth / 2f + middleOffset
            nodesX[2] = viewWidth - toggleButtonWidth / 2f
        }
    }

    /**
     * 触摸事件都交给dragHelper
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (event != null) {
            val action = event.action
            // Tap zones are one button width wide, centred on each stop. A release outside all
            // three zones leaves currentNode unchanged. This code runs before processTouchEvent,
            // so when a drag ends, onViewReleased runs afterwards and may pick a different stop.
            if (action == MotionEvent.ACTION_UP && moveEnable) { // 抬起事件
                val x = event.x
                if (x < nodesX[0] + toggleButtonWidth / 2 && x > nodesX[0] - toggleButtonWidth / 2) {//识别用户点击在哪个节点，使按钮移向该节点
                    currentNode = 1
                    dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[0].toInt() - toggleButtonIcon.width / 2, 0)
                    ViewCompat.postInvalidateOnAnimation(this)
                } else if (x > nodesX[1] - toggleButtonWidth / 2 && x < nodesX[1] + toggleButtonWidth / 2) {
                    currentNode = 2
                    dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[1].toInt() - toggleButtonIcon.width / 2, 0)
                    ViewCompat.postInvalidateOnAnimation(this)
                } else if (x > nodesX[2] - toggleButtonWidth / 2 && x < nodesX[2] + toggleButtonWidth / 2) {
                    currentNode = 3
                    dragHelper.smoothSlideViewTo(toggleButtonIcon, nodesX[2].toInt() - toggleButtonIcon.width / 2, 0)
                    ViewCompat.postInvalidateOnAnimation(this)
                }

                // Called on every handled ACTION_UP, even when the stop did not change.
                if (nodesToggleChangeListener != null) {
                    nodesToggleChangeListener!!.onNodeChanged(currentNode)
                }
            }
            //将触摸事件都交给dragHelper
            dragHelper.processTouchEvent(event)
            // Returning true keeps subsequent move and up events arriving here for the drag
            // helper.
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * 设置节点状态
     * @param node 可切换的节点  1-3
     */
    fun setNodePosition(node: Int) {
        // Values outside 1..3 are ignored.
        if (node < 1 || node > 3) {
            return
        }
        currentNode = node
        // Posted so the slide runs after pending layout has filled nodesX and sized the icon.
        // currentNode changes immediately, and the listener is not called.
        post {
            slideToNode(node)
        }
        // Evaluated before the posted slide runs, so it logs the positions known at call time.
        NiuLog.i("ThreeNodesToggleButton", "setNodePosition "+node+", leftPos "+(nodesX[node-1].toInt()-toggleButtonIcon.width/2))
    }

    /**
     * Converts the 1-based node to its nodesX index and centres the icon on it.
     */
    private fun slideToNode(node: Int) {
        dragHelper.smoothSlideViewTo(toggleButtonIcon,
                nodesX[node-1].toInt()-toggleButtonIcon.width/2, 0)
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * 设置节点改变监听器
     */
    fun setNodesToggleChangeListener(nodesToggleChangeListener: NodesToggleChangeListener?) {
        this.nodesToggleChangeListener = nodesToggleChangeListener
    }

    /**
     * 设置是否需要画小圆点
     */
    fun setNeedDrawCircle(needDrawCircle: Boolean) {
        this.needDrawCircle = needDrawCircle
    }

    fun setToggleImageRes(res: Int){
        toggleButtonIcon.setImageResource(res)
    }

    /**
     * Changes only the icon's own size. toggleButtonWidth, and therefore the stop positions, stay
     * as they are.
     */
    fun setButtonSize(size: Int) {
        toggleButtonIcon.layoutParams.apply {
            width = size
            height = size
        }
        requestLayout()
    }

    /**
     * 设置icon是否可以见
     */
    fun setButtonVisible(visibilityView: Int) {
        toggleButtonIcon.visibility = visibilityView
    }

    /**
     * 设置线的颜色
     */
    fun setLineColor(@ColorInt value: Int) {
        // No invalidate is requested, so the new colour appears on the next redraw.
        bgPaint.color = value
    }
}
