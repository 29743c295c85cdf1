package maplistener;

import com.vallaren.cloud.map.bean.MapCameraPosition;

/**
 * Told while the map camera moves and when it came to rest.
 */
public interface CameraChangeListener {

    void onMapCameraChange(MapCameraPosition position);

    void onMapCameraChangeFinish(MapCameraPosition position);
}
