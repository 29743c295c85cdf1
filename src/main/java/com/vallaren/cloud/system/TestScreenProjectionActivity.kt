/*
 * A test screen for Wi-Fi and TCP projection that fills its text fields from AppSettingsStore in
 * initData and sends button clicks, through onClick, to helpers. Those helpers start a hotspot
 * service, join a Wi-Fi network, open a TCP client or server, send a random test message, or query
 * BLE device state. The right-title button calls saveSettings, which writes every field back under
 * the same keys and then finishes the activity. The host and port fields are shared by the TCP
 * client, the TCP server and the BLE host lookup, which writes its result into the host field.
 */
package com.vallaren.cloud.system

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.view.children

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.helper.CarMessageSender
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.service.HotspotService
import com.vallaren.cloud.carwifi.util.NiuMessageCodec
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.TestScreenProjectionBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import app.codec.HexUtils
import config.ThemeManager
import listener.WifiStateListener
import toast.ToastUtils

import java.net.SocketAddress

class TestScreenProjectionActivity: BaseMVVMActivity<TestScreenProjectionBinding, BaseViewModel>(), View.OnClickListener {


    companion object {
        private const val TAG = "TestScreenProjectionActivity"
    }


    /**
     * Only logs state changes and errors. It is added in initView and removed in onRelease, so it
     * stays registered only between those two calls.
     */
    private val wifiStateListener: WifiStateListener = object : WifiStateListener {
        override fun onConnectStateChanged(state: NiuWifiStateChange, address: SocketAddress?) {
            NiuLog.info(TAG, "onConnectStateChanged state=$state")
        }

        override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
            NiuLog.info(TAG, "onConnectErrorStateCallback niuWifiException=$niuWifiException")
        }
    }

    /**
     * 发送Tcp消息
     */
    private fun sendTcpTestMessage() {
        // The message is built only while connected. The payload is the text of a random double,
        // such as "0.7341…", turned into bytes, so every press sends different data.
        if (CarWifiManager.instance.isConnected) {
            val msg = NiuMsgBean().apply {
                data = Math.random().toString().toByteArray()
            }
            // A null callback means the send result is not reported back to this screen.
            CarMessageSender.sendMessageWithCallback(msg, null)
            // The toast shows the hex of the bytes that NiuMessageCodec.formatMsgData produces for
            // the message, not just the raw payload.
            ToastUtils.show(HexUtils.toHex(NiuMessageCodec.formatMsgData(msg)))
        } else {
            ToastUtils.show("Tcp 未连接")
        }
    }


    private fun connectTcp() {
        val host = binding.etIpHost.text.toString()
        val portSt = binding.etIpPort.text.toString()
        if (!TextUtils.isEmpty(host) && portSt.toIntOrNull() != null) {
            // Empty host and empty or non-numeric port text are rejected.
            CarWifiManager.instance.startClient(host, portSt.toInt(), null, null)
        } else {
            ToastUtils.show("host or port is null")
        }
    }



    private fun connectWifi() {
        val ssid = binding.etSsid.text.toString()
        val pwd = binding.etPwd.text.toString()
        // Both SSID and password must be non-empty, so a network without a password cannot be
        // joined from here. The callback logs and then toasts "连接失败" (connection failed) followed
        // by t2.
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd)) {
            val callback = object : BiCallback<Boolean, String> {
                override fun accept(t1: Boolean, t2: String) {
                    NiuLog.debug(TAG, "connectWifi t1=$t1 t2=$$t2")
                    ToastUtils.show("连接失败$t2")
                }
            }
            WifiConnectHelper.connectWifi(this, ssid, pwd, callback)
        } else {
            ToastUtils.show("ssid/pwd is null")
        }
    }

    /**
     * 创建热点
     */
    private fun startHotspot() {
        // The "userStartHots" flag is written before the service is started, so it is already
        // stored by the time HotspotService runs. startForegroundService requires API 26 or later.
        AppDataShare.getInstance().putBoolean("userStartHots", true)
        startForegroundService(Intent(this, HotspotService::class.java))
    }

    private fun createTcpServer() {
        val portSt = binding.etIpPort.text.toString()
        if (portSt.toIntOrNull() == null) {
            ToastUtils.show("port is null")
            return
        }
        // This shares the port field with connectTcp, and the same rule applies: empty or
        // non-numeric text is rejected.
        CarWifiManager.instance.startServer(portSt.toInt())
    }

    @SuppressLint("SetTextI18n")
    private fun refreshLogButtonText() {
        // "writeLogLocal" is toggled between "0" and "" in onClick. The label depends only on
        // whether the value equals "0", and any other value, including a missing one, takes the
        // second label.
        val isEnabled = AppSettingsStore.getStringValue("writeLogLocal") == "0"
        binding.btnLog.text = if (isEnabled) "开启日志" else "关闭日志"
    }

    /**
     * 保存设置命令
     */
    private fun saveSettings() {
        // Field text is stored as typed, with no validation. The keys match those read in
        // initData, so reopening the screen shows the saved values.
        AppSettingsStore.setStringValue("ipHost", binding.etIpHost.text.toString())
        AppSettingsStore.setStringValue("ipPort", binding.etIpPort.text.toString())
        AppSettingsStore.setStringValue("screenRation", binding.etScreenRation.text.toString())
        AppSettingsStore.setStringValue("ssid", binding.etSsid.text.toString())
        AppSettingsStore.setStringValue("pwd", binding.etPwd.text.toString())
        AppSettingsStore.setStringValue("supWifi", binding.etSupWifi.text.toString())

        // The etPackSize field is stored under "naviMode", and initData reads it back into the
        // same field.
        AppSettingsStore.setStringValue("naviMode", binding.etPackSize.text.toString())
        AppSettingsStore.setStringValue("showMap", binding.etShowMap.text.toString())
        AppSettingsStore.setStringValue("naviSpeed", binding.etNaviSpeed.text.toString())
        AppSettingsStore.setStringValue("gLocationTra", binding.etGLocationTra.text.toString())
        AppSettingsStore.setStringValue("connectType", binding.etConnectType.text.toString())

        // The licence is handled before finish so the car update happens while the activity is
        // still alive.
        saveLicenceInfo()
        finish()
    }

    /**
     * Expects comma-separated text. For example, "A,B,C" gives device id A, license id B and type
     * C, while "A,B,C,D" is accepted and D is ignored. An empty field splits to one item and
     * returns, so nothing is saved, not even the raw text.
     */
    private fun saveLicenceInfo() {
        val licenceInfo = binding.etLicenceInfo.text.toString()
        val items = licenceInfo.split(",")
        if (items.size < 3) {
            return
        }
        AppSettingsStore.setStringValue("licenceInfo", licenceInfo)

        val naviDeviceId = items[0]
        val naviLicenseId = items[1]
        val licenceType = items[2]

        //更新设备车辆信息
        val carSn = VehicleStore.getInstance().getSn()
        // If no car matches the current SN, the licence text is still stored but no car is
        // updated.
        val carManage = CarManageApi.getInstance().getCarBySn(carSn)
        carManage?.apply {
            // The car is removed, updated through its setters and then added back, so the manager
            // holds it with the new licence values.
            CarManageApi.getInstance().removeCar(carSn)
            this.setNaviDeviceId(naviDeviceId)
            this.setNaviLicenseId(naviLicenseId)
            this.setLicenseType(licenceType)
            CarManageApi.getInstance().addCar(this)
        }
    }

    override fun onRightTitleClick(rightTitle: TextView) {
        saveSettings()
    }


    override fun initView() {
        // Every child of the four button layouts gets this activity as its listener. onClick tells
        // them apart by id, and a child with an unmatched id does nothing.
        binding.btnLayout1.children.forEach { it.setOnClickListener(this) }
        binding.btnLayout2.children.forEach { it.setOnClickListener(this) }
        binding.btnLayout3.children.forEach { it.setOnClickListener(this) }
        binding.btnLayout4.children.forEach { it.setOnClickListener(this) }

        // A permission check is made with request code 1001 before any Wi-Fi action is tried.
        WifiConnectHelper.checkPermission(this, 1001)

        //添加状态监听
        CarWifiManager.instance.addStateListener(wifiStateListener)

    }

    override fun onRelease() {
        CarWifiManager.instance.removeStateListener(wifiStateListener)
    }


    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }


    override fun getTitleText(): String {
        return getString(R.string.Text_3115_L)
    }


    override fun onClick(v: View) {
        // On tablets every click returns here, so none of the buttons below do anything.
        if (CommonUtils.isTablet()){
            return
        }
        if (v.id == R.id.btnCreateHot) {
            startHotspot()
        } else if (v.id == R.id.btnConnect) {
            connectTcp()
        } else if (v.id == R.id.btnConnectWifi) {
            connectWifi()
        } else if (v.id == R.id.btnSend) {
            sendTcpTestMessage()
        } else if (v.id == R.id.btnCreateTcp) {
            createTcpServer()
        } else if (v.id == R.id.btnSendWifi) {
            // The wait for projection readiness runs only when a BLE controller exists, but the
            // hotspot SSID and password are sent with 12000L either way.
            val controller = BleManager2.getInstance().bleDeviceController
            if (controller != null) {
                CarWifiHelper.waitWifiProjectionReady(controller, null)
            }
            val ssid = binding.etSsid.text.toString()
            val pwd = binding.etPwd.text.toString()
            IpInfoManager.instance.sendHotsInfo(ssid, pwd, 12000L)
        } else if (v.id == R.id.btnGetHost) {
            val callback = object : ValueCallback2<String> {
                override fun accept(t: String) {
                    binding.etIpHost.setText(t)
                }
            }
            // The host that comes back is written into the host field, ready for connectTcp or
            // saveSettings.
            CarWifiHelper.getTcpHostByBle(false, false, callback)
        } else if (v.id == R.id.btnSendMtu) {
            val controller = BleManager2.getInstance().bleDeviceController
            if (controller != null) {
                CarWifiHelper.waitWifiProjectionReady(controller, null)
            }
        } else if (v.id == R.id.btnReqPanOpen) {
            val panOpenCb = PanOpenCallback()
            BleDeviceCommands.checkBonded(BleManager2.getInstance().currentMac, panOpenCb)
        } else if (v.id == R.id.btnQueryPanAddress) {
            val panAddressCb = PanAddressCallback()
            BleDeviceCommands.requestDeviceStatus(BleManager2.getInstance().currentMac, panAddressCb)
        } else if (v.id == R.id.btnLog) {
            val writeLogStatus = AppSettingsStore.getStringValue("writeLogLocal")
            // "0" becomes "", and anything else becomes "0". The label is then refreshed to match.
            AppSettingsStore.setStringValue("writeLogLocal", if ("0" == writeLogStatus) "" else "0")
            refreshLogButtonText()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.etIpHost.setText(AppSettingsStore.getStringValue("ipHost"))
        binding.etIpPort.setText(AppSettingsStore.getStringValue("ipPort"))
        binding.etScreenRation.setText(AppSettingsStore.getStringValue("screenRation"))
        binding.etSsid.setText(AppSettingsStore.getStringValue("ssid"))
        binding.etPwd.setText(AppSettingsStore.getStringValue("pwd"))
        binding.etSupWifi.setText(AppSettingsStore.getStringValue("supWifi"))
        binding.etPackSize.setText(AppSettingsStore.getStringValue("naviMode"))
        binding.etShowMap.setText(AppSettingsStore.getStringValue("showMap"))
        binding.etNaviSpeed.setText(AppSettingsStore.getStringValue("naviSpeed"))
        binding.etGLocationTra.setText(AppSettingsStore.getStringValue("gLocationTra"))
        binding.etConnectType.setText(AppSettingsStore.getStringValue("connectType"))
        binding.etLicenceInfo.setText(AppSettingsStore.getStringValue("licenceInfo"))
        refreshLogButtonText()
    }

    override fun applyTheme() {
        // The right title "保存" (Save) is the button that triggers onRightTitleClick and so
        // saveSettings.
        setRightTitle("保存")
        if (ThemeManager.getInstance().isAutoDarkActive()) {
            binding.rootContentView.setBackgroundResource(R.color.app_bg_light)
        } else {
            binding.rootContentView.setBackgroundResource(R.color.app_bg_dark)
        }
    }

    override fun createViewBinding(): TestScreenProjectionBinding {
        return TestScreenProjectionBinding.inflate(layoutInflater)
    }


    /**
     * There are three outcomes: success, failure with an exception message built by
     * BleDeviceCommands, or a plain "打开失败" (open failed) when no exception is given.
     */
    private class PanOpenCallback: BiCallback<Boolean, NiuBleException?> {
        override fun accept(t: Boolean, error: NiuBleException?) {
            if (t){
                ToastUtils.show("打开成功")
            }else if (error != null){
                ToastUtils.show(BleDeviceCommands.buildExceptionMessageDefault(error, true))
            }else {
                ToastUtils.show("打开失败")
            }
        }
    }

    private class PanAddressCallback: TriCallback<String, Int, NiuBleException?> {
        override fun accept(t1: String, t2: Int, t3: NiuBleException?) {
            // The error toast appears only when t1 is empty and an exception is present. In every
            // other case "$t1:$t2" is shown, so t1 "X" with t2 5 shows "X:5", and an empty t1 with
            // a null error shows just ":" and the number.
            if (t1.isEmpty() && t3 != null) {
                ToastUtils.show(BleDeviceCommands.buildExceptionMessageDefault(t3, true))
            } else {
                ToastUtils.show("$t1:$t2")
            }
        }
    }


}
