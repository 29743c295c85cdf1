/*
 * Keeps host device rows and their attached device rows in one flat list, and keeps data in step
 * between them. mergeDeviceLists builds the list: each host is followed by one row per attached
 * device, with at most one row per host for devices that DeviceType.isTireGauge accepts. On the
 * way it copies smart service times and base info onto the host, and pushes the image, SKU name
 * and sub-device list into the cached car. updateAttachDevices later walks that same layout in the
 * adapter's items to copy the host's smart service times onto matching attach rows, so both must
 * skip gauges in the same way.
 */
package com.vallaren.cloud.main.myinfo

import android.text.TextUtils
import android.view.View
import app.common.DeviceType
import com.vallaren.cloud.bean.ScooterDeviceSubDevice
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.manager.CarManager

/**
 * 配件设备同步
 */
class AttachDeviceSync(private val adapter: DeviceListAdapter) {

    /**
     * 更新配件设备
     */
    fun updateAttachDevices(parent: View, hostDeviceBean: MyDeviceBean) {
        // Nothing is updated until the adapter has been given its ListView. The returns below
        // leave every row untouched when the host has no attached devices, the item list is empty,
        // or indexOf (which uses equals) cannot find the host.
        if (adapter.listView != null) {
            val attachDevices = hostDeviceBean.devicesArray
            if (attachDevices == null || attachDevices.size == 0) return
            val datas = adapter.items
            if (datas == null || datas.size == 0) return
            val attachDevicesArray = attachDevices
            val parentIndex = datas.indexOf(hostDeviceBean)
            if (parentIndex == -1) {
                return
            }
            val count = attachDevicesArray!!.size
            // This relies on attach rows sitting right after their host, in devicesArray order.
            // Tire gauges after the first one get no row, so they are not counted as rows.
            var rowOffset = 0
            var hasGaugeDevice = false
            // Example: a host at index 4 with devicesArray [gauge, gauge, lamp] checks index 5
            // against the first gauge. It skips the second gauge without moving rowOffset, then
            // checks index 6 against the lamp.
            for (argPosition in 0 until count) {
                if (DeviceType.isTireGauge(attachDevices[argPosition].deviceType)) {
                    if (hasGaugeDevice) continue else hasGaugeDevice = true
                }
                val position = parentIndex + rowOffset + 1
                rowOffset++
                if (position == datas.size) {
                    // No row exists at this index, so the scan stops before reading past the end
                    // of items.
                    return
                }
                // A null bean or a following host row ends the scan, because a host's attach rows
                // are contiguous.
                val bean = datas[position] ?: return
                if (!bean.isAttachDevice) {
                    return
                }
                // A row whose snId differs from the expected deviceId keeps its times. Its slot is
                // still consumed, so later devices are matched against later rows.
                if (attachDevices[argPosition].deviceId == bean.snId) {
                    bean.smartServiceRemainingTime = hostDeviceBean.smartServiceRemainingTime
                    bean.smartServiceDeadline = hostDeviceBean.smartServiceDeadline
                }
            }
        }
    }

