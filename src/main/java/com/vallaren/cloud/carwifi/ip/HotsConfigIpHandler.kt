/*
 * Supplies hotspot credentials that already exist instead of creating a hotspot. setWifiConfig
 * stores an ssid and password, and falls back to the info saved by CarWifiConfigHelper when
 * hotPotsIsError rejects the given pair. startGetIp then either passes the pair to the inherited
 * sendHotsInfo or sets get state 3. A successful send makes onHotsInfoSend queue two delayed
 * handler messages. setWifiConfig has to run before startGetIp, otherwise both fields are still
 * empty.
 */
package com.vallaren.cloud.carwifi.ip

import android.content.Context
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper
import com.vallaren.log.NiuLog

class HotsConfigIpHandler : IpGetter() {
    /**
     * Starts empty; setWifiConfig leaves it unchanged when the given pair is rejected and no local
     * config is found.
     */
    private var ssid: String = ""
    private var pwd: String = ""

    /**
     * 是否使用已存储的配置信息（为 false 时 ipType 为 "1"）
     */
    private var useStoredWifi: Boolean = true

    /**
     * 启动获取方案
     */
    override fun startGetIp(context: Context, listener: IpStateListener?) {
        super.startGetIp(context, listener)
        val isError = hotPotsIsError(ssid, pwd)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "startGetIp ssid=$ssid pwd=*** $isError")
        }
        if (!isError) {
            sendHotsInfo(ssid, pwd)
        } else {
            updateGetState(3)
        }
        // The listener hears the pair either way; the last argument is 0 for a rejected pair and
        // otherwise the retry count from IpRetryConfig.
        this.listener?.onHotsInfoChange(ssid, pwd, getDefaultType(), if (isError) 0 else IpRetryConfig.INSTANCE.getRetryCount())
    }

    /**
     * 设置本地wifi配置信息
     *
     * @param useStoredWifi 是否使用已保存的wifi配置
     * @param ssid 热点名称，与 pwd 无效时读取本地保存的配置
     * @param pwd 热点密码
     */
    fun setWifiConfig(useStoredWifi: Boolean = true, ssid: String? = null, pwd: String? = null) {
        this.useStoredWifi = useStoredWifi
        if (hotPotsIsError(ssid, pwd)) {
            // This branch is taken for a rejected pair. A null result from the local config leaves
            // the previous ssid and pwd in place.
            val result = CarWifiConfigHelper.getLocalWifiInfo()
            if (result != null) {
                this.ssid = result.ssid
                this.pwd = result.pwd
            }
        } else {
            this.ssid = ssid!!
            this.pwd = pwd!!
        }
    }

    /**
     * 默认恢复类型
     */
    override fun getDefaultType(): String = "2"

    /**
     * ip类型
     */
    override fun getIpType(): String = if (useStoredWifi) super.getIpType() else "1"

    /**
     * 热点信息发送
     *
     * @param ssid 热点名称
     * @param pwd  热点密码
     * @param success 是否成功
     * @param bleFailCode 失败错误码
     * @param error 错误码
     */
    override fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        success: Boolean,
        bleFailCode: String,
        error: NiuBleException?,
    ) {
        super.onHotsInfoSend(ssid, pwd, success, bleFailCode, error)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                logTag,
                "onHotsInfoSend $ssid,***,$success,$bleFailCode,$error"
            )
        }
        // Both messages are queued only when the send succeeded and isAvailable() is true.
        if (success && this.isAvailable()) {
            handler?.sendEmptyMessageDelayed(10001, timeoutMillis)
            handler?.sendEmptyMessageDelayed(10000, delayMillis)
        }
    }

    companion object {
        var logTag: String = "IPGetHotsConfig"
    }
}
