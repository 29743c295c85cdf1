/*
 * Binds the trip-parameter widget. It holds five value texts, each paired with a description text
 * (mileage, speed, start time, battery use, usage time), plus a divider image and a Guideline.
 * inflate adds the layout into a required parent and binds that parent, so the caller's container
 * becomes the root. bind checks twelve ids in a set order and throws a NullPointerException with
 * the resource name of the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class DashboardCarParamsWidgetBinding implements ViewBinding {
    /**
     * This is the parent given to inflate or the view given to bind, stored without a cast, so any
     * View type is accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView paramLine;

    /**
     * A Guideline is a ConstraintLayout helper that other views are positioned against. It is
     * looked up and null-checked like any child, so removing it from the layout also makes bind
     * throw.
     */
    @NonNull
    public final Guideline paramMiddle;

    /**
     * Each value field here has a matching DescTv field, and the constructor and bind both take
     * them as value, then description, for every pair.
     */
    @NonNull
    public final TextView mileageTv;

    @NonNull
    public final TextView mileageDescTv;

    @NonNull
    public final TextView speedTv;

    @NonNull
    public final TextView speedDescTv;

    @NonNull
    public final TextView startTimeTv;

    @NonNull
    public final TextView startTimeDescTv;

    @NonNull
    public final TextView useBatteryTv;

    @NonNull
    public final TextView useBatteryDescTv;

    @NonNull
    public final TextView useTimeTv;

    @NonNull
    public final TextView useTimeDescTv;

    /**
     * Ten of these parameters are TextViews, so swapping two would compile but wire the wrong
     * text. Keep this order matched to the argument list in bind.
     */
    private DashboardCarParamsWidgetBinding(@NonNull View rootView,
            @NonNull ImageView dashboardCarParamLine,
            @NonNull Guideline dashboardCarParamMiddle,
            @NonNull TextView dashboardCarParamMileage,
            @NonNull TextView dashboardCarParamMileageDesc,
            @NonNull TextView dashboardCarParamSpeed, @NonNull TextView dashboardCarParamSpeedDesc,
            @NonNull TextView dashboardCarParamStartTime,
            @NonNull TextView dashboardCarParamStartTimeDesc,
            @NonNull TextView dashboardCarParamUseBattery,
            @NonNull TextView dashboardCarParamUseBatteryDesc,
            @NonNull TextView dashboardCarParamUseTime,
            @NonNull TextView dashboardCarParamUseTimeDesc) {
        this.rootView = rootView;
        this.paramLine = dashboardCarParamLine;
        this.paramMiddle = dashboardCarParamMiddle;
        this.mileageTv = dashboardCarParamMileage;
        this.mileageDescTv = dashboardCarParamMileageDesc;
        this.speedTv = dashboardCarParamSpeed;
        this.speedDescTv = dashboardCarParamSpeedDesc;
        this.startTimeTv = dashboardCarParamStartTime;
        this.startTimeDescTv = dashboardCarParamStartTimeDesc;
        this.useBatteryTv = dashboardCarParamUseBattery;
        this.useBatteryDescTv = dashboardCarParamUseBatteryDesc;
        this.useTimeTv = dashboardCarParamUseTime;
        this.useTimeDescTv = dashboardCarParamUseTimeDesc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardCarParamsWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent, this inflate call attaches the content to it. The returned view
        // is ignored, and the parent itself is bound below.
        inflater.inflate(R.layout.dashboard_car_params_widget, parent);
        return bind(parent);
    }

    @NonNull
    public static DashboardCarParamsWidgetBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups run line, guideline, then each value before its description. id is
            // reassigned before each one, so a break leaves it holding the failed id.
            id = R.id.dashboard_car_param_line;
            ImageView dashboardCarParamLine = rootView.findViewById(id);
            if (dashboardCarParamLine == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_middle;
            // The lookup is typed as Guideline, so a different view class under this id ends in a
            // ClassCastException, not the missing-view exception.
            Guideline dashboardCarParamMiddle = rootView.findViewById(id);
            if (dashboardCarParamMiddle == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_mileage;
            TextView dashboardCarParamMileage = rootView.findViewById(id);
            if (dashboardCarParamMileage == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_mileage_desc;
            TextView dashboardCarParamMileageDesc = rootView.findViewById(id);
            if (dashboardCarParamMileageDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_speed;
            TextView dashboardCarParamSpeed = rootView.findViewById(id);
            if (dashboardCarParamSpeed == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_speed_desc;
            TextView dashboardCarParamSpeedDesc = rootView.findViewById(id);
            if (dashboardCarParamSpeedDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_start_time;
            TextView dashboardCarParamStartTime = rootView.findViewById(id);
            if (dashboardCarParamStartTime == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_start_time_desc;
            TextView dashboardCarParamStartTimeDesc = rootView.findViewById(id);
            if (dashboardCarParamStartTimeDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_use_battery;
            TextView dashboardCarParamUseBattery = rootView.findViewById(id);
            if (dashboardCarParamUseBattery == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_use_battery_desc;
            TextView dashboardCarParamUseBatteryDesc = rootView.findViewById(id);
            if (dashboardCarParamUseBatteryDesc == null) {
                break missingId;
            }

            id = R.id.dashboard_car_param_use_time;
            TextView dashboardCarParamUseTime = rootView.findViewById(id);
            if (dashboardCarParamUseTime == null) {
                break missingId;
            }

            // This is the last of the twelve checks; passing it means every lookup returned a
            // view.
            id = R.id.dashboard_car_param_use_time_desc;
            TextView dashboardCarParamUseTimeDesc = rootView.findViewById(id);
            if (dashboardCarParamUseTimeDesc == null) {
                break missingId;
            }

            // Construction happens only after every lookup has succeeded, so a binding never holds
            // a null view.
            return new DashboardCarParamsWidgetBinding(rootView, dashboardCarParamLine,
                    dashboardCarParamMiddle, dashboardCarParamMileage, dashboardCarParamMileageDesc,
                    dashboardCarParamSpeed, dashboardCarParamSpeedDesc, dashboardCarParamStartTime,
                    dashboardCarParamStartTimeDesc, dashboardCarParamUseBattery,
                    dashboardCarParamUseBatteryDesc, dashboardCarParamUseTime,
                    dashboardCarParamUseTimeDesc);
        }
        // Example: if only dashboard_car_param_use_time_desc is absent, the first eleven checks
        // pass and id is left as R.id.dashboard_car_param_use_time_desc. The message then ends in
        // id/dashboard_car_param_use_time_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
