package maplistener;

import android.graphics.Bitmap;

/**
 * A screen that shows a map: told when the map is ready and, if it asked for one, given the
 * snapshot of the map.
 */
public interface MapActionListener extends MapReadyListener, ScreenShotListener {

    @Override
    default void onMapScreenShot(Bitmap bitmap) {
    }
}
