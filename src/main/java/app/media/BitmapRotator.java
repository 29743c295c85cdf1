package app.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap by a number of degrees.
 */
public final class BitmapRotator {

    private BitmapRotator() {
    }

    /** A new bitmap holding the given one turned clockwise by degrees; null stays null. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
