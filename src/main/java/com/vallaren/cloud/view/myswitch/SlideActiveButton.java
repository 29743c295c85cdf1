/*
 * Draws a slide-to-confirm control: a bitmap thumb dragged rightward from the left edge over a
 * centred hint text whose alpha pulses. Touch events update slidePos, which onDraw reads to place
 * the thumb and the optional track. Releasing at 70% or more of the travel snaps the thumb to the
 * right end and notifies the listener; otherwise a 300 ms animator slides it back to edgeMargin.
 * The flash and slide animators both write fields that onDraw reads and then call invalidate.
 * Flashing that was running when the view left the window starts again when it is reattached.
 */
package com.vallaren.cloud.view.myswitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

/**
 * 滑动激活按钮
 */
public class SlideActiveButton extends View {

    /*滑块*/
    private Bitmap thumbBitmap;

    private Paint thumbPaint; // 滑块画笔
    private int thumbWidth;
    private int thumbHeight;
    private int thumbResId;
    /**
     * Left x of the thumb in pixels; its rest value is edgeMargin.
     */
    private float slidePos; // 滑块滑动距离
    /**
     * Read from attributes as a dp count and converted to pixels in the constructor.
     */
    private int edgeMargin; // 左右边界与滑块的距离

    /*区域*/
    private RectF contentRect;

    /*文字*/
    private String text; // 提示文字
    private int textColor; // 提示文字颜色
    private float textSize; // 提示文字大小
    private float textWidth; // 提示文字宽度
    private Paint textPaint; // 文字画笔
    private Paint.FontMetricsInt fontMetrics;

    /*动画*/
    private ValueAnimator slideAnimator; // 滑块返回动画
    private ValueAnimator flashAnimator; // 文字闪烁动画
    /**
     * Alpha from 0 to 255, applied to the text paint on each draw.
     */
    private float flashAlpha = 255; // 文字透明度
    private boolean autoFlash; // 是否自动开启闪烁动画
    /**
     * Set in onDetachedFromWindow so that onAttachedToWindow restarts flashing only if it was
     * running before.
     */
    private boolean flashStoppedOnDetach; // 脱离窗口时是否停止了闪烁动画

    /**
     * True only for a gesture that began on the thumb; MOVE, CANCEL and UP ignore the gesture
     * otherwise.
     */
    private boolean touching = false;
    private float downX, downY;

    /*背景*/
   private boolean showTrack;
   private int trackColor;

    public interface SlideFinishListener {
        void onSlideFinished();
    }

    private SlideFinishListener onSlideFinishListener;

    public SlideActiveButton(Context context) {
        this(context, null);
    }

