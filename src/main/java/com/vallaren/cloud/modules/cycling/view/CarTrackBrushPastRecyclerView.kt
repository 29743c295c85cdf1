/*
 * Shows a horizontal gallery in which a LinearSnapHelper settles one item in place, each visible
 * child is scaled by how far it sits inside the pageOffset band on either edge, and a listener
 * learns the snapped page once scrolling stops. The init block wires the decoration, snap helper,
 * layout manager and listeners. After that, every layout change and every scroll step rescales the
 * children. An idle scroll state reads the snapped position into selectedItemPosition.
 * setCurrentItem turns a target position into a pixel distance from itemWidth and the decoration
 * margin, so itemWidth must be set before it is called.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.utils.DensityUtil
import com.view.gallery.itemdecoration.GalleryItemDecoration

class CarTrackBrushPastRecyclerView(context: Context, attrs:AttributeSet?):RecyclerView(context,attrs){
    constructor(context: Context):this(context,null)
    /**
     * Width in px of the band at each edge where children shrink toward minScale. Set it through
     * setPageOffset; the default 0 puts the band at the very edges.
     */
    private var pageOffset = 0
    /**
     * The setter refreshes every bound item so they can be rebound after a width change.
     * setCurrentItem also uses this value to work out how far to scroll.
     */
    var itemWidth = 0
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }
    /**
     * Updated only when the scroll state becomes idle and a PageChangeListener is set. Without a
     * listener it stays at 0.
     */
    var selectedItemPosition = 0
        private set
    private val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
        false
    )
    private val snapHelper = LinearSnapHelper()
    private val galleryDecoration = GalleryItemDecoration(context)
    private val minScale = 0.66f
    private var onScrollListener:PageChangeListener? = null
    /**
     * Fixed at 2dp and passed to the decoration as both pageMargin and offset.
     */
    var itemDiver = DensityUtil.dpToPx(context,2f)
        private set
    init {
        overScrollMode = 2
        setFadingEdgeLength(0)
        galleryDecoration.pageMargin = itemDiver
        galleryDecoration.setOffset(itemDiver)
        addItemDecoration(galleryDecoration)
        snapHelper.attachToRecyclerView(this)
        layoutManager = linearLayoutManager
        addListeners()
    }

    fun getOffset(): Int = pageOffset

    fun setPageOffset(pageOffset: Int) {
        this.pageOffset = pageOffset
    }

    fun setMOnScrollListener(listener: PageChangeListener?) {
        onScrollListener = listener
    }

    /**
     * Returns 0 when no snap view exists, for example before layout or with an empty adapter, so
     * that case looks the same as the first item.
     */
    private fun findSnapPosition(): Int {
        val view: View? = snapHelper.findSnapView(linearLayoutManager)
        return if (view != null) {
            linearLayoutManager.getPosition(view)
        } else 0
    }

    // 根据子项相对两侧 pageOffset 的位置计算缩放比例
    private fun updateItemScales(recyclerView: RecyclerView) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childLeft = child.left
            var finalScale: Float
            // Example with pageOffset 100 and child width 200. A child at left 50 gets fraction
            // 0.25 and scale 1 - 0.25*0.34 = 0.915. A child whose right edge is before 100 gets
            // fraction 1 and scale 0.66. With view width 1000, a child at left 500 gets fraction 2
            // and scale 1.34, which the check below clamps to 1.
            if (childLeft <= pageOffset) {
                val fraction = if (childLeft + child.width >= pageOffset) (pageOffset - childLeft) * 1.0f / child.width else 1.0f
                finalScale = SCALE_MAX - fraction * (SCALE_MAX - minScale)
            } else {
                val fraction = if (childLeft <= recyclerView.width - pageOffset) (recyclerView.width - pageOffset - childLeft) * 1.0f / child.width else 0.0f
                finalScale = minScale + fraction * (SCALE_MAX - minScale)
            }
            if (finalScale > 1) {
                finalScale = 1f
            }
            child.scaleY = finalScale
            child.scaleX = finalScale


        }

    }
    private fun addListeners() {
        addOnLayoutChangeListener(object: OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Rescales after each layout, so items show the right scale before any scroll has
                // happened.
                updateItemScales(this@CarTrackBrushPastRecyclerView)
            }
        })

        addOnScrollListener(object:OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Both the state callback and the selection update run only while a listener is
                // registered.
                onScrollListener?.run {
                    onScrollStateChanged3(recyclerView,newState)
                    if (newState == SCROLL_STATE_IDLE) {
                        selectedItemPosition = findSnapPosition()
                        onPageSelected(selectedItemPosition)
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateItemScales(recyclerView)
            }
        })
    }

    /**
     * The distance is relative to the currently snapped view rather than to selectedItemPosition,
     * and it assumes every item has the same pitch.
     */
    fun setCurrentItem(position:Int){
        // Scroll distance is whole steps times the item pitch, itemWidth plus twice
        // galleryDecoration.pageMargin. E.g. moving from 1 to 3 with itemWidth 300 and pageMargin 6
        // gives 2 * 312 = 624 px. Negative values scroll left.
        smoothScrollBy((position - findSnapPosition()) * (itemWidth + galleryDecoration.pageMargin * 2),0)
    }

    companion object {
        private const val SCALE_MAX = 1.0f
    }

    /**
     * Both methods have empty default bodies, so implementers override only what they need.
     * onScrollStateChanged3 receives every state change, while onPageSelected fires only on idle.
     */
    interface PageChangeListener{

        fun onScrollStateChanged3(recyclerView: RecyclerView, newState: Int){

        }

        fun onPageSelected(position: Int){

        }

    }
}
