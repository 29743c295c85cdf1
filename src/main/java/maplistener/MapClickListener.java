package maplistener;

import com.vallaren.cloud.bean.LatLng;

/**
 * Told where the map was tapped or long-pressed.
 */
public interface MapClickListener {

    void onMapClick(LatLng latLng);

    void onMapLongClick(LatLng latLng);
}
