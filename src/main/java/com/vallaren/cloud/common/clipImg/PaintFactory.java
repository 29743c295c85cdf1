/*
 * Creates a new Paint on every call, so callers can change one without affecting the others. The
 * stroke paints are white and take their width in density-independent units: at density 3.0, the
 * 0.5 width gives a 1.5 px line and the 2 width gives 6 px.
 */
package com.vallaren.cloud.common.clipImg;

import android.content.res.Resources;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;

public class PaintFactory {

    /**
     * Same as createThinStrokePaint, except that edges are anti-aliased.
     */
    public static Paint createAntiAliasedStrokePaint(@NonNull Resources res) {
        Paint paint = createAntiAliasPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * res.getDisplayMetrics().density);
        paint.setColor(res.getColor(R.color.white)); // Default color

        return paint;
    }

    public static Paint createAntiAliasPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        return paint;
    }

    public static Paint createThickStrokePaint(@NonNull Resources res) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * res.getDisplayMetrics().density);
        paint.setColor(res.getColor(R.color.white)); // Default color

        return paint;
    }

    public static Paint createThinStrokePaint(@NonNull Resources res) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * res.getDisplayMetrics().density);
        paint.setColor(res.getColor(R.color.white)); // Default color

        return paint;
    }

}
