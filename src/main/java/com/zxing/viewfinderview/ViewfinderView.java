package com.zxing.viewfinderview;

import android.content.Context;
import android.util.AttributeSet;

/** The scanner's viewfinder under the name that some layouts use: com.zxing.view.ViewfinderView. */
public class ViewfinderView extends com.zxing.view.ViewfinderView {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
