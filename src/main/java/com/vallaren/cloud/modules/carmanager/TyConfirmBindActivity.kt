/*
 * Shows a device's type and id for confirmation, takes one line of user input, and sends a bind
 * request with that input plus the device parameters held in six string fields. The fields are
 * written by saveState and read back in restoreState under the same keys, and they feed both the
 * header labels and the bind call. Confirm checks the device id, then the input, before submitBind
 * runs. A response with data closes the earlier setup screens and opens the success screen.
 * Listeners are attached and detached in pairs, so the watcher and click handler are removed
 * together.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TyConfirmBindActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.http.HttpCallback
import app.common.DeviceType
import com.vallaren.utils.ActivityStack
import api.ApiResult
import toast.ToastUtils as ToastEvents

/**
 * NCT设备信息确认和绑定
 */
class TyConfirmBindActivity : BaseActivityNew(), View.OnClickListener {
    private val binding by lazy { TyConfirmBindActivityBinding.inflate(layoutInflater) }

    /**
     * Each field starts empty; restoreState only replaces a value whose key is present in the
     * bundle.
     */
    private var deviceId: String = ""
    private var deviceType: String = ""
    private var batteryType: String = ""
    private var voltage: String = ""
    private var tireSize: String = ""
    private var brand: String = ""

    companion object {
        fun start(
            context: Context,
            deviceId: String,
            deviceType: String,
            batteryType: String,
            voltage: String,
            tireSize: String,
            brand: String,
        ) {
            // These keys must match the ones used in saveState and restoreState; a mismatch leaves
            // that field at its empty default.
            val extras = Bundle()
            extras.putString("deviceId", deviceId)
            extras.putString("deviceType", deviceType)
            extras.putString("batteryType", batteryType)
            extras.putString("voltage", voltage)
            extras.putString("tireSize", tireSize)
            extras.putString("brand", brand)
            context.startActivity(
                AppNavigator.buildIntent(context, TyConfirmBindActivity::class.java, extras)
            )
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        // The current value is the fallback, so a missing key leaves the field unchanged rather
        // than null.
        deviceId = savedInstanceState.getString("deviceId", deviceId)
        deviceType = savedInstanceState.getString("deviceType", deviceType)
        batteryType = savedInstanceState.getString("batteryType", batteryType)
        voltage = savedInstanceState.getString("voltage", voltage)
        tireSize = savedInstanceState.getString("tireSize", tireSize)
        brand = savedInstanceState.getString("brand", brand)
    }


    override fun attachListeners() {
        super.attachListeners()
        // inputWatcher is declared further down, but property initializers run at construction, so
        // it already exists when this is called.
        binding.inputEt.addTextChangedListener(inputWatcher)
        binding.inputClearIv.setOnClickListener(this)
        binding.confirmTv.setOnClickListener(this)
    }

    override fun detachListeners() {
        super.detachListeners()
        // The same watcher instance must be removed, or it stays attached to the view.
        binding.inputEt.removeTextChangedListener(inputWatcher)
        binding.inputClearIv.setOnClickListener(null)
        binding.confirmTv.setOnClickListener(null)
    }

    /**
     * 输入监听
     */
    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The check uses the trimmed text, so input made only of spaces keeps the clear icon
            // hidden; INVISIBLE keeps its layout space.
            val inputText = binding.inputEt.text
            if (inputText.trim().isNotEmpty()) {
                binding.inputClearIv.visibility = View.VISIBLE
            } else {
                binding.inputClearIv.visibility = View.INVISIBLE
            }
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.BT_18)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("deviceId", deviceId)
        outState.putString("deviceType", deviceType)
        outState.putString("batteryType", batteryType)
        outState.putString("voltage", voltage)
        outState.putString("tireSize", tireSize)
        outState.putString("brand", brand)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored.
        when (v?.id) {
            R.id.confirmTv -> {
                // The device id is checked first, so an empty id shows its prompt even when the
                // input is also empty.
                if (TextUtils.isEmpty(deviceId)) {
                    ToastEvents.showRes(R.string.N_247_L)
                    return
                }
                // The text is trimmed, so input made only of spaces is treated as empty.
                if (TextUtils.isEmpty(binding.inputEt.text.trim())) {
                    ToastEvents.showRes(R.string.A_49_L)
                    return
                }
                submitBind()
            }

            R.id.inputClearIv -> {
                // setText also fires afterTextChanged, which hides the icon; the next line sets
                // the same state directly.
                binding.inputEt.setText("")
                binding.inputClearIv.visibility = View.INVISIBLE
            }
        }
    }

    override fun afterInitViews() {
        super.afterInitViews()
        // The V1 test runs first, so a V1 type, or the NCTV1_GOVA key, shows "NCT-1". Otherwise a
        // V3 type shows "NCT-3", and any other value is shown as given.
        var tyType = deviceType.takeIf { DeviceType.isNctV1(it) || DeviceType.NCTV1_GOVA.typeKey == it }?.let {
            "NCT-1"
        } ?: deviceType.takeIf { DeviceType.isNctV3(it) || DeviceType.NCTV3_GOVA.typeKey == it }?.let {
            "NCT-3"
        } ?: deviceType
        binding.deviceTypeTv.text = tyType
        binding.deviceIdTv.text = deviceId
    }

    /**
     * 确认绑定
     */
    private fun submitBind() {
        // The loading dialog is dismissed in both callbacks unless the activity is finishing.
        showLoadingDialog()
        CarManager.bindNct(
            deviceId,
            binding.inputEt.text.trim().toString(),
            batteryType,
            voltage,
            tireSize,
            brand,
            deviceType,
            object : HttpCallback<NctBindSuccessBean>() {
                override fun onError(message: String, code: Int) {
                    // When the activity is already finishing, no UI is touched.
                    if (isFinishing) return
                    dismissLoading()
                    ToastEvents.showMessage(message)
                }

                override fun onResult(result: ApiResult<NctBindSuccessBean>) {
                    if (isFinishing) return
                    dismissLoading()
                    // When data is null, the dialog closes and the user stays on this screen with
                    // no message.
                    if (result.data != null) {
                        // The setup screens are finished before the success screen starts. It is
                        // launched with applicationContext, and a null sn or prodtype is passed as
                        // an empty string.
                        AppNavigator.finishAll()
                        ActivityStack.instance
                            .finishClass(TyChoseInstallDeviceTypeActivity::class.java)
                        ActivityStack.instance
                            .finishClass(TySetCarParamActivity::class.java)

                        TyBindSuccessActivity.launch(
                            applicationContext,
                            deviceId,
                            result.data?.sn ?: "",
                            result.data?.prodtype ?: ""
                        )
                        // This screen closes last, after the success screen has been launched.
                        finish()
                    }
                }
            })
    }
}
