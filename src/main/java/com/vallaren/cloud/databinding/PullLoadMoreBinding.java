/*
 * Binds the load-more footer: a FrameLayout root holding a GifView loading icon and a LinearLayout
 * row. inflate builds pull_load_more, and bind returns a binding only when both children are
 * found. Otherwise it throws a NullPointerException naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.GifView;

/**
 * 加载更多
 */
public final class PullLoadMoreBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final GifView loadingIcon;

    /**
     * Row found under id pullup_ll.
     */
    @NonNull
    public final LinearLayout pullupLayout;

    private PullLoadMoreBinding(@NonNull FrameLayout rootView, @NonNull GifView loadingIcon, @NonNull LinearLayout pullupLl) {
        this.rootView = rootView;
        this.loadingIcon = loadingIcon;
        this.pullupLayout = pullupLl;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PullLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PullLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the footer matching layout parameters without attaching it. With
        // attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.pull_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PullLoadMoreBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // loading_icon is checked before pullup_ll, so when both are absent the message names
        // loading_icon.
        missingId:
        {
            id = R.id.loading_icon;
            GifView loadingIcon = ViewBindings.findChildViewById(rootView, id);
            if (loadingIcon == null) {
                break missingId;
            }

            id = R.id.pullup_ll;
            LinearLayout pullupLl = ViewBindings.findChildViewById(rootView, id);
            if (pullupLl == null) {
                break missingId;
            }

            // The cast to FrameLayout runs after both children are found; a root of another type
            // throws ClassCastException.
            return new PullLoadMoreBinding((FrameLayout) rootView, loadingIcon, pullupLl);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
