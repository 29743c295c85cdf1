/*
 * Inflates the ota_update_history_activity layout, or wraps an existing copy, and exposes its
 * LinearLayout root plus two descendants found by id: a SwipeRefreshLayout and a RecyclerView.
 * bind() checks both ids in order and throws a NullPointerException naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

public final class OtaUpdateHistoryActivityBinding implements ViewBinding {
     @NonNull private final LinearLayout rootView;

     /**
      * The root itself under a second name; it and getRoot() return the same view.
      */
     @NonNull public final LinearLayout contentRootView;

     @NonNull public final SwipeRefreshLayout freshLayout;

     @NonNull public final RecyclerView recyclerView;

    private OtaUpdateHistoryActivityBinding(@NonNull LinearLayout rootView,
              @NonNull LinearLayout contentRootView, @NonNull SwipeRefreshLayout freshLayout,
              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.contentRootView = contentRootView;
        this.freshLayout = freshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtaUpdateHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtaUpdateHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the layout's own root comes back; asking to attach with a null
        // parent would throw at addView.
        View root = inflater.inflate(R.layout.ota_update_history_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtaUpdateHistoryActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast first, before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException without either id being checked.
            LinearLayout contentRootView = (LinearLayout) rootView;

            // id gets its first value here; Java's definite-assignment rule allows its use after
            // the block only because every break comes after such an assignment.
            id = R.id.freshLayout;
            SwipeRefreshLayout freshLayout = ViewBindings.findChildViewById(rootView, id);
            if (freshLayout == null) {
                break missingId;
            }

            // Example: with freshLayout present and recyclerView absent, id is R.id.recyclerView
            // at the break and the message names it.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new OtaUpdateHistoryActivityBinding((LinearLayout) rootView, contentRootView,
                    freshLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
