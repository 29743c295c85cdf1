/*
 * Keeps a text view selected on demand so marquee scrolling, which runs while the view is
 * selected, can continue even when other code clears the selection.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字
 * <p>
 * 可强制保持选中状态，选中状态可以跑马灯
 */

public class SimpleMarqueeTextView extends AppCompatTextView {
    private boolean forceSelected = false;

    public SimpleMarqueeTextView(Context context) {
        super(context);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isSelected() {
        return super.isSelected() || this.forceSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // While forced, a setSelected(false) call is turned into true.
        super.setSelected(this.forceSelected || selected);

    }

    public void setSelectedState(boolean selected) {
        // Calls super directly so that clearing works; going through the override while
        // forceSelected is still true would keep the view selected.
        super.setSelected(selected);
        this.forceSelected = selected;
    }
}
