/*
 * A ViewPager whose swipe paging starts disabled. While scrollEnabled is false, both touch hooks
 * return false, so touches are neither intercepted nor consumed and go on to children or back to
 * the parent.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = false;

    public NoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Passing true restores normal ViewPager swipe handling.
     */
    public void setScrollable(boolean isScroll) {
        scrollEnabled = isScroll;
    }
}
