/*
 * An audio range selector: two bitmap handles bound a bordered selection, and a vertical cursor
 * line inside it marks playback progress. Sizes are computed once after the first global layout.
 * Each onDraw then sets leftBound and rightBound from the handle positions, and most progress and
 * range getters read those values, so they need at least one draw. A touch either drags the
 * cursor, when ACTION_DOWN lands near it, or drags a handle; a handle drag resizes the view's
 * RelativeLayout width to rightPos. Changes go to the SoundTouchListener, and syncProgress moves
 * the cursor forward from playback time.
 */
package com.vallaren.cloud.modules.carmanager.sound.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.SoundTouchListener;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;

/**
 * 音频拖动控件（拖拽头宽度及点击热区为20dp）
 */
public class SoundDragRectView extends View {
    private Rect selectedRect;          // 中间的选择矩形
    private int viewHeight = 0;          // View的高度
    private Paint linePaint;             // 竖线画笔
    private Paint borderPaint;           // 边框画笔
    private int leftPos = 0;             // 左边拖动头的位置
    private int rightPos = 0;            // 右边拖动头的位置
    private int lastTouchX = 0;         // 上一次触摸的X坐标
    private float trackWidth = 0;      // 可拖动范围宽度
    private float leftBound = 0;       // 左边界
    private float rightBound = 0;      // 右边界
    /**
     * Set to trackWidth / 5. moveLeftHandle and moveRightHandle keep at least this gap between the
     * handles.
     */
    private float unitWidth = 0;       // 每个单位的宽度
    private int maxPos = 0;              // 最大位置
    private float handleWidth = 0;      // 拖动头宽度
    /**
     * 0 means no handle is held, which is also the state while the cursor line is being dragged.
     */
    private int dragMode = 0;         // 拖动模式：1-左，2-右
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private float borderWidth = 0;     // 边框宽度
    /**
     * X of the cursor line's left edge; onDraw centers the stroke at cursorPos + strokeWidth / 2.
     */
    private float cursorPos = 0;       // 中间竖线当前位置
    /**
     * Captured on the first layout pass and null until then; updateLayoutWidth writes through it,
     * and the cast requires a RelativeLayout parent.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private Rect leftHandleRect;   // 左拖动头区域
    private Rect rightHandleRect;  // 右拖动头区域
    /**
     * Clamped finger X from the previous cursor-drag event, used as the reference for the next
     * delta.
     */
    private float touchStartPos = 0;   // 触摸开始时的位置
    private SoundTouchListener touchListener; // 触摸监听器

    public SoundDragRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundDragRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    static void refreshSizes(SoundDragRectView view) {
        view.updateSizes();
    }

    /**
     * Example: width 400 and handleWidth 60 give trackWidth 280 and unitWidth 56, set rightPos and
     * maxPos to 400, and place the cursor at 60, just past the left handle.
     */
    private void updateSizes() {
        viewHeight = getHeight();

        int viewWidth = getWidth();
        rightPos = viewWidth;

        trackWidth = viewWidth - handleWidth * 2;
        final float unitCount = 5f;
        unitWidth = trackWidth / unitCount;
        maxPos = viewWidth;
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        cursorPos = handleWidth;
    }

    /**
     * Left is checked first and hits only strictly inside (leftPos, leftPos + handleWidth); right
     * hits when the touch is within handleWidth of rightPos. Example: leftPos 0, rightPos 400,
     * handle 60: x 30 gives left, 350 gives right, 200 gives 0.
     */
    private int hitTestHandle(int touchX) {
        final int handleWidthInt = (int) handleWidth;
        final int hitThreshold = 0;
        final int leftHandleHitLimit = handleWidthInt - hitThreshold;
        final int rightHandleHitLimit = handleWidthInt - hitThreshold;
        
        int leftHandleDistance = touchX - leftPos;
        if (leftHandleDistance < leftHandleHitLimit && leftHandleDistance > 0) {
            return DRAG_LEFT;
        }
        int rightHandleDistance = rightPos - touchX;
        if (rightHandleDistance < rightHandleHitLimit) {
            return DRAG_RIGHT;
        }
        return 0;
    }

