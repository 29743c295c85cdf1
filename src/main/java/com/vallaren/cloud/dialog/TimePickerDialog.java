/*
 * Shows one wheel for each field that pickerType enables. Values are bounded by start and end,
 * which default to 1900-01-01 00:00:00 and 2100-12-31 23:59:59; an end before the start is raised
 * to the start. selected is the single shared state: it is clamped at construction, and each wheel
 * lists range(field). That range narrows to a bound's value only while every higher field equals
 * that bound. A wheel change writes its field into selected, clamps it, then refills each lower
 * field in order. Confirm passes selected's time to both listeners.
 */
package com.vallaren.cloud.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.vallaren.view.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.ArrayWheelAdapter;
import picker.DatePickerOptions;

/**
 * Picking a date (and time): one wheel per field the options ask for (pickerType: year, month,
 * day, hour, minute, second), limited to the options' start and end dates and starting at their
 * current date. Confirm hands the chosen date to the options' dateSelectListener (and
 * confirmListener).
 */
public class TimePickerDialog extends BasePickerDialog {

    /**
     * Index constants for wheels, firstValue and pickerType, from the largest unit to the
     * smallest.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final DatePickerOptions options;
    private final Calendar start;
    private final Calendar end;
    /** The date the wheels show. */
    private final Calendar selected;
    private final WheelView[] wheels = new WheelView[6];
    /** The first value each wheel lists (its item 0). */
    private final int[] firstValue = new int[6];

    public TimePickerDialog(Context context, @NonNull DatePickerOptions options) {
        super(context);
        this.options = options;
        // Clones, so moving the wheels never alters the Calendars held in options.
        start = options.startDate != null ? (Calendar) options.startDate.clone() : defaultStart();
        end = options.endDate != null ? (Calendar) options.endDate.clone() : defaultEnd();
        // An end earlier than the start collapses the range to that single instant.
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        selected = options.currentDate != null ? (Calendar) options.currentDate.clone() : Calendar.getInstance();
        // Brings the initial date inside the bounds before any wheel reads it.
        clamp(selected);
        if (!TextUtils.isEmpty(options.title)) {
            setTitle(options.title);
        }
        if (!TextUtils.isEmpty(options.confirmText)) {
            confirmButton.setText(options.confirmText);
        }
        buildWheels(context);
    }

