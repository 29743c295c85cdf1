/*
 * Binds the coupon history layout to typed references for an empty-state container, a
 * pull-to-refresh layout and a list. inflate builds the view tree from the layout resource and
 * passes its root to bind, which resolves the three ids and hands them to the private constructor;
 * the FrameLayout root is kept apart and returned by getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class PocketNiucouponHistoryActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout emptyContentView;

    @NonNull
    public final PullToRefreshLayout pullToRefreshLayout;

    @NonNull
    public final PullableListView pullableListView;

    private PocketNiucouponHistoryActivityBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout emptyContentView,
            @NonNull PullToRefreshLayout pullToRefreshLayout,
            @NonNull PullableListView pullableListView) {
        this.root = rootView;
        this.emptyContentView = emptyContentView;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.pullableListView = pullableListView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PocketNiucouponHistoryActivityBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not resolved against any container,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketNiucouponHistoryActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root rather than the parent; the
        // parent only supplies LayoutParams, and addView below attaches when asked.
        View root = inflater.inflate(R.layout.pocket_niucoupon_history_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PocketNiucouponHistoryActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one leaves the block with its id.
        int id;
        // Lookups run in the order emptyContentView, pullToRefreshLayout, pullableListView; if the
        // first two resolve and pullableListView does not, id holds R.id.pullableListView when the
        // block exits.
        missingId: {
            id = R.id.emptyContentView;
            FrameLayout emptyContentView = rootView.findViewById(id);
            if (emptyContentView == null) {
                break missingId;
            }

            id = R.id.pullToRefreshLayout;
            PullToRefreshLayout pullToRefreshLayout = rootView.findViewById(id);
            if (pullToRefreshLayout == null) {
                break missingId;
            }

            id = R.id.pullableListView;
            PullableListView pullableListView = rootView.findViewById(id);
            if (pullableListView == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a rootView that is not a FrameLayout
            // throws ClassCastException here, after all three views were found.
            return new PocketNiucouponHistoryActivityBinding((FrameLayout) rootView,
                    emptyContentView, pullToRefreshLayout, pullableListView);
        }
        // Converts the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