    public SlideActiveButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideActiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable attributes are read by position, indices 0 to 7.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SlideActiveView, defStyleAttr, 0);
        thumbResId = arr.getResourceId(1, -1);
        // The default of 2 is in dp; it becomes pixels a few lines below.
        edgeMargin = arr.getInteger(2, 2);

        text = arr.getString(3);
        edgeMargin = DensityUtil.dpToPx(context, edgeMargin);
        textColor = arr.getColor(4, Color.WHITE);
        textSize = arr.getDimensionPixelSize(5, 0);
        autoFlash = arr.getBoolean(0, true);

        showTrack = arr.getBoolean(6,false);
        trackColor = arr.getColor(7,Color.WHITE);

        arr.recycle();

        // Zero means no size attribute was given, so the size falls back to 17sp.
        if (textSize == 0) {
            textSize = DensityUtil.spToPx(getContext(), 17);
        }
        // initPaints reads text, textColor, textSize, thumbResId and edgeMargin, so it must run
        // after they are all set.
        initPaints(context);

        if (autoFlash) {
            startFlashAnimation();
        }
    }

    private void initPaints(Context context) {
        // 初始化画笔
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setDither(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        // The width is cached for horizontal centring in onDraw; null text counts as width 0.
        textWidth = text == null ? 0 : textPaint.measureText(text);
        fontMetrics = textPaint.getFontMetricsInt();

        // 获取bitmap并缓存宽高
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), thumbResId);
        // The thumb size is cached once; hit testing, drag limits and drawing all use these
        // values.
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();

        slidePos = edgeMargin;
    }

    /**
     * 判断滑动的起始点是否是滑块上
     *
     * @param x 滑动的x坐标
     * @param y 滑动的y坐标
     * @return 点击滑块返回true，否则false
     */
    private boolean isThumbHit(float x, float y) {
        // Both horizontal bounds are exclusive. The vertical bounds follow the vertically centred
        // thumb, so the hit area spans y in (top, top + thumbHeight].
        return x < (slidePos + thumbWidth) && x > slidePos && y <= (getHeight() + thumbHeight) / 2f && y > (getHeight() - thumbHeight) / 2f;
    }

    /**
     * 重置滑块位置的动画
     */
    private void animateSlideBack() {
        // Ending the previous animator first sets slidePos to that animator's end value, so the
        // new one starts from a settled position.
        if (slideAnimator != null) {
            // 如果之前的动画还没结束，先关闭上次的动画：
            if (slideAnimator.isRunning()) {
                slideAnimator.end();
            }
            // 移除监听置空
            slideAnimator.removeAllUpdateListeners();
            slideAnimator = null;
        }
        // Animates from the current position back to rest; for example, slidePos 150 with
        // edgeMargin 6 travels 144 px over 300 ms.
        slideAnimator = ValueAnimator.ofFloat(slidePos, edgeMargin);
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slidePos = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slideAnimator.start();
    }

    /**
     * 更新滑块的位置
     *
     * @param originalX 初始值
     * @param eventX    手指的位置
     * @param rightMax  最大距离
     */
    private void updateSlidePos(float originalX, float eventX, float rightMax) {
        // slidePos becomes the rest position plus the finger's displacement since the down event.
        // For example, down at 50 and finger at 130 gives edgeMargin + 80. The result is then held
        // within [edgeMargin, rightMax].
        slidePos = edgeMargin + eventX - originalX;
        // 控制滑动范围
        if (slidePos < edgeMargin) {
            slidePos = edgeMargin;
        } else if (slidePos >= rightMax) {
            slidePos = rightMax;
        }
    }

    /**
     * 开启文字闪烁动画
     */
    public void startFlashAnimation() {
        // Alpha falls from 255 to 33 over 2 s and, with infinite REVERSE repeats, climbs back
        // again, so one full pulse takes 4 s.
        flashAnimator = ValueAnimator.ofFloat(255, 33);
        flashAnimator.setDuration(2000);
        flashAnimator.setInterpolator(new LinearInterpolator());
        flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimator.setRepeatMode(ValueAnimator.REVERSE);
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flashAlpha = (float) animation.getAnimatedValue();
                if (flashAlpha > 255f) {
                    flashAlpha = 255f;
                }
                invalidate();
            }
        });
        flashAnimator.start();
    }

    /**
     * 结束所有动画
     */
    public void stopAnimations() {
        if (flashAnimator != null) {
            if (flashAnimator.isRunning()) {
                flashAnimator.end();
            }
            flashAnimator.removeAllUpdateListeners();
            flashAnimator = null;
        }
        if (slideAnimator != null) {
            if (slideAnimator.isRunning()) {
                slideAnimator.end();
            }
            slideAnimator.removeAllUpdateListeners();
            slideAnimator = null;
        }
    }

    public void reset() {
        // 滑块重置
        animateSlideBack();
        // Flashing is ended here and reset does not restart it.
        if (flashAnimator != null && flashAnimator.isRunning()) {
            flashAnimator.end();
            flashAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentRect == null) {
            // Built on the first draw from the size and horizontal padding at that time and reused
            // afterwards; only text centring uses it.
            contentRect = new RectF(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        // 绘制提示文字
        if (text != null) {
            textPaint.setAlpha((int) flashAlpha);
            // The text is centred in contentRect, or starts at the left padding when wider. The
            // baseline centres the font box vertically: height 100, top -40 and bottom 10 give 50
            // + 25 - 10 = 65.
            canvas.drawText(text, getPaddingLeft() + Math.max(contentRect.width() - textWidth, 0) / 2, getHeight() / 2f + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom, textPaint);
        }
        // Rightmost thumb x that leaves edgeMargin free on the right; width 300, thumb 60 and
        // margin 6 give 234.
        int maxSlidePos = getWidth() - thumbWidth - edgeMargin;
        // A slidePos outside 0 to maxSlidePos draws the thumb pinned at an end, and the track is
        // drawn only in the in-range branch.
        if (slidePos < 0) {
            canvas.drawBitmap(thumbBitmap, edgeMargin, (getHeight() - thumbHeight) / 2f, thumbPaint);
        } else if (slidePos > maxSlidePos) {
            canvas.drawBitmap(thumbBitmap, maxSlidePos, (getHeight() - thumbHeight) / 2f, thumbPaint);
        } else {

            if (showTrack) {
                thumbPaint.setColor(trackColor);
                int wMax = thumbBitmap.getWidth() + edgeMargin;//获取滑块位置的距离,let's track draw at here;
                int radius = DensityUtil.dpToPx(getContext(), 1);
                // The rectangle runs from just right of the thumb's rest position to 1 dp past
                // slidePos; Math.max keeps it from inverting, so it stays empty until slidePos
                // exceeds thumb width plus edgeMargin.
                canvas.drawRect(wMax, 0, Math.max(wMax, (int) (slidePos + radius)), getHeight(), thumbPaint);
            }
            canvas.drawBitmap(thumbBitmap, slidePos, (getHeight() - thumbHeight) / 2f, thumbPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This drag limit uses the same formula as onDraw.
        int maxSlidePos = getWidth() - thumbWidth - edgeMargin;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A press on the thumb starts a drag and puts slidePos back at rest, so later
                // moves are measured from there.
                if (isThumbHit(downX, downY)) {
                    slidePos = edgeMargin;
                    touching = true;
                } else {
                    touching = false;
                }
                // Returning true for every DOWN keeps the rest of the gesture coming to this view,
                // even when the press missed the thumb.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return true;
                }
                updateSlidePos(downX, (event.getX()), maxSlidePos);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!touching) {
                    return true;
                }
                animateSlideBack();
                break;
            case MotionEvent.ACTION_UP:
                if (!touching) {
                    return true;
                }
                // With maxSlidePos 234 the release must be at 163.8 or more to count as finished.
                if (slidePos >= maxSlidePos * 0.7) {
                    // A displacement of maxSlidePos gives edgeMargin + maxSlidePos, which the
                    // clamp cuts to maxSlidePos, snapping the thumb to the right end.
                    updateSlidePos(downX, downX + maxSlidePos, maxSlidePos);
                    // With touching cleared, the thumb stays at the right end until reset, a hide,
                    // or a new drag moves it.
                    touching = false;
                    invalidate();
                    if (onSlideFinishListener != null) {
                        onSlideFinishListener.onSlideFinished();
                    }
                } else {
                    animateSlideBack();
                }
                break;
        }

        // CANCEL and UP from an active drag also pass to the default View handling.
        return super.onTouchEvent(event);
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        textPaint.setFakeBoldText(fakeBoldText);
        invalidate();
    }

    public void setOnSlideFinishListener(SlideFinishListener activeListener) {
        this.onSlideFinishListener = activeListener;
    }

    /**
     * onDraw uses cached width and metrics, so both are recomputed for the new text.
     */
    public void setText(String text) {
        this.text = text;
        textWidth = text == null ? 0 : textPaint.measureText(text);
        fontMetrics = textPaint.getFontMetricsInt();
        invalidate();
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        // An unchanged size returns early and skips remeasuring and redrawing.
        if(this.textSize == textSize){
            return;
        }
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textWidth = text == null ? 0 : textPaint.measureText(text);
        fontMetrics = textPaint.getFontMetricsInt();
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            // Hiding puts the thumb back at rest at once, without animation.
            slidePos = edgeMargin;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flashStoppedOnDetach) {
            flashStoppedOnDetach = false;
            startFlashAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopAnimations clears flashAnimator.
        flashStoppedOnDetach = flashAnimator != null && flashAnimator.isRunning();
        stopAnimations();
        super.onDetachedFromWindow();
    }
}
