/*
 * Draws its image clipped to a rectangle whose four corners can each have their own radius, read
 * from the RoundCornerImageView styleable attributes. The constructors call init to read the
 * radii, onLayout caches the laid-out width and height, and onDraw builds a path from those cached
 * sizes and clips the canvas before the image is drawn. When the view is too small for the radii,
 * the image is drawn unclipped.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.cloud.R;

public class RadiuImageView extends AppCompatImageView {
    private int radius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private int defaultValue = 0;
    private float viewWidth;
    private float viewHeight;
    /**
     * Reused on every draw and reset before it is rebuilt, so no path is allocated per frame.
     */
    final Path clipPath = new Path();

    public RadiuImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // After reading, any corner still equal to defaultValue takes the global radius, including
        // a corner set to 0 on purpose; e.g. radius 12 with only the top-left set to 4 gives
        // corners 4, 12, 12, 12.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius = array.getDimensionPixelOffset(2, defaultValue);// 全局圆角
        topLeftRadius = array.getDimensionPixelOffset(1, defaultValue);// 左上圆角
        topRightRadius = array.getDimensionPixelOffset(4, defaultValue);// 右上圆角
        bottomRightRadius = array.getDimensionPixelOffset(3, defaultValue);// 右下圆角
        bottomLeftRadius = array.getDimensionPixelOffset(0, defaultValue);// 左下圆角
        //如果四个角，有任意一个没有指定该属性，就是用全局的，
        if (defaultValue == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultValue == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultValue == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultValue == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }
        array.recycle();//回收
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int minLeft = Math.max(topLeftRadius, bottomLeftRadius);
        int maxRight = Math.max(topRightRadius, bottomRightRadius);
        int minWidth = minLeft + maxRight;
        int mixTop = Math.max(topLeftRadius, topRightRadius);
        int maxBottom = Math.max(bottomLeftRadius, bottomRightRadius);
        int minHeight = mixTop + maxBottom;

        // Clip only when the view fits the larger radius on each edge; e.g. top-left 20,
        // bottom-left 10, top-right 5 and bottom-right 15 need a width of at least 35. Before
        // onLayout runs, both sizes are 0, and the strict height test then skips the clip.
        if (viewWidth >= minWidth && viewHeight > minHeight) {
            clipPath.reset();
            clipPath.moveTo(topLeftRadius, 0);
            clipPath.lineTo(viewWidth - topRightRadius, 0);
            clipPath.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            clipPath.lineTo(viewWidth, viewHeight - bottomRightRadius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            clipPath.lineTo(bottomLeftRadius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            clipPath.lineTo(0, topLeftRadius);
            clipPath.quadTo(0, 0, topLeftRadius, 0);

            // Clipping before super.onDraw confines the image to the rounded path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
