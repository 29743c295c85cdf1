/*
 * Wraps the activity as a no-argument function whose call runs switchCharging.
 */
package com.vallaren.cloud.modules.battery

class SwitchChargingRef(
    private val receiver: BatteryDetailsActivityV2
) : Function0<Unit> {
    override fun invoke() {
        receiver.switchCharging()
    }
}
