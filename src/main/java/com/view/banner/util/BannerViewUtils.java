package com.view.banner.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** View helpers for banner pages. */
public final class BannerViewUtils {
    private BannerViewUtils() {
    }

    /** Inflates [layoutId] for a page of [parent]; the page fills the banner. */
    public static View inflate(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
        return view;
    }
}
