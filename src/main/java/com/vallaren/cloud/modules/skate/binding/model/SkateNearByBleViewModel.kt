/*
 * Turns BLE scan results into nearby-scooter beans and requests connection secrets. Scanned MACs
 * are remembered across calls, so each scan sends only newly seen MACs to the server as one
 * comma-joined list. The server's beans then get their scanned BleDevice attached from the shared
 * map and are published as a list. connectDevice fetches the Bluetooth secret for a chosen bean
 * and publishes either the bean with its info or an empty pair on failure. clearScanCache resets
 * both collections.
 */
package com.vallaren.cloud.modules.skate.binding.model

import android.app.Application
import androidx.collection.ArrayMap
import api.ApiResult
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.skate.binding.bean.SkateNearByBean
import com.vallaren.cloud.utils.Pair2
import com.vallaren.cloud.utils.http.HttpCallback

class SkateNearByBleViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * MACs already sent in a lookup; they stay here until clearScanCache, even if the request
     * failed.
     */
    private val scannedMacs: MutableList<String> = mutableListOf()
    /**
     * Scanned device per MAC, used to attach the device, and so its RSSI, to beans that come back
     * from the server.
     */
    private val devicesByMac: ArrayMap<String, BleDevice> = ArrayMap<String, BleDevice>()
    val nearByListLiveData = SingleLiveEvent<List<SkateNearByBean>>()
    val connectResultLiveData = SingleLiveEvent<Pair2<SkateNearByBean?, BleConnectInfo?>>()

    fun connectDevice(nearByBean: SkateNearByBean) {
        showLoadingDialog()
        CarManager.getBluetoothSecret(nearByBean.bleMac, object : HttpCallback<BleConnectInfo>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showToast(msg)

                // An empty Pair2 is the failure signal to the observer; success always carries
                // both the bean and the info.
                connectResultLiveData.value = Pair2()
            }

            override fun onResult(result: ApiResult<BleConnectInfo>) {
                dismissLoading()

                val bleInfo = result.data
                // The returned info carries the bean's MAC before it is verified and published.
                bleInfo?.mac = nearByBean.bleMac
                bleInfo?.let {
                    if (it.verify()) {
                        connectResultLiveData.value = Pair2(nearByBean, it)
                    } else {
                        showToast(BleDeviceCommands.buildConnectMessage(getApplication<Application>(), it))
                        connectResultLiveData.value = Pair2()
                    }
                } ?: run {
                    showToast(BleDeviceCommands.buildConnectMessage(getApplication<Application>(), bleInfo))
                    connectResultLiveData.value = Pair2()
                }
            }
        })
    }

    fun loadNearByBeans(scanResultList: MutableList<BleDevice>) {
        val search = StringBuilder()
        for (bleDevice in scanResultList) {
            // Example: scanning [A, B] and then [B, C] sends "A,B" first and only "C" on the
            // second call.
            if (!scannedMacs.contains(bleDevice.mac)) {
                devicesByMac.put(bleDevice.mac, bleDevice)
                scannedMacs.add(bleDevice.mac)

                search.append(bleDevice.mac).append(",")
            }
        }
        // Strips the single trailing separator, turning "A,B," into "A,B".
        if (search.isNotEmpty() && search[search.length - 1] == ',') {
            search.deleteCharAt(search.length - 1)
        }
        // When nothing new was scanned, no request is made and the LiveData keeps its last value.
        if (search.isEmpty()) {
            return
        }
        CarManager.getSkateNearbyByMac(search.toString(), object : HttpCallback<MutableList<SkateNearByBean>?>() {
            override fun onError(msg: String, code: Int) {
                showToast(msg)
            }

            override fun onResult(result: ApiResult<MutableList<SkateNearByBean>?>) {
                val nearByList = result.data
                // A null or empty response publishes nothing; errors only show a toast.
                if (!nearByList.isNullOrEmpty()) {
                    for (nearByBean in nearByList) {
                        // A returned MAC that was never scanned gets a null device, which the
                        // adapter shows as the weakest signal.
                        nearByBean.device = devicesByMac.get(nearByBean.bleMac)
                    }
                    nearByListLiveData.value = nearByList
                }
            }
        })
    }

    /**
     * After this call, the next scan resends every MAC it sees.
     */
    fun clearScanCache() {
        scannedMacs.clear()
        devicesByMac.clear()
    }
}
