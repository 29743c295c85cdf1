/*
 * Shows an hour-and-minute wheel picker inside a dialog and reports the chosen time as an "HH:mm"
 * string through TimeChangeListener. Both constructors do the same steps in a fixed order: they
 * replace the dialog's content with the same layout, apply the theme, build a DatePickerOptions
 * with createConfig, and hand it to setupPicker. That order matters because setupPicker reads
 * config and createConfig reads darkMode. setupPicker builds the WheelPickerView, applies the item
 * limits and date range, and moves the wheels to config.selectedDate. On confirm, the picker's
 * date goes through config.onTimeSelectListener to onTimeSelected, which formats it, stores it in
 * selectedTime and passes it to the listener.
 */
package com.vallaren.cloud.modules.tempCtl.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.ItemPickerDialog2
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.view.pickerview.view.WheelPickerView
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import picker.DatePickerOptions
import listener.OnDateSelectListener as OnTimeSelectListener
import picker.PickerOptions
import app.shape.ShapeDrawableFactory
import java.text.ParseException
import java.util.Calendar
import java.util.Date

class TempCtlTimePicker : ItemPickerDialog2<String> {

    /**
     * Receives the time already formatted as "HH:mm". It is called only from onTimeSelected, and
     * only when the formatted result is non-empty.
     */
    fun interface TimeChangeListener {
        fun onTimeChanged(time: String)
    }
    private val darkMode: Boolean
    /**
     * Holds the last confirmed time. It stays empty until a confirm produces a non-empty formatted
     * string.
     */
    private var selectedTime: String = ""
    private var pickerView: WheelPickerView? = null
    /**
     * Each constructor assigns this once through createConfig, and every later step reads it, so
     * it must be set before setupPicker runs.
     */
    private var config: DatePickerOptions
    private var timeListener: TimeChangeListener? = null


    constructor(context: Context) : super(context) {
        darkMode = ThemeManager.getInstance().isDark
        // Removes whatever is already in contentLayout so only the time layout shows. The new view
        // matches the parent's width (-1) and wraps its content height (-2).
        contentLayout.removeAllViews()
        val view = LayoutInflater.from(this.context).inflate(R.layout.temp_ctl_picker_time_layout, null)
        contentLayout.addView(view as ConstraintLayout, RelativeLayout.LayoutParams(-1, -2))

        applyTheme(ThemeManager.getInstance().isDark)
        config = createConfig()
        setupPicker(view)
    }

    /**
     * The parent receives param and items, yet the picker below is configured only from the
     * options built by createConfig.
     */
    constructor(context: Context, param: PickerOptions, items: List<String>) : super(context, param, items) {
        darkMode = ThemeManager.getInstance().isDark
        contentLayout.removeAllViews()
        val view = LayoutInflater.from(this.context).inflate(R.layout.temp_ctl_picker_time_layout, null)
        contentLayout.addView(view as ConstraintLayout, RelativeLayout.LayoutParams(-1, -2))

        applyTheme(ThemeManager.getInstance().isDark)
        config = createConfig()
        setupPicker(view)
    }



    /**
     * Builds a background whose first two radii are 16 dp and last two are 0, in a dark or light
     * color. In dark mode the viewBg view also gets a dark rectangle, and the safe call covers
     * findViewById returning null.
     */
    override fun applyTheme(isDark: Boolean) {
        super.applyTheme(isDark)
        val radius = DensityUtils.dpToPxFloat(context, 16f)
        rootView.background = ShapeDrawableFactory.instance.createCornerDrawable(radius, radius, 0f, 0f, ColorUtils.instance.getColor(if (isDark) R.color.app_bg_dark2 else R.color.app_bg_light2))
        if (isDark) {
            val radius = DensityUtils.dpToPxFloat(context, 16f)
            rootView.background = ShapeDrawableFactory.instance.createCornerDrawable(radius, radius, 0f, 0f, ColorUtils.instance.getColor(R.color.app_bg_dark2))
            val viewBg = findViewById<View>(R.id.viewBg)
            viewBg?.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            val radius = DensityUtils.dpToPxFloat(context, 16f)
            rootView.background = ShapeDrawableFactory.instance.createCornerDrawable(radius, radius, 0f, 0f, ColorUtils.instance.getColor(R.color.app_bg_light2))
        }
    }

