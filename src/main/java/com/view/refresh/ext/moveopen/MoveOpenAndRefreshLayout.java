/*
 * Extends the pull-to-refresh container with a two-stage pull: a release past the first height
 * threshold starts a refresh, and a release past the second reports a second-step event instead.
 * It installs a MoveOpenRefreshLayout header, which reads this layout's two thresholds to choose
 * what to show while dragging. Both events go to an EnhanceSwipeRefreshListener set by the caller,
 * and setting it also registers this layout as the inherited refresh listener. The icon, color and
 * step-text setters forward to the header only once it has been created.
 */
package com.view.refresh.ext.moveopen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.vallaren.cloud.widget.R;
import com.view.refresh.LoadingLayout;
import com.view.refresh.SwipeRefreshLayout;

/**
 * 移动打开&刷新功能
 */
public class MoveOpenAndRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private EnhanceSwipeRefreshListener enhanceListener;
    /**
     * Pixel thresholds fixed in the constructor from dimension resources scaled by a screen ratio;
     * the release logic and the header both compare the pull distance against them.
     */
    public final int oneStepHeight;
    public final int twoStepHeight;

    @Override
    protected LoadingLayout createHeaderLayout() {
        if (headerLayout == null) {
            headerLayout = new MoveOpenRefreshLayout(getContext());
            headerLayout.setRefreshLayoutInstance(this);
        }
        return headerLayout;
    }


    @Override
    protected void handlePullRelease() {
        // Checked before the first threshold, so a long pull fires only the second-step event and
        // no refresh. The bounds differ: with thresholds 100 and 200, a release at exactly 200
        // refreshes, while 201 reaches the second step.
        if (targetView.getTranslationY() > twoStepHeight) {
            //第二阶段，展开车库
            if (enhanceListener != null) enhanceListener.onSecondStepReached();
        } else if (targetView.getTranslationY() >= oneStepHeight) {
            //第一阶段，刷新操作
            if (enhanceListener != null && !isRefreshing) {
                // Set before notifying so a release during a running refresh does not start
                // another; without a listener no refresh state is entered.
                isRefreshing = true;
                enhanceListener.onSwipeRefresh();
            }
        }
        if (isRefreshing) {
            headerLayout.showLoading();//刷新状态时显示loading
        }
        // Runs on every release, whichever stage was reached, including a pull shorter than the
        // first threshold.
        animateReset();
    }

    @Override
    public void onSwipeRefresh() {
        if (enhanceListener != null) {
            enhanceListener.onSwipeRefresh();
        }
    }

    public MoveOpenAndRefreshLayout(Context context) {
        this(context, null);
    }

    public MoveOpenAndRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        float ratio;
        // The height check wins over the width check, so a 1000x2300 screen gets 1.1 rather than a
        // width ratio; a 720x1280 screen gets 720/1080 ≈ 0.667, turning a 90 px dimension into 60.
        if (display.heightPixels > 2240) {
            //高度超过2240，按1080处理*1.1
            ratio = 1.1f;
        } else if (display.widthPixels < 1080) {
            //1080以下，按1080做等比例计算
            ratio = (float) display.widthPixels / 1080f;
        } else {
            ratio = 1f;
        }
        // The int cast truncates the scaled value toward zero.
        oneStepHeight = (int) (context.getResources().getDimension(R.dimen.swipe_refresh_one_step_height) * ratio);
        twoStepHeight = (int) (context.getResources().getDimension(R.dimen.swipe_refresh_two_step_height) * ratio);
    }

    public void setEnhanceSwipeRefreshListener(EnhanceSwipeRefreshListener listener) {
        this.enhanceListener = listener;
        if (listener != null) {
            // Routing the inherited listener to this object lets onSwipeRefresh forward to the
            // enhanced listener; passing null clears both.
            refreshListener = this;
        } else {
            refreshListener = null;
        }
    }

    public void setRefreshIcon(@DrawableRes int icon) {
        // headerLayout exists only after createHeaderLayout has run, so calls made before that are
        // silently dropped.
        LoadingLayout layout = headerLayout;
        if (layout != null && layout instanceof MoveOpenRefreshLayout) {
            ((MoveOpenRefreshLayout) layout).setRefreshIcon(icon);
        }
    }

    public void setStepColor(@ColorInt int color) {
        LoadingLayout layout = headerLayout;
        if (layout != null && layout instanceof MoveOpenRefreshLayout) {
            ((MoveOpenRefreshLayout) layout).setStepColor(color);
        }
    }

    public void setStepOneDesc(String desc) {
        LoadingLayout layout = headerLayout;
        if (layout != null && layout instanceof MoveOpenRefreshLayout) {
            ((MoveOpenRefreshLayout) layout).setStepOneDesc(desc);
        }
    }

    public void setStepTwoDesc(String desc) {
        LoadingLayout layout = headerLayout;
        if (layout != null && layout instanceof MoveOpenRefreshLayout) {
            ((MoveOpenRefreshLayout) layout).setStepTwoDesc(desc);
        }
    }


    public interface EnhanceSwipeRefreshListener {
        void onSwipeRefresh();

        void onSecondStepReached();
    }
}
