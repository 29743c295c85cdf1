/*
 * Binds the date-time picker dialog layout, whose LinearLayout root holds six WheelView columns
 * for year, month, day, hour, minute and second. inflate builds picker_time_dialog, and bind finds
 * each wheel by id. If a wheel is absent, bind throws a NullPointerException naming the first one
 * missing. Only when all six are present does the private constructor run, after which callers
 * reach the wheels through the public fields and the container through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.wheelview.view.WheelView;

/**
 * 选择日期时间控件
 */
public final class PickerTimeDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WheelView dayWheel;

    @NonNull
    public final WheelView hourWheel;

    @NonNull
    public final WheelView minuteWheel;

    @NonNull
    public final WheelView monthWheel;

    @NonNull
    public final WheelView secondWheel;

    @NonNull
    public final WheelView yearWheel;

    /**
     * Parameters follow bind's lookup order (day, hour, min, month, second, year), not calendar
     * order. Because all six share one type, passing them in another order would compile and
     * silently swap wheels.
     */
    private PickerTimeDialogBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
                                    @NonNull WheelView hour, @NonNull WheelView min, @NonNull WheelView month,
                                    @NonNull WheelView second, @NonNull WheelView year) {
        this.rootView = rootView;
        this.dayWheel = day;
        this.hourWheel = hour;
        this.minuteWheel = min;
        this.monthWheel = month;
        this.secondWheel = second;
        this.yearWheel = year;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PickerTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout parameters, and attaching happens separately through
        // addView. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.picker_time_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerTimeDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run day, hour, min, month, second, year. If month and year are both absent, id
        // is R.id.month at the break, so only month appears in the exception message.
        missingId:
        {
            id = R.id.day;
            WheelView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.hour;
            WheelView hour = ViewBindings.findChildViewById(rootView, id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.min;
            WheelView min = ViewBindings.findChildViewById(rootView, id);
            if (min == null) {
                break missingId;
            }

            id = R.id.month;
            WheelView month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            id = R.id.second;
            WheelView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.year;
            WheelView year = ViewBindings.findChildViewById(rootView, id);
            if (year == null) {
                break missingId;
            }

            // The cast to LinearLayout comes only after all six wheels are found; a root of
            // another type throws ClassCastException here.
            return new PickerTimeDialogBinding((LinearLayout) rootView, day, hour, min, month, second, year);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
