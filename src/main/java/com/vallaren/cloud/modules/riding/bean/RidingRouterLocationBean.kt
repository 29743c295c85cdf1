/*
 * Mutable holder pairing a latitude and longitude with a city name.
 */
package com.vallaren.cloud.modules.riding.bean

data class RidingRouterLocationBean(var lat: Double, var lng: Double, var city: String)
