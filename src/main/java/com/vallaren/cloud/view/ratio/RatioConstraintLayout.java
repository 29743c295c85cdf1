/*
 * A ConstraintLayout that adds nothing of its own: each of its three constructors passes its
 * arguments straight to ConstraintLayout, so measuring, layout and attributes all behave exactly
 * as in ConstraintLayout.
 */
package com.vallaren.cloud.view.ratio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The container of a card layout.
 */
public class RatioConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {

    public RatioConstraintLayout(Context context) {
        super(context);
    }

    public RatioConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
