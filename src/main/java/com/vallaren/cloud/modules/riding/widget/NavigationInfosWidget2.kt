/*
 * Shows a riding-navigation panel made of a turn card (icon, current distance, road), a detail
 * card (arrival time, remaining time, remaining distance), a compass, a traffic bar, a lane view
 * (dwvView) and an intersection image (zivView). Each non-zero size from onSizeChanged runs
 * layoutForSize, which sets every child's layout params, margins, paddings and pixel text sizes
 * from a scale against the base size from CarWifiHelper. The isWideScreen and isSmallScreen flags
 * set there are read by the margin helpers, applyAlignRule and showIntersectionMap, so these give
 * wide-screen results only after the first non-zero size. showIntersectionMap and showDwvLanes
 * keep the image and the lane view from showing together. updateNaviInfo formats distances and
 * times using the locale and unit flags read once at construction.
 */
package com.vallaren.cloud.modules.riding.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.LinkRidingNaviWidget2Binding
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.view.map.TrafficSegment
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import config.ThemeManager

class NavigationInfosWidget2 : RelativeLayout {

    /**
     * Created on first access, which binds to the child views already inside this layout; every
     * method here goes through it.
     */
    private val viewBinding by lazy { LinkRidingNaviWidget2Binding.bind(this) }
    /**
     * Receives the new height from onSizeChanged whenever it differs from the old height,
     * including a height of zero.
     */
    private var heightListener: ValueCallback2<Int>? = null
    /**
     * Set only in layoutForSize, so both flags stay false until the view first gets a non-zero
     * size.
     */
    private var isWideScreen = false
    private var isSmallScreen = false
    /**
     * Read once when the view is built, so a later change to the unit setting does not reach an
     * existing widget.
     */
    private val isMetric = AppSettings.isBit8Clear()
    /**
     * When true, Chinese literals are used for labels and distances are always shown in metric
     * units, whatever isMetric holds.
     */
    private val isChinese = AppEnvironment.IS_DOMESTIC

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Scales the child views relative to the reference screen size; wide and small screens keep their own layout.
    private fun layoutForSize(w: Int, h: Int) {
        isWideScreen = CarWifiHelper.isSize1024X600(w, h)
        // A small screen is only an exact match of both sides with size480X192; any other size
        // leaves the flag false.
        isSmallScreen = w == CarWifiHelper.size480X192.width && h == CarWifiHelper.size480X192.height
        // The mask is shown only for the small screen in the light theme; every other case hides
        // it but keeps its space.
        if (isSmallScreen && ThemeManager.getInstance().isLight) {
            viewBinding.vScreeMask.visibility = View.VISIBLE
        } else {
            viewBinding.vScreeMask.visibility = View.INVISIBLE
        }
        val baseSize = CarWifiHelper.getSize800X336()
        val widthScale = w.toFloat() / baseSize.width
        val heightScale = h.toFloat() / baseSize.height
        // On adjusted screens the scale is 1.0, so the base pixel values are used unchanged;
        // elsewhere, for example, a width half the base width gives 0.5, so each 280-pixel card
        // becomes 140 pixels wide.
        val finalWidth = if (!isNeedAdjustSize()) widthScale else 1.0f
        val finalHeight = if (!isNeedAdjustSize()) heightScale else 1.0f

        val rlLeftLayoutParams = viewBinding.rlLeft.layoutParams
        if (rlLeftLayoutParams is RelativeLayout.LayoutParams) {
            val margin = sideMargin(finalWidth)
            rlLeftLayoutParams.setMargins(margin, topMargin(finalHeight), margin, bottomMargin(finalHeight))
            // The left column is 102 base pixels wide on the small screen and 60 otherwise, then
            // scaled.
            rlLeftLayoutParams.width = ((if (isSmallScreen) { 102 } else { 60 }) * finalWidth).toInt()
            applyAlignRule(rlLeftLayoutParams, false)
            viewBinding.rlLeft.layoutParams = rlLeftLayoutParams
        }

        // layoutCompassViews takes the height scale first, unlike the other layout helpers, which
        // take width then height.
        layoutCompassViews(finalHeight, finalWidth)
        layoutNaviCard(finalWidth, finalHeight)

        val zivViewLayoutParams = viewBinding.zivView.layoutParams
        if (zivViewLayoutParams is RelativeLayout.LayoutParams) {
            val margin = sideMargin(finalWidth)
            zivViewLayoutParams.setMargins(margin, 0, margin, 0)
            applyAlignRule(zivViewLayoutParams, true)
            zivViewLayoutParams.width = (280 * finalWidth).toInt()
            // The intersection image is 200 base pixels tall on adjusted screens and 190
            // otherwise.
            zivViewLayoutParams.height = ((if (isNeedAdjustSize()) { 200 } else { 190 }) * finalHeight).toInt()
            viewBinding.zivView.layoutParams = zivViewLayoutParams
        }

        layoutDwvView(finalWidth, finalHeight)
        layoutTimeRows(finalWidth, finalHeight)
    }

