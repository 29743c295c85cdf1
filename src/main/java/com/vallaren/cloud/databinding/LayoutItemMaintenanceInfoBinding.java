/*
 * Wraps the maintenance info row as final fields that bind fills once: a ConstraintLayout holding
 * three text views, an image view and a plain View. Both inflate overloads funnel into bind. A
 * binding therefore exists only when all five children were found; otherwise construction stops
 * with an exception naming the missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class LayoutItemMaintenanceInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView infoDes;

    @NonNull
    public final TextView infoNumber;

    @NonNull
    public final ImageView infoQuestion;

    @NonNull
    public final TextView infoTitle;

    /**
     * Typed only as View, so any widget under this ID satisfies the lookup; no cast is applied to
     * it.
     */
    @NonNull
    public final View line;

    private LayoutItemMaintenanceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView infoDes, @NonNull TextView infoNumber,
            @NonNull ImageView infoQuestion, @NonNull TextView infoTitle, @NonNull View line) {
        this.rootView = rootView;
        this.infoDes = infoDes;
        this.infoNumber = infoNumber;
        this.infoQuestion = infoQuestion;
        this.infoTitle = infoTitle;
        this.line = line;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemMaintenanceInfoBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemMaintenanceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater derive layout params from the parent without
        // adding the view. The addView that follows does the attaching, and only when asked.
        View root = inflater.inflate(R.layout.layout_item_maintenance_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemMaintenanceInfoBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order: infoDes, infoNumber, infoQuestion, infoTitle, line. If both
        // infoNumber and line were absent, the exception would name infoNumber, because the block
        // is left at the first null.
        missingId: {
            id = R.id.infoDes;
            TextView infoDes = rootView.findViewById(id);
            if (infoDes == null) {
                break missingId;
            }

            id = R.id.infoNumber;
            TextView infoNumber = rootView.findViewById(id);
            if (infoNumber == null) {
                break missingId;
            }

            id = R.id.infoQuestion;
            ImageView infoQuestion = rootView.findViewById(id);
            if (infoQuestion == null) {
                break missingId;
            }

            id = R.id.infoTitle;
            TextView infoTitle = rootView.findViewById(id);
            if (infoTitle == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            // The root is cast here, so a root of another type fails with ClassCastException even
            // when every child was found.
            return new LayoutItemMaintenanceInfoBinding((ConstraintLayout) rootView, infoDes,
                    infoNumber, infoQuestion, infoTitle, line);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
