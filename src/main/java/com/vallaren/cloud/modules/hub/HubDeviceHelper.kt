/*
 * Maps hub device types to and from short device codes, classifies type strings, and sends
 * hub-specific BLE reads and writes for a mac through BleDeviceCommands. All Bluetooth variants
 * share code 49, so turning a code back into a type also needs the product type. readVersions
 * builds one result map and either chains BleVersionCallback into VersionInfoCallback or, when
 * mcuOnly is set, goes straight to VersionInfoCallback. Either way, the caller's BiCallback gets
 * the map when the MCU read finishes.
 */
package com.vallaren.cloud.modules.hub

import app.ble.field2.BleFieldCatalog
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.modules.carble.BleDeviceCommands

object HubDeviceHelper {
    private val TAG: String = HubDeviceHelper::class.java.simpleName

    /**
     * Not one-to-one: every _BT type becomes 49, and unknown types give 00, which
     * isKnownDeviceCode rejects.
     */
    fun toDeviceCode(deviceType: String): String {
        return when (deviceType) {
            "HUB_ILG_BT", "HUB_RCU_BT", "HUB_HM_BT" -> "49"
            "HUB_ILG" -> "4B"
            "HUB_RCU" -> "0D"
            "HUB_HM" -> "4C"
            else -> "00"
        }
    }

    /**
     * Reverses toDeviceCode for known codes. For example, 49 with product HUB_RCU gives
     * HUB_RCU_BT, while 4B ignores the product and gives HUB_ILG; anything else gives NON.
     */
    fun toDeviceType(deviceAddress: String, productType: String): String {
        return when (deviceAddress) {
            "4B" -> "HUB_ILG"
            "0D" -> "HUB_RCU"
            "4C" -> "HUB_HM"
            // The shared Bluetooth code is resolved through the product type
            "49" -> when (productType) {
                "HUB_ILG" -> "HUB_ILG_BT"
                "HUB_RCU" -> "HUB_RCU_BT"
                "HUB_HM" -> "HUB_HM_BT"
                else -> "NON"
            }
            else -> "NON"
        }
    }

    fun isKnownDeviceCode(deviceAddress: String): Boolean {
        return deviceAddress == "49"
                || deviceAddress == "0D"
                || deviceAddress == "4B"
                || deviceAddress == "4C"
    }

    /**
     * HUB_ADR is accepted here even though toDeviceCode maps it to 00.
     */
    fun isKnownHubType(deviceType: String): Boolean {
        return when (deviceType) {
            "HUB_ADR", "HUB_ILG_BT", "HUB_RCU_BT",
            "HUB_ILG", "HUB_RCU", "HUB_HM", "HUB_HM_BT" -> true
            else -> false
        }
    }

    fun isRcuOrHmProduct(productType: String): Boolean {
        return productType == "HUB_RCU" || productType == "HUB_HM"
    }

    /**
     * Covers only the three plain types, so HUB_ADR and unknown strings are neither this nor
     * Bluetooth.
     */
    fun isNonBluetoothType(deviceType: String): Boolean {
        return deviceType == "HUB_ILG" || deviceType == "HUB_RCU"
                || deviceType == "HUB_HM"
    }

    fun getChecksumSeed(deviceAddress: String): Long {
        return 0xEDB88320.toLong()
    }

    /**
     * Accepts the same three types as isBluetoothHubType.
     */
    fun isBluetoothProductType(deviceType: String): Boolean {
        return deviceType == "HUB_RCU_BT" || deviceType == "HUB_ILG_BT"
                || deviceType == "HUB_HM_BT"
    }

    fun isBluetoothHubType(deviceType: String): Boolean {
        return deviceType == "HUB_ILG_BT" || deviceType == "HUB_RCU_BT" || deviceType == "HUB_HM_BT"
    }

