/*
 * A NestedScrollView that will not scroll when a touch lands on one chosen view: the first child
 * of its first child, picked once after inflation. onTouchEvent checks the raw touch point against
 * that view's on-screen rectangle and returns false for hits. It also checks pointer indices
 * before passing other events to the normal scroll handling, and it logs and swallows
 * IllegalArgumentException.
 */
package com.vallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.vallaren.log.AppLog;

/**
 * 实现原理 ：取ScrollView第一个子ViewGroup的第一个子控件作为目标，在ScrollView onTouchEvent(MotionEvent event)
 * 处理滑动事件之前，先判断当前点击的点是否在目标子控件矩形内部，如果在则不处理这个事件
 */
public class IgnoreFirstChildNestedScrollView extends NestedScrollView {

    /**
     * A reused buffer for the on-screen position, so each touch check avoids allocating.
     */
    private final int[] location = new int[2];
    private View innerView;

    public IgnoreFirstChildNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public IgnoreFirstChildNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreFirstChildNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares screen coordinates with an inclusive rectangle built from the measured size. For
     * example, a view at y 200 that is 100 px tall matches y values from 200 to 300.
     */
    private boolean isInside(View v, int x, int y) {
        if (v == null) {
            return false;
        }
        v.getLocationOnScreen(location);
        int bottom = location[1] + v.getMeasuredHeight();
        int right = location[0] + v.getMeasuredWidth();
        int top = location[1];
        int left = location[0];
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            View container = getChildAt(0);
            if (container instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) container);
                if (group.getChildCount() > 0) {
                    innerView = group.getChildAt(0);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Raw coordinates are used because isInside works in screen coordinates.
            if (innerView != null && isInside(innerView, (int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
            int pointerCount = ev.getPointerCount();
            int activePointerId = ev.getPointerId(0);
            int activePointerIndex = ev.findPointerIndex(activePointerId);
            // An invalid index is not filtered out here; the event still goes to the normal scroll
            // handling.
            if (activePointerIndex < 0 || activePointerIndex >= pointerCount) {
                return super.onTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                int actionIndex = ev.getActionIndex();
                // A secondary pointer whose index is outside the pointer count is dropped without
                // further handling.
                if (!(actionIndex < pointerCount)) {
                    return false;
                }
                ev.getY(actionIndex);
                ev.getPointerId(actionIndex);
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLog.printStackTrace(e);
        }
        return false;
    }
}
