package com.vallaren.cloud.location.params

import com.vallaren.cloud.map.BaseLocationService

/**
 * What a location request asks for: by default one fix, high accuracy, asked again every 10 s
 * until one comes (see BaseLocationService.LocationOption).
 */
class LocationRequestParams : BaseLocationService.LocationOption()
