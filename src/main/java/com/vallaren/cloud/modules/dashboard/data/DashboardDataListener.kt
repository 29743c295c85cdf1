package com.vallaren.cloud.modules.dashboard.data

/**
 * Told each time the dashboard data changed (the bracket id included), with the snapshot before
 * and after.
 */
interface DashboardDataListener {
    fun onDbDataChanged(oldDbData: DashboardData, dbData: DashboardData)
}