    override fun onConfirm(view: View?) {
        // Does nothing unless setupPicker has built the view and createConfig has installed its
        // listener. A ParseException from reading selectedDate is logged, and the listener is not
        // called.
        if (pickerView != null && config.onTimeSelectListener != null) {
            try {
                val date = pickerView!!.selectedDate
                config.onTimeSelectListener?.onDateSelected(date, view)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    fun setTimeListener(listener: TimeChangeListener) {
        timeListener = listener
    }

    /**
     * For a picked time of 9:05, the "HH:mm" pattern gives "09:05", which is stored and sent on.
     * An empty result leaves selectedTime and the listener untouched. The parameter v is not used.
     */
    private fun onTimeSelected(date: Date, v: View?) {
        val time = DateUtils.formatDate(date.time, "HH:mm")
        if (!TextUtils.isEmpty(time)) {
            selectedTime = time
            if (timeListener != null) {
                timeListener?.onTimeChanged(selectedTime)
            }
        }

    }

    private fun setupPicker(parentView: View) {
        // The type flags, visible item count and spacing come from config, so createConfig must
        // have run first.
        pickerView = WheelPickerView(parentView, config.type, config.visibleItems, config.lineSpacing)

        // Live wheel changes go to confirmListener only when one was set. createConfig sets none,
        // so by default only confirm reports a time.
        if (config.confirmListener != null) {
            pickerView?.setOnPickerSelectListener(object: WheelPickerView.OnPickerSelectListener{
                override fun onPickerSelect() {
                    try {
                        val date = pickerView?.selectedDate
                        config.confirmListener?.onSelectChanged(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }

            })
        }
        pickerView?.setLineSpacingMultiplier(config.lineSpacing)
        val minItems = config.minItem
        val maxItems = config.maxItem
        // Item limits are applied only when both values are non-zero and min is not above max;
        // otherwise the picker keeps its own.
        if (minItems != 0 && maxItems != 0 && minItems <= maxItems) {
            applyItemLimits()
        }
        val startDate = config.startDate
        val endDate = config.endDate
        // Every branch ends in applyDateRange. The require checks throw IllegalArgumentException
        // for a start after the end, a lone start before year 1900, or a lone end after 2100.
        // createConfig sets both dates, so the first branch is the one taken by default.
        if (startDate != null && endDate != null) {
            require(startDate.timeInMillis <= endDate.timeInMillis) { "startDate can't be later than endDate" }
            applyDateRange()
        } else if (startDate != null) {
            require(startDate.get(Calendar.YEAR) >= 1900) { "The startDate can not as early as 1900" }
            applyDateRange()
        } else if (endDate != null) {
            require(endDate.get(Calendar.YEAR) <= 2100) { "The endDate should not be later than 2100" }
            applyDateRange()
        } else {
            applyDateRange()
        }
        // Runs after applyDateRange so the wheels move to the selected date as corrected by
        // ensureSelectedDate.
        syncPickerToDate()
        pickerView?.setStartFields(config.startYear, config.startMonth, config.startDay, config.startHour, config.startMinute, config.startSecond)
        pickerView?.setEndFields(config.endYear, config.endMonth, config.endDay, config.endHour, config.endMinute, config.endSecond)
        pickerView?.setDividerColor(config.dividerColor)
        pickerView?.setBgColor(config.bgColor)
        pickerView?.setLabelText(config.labelText)
        pickerView?.setTextXOffset(config.textXOffset)
        pickerView?.setTextColorOut(config.textColorOut)
        pickerView?.setTextColorCenter(config.textColorCenter)
        pickerView?.setCenterLabelVisible(config.centerLabelVisible)
        pickerView?.setCyclic(config.cyclic)
       val itemsVisibleCount = config.itemsVisibleCount
        // A count of zero or below leaves the view's own visible count unchanged.
        if (itemsVisibleCount > 0) {
            pickerView?.setItemsVisibleCount(itemsVisibleCount)
        }
    }

    private fun createConfig(): DatePickerOptions {
        val config = DatePickerOptions()
        var now = Calendar.getInstance()
        val end = Calendar.getInstance()
        // Sets end to the same month and day one year after now, keeping the current time of day.
        // The range therefore spans one year forward from now.
        end[now[Calendar.YEAR] + 1, now[Calendar.MONTH]] = now[Calendar.DAY_OF_MONTH]
        // Only the fourth and fifth of the six flags are on, matching the hours and minutes that
        // onTimeSelected formats.
        config.type = booleanArrayOf(false, false, false, true, true, false)
        config.startDate = now
        config.endDate = end
        config.textColorCenter = ColorUtils.instance.getColor(if (darkMode) R.color.i_white else R.color.light_text_color)
        config.bgColor = 0
        // A stored birthday parsed as "yyyy-MM-dd" replaces the initial selection. startDate still
        // refers to the earlier Calendar, because now is reassigned to a new instance rather than
        // changed.
        val birthday = LoginStore.getInstance().birthday
        if (birthday != null && birthday.isNotEmpty()) {
            val date = DateUtils.parseDate(birthday, "yyyy-MM-dd")
            if (date != null) {
                now = Calendar.getInstance()
                now.time = date
            }
        }
        // A birthday earlier than now falls outside the range, so ensureSelectedDate later
        // replaces it with startDate.
        config.selectedDate = now
        config.onTimeSelectListener = OnTimeSelectListener { date: Date, v: View? -> onTimeSelected(date, v) }
        return config
    }

    /**
     * With both bounds, a missing or out-of-range selection becomes startDate; the check is
     * inclusive and done in milliseconds. With only one bound, the selection is replaced by that
     * bound unconditionally, and with none it is left as is. The bound's Calendar object itself is
     * assigned, not a copy.
     */
    private fun ensureSelectedDate() {
        val startDate = config.startDate
        val endDate = config.endDate
        if (startDate != null && endDate != null) {
            val current = config.selectedDate
            if (current == null || current.timeInMillis < startDate.timeInMillis || current.timeInMillis > endDate.timeInMillis) {
                config.selectedDate = startDate
            }
        } else if (startDate != null) {
            config.selectedDate = startDate
        } else if (endDate != null) {
            config.selectedDate = endDate
        }
    }

    private fun applyDateRange() {
        // Returns early if called before setupPicker creates the view, and ensureSelectedDate is
        // skipped too.
        if (pickerView == null) {
            return
        }
        pickerView?.setDateRange(config.startDate, config.endDate)
        ensureSelectedDate()
    }

    private fun applyItemLimits() {
        if (pickerView == null) {
            return
        }
         pickerView?.setMinItem(config.minItem)
         pickerView?.setMaxItem(config.maxItem)
    }

    /**
     * Splits the selected Calendar into fields, with month zero-based as Calendar gives it. It
     * falls back to the current time when no date is selected.
     */
    private fun syncPickerToDate() {
        val calendar = Calendar.getInstance()
        val date = config.selectedDate
        var year = 0
        var month = 0
        var day = 0
        var hour = 0
        var minute = 0
        var second = 0
        if (date == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            hour = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            second = calendar[Calendar.SECOND]
        } else {
            year = date[Calendar.YEAR]
            month = date[Calendar.MONTH]
            day = date[Calendar.DAY_OF_MONTH]
            hour = date[Calendar.HOUR_OF_DAY]
            minute = date[Calendar.MINUTE]
            second = date[Calendar.SECOND]
        }
        pickerView?.setCurrentDate(year, month, day, hour, minute, second)
    }
}
