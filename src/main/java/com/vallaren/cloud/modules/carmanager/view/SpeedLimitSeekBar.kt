/*
 * Draws a speed-limit slider: a track of ticks and dashes painted on the canvas, with a child
 * SeekBar on top that is rebuilt whenever the usable range or the progress changes. validRatio
 * (0..1) is the usable share of the track and is drawn as a solid bar. realityProgress is the
 * value on a 0..MAX_PROGRESS scale, and limitProgress can cap it. The layout width feeds
 * trackLength, which rebuildThumb uses to size the SeekBar and the touch cut-off, so rebuilds are
 * posted after size changes. User changes flow from the SeekBar listener into realityProgress and
 * out through OnSpeedLimitChangeListener.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/**
 * 车辆 限速设置 自定义SeekBar
 */
class SpeedLimitSeekBar : FrameLayout {
    companion object {
        var TAG: String =
            LimitSeekBar::class.java.simpleName
        /**
         * This is the SeekBar maximum. Fractions from 0 to 1 are multiplied by it and truncated,
         * so 0.456 becomes 45.
         */
        const val MAX_PROGRESS = 100
    }

    /**
     * SeekBar 有效 轨迹长度
     */
    private var trackLength = 0f

    /**
     * SeekBar 有效 轨迹比例
     */
    private var validRatio = 0f

    /**
     * SeekBar 有效 轨迹坐标X
     */
    private var progressX = 0f

    /**
     * SeekBar 有效 轨迹宽度
     */
    private var progressWidth = 0

    /**
     * SeekBar 实际进度
     */
    private var realityProgress: Int = 0

    /**
     * SeekBar 有效 轨迹 限定的限制点
     * -1 表示没限制
     */
    private var limitProgress: Int = -1

    /**
     * A plain AppCompatSeekBar subclass. Because of the !! assertion, a null context throws at
     * construction.
     */
    private class LimitSeekBar @JvmOverloads constructor(
        context: Context?,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) : AppCompatSeekBar(context!!, attributeSet, defStyle)

    private var listener: OnSpeedLimitChangeListener? = null//限速事件监听

    /**
     * Each gap's dash period is the gap length divided by 2 × 9, which gives about nine equal
     * dashes and spaces per segment.
     */
    private val dashDensity = 9//进度条上虚线间隔密度
    /**
     * fillPaint draws the ticks and the solid valid bar, and dashPaint draws the dashes.
     * updateTrackColor recolours both.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * A value of 4 gives five ticks, because drawTrack loops from 0 to segmentCount inclusive.
     */
    private var segmentCount: Int = 4//画刻度段数
    private val tickWidth = DensityUtils.dpToPx(context, 4f)//画的刻度宽
    private val trackHeight = DensityUtils.dpToPx(context, 8f)//画的刻度线的高度
    /**
     * These are the pixel insets at each end: the track starts at paddingStart and ends
     * thumbPadding before the right edge. Half their sum (16dp with these defaults) is the
     * horizontal offset of the ticks.
     */
    private var paddingStart = DensityUtils.dpToPx(context, 16f)
    private var thumbPadding = DensityUtils.dpToPx(context, 16f)


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // A ViewGroup skips onDraw by default, so without this call the track would never be
        // painted.
        setWillNotDraw(false)
        fillPaint.setStyle(Paint.Style.FILL)
        fillPaint.setStrokeWidth(2f)
        // height is still 0 here, so these come out as ±trackHeight/4 and the dash stroke becomes
        // trackHeight/2, which is 4dp by default.
        val ltop = height / 2f - trackHeight / 4f
        val lbottom = height / 2f + trackHeight / 4f
        //画虚线
        dashPaint.setStyle(Paint.Style.FILL)
        dashPaint.setStrokeWidth(lbottom - ltop)
        updateTrackColor()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The track is painted in onDraw, and the child SeekBar is drawn afterwards, so the knob
        // appears above the ticks.
        super.onDraw(canvas)
        //画进度background
        drawTrack(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example at density 1 with a 400px width: 400 − 16 − 16 gives a trackLength of 368.
        trackLength = (w - paddingStart - thumbPadding).toFloat()
        if (validRatio != 0f) {
            // The rebuild is posted so that it runs after the current layout pass. When validRatio
            // is 0, no rebuild happens here.
            post {
                rebuildThumb()
            }
        }
    }

