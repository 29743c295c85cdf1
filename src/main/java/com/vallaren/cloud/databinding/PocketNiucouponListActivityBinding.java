/*
 * Binds the coupon list layout, whose root is a LinearLayout, to typed references for six child
 * views: a FrameLayout, a LinearLayout, a pull-to-refresh layout, a list and two TextViews.
 * inflate builds the view tree from the layout resource and hands its root to bind. bind finds
 * each view by id in a fixed order and passes them to the private constructor, which stores them
 * in final fields. A missing view makes bind throw before any binding is created.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class PocketNiucouponListActivityBinding implements ViewBinding {
    /**
     * Declared as LinearLayout so getRoot can return that type and callers need no cast.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout emptyContentView;

    @NonNull
    public final LinearLayout llBottomOpt;

    @NonNull
    public final PullToRefreshLayout pullToRefreshLayout;

    @NonNull
    public final PullableListView pullableListView;

    @NonNull
    public final TextView toBuyBtn;

    @NonNull
    public final TextView toExchangeBtn;

    /**
     * Private so that every binding comes from bind after all six views were found.
     */
    private PocketNiucouponListActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout emptyContentView, @NonNull LinearLayout llBottomOpt,
            @NonNull PullToRefreshLayout pullToRefreshLayout,
            @NonNull PullableListView pullableListView, @NonNull TextView toBuyBtn,
            @NonNull TextView toExchangeBtn) {
        this.root = rootView;
        this.emptyContentView = emptyContentView;
        this.llBottomOpt = llBottomOpt;
        this.pullToRefreshLayout = pullToRefreshLayout;
        this.pullableListView = pullableListView;
        this.toBuyBtn = toBuyBtn;
        this.toExchangeBtn = toExchangeBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PocketNiucouponListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PocketNiucouponListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root rather than the parent;
        // attaching, when asked, is done by addView below and requires a non-null parent.
        View root = inflater.inflate(R.layout.pocket_niucoupon_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PocketNiucouponListActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one leaves the block with its id.
        int id;
        // Lookups run in the order emptyContentView, llBottomOpt, pullToRefreshLayout,
        // pullableListView, toBuyBtn, toExchangeBtn; if only toBuyBtn is absent, the first four
        // resolve and the block exits with id equal to R.id.toBuyBtn, so toExchangeBtn is never
        // checked.
        missingId: {
            id = R.id.emptyContentView;
            FrameLayout emptyContentView = rootView.findViewById(id);
            if (emptyContentView == null) {
                break missingId;
            }

            id = R.id.llBottomOpt;
            LinearLayout llBottomOpt = rootView.findViewById(id);
            if (llBottomOpt == null) {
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

            id = R.id.toBuyBtn;
            TextView toBuyBtn = rootView.findViewById(id);
            if (toBuyBtn == null) {
                break missingId;
            }

            id = R.id.toExchangeBtn;
            TextView toExchangeBtn = rootView.findViewById(id);
            if (toExchangeBtn == null) {
                break missingId;
            }

            // The root is cast, not looked up: a rootView that is not a LinearLayout throws
            // ClassCastException here, after all six views were found.
            return new PocketNiucouponListActivityBinding((LinearLayout) rootView, emptyContentView,
                    llBottomOpt, pullToRefreshLayout, pullableListView, toBuyBtn, toExchangeBtn);
        }
        // getResourceName maps the failing id to its full resource name so the exception message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
