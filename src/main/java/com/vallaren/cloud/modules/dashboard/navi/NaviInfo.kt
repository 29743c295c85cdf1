package com.vallaren.cloud.modules.dashboard.navi

/**
 * One guidance update for the dashboard's navigation cards.
 *
 * @param address the road of the next step
 * @param distance metres to the next step
 * @param iconRes the turn icon of the next step
 * @param remainingDistance metres to the destination
 * @param arrivalTime the expected arrival, in epoch milliseconds
 */
data class NaviInfo(
    val address: String,
    val distance: Int,
    val iconRes: Int,
    val remainingDistance: Int,
    val arrivalTime: Long
)
