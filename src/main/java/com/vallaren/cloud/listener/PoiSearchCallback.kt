package com.vallaren.cloud.listener

/** Receives the places a place search found (onPoiResult), as [geo.PoiCallback]. */
typealias PoiSearchCallback = geo.PoiCallback