    private fun layoutCompassViews(heightScale: Float, widthScale: Float) {
        val ivCompassLayoutParams = viewBinding.ivCompass.layoutParams
        if (ivCompassLayoutParams is RelativeLayout.LayoutParams) {
            // The compass is kept square by using the width scale for both sides.
            ivCompassLayoutParams.height = (60 * widthScale).toInt()
            ivCompassLayoutParams.width = (60 * widthScale).toInt()
            if (isSmallScreen) {
                // On the small screen the compass is pinned to the bottom of its parent with a
                // scaled end margin of 40.
                ivCompassLayoutParams.addRule(ALIGN_PARENT_BOTTOM)
                ivCompassLayoutParams.marginEnd = (40 * widthScale).toInt()
            }
            viewBinding.ivCompass.layoutParams = ivCompassLayoutParams
        }

        val tpbViewLayoutParams = viewBinding.tpbView.layoutParams
        if (tpbViewLayoutParams is RelativeLayout.LayoutParams) {
            tpbViewLayoutParams.width = (32 * widthScale).toInt()
            // The traffic bar is 254 base pixels tall on wide screens and 240 otherwise, scaled by
            // height.
            tpbViewLayoutParams.height = ((if (isWideScreen) { 254 } else { 240 }) * heightScale).toInt()
            applyAlignRule(tpbViewLayoutParams, false)
            viewBinding.tpbView.layoutParams = tpbViewLayoutParams
        }
    }

    private fun layoutNaviCard(widthScale: Float, heightScale: Float) {
        val naviLayoutLayoutParams = viewBinding.naviLayout.layoutParams
        // This padding is also used below as the start margin of the distance text, so the two
        // move together when the scale changes.
        val padding = (widthScale * 8).toInt()
        viewBinding.naviLayout.setPadding(padding, padding, padding, padding)
        if (naviLayoutLayoutParams is RelativeLayout.LayoutParams) {
            val margin = sideMargin(widthScale)
            naviLayoutLayoutParams.setMargins(margin, topMargin(heightScale), margin, 0)
            applyAlignRule(naviLayoutLayoutParams, true)
            naviLayoutLayoutParams.width = (280 * widthScale).toInt()
            naviLayoutLayoutParams.height = (112 * heightScale).toInt()
            viewBinding.naviLayout.layoutParams = naviLayoutLayoutParams
        }

        val naviIconIvLayoutParams = viewBinding.naviIconIv.layoutParams
        if (naviIconIvLayoutParams is ConstraintLayout.LayoutParams) {
            // The turn icon is kept square using the height scale for both sides.
            naviIconIvLayoutParams.width = (60 * heightScale).toInt()
            naviIconIvLayoutParams.height = (60 * heightScale).toInt()
            viewBinding.naviIconIv.layoutParams = naviIconIvLayoutParams
        }

        val curDistanceLayoutParams = viewBinding.naviCurDistanceView.layoutParams
        // The distance text size is kept in pixels so it can also set the road row height below.
        val curDistanceTextSize = 40 * heightScale
        viewBinding.naviCurDistanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curDistanceTextSize)
        if (curDistanceLayoutParams is ConstraintLayout.LayoutParams) {
            curDistanceLayoutParams.width = (180 * widthScale).toInt()
            curDistanceLayoutParams.setMargins(padding, (8 * heightScale).toInt(), 0, 0)
            viewBinding.naviCurDistanceView.layoutParams = curDistanceLayoutParams
        }

