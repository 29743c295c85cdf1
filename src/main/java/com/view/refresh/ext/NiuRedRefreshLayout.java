/*
 * Pull-to-refresh header that loops the cached pull-refresh Lottie composition in a small view
 * centred inside a band as tall as the refresh distance. initView creates that view hidden and
 * must run before any other callback, because every callback uses lottieView. startLoading shows
 * the view and starts playback. Pulling stops playback, and reset also hides the view.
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

public class NiuRedRefreshLayout extends LoadingLayout{
    //刷新距离
    private int refreshDistance;
    LottieComposition composition;
    LottieAnimationView lottieView;
    //刷新视图的宽大小
    private int iconWidth;
    //刷新视图的高大小
    private int iconHeight;

    public NiuRedRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public NiuRedRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops playback only; visibility is left as it is.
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
        // Only the first call after reset, which hides the view, sets the composition and starts
        // looping; repeated calls do nothing.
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
        composition = LottieAnimationCache.INSTANCE.getPullRefreshLoading();
        lottieView = new LottieAnimationView(context);
        // 22dp converted with the display density and truncated, e.g. 66 px at density 3.
        iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, resources.getDisplayMetrics());
        iconWidth = iconHeight;
        refreshDistance = (int) getResources().getDimension(R.dimen.swipe_refresh_distance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        layoutParams.gravity = Gravity.CENTER;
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
        lottieView.cancelAnimation();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec and height is fixed at the refresh distance, so the
        // header is exactly as tall as getLoadingOffsetHeight reports.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), refreshDistance);
    }
}
