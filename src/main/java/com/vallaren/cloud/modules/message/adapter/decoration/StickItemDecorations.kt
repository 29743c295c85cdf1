/*
 * Draws section headers and one-pixel dividers for a RecyclerView, plus a sticky header pinned to
 * the list's top. getItemOffsets reserves a gap above each row: headerHeight above header rows and
 * dividerHeight above the others. onDraw paints each visible row's gap with a header band and
 * title, or with a divider. onDrawOver then paints the pinned header for the first visible row
 * over the list, shrinking it as the next header pushes up. The adapter must implement
 * DecorationHelper, because getItemOffsets casts to it without checking. Paint colours are fixed
 * in init from isDark.
 */
package com.vallaren.cloud.modules.message.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

/**
 * 带吸顶header的分割条
 */
class StickItemDecorations(context: Context, isDark: Boolean) : RecyclerView.ItemDecoration() {
    private val TAG = "StickItemDecorations"
    /**
     * Height of the gap reserved above a header row (52dp). The sticky header uses the same
     * height.
     */
    private val headerHeight: Int
    /**
     * Divider thickness in raw pixels, not dp.
     */
    private val dividerHeight = 1
    private val headerBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val headerTextPaint: Paint
    /**
     * Added to every title baseline, so the text sits 10dp lower than centred.
     */
    private val headerTextPadding: Float
    private val dividerPaint: Paint

    /**
     * When false, onDraw skips the divider on the first row and on the last row (or the last two
     * when there is a footer).
     */
    private var showSeparators = false
    /**
     * Width of the strip at the left end of each divider that is drawn in leftColumnPaint instead
     * of dividerPaint.
     */
    private val leftColumnWidth: Float
    private val leftColumnPaint: Paint

    /**
     * Filled from the font metrics in init. The ascent is negative and the descent positive, and
     * both are used to centre titles.
     */
    private var textAscent = 0f
    private var textDescent = 0f

    init {
        headerHeight = DensityUtils.dpToPx(context, 52f)
        headerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        leftColumnWidth = DensityUtils.dpToPxFloat(context, 16f)
        leftColumnPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        headerTextPadding = DensityUtils.dpToPxFloat(context, 10f)

        val colorUtils = ColorUtils
        headerBackgroundPaint.color = if (isDark) colorUtils.getColor(R.color.app_bg_light) else colorUtils.getColor(R.color.app_bg_dark)
        dividerPaint.color = if (isDark) colorUtils.getColor(R.color.color_C6C6C8) else colorUtils.getColor(R.color.line_light_deep)
        headerTextPaint.color = if (isDark) colorUtils.getColor(R.color.light_text_color) else colorUtils.getColor(R.color.i_white)
        headerTextPaint.textSize = DensityUtils.spToPxFloat(context, 16f)
        // Must come after textSize is set, because the metrics depend on the text size. They are
        // read once here and reused on every draw.
        val fontMetrics = headerTextPaint.fontMetrics
        this.textAscent = fontMetrics.ascent //负数
        this.textDescent = fontMetrics.descent

        //左边背景
        leftColumnPaint.color = if (!isDark) colorUtils.getColor(R.color.color_303133) else colorUtils.getColor(R.color.i_white)
    }

