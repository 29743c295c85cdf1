/*
 * Binds one row layout of the timezone list, holding a divider, a selection icon and two text
 * views. inflate inflates timezone_list_adapter_item and passes the root to bind. bind requires
 * all four children and throws with the first missing one's resource name. The resulting holder
 * lets a list adapter reach a row's views directly through its fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TimezoneListAdapterItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed only as View, since only generic View operations are available through this field.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView timeZoneNameTv;

    @NonNull
    public final TextView timeZoneValueTv;

    private TimezoneListAdapterItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
                                           @NonNull ImageView ivSelected, @NonNull TextView timeZoneNameTv,
                                           @NonNull TextView timeZoneValueTv) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.ivSelected = ivSelected;
        this.timeZoneNameTv = timeZoneNameTv;
        this.timeZoneValueTv = timeZoneValueTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimezoneListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimezoneListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies layout params; attaching, if
        // requested, is the separate addView step.
        View root = inflater.inflate(R.layout.timezone_list_adapter_item, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimezoneListAdapterItemBinding bind(@NonNull View rootView) {
        // id tracks the ID of the lookup in progress, so after a break the throw reports the right
        // view.
        int id;
        // Labeled block: each failed lookup breaks out to the throw, and only success on all four
        // reaches the return.
        missingId: {
            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.ivSelected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.timeZoneNameTv;
            TextView timeZoneNameTv = ViewBindings.findChildViewById(rootView, id);
            if (timeZoneNameTv == null) {
                break missingId;
            }

            id = R.id.timeZoneValueTv;
            TextView timeZoneValueTv = ViewBindings.findChildViewById(rootView, id);
            if (timeZoneValueTv == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the row layout's root is not a
            // LinearLayout.
            return new TimezoneListAdapterItemBinding((LinearLayout) rootView, dividerView, ivSelected,
                    timeZoneNameTv, timeZoneValueTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the package:type/entry name of the first missing view. For example,
        // if ivSelected is absent, the message ends with id/ivSelected even when a later view is
        // missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
