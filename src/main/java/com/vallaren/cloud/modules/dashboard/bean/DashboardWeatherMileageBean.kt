package com.vallaren.cloud.modules.dashboard.bean

/**
 * Weather at the vehicle for the dashboard's dock: the weather code (WeatherManager's icon
 * codes) and the temperature text as shown.
 */
data class DashboardWeatherMileageBean(val weather: String, val temperature: String)
