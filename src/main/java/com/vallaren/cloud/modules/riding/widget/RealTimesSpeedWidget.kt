/*
 * Shows a live speed readout made of a background view, a number text and a unit label, all
 * inflated from one layout by either constructor. setSpeed animates from the last target speed to
 * the new one over 150 ms, and every frame sends the same integer to both the background and the
 * number text. setSizeMode picks one of three fixed dp sets for the square size, background
 * padding, text sizes and label margin. setLightColor switches the text color and forwards the
 * flag to the background. The typeface and unit label are applied only when the framework calls
 * onFinishInflate.
 */
package com.vallaren.cloud.modules.riding.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.riding.view.RealTimesSpeedBgView
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils

/**
 * 实时速度控件
 *
 */
class RealTimesSpeedWidget : FrameLayout {

    companion object {

        // SIZE_MODE_LARGE速度显示大
        const val SIZE_MODE_LARGE = 3

        // SIZE_MODE_MEDIUM速度显示中
        const val SIZE_MODE_MEDIUM = 2

        // SIZE_MODE_SMALL速度显示小
        const val SIZE_MODE_SMALL = 1

        /**
         * Runs on each animation frame. The cast to Int holds because the animator is built with
         * ofInt, and writing one value to both views keeps the background and the number in step.
         */
        private fun onSpeedAnimationUpdate(
            view: RealTimesSpeedWidget,
            animation: ValueAnimator
        ) {
            val value = animation.animatedValue as Int
            view.mBgView.setSpeed(value)
            view.mSpeedValueText.text = value.toString()
        }
    }

    private val mBgView: RealTimesSpeedBgView
    private val mSpeedValueText: TextView
    private val mSpeedLabelText: TextView
    /**
     * Cached once so dpToPx does not look up display metrics on every size change.
     */
    private val density: Float

    /**
     * 速度动画
     */
    private var mSpeedAnimator: ValueAnimator? = null

