/*
 * Draws the refresh header as a 24dp indeterminate spinner centred in a band held at 60dp tall.
 * The base constructor calls initView, which sizes the band and adds the spinner hidden. The base
 * onPullOffset turns the pull into a fraction of that band for onPull, which sets the spinner's
 * opacity; startLoading shows it fully, and reset hides it again by opacity alone.
 */
package com.view.refresh.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.view.refresh.LoadingLayout;

/**
 * The plain refresh header: a spinner in the middle of a 60dp band, shown while refreshing and
 * faded in with the pull.
 */
public class DefaultRefreshLayout extends LoadingLayout {

    /**
     * Set by initView while the superclass constructor runs, so an initializer here would run
     * afterwards and wipe the value.
     */
    private ProgressBar progressBar;
    private int offsetHeight;

    public DefaultRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        offsetHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setAlpha(0f);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public int getLoadingOffsetHeight() {
        return offsetHeight;
    }

    @Override
    public void onPull(float percent, boolean isPullDown) {
        progressBar.setVisibility(View.VISIBLE);
        // E.g. 90px of pull on a 180px band gives 0.5; past the band the opacity stays at 1.
        progressBar.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1f);
    }

    @Override
    public void reset() {
        progressBar.setAlpha(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(offsetHeight, MeasureSpec.EXACTLY));
    }
}
