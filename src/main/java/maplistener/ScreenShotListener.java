package maplistener;

import android.graphics.Bitmap;

/**
 * Receives a snapshot of the map, or null when none could be taken.
 */
public interface ScreenShotListener {

    void onMapScreenShot(Bitmap bitmap);
}
