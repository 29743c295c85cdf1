/*
 * Shows a month wheel and a day wheel side by side, either alone or together, for choosing a month
 * and day. Choosing a month refills the day wheel with that month's length in the current year and
 * moves the day back to the first when the old day no longer exists. Constructors inflate the
 * layout and bind the views, then set month-and-day mode with no callbacks. Callers then call
 * setDisplayMode with their callbacks, and after that setDate and applyTheme. Wheel indexes are
 * zero-based while shown values start at 1.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtil
import com.vallaren.view.wheelview.view.WheelView
import app.shape.ShapeDrawableFactory
import picker.PickerOptions
import adapter.ArrayWheelAdapter
import listener.OnItemSelectedCallback
import java.util.ArrayList
import java.util.Calendar

/**
 * 月/日 滚轮选择
 */
class TimeMDWheel: ConstraintLayout {
    /**
     * Only these three values change anything in setDisplayMode; any other mode leaves the views
     * as they are.
     */
    companion object{
        const val MODE_MONTH = 1
        const val MODE_DAY = 2
        const val MODE_MONTH_DAY = 3
    }
    /**
     * Every lateinit view is bound in initViews from the constructor, so the layout must contain
     * each id.
     */
    private lateinit var monthWheel: WheelView
    private lateinit var monthLabel: TextView
    private lateinit var dayLayout: LinearLayout
    private lateinit var dayWheel: WheelView
    private lateinit var dayLabel: TextView
    private lateinit var centerBgView: View
    private lateinit var monthLayout: LinearLayout

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Setting the day to 1 and rolling DATE by -1 wraps within the same month to its last day.
     * Example: year 2024, month 2 gives 29. A year of -1 means the current year.
     */
    private fun getDaysInMonth(year: Int = -1, month: Int): Int {
        val actualYear = if (year == -1) Calendar.getInstance().get(Calendar.YEAR) else year
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, actualYear)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.roll(Calendar.DATE, -1)
        return cal.get(Calendar.DATE)
    }

    private fun initDayWheel(callback: OnItemSelectedCallback? = null){
        val options = PickerOptions()
        options.visibleCount = 3
        applyWheelOptions(this.dayWheel, options)
        // The callback gets the zero-based index, so index 0 is day 1.
        dayWheel.setOnItemSelectedListener { index ->
            notifyDaySelected(
                callback,
                index
            )
        }
    }

    private fun notifyDaySelected(callback: OnItemSelectedCallback?, index: Int) {
        callback?.onItemSelected(index)
    }

    private fun initMonthWheel(callback: OnItemSelectedCallback? = null){
        val options = PickerOptions()
        options.visibleCount = 3
        applyWheelOptions(this.monthWheel, options)
        this.monthWheel.setOnItemSelectedListener { index -> onMonthSelected(this, callback, index) }
    }

    /**
     * Takes the wheel as a parameter but is only ever passed this. Example: day 31 is shown and
     * month index 3 (April, 30 days) is chosen, so the day resets to index 0 before the day wheel
     * is refilled with 30 entries.
     */
    private fun onMonthSelected(
        timeWheel: TimeMDWheel,
        callback: OnItemSelectedCallback?,
        index: Int
    ) {
        val currentDay = timeWheel.dayWheel.getCurrentItem() + 1
        val newMonth = index + 1
        if (currentDay > timeWheel.getDaysInMonth(month = newMonth)) {
            timeWheel.dayWheel.setCurrentItem(0)
        }
        timeWheel.populateDayWheel(newMonth)
        callback?.onItemSelected(index)
    }

    /**
     * Each call reinstalls the wheel listeners, so callbacks given here replace the null ones set
     * by initViews. Day lists start with January's 31 days until a month is chosen.
     */
    fun setDisplayMode(mode: Int, monthCallback: OnItemSelectedCallback? = null, dayCallback: OnItemSelectedCallback? = null) {
        when(mode){
            MODE_MONTH -> {
                this.monthLayout.visibility = VISIBLE
                this.dayLayout.visibility = GONE
                initMonthWheel(monthCallback)
                populateMonthWheel()
            }
            MODE_DAY -> {
                this.monthLayout.visibility = GONE
                this.dayLayout.visibility = VISIBLE
                initDayWheel(dayCallback)
                populateDayWheel(1)
            }
            MODE_MONTH_DAY -> {
                this.monthLayout.visibility = VISIBLE
                this.dayLayout.visibility = VISIBLE
                initDayWheel(dayCallback)
                populateDayWheel(1)
                initMonthWheel(monthCallback)
                populateMonthWheel()
            }
        }
    }

    private fun initViews() {
        // Attaching to this with true makes root the view itself, so the ids are found among its
        // children.
        val root = LayoutInflater.from(this.context).inflate(R.layout.time_month_day_wheel, this, true)
        this.centerBgView = root.findViewById(R.id.viewBgCenter)
        this.monthLayout = root.findViewById(R.id.llMonth)
        this.monthWheel = root.findViewById(R.id.wheelMonth)
        this.monthLabel = root.findViewById(R.id.tvMonthLabel)
        this.dayLayout = root.findViewById(R.id.llDay)
        this.dayWheel = root.findViewById(R.id.wheelDay)
        this.dayLabel = root.findViewById(R.id.tvDayLabel)
        // Runs with no callbacks, so selections make no callbacks until setDisplayMode is called
        // again.
        setDisplayMode(MODE_MONTH_DAY)
    }

    private fun populateDayWheel(month: Int) {
        val days = ArrayList<String>()
        // Month length comes from getDaysInMonth with the current year, so February has 28 or 29
        // entries.
        for (i in 1..getDaysInMonth(month = month)) {
            days.add(i.toString())
        }
        this.dayWheel.setAdapter(ArrayWheelAdapter(days))
    }

    private fun populateMonthWheel() {
        val months = ArrayList<String>()
        for (i in 1 until 13) {
            months.add(i.toString())
        }
        this.monthWheel.setAdapter(ArrayWheelAdapter(months))
    }

    /**
     * 设置选中的日期 均有范围大小限制
     * @param month 选中月
     * @param day   选中日
     */
    fun setDate(month: Int? = null, day: Int? = null){
        if(month != null){
            // Out-of-range values are ignored without error. onMonthSelected runs with a null
            // callback, so the day wheel is refilled without notifying the caller.
            if (month in 1..12) {
                this.monthWheel.setCurrentItem(month - 1)
                onMonthSelected(this, null, month - 1)
            }
        }
        if(day != null){
            // Checked after any month change above, so the day is limited by the newly set month.
            // With the month hidden, up to 31 is allowed.
            val maxDay = if (this.monthLayout.visibility == VISIBLE) getDaysInMonth(month = this.monthWheel.getCurrentItem() + 1) else 31
            if (day in 1..maxDay)this.dayWheel.setCurrentItem(day - 1)
        }
    }

    private fun applyWheelOptions(view: WheelView, mOption: PickerOptions){
        // Start: WheelView options
        view.setIsOptions(true)
        val cyclic = mOption.cyclic
        // Only the first entries of cyclic, textXOffsets and currentItems are used.
        view.setCyclic(cyclic != null && cyclic[0])
        mOption.textXOffsets?.let {
            view.setTextXOffset(it[0])
        }
        view.setDividerColor(Color.TRANSPARENT)
        view.setDividerType(WheelView.DividerType.WRAP)
        view.setLineSpacingMultiplier(mOption.lineSpacingMultiplier)
        view.setTextColorOut(mOption.textColorOut)
        view.setTextColorCenter(mOption.textColorCenter)
        // Replaces the transparent divider color set a few lines above.
        view.setDividerColor(mOption.dividerColor)
        if (mOption.itemHeight > 0)view.setItemHeight(mOption.itemHeight)
        if (mOption.visibleCount > 0)view.setVisibleCount(mOption.visibleCount)
        view.setGravity(mOption.gravity)
        // End: WheelView options

        // Start: WheelView text size
        view.setTextSize(mOption.textSize)
        // End: WheelView text size
        // set default select initial position
        mOption.currentItems?.let {
            view.setCurrentItem(it[0])
        }?: run {
            view.setCurrentItem(0)
        }
    }

    fun applyTheme(dark: Boolean) {
        if(dark){
            // The shared center highlight gets an 8dp corner radius converted to pixels. Only it,
            // the labels and the center text color differ between themes; the outer text stays
            // l_gray in both.
            val bg = ShapeDrawableFactory.instance.createSolidDrawable(DensityUtil.dpToPxFloat(context,8f), Color.parseColor("#131313"))
            centerBgView.background = bg
            monthLabel.setTextColor(ContextCompat.getColor(context,R.color.white))
            dayLabel.setTextColor(ContextCompat.getColor(context,R.color.white))
            monthWheel.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            monthWheel.setTextColorCenter(ContextCompat.getColor(context,R.color.i_white))
            dayWheel.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            dayWheel.setTextColorCenter(ContextCompat.getColor(context,R.color.i_white))
        }else{
            val bg = ShapeDrawableFactory.instance.createSolidDrawable(DensityUtil.dpToPxFloat(context,8f), Color.parseColor("#E6EAEF"))
            centerBgView.background = bg
            monthLabel.setTextColor(ContextCompat.getColor(context,R.color.l_black))
            dayLabel.setTextColor(ContextCompat.getColor(context,R.color.l_black))
            monthWheel.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            monthWheel.setTextColorCenter(ContextCompat.getColor(context,R.color.l_black))
            dayWheel.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            dayWheel.setTextColorCenter(ContextCompat.getColor(context,R.color.l_black))
        }
    }
}
