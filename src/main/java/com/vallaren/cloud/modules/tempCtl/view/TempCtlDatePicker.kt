/*
 * Shows a year/month/day wheel date picker in an item picker dialog and reports the confirmed date
 * as a formatted string. The constructors swap the dialog's content for the picker layout.
 * setOptions wraps the caller's date listener, stores the options and builds a WheelPickerView
 * over that layout, then pushes range, current date and styling into it. On confirm, the wheel's
 * Date goes through the wrapped listener: the companion formats it, stores it in selectedDate,
 * notifies the DateChangeListener, and then calls the caller's own listener. Until setOptions has
 * run there is no picker view, so confirming does nothing.
 */
package com.vallaren.cloud.modules.tempCtl.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import picker.DatePickerOptions
import picker.PickerOptions
import listener.OnDateSelectListener
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.ItemPickerDialog2
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.view.pickerview.view.WheelPickerView
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import java.text.ParseException
import java.util.Calendar
import java.util.Date

/**
 * Date picker dialog that reuses the item picker dialog's frame but replaces its content with its
 * own wheel layout.
 */
class TempCtlDatePicker : ItemPickerDialog2<String>{

    /**
     * Stays null until setOptions runs, and every later step checks for that; each setOptions call
     * creates a new instance over the same layout.
     */
    private var pickerView: WheelPickerView? = null
    private var options: DatePickerOptions? = null
    private val pickerLayout: View
    /**
     * Read once when the dialog is built, so a later theme change does not update it.
     */
    private val darkTheme: Boolean = ThemeManager.getInstance().isDark()
    private var listener: DateChangeListener? = null
    /**
     * Formatted form of the last confirmed date; it stays empty until a date formats to a
     * non-empty string.
     */
    private var selectedDate: String = ""

