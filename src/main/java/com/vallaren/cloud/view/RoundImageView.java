/*
 * Draws an image view whose content is clipped to a rounded rectangle, with its own radius for
 * each corner. The constructors read the radii once in init, and a common radius fills any corner
 * left at zero. onDraw then rebuilds a path from the four values on every draw and clips the
 * canvas before the superclass paints the image. The path and rectangle are reused fields that
 * hold only per-draw state.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.cloud.R;

public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();

    private final RectF rect = new RectF();

    /**
     * Turns on anti-aliasing and bitmap filtering, so the clipped edge and the scaled image are
     * smoothed.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int radius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

    public RoundImageView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Styleable entries are read by index, with index 0 giving the common radius and
            // indices 1 to 4 the single corners as assigned here; a missing attribute gives 0.
            radius = ta.getDimensionPixelOffset(0, 0);
            topLeftRadius = ta.getDimensionPixelOffset(2, 0);
            topRightRadius = ta.getDimensionPixelOffset(4, 0);
            bottomRightRadius = ta.getDimensionPixelOffset(3, 0);
            bottomLeftRadius = ta.getDimensionPixelOffset(1, 0);
            ta.recycle();
        }
        // Corners without their own value fall back to the common radius
        if(topLeftRadius == 0) topLeftRadius = radius;
        // Because zero means unset, a corner cannot be square while the common radius is non-zero;
        // for example, radius 16 with topLeft 0 ends with topLeft 16.
        if(topRightRadius == 0) topRightRadius = radius;
        if(bottomRightRadius == 0) bottomRightRadius = radius;
        if(bottomLeftRadius == 0) bottomLeftRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        canvas.setDrawFilter(drawFilter);
        // The clip covers the whole measured size, so any padding lies inside the rounded area.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Path.addRoundRect takes an x and y radius per corner, clockwise from top-left, so each
        // value appears twice to make circular corners.
        float[] radius = {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        path.addRoundRect(rect, radius, Path.Direction.CW);
        // Clipping before super.onDraw confines everything the superclass draws to the rounded
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
