package com.vallaren.cloud.modules.battery.view.perkilometer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView

/**
 * 百公里耗电柱状图：the per-kilometer columns ([BatteryElectricPerKilometerChartColumns]) in a
 * horizontal scroller, as wide as their data needs, showing the newest (rightmost) columns first.
 */
class BatteryElectricPerKilometerChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val columns = BatteryElectricPerKilometerChartColumns(context)

    init {
        isHorizontalScrollBarEnabled = false
        addView(columns, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setData(data: IntArray) {
        columns.setData(data)
        post { fullScroll(FOCUS_RIGHT) }
    }

    fun getDataSize(): Int? = columns.getDataSize()
}
