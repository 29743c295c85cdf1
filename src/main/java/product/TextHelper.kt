package product

import app.common.DeviceType

/**
 * Product-type questions of the firmware-update history: which BLE kick scooter a product is, and
 * the device types whose updates such a scooter lists.
 */
object TextHelper {

    /** A BLE kick scooter, with the parts whose firmware updates it records. */
    object bleKickScooter {
        const val typeKey = "ECU_BT,DB,FOC,BMS"
    }

    @JvmStatic
    fun isBleKickScooter(productType: String?): Boolean = DeviceType.isBleKickScooter(productType)

    @JvmStatic
    fun isBleKickScooterV2(productType: String?): Boolean = DeviceType.isBleKickScooterV2(productType)
}
