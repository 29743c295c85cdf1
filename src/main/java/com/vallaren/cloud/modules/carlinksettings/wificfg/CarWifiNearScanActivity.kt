/*
 * Scans nearby Wi-Fi networks and lets the user pick one, which is sent back as a
 * WifiConfigInfoBean with an empty password. initViews starts a scan straight away. toggleScan
 * checks the location permission, spins the scan icon and posts two handler messages: a 30-second
 * timeout and a 1-second refresh. Each refresh rebuilds the list from WifiScanHelper's current
 * results and posts itself again, so the list updates about once a second until the timeout ends
 * the loop. Tapping an entry returns its SSID with the vehicle store's serial number and finishes
 * the activity.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.carwifi.util.WifiScanHelper
import com.vallaren.cloud.databinding.CarWifiConfigItemBinding
import com.vallaren.cloud.databinding.CarWifiNearScanActivityBinding
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.ViewAnimations
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceUtils
import config.ThemeManager

/**
 * 车辆WiFi 附近WiFi扫描
 */
class CarWifiNearScanActivity : BaseMVVMActivity<CarWifiNearScanActivityBinding, BaseViewModel>(), View.OnClickListener {

    /**
     * Read once at construction and used by both applyTheme and every list row.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark()

    override fun getTitleText(): String {
        return getString(R.string.Text1_3698_L)
    }

    override fun initViews() {
        preInitViews()
        super.initViews()
        postInitViews()
        applyTheme()

        toggleScan(true)

    }

    /**
     * Without fine location permission this asks for it and returns without scheduling anything;
     * grantedPermissionSuccess calls it again once the permission is granted. The request uses
     * fine-location params on Android Q and later, and general location params before that.
     * Pending timeout and refresh messages are removed before new ones are posted, so tapping scan
     * again restarts the 30-second window instead of starting a second refresh loop.
     */
    private fun toggleScan(start: Boolean) {
        NiuLog.info(TAG, "scanWifiList start=$start")
        if (start) {
            if (!DeviceUtils.hasFineLocationPermission(this)) {
                val tip = getString(R.string.check_location_permission_for_wifi)
                showPermissionRequest(if(DeviceUtils.isAndroidQOrLater()) createFineLocationParams(tip) else createLocationParams(tip))
                return
            }

            ViewAnimations.startSpin(binding.ivScan)
            binding.ivScan.visibility = View.VISIBLE
            handler?.removeMessages(MSG_SCAN_TIMEOUT)
            handler?.removeMessages(MSG_REFRESH_LIST)
            handler?.sendDelayedMessage(MSG_SCAN_TIMEOUT, 30000L)
            handler?.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1000)
        } else {
            // Removing the pending refresh is what ends the loop, because only refreshScanList
            // posts MSG_REFRESH_LIST again.
            binding.ivScan.clearAnimation()
            binding.ivScan.visibility = View.GONE

            // 移除消息
            if (handler?.hasMessages(MSG_SCAN_TIMEOUT) == true) {
                handler?.removeMessages(MSG_SCAN_TIMEOUT)
            }
            if (handler?.hasMessages(MSG_REFRESH_LIST) == true) {
                handler?.removeMessages(MSG_REFRESH_LIST)
            }
        }
    }

    override fun grantedPermissionSuccess() {
        // Does not restart the scan if the activity is already closing.
        if (isFinishing) return

        toggleScan(true)
    }

    override fun handleMessage(msg: Message) {
        NiuLog.info(TAG, "handleMessage what=${msg.what}")

        when (msg.what) {
            MSG_REFRESH_LIST -> refreshScanList()
            MSG_SCAN_TIMEOUT -> toggleScan(false)
        }
    }

    /**
     * Results are deduplicated by SSID, keeping the first entry seen for each name, and then
     * entries with an empty SSID are dropped. For example, results A at -50, A at -70, an empty
     * SSID and B give two rows: A at level -50, and B.
     */
    private fun refreshScanList() {
        val results = WifiScanHelper.getInstance(this).getScanResults()!!
        val ssids = HashSet<String>()
        val wifiScanResults: MutableList<ScanResult> = ArrayList()
        for (result in results) {
            if (ssids.add(result.SSID)) {
                wifiScanResults.add(result)
            }
        }

        // 过滤掉隐藏的wifi
        val distResults = wifiScanResults.filter {
            !TextUtils.isEmpty(it.SSID)
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "scanResults=${results.size},scanResultsDist=${distResults.size}")
        }

        // The whole list is cleared and rebuilt on each refresh, so rows and their click listeners
        // are recreated every second.
        binding.llScan.removeAllViews()

        distResults.forEach {
            val itemBinding = CarWifiConfigItemBinding.inflate(layoutInflater)
            if (isDarkMode) {
                itemBinding.llMain.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
                itemBinding.tvName.setTextColor(CommonUtils.getColor(this, R.color.i_white))
                itemBinding.ivRssi.setColorMode(true)
            }

            // The signal icon shows the level that MetricUtils derives from the result's raw
            // level.
            itemBinding.ivRssi.signalLevel = MetricUtils.getSignalStrength(it.level)
            itemBinding.tvName.text = it.SSID

            binding.llScan.addView(itemBinding.root)

            // The chosen network comes back with an empty password, the public flag false and the
            // tag "scanNearWifi". It is paired with the vehicle store's serial number, not with
            // the "sn" extra.
            itemBinding.llMain.setOnClickListener { v ->
                val wifiConfig = WifiConfigInfoBean(
                    it.SSID,
                    "",
                    false,
                    "scanNearWifi"
                )
                AppNavigator.navigateBackWithConfig(
                    this@CarWifiNearScanActivity,
                    VehicleStore.getInstance().getSn(),
                    wifiConfig
                )
                finish()
            }
        }

        // Posting again here keeps the one-second loop running until toggleScan(false) removes the
        // message.
        handler?.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1000)
    }

    override fun applyTheme() {
        applyDarkMode(isDarkMode)

        if (isDarkMode) {
            // 暗色模式
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)

            setThemeColorRes(R.color.i_white)

            // 内容区域
            binding.llRoot.setBackgroundColor(bgColor)

            // 标题栏
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        } else {
            // 亮色模式（默认）
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)

            setThemeColorRes(R.color.l_black)

            // 内容区域
            binding.llRoot.setBackgroundColor(bgColor)

            // 标题栏
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    override fun onBackClick(view: View?) {
        finish()
    }

    override fun onNavBackClick(view: View?) {
        super.onNavBackClick(view)
        finish()
    }

    override fun setEventListener() {
        super.setEventListener()
        binding.tvScanTitle.setOnClickListener(this)
        binding.ivScan.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        binding.tvScanTitle.setOnClickListener(null)
        binding.ivScan.setOnClickListener(null)
    }

    /**
     * Both the title and the scan icon restart scanning, even while a scan is already running.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvScanTitle,
            R.id.ivScan -> {
                toggleScan(true)
            }
        }
    }

    override fun createViewBinding(): CarWifiNearScanActivityBinding {
        return CarWifiNearScanActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    companion object {
        private const val TAG = "CarWifiNearScanActivity"

        // 消息常量
        private const val MSG_REFRESH_LIST = 1001
        private const val MSG_SCAN_TIMEOUT = 1002

        /**
         * The "sn" extra is written here, but this activity does not read it.
         */
        fun start(context: Context, sn: String) {
            val intent = AppNavigator.createIntent(context, CarWifiNearScanActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
}
