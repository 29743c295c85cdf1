/*
 * Draws a chat-bubble background behind this RelativeLayout's children: a rounded rectangle
 * shifted right by an arrow width, with a small triangle pointing left from its upper left edge.
 * The look depends on level, set through setLevel. Level 1 fills with the shared white color,
 * level 3 with the second shared color, and level 2 draws a border-colored ring with a paler fill
 * inside it. Every constructor runs initPaints, which sizes the corner radius and stroke from dp
 * and turns on drawing; onDraw then calls drawBubble before the superclass draws.
 */
package com.vallaren.cloud.modules.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtils;

public class CarMsgItemContentLayout extends RelativeLayout {
    final String TAG = "CarMessageContentLayout";
    /**
     * Colors shared by all instances; -1 means not looked up yet, and initPaints loads both
     * together.
     */
    private static int whiteColor = -1, borderColor = -1;
    private Paint fillPaint;
    private Path arrowPath;
    private float radius;
    private RectF bubbleRect;
    /**
     * Only 1, 2 and 3 paint anything; any other value makes drawBubble return before drawing.
     */
    private @IntRange(from = 1, to = 3) int level = 1;
    private int strokeWidth;//边框宽度
    private Paint borderPaint;//画边框

    public CarMsgItemContentLayout(Context context) {
        super(context);
        initPaints();
    }

    public CarMsgItemContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CarMsgItemContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarMsgItemContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        // ViewGroups skip onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Corner radius of 4dp in pixels; drawBubble also derives the arrow size from it.
        radius = DensityUtils.dpToPx(getContext(), 4);
        bubbleRect = new RectF();
        arrowPath = new Path();
        strokeWidth = DensityUtils.dpToPx(getContext(), 1.2f);

        // The lookup runs while whiteColor still holds -1, and the results go into the static
        // fields used by every later instance.
        if (whiteColor == -1) {
            whiteColor = getContext().getResources().getColor(R.color.white);
            borderColor = getContext().getResources().getColor(R.color.color_EBEEF2);
        }
    }

    /**
     * Created lazily the first time level 2 is drawn; levels 1 and 3 never need it.
     */
    private void initBorderPaint() {
        if (borderPaint != null) {
            return;
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // FILL, not STROKE: the border shows as the ring left when the smaller inner shape is
        // filled over this one.
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(getContext().getResources().getColor(R.color.color_EE8A93));
    }

    private void drawBubble(Canvas canvas) {
        int offset = strokeWidth;
        int width = getWidth();
        int height = getHeight();
        // Half again the radius, e.g. a radius of 8 px gives 12 px; the bubble body starts at this
        // x and the arrow sits to its left.
        int arrowWidth = (int) (radius * 3 / 2); //箭头的尺寸

        // Level 2 sets fillPaint to its own pale color on each draw, which is why levels 1 and 3
        // below must set their color again.
        if (level == 2) {
            initBorderPaint();
            fillPaint.setColor(getContext().getResources().getColor(R.color.color_FEFBFB));

            bubbleRect.set(arrowWidth, 0, width, height);
            canvas.drawRoundRect(bubbleRect, radius, radius, borderPaint);

            // Inset by offset on every side, with the corner radius reduced by the same amount, so
            // the border ring keeps the same width at the corners.
            bubbleRect.set(arrowWidth + offset, offset, width - offset, height - offset);
            canvas.drawRoundRect(bubbleRect, radius - offset, radius - offset, fillPaint);

            arrowPath.reset();
            // Outer arrow in the border color: with arrowWidth 12 and offset 2 it runs from
            // (12,12) to a 2 px tall tip at x=2 between y 18 and 20, then back to (12,26) on the
            // bubble's left edge.
            arrowPath.moveTo(arrowWidth, arrowWidth);
            arrowPath.lineTo(offset, arrowWidth + arrowWidth / 2);
            arrowPath.lineTo(offset, arrowWidth + arrowWidth / 2 + offset);
            arrowPath.lineTo(arrowWidth, arrowWidth * 2 + offset);
            canvas.drawPath(arrowPath, borderPaint);

            arrowPath.reset();
            // Inner arrow, moved right and inward by offset, covers most of the outer one in the
            // fill color so only an outline of it stays visible; with the same numbers it runs
            // (14,14), (4,19), (14,24).
            arrowPath.moveTo(arrowWidth + offset, arrowWidth + offset);
            arrowPath.lineTo(offset + offset, arrowWidth + arrowWidth / 2 + offset / 2);
            arrowPath.lineTo(arrowWidth + offset, arrowWidth * 2);
            arrowPath.close();
            canvas.drawPath(arrowPath, fillPaint);
            return;
        }

        // The color is only set when it differs from what fillPaint already holds.
        if (level == 1) {
            if (whiteColor != fillPaint.getColor()) {
                fillPaint.setColor(whiteColor);
            }
        } else if (level == 3) {
            if (borderColor != fillPaint.getColor()) {
                fillPaint.setColor(borderColor);
            }
        } else {
            return;
        }

        bubbleRect.set(arrowWidth, 0, width, height);
        canvas.drawRoundRect(bubbleRect, radius, radius, fillPaint);
        //边上三角形箭头 (这个箭头为填充状态)
        arrowPath.reset();
        // Same outline as the level 2 border arrow, but filled in the body color so it merges with
        // the rectangle.
        arrowPath.moveTo(arrowWidth, arrowWidth);
        arrowPath.lineTo(offset, arrowWidth + arrowWidth / 2);
        arrowPath.lineTo(offset, arrowWidth + arrowWidth / 2 + offset);
        arrowPath.lineTo(arrowWidth, arrowWidth * 2 + offset);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the bubble stays behind what the layout paints; children
        // are drawn after onDraw.
        drawBubble(canvas); //绘制气泡
        super.onDraw(canvas);
    }

    public void setLevel(@IntRange(from = 1, to = 3) int level) {
        this.level = level;
        // invalidate schedules a redraw so the new level shows at once.
        invalidate();
    }
}
