package maplistener;

/**
 * Told when the map has been created and can be drawn on.
 */
public interface MapReadyListener {

    void onMapReady();
}
