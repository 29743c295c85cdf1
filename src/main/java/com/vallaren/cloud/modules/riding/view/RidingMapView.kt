package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.MapView
import com.vallaren.cloud.R

/**
 * The riding page's map area: holds the map (R.id.car_map, which the map manager finds) and keeps
 * the map's bottom padding clear of the card that covers the map's lower part.
 */
class RidingMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var mapBottomPadding = -1

    fun setMapBottomPadding(bottom: Int) {
        if (bottom == mapBottomPadding) {
            return
        }
        mapBottomPadding = bottom
        findViewById<MapView>(R.id.car_map)?.getMapAsync { it.setPadding(0, 0, 0, bottom) }
    }
}
