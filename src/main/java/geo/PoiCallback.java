package geo;

import java.util.List;

import com.vallaren.cloud.bean.NiuPoi;

/**
 * Receives the places found by a place search.
 */
public interface PoiCallback {

    void onPoiResult(List<NiuPoi> list);
}
