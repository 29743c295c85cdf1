/*
 * A RecyclerView that measures to its full content height so it can sit inside a scroll view. It
 * consumes move events itself until a finger has stayed nearly still for a while, and only then
 * lets moves through to normal RecyclerView handling. It also reports its height to an optional
 * listener after every measure.
 */
package com.vallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.widget.R;
import com.vallaren.log.AppLog;

/**
 * 高度按内容全部展开的RecyclerView，可嵌套在ScrollView中使用
 */
public class GridViewForScrollView extends RecyclerView {

    OnHeightChangedListener heightListener;
    boolean longClick;
    long downTime;
    long lastTime;
    float downX, downY;
    float lastX, lastY;

    public GridViewForScrollView(Context context) {
        this(context, null);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float diffX, diffY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Up resets the timer and position just as down does, so each new gesture starts
                // from a clean state.
                downTime = System.currentTimeMillis();
                longClick = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastTime = System.currentTimeMillis();
                long time = lastTime - downTime;
                if (!longClick) {
                    // The current point is sampled only until a long press is recognized. After
                    // that the stored point stays fixed, so the long-press result holds until the
                    // next down or up.
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                }
                diffX = Math.abs(lastX - downX);
                diffY = Math.abs(lastY - downY);
                // A long press means staying within 50 px on both axes for more than 500 ms. For
                // example, a finger held 600 ms with 10 px of drift qualifies.
                longClick = (diffX < 50f && diffY < 50f && time > 500);
                AppLog.debug("Dev-Touch", diffX + "," + diffY + "," + time + ",longClick:" + longClick);
                break;
        }

        if (longClick || ev.getAction() != MotionEvent.ACTION_MOVE) {
            return super.dispatchTouchEvent(ev);
        }
        // Move events before a long press stop here and never reach RecyclerView's own handling.
        return true;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a huge bound lets the RecyclerView grow to its full content height. The
        // value is shifted right by 2 because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
        // The listener is called on every measure, even when the height has not changed.
        if (heightListener != null) {
            // Passes the measured height.
            heightListener.onHeightChanged(getMeasuredHeight());
        }
    }

    public void setGridViewForScrollViewHigh(OnHeightChangedListener listener) {
        this.heightListener = listener;
    }

    public interface OnHeightChangedListener {
        void onHeightChanged(int height);
    }
}