    fun setShowSeparators(show: Boolean) {
        showSeparators = show
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The cast fails if the adapter does not implement DecorationHelper, unlike the is-checks
        // in onDraw and onDrawOver.
        val adapter = parent.adapter as DecorationHelper
        if (adapter.isSectionHeader(position)) {
            outRect.top = headerHeight
        } else {
            outRect.top = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val adapter = parent.adapter
        if (adapter is DecorationHelper) {
            val left = parent.paddingLeft.toFloat()
            val right = (parent.width - parent.paddingRight).toFloat()
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                if (child == null) {
                    NiuLog.warn(TAG, "onDraw: child is null")
                    continue
                }
                val position = parent.getChildAdapterPosition(child)
                // Hidden rows get neither a header band nor a divider.
                if (adapter.isSectionHidden(position)) {
                    continue
                }
                if (adapter.isSectionHeader(position)) {
                    // The band fills exactly the headerHeight gap that getItemOffsets left above
                    // the child.
                    val top = (child.top - headerHeight).toFloat()
                    val bottom = child.top.toFloat()
                    canvas.drawRect(left, top, right, bottom, headerBackgroundPaint)

                    // 画顶部文本
                    val title = adapter.getSectionTitle(position)
                    val titleY = child.top - headerHeight / 2
                    // titleY is the band's centre. Adding (descent - ascent)/2 - descent centres
                    // the glyphs on it. For example, ascent -30 and descent 8 give 19 - 8 = 11px
                    // below the centre, and headerTextPadding is then added.
                    val baseline = titleY + (textDescent - textAscent) / 2 - textDescent + headerTextPadding
                    canvas.drawText(title, left, baseline, headerTextPaint)
                } else {
                    if (!showSeparators) {
                        // For example, itemCount 10 with a footer gives end 8, so rows 8 and 9 get
                        // no divider. Without a footer, end is 9 and only row 9 is skipped.
                        val end: Int = if (adapter.hasFooter()) adapter.itemCount - 2 else adapter.itemCount - 1
                        //第一个位置,最后一个位置不需要分割条
                        if (position == 0 || position >= end) {
                            continue
                        }
                    }

                    //消息分割条
                    val top = (child.top - dividerHeight).toFloat()
                    val bottom = child.top.toFloat()
                    // Splits the one-pixel line into a left strip of leftColumnWidth in
                    // leftColumnPaint, with the rest in dividerPaint.
                    val splitLeft = leftColumnWidth + left
                    canvas.drawRect(left,
                            top, splitLeft, bottom, leftColumnPaint)
                    canvas.drawRect(splitLeft, top, right, bottom, dividerPaint)
                }
            }
        }
    }

    /**
     * Drawing happens after the children, so this header covers whatever row has scrolled under
     * the top padding.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val adapter = parent.adapter
        if (adapter is DecorationHelper) {
            val mLayoutManager: RecyclerView.LayoutManager? = parent.layoutManager
            // Other layout managers fall back to position 0, whether or not it is on screen.
            val firstVisible = if (mLayoutManager is LinearLayoutManager) {
                (mLayoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            } else {
                0
            }
            // -1 means no row is visible.
            if (firstVisible == -1) {
                return
            }
            val holder = parent.findViewHolderForAdapterPosition(firstVisible)
            if (holder == null) {
                return
            }
            val itemView = holder.itemView
            val position = parent.getChildAdapterPosition(itemView)
            if (adapter.isSectionHidden(position)) {
                return
            }
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val top = parent.paddingTop
            // If the row after the first visible one is a header, the pinned band is cut to
            // child.bottom - child.paddingTop. For example, with headerHeight 150 and child.bottom
            // 90, the band is 90 tall. The title then sits at top + 90 - 75, so it slides up as
            // the next header arrives.
            if (adapter.isSectionHeader(position + 1)) {
                // next child is header, control it
                val child = itemView
                var height = headerHeight
                val nextHeader = child.bottom - child.paddingTop
                height = height.coerceAtMost(nextHeader)
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + height).toFloat(), headerBackgroundPaint)
                val title = adapter.getSectionTitle(position)
                val titleY = top + height - headerHeight / 2
                val baseline = titleY + (textDescent - textAscent) / 2 - textDescent + headerTextPadding
                canvas.drawText(title, left.toFloat(), baseline, headerTextPaint)
            } else {
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + headerHeight).toFloat(), headerBackgroundPaint)
                val title = adapter.getSectionTitle(position)
                // With an empty title the background band is still drawn, only the text is
                // skipped.
                if (title.isNotEmpty()) {
                    val titleY = top + headerHeight / 2f
                    val baseline = titleY + (textDescent - textAscent) / 2 - textDescent + headerTextPadding
                    canvas.drawText(title, left.toFloat(), baseline, headerTextPaint)
                }
            }
        }
    }


    /**
     * Implemented by the adapter to describe its sections. getSectionTitle is also called from
     * onDrawOver with the first visible position, which need not be a header row.
     */
    interface DecorationHelper {
        /**
         * 是否是Header
         *
         * @param position 位置
         */
        fun isSectionHeader(position: Int): Boolean

        /**
         * 是否隐藏的Section(隐藏头部和分割线)
         *
         * @param position 位置
         */
        fun isSectionHidden(position: Int): Boolean {
            // Default: no row is hidden. A hidden first visible row also suppresses the sticky
            // header.
            return false
        }

        fun hasFooter(): Boolean {
            // Default: no footer. When it returns true, onDraw treats the second-to-last row as
            // the last one for divider skipping.
            return false
        }

        fun getSectionTitle(position: Int): String
    }
}
