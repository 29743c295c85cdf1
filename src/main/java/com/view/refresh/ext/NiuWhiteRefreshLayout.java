/*
 * Pull-to-refresh header that loops the cached data-loading Lottie composition in a 22dp square
 * view at the bottom centre. initView creates that view hidden and must run before the other
 * callbacks, which all use lottieView. startLoading reveals the view and starts playback, while
 * pulling, reset and detaching stop it. It keeps the inherited measuring.
 */
package com.view.refresh.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.vallaren.cloud.LottieAnimationCache;
import com.vallaren.cloud.widget.R;
import com.view.refresh.LoadingLayout;
import com.view.refresh.SwipeRefreshLayout;

public class NiuWhiteRefreshLayout extends LoadingLayout{
    //刷新距离
    private int refreshDistance;
    LottieComposition composition;
    LottieAnimationView lottieView;
    //刷新视图的宽大小
    private int iconWidth;
    //刷新视图的高大小
    private int iconHeight;

    public NiuWhiteRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public NiuWhiteRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops playback but leaves the view visible.
     */
    @Override
    public void onPull(float percent, boolean isPullDown) {
        //下拉变化
        lottieView.cancelAnimation();
    }

    @Override
    public void reset() {
        //未下拉之前
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.cancelAnimation();
    }

    @Override
    public void startLoading() {
        // The visibility check means only the first call after a reset, which hides the view,
        // starts the loop.
        if (lottieView.getVisibility() != View.VISIBLE) {
            lottieView.setVisibility(View.VISIBLE);
            if (!lottieView.isAnimating()) {
                lottieView.setComposition(composition);
                lottieView.loop(true);
                lottieView.playAnimation();
            }
        }
    }

    @Override
    public void initView() {
        composition = LottieAnimationCache.INSTANCE.getDataLoading();
        lottieView = new LottieAnimationView(context);
        iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, resources.getDisplayMetrics());
        iconWidth = iconHeight;
        refreshDistance = (int) getResources().getDimension(R.dimen.swipe_refresh_distance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        // BOTTOM already includes the vertical-axis bit that CENTER_VERTICAL sets, so this equals
        // BOTTOM|CENTER_HORIZONTAL.
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        lottieView.setVisibility(View.INVISIBLE);
        addView(lottieView, layoutParams);
    }

    @Override
    public int getLoadingOffsetHeight() {
        return refreshDistance;
    }
    @Override
    public void setRefreshLayoutInstance(SwipeRefreshLayout swipeRefreshLayout) {

    }
    @Override
    public void setTargetViewHeight(int TargetViewHeight) {

    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping animation once the header leaves the window.
        lottieView.cancelAnimation();
    }
}
