package maplistener;

import android.location.Location;

/**
 * Receives each location fix; first is true for the first fix after the start.
 */
public interface LocationChangeListener {

    void onLocationChanged(boolean first, Location location);
}
