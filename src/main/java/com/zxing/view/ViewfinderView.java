/*
 * Draws the scanner's overlay: the screen dimmed outside a square, the square's corners or a given
 * border picture, and, while scanning, a red line that moves down the square and redraws itself
 * every 16ms. The square comes from CameraManager, or from the view's own size while no
 * CameraManager is set up.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.camera.CameraManager;

/**
 * Laid over the camera preview: dims the screen around the scanning square, draws the square's
 * corners (or a border picture) and a line that sweeps down it while scanning.
 */
public class ViewfinderView extends View {

    private static final long FRAME_DELAY_MS = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap border;
    private boolean scanning = true;
    /**
     * Starts outside any square, so the first draw puts the line at the square's top.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the square again, as scanning goes on. */
    public void drawViewfinder() {
        scanning = true;
        invalidate();
    }

    /** Draws the picture as the square's border; with scanning, the sweeping line too. */
    public void drawRectAll(Bitmap border, boolean scanning) {
        this.border = border;
        this.scanning = scanning;
        invalidate();
    }

    private Rect frame() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            return manager.getFramingRect();
        }
        // Same rule as CameraManager but on the view's size: e.g. 1080 by 1920 gives a side of
        // 675, left 202 and top 415.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four strips, above, left, right and below, dim everything but the square.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        if (border != null) {
            canvas.drawBitmap(border, null, frame, null);
        } else {
            paint.setColor(0xFFFFFFFF);
            // Each corner is two bars 16dp long and 3dp thick.
            float len = 16 * density;
            float w = 3 * density;
            canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
            canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
            canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
            canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
            canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
        }
        if (scanning) {
            // Also restarts the line when the square has moved away from it.
            if (laserTop < frame.top || laserTop > frame.bottom) {
                laserTop = frame.top;
            }
            paint.setColor(0xFFDF001F);
            canvas.drawRect(frame.left + 4 * density, laserTop, frame.right - 4 * density, laserTop + 2 * density, paint);
            // Moves 2dp per frame: at density 3 that is 6px, so a 675px square takes about 113
            // frames, near 1.8s, per sweep.
            laserTop += (int) (2 * density);
            // Redraws only the square; the loop goes on until drawRectAll turns scanning off, and
            // drawViewfinder turns it back on.
            postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
