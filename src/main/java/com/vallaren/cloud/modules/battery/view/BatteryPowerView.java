/*
 * Draws a battery gauge as a shallow arc near the bottom of the view: a light background arc, a
 * gradient arc whose length and colours follow batteryPower, and, while animating, up to two
 * copies of a bitmap sliding along the filled part. The circle and its bounds are derived once, on
 * the first onDraw, from the canvas size and the paddings chosen in initView. startAnimation's
 * update listener moves dotAngle and dotAngle2 and requests redraws. onDraw turns those angles
 * into points through getAnimLocation.
 */
package com.vallaren.cloud.modules.battery.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtils;

public class BatteryPowerView extends View {
    Paint paint;
    Bitmap batteryBitmap;
    ValueAnimator animator;
    float centerX, centerY;
    float bitmapWidth, bitmapHeight;
    RectF arcBounds;
    int batteryPower;
    float arcPaddingX = 50, arcPaddingY = 20;
    float bgStrokeWidth = 30, progressStrokeWidth = 22;
    /**
     * Angles are degrees clockwise from the positive x axis, as drawArc uses them, so 90 points
     * down. The gauge runs from 110 to 70, a sweep of −40 drawn counter-clockwise along the bottom
     * of the circle.
     */
    float startAngle = 110, endAngle = 70, dotSweep = 40, dotAngle = 110, dotAngle2 = 80;//角度区间
    int viewWidth = 0, viewHeight = 0;
    float arcRadius = 0, dotX = 0, dotY = 0, dotX2 = 0, dotY2 = 0;
    /**
     * dot2Visible turns true on the animator's first repeat, so the trailing dot appears only from
     * the second cycle on.
     */
    boolean animating = false, dot2Visible = false;

    public BatteryPowerView(Context context) {
        this(context, null);
    }

    public BatteryPowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Three colour pairs are chosen by level: above 20, 11 to 20, and 10 or below. The gradient
     * ends at a point proportional to power; for example stroke 22, width 1000 and power 50 give
     * 22/1.2 + 500 ≈ 518.
     */
    private Shader createGradientShader(int power) {
        if (power > 20) {
            return new LinearGradient(progressStrokeWidth / 3, 0, progressStrokeWidth / 1.2f + viewWidth * power / 100f, 0, 0xffdcfc3b, 0xff24cffb, Shader.TileMode.CLAMP);
        } else if (power > 10 && power <= 20) {
            return new LinearGradient(progressStrokeWidth / 3, 0, progressStrokeWidth / 1.2f + viewWidth * power / 100f, 0, 0xfffa9321, 0xfffff02b, Shader.TileMode.CLAMP);
        } else {
            return new LinearGradient(progressStrokeWidth / 3, 0, progressStrokeWidth / 1.2f + viewWidth * power / 100f, 0, 0xffe51a44, 0xfff62222, Shader.TileMode.CLAMP);
        }
    }