    /**
     * 当前速度
     */
    private var mCurrentSpeed = 0
    private var mLightColor = false
    /**
     * Starts at 0, which matches no mode, so the first call with any valid mode always applies its
     * sizes.
     */
    private var mSizeMode = 0

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.link_riding_real_times_speed_widget, this)
        mBgView = view.findViewById(R.id.realTimesSpeedBgView)
        mSpeedValueText = view.findViewById(R.id.realTimeSpeedValueTv)
        mSpeedLabelText = view.findViewById(R.id.dashboardSpeedLabelTv)
        density = getContext().resources.displayMetrics.density
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.link_riding_real_times_speed_widget, this)
        mBgView = view.findViewById(R.id.realTimesSpeedBgView)
        mSpeedValueText = view.findViewById(R.id.realTimeSpeedValueTv)
        mSpeedLabelText = view.findViewById(R.id.dashboardSpeedLabelTv)
        density = getContext().resources.displayMetrics.density
    }

    private fun dpToPx(dp: Float): Float {
        // The added 0.5 makes the later toInt round to nearest. For example, 202 dp at density 2.0
        // gives 404.5, which becomes 404, and 4.5 dp at density 3.0 gives 14.0, which becomes 14.
        return dp * density + 0.5f
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val fon = FontLoader.getDinBoldItalicFont(context)
        if (fon != null) {
            mSpeedValueText.setTypeface(fon)
            mSpeedLabelText.setTypeface(fon)
        }
        // The unit symbol follows the AppSettings flag at inflation time only; a later change to
        // that flag is not picked up here.
        mSpeedLabelText.setText(MetricUtils.getUnitSymbol("speed", AppSettings.isBit8Clear()))
    }

    /**
     * 设置亮色
     */
    fun setLightColor(light: Boolean) {
        mLightColor = light
        val color =
            if (light) CommonUtils.getColor(getContext(), R.color.light_text_color) else Color.WHITE
        mBgView.setLightColor(light)
        mSpeedValueText.setTextColor(color)
        mSpeedLabelText.setTextColor(color)
    }

    /**
     * see SIZE_MODE_LARGE
     */
    fun setSizeMode(sizeMode: Int) {
        if (mSizeMode == sizeMode) {
            return
        }
        // The mode is stored before the when, so an unknown value reaches the else branch and
        // returns without any layout change. Repeating that same value then returns early at the
        // equality check.
        mSizeMode = sizeMode
        val padding: Int
        val windowSize: Int
        // The widget must already have layout params, meaning it sits in a parent, because their
        // width and height are written below.
        val params = getLayoutParams()
        when (mSizeMode) {
            SIZE_MODE_LARGE -> {
                // The three modes scale roughly 2 : 1.5 : 1: the window is 202, 151 or 101 dp and
                // the number text is 96, 72 or 48.
                windowSize = dpToPx(202.toFloat()).toInt()
                padding = dpToPx(6.toFloat()).toInt()
                mSpeedValueText.setTextSize(96 - 0.0f)
                mSpeedLabelText.setTextSize(24 - 0.0f)
                val valueWidth = dpToPx(140.toFloat()).toInt()
                // Width and height are set to the same value, so the number sits in a square box.
                mSpeedValueText.getLayoutParams().width = valueWidth
                mSpeedValueText.getLayoutParams().height = valueWidth

                var mpLayoutParams = mSpeedLabelText.getLayoutParams()
                (mpLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = dpToPx(14f).toInt()
            }

            SIZE_MODE_MEDIUM -> {
                windowSize = dpToPx(151.toFloat()).toInt()
                padding = dpToPx(4.5f).toInt()
                mSpeedValueText.setTextSize(72 - 0.0f)
                mSpeedLabelText.setTextSize(18 - 0.0f)
                val valueWidth = dpToPx(110.toFloat()).toInt()
                mSpeedValueText.getLayoutParams().width = valueWidth
                mSpeedValueText.getLayoutParams().height = valueWidth
                var mpLayoutParams = mSpeedLabelText.getLayoutParams()
                (mpLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = dpToPx(10.5f).toInt()
            }

            SIZE_MODE_SMALL -> {
                windowSize = dpToPx(101.toFloat()).toInt()
                padding = dpToPx(3.toFloat()).toInt()
                mSpeedValueText.setTextSize(48 - 0.0f)
                mSpeedLabelText.setTextSize(12 - 0.0f)
                val valueWidth = dpToPx(80.toFloat()).toInt()
                mSpeedValueText.getLayoutParams().width = valueWidth
                mSpeedValueText.getLayoutParams().height = valueWidth
                var mpLayoutParams = mSpeedLabelText.getLayoutParams()
                (mpLayoutParams as ViewGroup.MarginLayoutParams).bottomMargin = dpToPx(7f).toInt()
            }

            else -> return
        }
        // setLayoutParams makes the parent measure and lay out the widget again at the new square
        // size.
        mBgView.setContentPadding(padding)
        params.width = windowSize
        params.height = windowSize
        setLayoutParams(params)
        invalidate()
    }

    /**
     * 设置速度
     */
    fun setSpeed(speed: Int) {
        // Compares against the last target, not the value currently on screen.
        if (mCurrentSpeed == speed) {
            return
        }
        // A running animation is cancelled so that two animators never write the text at once. The
        // new one starts from the previous target: if 0→60 is at 30 when setSpeed(80) arrives, the
        // display goes from 60 to 80.
        if (mSpeedAnimator != null && mSpeedAnimator!!.isStarted) {
            mSpeedAnimator!!.cancel()
        }
        val animator = ValueAnimator.ofInt(mCurrentSpeed, speed)
        animator.addUpdateListener { animation -> onSpeedAnimationUpdate(this, animation) }
        animator.setDuration(150)
        mSpeedAnimator = animator
        animator.start()
        // Stored at start rather than at the end, so mCurrentSpeed always holds the target speed.
        mCurrentSpeed = speed
    }
}
