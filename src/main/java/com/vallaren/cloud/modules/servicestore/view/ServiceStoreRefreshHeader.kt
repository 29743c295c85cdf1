/*
 * Pull-to-refresh header whose Lottie view plays a cached composition in an endless loop once the
 * header is released past its full height, and is cancelled and hidden when the refresh finishes.
 * The refresh layout calls onMoving on each offset change and onFinish at the end. The two
 * callbacks share the state of loopView.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.vallaren.cloud.LottieAnimationCache
import com.vallaren.cloud.R
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ServiceStoreRefreshHeader @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null) :SimpleComponent(context, attrs, 0),
    RefreshHeader {
    private val tag = ServiceStoreRefreshHeader::class.java.simpleName
    private  var loopView: LottieAnimationView

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        loopView.cancelAnimation()
        loopView.visibility =  View.INVISIBLE
        // Zero asks the layout for no extra delay before the header retracts.
        return 0
    }


    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Start the looping animation once pulled beyond the full header height
        if (!isDragging && !(percent <= 1) && !loopView.isAnimating) {
            val composition = LottieAnimationCache.getPullRefreshLoading()
            // If the cache returns null, nothing is shown, and a later move event can try again.
            composition?.let { it ->
                loopView.visibility =  View.VISIBLE
                loopView.setComposition(it)
                loopView.setRepeatCount(ValueAnimator.INFINITE)
                loopView.playAnimation()
            }
        }
    }

    init {
        inflate(context, R.layout.pull_refresh_head, this)
        loopView = findViewById(R.id.loop_icon)
    }
}
