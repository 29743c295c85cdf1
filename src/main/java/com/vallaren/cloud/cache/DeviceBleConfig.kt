/*
 * Keeps per-serial-number BLE settings persisted as JSON through AppSettings, with one weakly
 * referenced cached instance. getConfig returns the cached object when its sn matches; otherwise
 * it parses the stored JSON or, failing that, assembles a config from separately stored values.
 * flush writes the fields back, and clearConfig drops the cache and blanks the stored JSON.
 */
package com.vallaren.cloud.cache

import androidx.annotation.Keep
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.JsonUtils
import java.io.Serializable
import java.lang.ref.WeakReference

@Keep
class DeviceBleConfig : Serializable {

    companion object {
        private var mCacheRef: WeakReference<DeviceBleConfig>? = null

        /**
         * A null sn always drops the cache; a given sn drops it only when the cached object has
         * that sn.
         */
        fun clearConfig(sn: String? = null) {
            mCacheRef?.run {
                sn?.let {
                    if (it == get()?.sn) {
                        mCacheRef = null
                    }
                } ?: kotlin.run {
                    mCacheRef = null
                }
            }
            AppSettings.setBleConfig(sn, "")
        }

        fun getConfig(sn: String): DeviceBleConfig? {
            mCacheRef?.run {
                get()?.let {
                    if (it.sn == sn) {
                        return it
                    }
                }
            }
            // Reached on a miss or after the referent was collected.
            mCacheRef = null
            var config = JsonUtils.fromJsonString(AppSettings.getBleConfig(sn), DeviceBleConfig::class.java)
            if (config == null) {
                // No stored JSON config: build one from the separately stored values
                config = DeviceBleConfig().apply {
                    this.sn = sn
                    bleVersion = AppSettings.getBleVersion(sn, 0)
                    AppSettings.getBleMtuInfo(AppDataShare.getRawStringByKeyAlt(sn)).let {
                        mtu = it[0]
                        mtuVer = it[1]
                    }
                    pairingCode = AppSettings.getCarBlePairingCode(sn)
                    hidPairMac = AppSettings.getPairedCarBleMac(sn)
                }
            }
            // Only one instance is cached, so a lookup for another sn evicts the previous one.
            mCacheRef = WeakReference(config)
            return config
        }
    }

    var sn = ""
    var bleVersion: Short = 0
    var mtu = 23
    var mtuVer = -1
    var pairingCode = 0
    var supportHid = false
    var hidPairMac = ""
    var hidPairHash = ""
    var btPairHash = ""


    fun flush() {
        JsonUtils.toJsonString(this)?.let {
            AppSettings.setBleConfig(sn, it)
        }
    }

}
