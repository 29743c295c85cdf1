/*
 * A replacement span that draws its text shifted left by an animated offset, so the text scrolls
 * back and forth inside a TextView. The first draw measures the whole text and starts a
 * ValueAnimator. Each animator update writes offset and invalidates the TextView, so the next draw
 * uses the new shift. Optional repeat callbacks go to a listener.
 */
package com.vallaren.utils.spanny;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MarqueeSpan extends ReplacementSpan {

    /**
     * 默认动画时间
     */
    private final static int DEFAULT_DURATION = 2000;
    /**
     * 动画移动距离
     */
    private int offset = 0;
    /**
     * 动画时间
     */
    private int duration = DEFAULT_DURATION;
    private Context context;
    private TextView textView;
    private ValueAnimator animator;
    private OnRepeatListener repeatListener;

    /**
     * @param context  上下文
     * @param textView 展示用的TextView
     */
    public MarqueeSpan(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Reports the width of the covered range, so layout reserves exactly that much space while
        // draw moves the text inside it.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        // Subtracting offset moves the text left as the animation advances. When offset is 0 the
        // text starts at its normal position x.
        canvas.drawText(text.toString(), x - offset, y, paint);
        canvas.restore();

        int textWidth = (int) paint.measureText(text, 0, text.length());
        // Only the first draw starts the animator. Later draws just paint at whatever offset the
        // animator last set.
        if (animator == null) {
            // The distance is the full text width minus the TextView width. For example, 500 px of
            // text in a 300 px view scrolls by 200 px. Text narrower than the view gives a
            // negative distance, so the text moves right instead.
            startAnimation(textWidth - textView.getWidth());
        }
    }

    private void startAnimation(int distance) {
        // The values 0, distance, 0 make each run go out and back. With distance 200 the offset
        // reaches 200 at mid-duration and returns to 0 at the end.
        animator = ValueAnimator.ofInt(0, distance, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                textView.invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (repeatListener != null) {
                    repeatListener.onRepeat();
                }
            }
        });
        // A repeat count of 3 means four runs in all, so onRepeat fires three times, once between
        // each pair of runs.
        animator.setRepeatCount(3);
        animator.start();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The duration is read only when the animator is built on the first draw. It must be set
     * before then to take effect.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeatListener(OnRepeatListener listener) {
        repeatListener = listener;
    }

    public interface OnRepeatListener {
        void onRepeat();
    }
}
