/*
 * Draws per-day headers for a RecyclerView of track records, where an optional leading row enabled
 * by setHasHeader sits before the tracks. Adapter positions become track indexes by subtracting
 * one when that leading row is present, so setHasHeader and setTracks must match the adapter
 * before layout. getItemOffsets gives the first track row, and each row starting a new day, a
 * headerHeight gap; other rows get a smaller sameDateOffset gap. onDraw paints the date and a
 * right-aligned distance in the header gaps. onDrawOver pins the first visible track's header at
 * the top, pushing it up as the next day approaches.
 */
package com.vallaren.cloud.modules.cycling.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.CommonUtils as FormatUtils
import com.vallaren.utils.NumberUtils
import app.ui2.FontLoader

class TrackRecordItemDecoration @JvmOverloads constructor(
    private val context: Context,
    darkMode: Boolean,
    useAltFormat: Boolean = false
) : RecyclerView.ItemDecoration() {
    private val datePaint: TextPaint= TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val distancePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val headerPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Read once at construction; when set, formatDistance rounds the value, and its negation
     * selects the unit symbol.
     */
    private val metric: Boolean = AppSettingsStore.isBit8Set()
    private val headerHeight: Int = DensityUtil.dpToPx(context, 48f)
    private var darkMode: Boolean = darkMode
    private var useAltFormat: Boolean = useAltFormat

    /**
     * Gap in pixels above a row on the same day as the row before it; no header is drawn into it.
     */
    private  val sameDateOffset  = DensityUtil.dpToPx(context, 12f)
    private  val baselineOffset  = DensityUtil.dpToPxFloat(context, 2f) // Manual adjustment for text baseline alignment
    private  val dateX = DensityUtil.dpToPxFloat(context, 16f)
    /**
     * Right margin for the distance text, which is right-aligned by subtracting its measured width
     * from the parent's right edge.
     */
    private val distanceMargin: Float = DensityUtil.dpToPxFloat(context, 18f)

    /**
     * True when adapter position 0 is a leading non-track row; every position-to-index calculation
     * below depends on it.
     */
    private var hasHeader: Boolean = false


    private var tracks: List<CarTrackDetailsBean>? = null

    init {
        // 初始化字体
        updatePaintColors()
        // The distance text is bold, 20dp, in the DIN bold italic face, while the date paint gets
        // its size at each draw instead.
        distancePaint.setFakeBoldText(true)
        distancePaint.setTextSize(DensityUtil.dpToPxFloat(context, 20f))
        distancePaint.setTypeface(FontLoader.getDinBoldItalicFont(context))
    }

    private fun updatePaintColors() {
        if (darkMode) { // 深色模式
            datePaint.setColor(CommonUtils.getColor(context,R.color.i_white)) // 文字颜色
            distancePaint.setColor(CommonUtils.getColor(context,R.color.i_white)) // 文字颜色
            headerPaint.setColor(CommonUtils.getColor(context,R.color.color_222222)) // 头部背景颜色
        } else {
            datePaint.setColor(CommonUtils.getColor(context,R.color.l_black)) // 文字颜色
            distancePaint.setColor(CommonUtils.getColor(context,R.color.l_black)) // 文字颜色
            headerPaint.setColor(CommonUtils.getColor(context,R.color.app_bg_light)) // 头部背景颜色
        }
    }

    /**
     * Adapter position of the first track row: 1 with the leading row and 0 without.
     */
    private fun getHeaderCount(): Int {
        return if (hasHeader) 1 else 0
    }

    /**
     * Returns PN_28 when DateUtils.isToday matches and E_318_C_12 when DateUtils.isYesterday
     * matches. Otherwise it returns "MM-dd".
     */
    private fun formatDateLabel(timestamp: Long): String {
        if (com.vallaren.utils.DateUtils.isToday(timestamp)) {
            return context.getString(R.string.PN_28)
        }

        if (com.vallaren.utils.DateUtils.isYesterday(timestamp)) {
            return context.getString(R.string.E_318_C_12)
        }

        return DateUtils.formatTime(timestamp, "MM-dd")
    }

    /**
     * Scales by 1000 as in km, then rounds with MetricUtils.roundValue only when metric is set;
     * without useAltFormat it uses NumberUtils.roundHalfUpFloat with 1 decimal, so 12345 becomes
     * 12.345 before that rounding.
     */
    private fun formatDistance(value: Float): String {
        var km: Float = value / 1000f
        if (metric) {
            km = MetricUtils.roundValue(km)
        }
        val formatted = if (useAltFormat) FormatUtils.formatFloatTwoDecimals(km) else NumberUtils.roundHalfUpFloat(km, 1).toString()
        return "  " + formatted + " " + MetricUtils.getUnitSymbol("mileage", !metric)
    }


    // tracks 数组索引
    private fun toDataIndex(itemIndex: Int): Int {
        // Gives the index of the track before the one at itemIndex, so callers add 1 for the row's
        // own track: with the leading row, position 3 gives 1 and the row's track is 2; without
        // it, position 3 gives 2 and the row's track is 3.
        if (hasHeader) {
            return itemIndex - 2
        }
        return itemIndex - 1
    }


    fun setHasHeader(status:Boolean) {
        hasHeader = status
    }

    /**
     * Counts the positions that map to tracks, plus the leading row; it is zero while tracks is
     * null, which puts every position out of range.
     */
    private fun getItemCount(): Int {
       var size = 0
        if (tracks != null) {
            size =tracks!!.size
            if (hasHeader) {
                ++size
            }
        }
       return size
    }

    fun setTracks(mData: List<CarTrackDetailsBean>) {
        tracks = mData
    }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (tracks != null) {
            val layoutManager = parent.layoutManager
            if (layoutManager != null) {
                val position = layoutManager.getPosition(view)
                // Skip the first item if header is present
                if (position == 0 && hasHeader) {
                    return
                }
                // Positions past the tracks keep the zero offset from the superclass.
                if (position < getItemCount()) {
                    if (position == getHeaderCount()) {
                        outRect.set(0, headerHeight, 0, 0)
                    } else {
                        // Compares the previous track with this row's own track, following
                        // toDataIndex; the first track row is handled above, so the previous index
                        // here is never negative.
                        val isSameDay = com.vallaren.utils.DateUtils.isSameDay(tracks!![toDataIndex(position)].startTime, tracks!![toDataIndex(position)+1].startTime)
                        if (isSameDay) {
                        outRect.set(0, sameDateOffset, 0, 0)
                        } else {
                        outRect.set(0, headerHeight, 0, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (tracks == null) {
            return
        }
        val childCount: Int = parent.childCount
        // This is a child index, not an adapter position. The header row is skipped by its
        // position below.
        val startPosition = 0
        for (i in startPosition until childCount) {
            val child = parent.getChildAt(i)
            val layoutManager = parent.layoutManager
            if (layoutManager == null) break
            val position: Int = layoutManager.getPosition(child)
            // Skips this child.
            if (position >= getItemCount() || position < getHeaderCount()) {
                // Covers the leading row and any position past the tracks, then moves on to the
                // next child.
                continue
            }

            // The row's own track; isSameDay compares it with the track before it, except for the
            // first track row, which always gets a header.
            val bean = tracks!![toDataIndex(position)+1]
                val isSameDay =
                    if (position == getHeaderCount()) false else com.vallaren.utils.DateUtils.isSameDay(
                        bean.startTime,
                            tracks!![toDataIndex(position)].startTime
                    )

            if (!isSameDay){
                // 绘制背景
                c.drawRect(
                    0.0f,
                    child.top.toFloat() - headerHeight,
                    parent.right.toFloat(),
                    child.top.toFloat(),
                    headerPaint
                )

                val headerText: String = DateUtils.formatRelativeDay(context, bean.startTime)
                datePaint.setFakeBoldText(false)
                datePaint.setTextSize(DensityUtil.dpToPxFloat(context, 16f))
                val rect = Rect()
                datePaint.getTextBounds(headerText, 0, 1, rect)
                // Vertical centring uses the first character's bounds plus baselineOffset: with
                // headerHeight 144 and a bound height of 36, integer math gives 72 - 18 = 54, so
                // the baseline sits 54 px minus baselineOffset above the child's top.
                c.drawText(
                    headerText,
                    dateX,
                    child.top.toFloat() - (headerHeight / 2 - rect.height() / 2) + baselineOffset,
                    datePaint
                )

                val mileage: String = formatDistance(bean.todayTotalDistance)

                val mileageRect = Rect()
                distancePaint.getTextBounds(mileage, 0, 1, mileageRect)

                // The measured width right-aligns the distance: its x is the parent's right edge
                // minus distanceMargin minus this width.
                val mileageWidth = distancePaint.measureText(mileage)
                // Baseline follows the date text's bounds
                c.drawText(
                    mileage,
                    parent.right - distanceMargin - mileageWidth,
                    child.top.toFloat() - (headerHeight / 2 - rect.height() / 2) + baselineOffset,
                    distancePaint
                )
            }

        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (tracks == null) {
            return
        }


        val manager = parent.layoutManager
        if (manager is LinearLayoutManager) {
            val first: Int = manager.findFirstVisibleItemPosition()
            val second: Int = first + 1
            // When the next position has no view, no pinned header is drawn at all.
            val secondView = manager.findViewByPosition(second) ?: return
            
            // Skip header items
            if (first == 0 && hasHeader) {
                // While the leading row is the first visible position, no pinned header is drawn.
                return
            }
            
            // Together these checks keep both tracks read below in range.
            if (first >= getItemCount() - 1 || first - getHeaderCount() >= tracks!!.size - 1) return

            // Subtracting getHeaderCount turns adapter positions into track indexes: with the
            // leading row, positions 4 and 5 read tracks 3 and 4.
            val firstBean: CarTrackDetailsBean = tracks!![first - getHeaderCount()]
            val secondBean: CarTrackDetailsBean = tracks!![second - getHeaderCount()]
            val isSameDay =  com.vallaren.utils.DateUtils.isSameDay(firstBean.startTime, secondBean.startTime)
            c.save()
            // Once a new day's row top comes within 2*headerHeight, the canvas shifts up by the
            // overlap: headerHeight 144 and top 200 give 200 - 288 = -88; save and restore keep
            // the shift local to this call.
            if (!isSameDay && secondView.top <= headerHeight * 2) {
                // 将接下来要展示的日期向上顶
                c.translate(0f, secondView.top - headerHeight * 2f)
            }
            // 绘制背景
            c.drawRect(
                0.0f,
                0.0f,
                parent.right.toFloat(),
                headerHeight.toFloat(),
                headerPaint
            )
            

            val headerText: String = DateUtils.formatRelativeDay(context, firstBean.startTime)
            val rect: Rect = Rect()
            datePaint.setFakeBoldText(false)
            datePaint.setTextSize(DensityUtil.dpToPxFloat(context, 16f))
            datePaint.getTextBounds(headerText, 0, 1, rect)
            // The baseline is headerHeight / 2 plus half the first character's height plus
            // baselineOffset, measured from the RecyclerView's top before any shift.
            c.drawText(
                headerText,
                dateX,
                (headerHeight / 2 + rect.height() / 2) + baselineOffset,
                datePaint
            )
            val mileage: String = formatDistance(firstBean.todayTotalDistance)
            val mileageRect: Rect = Rect()
            distancePaint.getTextBounds(mileage, 0, 1, mileageRect)
            val mileageWidth: Float = distancePaint.measureText(mileage)
            // The distance shares the date's baseline and is right-aligned the same way as in
            // onDraw.
            c.drawText(
                mileage,
                parent.right - distanceMargin - mileageWidth,
                (headerHeight / 2 + rect.height() / 2) + baselineOffset,
                distancePaint
            )
            c.restore()
        }
    }
}
