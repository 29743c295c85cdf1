/*
 * An image view that shows an intersection bitmap with separately rounded corners and swallows all
 * touches. setCornerRadius stores the four radii in dp. setIntersectionBitMap converts them to
 * pixels, builds a new ARGB_8888 copy of the source painted through a BitmapShader, then keeps and
 * displays that copy. recycleIntersectionBitmap frees the copy.
 */
package com.vallaren.cloud.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallaren.utils.DensityUtils;

public class ZoomInIntersectionView extends AppCompatImageView {
    /**
     * Holds the rounded copy built here, not the bitmap the caller passed in, so recycling touches
     * only the copy.
     */
    private Bitmap intersectionBitmap = null;
    //圆角弧度
    private float leftTopRadius = 0;
    private float rightTopRadius = 0;
    /**
     * By default only the two bottom corners are rounded, by 16 dp each; the values are dp until
     * setIntersectionBitMap converts them.
     */
    private float rightBottomRadius = 16;
    private float leftBottomRadius = 16;

    public ZoomInIntersectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInIntersectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomInIntersectionView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps touches from reaching the views beneath this one.
        return true;
    }

    /**
     * The output is the same size as the source, and its pixels stay transparent except where the
     * four corner wedges and the central polygon are drawn. Each wedge is a quarter pie inside a
     * square whose side equals that corner's radius.
     */
    private Bitmap createRoundedBitmap(Bitmap sourceBitmap, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        // 创建一个新的 Bitmap 对象
        Bitmap roundedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 获取 Bitmap 的 Canvas 对象
        Canvas canvas = new Canvas(roundedBitmap);

        // 创建一个画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With a shader, each shape shows the source pixels at the same coordinates, so the shapes
        // together rebuild the image with the corners cut away.
        paint.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // 计算 Bitmap 的宽度和高度
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();

        // 绘制左上圆角
        canvas.drawArc(new RectF(0, 0, leftTopRadius, leftTopRadius), 180, 90, true, paint);

        // 绘制右上圆角
        canvas.drawArc(new RectF(width - rightTopRadius, 0, width, rightTopRadius), 270, 90, true, paint);

        // 绘制右下圆角
        canvas.drawArc(new RectF(width - rightBottomRadius, height - rightBottomRadius, width, height), 0, 90, true, paint);

        // 绘制左下圆角
        canvas.drawArc(new RectF(0, height - leftBottomRadius, leftBottomRadius, height), 90, 90, true, paint);

        // 连接圆角
        float lt = leftTopRadius / 2;
        // Half of each radius sets the corner notch in the polygon: with a 32-pixel bottom-right
        // radius, rb is 16, so the notch starts at (width - 16, height - 16).
        float rt = rightTopRadius / 2;
        float rb = rightBottomRadius / 2;
        float lb = leftBottomRadius / 2;
        Path path = new Path();
        path.moveTo(0, lt);
        path.moveTo(lt, lt);
        path.moveTo(lt, 0);

        // The path runs clockwise from the top edge and cuts a square notch at each corner; the
        // matching wedge drawn above fills the rounded part of that notch.
        path.lineTo(width - rt, 0);
        path.lineTo(width - rt, rt);
        path.lineTo(width, rt);
        path.lineTo(width, height - rb);
        path.lineTo(width - rb, height - rb);
        path.lineTo(width - rb, height);
        path.lineTo(lb, height);
        path.lineTo(lb, height - lb);
        path.lineTo(0, height - lb);
        path.lineTo(0, lt);
        path.close();
        canvas.drawPath(path, paint);

        return roundedBitmap;
    }


    /**
     * The field is nulled after recycling, so a second call does nothing.
     */
    public void recycleIntersectionBitmap() {
        try {
            if (intersectionBitmap != null) {
                intersectionBitmap.recycle();
                intersectionBitmap = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The radii are in dp and take effect only at the next setIntersectionBitMap; the bitmap
     * already shown is not redrawn.
     */
    public void setCornerRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        this.leftTopRadius = leftTop;
        this.rightTopRadius = rightTop;
        this.rightBottomRadius = rightBottom;
        this.leftBottomRadius = leftBottom;
    }

    public void setIntersectionBitMap(Bitmap bitmap) {
        try {
            // The field is assigned only if the copy is built without error, so on failure the
            // previous bitmap and image stay in place.
            intersectionBitmap = createRoundedBitmap(bitmap,
                    DensityUtils.dpToPx(getContext(), leftTopRadius),
                    DensityUtils.dpToPx(getContext(), rightTopRadius),
                    DensityUtils.dpToPx(getContext(), rightBottomRadius),
                    DensityUtils.dpToPx(getContext(), leftBottomRadius));
            setImageBitmap(intersectionBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
