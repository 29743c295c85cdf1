/*
 * Binds the time_month_day_wheel layout, whose RelativeLayout root holds two WheelView instances,
 * two LinearLayout containers, two TextView labels and a plain centre view. inflate inflates the
 * layout and hands the root to bind. bind looks up all seven children in order and throws at the
 * first missing one, naming its resource. Otherwise it returns a binding whose final fields hold
 * each view for the caller to configure.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.wheelview.view.WheelView;

public final class TimeMonthDayWheelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llDay;

    @NonNull
    public final LinearLayout llMonth;

    @NonNull
    public final TextView tvDayLabel;

    @NonNull
    public final TextView tvMonthLabel;

    /**
     * Typed only as View, so callers get no widget-specific methods through this field.
     */
    @NonNull
    public final View viewBgCenter;

    @NonNull
    public final WheelView wheelDay;

    @NonNull
    public final WheelView wheelMonth;

    private TimeMonthDayWheelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llDay,
                                     @NonNull LinearLayout llMonth, @NonNull TextView tvDayLabel, @NonNull TextView tvMonthLabel,
                                     @NonNull View viewBgCenter, @NonNull WheelView wheelDay, @NonNull WheelView wheelMonth) {
        this.rootView = rootView;
        this.llDay = llDay;
        this.llMonth = llMonth;
        this.tvDayLabel = tvDayLabel;
        this.tvMonthLabel = tvMonthLabel;
        this.viewBgCenter = viewBgCenter;
        this.wheelDay = wheelDay;
        this.wheelMonth = wheelMonth;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeMonthDayWheelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeMonthDayWheelBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. The parent only provides layout
        // params, and the add is done below.
        View root = inflater.inflate(R.layout.time_month_day_wheel, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeMonthDayWheelBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a break occurs it still holds the ID of the
        // view that was not found.
        int id;
        // Any failed lookup breaks to the throw after this labeled block. Only a complete set of
        // views reaches the return.
        missingId: {
            id = R.id.llDay;
            LinearLayout llDay = ViewBindings.findChildViewById(rootView, id);
            if (llDay == null) {
                break missingId;
            }

            id = R.id.llMonth;
            LinearLayout llMonth = ViewBindings.findChildViewById(rootView, id);
            if (llMonth == null) {
                break missingId;
            }

            id = R.id.tvDayLabel;
            TextView tvDayLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDayLabel == null) {
                break missingId;
            }

            id = R.id.tvMonthLabel;
            TextView tvMonthLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthLabel == null) {
                break missingId;
            }

            id = R.id.viewBgCenter;
            // viewBgCenter is looked up as a plain View, but it is still required; a missing one
            // aborts the binding like the others.
            View viewBgCenter = ViewBindings.findChildViewById(rootView, id);
            if (viewBgCenter == null) {
                break missingId;
            }

            id = R.id.wheelDay;
            // WheelView is a custom class from the separate wheelview package. The generic lookup
            // casts to it, so a different view class under this ID fails with ClassCastException.
            WheelView wheelDay = ViewBindings.findChildViewById(rootView, id);
            if (wheelDay == null) {
                break missingId;
            }

            id = R.id.wheelMonth;
            WheelView wheelMonth = ViewBindings.findChildViewById(rootView, id);
            if (wheelMonth == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. The root cast throws
            // ClassCastException if the layout root is not a RelativeLayout.
            return new TimeMonthDayWheelBinding((RelativeLayout) rootView, llDay, llMonth, tvDayLabel,
                    tvMonthLabel, viewBgCenter, wheelDay, wheelMonth);
        }
        // Converts the failing ID to its package:type/entry name. For example, if wheelDay is
        // absent but everything before it exists, the message ends with id/wheelDay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