    /**
     * A device type matches when it is the product itself or its _BT variant; for example,
     * HUB_RCU_BT matches HUB_RCU. Any other product, including the _BT names themselves, returns
     * false.
     */
    fun matchesProductType(deviceType: String, productType: String): Boolean {
        if (productType == "HUB_RCU") {
            return deviceType == "HUB_RCU_BT" || deviceType == "HUB_RCU"
        }

        if (productType == "HUB_HM") {
            return deviceType == "HUB_HM_BT" || deviceType == "HUB_HM"
        }

        if (productType == "HUB_ILG") {
            return deviceType == "HUB_ILG_BT" || deviceType == "HUB_ILG"
        }

        return false
    }

    /**
     * Read BLE status.
     */
    fun readBleStatus(mac: String, callback: com.vallaren.blesdk.ble.protocol.CommandRequest.ResultCallback? = null) {
        val statusField = BleFieldCatalog.requireField("ble_status")
        BleDeviceCommands.sendSingleField("read.ble_status", statusField, callback, BleConnectManager.getPrimaryRetryCount(), mac)
    }

    /**
     * Read BLE version and MCU version:
     * - unless [mcuOnly], first `read.bleVer` (ble_soft_version)
     * - then batch `read.mcuVer` with the product's software and hardware versions
     */
    fun readVersions(
        callback2: BiCallback<Map<String, String>, NiuBleException?>,
        productType: String,
        mac: String,
        mcuOnly: Boolean
    ) {
        // Capacity 2 because each supported product adds exactly one software and one hardware
        // version field.
        val mcuFields = ArrayList<DataField>(2)
        when (productType) {
            "HUB_ILG" -> {
                mcuFields.add(BleFieldCatalog.requireField("hub_ilg_soft_version"))
                mcuFields.add(BleFieldCatalog.requireField("hub_ilg_hard_version"))
            }

            "HUB_RCU" -> {
                mcuFields.add(BleFieldCatalog.requireField("hub_rcu_app_soft_version"))
                mcuFields.add(BleFieldCatalog.requireField("hub_rcu_hard_version"))
            }

            "HUB_HM" -> {
                mcuFields.add(BleFieldCatalog.requireField("hub_hm_soft_version"))
                mcuFields.add(BleFieldCatalog.requireField("hub_hm_hard_version"))
            }

            else -> {
                // Other products, including the _BT types, finish at once with an empty map and no
                // error, and nothing is sent.
                callback2.accept(emptyMap(), null)
                return
            }
        }

        // Both callbacks share this one map, so ble_ver and the MCU versions end up in the same
        // result.
        val result = HashMap<String, String>()
        val mcuCallback = VersionInfoCallback(callback2, result, productType)
        // Without mcuOnly, the MCU read is not sent here; BleVersionCallback sends it after the
        // BLE reply or error, which keeps the two reads in order.
        if (!mcuOnly) {
            val bleFields = BleFieldCatalog.requireField("ble_soft_version")
            val bleCallback = BleVersionCallback(result, mcuFields, mcuCallback, mac)
            BleDeviceCommands.sendSingleField("read.bleVer", bleFields, bleCallback, BleConnectManager.getPrimaryRetryCount(), mac)
        } else {
            BleDeviceCommands.sendFieldListForMac("read.mcuVer", mcuFields, mcuCallback, BleConnectManager.getSecondaryRetryCount(), mac)
        }
    }

    /**
     * Write BLE command through field `ble_cmd`.
     */
    fun writeBleCommand(
        mac: String,
        cmd: String,
        callback: com.vallaren.blesdk.ble.protocol.CommandRequest.ResultCallback? = null
    ) {
        val commandField: DataField = BleFieldCatalog.getFieldWithValue("ble_cmd", cmd)
        // The command value becomes part of the request name (cmd 01 gives write.ble_cmd.01), and
        // unlike the reads this write goes through the async sender.
        BleDeviceCommands.sendSingleFieldAsync("write.ble_cmd.$cmd", commandField, callback, BleConnectManager.getPrimaryRetryCount(), mac)
    }
}
