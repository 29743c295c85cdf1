/*
 * Draws day headers for a RecyclerView of CarTrackDetailsBean rows, each header showing a relative
 * day label followed by that day's mileage. setTracks supplies the list, and adapter positions are
 * used directly as indexes into it. getItemOffsets reserves a headerHeight gap above position 0
 * and above each row whose start day differs from the row before. onDraw fills those gaps with a
 * background strip and text. onDrawOver pins the first visible row's header at the top and pushes
 * it up as the next day's header arrives, and the colours are chosen once in init from darkMode.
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
/**
 * @Description 切换的头部
 */
class CarTrackListItemDecoration @JvmOverloads constructor(
    private val context: Context,
    darkMode: Boolean,
    useAltFormat: Boolean = false
) : RecyclerView.ItemDecoration() {
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val headerPaint: TextPaint =    TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Read once at construction, so a later settings change does not reach this instance; when
     * set, formatMileage rounds the value, and its negation selects the unit symbol.
     */
    private val metric: Boolean = AppSettingsStore.isBit8Set()
    /**
     * Height in pixels of each header strip, used both for the gap reserved above a row and for
     * the pinned header.
     */
    private val headerHeight: Int = DensityUtil.dpToPx(context,45f)
    private var darkMode: Boolean = darkMode
    private var useAltFormat: Boolean = useAltFormat
    /**
     * Left x of the date text in every header; the mileage text starts right after the date's
     * measured width.
     */
    private val textStartX = DensityUtil.dpToPxFloat(context,18f)

    private var tracks: List<CarTrackDetailsBean>? = null

    init {
        // 初始化字体
        textPaint.setTextSize(DensityUtil.dpToPxFloat(context, 14f))
        updatePaintColors()
    }

    /**
     * Picks the text and header background colours from darkMode; it runs only from init.
     */
    private fun updatePaintColors() {
        if (darkMode) { // 深色模式
            textPaint.setColor(CommonUtils.getColor(context, R.color.i_white))// 文字颜色
            headerPaint.setColor(CommonUtils.getColor(context, R.color.color_222222)) // 头部背景颜色
        } else {
            textPaint.setColor(
                CommonUtils.getColor(
                    context,
                    R.color.light_text_color
                )
            )// 文字颜色
            headerPaint.setColor(CommonUtils.getColor(context, R.color.app_bg_light)) // 头部背景颜色
        }
    }

    private fun formatDate(timestamp: Long): String {
        return DateUtils.formatRelativeDay(context, timestamp)
    }

    private fun formatMileage(value: Float): String {
        // Divides the raw distance by 1000 before formatting: 12345 becomes 12.345, which
        // MetricUtils.roundValue rounds only when metric is set, and which is then formatted with
        // the two-decimal helper if useAltFormat is set and the one-decimal helper otherwise.
        var km: Float = value / 1000f
        if (metric) {
            km = MetricUtils.roundValue(km)
        }
        val formatted = if (useAltFormat) FormatUtils.formatFloatTwoDecimals(km) else FormatUtils.formatFloatOneDecimal(km)
        // The two leading spaces separate the mileage from the date, since both are drawn on one
        // line with the mileage starting where the date ends.
        return "  " + formatted + " " + MetricUtils.getUnitSymbol("mileage", !metric)
    }


    private fun isToday(days: Long): Boolean {
        return com.vallaren.utils.DateUtils.isToday(days)
    }


    private fun isYesterday(days: Long): Boolean {
        return com.vallaren.utils.DateUtils.isYesterday(days)
    }

    /**
     * Stores the list by reference; offsets and headers read it on the next layout and draw pass.
     */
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
                // Rows beyond the track list keep the zero offset left by the superclass.
                if (position < tracks!!.size) {
                    if (position == 0) {
                        outRect.set(0, headerHeight, 0, 0)
                    } else {
                        // A day boundary is found by comparing this row's startTime with the
                        // previous row's; when both fall on the same day the gap collapses to
                        // zero.
                        val isSameDay = com.vallaren.utils.DateUtils.isSameDay(
                            tracks!![position - 1].startTime,
                            tracks!![position].startTime
                        )
                        if (isSameDay) {
                            outRect.set(0, 0, 0, 0)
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
        val childCount: Int = parent.childCount
        // Walks the attached children and draws a header in the gap above each one that starts a
        // new day, matching the offsets set in getItemOffsets.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val layoutManager = parent.layoutManager
            if (layoutManager == null) break
            val position: Int = layoutManager.getPosition(child)
            // A child outside the track list ends the whole pass rather than skipping to the next
            // child.
            if (tracks == null || position >= tracks!!.size || position < 0) {
                return
            }
            val bean = tracks!![position]
            val isSameDay =
                if (position == 0) false else com.vallaren.utils.DateUtils.isSameDay(
                    bean.startTime,
                    tracks!![position - 1].startTime
                )
            // The strip runs from headerHeight above the child's top down to the top itself, which
            // is exactly the gap reserved in getItemOffsets.
            if (!isSameDay) {
                // 绘制背景
                c.drawRect(
                    0.0f,
                    child.top.toFloat() - headerHeight,
                    parent.right.toFloat(),
                    child.top.toFloat(),
                    headerPaint
                )


                // 绘制标题
                val headerText: String = formatDate(bean.startTime)
                textPaint.setFakeBoldText(false)
                val rect = Rect()
                // Bounds come from the first character only and centre the text vertically: with
                // headerHeight 135 and a bound height of 30, integer math gives 67 - 15 = 52, so
                // the baseline sits 52 px above the child's top.
                textPaint.getTextBounds(headerText, 0, 1, rect)
                val textWidth = textPaint.measureText(headerText)
                c.drawText(
                    headerText,
                    textStartX,
                    child.top.toFloat() - (headerHeight / 2 - rect.height() / 2),
                    textPaint
                )

                val mileage: String = formatMileage(bean.todayTotalDistance)
                // Fake bold is turned on here and reset to false before each date, because one
                // paint draws both texts.
                textPaint.setFakeBoldText(true)
                val mileageRect = Rect()
                textPaint.getTextBounds(mileage, 0, 1, mileageRect)
                // Baseline follows the date text's bounds
                c.drawText(
                    mileage,
                    textStartX + textWidth,
                    child.top.toFloat() - (headerHeight / 2 - rect.height() / 2),
                    textPaint
                )
            }
        }

    }

    /**
     * Draws the sticky header for the first visible position over the list, using the same text
     * layout as onDraw but measured from the top of the RecyclerView.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val manager = parent.layoutManager
        if (manager is LinearLayoutManager) {
            val first: Int = manager.findFirstVisibleItemPosition()
            val second: Int = first + 1
            val secondView = manager.findViewByPosition(second) ?: return
            if (tracks != null) {
                // Returning when there is no following track keeps second below tracks.size for
                // the read below.
                if (first >= tracks!!.size - 1) return
                val firstBean: CarTrackDetailsBean = tracks!![first]
                val secondBean: CarTrackDetailsBean = tracks!![second]
                val isSameDay = com.vallaren.utils.DateUtils.isSameDay(
                    firstBean.startTime,
                    secondBean.startTime
                )
                // When the next item starts another day, its own header sits in the headerHeight
                // strip above it. If it comes within 2*headerHeight of the top, the pinned header
                // shifts up by the overlap. For example, headerHeight 90 and top 150 give -30. The
                // shift applies to every draw below in this call and is undone at its end.
                c.save()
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
                val headerText: String = formatDate(firstBean.startTime)
                val rect: Rect = Rect()
                textPaint.setFakeBoldText(false)
                textPaint.getTextBounds(headerText, 0, 1, rect)
                val textWidth: Float = textPaint.measureText(headerText)
                // The baseline is headerHeight / 2 plus half the first character's height: with
                // 135 and 30 that gives 67 + 15 = 82 in canvas coordinates, before any translate
                // applied above.
                c.drawText(
                    headerText,
                    textStartX,
                    (headerHeight / 2 + rect.height() / 2).toFloat(),
                    textPaint
                )
                val mileage: String = formatMileage(firstBean.todayTotalDistance)
                val mileageRect: Rect = Rect()
                textPaint.setFakeBoldText(true)
                textPaint.getTextBounds(mileage, 0, 1, mileageRect)
                c.drawText(
                    mileage,
                    textStartX + textWidth,
                    (headerHeight / 2 + rect.height() / 2).toFloat(),
                    textPaint
                )
                c.restore()
            }
        }
    }
}
