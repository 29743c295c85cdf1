/*
 * Opens the route page for a POI built from the stored coordinates and the current name and
 * address refs, only when the confirmation result is "0".
 */
package com.vallaren.cloud.modules.riding

import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.common.Converter
import kotlin.jvm.internal.Ref

class RouteToPoiCallback internal constructor(
    private val lat: Double,
    private val lng: Double,
    private val name: Ref.ObjectRef<String>,
    private val address: Ref.ObjectRef<String>,
    private val activity: LinkRidingActivity
) : Converter<String, Boolean> {
    override fun convert(confirmResult: String): Boolean {
        if (confirmResult == "0") {
            val poi = NiuPoi()
            poi.lat = lat
            poi.lng = lng
            // The refs are read at convert time, so updates made to name or address after
            // construction are used.
            poi.name = name.element
            poi.address = address.element
            RidingMapRouteActivity.launchFromPoi(activity, poi, true)
            return true
        }
        return false
    }
}
