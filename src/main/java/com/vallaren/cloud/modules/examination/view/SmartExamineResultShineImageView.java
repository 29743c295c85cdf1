/*
 * Draws a turning fan of translucent wedges while running. startAnimation builds the paint and
 * geometry and calls run. run adds 1.5 degrees to the start angle and invalidates; onDraw paints
 * 18 wedges and posts run again 30 ms later. This loop continues until stopAnimation or detaching
 * clears the flag and removes the pending post.
 */
package com.vallaren.cloud.modules.examination.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SmartExamineResultShineImageView extends View implements Runnable {
    @SuppressWarnings("unused")
    private static final String TAG = "SmartExamineResultShineImageView";

    private Paint paint;

    private RectF arcBounds = null;
    private float sweepAngle = 45.0f;
    private float startAngle, angleStep;

    private final int arcCount = 18;
    private float offsetY = 0;
    private boolean running = false;

    public SmartExamineResultShineImageView(Context context) {
        super(context);
    }

    public SmartExamineResultShineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartExamineResultShineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns early once paint exists, so the bounds keep the size seen at the first
     * startAnimation; before layout, that size is zero.
     */
    private void prepare() {
        if (paint != null)
            return;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(0x3325425F);
        int width = this.getWidth();
        int height = this.getHeight();

        // The oval reaches past every edge, e.g. a 200x100 view gives -200,-50 to 400,350.
        arcBounds = new RectF(-width, -height / 2, width * 2, height * 3.5f);
        angleStep = 20.0f;
        // Each wedge fills half of its 20-degree step, so 18 wedges alternate with 18 equal gaps
        // around 360 degrees.
        sweepAngle = angleStep / 2;

        offsetY = height * 0.12f;
    }

    public void startAnimation() {
        running = true;
        startAngle = 0;
        prepare();
        run();
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When stopped, nothing is drawn and no further frame is posted.
        if (!running)
            return;

        canvas.translate(0, offsetY);
        for (int i = 0; i < arcCount; ++i) {
            canvas.drawArc(arcBounds, startAngle + i * angleStep, sweepAngle, true, paint);
        }
        // Posting from onDraw ties the next step to a completed redraw.
        postDelayed(this, 30);
    }

    @Override
    public void run() {
        startAngle += 1.5;
        invalidate();
    }
}
