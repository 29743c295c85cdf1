/*
 * Wraps the service_store_search_layout view tree, whose root must be a LinearLayout, and exposes
 * three of its children by type. Both inflate overloads inflate the layout detached and then call
 * bind on the new root. bind casts the root, looks up the children, and fails with a
 * NullPointerException naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreSearchLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Is the root view itself, the same object getRoot returns, not a separate child lookup.
     */
    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RelativeLayout rlSearch;

    @NonNull
    public final ImageView searchNewIv;

    @NonNull
    public final TextView tvSearch;

    private ServiceStoreSearchLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llSearch, @NonNull RelativeLayout rlSearch,
            @NonNull ImageView searchNewIv, @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.llSearch = llSearch;
        this.rlSearch = rlSearch;
        this.searchNewIv = searchNewIv;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceStoreSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceStoreSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so a non-null parent only supplies layout parameters;
        // attaching is done by addView below, which needs parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.service_store_search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceStoreSearchLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another class fails with
            // ClassCastException rather than the missing-id message.
            LinearLayout llSearch = (LinearLayout) rootView;

            id = R.id.rl_search;
            RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlSearch == null) {
                break missingId;
            }

            id = R.id.search_new_iv;
            ImageView searchNewIv = ViewBindings.findChildViewById(rootView, id);
            if (searchNewIv == null) {
                break missingId;
            }

            id = R.id.tv_search;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            return new ServiceStoreSearchLayoutBinding((LinearLayout) rootView, llSearch, rlSearch,
                    searchNewIv, tvSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
