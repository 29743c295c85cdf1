package maplistener;

import android.view.MotionEvent;

/**
 * Told when the map is ready, when a route line on it was tapped and of every touch on it.
 */
public interface MapEventListener extends MapReadyListener, PolylineClickListener {

    void onMapTouchEvent(MotionEvent event);

    /** Told of the point a long press on the map picked. */
    interface MapLongClickListener {
        void onMapLongClick(double lat, double lng);
    }
}
