package maplistener;

import android.view.MotionEvent;

/**
 * Told when the map is ready, when a route line on it was tapped and of every touch on it.
 */
public interface MapEventListener extends MapReadyListener, PolylineClickListener {

    void onMapTouchEvent(MotionEvent event);
}