        val naviTextViewLayoutParams = viewBinding.naviTextView.layoutParams
        viewBinding.naviTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * widthScale)
        if (naviTextViewLayoutParams is ConstraintLayout.LayoutParams) {
            // The road row is as tall as the distance text size, e.g. 40 pixels at scale 1.0.
            naviTextViewLayoutParams.height = curDistanceTextSize.toInt()
            // A negative top margin of 6 scaled pixels pulls the road text up toward the distance
            // line.
            naviTextViewLayoutParams.setMargins(0, (-6 * heightScale).toInt(), 0, 0)
            viewBinding.naviTextView.layoutParams = naviTextViewLayoutParams
        }
    }

    private fun layoutTimeRows(widthScale: Float, heightScale: Float) {
        // Only adjusted screens get this rounded background here; others keep the one from the
        // layout file.
        if (isNeedAdjustSize()) {
            viewBinding.detailLayout.setBackgroundResource(R.drawable.rect_000_r16)
        }

        val detailLayoutLayoutParams = viewBinding.detailLayout.layoutParams
        viewBinding.detailLayout.setPadding(
            (8 * widthScale).toInt(),
            (12 * widthScale).toInt(),
            (8 * widthScale).toInt(),
            (12 * widthScale).toInt(),
        )
        if (detailLayoutLayoutParams is RelativeLayout.LayoutParams) {
            val margin = sideMargin(widthScale)
            detailLayoutLayoutParams.setMargins(margin, 0, margin, bottomMargin(heightScale))
            applyAlignRule(detailLayoutLayoutParams, true)
            detailLayoutLayoutParams.width = (280 * widthScale).toInt()
            viewBinding.detailLayout.layoutParams = detailLayoutLayoutParams
        }

        // The three detail rows are styled the same way: a value text over a smaller label.
        layoutInfoRow(widthScale, heightScale, viewBinding.naviArriveTimeLayout, viewBinding.naviArriveTimeTv, viewBinding.naviArriveTimeLabel)
        layoutInfoRow(widthScale, heightScale, viewBinding.naviRetainTimeLayout, viewBinding.naviRetainTimeTv, viewBinding.naviRetainTimeLabel)
        layoutInfoRow(widthScale, heightScale, viewBinding.naviRetainDistanceLayout, viewBinding.naviRetainDistanceTv, viewBinding.naviRetainDistanceLabel)
    }

    private fun layoutInfoRow(
        widthProportion: Float,
        heightProportion: Float,
        linearLayout: LinearLayout,
        topText: TextView,
        bottomText: TextView
    ) {
        val linearLayoutParams = linearLayout.layoutParams
        linearLayout.setPadding((2 * widthProportion).toInt(), 0, 0, 0)
        if (linearLayoutParams is LinearLayout.LayoutParams) {
            // The unchanged params are set again, which makes the row request a new layout.
            linearLayout.layoutParams = linearLayoutParams
        }

        val topTextLayoutParams = topText.layoutParams
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * widthProportion)
        if (topTextLayoutParams is LinearLayout.LayoutParams) {
            topText.layoutParams = topTextLayoutParams
        }

        val bottomTextLayoutParams = bottomText.layoutParams
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * widthProportion)
        if (bottomTextLayoutParams is LinearLayout.LayoutParams) {
            // The label gets a 2-pixel start margin and is pulled up 6 scaled pixels under its
            // value.
            bottomTextLayoutParams.setMargins((2 * widthProportion).toInt(), (-6 * heightProportion).toInt(), 0, 0)
            bottomText.layoutParams = bottomTextLayoutParams
        }
    }

    private fun layoutDwvView(widthProportion: Float, heightProportion: Float) {
        val dwvViewLayoutParams = viewBinding.dwvView.layoutParams
        if (dwvViewLayoutParams is RelativeLayout.LayoutParams) {
            val margin = sideMargin(widthProportion)
            dwvViewLayoutParams.setMargins(margin, 0, margin, 0)
            applyAlignRule(dwvViewLayoutParams, true)
            dwvViewLayoutParams.width = (280 * widthProportion).toInt()
            viewBinding.dwvView.layoutParams = dwvViewLayoutParams
        }
        // The params are read again and only the height is set, on whatever params the view holds
        // after the first block.
        val dwvViewLayoutParams2 = viewBinding.dwvView.layoutParams
        if (dwvViewLayoutParams2 is RelativeLayout.LayoutParams) {
            dwvViewLayoutParams2.height = (48 * heightProportion).toInt()
            viewBinding.dwvView.layoutParams = dwvViewLayoutParams2
        }
    }

    private fun sideMargin(value: Float): Int {
        // With a scale of 1.0 a wide screen gets 20 pixels and any other screen 10.
        return (value * (if (isWideScreen) 20 else 10)).toInt()
    }

    private fun topMargin(value: Float): Int {
        // Adjusted screens leave 98 (wide) or 92 (small) base pixels above the cards; other
        // screens leave 10 scaled pixels.
        return (value * (if (isNeedAdjustSize()) { if (isWideScreen) { 98 } else { 92 } } else { 10 })).toInt()
    }

    private fun bottomMargin(value: Float): Int {
        // Other screens get no bottom margin.
        return if (isNeedAdjustSize()) {
            (value * (if (isWideScreen) 20 else 10)).toInt()
        } else {
            0
        }
    }

    private fun isNeedAdjustSize(): Boolean {
        return isWideScreen || isSmallScreen
    }

    // On adjusted screens, aligns the view to the parent's start (true) or end (false).
    private fun applyAlignRule(layoutParams: RelativeLayout.LayoutParams, isCentered: Boolean) {
        // On other screens the rules from the layout file are left as they are; with false, END is
        // added without removing any START rule.
        if (isNeedAdjustSize()) {
            if (isCentered) {
                layoutParams.removeRule(ALIGN_PARENT_END)
                layoutParams.addRule(ALIGN_PARENT_START)
            } else {
                layoutParams.addRule(ALIGN_PARENT_END)
            }
        }
    }

    /**
     * Hides the intersection image, gives the turn card its fully rounded background again and
     * shows the detail card.
     */
    fun showDefaultView() {
        viewBinding.zivView.visibility = View.INVISIBLE
        viewBinding.naviLayout.setBackgroundResource(R.drawable.rect_000_r16)
        viewBinding.detailLayout.visibility = View.VISIBLE
    }

    /**
     * Clears the lane view with a count of zero and empty arrays after hiding it.
     */
    fun hideDwvView() {
        viewBinding.naviLayout.setBackgroundResource(R.drawable.rect_000_r16)
        viewBinding.dwvView.visibility = View.INVISIBLE
        viewBinding.dwvView.setLanes(0, IntArray(0), IntArray(0))
    }

    @SuppressLint("SetTextI18n")
    fun updateNaviInfo(
        icoResId: Int,
        curDistance: Int,
        remainTimeValue: Int,
        remainDistanceValue: Int,
        arriveTimeValue: Int,
        arriveMinValue: Int,
        road: String?
    ) {
        // An icon id of 0 keeps the icon already shown.
        if (icoResId != 0) {
            viewBinding.naviIconIv.setImageResource(icoResId)
        }
        // The arrival text is shown only when the arrival icon comes with a distance of 0; either
        // alone falls through to normal distance formatting.
        if (icoResId == R.mipmap.navi_icon_arrived_destination && curDistance == 0) {
            viewBinding.naviCurDistanceView.text = if (isChinese) "到达目的地" else context.getString(R.string.N_331_L)
            viewBinding.naviTextView.text = ""
        } else {
            if (isChinese || isMetric) {
                // Under 1000 the whole number is shown with the distance symbol; 1250 becomes
                // 1250/1000f = 1.25 with the mileage symbol, formatted to one decimal.
                if (curDistance < 1000) {
                    viewBinding.naviCurDistanceView.text = curDistance.toString() + SpeedUnitUtils.getMetricUnitSymbol("distance")
                } else {
                    viewBinding.naviCurDistanceView.text = CommonUtils.formatFloatOneDecimal(
                        curDistance / 1000f
                    ) + SpeedUnitUtils.getMetricUnitSymbol("mileage")
                }
            } else {
                // curDistance is converted by metersToFeet; 5280 feet make a mile, so 10560 feet
                // show as 2.0 with the mileage symbol.
                val feet = curDistance.toFloat()
                val valueFeet = NumberUtils.metersToFeet(feet)
                if (valueFeet < 5280) {
                    viewBinding.naviCurDistanceView.text = CommonUtils.formatFloatOneDecimal(NumberUtils.metersToFeet(feet)) + SpeedUnitUtils.getUnitSymbol("distance", false)
                } else {
                    viewBinding.naviCurDistanceView.text = CommonUtils.formatFloatOneDecimal(valueFeet / 5280) + SpeedUnitUtils.getUnitSymbol("mileage", false)
                }
            }
            viewBinding.naviTextView.text = road
            // Outside China the remaining-distance label is switched to the string for the active
            // unit system.
            if (!isChinese) {
                viewBinding.naviRetainDistanceLabel.text = if (isMetric) context.getString(R.string.Text_1502_C) else context.getString(R.string.Text_1503_C)
            }
        }
        // Hour and minute are zero-padded, so 9 and 5 show as 09:05.
        val minStr = if (arriveMinValue < 10) "0$arriveMinValue" else arriveMinValue.toString()
        val arriveTime = (if (arriveTimeValue < 10) "0$arriveTimeValue" else arriveTimeValue.toString()) + ":" + minStr
        viewBinding.naviArriveTimeTv.text = arriveTime
        if (!isChinese) {
            viewBinding.naviArriveTimeLabel.text = context.getString(R.string.Text_1834_L)
        }
        var retainTime: String
        var retainTimeDes = "分钟"
        // remainTimeValue is counted in seconds; anything under a minute shows as 0 minutes.
        if (remainTimeValue < 60) {
            retainTime = "0"
            if (!isChinese) {
                retainTimeDes = context.getString(R.string.PN_48)
            }
        } else if (remainTimeValue < 3600) {
            val remainTimeMins = remainTimeValue / 60
            retainTime = remainTimeMins.toString()
            if (!isChinese) {
                retainTimeDes = context.getString(R.string.PN_48)
            }
        } else {
            // For one hour or more the value is shown as hours:minutes, e.g. 3725 gives 1 hour,
            // 125 seconds left, 2 minutes, shown as 1:02.
            val remainTimeHours = remainTimeValue / 3600
            val remainderSeconds = remainTimeValue - remainTimeHours * 3600
            val remainderMinutes = remainderSeconds / 60
            retainTime = "$remainTimeHours:" + if (remainderMinutes > 9) remainderMinutes.toString() else "0$remainderMinutes"
            retainTimeDes = if (isChinese) "小时" else context.getString(R.string.PN_49)
        }
        viewBinding.naviRetainTimeTv.text = retainTime
        viewBinding.naviRetainTimeLabel.text = retainTimeDes
        // The remaining distance is divided by 1000 for display, so 2500 becomes 2.5. Non-metric
        // units show it in miles instead.
        viewBinding.naviRetainDistanceTv.text = if (isChinese || isMetric) {
            CommonUtils.formatFloatOneDecimal(remainDistanceValue / 1000f)
        } else {
            CommonUtils.formatFloatOneDecimal(NumberUtils.metersToFeet(remainDistanceValue.toFloat()) / 5280)
        }
    }

    fun hide() {
        visibility = GONE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.i(LOG_TAG, "onSizeChanged w=$w h=$h oldw=$oldw oldh=$oldh $width $height")
        // The listener is called before the zero check, so a collapse to zero height is still
        // reported.
        if (h != oldh) {
            heightListener?.accept(h)
        }

        // A zero width or height skips layout, so the last computed layout stays in place.
        if (w == 0 || h == 0) {
            return
        }
        layoutForSize(w, h)
    }

    fun showIntersectionMap(bitmap: Bitmap) {
        // The lane view is hidden first so only the image shows in that space.
        if (viewBinding.dwvView.visibility == View.VISIBLE) {
            viewBinding.dwvView.visibility = View.INVISIBLE
        }
        viewBinding.zivView.visibility = View.VISIBLE
        viewBinding.zivView.setIntersectionBitMap(bitmap)
        // The top-only rounded background lets the turn card join the panel shown below it.
        viewBinding.naviLayout.setBackgroundResource(R.drawable.rect_000_r16_top)
        // The detail card stays visible only on wide screens; elsewhere GONE removes its space.
        viewBinding.detailLayout.visibility = if (isWideScreen) View.VISIBLE else View.GONE
    }

    fun showDwvLanes(laneCount: Int, backgroundLane: IntArray, frontLane: IntArray) {
        // While the intersection image is visible, lane updates are ignored and the lane view
        // stays hidden.
        if (viewBinding.zivView.visibility == View.VISIBLE) return
        viewBinding.naviLayout.setBackgroundResource(R.drawable.rect_000_r16_top)
        viewBinding.dwvView.visibility = View.VISIBLE
        viewBinding.dwvView.setLanes(laneCount, backgroundLane, frontLane)
    }

    fun makeInvisible() {
        visibility = View.INVISIBLE
    }

    fun setCompassRotation(ori: Float) {
        // View rotation is in degrees, clockwise around the view's pivot.
        viewBinding.ivCompass.rotation = ori
    }

    fun updateLanes(lanes: Int, selectLaneIndex: Int, trafficList: List<TrafficSegment>? = null) {
        // Passes the lane count, selected index and optional traffic list straight to the traffic
        // bar.
        viewBinding.tpbView.updateTraffic(lanes, selectLaneIndex, trafficList)
    }

    companion object {
        private const val LOG_TAG = "NavigationInfosWidget2"
    }
}
