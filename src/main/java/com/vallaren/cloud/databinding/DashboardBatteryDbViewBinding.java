/*
 * Binds the battery dashboard panel: a BatteryDashboardView gauge plus the battery-level and
 * estimated-mileage texts. inflate requires a parent, adds the layout's views into it and binds
 * the parent itself, so getRoot returns the caller's container. bind checks the gauge, the level
 * text and the mileage text in that order, stopping at the first missing id with a
 * NullPointerException.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.widget.BatteryDashboardView;

import java.util.Objects;

public final class DashboardBatteryDbViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * findViewById is typed to this custom view, so a view of another class under batteryDbView
     * makes bind throw a ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final BatteryDashboardView batteryDashboard;

    @NonNull
    public final TextView batteryLevelTv;

    @NonNull
    public final TextView estimatedMileageTv;

    /**
     * Parameters are named after the layout ids and stored in differently named fields; for
     * example, dbBatteryLevelTv goes to batteryLevelTv and dbEstimatedMileageTv to
     * estimatedMileageTv.
     */
    private DashboardBatteryDbViewBinding(@NonNull View rootView,
            @NonNull BatteryDashboardView batteryDbView, @NonNull TextView dbBatteryLevelTv,
            @NonNull TextView dbEstimatedMileageTv) {
        this.rootView = rootView;
        this.batteryDashboard = batteryDbView;
        this.batteryLevelTv = dbBatteryLevelTv;
        this.estimatedMileageTv = dbEstimatedMileageTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardBatteryDbViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected here with the message "parent", before inflation.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.dashboard_battery_db_view, parent);
        // The parent, not a new child, becomes the root, so lookups cover everything the parent
        // holds.
        return bind(parent);
    }

    @NonNull
    public static DashboardBatteryDbViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.batteryDbView;
            BatteryDashboardView batteryDbView = rootView.findViewById(id);
            if (batteryDbView == null) {
                break missingId;
            }

            id = R.id.dbBatteryLevelTv;
            TextView dbBatteryLevelTv = rootView.findViewById(id);
            if (dbBatteryLevelTv == null) {
                break missingId;
            }

            id = R.id.dbEstimatedMileageTv;
            TextView dbEstimatedMileageTv = rootView.findViewById(id);
            if (dbEstimatedMileageTv == null) {
                break missingId;
            }

            return new DashboardBatteryDbViewBinding(rootView, batteryDbView, dbBatteryLevelTv,
                    dbEstimatedMileageTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
