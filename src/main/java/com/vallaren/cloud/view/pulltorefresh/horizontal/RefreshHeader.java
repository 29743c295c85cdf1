package com.vallaren.cloud.view.pulltorefresh.horizontal;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * The view shown beside a HorizontalRefreshLayout's content while it is pulled, and its steps.
 */
public interface RefreshHeader {

    /** Makes the header view (not yet added to container). */
    @NonNull
    View createHeaderView(ViewGroup container);

    /** A pull has begun. */
    void onStart(View refreshHead);

    /** Dragged distance pixels: percent of the header's width (above 1 past it). */
    void onPull(float distance, float percent, View refreshHead);

    /** Let go past the header's width: refreshing until the layout is told it finished. */
    void onRefresh(View refreshHead);

    /** The refresh (or the pull) is over; dragPosition is where the content was. */
    void onFinish(int dragPosition, View refreshHead);
}