    /**
     * 画轨迹
     */
    private fun drawTrack(canvas: Canvas) {

        val paddingStartX = paddingStart * 1f//绘制轨迹线起始点X轴坐标
        val paddingEndX = width * 1f - thumbPadding//绘制轨迹线结束点X轴坐标
        trackLength = paddingEndX - paddingStartX//绘制轨迹线总长度

        val drawingWidth = width -
                (paddingStart + thumbPadding)//绘制轨迹线实际长度
        // With the 400px example, tickSpace is 368 / 4 = 92, and the ticks start at 16, 108, 200
        // and 292.
        val tickSpace = drawingWidth * 1f / segmentCount//画刻度之间的间距

        val ltop = height / 2f - trackHeight / 2f//绘制刻度线Y轴起始位置
        val lbottom = height / 2f + trackHeight / 2f//绘制刻度线Y轴结束位置

        //画刻度
        val dashLength = tickSpace - tickWidth
        for (i in 0..segmentCount) {
            var sx: Float
            var ex: Float
            var dashWidth: Float
            // Without this case, the last tick would span 384..388. Pinning its right edge at
            // width − 16 places it at 380..384, mirroring the first tick's inset.
            if (i == segmentCount) {//最后一个刻度 X坐标起点特殊偏移处理
                ex = width - (paddingStart + thumbPadding) / 2f
                sx = ex - tickWidth
                // In the example, the last gap's dash width is (380 − 276 − 16 − 4) / 18 ≈ 4.67,
                // while the other gaps use 88 / 18 ≈ 4.89.
                dashWidth =
                    (sx - (segmentCount - 1) * tickSpace - (paddingStart + thumbPadding) / 2 - tickWidth) / (dashDensity * 2f)
            } else {
                sx = i * tickSpace + (paddingStart + thumbPadding) / 2
                ex = sx + tickWidth
                dashWidth = dashLength / (dashDensity * 2f)
            }
            canvas.drawRect(sx, ltop, ex, lbottom, fillPaint)
            // A dash line runs from just left of tick i back by dashLength, which is 88 in the
            // example. The path effect is replaced for each gap because the dash widths can
            // differ.
            if (i > 0) {//两个刻度之间才画虚线
                dashPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0f)
                canvas.drawLine(
                    sx - dashWidth / 2,
                    height / 2f,
                    sx - dashLength,
                    height / 2f,
                    dashPaint
                )
            }
        }
        val ltop2 = height / 2f - trackHeight / 4f
        val lbottom2 = height / 2f + trackHeight / 4f
        // The solid bar is half the tick height and covers trackLength × validRatio from the start
        // inset; a ratio of 0.5 fills 16..200.
        progressX = trackLength * validRatio

