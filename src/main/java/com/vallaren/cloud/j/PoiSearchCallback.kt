package com.vallaren.cloud.j

import com.vallaren.cloud.bean.NiuPoi

/** Receives the places a [com.vallaren.cloud.k.GeoCodeHelper] search found. */
interface PoiSearchCallback {
    fun onResult(niuPois: List<NiuPoi?>)
}
