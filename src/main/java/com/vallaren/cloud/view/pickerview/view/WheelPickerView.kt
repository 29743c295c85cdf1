package com.vallaren.cloud.view.pickerview.view

import android.view.View
import adapter.ArrayWheelAdapter
import com.vallaren.cloud.R
import com.vallaren.view.wheelview.view.WheelView
import java.util.Calendar
import java.util.Date

/**
 * The date and time wheels of a picker layout (ids year, month, day, hour, min, second): type
 * says which of the six it shows; each wheel lists only the values between the start and end
 * dates, given the fields above it, and turning one refills the ones below.
 */
class WheelPickerView(view: View, type: BooleanArray, visibleItems: Int, lineSpacing: Float) {

    /** Told when the wheels stop on another date. */
    interface OnPickerSelectListener {
        fun onPickerSelect()
    }

    private val root = view
    private val wheels = arrayOfNulls<WheelView>(6)
    private val firstValue = IntArray(6)
    private var start: Calendar = Calendar.getInstance().apply { set(1900, Calendar.JANUARY, 1, 0, 0, 0) }
    private var end: Calendar = Calendar.getInstance().apply { set(2100, Calendar.DECEMBER, 31, 23, 59, 59) }
    private val selected: Calendar = Calendar.getInstance()
    private var listener: OnPickerSelectListener? = null

    init {
        val ids = intArrayOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second)
        for (field in 0..5) {
            val wheel = view.findViewById<WheelView>(ids[field]) ?: continue
            if (field >= type.size || !type[field]) {
                wheel.visibility = View.GONE
                continue
            }
            wheel.setIsOptions(true)
            wheel.setVisibleCount(visibleItems)
            wheel.setLineSpacingMultiplier(lineSpacing)
            wheel.setOnItemSelectedListener { index -> onWheelChanged(field, index) }
            wheels[field] = wheel
        }
        refill(YEAR)
    }

    /** The date the wheels show. */
    val selectedDate: Date get() = selected.time

    fun setOnPickerSelectListener(listener: OnPickerSelectListener?) {
        this.listener = listener
    }

    fun setDateRange(startDate: Calendar?, endDate: Calendar?) {
        startDate?.let { start = it.clone() as Calendar }
        endDate?.let { end = it.clone() as Calendar }
        if (end.before(start)) end.timeInMillis = start.timeInMillis
        refill(YEAR)
    }

    /** The start bound by its fields; a year of 0 leaves the bound as it is. */
    fun setStartFields(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        if (year > 0) setDateRange(Calendar.getInstance().apply { set(year, month, day, hour, minute, second) }, null)
    }

    fun setEndFields(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        if (year > 0) setDateRange(null, Calendar.getInstance().apply { set(year, month, day, hour, minute, second) })
    }

    /** The lowest year the year wheel lists. */
    fun setMinItem(minYear: Int) {
        if (start.get(Calendar.YEAR) < minYear) setDateRange(Calendar.getInstance().apply { set(minYear, Calendar.JANUARY, 1, 0, 0, 0) }, null)
    }

    /** The highest year the year wheel lists. */
    fun setMaxItem(maxYear: Int) {
        if (end.get(Calendar.YEAR) > maxYear) setDateRange(null, Calendar.getInstance().apply { set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59) })
    }

    /** Shows the given date (month 0-based, as in Calendar), kept inside the range. */
    fun setCurrentDate(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0) {
        selected.set(year, month, day, hour, minute, second)
        refill(YEAR)
    }

    fun setTextSize(size: Int) = each { it.setTextSize(size) }

    fun setCyclic(cyclic: Boolean) = wheels.forEachIndexed { field, wheel -> wheel?.setCyclic(cyclic && field != YEAR) }

    fun setDividerColor(color: Int) = each { it.setDividerColor(color) }

    /** The lines above and below the selected row. */
    fun setLineColor(color: Int) = setDividerColor(color)

    fun setTextColorCenter(color: Int) = each { it.setTextColorCenter(color) }

    fun setTextColorOut(color: Int) = each { it.setTextColorOut(color) }

    fun setLabelText(label: String?) = each { it.setLabel(label) }

    fun setCenterLabelVisible(centerOnly: Boolean) = each { it.setCenterLabel(centerOnly) }

    fun setBgColor(color: Int) = root.setBackgroundColor(color)

    fun setItemsVisibleCount(count: Int) = each { it.setVisibleCount(count) }

    fun setLineSpacingMultiplier(multiplier: Float) = each { it.setLineSpacingMultiplier(multiplier) }

    fun setTextXOffset(offset: Int) = each { it.setTextXOffset(offset) }

    private inline fun each(action: (WheelView) -> Unit) = wheels.forEach { wheel -> wheel?.let(action) }

    /** Whether the selected date equals bound c in every field above field. */
    private fun sameAbove(c: Calendar, field: Int): Boolean =
        (0 until field).all { selected.get(FIELDS[it]) == c.get(FIELDS[it]) }

    /** Lists the values each field from field down may take, and keeps the selection among them. */
    private fun refill(field: Int) {
        if (selected.before(start)) selected.timeInMillis = start.timeInMillis
        if (selected.after(end)) selected.timeInMillis = end.timeInMillis
        for (f in field..SECOND) {
            var min = if (f == DAY) 1 else 0
            var max = when (f) {
                MONTH -> 11
                DAY -> selected.getActualMaximum(Calendar.DAY_OF_MONTH)
                HOUR -> 23
                else -> 59
            }
            if (f == YEAR) {
                min = start.get(Calendar.YEAR)
                max = end.get(Calendar.YEAR)
            } else {
                if (sameAbove(start, f)) min = maxOf(min, start.get(FIELDS[f]))
                if (sameAbove(end, f)) max = minOf(max, end.get(FIELDS[f]))
            }
            max = maxOf(min, max)
            val value = selected.get(FIELDS[f]).coerceIn(min, max)
            selected.set(FIELDS[f], value)
            firstValue[f] = min
            val wheel = wheels[f] ?: continue
            wheel.setAdapter(ArrayWheelAdapter((min..max).map { v ->
                if (f == MONTH) (v + 1).toString() else if (f >= HOUR) String.format("%02d", v) else v.toString()
            }))
            wheel.setCurrentItem(value - min)
        }
    }

    private fun onWheelChanged(field: Int, index: Int) {
        // A new year or month keeps the day where that month has it, else its last day.
        val day = selected.get(Calendar.DAY_OF_MONTH)
        if (field < DAY) selected.set(Calendar.DAY_OF_MONTH, 1)
        selected.set(FIELDS[field], firstValue[field] + index)
        if (field < DAY) selected.set(Calendar.DAY_OF_MONTH, minOf(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)))
        refill(field + 1)
        listener?.onPickerSelect()
    }

    private companion object {
        const val YEAR = 0
        const val MONTH = 1
        const val DAY = 2
        const val HOUR = 3
        const val SECOND = 5
        val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    }
}
