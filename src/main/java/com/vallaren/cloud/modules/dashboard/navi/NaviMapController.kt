package com.vallaren.cloud.modules.dashboard.navi

/**
 * The map side of a dashboard panel.
 */
interface NaviMapController {
    /** Asks the map view for its map; the map is set up once it arrives. */
    fun initMap()
}
