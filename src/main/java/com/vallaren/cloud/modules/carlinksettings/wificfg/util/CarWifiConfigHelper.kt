/*
 * Keeps the Wi-Fi credentials offered when configuring a car's network, and shows the prompts and
 * tracking around that step. Credentials are stored as JSON in AppSettingsStore in two places. One
 * is a single local entry, read only while the ShareSwitchStore flag allows it. The other is a
 * list per car serial, holding at most ten public entries with the newest first. getWifiConfig
 * prefers a complete local entry and otherwise falls back to the head of the public list, so the
 * order of saves decides which public entry is offered. The dialog helpers pick their texts by
 * TYPE_SINGLE or TYPE_DUAL, and trackCarLinkState reports a result together with device state.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import config.ThemeManager

object CarWifiConfigHelper {

    private const val LOG_TAG = "CarWifiConfigHelper"

    const val SCAN_QC_TYPE = "scanQC"

    const val SCAN_NEAR_WIFI_TYPE = "scanNearWifi"

    const val CONFIG_INFO_TYPE = "configInfo"

    /**
     * Selects the text set in the two dialog helpers. Any value other than TYPE_DUAL gets the
     * single texts, but only exactly TYPE_SINGLE opens Wi-Fi settings on a left click.
     */
    const val TYPE_SINGLE = 1
    const val TYPE_DUAL = 2


    /**
     * 埋点配网状态
     */
    fun trackCarLinkState(context: Context, type: Boolean, send2Server: Boolean) {
        // Extra fields are gathered only when send2Server is false. With send2Server true the map
        // stays empty and only the result code is passed on.
        val extendInfo = LinkedHashMap<String, Any>()
        if (!send2Server) {
            val isBleConnect = CarBleController.getInstance().isConnectionActive()
            val statusUpdatedBean = CacheManager.getCurrentStatus()
            // acc is "1" only when a cached status exists and reports ACC on; a missing status
            // counts as "0".
            val acc = if (statusUpdatedBean != null && statusUpdatedBean.isAccOn()) {
                "1"
            } else {
                "0"
            }
            // Encodes connectivity as "0" for no network, "1" for a non-Wi-Fi connection and "2"
            // for Wi-Fi.
            val netState = if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isWifiNetwork(context)) {
                    "2"
                } else {
                    "1"
                }
            } else {
                "0"
            }

            extendInfo["bleState"] = if (isBleConnect) "1" else "0"
            extendInfo["acc_on"] = acc
            extendInfo["netState"] = netState

            // When no connect state is returned, the key is left out entirely rather than set to a
            // placeholder.
            val connectState = WifiConnectHelper.getConnectState(context)
            if (connectState != null) {
                extendInfo["wifiApEnable"] = connectState
            }
        }

        // type maps to the result code: true gives "1" and false gives "2".
        EventTracker.trackNetCfgResult(
            send2Server, if (type) {
                "1"
            } else {
                "2"
            }, extendInfo
        )
    }

    /**
     * 获取可用的wifi 配载信息
     */
    fun getWifiConfig(carSn: String): WifiConfigInfoBean? {

        // A local entry wins over every public one, but only when the switch allows it and the
        // entry has all its fields. Otherwise the public head is tried, so this returns null when
        // neither qualifies.
        if (isLocalWifiAvailable()) {
            val wifiConfig = getLocalWifiInfo()
            if (wifiConfig?.isEffective() == true) { //字段完善的才能用
                return wifiConfig
            }
        }

        //获取公共的
        return getEffectivePublicWifiInfo(carSn)
    }

    /**
     * 获取本地同步的wifi信息
     */
    fun getLocalWifiInfo(): WifiConfigInfoBean? {
        val localWifiConfig = AppSettingsStore.getWifiConfigInfo()

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "getLocalWifiInfo localWifiConfig=$localWifiConfig")
        }

        // An empty stored string means there is no local entry. A string that parses to null also
        // ends as null through the safe call.
        return if (TextUtils.isEmpty(localWifiConfig)) {
            null
        } else {
            JsonUtils.fromJsonString(localWifiConfig, WifiConfigInfoBean::class.java)?.apply {
                // The flag is set after parsing, so every bean returned here has it true whatever
                // the stored JSON held.
                isPhoneHotSport = true
            }
        }
    }

    /**
     * 获取有效的公共wifi配置信息
     *
     */
    fun getEffectivePublicWifiInfo(carSn: String): WifiConfigInfoBean? {
        // Only index 0 is checked. If the newest public entry lacks fields, null comes back even
        // when later entries are complete.
        getPublicWifiInfoList(carSn)?.apply {
            if (isNotEmpty()) {
                val first = this[0]
                if (first?.isEffective() == true) {//字段完善的才能用
                    return first
                }
            }
        }
        return null
    }

    /**
     * 获取公共的wifi名称密码
     */
    fun getPublicWifiInfoList(carSn: String): MutableList<WifiConfigInfoBean>? {
        val publicWifiConfig = AppSettingsStore.getPublicWifiConfigInfo(carSn)

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "getPublicWifiInfoList $carSn,publicWifiConfig=$publicWifiConfig")
        }

        // An empty stored string yields null rather than an empty list, and savePublicWifiInfo
        // treats that null as the cue to start a new list.
        return if (TextUtils.isEmpty(publicWifiConfig)) {
            null
        } else {
            JsonUtils.fromJsonArray(publicWifiConfig, WifiConfigInfoBean::class.java)
        }
    }

    /**
     * 是否允许同步使用本地的wifi配置信息
     *
     */
    fun isLocalWifiAvailable(): Boolean {

        // The answer is read from ShareSwitchStore on every call, so nothing is cached here.
        return ShareSwitchStore.getInstance().isBit16777216()
    }

    /**
     * 存储本地的wifi配置信息
     */
    fun saveLocalWifiInfo(wifiConfig: WifiConfigInfoBean?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "saveLocalWifiInfo bean=$wifiConfig")
        }

        // A null bean clears the local entry by storing an empty string, which getLocalWifiInfo
        // then reads back as null.
        if (wifiConfig == null) {
            AppSettingsStore.setWifiConfigInfo("")
        } else {
            AppSettingsStore.setWifiConfigInfo(JsonUtils.toJsonString(wifiConfig))
        }

    }

    /**
     * 存储公共的wifi配置信息
     *
     * @param isRemove  是否移除
     */
    fun savePublicWifiInfo(
        carSn: String, wifiConfig: WifiConfigInfoBean?, isRemove: Boolean = false
    ): List<WifiConfigInfoBean>? {

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "savePublicWifiInfo $carSn,remove=$isRemove,bean=$wifiConfig")
        }

        // A null bean wipes the whole public list for this car, whatever isRemove says, and null
        // is returned.
        if (wifiConfig == null) {
            AppSettingsStore.setPublicWifiConfigInfo(carSn, "")
            return null
        }

        // Matching relies on the bean's equality, so a saved entry moves to the front instead of
        // appearing twice. For a stored list [A, B, C]: saving B gives [B, A, C], removing B gives
        // [A, C], and saving a new D gives [D, A, B, C].
        var list = getPublicWifiInfoList(carSn)
        if (list == null) { //新建
            list = mutableListOf()
            list.add(wifiConfig)
        } else {  //先移除后添加到第一个
            if (list.contains(wifiConfig)) {
                if (isRemove) { //移除
                    list.remove(wifiConfig)
                } else {
                    list.remove(wifiConfig)
                    list.add(0, wifiConfig)
                }
            } else if (!isRemove) {
                // A bean that is not already in the list is inserted at the front unless
                // isRemove is true.
                list.add(0, wifiConfig)
            }
        }

        //取前10个信息
        val saveList = list.take(10).toMutableList()
        // Only the first ten entries after reordering are written. With ten already saved, adding
        // an eleventh at the front drops the last one. The returned list is exactly what was
        // stored.
        val toJson = JsonUtils.toJsonString(saveList)

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(LOG_TAG, "savePublicWifiInfo $carSn,bean=$wifiConfig,toJson=$toJson")
        }
        AppSettingsStore.setPublicWifiConfigInfo(carSn, toJson)

        return saveList
    }

    /**
     * Back presses and outside taps are both disabled, so the user has to answer through the
     * confirm button. A null listener is allowed.
     */
    fun showOneButtonDialog(context: Context, type: Int, listener: OneButtonDialog.ButtonClickCallback? = null) {
        val msgDialog = OneButtonMsgDialog(context)

        var title = context.getString(R.string.Text_3609_L)
        var message = context.getString(R.string.Text_3610_L)
        var btnText: String = context.getString(R.string.N_40_C)
        // The single texts are the defaults. Only TYPE_DUAL replaces the title, message and button
        // text, and it also tints the confirm text blue below.
        if (type == TYPE_DUAL) {
            title = context.getString(R.string.Text_3014_L)
            message = context.getString(R.string.Text_3656_L)
            btnText = context.getString(R.string.N_192_C)
        }
        msgDialog.setTitle(title)
        msgDialog.setMessage(message)
        msgDialog.setCancelable(false)
        msgDialog.setCanceledOnTouchOutside(false)
        msgDialog.setConfirmButtonTextValue(btnText)
        msgDialog.setDarkMode(ThemeManager.getInstance().isDark())

        if (type == TYPE_DUAL) {
            msgDialog.setConfirmButtonTextColor(CommonUtils.getColor(context, R.color.i_blue))
        }

        msgDialog.setConfirmCallback(listener)
        msgDialog.show()
    }

    /**
     * Texts default to the single set and switch for TYPE_DUAL, while the right button keeps the
     * same text in both. Back presses and outside taps are disabled, as in showOneButtonDialog.
     */
    fun showTwoButtonDialog(context: Context, type: Int, listener: TwoButtonDialog.OnButtonClickListener? = null) {

        val msgDialog = TwoButtonMsgDialog(context)

        var title = context.getString(R.string.Text_3659_L)
        var message = context.getString(R.string.Text_3660_L)
        var left = context.getString(R.string.Text_3662_L)
        var right = context.getString(R.string.N_40_C)

        if (type == TYPE_DUAL) {
            title = context.getString(R.string.Text_3663_L)
            message = context.getString(R.string.Text_3664_L)
            left = context.getString(R.string.BT_02)
            right = context.getString(R.string.N_40_C)
        }

        msgDialog.setTitle(title)
        msgDialog.setMessage(message)
        msgDialog.setCancelable(false)
        msgDialog.setCanceledOnTouchOutside(false)
        msgDialog.setDarkMode(ThemeManager.getInstance().isDark())
        msgDialog.setLeftText(left)
        msgDialog.setRightText(right)
        msgDialog.setRightTextColorRes(R.color.i_blue)

        // Either button closes the dialog (TwoButtonDialog dismisses before the callback). The
        // caller's listener receives only right clicks; with TYPE_SINGLE a left click also opens
        // the system Wi-Fi settings.
        msgDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                if (type == TYPE_SINGLE) {
                    AppNavigator.openWifiSettings(context)
                }
            }

            // Dismiss runs before forwarding, so the caller's handler runs with the dialog already
            // closed.
            override fun onRightClick(view: View?) {
                msgDialog.dismiss()
                listener?.onRightClick(view)
            }
        })

        msgDialog.show()
    }

}
