/*
 * An EditText inside a scrolling parent that keeps vertical drags for itself while its own content
 * can still scroll. onMeasure computes whether scrolling is possible. onTouchEvent then asks the
 * parent not to intercept. Once the scroll reaches either end, onScrollChanged releases the parent
 * and sets cancelTouch. dispatchTouchEvent then turns the rest of that gesture into cancel events,
 * until the next down.
 */
package com.vallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 嵌套在ScrollView之中的EditText，能够实现上下滑动
 */
public class EditTextWithScrollView extends AppCompatEditText {
    /**
     * Set when the scroll hits the top or bottom, and reset on each new down event.
     */
    private boolean cancelTouch = false;
    /**
     * The largest scroll offset, as computed in the most recent canScroll call.
     */
    private int maxScrollY;
    private boolean scrollable;

    public EditTextWithScrollView(Context context) {
        super(context);
        initView();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Scrollable means the text layout is taller than the inner area. For example, a 300 px layout
     * in a 200 px inner area gives maxScrollY 100, and scrollY 0 is below 99, so it returns true.
     * When content is shorter, maxScrollY is negative and the result is false.
     */
    private boolean canScroll() {
        int scrollY = getScrollY();
        int innerHeight = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        int scrollRange = getLayout().getHeight();
        maxScrollY = scrollRange - innerHeight;
        if (maxScrollY == 0) {
            return false;
        }
        if (scrollY > 0) {
            return true;
        }
        if (scrollY < maxScrollY - 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelTouch = false;
        }
        if (cancelTouch) {
            // Converting later events to cancel stops this view's handling for the rest of the
            // gesture, while the parent is free to take over.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    private void initView() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scroll state is only refreshed here, so it reflects the size and content at the last
        // measure.
        scrollable = canScroll();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        boolean isEnd = vert == maxScrollY;
        boolean isStart = vert == 0;
        if (isEnd || isStart) {
            getParent().requestDisallowInterceptTouchEvent(false);
            cancelTouch = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        if (scrollable) {
            if (!cancelTouch) {
                // Keeps the parent from stealing the drag while this view can scroll and the
                // gesture has not hit an end.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return b;
    }
}
