/*
 * Hosts a two-page welcome guide: a DampViewPager shows the guide images, an indicator marks the
 * current page, and a button appears only on the last page. onFinishInflate looks up the child
 * views, decides from screen traits whether to shrink margins, and installs the adapter. It must
 * run before onAttachedToWindow, whose page listener uses those lateinit views. On detach the
 * listener is removed and the button's click listener cleared. Page views are recycled through a
 * queue shared with the adapter.
 */
package com.vallaren.cloud.launch.guide

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallaren.cloud.R
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.view.DampViewPager
import java.util.LinkedList

class WelcomeGuideView : FrameLayout {
    private val guideImages = intArrayOf(R.drawable.guide01, R.drawable.guide02)
    private lateinit var guideAdapter: GuideAdapter
    private var highEndScreen = false
    private lateinit var dampViewPager: DampViewPager
    private lateinit var indicatorView: WelcomeGuideIndicator
    private lateinit var tvGoMain: TextView
    /**
     * Pages removed by destroyItem wait here and are reused by instantiateItem before any new page
     * is inflated.
     */
    private val viewCache = LinkedList<View>()
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val listener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // With two images, position 0 hides the button and position 1, the last page,
                // shows it.
                val tvVisibility = if (position < guideImages.size - 1) View.INVISIBLE else View.VISIBLE
                tvGoMain.setVisibility(tvVisibility)
                indicatorView.setPosition(position)
            }
        }
        pageChangeListener = listener
        dampViewPager.addOnPageChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because the click listener is cleared, setClickListener has to be called again if the
        // view is reattached.
        tvGoMain.setOnClickListener(null as View.OnClickListener?)
        pageChangeListener?.let { dampViewPager.removeOnPageChangeListener(it) }
        pageChangeListener = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dampViewPager = findViewById(R.id.dampViewPager)
        indicatorView = findViewById(R.id.indicatorView)
        tvGoMain = findViewById(R.id.tvGoMain)
        val isTablet = ViewUtils.isTablet(context)
        val widthPixels = resources.displayMetrics.density
        val heightPixels = resources.displayMetrics.heightPixels
        // dense, tall screens keep the layout's default margins
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isTablet && widthPixels >= 2.75f && (widthPixels < 3.0f || widthPixels >= 3.0f && heightPixels > 2100)) {
            highEndScreen = true
        }
        val indicatorViewParam = indicatorView.getLayoutParams() as MarginLayoutParams
        val tvGoMainParam = tvGoMain.getLayoutParams() as MarginLayoutParams
        if (!highEndScreen) {
            indicatorViewParam.bottomMargin = DensityUtils.dp2px(context, 15.0f)
            tvGoMainParam.bottomMargin = DensityUtils.dp2px(context, 33.0f)
            tvGoMainParam.height = DensityUtils.dp2px(context, 45.0f)
            tvGoMain.setTextSize(14.0f)
        }
        // highEndScreen is settled before the adapter is set, so every page inflated later sees
        // its final value.
        guideAdapter = GuideAdapter()
        dampViewPager.setAdapter(guideAdapter)
        indicatorView.setCount(guideImages.size)
        // The button stays hidden until onPageSelected reports the last page.
        tvGoMain.setVisibility(View.INVISIBLE)
    }

    fun setClickListener(listener: View.OnClickListener?) {
        tvGoMain.setOnClickListener(listener)
    }

    inner class GuideAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so comparing the view with
            // the key is enough.
            return view == obj
        }

        override fun getCount(): Int {
            return guideImages.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
                // Only View keys are removed and queued for reuse.
                viewCache.offer(obj)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view: View
            val imageView: ImageView
            if (viewCache.size > 0) {
                // A recycled view keeps the margins applied when it was first inflated, so only
                // the image resource needs resetting.
                view = viewCache.poll()
                imageView = view.findViewById(R.id.ivGuide)
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.welcome_guide_item, container, false)
                imageView = view.findViewById(R.id.ivGuide)
                if (!highEndScreen) {
                    val imageParam = imageView.getLayoutParams() as MarginLayoutParams
                    imageParam.topMargin = DensityUtils.dp2px(getContext(), 40.0f)
                    imageParam.bottomMargin = DensityUtils.dp2px(getContext(), 78.0f)
                }
            }
            imageView.setImageResource(guideImages[position])
            container.addView(view)
            return view
        }
    }
}