    private void handleDragMove(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen X measures finger motion independently of the view's own width
                // changes during the drag.
                int deltaX = (int) event.getRawX() - lastTouchX;
                switch (dragMode) {
                    case DRAG_LEFT:
                        moveLeftHandle(deltaX);
                        // After a handle moves, the cursor is pushed back inside the selection so
                        // it never sits under a handle.
                        keepCursorAfterLeft();
                        break;
                    case DRAG_RIGHT:
                        moveRightHandle(deltaX);
                        clampCursorToRight();
                        break;
                }
                // Updating lastTouchX on every move makes each event apply only the increment
                // since the previous one.
                lastTouchX = (int) event.getRawX();
                notifyTouchState(true);
                break;
            case MotionEvent.ACTION_UP:
                dragMode = 0;
                notifyTouchState(false);
                break;
        }
    }

    /**
     * Handle width (20dp), border (3dp) and line stroke (4dp) are converted to pixels once here.
     */
    private void initPaints() {
        Context context = getContext();

        handleWidth = DensityUtil.dpToPxFloat(context, 20);


        float borderWidthDp = 3f;
        borderWidth = DensityUtil.dpToPxFloat(context, borderWidthDp);

        // 初始化边框画笔
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);              // 设置为描边
        borderPaint.setStrokeWidth(borderWidth);              // 设置边框宽度
        borderPaint.setAntiAlias(true);                       // 抗锯齿
        borderPaint.setColor(ColorUtils.INSTANCE.getColor(R.color.i_blue));     // 默认颜色为蓝色

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPxFloat(context, 4));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setColor(ColorUtils.INSTANCE.getColor(R.color.l_black));

        leftBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sound_drag_left); // 左拖动头图标
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sound_drag_right); // 右拖动头图标

        selectedRect = new Rect();
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();

        // The listener removes itself after running, so updateSizes runs only on the first layout;
        // later size changes do not recompute units.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshSizes(SoundDragRectView.this);
                setClickable(true);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 获取当前进度对应的相对于左侧可视区所占单位「unitWidth」的个数
     */
    private int getCurrentRelativeUnitWidth() {
        // Before layout unitWidth is 0; returning 0 avoids dividing by it.
        if (unitWidth == 0) return 0;

        //左侧可拖动区域的拖动头进度对应的坐标
        float currentProgressRelativeLeftVisibleWidth = getCurrentProgressRelativeLeftVisibleWidth();
        // Example: cursor 180, leftBound 60, unitWidth 56: 120.5 / 56 ≈ 2.15, rounded to 2.
        return Math.round(currentProgressRelativeLeftVisibleWidth / unitWidth);
    }

    private float getVisibleAbsoluteWidth() {
        // Measured from the fixed offset handleWidth rather than leftBound, so it ignores where
        // the left handle is.
        if (rightBound < handleWidth) return 0;
        float visibleWidth = rightBound - handleWidth;
        float accuracy = 0.5f;
        return visibleWidth + accuracy;
    }

    private float getVisibleWidth() {
        if (rightBound < leftBound) return 0;
        // Stroke width is subtracted because the cursor can only travel to rightBound minus the
        // stroke.
        float visibleWidth = rightBound - leftBound - linePaint.getStrokeWidth();
        float accuracy = 0.5f;
        return visibleWidth + accuracy;
    }

    /**
     * 检查是否触摸到进度竖线
     */
    private boolean isTouchOnCursor( float x) {
        float lineWidth = linePaint.getStrokeWidth();
        // 15 raw pixels, not dp. Example: cursor 100, stroke 12 accepts x from 85 to 127.
        float touchThreshold = 15; // 触摸阈值

        return x >= cursorPos - touchThreshold &&
               x <= cursorPos + lineWidth + touchThreshold;
    }

    private void moveLeftHandle(int deltaX) {
        leftPos += deltaX;
        // 修正左边界
        int max = (int) (rightPos - handleWidth * 2 - unitWidth);
        if (leftPos > max) {
            leftPos = max;
        } else if (leftPos < 0) {
            leftPos = 0;
        }
    }

    private void keepCursorAfterLeft() {
        if (cursorPos > leftPos + handleWidth) {
            return;
        }
        cursorPos = leftPos + handleWidth;
    }

    /**
     * Keeps X within [leftBound, rightBound − stroke], the span the cursor line may occupy.
     */
    private float clampTouchX(float touchX) {
        if (touchX < leftBound) return leftBound;
        return Math.min(touchX, rightBound - linePaint.getStrokeWidth());
    }

    private void notifyRangeChanged() {
        // Skips equal bounds, such as both 0 before the first draw. The values reported are pixel
        // bounds set by onDraw.
        if (touchListener != null && leftBound >= 0 && !Float.valueOf(rightBound).equals(leftBound))
            touchListener.onRangeChanged(leftBound, rightBound);
    }

    private void notifyProgressChanged(boolean isVoiceProgress) {
        if (touchListener == null) {
            return;
        }
        float progress = getCurrentProgress();
        int currentRelativeUnitWidth = getCurrentRelativeUnitWidth();

        touchListener.onProgressChanged(progress, currentRelativeUnitWidth, isVoiceProgress);
    }

    private void notifyTouchState(boolean touched) {
        if (touchListener != null)
            touchListener.onTouchStateChanged(touched);
    }

    private void moveRightHandle(int deltaX) {
        int right = (int) (leftPos + handleWidth * 2 + unitWidth);
        // This local shadows the rightBound field and holds maxPos, the outer limit set by layout
        // or setMaxWidth.
        int rightBound = maxPos;
        rightPos += deltaX;
        // 修正另一边的范围
        if (rightPos < right) {
            rightPos = right;
        } else if (rightPos > rightBound) {
            rightPos = rightBound;
        }
    }

    private void clampCursorToRight() {
        if (cursorPos < rightPos - handleWidth - linePaint.getStrokeWidth()) return;
        cursorPos = rightPos - handleWidth - linePaint.getStrokeWidth();
    }

    /**
     * The view's width tracks rightPos, so dragging the right handle shrinks or grows the view
     * itself.
     */
    private void updateLayoutWidth() {
        if (rightPos <= 0){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = this.layoutParams;
        layoutParams.width = rightPos;
        layoutParams.height = viewHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Relative drag: the cursor moves by the change in clamped finger X since the last event, not
     * to the finger. Example: touchStartPos 100, finger 130 adds 30, then the result is clamped.
     */
    private void moveCursorTo(float x) {
        float cx = clampTouchX(x);
        float dx = cx - touchStartPos;
        cursorPos += dx;
        cursorPos = clampTouchX(cursorPos);
        touchStartPos = cx;
    }

    public void resetCursor() {
        cursorPos =  leftBound;
        // Resetting touchStartPos keeps the next drag delta from jumping.
        touchStartPos = cursorPos;
        notifyProgressChanged(false);
        invalidate();
    }

    public boolean isCursorAtEnd() {
        return cursorPos >= rightBound - linePaint.getStrokeWidth();
    }
    
    /**
     * 获取当前进度
     * @return 当前进度值，范围为0到1
     */
    public float getCurrentProgress() {
        // Example: cursor 300, handleWidth 60, rightBound 360 and stroke 12 give 240 / 288 ≈ 0.83.
        float span = rightBound - linePaint.getStrokeWidth() - handleWidth;
        // Before the first draw rightBound is 0, making span negative.
        if (span <= 0) return 0;
        return (cursorPos - handleWidth) / span;
    }

    /**
     * 获取当前进度对应的相对于左侧可视区所占宽度「unitWidth」的坐标宽度
     */
    public float getCurrentProgressRelativeLeftVisibleWidth() {
        float currentRelativeLeft = cursorPos - leftBound;
        float accuracy = 0.5f;
        return currentRelativeLeft + accuracy;
    }

    /**
     * 获取整个View（全体区域）的右侧拖动区域时间位置百分比
     * @return (rightPos - unitWidth)/(maxPos - unitWidth)
     */
    public float getEndTimePos() {
        // Example: maxPos 400, unit 56, rightPos 400 gives 344 / 344 = 1.
        float rightLimit = maxPos - unitWidth; // 可拖动的最大范围（保留一个单位宽度）
        if (rightLimit <= 0) return 0;

        // 右侧位置占可拖动范围的比例
        return (rightPos - unitWidth) / rightLimit ;
    }

    /**
     * 获取整个View（全体区域）的左侧拖动区域时间位置
     * @return leftPos
     */
    public float getLeftTimePos() {
        // Raw pixel position, not a fraction.
        return leftPos;
    }

    /**
     * （大于0，即左右滑动头位置不相等）时，获取可视范围的百分比
     */
    public float getVisibleProportion() {
        if (trackWidth <= 0) return 0;
        // 可视范围内的宽度 / 全体可拖动的宽度
        float visiblePos = (getVisibleAbsoluteWidth())/ trackWidth;
        return visiblePos <= 0 ? 0 : visiblePos;
    }

    /**
     * 获取可视范围内的单位宽度个数
     * @return 可视范围内的单位宽度个数
     */
    public int getVisibleUnitWidth() {
        if (unitWidth == 0) return 0;
        float visibleWidth = getVisibleWidth();
        
        // Example: bounds 60 and 340, stroke 12: 268.5 / 56 ≈ 4.8, rounded to 5.
        return Math.round(visibleWidth / unitWidth);
    }

    /**
     * 同步进度
     */
    public void syncProgress(int startDuration, int totalDuration,int currentDuration) {
        float totalTime = totalDuration;
        float currentTime = currentDuration;
        // totalDuration <= startDuration also rejects a total of 0 when start is non-negative, so
        // the later division is safe. startDuration is only validated and is not subtracted from
        // currentDuration.
        if (startDuration < 0 || totalDuration <= startDuration) return;

        float currentRightBound = rightBound - linePaint.getStrokeWidth();
        //去除左侧拖动头宽度
        currentRightBound -= handleWidth;
        if (currentRightBound <= 0) {
            return;
        }

        // Stops once the cursor is already beyond the track end.
        if (cursorPos - handleWidth > currentRightBound) {
            return;
        }

        float progress = currentTime / totalTime;
        // Example: rightBound 340, stroke 12, handle 60 gives span 268; 50 of 100 maps to 134 + 60
        // = 194.
        float newPos = progress * currentRightBound + handleWidth;
        // Only forward moves apply, so a cursor the user dragged ahead is not pulled back by
        // playback.
        if (newPos <= cursorPos) return;
        cursorPos = newPos;
        touchStartPos = cursorPos;
        notifyProgressChanged(true);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int rectWidth = getWidth();

        // The border runs from the left handle's inner edge to the right handle's inner edge,
        // extended by the border width on each side so it overlaps both handles.
        selectedRect.set((int) (leftPos + handleWidth - borderWidth), 0, (int) (rectWidth - handleWidth + borderWidth), viewHeight);
        canvas.drawRect(selectedRect, borderPaint);

        canvas.restore();

        // The right handle is drawn at the view's right edge; handle drags keep the view width
        // equal to rightPos.
        float rightX = rectWidth - handleWidth;
        rightHandleRect.set((int) rightX, 0, rectWidth, viewHeight);
        canvas.drawBitmap(rightBitmap, null, rightHandleRect, borderPaint);

        float leftX = leftPos + handleWidth;
        leftHandleRect.set(leftPos, 0, (int) leftX, viewHeight);
        canvas.drawBitmap(leftBitmap, null, leftHandleRect, borderPaint); // 左拖动头

        // The only place the bounds are updated; every getter that reads them reflects the last
        // drawn frame.
        leftBound = leftX;
        rightBound = rightX;
        // The line is inset 20 raw pixels from the top and bottom.
        canvas.drawLine(cursorPos + linePaint.getStrokeWidth() / 2f, 20, cursorPos + linePaint.getStrokeWidth() / 2f, getHeight() - 20, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            performClick();
            // 检查是否触摸到了竖线
            if (isTouchOnCursor(event.getX())) {
                // 记录触摸开始时的位置
                touchStartPos = event.getX();
                // 不是拖动头，重置拖动模式
                dragMode = 0;
                // Returning true claims the gesture so the following MOVE events reach the
                // cursor-drag branch.
                return true;
            }
            lastTouchX = (int) event.getRawX();
            // If neither the cursor nor a handle is hit, the method returns false for ACTION_DOWN
            // and receives no further events from that gesture.
            dragMode = hitTestHandle((int) event.getX());
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragMode == 0) {
                moveCursorTo(event.getX());
                notifyProgressChanged(false);
                notifyTouchState(true);
                invalidate();
                return true;
            }
        } else if(action == MotionEvent.ACTION_UP) {
            notifyTouchState(false);
        }

        // After any handle event, the view is resized, redrawn, and reports both its range and its
        // progress.
        if (dragMode != 0) {
            handleDragMove(event, action);
            // 强制更新宽度
            updateLayoutWidth();
            invalidate();
            notifyRangeChanged();
            notifyProgressChanged(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * 将cursor移动到最右
     */
    public void moveCursorToEnd() {
        // Places the cursor at its rightmost allowed position without notifying the listener.
        cursorPos = rightPos - handleWidth - linePaint.getStrokeWidth();
        invalidate();
    }

    public void setMaxWidth(int maxWidth) {
        // maxWidth excludes the handles. Example: 280 with a handle of 60 gives rightPos and
        // maxPos of 400.
        rightPos = (int) (maxWidth + handleWidth * 2);
        maxPos = rightPos;
        updateLayoutWidth();
        invalidate();
    }

    public void setSoundTouchInterface(SoundTouchListener touchInterface) {
        this.touchListener = touchInterface;
    }

    public void setTheme(Boolean light) {
        // true selects the black line color; false selects white.
        int color = light ? ColorUtils.INSTANCE.getColor(R.color.l_black) : ColorUtils.INSTANCE.getColor(R.color.i_white);
        linePaint.setColor(color);
        invalidate();
    }
}