    constructor(context: Context):super(context){
        // Removes the views the base dialog placed in its content area, so only the date layout
        // below is shown.
        contentLayout.removeAllViews()
        pickerLayout = LayoutInflater.from(this.context).inflate(R.layout.temp_ctl_picker_date_layout,null) as ConstraintLayout
        contentLayout.addView(pickerLayout,RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        applyTheme(ThemeManager.getInstance().isDark())
        cancelView.setTextColor(ColorUtils.getColor(R.color.i_blue))
    }

    /**
     * Same setup as the single-argument constructor; the options and items are handed only to the
     * base dialog, so the wheel is still built only by setOptions.
     */
    constructor(context: Context,param: PickerOptions,items: List<String>):super(context,param,items){
        contentLayout.removeAllViews()
        pickerLayout = LayoutInflater.from(this.context).inflate(R.layout.temp_ctl_picker_date_layout,null) as ConstraintLayout
        contentLayout.addView(pickerLayout,RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        applyTheme(ThemeManager.getInstance().isDark())
        cancelView.setTextColor(ColorUtils.getColor(R.color.i_blue))
    }



    /**
     * Builds the wheel from the stored options. The date range is applied before the current date
     * because applyDateRange can move currentDate into range, and applyCurrentDate then reads it.
     */
    private fun applyOptions() {
        val options = this.options ?: return
        pickerView = WheelPickerView(
            pickerLayout,
            options.pickerType,
            options.visibleItems,
            options.lineSpacing
        )
        val pickerView = this.pickerView ?: return

        val selectListener = options.confirmListener

        // A select callback is installed only if the caller set a confirmListener, so without one,
        // wheel movement reports nothing.
        if (selectListener != null){
            val pickListener = PickerConfirmCallback(pickerView, options)
            pickerView.setOnPickerSelectListener(pickListener)
        }

        pickerView.setTextSize(options.textSize)
        // Limits are applied only when both are non-zero and ordered; for example, min 3 with max
        // 1, or min 0, leaves the wheel's own limits untouched.
        if (options.minItem != 0 && options.maxItem != 0 && options.minItem <= options.maxItem) {
            applyItemLimits()
        }
        // When both bounds are set, only their order is checked (start 2024-05-01 with end
        // 2024-04-01 throws), and the 1900 and 2100 year checks are not run.
        if (options.startDate != null && options.endDate != null) {
            if (options.startDate.timeInMillis > options.endDate.timeInMillis) throw IllegalArgumentException(
                "startDate can't be later than endDate"
            ) else applyDateRange()
        } else if (options.startDate != null) {
            // Only a start bound: a start year before 1900 throws; otherwise the range is applied
            // with no end.
            if (options.startDate.get(Calendar.YEAR) < 1900) throw IllegalArgumentException("The startDate can not as early as 1900") else applyDateRange()
        } else if (options.endDate != null) {
            // Only an end bound: an end year after 2100 throws.
            if (options.endDate.get(Calendar.YEAR) > 2100) throw IllegalArgumentException("The endDate should not be later than 2100") else applyDateRange()
        } else {
            applyDateRange()
        }
        applyCurrentDate()
        pickerView.setStartFields(
            options.startYear,
            options.startMonth,
            options.startDay,
            options.startHour,
            options.startMinute,
            options.startSecond
        )
        pickerView.setEndFields(
            options.endYear,
            options.endMonth,
            options.endDay,
            options.endHour,
            options.endMinute,
            options.endSecond
        )
        pickerView.setCyclic(options.cyclic)
        pickerView.setDividerColor(options.dividerColor)
        pickerView.setTextColorCenter(options.textColorCenter)
        pickerView.setTextColorOut(options.textColorOut)
        pickerView.setLabelText(options.labelText)
        pickerView.setBgColor(options.bgColor)
        pickerView.setLineColor(options.lineColor)
        pickerView.setCenterLabelVisible(options.centerLabelVisible)


        // Zero or negative counts are ignored and the wheel keeps its own count.
        val itemsVisibleCount = options.itemsVisibleCount
        if (itemsVisibleCount > 0) {
            pickerView.setItemsVisibleCount(itemsVisibleCount)
        }

    }


    private fun buildDefaultOptions(): DatePickerOptions {
        val options = DatePickerOptions()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate[startDate[Calendar.YEAR] + 1, startDate[Calendar.MONTH]] = startDate[Calendar.DAY_OF_MONTH]
        options.startDate = startDate
        options.endDate = endDate
        options.bgColor = ColorUtils.getColor(if (darkTheme) R.color.i_white else R.color.light_text_color)
        options.dividerColor = 0
        var currentDate = startDate

        val birthdayStr = LoginStore.getInstance().birthday
        if (birthdayStr != null && birthdayStr.isNotEmpty()){
            val storedDate = Calendar.getInstance()
            DateUtils.parseDate(birthdayStr, "yyyy-MM-dd")?.let {
                storedDate.time = it
                currentDate = storedDate
            }
        }

        options.currentDate = currentDate

        options.dateSelectListener =
            OnDateSelectListener { date, v -> onDateSelected(this, date, v) }
        return options
    }

    // Keeps the current date inside the start/end range, or falls back to whichever bound is set
    private fun resolveSelectedDate() {
        val options = options ?: return
        if (options.startDate != null && options.endDate != null) {
            if (options.currentDate == null || options.currentDate.timeInMillis < options.startDate.timeInMillis || options.currentDate.timeInMillis > options.endDate.timeInMillis) {
                options.currentDate = options.startDate
            }
        } else if (options.startDate != null) {
            options.currentDate = options.startDate
        } else if (options.endDate != null) {
            options.currentDate = options.endDate
        }
    }

    /**
     * Sets the wheel's range and then adjusts currentDate, so the range has to be applied before
     * applyCurrentDate.
     */
    private fun applyDateRange() {
        val pickerView = this.pickerView ?: return
        val options = this.options ?: return
        pickerView.setDateRange(options.startDate, options.endDate)
        resolveSelectedDate()
    }

    private fun applyItemLimits() {
        val pickerView = this.pickerView ?: return
        val options = options ?: return

        pickerView.setMinItem(options.minItem)
        pickerView.setMaxItem(options.maxItem)
    }

    /**
     * Without a currentDate the wheel starts at the device's present time. Only year, month and
     * day reach the wheel, with month zero-based as Calendar returns it (March is 2).
     */
    private fun applyCurrentDate() {
        val calendar = Calendar.getInstance()
        val options = this.options ?: return
        val year: Int
        val month: Int
        val day: Int
        val hour: Int
        val min: Int
        val second: Int
        if (options.currentDate == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            hour = calendar[Calendar.HOUR_OF_DAY]
            min = calendar[Calendar.MINUTE]
            second = calendar[Calendar.SECOND]
        } else {
            year = options.currentDate[Calendar.YEAR]
            month = options.currentDate[Calendar.MONTH]
            day = options.currentDate[Calendar.DAY_OF_MONTH]
            hour = options.currentDate[Calendar.HOUR_OF_DAY]
            min = options.currentDate[Calendar.MINUTE]
            second = options.currentDate[Calendar.SECOND]
        }
        pickerView?.setCurrentDate(year, month, day)
    }

    override fun applyTheme(isDark: Boolean) {
        super.applyTheme(isDark)
        val radius = DensityUtils.dpToPxFloat(context, 16f)
        // Rounds only the top two corners, each by 16dp converted to pixels.
        rootView.background = ShapeDrawableFactory.createCornerDrawable(
            radius,
            radius,
            0f,
            0f, ColorUtils.getColor(if (isDark) R.color.app_bg_dark2 else R.color.app_bg_light2)
        )
        if (isDark) {
            val darkRadius = DensityUtils.dpToPxFloat(context, 16f)
            rootView.background = ShapeDrawableFactory.createCornerDrawable(
                darkRadius,
                darkRadius, 0f, 0f,
                ColorUtils.getColor(
                    R.color.app_bg_dark2
                )
            )
            // Gives the year, month and day columns their dark backgrounds; these ids come from
            // the inflated picker layout.
            findViewById<View>(R.id.viewBgYear)?.setBackgroundResource(R.drawable.rect_303133_r10)
            findViewById<View>(R.id.viewBgMonth)?.setBackgroundResource(R.drawable.rect_303133_r10)
            findViewById<View>(R.id.viewBgDay)?.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            val lightRadius = DensityUtils.dpToPxFloat(context, 16f)
            rootView.background = ShapeDrawableFactory.createCornerDrawable(
                lightRadius,
                lightRadius, 0f, 0f,
                ColorUtils.getColor(
                    R.color.app_bg_light2
                )
            )
        }
    }

    override fun onConfirm(view: View?) {
        // Logs selectedDate before the listener below updates it, so this shows the previously
        // confirmed date, or empty the first time.
        NiuLog.verbose("TempCtlDateDialog","TempCtlDateDialog $selectedDate")
        val pickerView = this.pickerView ?: return
        // Returns quietly if setOptions was never called or if the options have no date listener;
        // setOptions always installs one.
        if (options == null || options!!.dateSelectListener == null) {
            return
        }
        try {
            val date = pickerView.selectedDate
            NiuLog.verbose("TempCtlDateDialog","date $date")
            // Calls the wrapper from setOptions, which stores and broadcasts the formatted date
            // before calling the caller's listener.
            options?.dateSelectListener?.onDateSelected(date,view)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the caller's listener so that this dialog's handler runs first and the original runs
     * second. Passing the same options object again wraps the earlier wrapper, and this dialog's
     * handler then runs once per wrapping.
     */
    fun setOptions(param: DatePickerOptions){
        val previous = param.dateSelectListener
        param.dateSelectListener = OnDateSelectListener { date, v ->
            onDateSelected(this, date, v)
            previous?.onDateSelected(date, v)
        }
        this.options = param
        applyOptions()
    }

    /**
     * Only the most recent listener is kept; it receives the formatted string, not the Date.
     */
    fun setListener(listener: DateChangeListener) {
        this.listener = listener
    }

    interface DateChangeListener {
        fun onDateChanged(date: String)
    }

    /**
     * Called on each wheel selection change; it reads the wheel's current Date and forwards it to
     * the options' confirmListener. A ParseException is printed and otherwise ignored.
     */
    private class PickerConfirmCallback(
        private val pickerView: WheelPickerView,
        private val options: DatePickerOptions
    ) : WheelPickerView.OnPickerSelectListener {
        override fun onPickerSelect() {
            try {
                val date = pickerView.selectedDate
                options.confirmListener.onSelectChanged(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    companion object{
        /**
         * If the date formats to an empty string, neither the stored date nor the
         * DateChangeListener changes; otherwise the stored date is updated first and the listener
         * is told afterwards.
         */
        private fun onDateSelected(picker: TempCtlDatePicker, date: Date, v: View?) {
            val selectedDate = DateUtils.formatFullDate(date)
            if (TextUtils.isEmpty(selectedDate)) return
            picker.selectedDate = selectedDate
            val listener = picker.listener
            listener?.onDateChanged(selectedDate)
        }
    }

}
