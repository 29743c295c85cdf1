/*
 * Shows a rounded, looping banner of ad cards that advances by itself every five seconds.
 * setAdsData fills the inner pager adapter, sets up the indicator and posts a delayed refresh
 * message. handleMessage then resets the pager to page 0 and starts the auto-play chain, in which
 * each auto-play message moves one page and posts the next. Auto-play is cancelled during page
 * scrolls and touches, while the window is hidden and on detach, and is rescheduled when these
 * end. Child views are looked up in onFinishInflate, so the layout must be inflated with children
 * carrying those ids before it is attached or given data.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPagerEx
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CardAdsBean
import com.vallaren.view.ViewUtils
import com.vallaren.utils.SoftHandler
import com.vallaren.utils.DensityUtils
import java.util.ArrayList
import java.util.LinkedList

/**
 * 广告容器
 */
class AdsContainerLayout: FrameLayout, ViewPagerEx.OnPageChangeListener, SoftHandler.MessageListener {
    private lateinit var bannerIndicator: AdsBannerIndicatorView
    private lateinit var mBannerViewPager: ViewPagerEx
    private lateinit var mCloseAdsCardView: View
    /**
     * Stays false until setBannerAutoPlay(true) is called while this view is visible; while it is
     * false no auto-play message is posted and pager scrolling is turned off.
     */
    private var autoPlayEnabled: Boolean = false
    /**
     * Raw pager position, not an ad index; it can grow far past the ad count because the adapter
     * reports Int.MAX_VALUE pages, and auto-play advances from it.
     */
    private var currentPosition = 0
    /**
     * True from the first non-idle scroll state until the pager is idle again; scheduleAutoPlay
     * posts nothing while it is set.
     */
    private var pageScrolling = false

    private val autoPlayMessage = 0x01
    private val autoPlayInterval = 5000L
    /**
     * Posted by setAdsData with a 300 ms delay, so the pager is reset after the adapter change.
     */
    private val refreshMessage = 0x02

