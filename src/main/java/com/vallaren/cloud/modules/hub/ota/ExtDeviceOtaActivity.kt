/*
 * Runs an update in four asynchronous steps: initData reads the device's versions, checkUpdate
 * asks for a newer package and enables the button, download fetches it into the record directory
 * and checks its size, and install loads it into OtaManager and starts the Bluetooth transfer,
 * whose events come back through the OtaCallback methods. The newItem field links the steps and
 * decides the result sent back. Each network and loader callback returns early once the page is
 * finishing, and onDestroy detaches the page from OtaManager.
 */
package com.vallaren.cloud.modules.hub.ota

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ota2.OtaManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import api.ApiResult
import java.io.File

/**
 * Firmware update of an external Bluetooth device behind the car (radar, helmet...), the ones not
 * on the car's bus: reads the device's versions over its own link, asks the server for a newer
 * package, downloads it and writes it with OtaManager. The result's "needUpdate" extra says
 * whether a newer version is still waiting.
 */
class ExtDeviceOtaActivity : BaseActivityNew(), OtaManager.OtaCallback {

    companion object {
        private const val TAG = "ExtDeviceOta"

        /**
         * The device travels as the Serializable extra "device"; without it initData closes the
         * page at once.
         */
        fun start(activity: Activity, device: ExtOtaDevice, reqCode: Int) {
            activity.startActivityForResult(Intent(activity, ExtDeviceOtaActivity::class.java).putExtra("device", device), reqCode)
        }
    }

    private lateinit var device: ExtOtaDevice
    private lateinit var versionText: TextView
    private lateinit var stateText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var updateButton: Button
    /**
     * The package the server marked as newer; null means nothing to install, which keeps download
     * a no-op and makes needUpdate false.
     */
    private var newItem: DeviceOtaBean.Item? = null

    override fun createContentView(): View {
        // 16dp in pixels; at density 2.75 it gives 44 px, and the top padding is three times that.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad * 3, pad, pad)
        }
        root.addView(TextView(this).apply { setText(R.string.PN_124) })
        versionText = TextView(this).also { root.addView(it) }
        stateText = TextView(this).also { root.addView(it) }
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        root.addView(progressBar)
        updateButton = Button(this).apply {
            setText(R.string.C_98_C)
            isEnabled = false
            setOnClickListener { download() }
        }
        root.addView(updateButton)
        return root
    }

    override fun getTitleText(): String = getString(R.string.PN_124)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val extra = intent.getSerializableExtra("device") as ExtOtaDevice?
        if (extra == null) {
            finish()
            return
        }
        device = extra
        stateText.setText(R.string.B1_Text_02)
        // Version reading is asynchronous; the isFinishing check drops a result that arrives while
        // the page is closing.
        HubDeviceHelper.readVersions({ versions, _ ->
            if (!isFinishing) checkUpdate(versions)
        }, device.productType, device.mac, false)
    }

    /** Asks the server for a package newer than the device's software version. */
    private fun checkUpdate(versions: Map<String, String>) {
        // Missing keys become empty strings so the request is still sent.
        val softVersion = versions["s_ver"] ?: ""
        versionText.text = getString(R.string.Text_1130_L, softVersion)
        val types = listOf(OtaDeviceType(device.productType, softVersion, versions["h_ver"] ?: ""))
        CarManager.checkOtaUpdateForDevices(device.sn, types, "", object : ResponseCallback<DeviceOtaBean>() {
            override fun onSuccess(result: ApiResult<DeviceOtaBean>) {
                if (isFinishing) return
                // Only the first item flagged as new is kept; a null data or items list counts as
                // no update.
                newItem = result.data?.items?.firstOrNull { it.isHasnew }
                stateText.setText(if (newItem == null) R.string.B1_Text_04 else R.string.Text_1364_L)
                updateButton.isEnabled = newItem != null
                // Set right after the check, so leaving now still tells the opener whether an
                // update waits.
                setUpdateResult()
            }

            override fun onError(message: String, status: Int) {
                if (isFinishing) return
                // The button stays disabled, so no download can start without a successful check.
                stateText.text = message
            }
        })
    }

    private fun download() {
        val item = newItem ?: return
        updateButton.isEnabled = false
        stateText.setText(R.string.Text_1627_L)
        val url = item.url ?: ""
        // The file name is the URL's last path segment: ".../fw/a.bin" gives "a.bin", and a URL
        // without a slash is used whole, since lastIndexOf returns -1.
        val fileName = url.substring(url.lastIndexOf('/') + 1)
        NiuHttpClient.getInstance().download(url, object : FileCallBack(FileManager.getRecordDirectory(), fileName) {
            override fun onResponse(file: File?, id: Int, code: Int) {
                if (isFinishing) return
                // A size of 0 or less skips the length check; otherwise any length other than
                // item.size counts as a failed download.
                if (file == null || !file.exists() || (item.size > 0 && file.length() != item.size)) {
                    onDownloadFailed()
                    return
                }
                install(file.absolutePath)
            }

            override fun onError(e: Exception, status: Int) {
                if (!isFinishing) onDownloadFailed()
            }
        })
    }

    private fun onDownloadFailed() {
        stateText.setText(R.string.Text_2900_L)
        updateButton.isEnabled = true
    }

    /** Writes the package over the device's Bluetooth link. */
    private fun install(path: String) {
        // If the device is no longer known to BleConnectManager the update stops and the button
        // comes back for another try.
        val bluetoothDevice = BleConnectManager.getBleDevice(device.mac)?.getBluetoothDevice()
        if (bluetoothDevice == null) {
            stateText.setText(R.string.Text_1301_L)
            updateButton.isEnabled = true
            return
        }
        // A failed load is routed through onTelinkOtaFail with code -1, so it is shown like a
        // transfer failure.
        OtaManager.getInstance().loadFirmware(path) { loaded ->
            if (isFinishing) return@loadFirmware
            if (loaded) {
                // The callback and tag are set before start so the first start event already
                // reaches this page.
                OtaManager.getInstance().callback = this
                OtaManager.getInstance().otaTag = device.mac
                OtaManager.getInstance().start(applicationContext, bluetoothDevice)
            } else {
                onTelinkOtaFail(-1, device.mac)
            }
        }
    }

    override fun onTelinkOtaStart(tag: String?) {
        stateText.setText(R.string.N_87_L)
        progressBar.progress = 0
    }

    override fun onTelinkOtaProgress(progress: Int, tag: String?) {
        progressBar.progress = progress
    }

    override fun onTelinkOtaSuccess(tag: String?) {
        NiuLog.info(TAG, "ota success ${device.productType}")
        progressBar.progress = 100
        stateText.setText(R.string.E_162_L)
        // Cleared before setUpdateResult so the result reports that no update remains.
        newItem = null
        setUpdateResult()
    }

    override fun onTelinkOtaFail(code: Int, tag: String?) {
        NiuLog.warn(TAG, "ota failed $code")
        stateText.text = OtaManager.getInstance().describeFailure(code)
        updateButton.isEnabled = true
    }

    /** The opener reads "needUpdate": whether a newer version is still to be installed. */
    private fun setUpdateResult() {
        setResult(RESULT_OK, Intent().putExtra("needUpdate", newItem != null))
    }

    override fun onDestroy() {
        // Cleared only if it still points here, so a callback that replaced this one is left in
        // place.
        if (OtaManager.getInstance().callback === this) {
            OtaManager.getInstance().callback = null
        }
        super.onDestroy()
    }
}
