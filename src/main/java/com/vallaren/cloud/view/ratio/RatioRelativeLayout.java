/*
 * A RelativeLayout that adds nothing of its own: each of its three constructors passes its
 * arguments straight to RelativeLayout, so measuring, layout and attributes behave exactly as in
 * RelativeLayout.
 */
package com.vallaren.cloud.view.ratio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The container of a card layout.
 */
public class RatioRelativeLayout extends android.widget.RelativeLayout {

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
