/*
 * Draws five circles that slide across the button, one after another, and repeat until loading is
 * stopped. onMeasure works out the travel range and vertical center and rebuilds the paints, spot
 * positions and animators. drawProgress starts the animators on its first call and draws each
 * circle at its animated x. The started and stopped flags, set by startLoading and stopLoading,
 * decide whether the animators start or loop again.
 */
package com.vallaren.lib.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.vallaren.lib.view.R;

public class LoadingButton extends ProcessButton {

    private static final int SPOT_COUNT = 5;
    private static final int DELAY_STEP = 150;
    private static final int DURATION = 1500;

    private static final int DEFAULT_RADIUS = 4;
    private static final int UNSET_COLOR = -1;

    private Paint[] paints;
    private ObjectAnimator[] animators;
    private SpotPosition[] spots;

    private int spotRadius = dpToPx(DEFAULT_RADIUS);
    private float startX;
    private float endX;
    private int centerY;

    private int spotColor = UNSET_COLOR;
    private boolean started = false;
    private boolean stopped = false;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        // If an attribute is absent, the field keeps its current value as the default.
        spotColor = a.getColor(R.styleable.LoadingButton_spot_color, spotColor);
        spotRadius = (int) a.getDimension(R.styleable.LoadingButton_spot_radius, spotRadius);
        a.recycle();
    }

    private void createAnimators() {
        paints = new Paint[SPOT_COUNT];
        animators = new ObjectAnimator[SPOT_COUNT];
        spots = new SpotPosition[SPOT_COUNT];

        for (int i = 0; i < SPOT_COUNT; i++) {
            paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setColor(spotColor);

            spots[i] = new SpotPosition();
            spots[i].setX(startX);
            // ObjectAnimator finds setX and getX on SpotPosition by reflection from the name "x".
            animators[i] = ObjectAnimator.ofFloat(spots[i], "x", startX, endX);
            animators[i].setDuration(DURATION);
            if (i == 0) {
                // The first spot begins moving as soon as the animators are built. Each other spot
                // waits i times 150 ms, so the fifth starts 600 ms after start().
                animators[i].start();
            } else {
                animators[i].setStartDelay(i * DELAY_STEP);
            }

            animators[i].setInterpolator(new BounceInterpolator());

            // the last spot restarts the whole sequence until loading is stopped
            if (i == SPOT_COUNT - 1) {
                animators[i].addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!stopped)
                            startAnimators();
                    }
                });
            }
        }
    }


    private void startAnimators() {
        for (int i = 0; i < SPOT_COUNT; i++) {
            animators[i].start();
        }
    }

    @Override
    public void drawProgress(Canvas canvas) {
        // The started flag keeps the animators from being restarted on every frame. After
        // stopLoading, both flags are reset, so a later startLoading lets the next draw start them
        // again.
        if (!started && !stopped) {
            startAnimators();
            started = true;
        }

        for (int i = 0; i < SPOT_COUNT; i++) {
            canvas.drawCircle(spots[i].getX(), centerY, spotRadius, paints[i]);
            // Requests another frame, so the circles keep moving while progress is drawn.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);


        // With a radius of 8 px and a width of 300, the circles move from -8 to 316. That range
        // runs from just past the left edge to beyond the right edge.
        startX = -spotRadius;
        endX = -startX + getMeasuredWidth() + spotRadius;
        centerY = h / 2;

        // The animators are rebuilt on every measure pass, so they always use the current width.
        createAnimators();
    }

    public void startLoading() {
        setProgress(10);
        stopped = false;
    }

    public void stopLoading() {
        setProgress(0);
        stopped = true;
        started = false;
    }

    private class BounceInterpolator implements TimeInterpolator {

        private double exponent = 0.5;

        @Override
        public float getInterpolation(float x) {
            // The circles move fast at both ends and slowly near the middle, where they bunch
            // together. For example, 0.25 maps to about 0.354, 0.5 to 0.5, and 0.75 to about
            // 0.646.
            return x < 0.5 ? (float) Math.pow(x * 2, exponent) * 0.5f : (float) Math.pow((1 - x) * 2, exponent) * -0.5f + 1;
        }
    }
}
