/*
 * Frames a car picture that can be zoomed and panned during a smart examination. bindCar takes the
 * first child as the car container, sizes this layout to the screen width and a fixed dp height,
 * and hides the container and both images. zoomIn scales the whole layout up with an animator,
 * fades the overlay image and jumps the scroll position. scrollToArea pans smoothly through a
 * Scroller that computeScroll advances frame by frame. reset, which also runs on detach, stops the
 * fade and the pan.
 */
package com.vallaren.cloud.modules.examination.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.utils.DensityUtil;

/**
 *
 * 智能诊断车效果
 *
 */

public class SmartExamineCarLayout extends FrameLayout {

    /**
     * Scale that zoomIn animates both axes to, starting from 1.0.
     */
    private static final float SCALE_MAX = 1.675f;
    ViewGroup carContainer;
    ImageView carImage;
    ImageView carAlphaImage;
    final String TAG = "SmartExamineCarLayout";

    //位置
    private int area1X, area1Y, area2X, area2Y, area3X, area3Y, area4X, area4Y;
    private int carWidth, carHeight;
    private Animation alphaAnimation;
    private Scroller scroller;

    public SmartExamineCarLayout(Context context) {
        super(context);
        initScroller(null);
    }

    public SmartExamineCarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(attrs);
    }

    public SmartExamineCarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(attrs);
    }

    /**
     * Reads the layout params of both this view and carContainer, so it runs only after bindCar
     * has assigned the container.
     */
    private void setupLayout() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = DensityUtil.getScreenWidth(getContext());
        lp.height = DensityUtil.dpToPx(getContext(), 275.0f) + DensityUtil.dpToPx(getContext(), 30.0f) + DensityUtil.dpToPx(getContext(), 75.0f);

        lp = carContainer.getLayoutParams();
        lp.width = carWidth;
        lp.height = DensityUtil.dpToPx(getContext(), 275.0f);

        // After every bindCar, the container and both images start hidden.
        if (null != carContainer)
            CommonUtils.setVisibilityIfChanged(carContainer, View.INVISIBLE);
        if (null != carAlphaImage)
            CommonUtils.setVisibilityIfChanged(carAlphaImage, View.INVISIBLE);
        if (null != carImage)
            CommonUtils.setVisibilityIfChanged(carImage, View.INVISIBLE);
    }

    @SuppressLint("NewApi")
    private void initScroller(@Nullable AttributeSet attrs) {
        // A tension of 0.5 lets each pan overshoot its target slightly before it settles.
        OvershootInterpolator interpolator = new OvershootInterpolator(0.5f);
        scroller = new Scroller(getContext(), interpolator);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fade and the pan when the view leaves the window.
        reset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        carImage = findViewById(R.id.examineCarImage);
        carAlphaImage = findViewById(R.id.examineCarAlphaImage);
    }

    /**
     * Cancels the fade, restores the overlay to full opacity and finishes the Scroller so that
     * computeScroll stops moving the view. The scale set by zoomIn is left as it is.
     */
    public void reset() {
        if (null != alphaAnimation)
            alphaAnimation.cancel();
        carAlphaImage.clearAnimation();
        carAlphaImage.setAlpha(1.0f);
        scroller.abortAnimation();
    }

    /**
     * Takes the first child as the car container and reapplies the sizes and the hidden state.
     */
    public void bindCar(String modelName, String version) {
        this.carContainer = ((ViewGroup) getChildAt(0));
        setupLayout();
    }

    /**
     * 位移
     */
    @Override
    public void computeScroll() {
        // Each frame advances the Scroller, applies its position and requests another frame until
        // the pan ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * A flag outside 1 to 4 returns without moving. Otherwise the chosen point is brought to the
     * centre of the layout over 500 ms. Example: with target x 600, width 1080 and scroll 0, dx is
     * 600 - 540 - 0 = 60 px.
     */
    public void scrollToArea(@IntRange(from = 1, to = 4) int flag) {

        int posX, posY;
        if (flag == 1) {
            posX = area1X;
            posY = area1Y;
        } else if (flag == 2) {
            posX = area2X;
            posY = area2Y;
        } else if (flag == 3) {
            posX = area3X;
            posY = area3Y;
        } else if (flag == 4) {
            posX = area4X;
            posY = area4Y;
        } else {
            return;
        }

        int dx = posX - (getLayoutParams().width / 2) - getScrollX();
        int dy = posY - (getLayoutParams().height / 2) - getScrollY();
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, 500);
        invalidate();
    }

    /**
     * Each call restarts the scale from 1.0, so repeated calls don't compound.
     */
    public void zoomIn() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, SCALE_MAX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, SCALE_MAX);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        // The fade animation is loaded once and reused. On later calls the running fade is
        // cancelled and the overlay reset to full opacity before it restarts.
        if (null == alphaAnimation)
            alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out_reverse_1000);
        else {
            alphaAnimation.cancel();
            carAlphaImage.clearAnimation();
            carAlphaImage.setAlpha(1.0f);
        }
        carAlphaImage.startAnimation(alphaAnimation);
        // Jumps at once, without the Scroller, to an offset of half the difference between car
        // size and layout size on each axis. The division is done in integers before the cast.
        scrollTo((int)((carWidth - getLayoutParams().width) / 2), (int)((carHeight - getLayoutParams().height) / 2));
    }

}
