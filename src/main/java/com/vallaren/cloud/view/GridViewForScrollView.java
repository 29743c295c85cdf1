package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The GridView inside a ScrollView (com.vallaren.view.GridViewForScrollView) under this package.
 */
public class GridViewForScrollView extends com.vallaren.view.GridViewForScrollView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
