package maplistener;

import com.vallaren.cloud.map.bean.PolylineBean;

/**
 * Told which route line on the map was tapped.
 */
public interface PolylineClickListener {

    void onMapPolylineClick(PolylineBean polyline);
}
