/*
 * Shows a horizontal row of badge icons, each 28x16 dp with a 4 dp end margin. setBadges clears
 * the row and requests each icon. A view is added only from the loader's success callback, and a
 * generation counter stops callbacks from an earlier call adding views after a newer call.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.lib.image.ImageLoaderFacade as ImageLoader
import com.vallaren.utils.DensityUtils

/**
 * 展示勋章的
 */
class BadgeDisplayView : LinearLayout {
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
    }

    /**
     * Incremented on each setBadges call; every load captures the new value, and a callback adds
     * its view only while that value is still current.
     */
    private var badgeGeneration = 0

    fun setBadges(urls: List<BaseArticleBean.Badges>){
        removeAllViews()
        val generation = ++badgeGeneration
        urls.forEach {
            val view=AppCompatImageView(context).apply {
                layoutParams=LinearLayout.LayoutParams(DensityUtils.dp2px(context,28f),DensityUtils.dp2px(context,16f)).apply {
                    marginEnd=DensityUtils.dp2px(context,4f)
                }
            }
            val img=it.iconImage
            ImageLoader.loadDrawable(context, img, view,{
                if (generation == badgeGeneration) addView(view)
            }, {})
        }
        invalidate()
    }
}
