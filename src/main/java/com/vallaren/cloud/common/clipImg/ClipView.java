/*
 * Draws a dark translucent mask over the whole view with a window cut out where the image below
 * shows through: a circle with a square border, grid lines and corner marks, or a plain rectangle
 * whose height is its width times rectangleRatio. onDraw paints into an offscreen layer filled
 * with the mask colour, then draws the window shape with maskPaint, whose DST_OUT mode erases that
 * area of the layer, and restores the layer onto the canvas. The window size comes from screen
 * width minus the padding given to setmHorizontalPadding; until that is called, radius and
 * clipDiameter are 0. getClipRect exposes the same window as an integer Rect in view coordinates.
 */
package com.vallaren.cloud.common.clipImg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.vallaren.utils.DensityUtils;

/**
 * 类描述：用于绘制裁剪遮罩
 */
public class ClipView extends View
{
    public enum ClipType{
        CIRCLE,         //圆形
        RECTANGLE;      //倒角矩形
    }

    /**
     * Always 2 * radius, so it is even; e.g. screen 1080 and padding 40 give radius 500 and
     * diameter 1000.
     */
    private int clipDiameter;                   //裁剪框宽度（圆形为直径，圆角矩形为宽度）
    private float horizontalPadding;            //裁剪框两侧间隔,即屏幕两侧间距
    private float rectangleRatio = 1;             //圆角矩形裁剪高度倍率，默认为宽度相等的正方形
    /**
     * 默认为圆形裁剪,还兼容一种矩形裁剪
     */
    private ClipType clipType = ClipType.CIRCLE;
    /**
     * DST_OUT removes destination pixels wherever the source is drawn, which turns shapes drawn
     * with maskPaint into holes.
     */
    private final Xfermode xfermode;            //中间空白处

    private final Paint maskPaint;             //画遮罩使用
    private final Paint borderPaint;           //用于画边缘细线
    private final Paint gridPaint;             //用于网格细线
    private final Paint cornerPaint;           //四角画线使用

    private final float borderWidth;           //边缘画笔宽度
    private final float cornerOffset;          //四角偏移像素
    private final float cornerLength;          //四角画笔长度

    private int radius;                         //圆形半径，如果是矩形则为宽度的一半，方便居中布局

