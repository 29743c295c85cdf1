package maplistener;

import com.vallaren.cloud.map.bean.MapCameraPosition;

/**
 * Told when the navigation map camera came to rest and when the map turned.
 */
public interface MapCameraListener {

    void onMapCameraChangeFinish(MapCameraPosition position);

    void onMapCameraChangeRotation(boolean rotate, float degree);
}
