/*
 * Shows text on one line only, truncated with an ellipsis at the end, and sets the minimum text
 * size to 10 through AutofitTextView.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vallaren.view.autotextview.AutofitTextView;

public class SingleLineAutoFitTextView extends AutofitTextView {
    public SingleLineAutoFitTextView(Context context) {
        super(context);
        setupSingleLine();
    }

    public SingleLineAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSingleLine();
    }

    public SingleLineAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupSingleLine();
    }

    /**
     * Every constructor calls this after the superclass setup, so these settings replace any lines
     * or ellipsize values from XML.
     */
    void setupSingleLine() {
        setMinTextSize(10);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
