package com.vallaren.cloud.modules.dashboard.data

/**
 * One snapshot of what the dashboard shows: the bracket (vehicle sn) it is linked to and the
 * values read from the vehicle over BLE. Snapshots are not changed: the provider makes a new one
 * for each change and hands listeners the old and the new.
 *
 * @param gears the gear, 1 e-saving, 2 dynamic, 3 sport; 0 when unknown
 * @param statusFlags the vehicle's status bits (db_status)
 * @param driveFlags the driving status bits (db_status2)
 * @param discharge the discharge current that the curve draws
 * @param useTime the trip's riding time in seconds
 * @param usedBattery the trip's battery used, in hundredths of a percent
 * @param mileage the trip's mileage in metres
 * @param range the estimated range in km
 */
data class DashboardData(
    val bracketId: String = "",
    private val mode: Int = 0,
    private val gears: Int = 0,
    private val speed: Int = 0,
    private val battery: Int = 0,
    private val mileage: Int = 0,
    private val statusFlags: Int = 0,
    private val driveFlags: Int = 0,
    private val errorCode: Int = 0,
    private val cloudLinkState: Int = 0,
    private val discharge: Float = 0f,
    private val useTime: Int = 0,
    private val usedBattery: Int = 0,
    private val avgSpeed: Int = 0,
    private val range: Int = 0
) {
    fun mode() = mode
    fun gears() = gears
    fun gear() = gears
    fun speed() = speed
    fun battery() = battery
    fun mileage() = mileage
    fun statusFlags() = statusFlags
    fun driveFlags() = driveFlags
    fun errorCode() = errorCode
    fun cloudLinkState() = cloudLinkState
    fun discharge() = discharge
    fun useTime() = useTime
    fun usedBattery() = usedBattery
    fun avgSpeed() = avgSpeed
    fun range() = range
}
