package com.vallaren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view under the name that the layouts use: the app's
 * com.vallaren.cloud.view.CircleImageView.
 */
public class CircleImageView extends com.vallaren.cloud.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
