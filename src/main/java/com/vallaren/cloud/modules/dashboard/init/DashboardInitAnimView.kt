/*
 * Plays a looping Lottie animation in its first child and clips all children to a circle. On its
 * first call, playAnim adopts that child as lottieView and loads the composition from assets once,
 * caching it. Later calls only restart playback if it has stopped. onSizeChanged rebuilds the
 * circle clip, which dispatchDraw applies once lottieView is set. Detaching from the window stops
 * the animation.
 */
package com.vallaren.cloud.modules.dashboard.init

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.vallaren.log.NiuLog as Logger
class DashboardInitAnimView : FrameLayout {
    private var lottieView: LottieAnimationView? = null
    private var composition: LottieComposition? = null
    private val clipPath = Path()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    fun stop() {
        lottieView?.cancelAnimation()
        lottieView?.clearAnimation()
    }

    fun playAnim() {
        if (lottieView == null) {
            // Only a LottieAnimationView first child is adopted. Otherwise lottieView stays null,
            // every lottieView call is skipped, and the next playAnim tries again.
            getChildAt(0).also {
                if (it is LottieAnimationView) {
                    lottieView = it
                }
            }
        }

        Logger.info("DashboardAnimView", "--------playAnim--------")

        // The load is asynchronous and composition stays null until the result arrives, so a
        // second playAnim before then starts another load.
        if (composition==null) {
            LottieCompositionFactory.fromAsset(context, "anim/dashboard_init_anim.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    Logger.info("DashboardAnimView", "--------playAnim--------onResult: ${result != null}")
                    if (result!=null) {
                        composition = result
                        lottieView?.repeatCount = ValueAnimator.INFINITE
                        lottieView?.setComposition(result)
                        // Checks isAnimating so that a playback already running is left as it is.
                        if (lottieView?.isAnimating != true) {
                            lottieView?.playAnimation()
                        }
                    }
                }

            })
        } else {
            if (lottieView?.isAnimating != true) {
                lottieView?.playAnimation()
            }
        }

    }


    /**
     * Without lottieView the children draw unclipped. Otherwise the canvas is saved, clipped to
     * the circle and then restored, so the clip does not affect later drawing.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (lottieView == null) {
            super.dispatchDraw(canvas)
        } else {
            canvas.save()
            canvas.clipPath(clipPath)
            super.dispatchDraw(canvas)
            canvas.restore()

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The circle is centered in the view with a radius of half the width. For example, 330 x
        // 330 gives center (165, 165) and radius 165, touching all four edges.
        clipPath.addCircle(w / 2.0f, h / 2f, w / 2f, Path.Direction.CW)
    }
}
