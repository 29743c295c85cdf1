/*
 * Shows a car connection icon and, while the connecting icon is set, draws an animated white arc
 * over it. Every icon change goes through setImageResource. It stores the applied resource id in
 * the view's tag, starts a new AnimatorSet for the connecting icon, and resets the animation for
 * any other icon. The animators write startAngle and sweepAngle, and onDraw reads them together
 * with arcBounds, which is sized on first use. Taps act only while the tag holds the disconnect
 * icon. Hiding or detaching the view stops the arc and clears the tag.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.view.ViewUtils
/**
 * 蓝牙连接状态了更新需要执行动画
 */
class CarStatusIconView :AppCompatImageView,View.OnClickListener {
    /**
     * 是否正在显示动画
     */
    private var active = false
    /**
     * 扇形的开始角度
     */
    private var startAngle = 0F

    /**
     * 扇形的滑动角度
     */
    private var sweepAngle = 0F

    /**
     * 动画
     */
    private var animator : Animator? = null

    /**
     * Stroke paint, configured in setupArc on the first draw with the arc active.
     */
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Arc rectangle inset 3 dp from every edge. Its left stays 0 until setupArc fills it, and
     * setupArc uses that to tell whether it has run.
     */
    private val arcBounds = RectF()

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stops drawing the arc and cancels a started animation. Clearing the tag to a non-Int value
     * makes the next setImageResource call pass the duplicate check, so the same icon can start
     * the animation again.
     */
    private fun reset(){
        active = false
        animator?.let{ animator ->
            if (animator.isStarted) {
                animator.cancel()
                animator.removeAllListeners()
            }
        }
        startAngle = 1F
        tag = ""
    }

    private fun setupArc(){
        // Because left is set to 3 dp, which is above zero, later calls return here and keep the
        // size measured on the first active draw.
        if(arcBounds.left > 0F){
            return
        }
        arcPaint.style = Paint.Style.STROKE
        // Stroke is 4 dp and inset is 3 dp. At density 2 that is an 8 px stroke centred 6 px from
        // the edge, so the 4 px half-stroke stays inside the view.
        arcPaint.strokeWidth = 4 * Dimens.density
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.color = Color.WHITE

        // 外圈矩形
        val r = 3 * Dimens.density

        arcBounds.apply {
            left = r
            top = r
            bottom = height - r
            right = width - r
        }
    }

    /**
     * Three animators run in one set. sweepAnim opens the arc from 0 to 6 degrees in 300 ms. After
     * 310 ms, startAnim turns the start from -90 (top of the canvas) to 270 each second without
     * end, while sweepAnim2 grows the sweep from 6 to 225 and back. Only the sweep animators call
     * invalidate, so the rotation is drawn on the redraws that sweepAnim2 triggers alongside it.
     */
    private fun startAnimation(){
        sweepAngle = 0F
        startAngle = -90F

        val sweepAnim = ValueAnimator.ofInt(0,6).apply {
            this.addUpdateListener {
                sweepAngle = (it.animatedValue as Int).toFloat()
                invalidate()
            }
            this.duration = 300L
            this.repeatCount = 0
        }

        val startAnim = ValueAnimator.ofInt(-90,270).apply {
            this.addUpdateListener {
                startAngle = (it.animatedValue as Int).toFloat()
            }
            this.duration = 1000L
            this.repeatMode = ValueAnimator.RESTART
            this.repeatCount = ValueAnimator.INFINITE
            // The 310 ms delay lets the repeating animators begin just after sweepAnim ends at 6
            // degrees, so the sweep continues from where it stopped.
            this.startDelay = 310L
        }

        val sweepAnim2 = ValueAnimator.ofInt(6,225).apply {
            this.addUpdateListener {
                sweepAngle = (it.animatedValue as Int).toFloat()
                invalidate()
            }
            this.duration = 1000L
            this.repeatMode = ValueAnimator.REVERSE
            this.repeatCount = ValueAnimator.INFINITE
            this.startDelay = 310L
        }
        // Kept so reset can cancel it. Each connecting icon that is actually applied replaces this
        // reference with a new set.
        animator = AnimatorSet().apply {
            this.play(startAnim).with(sweepAnim2).with(sweepAnim)
            start()
        }
    }

    /**
     * State 3 sets the connecting icon, which starts the arc through setImageResource. State 6
     * sets the disconnect icon, which makes taps connect. Any other value leaves the icon
     * unchanged.
     */
    fun setConnectionState(state:Short){
        if(state == 3.toShort()){
            // 正在连接
            setImageResource(R.mipmap.icon_bluetooth_white)
        }else if(state == 6.toShort()){
            // 点击连接
            setImageResource(R.mipmap.icon_bluetooth_disconnect_big)
        }
    }

    /**
     * If the arc was running, setImageResource resets it because this is not the connecting icon.
     */
    fun showPowerOff(){
        setImageResource(R.mipmap.icon_power_off_white_big)
    }

    /**
     * Repeating the id already in the tag returns early, so a running animation is not restarted.
     * Any other icon stops an active arc through reset, which clears the tag before it is set to
     * resId below.
     */
    override fun setImageResource(resId: Int) {
        val oldRid = tag
        if( oldRid is Int && resId == oldRid){
            return
        }
        super.setImageResource(resId)
        if(resId == R.mipmap.icon_bluetooth_white){
            active = true
            startAnimation()
        }else if(active){
            reset()
        }
        tag = resId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so clicks are only handled while attached.
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Connects only for taps on this view that ViewUtils.isFastClick does not flag, and only
        // while the disconnect icon is the one applied.
        if(v == this && !ViewUtils.isFastClick()){
            val remered = tag
            if(remered is Int &&  remered == R.mipmap.icon_bluetooth_disconnect_big){
                DashboardDataProvider.connect()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only hiding this view itself stops the arc. Showing it again does not restart the arc
        // until the connecting icon is set again.
        if(changedView == this && visibility != View.VISIBLE){
            reset()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
        reset()
    }

    /**
     * super draws the icon first, so the arc is painted on top using the angles the animators last
     * wrote.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(null == canvas){
            return
        }
        if(active){
            setupArc()
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)
        }
    }
}