        val ex2 = paddingStartX + progressX
        canvas.drawRect(paddingStartX, ltop2, ex2, lbottom2, fillPaint)
    }

    private fun exceedsLimit(progress: Int): Boolean {
        // A limitProgress of -1 turns the cap off.
        return limitProgress != -1 && progress > limitProgress
    }

    /**
     * 当前进度 是否到达 机车限制
     */
    fun isAtLimit(): Boolean {
        // When no limit is set (-1), this is false unless realityProgress is also -1.
        return realityProgress == limitProgress
    }


    private fun rebuildThumb() {
        // All children are discarded each time, so the SeekBar and its listeners are recreated and
        // any lasting state must live in this class's fields.
        removeAllViews()
        // A ratio of 0 shows only a static knob image: there is no SeekBar, no touch handling and
        // no callbacks.
        if (validRatio == 0f) {
            //创建一个imageView,作为centerThumb
            val centerThumb = ImageView(context)
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(context, 52f)
            )
            centerThumb.layoutParams = layoutParams
            centerThumb.setBackgroundResource(R.mipmap.pic_knob)
            addView(centerThumb)
            return
        }
        // trackLength is set in onSizeChanged and drawTrack; the bar is rebuilt once the size is
        // known.
        progressX = trackLength * validRatio
        // progressWidth is the touch cut-off in SeekBar coordinates; in the example, 368 × 0.5 =
        // 184, plus 32, gives 216.
        progressWidth = progressX.toInt() + thumbPadding * 2

        val seekBar = LimitSeekBar(context)
        seekBar.max = MAX_PROGRESS
        val drawable = AppInfo.getDrawable(context, R.mipmap.pic_knob)
        seekBar.thumb = drawable
        // The SeekBar spans the track plus both insets. splitTrack false and thumbOffset 0 keep
        // the thumb aligned with its raw position.
        val layoutParams = LayoutParams(
            (trackLength + thumbPadding * 2).toInt(),
            DensityUtils.dpToPx(context, 52f)
        )
        seekBar.layoutParams = layoutParams
        seekBar.splitTrack = false
        seekBar.setThumbOffset(0)
        removeAllViews()
        addView(seekBar)

        //重置
        if (validRatio < (realityProgress.toFloat() / MAX_PROGRESS)) {
            realityProgress = 0
            // The progress is set before the listener is attached, so the SeekBar raises no
            // callback here; the call just below notifies the listener explicitly.
            seekBar.progress = realityProgress
        } else {
            seekBar.progress = realityProgress
        }
        listener?.onProgressChanged2(realityProgress)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) return
                // A value above the limit is snapped back. That assignment re-enters
                // onProgressChanged with the limit value, which is then stored and reported.
                if (exceedsLimit(seekBar.progress)) {
                    seekBar.progress = limitProgress
                    return
                }
                realityProgress = seekBar.progress
                listener?.onProgressChanged2(realityProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                // The same snap-back applies when the drag ends; only a value within the limit is
                // stored and sent to onTrackingStopped.
                if (exceedsLimit(seekBar.progress)) {
                    seekBar.progress = limitProgress
                    return
                }
                realityProgress = seekBar.progress
                listener?.onTrackingStopped(seekBar.progress)
            }
        })

        seekBar.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    // Touches to the right of progressWidth are consumed, so the SeekBar never
                    // sees them; x = 300 is dropped when the cut-off is 216.
                    if (event.x > progressWidth) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            // push ACTION_UP
                            val time = SystemClock.uptimeMillis()
                            // A release beyond the cut-off is replayed to the SeekBar as an
                            // ACTION_UP at progressWidth, so a drag that leaves the valid part
                            // still finishes.
                            val upEvent = MotionEvent.obtain(
                                time, time, MotionEvent.ACTION_UP,
                                progressWidth.toFloat(), event.y, 0
                            )
                            seekBar.onTouchEvent(upEvent)
                        }
                        return true
                    }
                }
                // Returning false lets the SeekBar handle touches inside the valid part normally.
                return false
            }
        })
    }

    /**
     * 获取实际的进度值
     */
    fun getRealityProgress() = realityProgress

    /**
     * 获取有效轨迹比例
     */
    fun getValidRatio() = validRatio

    /*****************************对外暴露Api*****************************************/

    /**
     * 切换刷新轨迹颜色
     */
    fun updateTrackColor() {
        // Dark theme uses a fixed colour and other themes use a colour resource. Nothing is
        // invalidated here, so the change appears on the next draw.
        val bgColor = if (ThemeManager.getInstance().isDark) {
            Color.parseColor("#45494D")
        } else {
            AppInfo.getColor(context, R.color.color_cfd7e2)
        }
        fillPaint.color = bgColor
        dashPaint.color = bgColor
    }


    /**
     * 更新有效轨迹比例和实际进度，均为空时不刷新
     */
    fun updateProgress(validRatio: Float? = null, progress: Float? = null) {
        if (validRatio != null) {
            // The field is clamped to 0..1, so 1.3 is stored as 1.
            this.validRatio = if (validRatio > 1f) 1f
            else if (validRatio < 0f) 0f
            else validRatio
            progressX = trackLength * validRatio
        }
        progress?.let {
            // progress is a fraction that is scaled and truncated, so 0.456 becomes 45.
            realityProgress = (MAX_PROGRESS * it).toInt()
        }

        // When both arguments are null, nothing changes and there is neither a redraw nor a
        // rebuild.
        if (validRatio == null && progress == null) return

        invalidate()
        // The rebuild runs immediately. Before layout, trackLength is 0 and the SeekBar is only 2
        // × thumbPadding wide; onSizeChanged rebuilds it later if validRatio is non-zero.
        rebuildThumb()
    }

    /**
     * 设置有效轨迹比例，reloadLimitProgress 为 true 时同时更新限制点
     */
    fun setValidRatio(ratio: Float, reloadLimitProgress:Boolean = false) {
        // When the value is unchanged, the method returns early, skipping both the rebuild and any
        // limit reload.
        if (validRatio == ratio) {
            return
        }
        validRatio = if (ratio > 1f) 1f
        else if (ratio < 0f) 0f
        else ratio

        progressX = trackLength * ratio
        val progressValue = ratio * MAX_PROGRESS
        // Progress is lowered before the rebuild: with a ratio of 0.5 and a progress of 70,
        // progress becomes 50, which rebuildThumb then keeps instead of resetting it to 0.
        if (progressValue < realityProgress) {
            realityProgress = progressValue.toInt()
        }
        if(reloadLimitProgress){
            // The limit becomes the truncated progressValue, for example 50. When the flag is
            // false, the previous limit stays in place.
            limitProgress = progressValue.toInt()
        }

        invalidate()
        rebuildThumb()
    }

    fun setProgress(reality: Float) {
        realityProgress = (MAX_PROGRESS * reality).toInt()
        // The rebuild is posted, and it may reset the progress to 0 if the value exceeds
        // validRatio.
        post {
            rebuildThumb()
        }
    }

    fun setSpeedLimitSeekBarChangeListener(listener: OnSpeedLimitChangeListener) {
        this.listener = listener
    }

    /**
     * 限速监听
     */
    interface OnSpeedLimitChangeListener {
        /**
         * 手指停止滑动
         */
        fun onTrackingStopped(progress: Int)

        /**
         * Called for every stored change and on every rebuild with the current value, not only
         * when the user moves the knob.
         */
        fun onProgressChanged2(progress: Int)
    }
}
