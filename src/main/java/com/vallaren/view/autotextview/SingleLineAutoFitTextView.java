package com.vallaren.view.autotextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single-line auto-fitting text under the name that the layouts use: the app's
 * com.vallaren.cloud.view.SingleLineAutoFitTextView.
 */
public class SingleLineAutoFitTextView extends com.vallaren.cloud.view.SingleLineAutoFitTextView {

    public SingleLineAutoFitTextView(Context context) {
        super(context);
    }

    public SingleLineAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
