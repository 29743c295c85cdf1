package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.InputStream;

/**
 * A loading animation: plays a GIF (setMovieResource) in a loop, or, with none set, a spinning
 * arc. setPaused(true) holds it still (and it draws nothing new while hidden).
 */
public class GifView extends View {

    private static final int DEFAULT_DURATION_MS = 1000;
    private static final float DEFAULT_SIZE_DP = 24f;

    @Nullable
    private Movie movie;
    private long movieStart;
    private int currentAnimationTime;
    private boolean paused;
    private long pausedAt;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws through the software pipeline only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(2.5f));
        arcPaint.setColor(Color.parseColor("#FFDF001F"));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Plays this GIF (a raw resource); 0 goes back to the spinning arc.
     */
    public void setMovieResource(@RawRes int resId) {
        movie = null;
        if (resId != 0) {
            try (InputStream in = getResources().openRawResource(resId)) {
                movie = Movie.decodeStream(in);
            } catch (Exception e) {
                movie = null;
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (paused) {
            pausedAt = now;
        } else if (movieStart != 0) {
            // Resume from where it stopped.
            movieStart += now - pausedAt;
        }
        this.paused = paused;
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else {
            w = h = (int) dp(DEFAULT_SIZE_DP);
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        if (!paused) {
            Movie m = movie;
            int duration = m != null && m.duration() > 0 ? m.duration() : DEFAULT_DURATION_MS;
            currentAnimationTime = (int) ((now - movieStart) % duration);
        }
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie != null) {
            movie.setTime(currentAnimationTime);
            float scale = Math.min(contentW / (float) Math.max(1, movie.width()),
                    contentH / (float) Math.max(1, movie.height()));
            canvas.save();
            canvas.translate(getPaddingLeft() + (contentW - movie.width() * scale) / 2f,
                    getPaddingTop() + (contentH - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
        } else {
            float inset = arcPaint.getStrokeWidth() / 2f;
            float size = Math.min(contentW, contentH);
            float left = getPaddingLeft() + (contentW - size) / 2f;
            float top = getPaddingTop() + (contentH - size) / 2f;
            arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            float start = 360f * currentAnimationTime / DEFAULT_DURATION_MS;
            canvas.drawArc(arcBounds, start, 270f, false, arcPaint);
        }
        if (!paused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
