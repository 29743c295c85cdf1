/*
 * Holds one navigation route's id, distance, time, traffic light count and route token as mutable
 * values with zero or empty defaults.
 */
package com.vallaren.cloud.map.bean

data class NaviPathBean(
    var id: Long = 0,
    var distance: Int = 0,
    var time: Int = 0,
    var trafficLightCount: Int = 0,// 红绿灯个数
    var routeToken: String = ""
)
