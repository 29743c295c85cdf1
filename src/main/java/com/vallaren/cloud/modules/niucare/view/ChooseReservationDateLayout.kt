/*
 * A seven-slot reservation day picker. It inflates a layout holding seven week-day TextViews and
 * seven day-label TextViews, and draws each slot as disabled, unavailable with a reason, normal,
 * or checked. setDay fills mReservationTimeList and pads it to seven days. It then inserts am/pm
 * group headers into each valid day's time list, chooses the checked slot and draws every slot.
 * selectDay moves the check when a label is clicked. Both selectDay and
 * checkedNiuCareReservationTime index into the list, so setDay must run first.
 */
package com.vallaren.cloud.modules.niucare.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.niucare.bean.NiuCareReservationTime
import com.vallaren.cloud.util.TimeUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DateUtils
import java.util.Calendar

/**
 * All three constructors repeat the same inflate and lookup steps, so any change to the child
 * views must be made in each of them.
 */
class ChooseReservationDateLayout : ConstraintLayout {

    /**
     * Backing data for the slots. After setDay it holds at least seven entries, and positions 0 to
     * 6 line up with weekDayViews and dayLabelViews.
     */
    private val mReservationTimeList : ArrayList<NiuCareReservationTime> = ArrayList()
    /**
     * Index of the checked slot, or -1 when none is checked. Only setDay and selectDay change it.
     */
    private var checkedIndex = -1
    val checkedNiuCareReservationTime: NiuCareReservationTime?
        get() = if (checkedIndex == -1) null else mReservationTimeList[checkedIndex]
    private val grayColor: Int
    private val whiteColor: Int
    private val weekDayViews: List<TextView>
    /**
     * Clickable month/date labels. selectDay finds the clicked slot by looking the view up in this
     * list, so the order must match weekDayViews.
     */
    private val dayLabelViews: List<TextView>


    constructor(context: Context) : super(context) {
        // The inflate attaches the layout's children to this view, which is why the findViewById
        // calls after it can find them.
        LayoutInflater.from(context).inflate(R.layout.niucare_choose_reservation_date_day_layout, this)
        grayColor = ViewUtils.getColor(getContext(), R.color.color_878787)
        whiteColor = ViewUtils.getColor(getContext(), R.color.white)
        weekDayViews = listOf(
            findViewById(R.id.weekDay1),
            findViewById(R.id.weekDay2),
            findViewById(R.id.weekDay3),
            findViewById(R.id.weekDay4),
            findViewById(R.id.weekDay5),
            findViewById(R.id.weekDay6),
            findViewById(R.id.weekDay7)
        )
        dayLabelViews = listOf(
            findViewById(R.id.dayLabelTv1),
            findViewById(R.id.dayLabelTv2),
            findViewById(R.id.dayLabelTv3),
            findViewById(R.id.dayLabelTv4),
            findViewById(R.id.dayLabelTv5),
            findViewById(R.id.dayLabelTv6),
            findViewById(R.id.dayLabelTv7)
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.niucare_choose_reservation_date_day_layout, this)
        grayColor = ViewUtils.getColor(getContext(), R.color.color_878787)
        whiteColor = ViewUtils.getColor(getContext(), R.color.white)
        weekDayViews = listOf(
            findViewById(R.id.weekDay1),
            findViewById(R.id.weekDay2),
            findViewById(R.id.weekDay3),
            findViewById(R.id.weekDay4),
            findViewById(R.id.weekDay5),
            findViewById(R.id.weekDay6),
            findViewById(R.id.weekDay7)
        )
        dayLabelViews = listOf(
            findViewById(R.id.dayLabelTv1),
            findViewById(R.id.dayLabelTv2),
            findViewById(R.id.dayLabelTv3),
            findViewById(R.id.dayLabelTv4),
            findViewById(R.id.dayLabelTv5),
            findViewById(R.id.dayLabelTv6),
            findViewById(R.id.dayLabelTv7)
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.niucare_choose_reservation_date_day_layout, this)
        grayColor = ViewUtils.getColor(getContext(), R.color.color_878787)
        whiteColor = ViewUtils.getColor(getContext(), R.color.white)
        weekDayViews = listOf(
            findViewById(R.id.weekDay1),
            findViewById(R.id.weekDay2),
            findViewById(R.id.weekDay3),
            findViewById(R.id.weekDay4),
            findViewById(R.id.weekDay5),
            findViewById(R.id.weekDay6),
            findViewById(R.id.weekDay7)
        )
        dayLabelViews = listOf(
            findViewById(R.id.dayLabelTv1),
            findViewById(R.id.dayLabelTv2),
            findViewById(R.id.dayLabelTv3),
            findViewById(R.id.dayLabelTv4),
            findViewById(R.id.dayLabelTv5),
            findViewById(R.id.dayLabelTv6),
            findViewById(R.id.dayLabelTv7)
        )
    }

