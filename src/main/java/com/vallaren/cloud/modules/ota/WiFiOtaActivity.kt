package com.vallaren.cloud.modules.ota

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import api.ApiResult
import app.model.ConfigEntry
import app.ota2.DeviceTimeouts
import car.result.CallResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.OtaWifiOtaActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carlinksettings.wificfg.CarWifiConfigActivity
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.store.AppConfigStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils

/**
 * Firmware update over the vehicle's own Wi-Fi: the vehicle downloads and installs the package for
 * one device itself, so the phone only sends the update command (v5/ota/sendcmd) and polls the
 * update log (v5/ota/getupdatelogs) until the device reports success or failure.
 *
 * The vehicle needs a working Wi-Fi network first. Without one the button opens the car Wi-Fi page,
 * and the update starts once that page reports the network as effective (CallResult code 1).
 *
 * Result: RESULT_OK with "wifiOtaSuccessDevice" (the updated device type) when the update
 * succeeded; FotaUpdateActivity marks that item updated.
 */
class WiFiOtaActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        private const val TAG = "WiFiOtaActivityTag"

        /** Poll interval of the update log while the vehicle updates. */
        private const val POLL_INTERVAL_MS = 3000L

        /** Empty or failed log replies tolerated in a row before the update counts as failed. */
        private const val MAX_EMPTY_POLLS = 5

        /**
         * Opens the page for result.
         *
         * @param sn the vehicle
         * @param updateId the update task the cloud gave for this check
         * @param item the device to update (one that supports the Wi-Fi channel)
         */
        @JvmStatic
        fun start(activity: Activity, sn: String, updateId: String, item: DeviceOtaBean.Item?, requestCode: Int) {
            val intent = Intent(activity, WiFiOtaActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("updateId", updateId)
            if (item != null) {
                intent.putExtra("item", item)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val binding by lazy { OtaWifiOtaActivityBinding.inflate(LayoutInflater.from(this)) }
    private val handler = Handler(Looper.getMainLooper())
    private val pollTask = Runnable { pollUpdateLog() }

    private var sn = ""
    private var updateId = ""
    private var item = DeviceOtaBean.Item()

    /** True from the accepted command until success or failure. */
    private var updating = false

    /** Set when the user asked to update but the vehicle had no Wi-Fi yet. */
    private var startWhenWifiReady = false
    private var updateSucceeded = false
    private var emptyPolls = 0

    /** True while an update-log request is waiting for its reply. */
    private var pollInFlight = false

    override fun createContentView(): View = binding.root

    override fun getTitleText(): String = getString(R.string.N_67_C_20)

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        updateId = intent.getStringExtra("updateId") ?: ""
        val extra = intent.getSerializableExtra("item")
        if (extra is DeviceOtaBean.Item) {
            item = extra
        }
        binding.connectTitleLayout.baseTitleTxtView.text = getTitleText()
        showIdle()
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.upgradeButton.setOnClickListener(this)
        binding.connectTitleLayout.baseBackIcon.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unbindEvents() {
        super.unbindEvents()
        binding.upgradeButton.setOnClickListener(null)
        binding.connectTitleLayout.baseBackIcon.setOnClickListener(null)
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * While the vehicle updates, back keeps the page (the update goes on in the vehicle and the
     * result is only known here); a toast says so. Otherwise the result is set and the page closes.
     */
    override fun handleBackKey(): Boolean {
        if (updating) {
            ToastUtils.showToast(getString(R.string.Text_2020_L))
            return true
        }
        deliverResult()
        return super.handleBackKey()
    }

    override fun onClick(v: View?) {
        if (v !== binding.upgradeButton || updating) {
            return
        }
        if (!isVehicleWifiReady()) {
            startWhenWifiReady = true
            CarWifiConfigActivity.start(this, sn)
            return
        }
        sendUpdateCommand()
    }

    /** The car Wi-Fi page posts CallResult(1, effective) when the vehicle's network changes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiConfigChangeEvent(result: CallResult) {
        if (result.code != CallResult.CODE_SUCCESS) {
            return
        }
        val effective = result.data as? Boolean ?: false
        refreshButton()
        if (effective && startWhenWifiReady && !updating) {
            startWhenWifiReady = false
            sendUpdateCommand()
        }
    }

    /** A command from the vehicle's dashboard during the update: the log is read at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleCmdEvent(entry: ConfigEntry) {
        if (entry.sn != sn || entry.field != "db_app_cmd" || !updating || pollInFlight) {
            return
        }
        handler.removeCallbacks(pollTask)
        handler.post(pollTask)
    }

    private fun isVehicleWifiReady(): Boolean = AppConfigStore.getInstance().isCarWifiEnabled()

    private fun showIdle() {
        binding.toBeUpgradeLayout.visibility = View.VISIBLE
        binding.updatingLayout.visibility = View.GONE
        val name = item.deviceTypeName.ifEmpty { item.devicetype }
        if (item.isHasnew) {
            binding.toBeUpgradeTitleText.text = getString(R.string.Text_3880_L, "1", name)
            val seconds = DeviceTimeouts.getWindowSize(sn, item.devicetype, item.size)
            binding.toBeUpgradeDescText.text =
                getString(R.string.Text_3876_L, DeviceTimeouts.toMinutesCeil(seconds).toString())
            binding.toBeUpgradeDescText.visibility = View.VISIBLE
        } else {
            binding.toBeUpgradeTitleText.text = getString(R.string.Text_3881_L, name)
            binding.toBeUpgradeDescText.visibility = View.GONE
        }
        fillItemList()
        refreshButton()
    }

    /** One row: the device name and "current -> new" version. */
    private fun fillItemList() {
        val layout = binding.toBeUpgradeItemLayout
        layout.removeAllViews()
        val row = TextView(this)
        val name = item.deviceTypeName.ifEmpty { item.devicetype }
        row.text = if (item.curVersion.isNotEmpty()) {
            "$name  ${item.curVersion} → ${item.version}"
        } else {
            "$name  ${item.version}"
        }
        row.textSize = 14f
        layout.addView(row)
    }

    private fun refreshButton() {
        val button = binding.upgradeButton
        if (!item.isHasnew || updateSucceeded) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setText(if (isVehicleWifiReady()) R.string.C_98_C else R.string.Text_3631_L)
    }

    private fun showUpdating(title: String, progress: Int?) {
        binding.toBeUpgradeLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.VISIBLE
        binding.upgradeButton.visibility = View.GONE
        binding.updatingTitleText.text = title
        val bar = binding.updatingProgressBar
        if (progress == null) {
            bar.isIndeterminate = true
        } else {
            bar.isIndeterminate = false
            bar.max = 100
            bar.progress = progress
        }
        val total = DeviceTimeouts.getWindowSize(sn, item.devicetype, item.size)
        val left = if (progress == null) total else total * (100 - progress) / 100
        binding.updatingDescText.text =
            getString(R.string.Text_3879_L, DeviceTimeouts.toMinutesCeil(left).toString())
    }

    private fun sendUpdateCommand() {
        updating = true
        emptyPolls = 0
        showUpdating(getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L), null)
        CarManager.sendOtaCmd(sn, updateId, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                // The cloud may hand back a new task id; the log is polled under it.
                val id = result.data
                if (!id.isNullOrEmpty()) {
                    updateId = id
                }
                NiuLog.i(TAG, "ota command accepted, updateId=$updateId")
                handler.postDelayed(pollTask, POLL_INTERVAL_MS)
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                NiuLog.e(TAG, "ota command failed: $code $msg")
                onUpdateFailed(msg)
            }
        })
    }

    /**
     * Reads the update log of this task. Status 1 waits, 2/3 download, 5 installs, 6 succeeded,
     * 4/7 failed (the same codes the other OTA pages read).
     */
    private fun pollUpdateLog() {
        if (isFinishing || !updating) return
        pollInFlight = true
        CarManager.getOtaUpdateLogs(sn, updateId, "", object : ResponseCallback<List<OTAUpdateStatusBean>>() {
            override fun onResult(result: ApiResult<List<OTAUpdateStatusBean>>) {
                pollInFlight = false
                if (isFinishing || !updating) return
                val bean = result.data?.firstOrNull { it.deviceType == item.devicetype }
                    ?: result.data?.firstOrNull()
                if (bean == null) {
                    retryOrFail(null)
                    return
                }
                emptyPolls = 0
                handleStatus(bean)
            }

            override fun onError(msg: String, code: Int) {
                pollInFlight = false
                if (isFinishing || !updating) return
                retryOrFail(msg)
            }
        })
    }

    private fun retryOrFail(msg: String?) {
        emptyPolls++
        if (emptyPolls >= MAX_EMPTY_POLLS) {
            onUpdateFailed(msg ?: getString(R.string.Text_2901_L))
        } else {
            handler.postDelayed(pollTask, POLL_INTERVAL_MS)
        }
    }

    private fun handleStatus(bean: OTAUpdateStatusBean) {
        val name = item.deviceTypeName.ifEmpty { item.devicetype }
        when (bean.updateStatus) {
            6 -> {
                updating = false
                updateSucceeded = true
                item.state = 6
                showUpdating(getString(R.string.E2_22_Header_01_24), 100)
                ToastUtils.showToast(getString(R.string.E2_22_Header_01_24))
                deliverResult()
                return
            }
            4, 7 -> {
                onUpdateFailed(bean.fail_reason_msg.ifEmpty { getString(R.string.Text_2901_L) })
                return
            }
            2, 3 -> showUpdating(getString(R.string.Text_3877_L, name), 20)
            5 -> showUpdating(getString(R.string.Text_3877_L, name), 70)
            else -> showUpdating(getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L), null)
        }
        handler.postDelayed(pollTask, POLL_INTERVAL_MS)
    }

    private fun onUpdateFailed(msg: String) {
        updating = false
        handler.removeCallbacks(pollTask)
        ToastUtils.showToast(msg + getString(R.string.Text_2902_L))
        showIdle()
    }

    private fun deliverResult() {
        if (updateSucceeded) {
            val data = Intent()
            data.putExtra("wifiOtaSuccessDevice", item.devicetype)
            setResult(RESULT_OK, data)
        }
    }
}
