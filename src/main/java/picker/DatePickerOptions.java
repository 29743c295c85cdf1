package picker;

import java.util.Calendar;
import java.util.Date;

import android.graphics.Color;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import listener.OnDateSelectListener;

/**
 * The options of a date and time picker: which wheels it shows (year, month, day, hour, minute,
 * second), the range it allows, the date it opens on, its look and texts, and the listeners told
 * of a change and of the confirmed date. The accessors below let callers use the other names
 * that the code gives to the same options.
 */
public class DatePickerOptions {

    /** Told of the date that the wheels stopped on. */
    public interface OnSelectChangeListener {
        void onSelectChanged(Date date);
    }

    public boolean[] pickerType = {true, true, true, false, false, false};

    public int visibleItems = 5;

    public float lineSpacing = 1.6f;

    public int textSize = 18;

    public int minItem;

    public int maxItem;

    public Calendar startDate;

    public Calendar endDate;

    public Calendar currentDate;

    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int startSecond;

    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
    public int endSecond;

    public boolean cyclic;

    public int dividerColor = 0xFFD5D5D5;

    public int textColorCenter = Color.BLACK;

    public int textColorOut = 0xFFA8A8A8;

    public String labelText;

    public int bgColor = Color.WHITE;

    public int lineColor = 0xFFD5D5D5;

    public boolean centerLabelVisible = true;

    public int itemsVisibleCount;

    /** How far the wheels' text is moved sideways, in dp. */
    public int textXOffset;

    public String title;

    public String confirmText;

    public String cancelText;

    public OnSelectChangeListener confirmListener;

    public OnDateSelectListener dateSelectListener;

    public boolean[] getType() {
        return pickerType;
    }

    public void setType(boolean[] type) {
        pickerType = type;
    }

    public Calendar getSelectedDate() {
        return currentDate;
    }

    public void setSelectedDate(Calendar date) {
        currentDate = date;
    }

    public Calendar getDate() {
        return currentDate;
    }

    public void setDate(Calendar date) {
        currentDate = date;
    }

    public Calendar getSelected() {
        return currentDate;
    }

    public void setSelected(Calendar date) {
        currentDate = date;
    }

    public Calendar getMinDate() {
        return startDate;
    }

    public void setMinDate(Calendar date) {
        startDate = date;
    }

    public Calendar getMaxDate() {
        return endDate;
    }

    public void setMaxDate(Calendar date) {
        endDate = date;
    }

    public String getTitleText() {
        return title;
    }

    public void setTitleText(String text) {
        title = text;
    }

    public int getTextColor() {
        return textColorCenter;
    }

    public void setTextColor(int color) {
        textColorCenter = color;
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public void setBackgroundColor(int color) {
        bgColor = color;
    }

    public OnDateSelectListener getOnTimeSelectListener() {
        return dateSelectListener;
    }

    public void setOnTimeSelectListener(OnDateSelectListener listener) {
        dateSelectListener = listener;
    }

    public Function2<Date, View, Unit> getOnDatePicked() {
        OnDateSelectListener listener = dateSelectListener;
        return listener == null ? null : (date, v) -> {
            listener.onDateSelected(date, v);
            return Unit.INSTANCE;
        };
    }

    public void setOnDatePicked(Function2<Date, View, Unit> onDatePicked) {
        dateSelectListener = onDatePicked == null ? null : onDatePicked::invoke;
    }

    public Function2<Date, View, Unit> getTimeSelectListener() {
        return getOnDatePicked();
    }

    public void setTimeSelectListener(Function2<Date, View, Unit> listener) {
        setOnDatePicked(listener);
    }

    public Function2<Date, View, Unit> getOnDateSelected() {
        return getOnDatePicked();
    }

    public void setOnDateSelected(Function2<Date, View, Unit> listener) {
        setOnDatePicked(listener);
    }
}
