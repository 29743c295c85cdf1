package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A horizontal row of pages wider than the screen, moved in code: scrollToX slides to a page,
 * setScrollPosition jumps to it.
 */
public class HorizontalScrollLinearLayout extends LinearLayout {
    private final Scroller scroller;

    public HorizontalScrollLinearLayout(Context context) {
        this(context, null);
    }

    public HorizontalScrollLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    /** Slides to the horizontal offset x (pixels). */
    public void scrollToX(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 300);
        invalidate();
    }

    /** Moves to the horizontal offset x (pixels) at once. */
    public void setScrollPosition(int x) {
        scroller.forceFinished(true);
        scrollTo(x, 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
