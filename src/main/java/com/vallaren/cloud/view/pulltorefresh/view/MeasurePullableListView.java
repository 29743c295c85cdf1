/*
 * Makes a PullableListView measure itself as tall as all its rows together, for a list placed
 * inside a scrolling parent; the pull rules are unchanged from PullableListView.
 */
package com.vallaren.cloud.view.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullableListView that measures all its rows, for a list inside a scroll view.
 */
public class MeasurePullableListView extends PullableListView {

    public MeasurePullableListView(Context context) {
        super(context);
    }

    public MeasurePullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurePullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits carry
        // the mode. With AT_MOST, ListView measures rows up to that height, whatever height the
        // parent offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