    private val autoPlayHandler: SoftHandler = SoftHandler(this, Looper.getMainLooper())
    private var adapter: AdsPagerAdapter = AdsPagerAdapter()
    /**
     * Attached to every card; returning false lets the pager still receive the touch, so swiping
     * keeps working while the touch pauses and resumes auto-play through AutoPlayController.
     */
    private var touchListener = OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                AutoPlayController.pause(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                AutoPlayController.resume(this)
            }
        }
        return@OnTouchListener false
    }
    /**
     * Rounded rectangle rebuilt in onSizeChanged and used by dispatchDraw to clip the children.
     */
    private val clipPath = Path()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 清空数据
     */
    fun clearAds() {
        // Cancels before emptying; with zero ads scheduleAutoPlay posts nothing, so auto-play
        // stays off until new data arrives.
        cancelAutoPlay()
        adapter.setData(null)
        adapter.clearRecycled()
    }

    /**
     * 重写绘制方法通过Path路径裁剪四角
     */
    override fun dispatchDraw(canvas: Canvas) {
        // With no ads the corners are not clipped.
        if(adapter.getDataCount() == 0) {
            super.dispatchDraw(canvas)
            return
        }
        // save/restore confines the clip to the children's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    fun getAdDataSize(): Int {
        return adapter.getDataCount()
    }

    override fun handleMessage(msg: Message) {
        when(msg.what) {
            autoPlayMessage -> {
                // Checked again on delivery because the data or the flag may have changed after
                // the message was posted; if the check fails, the chain stops until something
                // reschedules it.
                if(autoPlayEnabled && adapter.getDataCount() > 1) {
                    // Moves on from the raw position, e.g. from 7 to 8; the adapter maps 8 onto ad
                    // 8 % count.
                    mBannerViewPager.setCurrentItem(currentPosition + 1, 1000)
                    // 重新插入自动轮播的Message
                    scheduleAutoPlay()
                }
            }
            refreshMessage -> {
                mBannerViewPager.setEnableScroll(autoPlayEnabled && adapter.getDataCount() > 1)
                // After new data the pager starts again from raw position 0, so the first ad shows
                // and the indicator matches it.
                currentPosition = 0
                mBannerViewPager.setCurrentItem(currentPosition, false)
                if(bannerIndicator.getVisibility() == View.VISIBLE) {
                    bannerIndicator.setPosition(currentPosition)
                }
                scheduleAutoPlay()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Auto-play relies on this listener to track scroll state; both steps are undone in
        // onDetachedFromWindow.
        scheduleAutoPlay()
        mBannerViewPager.addOnPageChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoPlay()
        mBannerViewPager.removeOnPageChangeListener(this)
        AutoPlayController.unbind(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mBannerViewPager = findViewById(R.id.bannerViewPager)
        bannerIndicator = findViewById(R.id.bannerIndicator)
        mCloseAdsCardView = findViewById(R.id.closeAdsCardView)
        mBannerViewPager.setAdapter(adapter)
        // The indicator stays hidden until setAdsData finds more than one ad.
        bannerIndicator.setVisibility(View.INVISIBLE)

        // Takes the height from the layout params, so the indicator needs a fixed height in the
        // layout; MATCH_PARENT or WRAP_CONTENT would give a negative value here.
        val indicatorDimension = bannerIndicator.layoutParams.height.toFloat()
        bannerIndicator.setIndicatorDimensions(indicatorDimension, DensityUtils.dpToPxF(context, 15F), indicatorDimension, indicatorDimension / 2F)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // A drag or settle cancels auto-play; going back to idle restarts the full 5000 ms wait,
        // so a page does not advance right after a manual swipe.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            pageScrolling = false
            scheduleAutoPlay()
        } else {
            cancelAutoPlay()
            pageScrolling = true
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        val count = adapter.getDataCount()
        if(bannerIndicator.getVisibility() == View.VISIBLE && count > 0) {
            // Maps the raw position to an ad index, e.g. position 8 with 3 ads selects dot 2.
            bannerIndicator.setPosition(position % count)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val radius = DensityUtils.dpToPxF(context, 4F)
        clipPath.reset()
        val r = RectF()
        // Bottom padding is left out of the clip, so children drawn in that strip are cut off
        // while ads are shown.
        r.set(0F, 0F, w.toFloat(), h.toFloat() - paddingBottom)
        clipPath.addRoundRect(r, radius, radius, Path.Direction.CW)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if(visibility == View.VISIBLE) {
            scheduleAutoPlay()
        } else {
            cancelAutoPlay()
        }
    }

    /**
     * 设置广告数据
     */
    fun setAdsData(list: List<CardAdsBean>) {
        cancelAutoPlay()
        adapter.clearRecycled()
        adapter.setData(list)
        val count = adapter.getDataCount()
        if (count > 1) {
            ViewUtils.setVisibility(bannerIndicator, View.VISIBLE)
            bannerIndicator.setCount(count)
        } else {
            ViewUtils.setVisibility(bannerIndicator, View.INVISIBLE)
        }
        // The delayed refresh runs the refresh branch of handleMessage, which resets the pager and
        // schedules auto-play.
        autoPlayHandler.sendDelayedMessage(refreshMessage, 300)
    }

    /**
     * 设置是否自动轮播
     */
    fun setBannerAutoPlay(play: Boolean) {
        // Calls made while this view is not VISIBLE are ignored, and the old flag stays in place.
        if(getVisibility() != View.VISIBLE)
            return
        autoPlayEnabled = play
        // With one ad or none, manual swiping is also turned off.
        mBannerViewPager.setEnableScroll(autoPlayEnabled && adapter.getDataCount() > 1)
        scheduleAutoPlay()
    }

    /**
     * 关闭广告
     */
    fun setCloseAdsClickListener(listener: OnClickListener?) {
        mCloseAdsCardView.setOnClickListener(listener)
    }

    /** Auto-play held (a finger is on the banner). */
    internal fun pauseAutoPlay() {
        cancelAutoPlay()
    }

    /** Auto-play goes on. */
    internal fun resumeAutoPlay() {
        scheduleAutoPlay()
    }

    /**
     * 取消自动轮播
     */
    private fun cancelAutoPlay() {
        autoPlayHandler.removeMessages(autoPlayMessage)
    }

    /**
     * 发送自动轮播的Message
     */
    private fun scheduleAutoPlay() {
        // Removing first keeps at most one auto-play message pending, so repeated calls restart
        // the 5000 ms wait instead of stacking page moves.
        autoPlayHandler.removeMessages(autoPlayMessage)
        if (!pageScrolling && autoPlayEnabled && adapter.getDataCount() > 1)
            autoPlayHandler.sendEmptyMessageDelayed(autoPlayMessage, autoPlayInterval)
    }


    /**
     * Pages are AdsCardView instances; destroyItem puts them in recycledViews and instantiateItem
     * reuses them.
     */
    private inner class AdsPagerAdapter : PagerAdapter() {
        private val adsList = ArrayList<CardAdsBean>()
        private val recycledViews = LinkedList<View>()

        fun clearRecycled() = recycledViews.clear()

        fun getDataCount(): Int {
            return adsList.size
        }

        fun getRecycledViews(): LinkedList<View> {
            return recycledViews
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is View) {
                container.removeView(obj)
                recycledViews.push(obj)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        fun setData(data: List<CardAdsBean>?) {
            adsList.clear()
            if (data != null && data.size > 0) {
                adsList.addAll(data)
            }
            notifyDataSetChanged()
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all live
            // cards, so new data replaces their content.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            // More than one ad gives a practically endless page count so the banner can loop;
            // instantiateItem folds positions back with modulo.
            return if (adsList.size <= 1) adsList.size else Int.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var itemPosition = position
            var adsBean: CardAdsBean? = null
            if (adsList.size > 0) {
                // e.g. with 3 ads, position 7 gives index 1.
                val adsIndex = itemPosition % adsList.size
                if (adsIndex in adsList.indices) {
                    adsBean = adsList[adsIndex]
                }
            }
            var cardView: AdsCardView? = null
            val view = obtainRecycledCard()
            if (view != null) {
                cardView = view as AdsCardView
            } else {
                cardView = AdsCardView(container.context)
                cardView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            adsBean?.let {
                cardView.refreshView(it)
            }
            cardView.setOnTouchListener(touchListener)
            container.addView(cardView)
            return  cardView
        }

        private fun obtainRecycledCard(): View? {
            var recycledCard: View? = null
            if (recycledViews.size != 0) {
                for(itemView in recycledViews) {
                    // Matches by simple class name; the first match is taken out of the pool and
                    // returned, and null means a new card is built.
                    if(itemView.javaClass.getSimpleName() == "AdsCardView") {
                        recycledCard = itemView
                        recycledViews.remove(recycledCard)
                        break
                    }
                }
            }
            return recycledCard
        }
    }
}