    private static Calendar defaultStart() {
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar defaultEnd() {
        Calendar c = Calendar.getInstance();
        c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /**
     * A null or shorter pickerType hides the fields it does not cover.
     */
    private boolean shown(int field) {
        boolean[] type = options.pickerType;
        return type != null && field < type.length && type[field];
    }

    private void buildWheels(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int field = YEAR; field <= SECOND; field++) {
            if (!shown(field)) {
                continue;
            }
            WheelView wheel = new WheelView(context);
            // Years never wrap around, even when cyclic is set.
            wheel.setCyclic(options.cyclic && field != YEAR);
            wheel.setTextSize(options.textSize);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacing);
            // Zero or a negative count leaves the wheel's own visible count.
            if (options.visibleItems > 0) {
                wheel.setVisibleCount(options.visibleItems);
            }
            // A final copy, because the lambda cannot capture the changing loop variable.
            final int f = field;
            wheel.setOnItemSelectedListener(index -> onWheelChanged(f, index));
            wheels[field] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Refills all six fields, hidden ones too, so each of selected's fields is clamped into
        // its range.
        for (int field = YEAR; field <= SECOND; field++) {
            refill(field);
        }
        addContent(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int calendarField(int field) {
        switch (field) {
            case YEAR:
                return Calendar.YEAR;
            case MONTH:
                return Calendar.MONTH;
            case DAY:
                return Calendar.DAY_OF_MONTH;
            case HOUR:
                return Calendar.HOUR_OF_DAY;
            case MINUTE:
                return Calendar.MINUTE;
            default:
                return Calendar.SECOND;
        }
    }

    /** Whether the selected date equals bound c in every field above field. */
    private boolean sameAbove(Calendar c, int field) {
        // For YEAR the loop is empty, so the result is true and the bounds' years always apply.
        for (int f = YEAR; f < field; f++) {
            if (selected.get(calendarField(f)) != c.get(calendarField(f))) {
                return false;
            }
        }
        return true;
    }

    /** The range a field may take, given the fields above it. */
    private int[] range(int field) {
        int min;
        int max;
        // For example, with start 2020-03-15, end 2021-06-10 and selected in May 2020: YEAR is
        // [2020,2021]. MONTH is [2,11], because the year matches only the start. DAY is [1,31],
        // because the month differs from the start's.
        switch (field) {
            case YEAR:
                return new int[]{start.get(Calendar.YEAR), end.get(Calendar.YEAR)};
            case MONTH:
                min = 0;
                max = 11;
                break;
            case DAY:
                min = 1;
                // Depends on selected's current month and year, so MONTH must be refilled before
                // DAY.
                max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case HOUR:
                min = 0;
                max = 23;
                break;
            default:
                min = 0;
                max = 59;
                break;
        }
        int cf = calendarField(field);
        if (sameAbove(start, field)) {
            min = Math.max(min, start.get(cf));
        }
        if (sameAbove(end, field)) {
            max = Math.min(max, end.get(cf));
        }
        // Keeps max at or above min, so the wheel always lists at least one value.
        return new int[]{min, Math.max(min, max)};
    }

    /** Lists the field's values on its wheel and shows the selected one. */
    private void refill(int field) {
        int[] r = range(field);
        int cf = calendarField(field);
        // Pulls the stored value into range. A minute of 5 with a range of [30,59] becomes 30.
        int value = Math.max(r[0], Math.min(selected.get(cf), r[1]));
        if (field == DAY) {
            selected.set(Calendar.DAY_OF_MONTH, value);
        } else {
            selected.set(cf, value);
        }
        WheelView wheel = wheels[field];
        // Hidden fields stop here, after selected is updated.
        if (wheel == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int v = r[0]; v <= r[1]; v++) {
            // Months show as 1–12 for Calendar's 0–11. Hours, minutes and seconds are padded to
            // two digits.
            items.add(field == MONTH ? String.valueOf(v + 1) : (field >= HOUR ? String.format("%02d", v) : String.valueOf(v)));
        }
        // Kept so a wheel index can be mapped back to a value. For example, month index 3 with
        // first value 2 gives 5, which is June.
        firstValue[field] = r[0];
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(value - r[0]);
    }

    private void onWheelChanged(int field, int index) {
        // Turns the wheel index back into the field's value using the first value stored by
        // refill.
        int value = firstValue[field] + index;
        if (field == MONTH || field == YEAR) {
            // Keep the day valid in the new month.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            // Setting the day to 1 first stops a lenient roll-over. For example, Jan 31 changed to
            // February becomes Feb 1, then min(31,28) = Feb 28, not early March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(calendarField(field), value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(calendarField(field), value);
        }
        // A higher field moved onto a bound can push lower fields past it, so selected is pulled
        // back to that bound.
        clamp(selected);
        // Refills only the lower fields, top to bottom, since each range depends on every field
        // above it.
        for (int f = field + 1; f <= SECOND; f++) {
            refill(f);
        }
    }

    /** The date the wheels show. */
    public Calendar getSelectedDate() {
        // Returns a copy, so callers cannot move the date behind the wheels.
        return (Calendar) selected.clone();
    }

    @Override
    protected void onButtonClick(View buttonTxtview) {
        if (options.dateSelectListener != null) {
            // Both listeners get the same moment, each as its own Date from getTime.
            options.dateSelectListener.onDateSelected(selected.getTime(), buttonTxtview);
        }
        if (options.confirmListener != null) {
            options.confirmListener.onSelectChanged(selected.getTime());
        }
    }
}