    companion object AttachDeviceMerger {

        /**
         * The host devices each followed by its attached devices (same as mergeDeviceLists).
         */
        fun mergeAttachDevices(
            mainDeviceList: List<MyDeviceBean>,
            attachDeviceList: List<MyDeviceBean>?,
        ): List<MyDeviceBean> = mergeDeviceLists(mainDeviceList, attachDeviceList)

        // 合并列表数据
        fun mergeDeviceLists(
            mainDeviceList: List<MyDeviceBean>,
            attachDeviceList: List<MyDeviceBean>?,
        ): List<MyDeviceBean> {
            // An empty input is returned as is: the same list object, not a copy.
            if (mainDeviceList.isEmpty()) return mainDeviceList

            // 合并主机设备与配件设备
            val mergedList: MutableList<MyDeviceBean> = ArrayList(mainDeviceList.size)
            var hasGaugeDevice: Boolean
            for (hostBean in mainDeviceList) {
                // Beans already marked as attach rows are dropped. Merging an already merged list
                // therefore rebuilds attach rows from devicesArray instead of keeping the old
                // ones.
                if (hostBean.isAttachDevice) continue
                mergedList.add(hostBean)
                // Reset for each host, so every host may show one gauge row of its own.
                hasGaugeDevice = false
                val hostSNId = hostBean.snId

                // SmartService
                if (attachDeviceList != null) for (attachDeviceBean in attachDeviceList) {
                    // Only the first attachDeviceList entry with the host's snId is used, because
                    // the break below ends the search. The host beans are changed in place, not
                    // copied.
                    if (hostSNId == attachDeviceBean.snId) {
                        hostBean.smartServiceDeadline = attachDeviceBean.smartServiceDeadline
                        hostBean.smartServiceRemainingTime =
                            attachDeviceBean.smartServiceRemainingTime

                        // 同步车辆属性
                        val car = CarManager.getInstance().getCarBySn(hostSNId)
                        if (car != null) {
                            var carUpdated = false
                            val indexScooterImg = car.indexScooterImg
                            // The car's image is filled only when it is empty, so an existing
                            // image is never replaced. The skuName below, by contrast, is
                            // overwritten whenever it differs.
                            if (indexScooterImg.isEmpty()) {
                                val img = hostBean.img
                                if (img.isNotEmpty()) {
                                    car.indexScooterImg = hostBean.img
                                    carUpdated = true
                                }
                            }

                            if (!TextUtils.equals(car.skuName, hostBean.skuName)) {
                                car.skuName = hostBean.skuName
                                carUpdated = true
                            }
                            val attachDevices = hostBean.devicesArray
                            if (attachDevices != null && attachDevices.isNotEmpty()) {
                                val subDeviceList = car.subDeviceList
                                // Sub-devices are built only when the car has none. Unlike the
                                // rows below, every attached device goes in, gauges included.
                                if (subDeviceList == null || subDeviceList.isEmpty()) {
                                    val deviceList: MutableList<ScooterDeviceSubDevice> =
                                        ArrayList(attachDevices.size)
                                    for (attachDevice in attachDevices) {
                                        val nickName = attachDevice.nickName
                                        // Falls back to deviceSku when nickName is null or empty.
                                        deviceList.add(
                                            ScooterDeviceSubDevice(
                                                if (nickName != null && nickName.isNotEmpty() == true) attachDevice.nickName else attachDevice.deviceSku,
                                                attachDevice.deviceImage, attachDevice.deviceType
                                            )
                                        )
                                    }
                                    car.subDeviceList = deviceList
                                    carUpdated = true
                                }
                            }

                            // The cache is written only when one of the three car fields changed.
                            if (carUpdated) {
                                CacheManager.updateCarInfo(car, false)
                            }
                        }
                        break
                    }
                }

                // 生成Attach设备
                for (baseInfoBean in mainDeviceList) {
                    // 合并主机与配件设备
                    if (TextUtils.isEmpty(hostSNId) ||
                        TextUtils.isEmpty(baseInfoBean.snId) ||
                        hostSNId != baseInfoBean.snId
                    ) continue

                    // 合并基本信息
                    hostBean.skuName = baseInfoBean.skuName
                    // Reached only for the first bean in mainDeviceList whose non-empty snId
                    // equals the host's, which can be the host itself. A host with an empty snId
                    // gets no base info copied and no attach rows.
                    hostBean.productType = baseInfoBean.productType
                    hostBean.circleColor = baseInfoBean.circleColor
                    hostBean.name = baseInfoBean.name
                    hostBean.skuName = baseInfoBean.skuName
                    hostBean.img = baseInfoBean.img
                    val attachDevices = baseInfoBean.devicesArray
                    if (attachDevices != null && attachDevices.isNotEmpty()) {
                        hostBean.devicesArray = attachDevices
                        for (deviceBean in attachDevices) {
                            // 只要一个胎压计
                            val deviceType = deviceBean.deviceType
                            // Only the first gauge-type device per host becomes a row; later ones
                            // are skipped. This matches the row layout that updateAttachDevices
                            // walks.
                            if (DeviceType.isTireGauge(deviceType)) {
                                if (hasGaugeDevice) continue else hasGaugeDevice = true
                            }
                            // Attach rows are added straight after their host, so each host's rows
                            // stay contiguous.
                            val attachDeviceBean = MyDeviceBean.createAttachDevice(
                                deviceBean,
                                hostBean
                            )
                            mergedList.add(attachDeviceBean)
                        }
                    }
                    break
                }
            }
            // Example: main [H1 (sn A, devices [g1, g2, lamp]), H2 (sn B, none)] gives [H1, g1
            // row, lamp row, H2].
            return mergedList
        }
    }
}