    private void initView(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_battery_animation);
        bitmapWidth = batteryBitmap.getWidth();
        bitmapHeight = batteryBitmap.getHeight();
        //重新规划尺寸
        int size = DensityUtils.getScreenWidth(context);
        // Sizes are chosen by bands of the width from DensityUtils.getScreenWidth (below 680,
        // below 850, below 1250, or larger), and the two wide bands split further by display
        // density. The field initialisers equal the 680–849 band.
        if (size < 680) {
            arcPaddingX = 23;
            arcPaddingY = 15;
            bgStrokeWidth = 20;
            progressStrokeWidth = 12;
        } else if (size < 850) {
            arcPaddingX = 50;
            arcPaddingY = 20;
            bgStrokeWidth = 30;
            progressStrokeWidth = 22;
        } else if (size < 1250) {
            if (context.getResources().getDisplayMetrics().density < 3) {
                arcPaddingX = 87;
                arcPaddingY = 21;
            } else {
                arcPaddingX = 57;
                arcPaddingY = 25;
            }
            bgStrokeWidth = 40;
            progressStrokeWidth = 32;
        } else {
            if (context.getResources().getDisplayMetrics().density < 4) {
                arcPaddingX = 125;
                arcPaddingY = 31;
            } else {
                arcPaddingX = 83;
                arcPaddingY = 35;
            }
            bgStrokeWidth = 50;
            progressStrokeWidth = 42;
        }
    }

    /**
     * Both ranges reduce to (centerX + r·cos a, centerY + r·sin a) with y pointing down; for
     * example a = 110 gives centerX − r·cos 70°, centerY + r·sin 70°. An angle of 0, of 180, or
     * outside that range matches no branch and leaves the previous point in place.
     */
    private void getAnimLocation() {
        if (dotAngle > 90 && dotAngle < 180) {
            dotX = (float) (centerX - arcRadius * Math.cos(((180 - dotAngle) * Math.PI) / 180));
            dotY = (float) (centerY + arcRadius * Math.sin(((180 - dotAngle) * Math.PI) / 180));
        } else if (dotAngle > 0 && dotAngle < 90) {
            dotX = (float) (centerX + arcRadius * Math.sin(((90 - dotAngle) * Math.PI) / 180));
            dotY = (float) (centerY + arcRadius * Math.cos(((90 - dotAngle) * Math.PI) / 180));
        } else if (dotAngle == 90) {
            dotX = centerX;
            dotY = centerY + arcRadius;
        }

        if (dotAngle2 > 90 && dotAngle2 < 180) {
            dotX2 = (float) (centerX - arcRadius * Math.cos(((180 - dotAngle2) * Math.PI) / 180));
            dotY2 = (float) (centerY + arcRadius * Math.sin(((180 - dotAngle2) * Math.PI) / 180));
        } else if (dotAngle2 > 0 && dotAngle2 < 90) {
            dotX2 = (float) (centerX + arcRadius * Math.sin(((90 - dotAngle2) * Math.PI) / 180));
            dotY2 = (float) (centerY + arcRadius * Math.cos(((90 - dotAngle2) * Math.PI) / 180));
        } else if (dotAngle2 == 90) {
            dotX2 = centerX;
            dotY2 = centerY + arcRadius;
        }
    }

    public void startAnimation() {
        // The flag stops repeated calls from stacking animators; stop and detach clear it and drop
        // the animator.
        if (!animating) {
            animator = ValueAnimator.ofInt(0, 75);
            animator.setDuration(750);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int factor = (int) animation.getAnimatedValue();
                    // factor 0..75 maps to 110..80 at 0.4° per step, one cycle per 750 ms. The
                    // second dot trails 30° behind, running from 80 to 50.
                    dotAngle = startAngle - factor * 30f / 75;
                    dotAngle2 = dotAngle - 30;
                    postInvalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (!dot2Visible) {
                        dot2Visible = true;
                    }
                }
            });
            animator.start();
            animating = true;
        }
    }

    public void stopAnimation() {
        // Acts only while the animator is running. Listeners are removed after end() and the
        // reference is cleared, so the next start builds a fresh animator.
        if (animating && animator != null && animator.isRunning()) {
            animator.end();
            animating = false;
            dot2Visible = false;
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    public void setBatteryPower(int power) {
        // The value is used as a percentage of the 40° sweep without clamping, and an unchanged
        // value skips the redraw.
        if (power != batteryPower) {
            batteryPower = power;
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the same state as stopAnimation but uses cancel(). After the view is attached
        // again, dots stay hidden until startAnimation is called again.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animating = false;
            dot2Visible = false;
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcBounds == null) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            // The circle passes through the bottom point (w/2, h − padY) and through (padX, h/3)
            // and (w − padX, h/3), so r = (a² + s²)/(2s) with a = w/2 − padX and s = 2h/3 − padY.
            // For w 1000, h 300 and pads 50 and 20: a = 450, s = 180, r = 652.5, and centerY = 280
            // − 652.5 = −372.5, above the view.
            arcRadius = (float) ((Math.pow((viewWidth / 2.0f - arcPaddingX), 2) + Math.pow((viewHeight * 2.0f / 3 - arcPaddingY), 2)) / (viewHeight * 4.0f / 3 - arcPaddingY * 2f));
            arcBounds = new RectF(viewWidth / 2.0f - arcRadius, -(arcRadius * 2.0f - viewHeight + arcPaddingY), viewWidth / 2.0f + arcRadius, viewHeight - arcPaddingY);
            centerX = viewWidth / 2.0f;//中心
            centerY = viewHeight - arcPaddingY - arcRadius;
        }

        paint.setStrokeWidth(bgStrokeWidth);
        paint.setColor(0xFFF6FBFF);
        canvas.drawArc(arcBounds, startAngle, endAngle - startAngle, false, paint);

        paint.setStrokeWidth(progressStrokeWidth);
        paint.setShader(createGradientShader(batteryPower));
        canvas.drawArc(arcBounds, startAngle, (endAngle - startAngle) * batteryPower / 100f, false, paint);
        // The paint is shared with the background arc, so the shader must be cleared, or the next
        // frame's background arc would draw with it instead of its colour.
        paint.setShader(null);
        if (animating) {
            getAnimLocation();
            // A dot is drawn only inside the filled part: at power 50 the limit is 110 − 40·0.5 =
            // 90, so the dot shows from 110 down to 90. The bitmap is centred on the point, 3 px
            // lower.
            if (dotAngle >= startAngle - dotSweep * batteryPower / 100 && dotAngle <= startAngle) {//只在电量弧段内绘制
                canvas.drawBitmap(batteryBitmap, dotX - bitmapWidth / 2.0f, dotY + 3.0f - bitmapHeight / 2.0f, null);
            }

            // The trailing dot starts at 80, so it can show only when power is 75 or more.
            if (dotAngle2 >= startAngle - dotSweep * batteryPower / 100 && dotAngle2 <= startAngle && dot2Visible) {
                canvas.drawBitmap(batteryBitmap, dotX2 - bitmapWidth / 2.0f, dotY2 + 3.0f - bitmapHeight / 2.0f, null);
            }
        }
    }
}
