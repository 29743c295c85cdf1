package maplistener;

/**
 * Told whether the location layer of the map could be switched on (location permission given).
 */
public interface MapListener {

    void onLocationActivate(boolean active);
}
