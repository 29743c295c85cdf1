/*
 * A ViewPager that keeps its parent from stealing touches while the user drags pages, and can have
 * swiping switched off. dispatchTouchEvent runs before any interception. It claims the gesture on
 * ACTION_DOWN. It hands the gesture back to the parent on up, on cancel, or on a swipe past the
 * first or last page. setScrollable sets scrollEnabled, which makes both touch hooks refuse
 * events.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MFViewPager extends ViewPager {
	private boolean isDragging = false;
	private boolean scrollEnabled = true;
	private float touchStartX;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() == null) {
			return super.dispatchTouchEvent(ev);
		}
		// With no pages there is nothing to swipe, so the parent may handle the gesture.
		if (getAdapter() == null || getAdapter().getCount() <= 0) {
			getParent().requestDisallowInterceptTouchEvent(false);
			return super.dispatchTouchEvent(ev);
		}
		
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			isDragging = true;
			touchStartX = x;
			break;

		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				// Example: on page 0, a move from x=100 to x=106 gives +6 > 5, which points toward
				// a page that does not exist. The parent may then take over, and clearing
				// isDragging makes this happen once per gesture.
				if (x - touchStartX > 5 && getCurrentItem() == 0) {
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				if (x - touchStartX < -5 && getCurrentItem() == getAdapter().getCount()-1) {
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(false);
				}

			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public MFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MFViewPager(Context context) {
		super(context);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否可以左右滑动
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        scrollEnabled = scrollable;
    }
}
