/*
 * Binds the battery widget's charge icon and progress bar. inflate requires a parent, adds the
 * layout's views straight into it and binds that parent, so the binding's root is the caller's
 * ViewGroup rather than a new view. bind looks up both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class DashboardBatteryComponentsViewBinding implements ViewBinding {
    /**
     * This is the parent given to inflate or the view given to bind, stored without a cast, so any
     * View type is accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView batteryCharge;

    @NonNull
    public final ProgressBar batteryProgress;

    private DashboardBatteryComponentsViewBinding(@NonNull View rootView,
            @NonNull ImageView dashboardBatteryCharge,
            @NonNull ProgressBar dashboardBatteryProgress) {
        this.rootView = rootView;
        this.batteryCharge = dashboardBatteryCharge;
        this.batteryProgress = dashboardBatteryProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardBatteryComponentsViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.dashboard_battery_components_view, parent);
        // Two-argument inflate with a non-null parent attaches the content to it. Both lookups
        // therefore search the parent's whole subtree, including any views it already held.
        return bind(parent);
    }

    @NonNull
    public static DashboardBatteryComponentsViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.dashboard_battery_charge;
            ImageView dashboardBatteryCharge = rootView.findViewById(id);
            if (dashboardBatteryCharge == null) {
                break missingId;
            }

            id = R.id.dashboard_battery_progress;
            ProgressBar dashboardBatteryProgress = rootView.findViewById(id);
            if (dashboardBatteryProgress == null) {
                break missingId;
            }

            return new DashboardBatteryComponentsViewBinding(rootView, dashboardBatteryCharge,
                    dashboardBatteryProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
