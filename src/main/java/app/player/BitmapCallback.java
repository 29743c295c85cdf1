/*
 * Callback through which a prepared Bitmap is delivered to its listener.
 */
package app.player;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