    /**
     * Redraws one slot. Slots 0 and 1 get fixed header strings. Other slots get a weekday name
     * from DAY_OF_WEEK minus 1, so Sunday (1) becomes 0. The checks then run in priority order:
     * invalid, then not appointable, then normal or checked. Each branch sets enabled, text size
     * and text, so a reused label keeps none of its earlier look.
     */
    private fun updateDayView(niuCareReservationTime: NiuCareReservationTime, index: Int, isChecked: Boolean) {
        val calendar = DateUtils.toCalendar(niuCareReservationTime.getTime())
        val weekDay = weekDayViews[index]
        val dayLabelTv = dayLabelViews[index]
        when (index) {
            0 -> weekDay.setText(resources.getString(R.string.PN_28))
            1 -> weekDay.setText(resources.getString(R.string.PN_136))
            else -> weekDay.setText(TimeUtils.getWeekName(getContext(), calendar[Calendar.DAY_OF_WEEK] - 1))
        }
        // This runs before the isCanAppointment check, so padded placeholder days from setDay are
        // always greyed.
        if (!niuCareReservationTime.validation) {
            // 验证无效时，日期灰置
            bindDisabledDay(weekDay, dayLabelTv, calendar)
            return
        }
        if (!niuCareReservationTime.isCanAppointment) {
            // 日期不可预约时，显示不可预约原因
            if (TextUtils.isEmpty(niuCareReservationTime.getNotAppointmentDesc())) {
                bindDisabledDay(weekDay, dayLabelTv, calendar)
            } else {
                weekDay.setBackgroundResource(R.drawable.niucare_choose_date_weakday_disable)
                weekDay.setTextColor(grayColor)
                dayLabelTv.setBackgroundResource(R.drawable.niucare_choose_date_day_disable)
                dayLabelTv.setTextColor(grayColor)
                dayLabelTv.setEnabled(false)
                // The reason text replaces the month/date and is drawn larger, at 12sp.
                dayLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                dayLabelTv.setText(niuCareReservationTime.getNotAppointmentDesc())
            }
            return
        }
        dayLabelTv.setEnabled(true)
        // Resets the size to 9sp, because an earlier reason render may have left this label at
        // 12sp.
        dayLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        val month = (calendar[Calendar.MONTH] + 1).toString()
        // Example for March 5: the text is "3\n5" and month.length is 1. The span [1,4) covers the
        // newline and the day, making the day 1.67 times larger while the month stays at 9sp.
        val day = month + "\n" + calendar[Calendar.DATE]
        val builder = SpannableString(day)
        if (isChecked) {
            // 选中
            weekDay.setBackgroundResource(R.drawable.niucare_choose_date_weakday_selected)
            weekDay.setTextColor(whiteColor)
            dayLabelTv.setBackgroundResource(R.drawable.niucare_choose_date_day_selected)
            dayLabelTv.setTextColor(whiteColor)
            builder.setSpan(RelativeSizeSpan(1.67f), month.length, day.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            weekDay.setBackgroundResource(R.drawable.niucare_choose_date_weakday_normal)
            weekDay.setTextColor(grayColor)
            dayLabelTv.setBackgroundResource(R.drawable.niucare_choose_date_day_normal)
            dayLabelTv.setTextColor(ViewUtils.getColor(getContext(), R.color.color_656565))
            builder.setSpan(RelativeSizeSpan(1.67f), month.length, day.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Only unchecked slots grey the month part. A checked slot shows the whole label in
            // white.
            builder.setSpan(ForegroundColorSpan(grayColor), 0, month.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        dayLabelTv.setText(builder)
    }

    /**
     * Draws a disabled, greyed slot that still shows month over date, using the same span layout
     * as an unchecked day.
     */
    private fun bindDisabledDay(weekDay: TextView, dayLabelTv: TextView, calendar: Calendar) {
        weekDay.setBackgroundResource(R.drawable.niucare_choose_date_weakday_disable)
        weekDay.setTextColor(grayColor)
        dayLabelTv.setBackgroundResource(R.drawable.niucare_choose_date_day_disable)
        dayLabelTv.setTextColor(ViewUtils.getColor(getContext(), R.color.color_656565))
        dayLabelTv.setEnabled(false)
        dayLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        val month = (calendar[Calendar.MONTH] + 1).toString()
        val day = month + "\n" + calendar[Calendar.DATE]
        val builder = SpannableString(day)
        builder.setSpan(RelativeSizeSpan(1.67f), month.length, day.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(grayColor), 0, month.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dayLabelTv.setText(builder)
    }

    /**
     * 选中某一天
     *
     * @param v
     * @return true 有改变 false 无改变
     */
    fun selectDay(v: View): Boolean {
        // indexOf gives -1 for a view that is not a day label, and the method then returns false.
        val index = dayLabelViews.indexOf(v)
        // Clicking the already-checked slot redraws nothing and returns false. This method does
        // not itself check validation or isCanAppointment.
        if ((checkedIndex != index) && (index != -1)) {
            if (checkedIndex != -1) {
                val checkedNiuCareReservationTime = mReservationTimeList[checkedIndex]
                // The old slot is drawn unchecked before the new one is checked, so only one slot
                // looks selected.
                updateDayView(checkedNiuCareReservationTime, checkedIndex, false)
            }
            checkedIndex = index
            val reservationTime = mReservationTimeList[index]
            updateDayView(reservationTime, index, true)
            return true
        }
        return false
    }

    /**
     * The list passed in is copied into mReservationTimeList, but its items are shared. The
     * timesList of each valid item is changed in place.
     */
    fun setDay(dayList: List<NiuCareReservationTime>?) {
        mReservationTimeList.clear()
        // A null or empty list leaves mReservationTimeList empty, so all seven slots become padded
        // placeholders.
        if (dayList != null && !dayList.isEmpty()) {
            mReservationTimeList.addAll(dayList)
        }
        val listSize = mReservationTimeList.size
        // 当日期少于 7 时，补全日期
        if (listSize < 7) {
            // Length of one day in milliseconds: 86,400,000.
            val size = 24 * 60 * 60 * 1000.toLong()
            // With at least one given day, lastTime is the time of the last given day, so the
            // padding continues from there one day at a time.
            var lastTime = getLastTime(listSize)
            if (listSize <= 6) {
                for (i in (listSize + 1)..7) {
                    // Placeholders have validation false, so updateDayView always draws them
                    // disabled and they never get time-list headers.
                    val nextTime = NiuCareReservationTime()
                    nextTime.validation = false
                    // Each padded day is i - listSize days after lastTime. For an empty list lastTime is now
                    // minus one day, so the seven padded days run from now (i = 1) to now plus six
                    // days (i = 7).
                    nextTime.time = ((i - listSize) * size + lastTime)
                    mReservationTimeList.add(nextTime)
                }
            }
        }

        // 选中默认日期
        checkedIndex = -1
        // Indexes 0 to 6 exist because of the padding above. The first entry with isDefaultDate
        // wins.
        for (i in 0..6) {
            if (mReservationTimeList[i].isDefaultDate) {
                checkedIndex = i
                break
            }
        }
        // Only the first seven entries are processed and drawn. Any further entries stay in the
        // list untouched.
        for ((index, item) in mReservationTimeList.withIndex()) {
            if (index < 7) {
                val reservationTime = item
                if (item.validation) {
                    val timesList = item.getTimesList()
                    // A valid day with no time list gets an empty one, so later readers of
                    // getTimesList see a list and not null.
                    if (timesList == null) {
                        item.setTimesList(java.util.ArrayList<NiuCareReservationTime.BookTime>())
                    } else if (!timesList.isEmpty()) {
                        // The header inserted at position 0 is labelled from the first entry's
                        // dayPart. If that part is neither am nor pm, its titleLabel is left
                        // unset.
                        var firstTime = timesList[0]
                        var dayPart: String? = firstTime.getDayPart()
                        val time = NiuCareReservationTime.BookTime()
                        if ("am".equals(dayPart, ignoreCase = true)) {
                            time.titleLabel = resources.getString(R.string.PN_137)
                        } else if ("pm".equals(dayPart, ignoreCase = true)) {
                            time.titleLabel = resources.getString(R.string.PN_138)
                        }
                        timesList.add(0, time)
                        val lastIndex = timesList.size - 1
                        // lastIndex is computed after the insert at 0, so j covers every original
                        // entry, now at positions 1 to lastIndex.
                        for (j in 1..lastIndex) {
                            firstTime = timesList[j]
                            // At the first change of dayPart, a header is inserted before position
                            // j and the loop stops, so only the first change gets a header.
                            // Example: [am, am, pm] becomes [H, am, am], then [H, am, am, H, pm].
                            if (!dayPart.equals(firstTime.getDayPart(), ignoreCase = true)) {
                                // 上午与下午交界处插入分组标题
                                dayPart = firstTime.getDayPart()
                                val partTitle = NiuCareReservationTime.BookTime()
                                if ("am".equals(dayPart, ignoreCase = true)) {
                                    partTitle.titleLabel = resources.getString(R.string.PN_137)
                                } else if ("pm".equals(dayPart, ignoreCase = true)) {
                                    partTitle.titleLabel = resources.getString(R.string.PN_138)
                                }
                                timesList.add(j, partTitle)
                                break
                            } else {
                                dayPart = firstTime.getDayPart()
                            }
                        }
                    }
                }


                // 设置第一个可预约的时间为默认选中项
                if (reservationTime.isCanAppointment && checkedIndex == -1) {
                    checkedIndex = index
                }
                // Earlier slots were already drawn unchecked, and checkedIndex can only become the
                // current index here, so at most one slot is drawn checked.
                updateDayView(reservationTime, index, index == checkedIndex)
            } else {
                break
            }
        }
    }

    /**
     * lastIndex is the number of given days. With none, this returns now minus one day, so the
     * first padded day falls on now. Otherwise it returns the time of the last given day.
     */
    private fun getLastTime(lastIndex: Int): Long {
        return if (0 == lastIndex) {
            System.currentTimeMillis() - 24 * 60 * 60 * 1000.toLong()
        } else {
            mReservationTimeList[lastIndex - 1].time
        }
    }

    /**
     * The listener is not set on this layout. It goes onto each of the seven day labels, so the
     * clicked label view is what callers pass to selectDay.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        for (i in 0..6) {
            dayLabelViews[i].setOnClickListener(l)
        }
    }

}
