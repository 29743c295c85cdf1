/*
 * Draws a tilt-driven sheen through a fine grid inside a circle. Each size change allocates two
 * offscreen bitmaps. The shine canvas is clipped to the circle and given a radial DST_IN pass, and
 * the mask canvas gets grid lines. Each setTilt clears the shine bitmap, copies the mask into it
 * and paints a striped linear gradient with SRC_IN, so color appears only where grid pixels are.
 * onDraw only copies the shine bitmap to the screen.
 */
package com.vallaren.cloud.modules.examination.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vallaren.cloud.R;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;

import config.ThemeManager;

/**
 * view for drawing a shiny effect
 *
 */
public class SmartExamineShinyView extends View{

    /**
     * For a 300x400 view, gradientLength is the 500 px diagonal times 6 colors divided by 4, which
     * is 750 px.
     */
    private static final float SHINE_FACTOR = 4.0f;
    private final int colorSoftGray = Color.parseColor("#66808699");
    private final int colorTeal = Color.parseColor("#34DED9");
    private final int colorPurple = Color.parseColor("#A51BE6");
    private final int colorBlue = Color.parseColor("#0474FA");
    private final int[] gradientColors = new int[]{colorSoftGray,colorPurple,colorTeal, colorTeal,colorBlue, colorSoftGray};
    private Bitmap shineBitmap;
    private Bitmap maskBitmap;
    private Canvas shineCanvas = null, maskCanvas = null;

    private float gradientLength;
    private float centerX, centerY;
    private int backgroundColor = 0;
    private int viewWidth = 0, viewHeight = 0;
    private static final String TAG = "SmartExamineShinyView";

    private final Paint paint = new Paint();
    private int radius = 0;
    private RadialGradient radialGradient = null;
    private int strokeWidth = 0, gridGap = 0;

    private final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private final PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Six stops pair with the six colors; past 0.75 the final gray fills the rest of each repeat.
     */
    private final float[] gradientStops = new float[] {
            0.0f, 0.25f, 0.375f, 0.5f, 0.625f, 0.75f
    };


    /**
     * No save precedes the clip, so it stays on the canvas for every later drawShine.
     */
    private void clipToCircle(Canvas c) {
        Path myPath = new Path();
        myPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        c.clipPath(myPath);
    }

    /**
     * Lines repeat every gridGap + strokeWidth px, starting one step in from the edge. The paint
     * still carries the radial shader from setRadialGradient, so line alpha fades from the center
     * toward the radius.
     */
    private void drawGrid(Canvas c) {
        int save = c.save();
        paint.setStrokeWidth(strokeWidth);
        int fullGap = gridGap + strokeWidth;
        int len = viewWidth / fullGap;
        for (int i = 0; i < len; i++) {
            float rem = fullGap * (i + 1);
            c.drawLine(rem, 0, rem, viewHeight, paint);
        }
        len = viewHeight / fullGap;
        for (int i = 0; i < len; i++) {
            float rem = fullGap * (i + 1);
            c.drawLine(0, rem, viewWidth, rem, paint);
        }
        c.restoreToCount(save);
    }

    private void drawShine(float roll, float pitch) {
        // The canvas is null until the view first gets a nonzero size.
        if (shineCanvas == null) {
            return;
        }
        paint.setShader(createShineGradient(roll, pitch));
        paint.setXfermode(srcInMode);
        int save = shineCanvas.save();
        // MULTIPLY with a transparent color clears the pixels inside the clip.
        shineCanvas.drawColor(0, PorterDuff.Mode.MULTIPLY);
        // The mask is copied in first so that the SRC_IN circle keeps gradient color only where
        // grid pixels have alpha.
        shineCanvas.drawBitmap(maskBitmap, 0, 0, null);
        shineCanvas.drawCircle(centerX, centerY, radius, paint);
        shineCanvas.restoreToCount(save);
        paint.setShader(null);
        paint.setXfermode(null);
    }

    /**
     * The start point is moved from the center along the roll direction by cos(pitch) times the
     * length, and the end point is one length further. With roll 0 and pitch 0, start is center
     * plus (0, L) and end is center plus (0, 2L).
     */
    private LinearGradient createShineGradient(float roll, float pitch) {
        float cosPitch = (float) Math.cos(pitch);
        float cosRoll = (float) Math.cos(roll);
        float sinRoll = (float) Math.sin(roll);
        float x1 = centerX - (sinRoll * cosPitch * gradientLength);
        float y1 = centerY + (cosRoll * cosPitch * gradientLength);
        float x2 = x1 - (sinRoll * gradientLength);
        float y2 = y1 + (cosRoll * gradientLength);
        return (new LinearGradient(x1, y1, x2, y2, gradientColors, gradientStops, Shader.TileMode.REPEAT));
    }

    /**
     * Order matters here: bitmaps, canvases and geometry must exist before the clip, and the
     * colors and stroke sizes are set before setRadialGradient and drawGrid read them.
     */
    private void rebuildLayers() {
        createBitmaps();
        createCanvases();
        computeGeometry();

        // Configure drawing parameters
        if(ThemeManager.companion.getInstance().isLight()){
            backgroundColor = ColorUtils.INSTANCE.getColor(R.color.app_bg_light);
        }else{
            backgroundColor = ColorUtils.INSTANCE.getColor(R.color.app_bg_dark);
        }
        radialGradient = new RadialGradient(viewWidth / 2.0f, viewHeight / 2.0f, radius, new int[] {
                backgroundColor, 0x0
        }, new float[] {
                0, 1
        }, Shader.TileMode.CLAMP);
        strokeWidth =  DensityUtil.dpToPx(getContext(),0.75f);
        gridGap = DensityUtil.dpToPx(getContext(),2.75f);

        clipToCircle(shineCanvas);
        setRadialGradient(shineCanvas);
        drawGrid(maskCanvas);
    }

    private void computeGeometry() {
        gradientLength = (float) (Math.hypot(viewWidth,viewHeight) * gradientColors.length / SHINE_FACTOR);
        // Specify where we want to place the gradient
        centerX = getPivotX();
        centerY = getPivotY();
    }

    private void createBitmaps() {
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight,Bitmap.Config.ARGB_8888);
        shineBitmap = Bitmap.createBitmap(viewWidth, viewHeight,Bitmap.Config.ARGB_8888);
    }

    private void createCanvases() {
        maskCanvas = new Canvas(maskBitmap);
        shineCanvas = new Canvas(shineBitmap);
    }


    /**
     * DST_IN keeps existing pixels scaled by the gradient's alpha; the shader stays on the paint
     * for drawGrid.
     */
    private void setRadialGradient(Canvas c) {
        paint.setColor(backgroundColor);
        paint.setXfermode(dstInMode);
        paint.setShader(radialGradient);
        int save = c.save();
        c.drawCircle(centerX, centerY, radius, paint);
        c.restoreToCount(save);
        paint.setXfermode(null);
    }

    /**
     * Angles are in radians, as fed to Math.cos and Math.sin.
     */
    public void setTilt(float roll, float pitch) {
        drawShine(roll,pitch);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(shineBitmap != null) {
            canvas.drawBitmap(shineBitmap, 0, 0,null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height.
        if (w <= 0 || h <= 0) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        // Half the shorter side keeps the circle inside the view.
        radius = Math.min(w,h) / 2;
        rebuildLayers();
    }

    public SmartExamineShinyView(Context context) {
        super(context,null);
    }

    public SmartExamineShinyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SmartExamineShinyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