    public ClipView(Context context)
    {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        maskPaint = PaintFactory.createAntiAliasPaint();
        borderPaint = PaintFactory.createAntiAliasedStrokePaint(resources);
        gridPaint = PaintFactory.createThinStrokePaint(resources);
        cornerPaint = PaintFactory.createThickStrokePaint(resources);

        // Converted from dp so the lines keep the same physical size across densities.
        this.borderWidth = DensityUtils.dpToPxFloat(getContext(), 0.5f);
        this.cornerOffset = DensityUtils.dpToPxFloat(getContext(), 2);
        this.cornerLength = DensityUtils.dpToPxFloat(getContext(), 20);
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 这里请注意，我masking时用的PorterDuff.Mode是DST_OUT,
     * 所以等于是在我的自定义view上面切了一个“孔”，我的图片就是在这个“孔”下显示出来的
     */
    private void beginMaskLayer(Canvas canvas) {
        // The offscreen layer confines the DST_OUT erase to the mask itself; without it the erase
        // would also clear whatever is already on the canvas beneath.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Fills the whole layer with translucent black before the hole is cut.
        canvas.drawColor(Color.parseColor("#a8000000"));
        maskPaint.setXfermode(xfermode);
    }

    /**
     * 画出中间的矩形边框
     */
    private void drawRectBorder(Canvas canvas) {
        /**
         * 画出矩形边缘
         */
        canvas.drawRect(horizontalPadding, (getHeight() / 2 - clipDiameter / 2), (getWidth() - horizontalPadding),
                (getHeight() / 2 + clipDiameter / 2), borderPaint);
    }

    /**
     * 画出中间的圆形边框
     */
    private void drawCircleBorder(Canvas canvas) {
        /**
         * 画出圆边缘
         */
        canvas.drawCircle((getWidth() / 2), getHeight() / 2, radius, borderPaint);
    }

    //画圆形遮罩
    private void drawCircleMask(Canvas canvas) {
        canvas.drawCircle((getWidth() / 2), getHeight() / 2, radius, maskPaint);
    }

    /**
     * 四角绘制直角
     */
    private void drawCorners(Canvas canvas)
    {
        // The corner marks frame the square of side clipDiameter centred in the view, the same box
        // drawRectBorder outlines.
        float left = horizontalPadding;
        float top = getHeight() / 2 - clipDiameter / 2;
        float right = getWidth() - horizontalPadding;
        float bottom = getHeight() / 2 + clipDiameter / 2;

        /**
         * 左上角
         */
        canvas.drawLine(left - (cornerOffset - borderWidth) / 2, top - (cornerOffset - borderWidth / 2), left - (cornerOffset - borderWidth) / 2,
                top + cornerLength, cornerPaint);
        // With borderWidth 1px and cornerOffset 4px, this horizontal stroke sits at y = top - 1.5
        // and starts at x = left - 3.5, reaching past the vertical stroke so the two meet in a
        // closed corner outside the thin border.
        canvas.drawLine(left - (cornerOffset - borderWidth / 2), top - (cornerOffset - borderWidth) / 2, left + cornerLength,
                top - (cornerOffset - borderWidth) / 2, cornerPaint);
        /**
         * 右上角
         */
        canvas.drawLine(right + (cornerOffset - borderWidth) / 2, top - (cornerOffset - borderWidth / 2), right + (cornerOffset - borderWidth) / 2,
                top + cornerLength, cornerPaint);
        // Mirrors the left side: offsets are added to right, and the stroke runs back inward to
        // right - cornerLength.
        canvas.drawLine(right + (cornerOffset - borderWidth / 2), top - (cornerOffset - borderWidth) / 2, right - cornerLength,
                top - (cornerOffset - borderWidth) / 2, cornerPaint);
        /**
         * 左下角
         */
        canvas.drawLine(left - (cornerOffset - borderWidth) / 2, bottom + (cornerOffset - borderWidth / 2), left - (cornerOffset - borderWidth) / 2,
                bottom - cornerLength, cornerPaint);
        canvas.drawLine(left - (cornerOffset - borderWidth / 2), bottom + (cornerOffset - borderWidth) / 2, left + cornerLength,
                bottom + (cornerOffset - borderWidth) / 2, cornerPaint);
        /**
         * 右下角
         */
        canvas.drawLine(right + (cornerOffset - borderWidth) / 2, bottom + (cornerOffset - borderWidth / 2), right + (cornerOffset - borderWidth) / 2,
                bottom - cornerLength, cornerPaint);
        canvas.drawLine(right + (cornerOffset - borderWidth / 2), bottom + (cornerOffset - borderWidth) / 2, right - cornerLength,
                bottom + (cornerOffset - borderWidth) / 2, cornerPaint);
    }

    /**
     * 画出“井”字格子
     */
    private void drawGrid(Canvas canvas) {
        float left = horizontalPadding;
        float top = getHeight() / 2 - clipDiameter / 2;
        float right = getWidth() - horizontalPadding;
        float bottom = getHeight() / 2 + clipDiameter / 2;
        //纵线
        float sliceWidth = (getWidth() -  horizontalPadding * 2) / 3;
        canvas.drawLine(left + sliceWidth, top, left + sliceWidth, bottom, gridPaint);
        canvas.drawLine(right - sliceWidth, top, right - sliceWidth, bottom, gridPaint);

        float sliceHeight = (bottom - top) / 3;
        //横线
        canvas.drawLine(left, top + sliceHeight, right, top + sliceHeight, gridPaint);
        canvas.drawLine(left, bottom - sliceHeight, right, bottom - sliceHeight, gridPaint);
    }

    /**
     * 获取裁剪框矩形的上
     */
    private float getRectangleTop() {
        // Clamped to 0 so a tall rectangle never starts above the view; e.g. height 1920, diameter
        // 1000 and ratio 0.5 give top 710.
        float rectangleTop = (getHeight() / 2.0f) - (clipDiameter * rectangleRatio / 2);
        if (rectangleTop < 0){
            rectangleTop = 0;
        }
        return rectangleTop;
    }

    /**
     * 获取裁剪框矩形的下
     */
    private float getRectangleBottom() {
        // Clamped to the view height; the same example gives bottom 1210.
        float rectangleBottom = (getHeight() / 2.0f) + (clipDiameter * rectangleRatio / 2);
        if (rectangleBottom > getHeight()){
            rectangleBottom = getHeight();
        }
        return rectangleBottom;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        beginMaskLayer(canvas);//开始Mask层的绘制
        // Order matters here: the borders drawn before the mask lose the part inside the circle,
        // while the grid and corners drawn after it stay fully visible across the window.
        if (clipType == ClipType.CIRCLE){
            drawRectBorder(canvas);   //画出矩形边框
            drawCircleBorder(canvas); //画出圆形边框
            drawCircleMask(canvas);   //画圆形遮罩
            drawGrid(canvas);         //画出“井”字格子
            drawCorners(canvas);      //四角绘制直角
        } else if (clipType == ClipType.RECTANGLE) {
            //矩形上下边距
            float rectangleTop = getRectangleTop();
            float rectangleBottom = getRectangleBottom();
            // In rectangle mode the hole is cut first and the border drawn after it, so the whole
            // border stroke shows; no grid or corner marks are drawn.
            canvas.drawRect(horizontalPadding, rectangleTop, (getWidth() - horizontalPadding), rectangleBottom, maskPaint);
            /**
             * 画出矩形边缘
             */
            canvas.drawRect(horizontalPadding, rectangleTop, (getWidth() - horizontalPadding), rectangleBottom, borderPaint);
        }
        // Composites the masked layer back onto the view's canvas.
        canvas.restore();
    }

    public void setmHorizontalPadding(float mHorizontalPadding)
    {
        this.horizontalPadding = mHorizontalPadding;
        // The int cast truncates before halving; e.g. 1080 - 2 * 40.5 = 999 gives radius 499 and
        // diameter 998.
        this.radius = (int) (ClipView.getScreenWidth(getContext()) - 2 * mHorizontalPadding)/2;
        this.clipDiameter = 2 * radius;
    }

    public ClipType getClipType() {
        return clipType;
    }

    /**
     * 设置裁剪类型，默认为圆形裁剪
     */
    public void setClipType(ClipType clipType) {
        this.clipType = clipType;
    }

    /**
     * 设置圆角矩形的高度倍率
     */
    public void setRectangleRatio(float ratio) {
        // Values outside (0, 1] reset to 1, so the rectangle is never taller than it is wide; e.g.
        // 1.5 or 0 become 1.
        if (ratio <= 0 || ratio > 1){
            ratio = 1;
        }
        this.rectangleRatio = ratio;
    }

    /**
     * In circle mode this is the circle's bounding square; in rectangle mode the half-height is
     * radius * rectangleRatio, truncated to int and not clamped to the view, unlike
     * getRectangleTop and getRectangleBottom.
     */
    public Rect getClipRect(){
        Rect rect = new Rect();
        rect.left = getWidth() / 2 - radius;
        rect.right = getWidth() / 2 + radius;
        int height = getHeight();
        if (clipType == ClipType.CIRCLE){
            rect.top = height/2 - radius;
            rect.bottom = height/2 + radius;
        } else {
            rect.top = (int) (height/2 - radius * rectangleRatio);
            rect.bottom = (int) (height/2 + radius * rectangleRatio);
        }
        return rect;
    }
}
