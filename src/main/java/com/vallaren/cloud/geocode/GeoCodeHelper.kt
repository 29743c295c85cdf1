package com.vallaren.cloud.geocode

/**
 * The decompiler put GeoCodeHelper under this package for some of its callers too; it is one
 * class, com.vallaren.cloud.k.GeoCodeHelper. Kotlin callers that import it from here reach that one.
 */
typealias GeoCodeHelper = com.vallaren.cloud.k.GeoCodeHelper
