package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The ads banner's pager: a ViewPager whose swiping can be turned off (setEnableScroll) and that
 * can page smoothly over a set time (setCurrentItem(item, durationMillis)), for auto-play.
 */
public class ViewPagerEx extends ViewPager {

    /** ViewPager's page listener under this class's name. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean enableScroll = true;
    private final FixedDurationScroller scroller;

    public ViewPagerEx(Context context) {
        this(context, null);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FixedDurationScroller(context);
        try {
            // ViewPager settles pages with its private Scroller; this one can take a set duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException ignored) {
            // Without it, paging keeps ViewPager's own timing.
        }
    }

    /** Whether the user may swipe between pages. */
    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }

    /** Pages smoothly to [item], taking [durationMillis]. */
    public void setCurrentItem(int item, int durationMillis) {
        scroller.fixedDuration = durationMillis;
        try {
            setCurrentItem(item, true);
        } finally {
            scroller.fixedDuration = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }

    private static final class FixedDurationScroller extends Scroller {
        private static final Interpolator INTERPOLATOR = t -> {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        };
        int fixedDuration = -1;

        FixedDurationScroller(Context context) {
            super(context, INTERPOLATOR);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration >= 0 ? fixedDuration : duration);
        }
    }
}
