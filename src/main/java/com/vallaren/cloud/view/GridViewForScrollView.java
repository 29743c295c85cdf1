package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: it measures all its rows (no scrolling of its own) and tells its
 * listener the height it takes (the repair form's picture grid, four pictures a row).
 */
public class GridViewForScrollView extends GridView {

    /** Told the grid's height each time it is measured. */
    public interface OnGridHeightListener {
        void gridViewForScrollViewHigh(int height);
    }

    private OnGridHeightListener heightListener;

    public GridViewForScrollView(Context context) {
        this(context, null);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
            setNumColumns(4);
        }
    }

    public void setGridViewForScrollViewHigh(OnGridHeightListener listener) {
        heightListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        if (heightListener != null) {
            heightListener.gridViewForScrollViewHigh(getMeasuredHeight());
        }
    }
}
