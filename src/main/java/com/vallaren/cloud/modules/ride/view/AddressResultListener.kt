/*
 * Geocoding callback that shows a result's place name and address in a
 * SelectedLocationInfoLayout's two text views. It acts only when the address is non-empty and the
 * layout still holds the coordinates the lookup was made for.
 */
package com.vallaren.cloud.modules.ride.view

import android.text.TextUtils
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.log.NiuLog as LogUtil
import geo.GeoCodeCallback

internal class AddressResultListener(
        private val lat: Double,
        private val layout: SelectedLocationInfoLayout,
        private val lng: Double
    ) : GeoCodeCallback {
        override fun onAddress(geoCodeInfo: GeoCodeInfo?) {
            LogUtil.debug("ChoosedLocationInfoLayout", "onAddress, geoCodeInfo=${geoCodeInfo}")
            if(geoCodeInfo != null && !TextUtils.isEmpty(geoCodeInfo.address)) {
                // Exact Double comparison: a reply for a point the layout has since left is
                // dropped, so it cannot overwrite newer text.
                if(lat == layout.latitude && lng == layout.longitude ) {
                    layout.positionTitleTv.text = geoCodeInfo.aoiOrPoiName
                    layout.positionAddressTv.text = geoCodeInfo.address
                }
            }
        }

    }
