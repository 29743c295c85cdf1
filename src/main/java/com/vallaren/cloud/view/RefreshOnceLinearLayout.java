/*
 * Linear layout that can place a looping loading animation at its top and later slide it away.
 * showRefreshView inserts a header holding a Lottie view at child index 0 and calls the registered
 * listener 200 ms later. hideRefreshView waits 200 ms, then drives the header's top margin
 * negative over 300 ms. When that ends, it removes the header and clears both fields, so the next
 * show builds a new header.
 */
package com.vallaren.cloud.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.LottieAnimationCache;
import com.vallaren.utils.DensityUtil;

public class RefreshOnceLinearLayout extends LinearLayout {

    /**
     * Non-null only while a header is attached; it is set and cleared together with loadingView.
     */
    LinearLayout loadingContainer;
    LottieAnimationView loadingView;

    public RefreshOnceLinearLayout(Context context) {
        super(context);
    }

    public RefreshOnceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshOnceLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideRefreshView() {
        if (loadingView == null) {
            return;
        }
        // slide the loading header up, then remove it
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, loadingContainer.getLayoutParams().height);
        // The animated range ends at the header height, which is 60dp because showRefreshView gave
        // the header fixed layout params.
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                if (loadingContainer != null) {
                    LinearLayout.LayoutParams params = (LayoutParams) loadingContainer.getLayoutParams();
                    // A negative top margin pulls the header above the layout's top edge by the
                    // animated amount.
                    params.topMargin = 0 - ((Float) valueAnimator.getAnimatedValue()).intValue();
                    loadingContainer.requestLayout();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Handles a second hide started before the first one ended, because the earlier
                // animator has already removed the header and cleared the fields.
                if (loadingView == null) {
                    return;
                }
                loadingView.cancelAnimation();
                removeView(loadingContainer);
                loadingView = null;
                loadingContainer = null;
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        valueAnimator.setStartDelay(200L);
        valueAnimator.start();
    }

    public void showRefreshView() {
        // An existing header is reused, but the listener is still scheduled on every call.
        if (loadingView == null) {
            int dp60 = DensityUtil.dpToPx(getContext(), 60f);
            loadingContainer = new LinearLayout(getContext());
            loadingContainer.setGravity(Gravity.CENTER);
            loadingView = new LottieAnimationView(getContext());
            int size = dp60 / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            loadingContainer.addView(loadingView, params);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp60, dp60);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            addView(loadingContainer, 0, p);
            LottieAnimationCache cache = LottieAnimationCache.INSTANCE;
            // Without a cached composition, the header is added but shows no animation.
            if (cache.getPullRefreshLoading() != null) {
                loadingView.setComposition(cache.getPullRefreshLoading());
                loadingView.loop(true);
                loadingView.playAnimation();
            }
        }
        // The listener field is read when the delayed task runs, so a listener set within the 200
        // ms is still called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshOnceListener != null) {
                    refreshOnceListener.onRefresh();
                }
            }
        }, 200L);
    }

    private RefreshOnceListener refreshOnceListener;

    public void setRefreshOnceListener(RefreshOnceListener refreshOnceListener) {
        this.refreshOnceListener = refreshOnceListener;
    }

    public static interface RefreshOnceListener {
        void onRefresh();
    }

}
