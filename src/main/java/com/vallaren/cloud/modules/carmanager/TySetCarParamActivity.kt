/*
 * Shows a form where a device's battery type, voltage and tire size can be bound, viewed or
 * edited, depending on an integer mode. The companion launchers pack the values and the mode into
 * a Bundle, which readBundleArgs copies into fields and saveBundleArgs writes back. In view and
 * edit modes, loadData fetches the stored parameters through CarManager and refreshInputViews
 * copies them into the views; view mode also disables the inputs and hides the button. The next
 * button first validates the form. In bind mode it then hands the values to TyConfirmBindActivity;
 * otherwise it uploads them and closes the screen on success.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TySetCarParamActivityBinding
import com.vallaren.cloud.dialog.CarParamsSelectDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.TyCarParam
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.utils.CommonUtils
import api.ApiResult
import toast.ToastUtils as ToastEvents

class TySetCarParamActivity : BaseActivityNew(), View.OnClickListener {
    companion object {

        /**
         * Page modes. A Bundle without an "action" key falls back to 0, which is bind mode.
         */
        const val actionBind = 0

        const val actionShow = 1

        const val actionEdit = 2

        fun launchWithParams(
            context: Context,
            deviceId: String,
            deviceType: String,
            batteryType: String,
            batteryU: String,
            tireSize: String,
            brand: String,
            action: Int = 0,
        ) {
            // These keys must match the ones read in readBundleArgs and written in saveBundleArgs.
            val arg = Bundle().also {
                it.putString("deviceId", deviceId)
                it.putString("batteryType", batteryType)
                it.putString("deviceType", deviceType)
                it.putString("batteryU", batteryU)
                it.putString("tireSize", tireSize)
                it.putInt("action", action)
                it.putString("brand", brand)
            }
            context.startActivity(
                AppNavigator.createIntent(
                    context,
                    TySetCarParamActivity::class.java,
                    arg,
                ),
            )
        }

        /**
         * All other values are empty strings, so the form starts blank. In view and edit modes
         * fetchCarParam fills it afterwards.
         */
        fun launch(context: Context, deviceId: String, action: Int) {
            launchWithParams(context, deviceId, "", "", "", "", "", action)
        }
    }

    /**
     * Inflated on first access, which is in initContentView, so the views exist before any later
     * setup step uses binding.
     */
    private val binding: TySetCarParamActivityBinding by lazy {
        TySetCarParamActivityBinding.inflate(layoutInflater)
    }
    /**
     * Holds a code, "1", "2" or "", not the label that is shown on screen.
     */
    private var batteryType: String = ""
    private var deviceId: String = ""
    private var deviceType: String = ""

    /**
     * These only seed the edit texts. Binding and submitting read the typed text from the views,
     * not these fields.
     */
    private var batteryU: String = ""
    private var tireSize: String = ""
    private var brand: String = ""

    /**
     * 页面模式：
     * [actionBind] 绑定
     * [actionShow] 展示
     * [actionEdit] 编辑
     */
    private var action = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.batteryTypeLayout -> {
                showBatteryTypeDialog()
            }

            // 绑定时跳转车辆绑定确认页，编辑时重新上传参数
            R.id.nextTv -> {
                if (validateInput()) {
                    if (action == actionBind) {
                        // The battery type comes from the code field, while voltage and tire size
                        // come from the edit texts as the user typed them.
                        TyConfirmBindActivity.start(
                            this,
                            deviceId,
                            deviceType,
                            batteryType,
                            binding.batteryUEt.text.toString().trim(),
                            binding.tireSizeValueEt.text.toString().trim(),
                            brand
                        )
                    } else {
                        submitCarParam()
                    }
                }
            }
        }
    }

    override fun getTitleString(): String {
        return getString(R.string.J1_7_Header_01_24)
    }

    override fun initContentView(): View {
        prepareContentView()
        return binding.root
    }

    /**
     * Saves the fields. Voltage and tire size here are the launch or fetched values, not any
     * unsaved typing.
     */
    override fun saveBundleArgs(bundle: Bundle) {
        super.saveBundleArgs(bundle)
        bundle.putString("batteryType", batteryType)
        bundle.putString("deviceId", deviceId)
        bundle.putString("deviceType", deviceType)

        bundle.putString("batteryU", batteryU)
        bundle.putString("tireSize", tireSize)
        bundle.putInt("action", action)
        bundle.putString("brand", brand)

    }

    override fun readBundleArgs(bundle: Bundle) {
        super.readBundleArgs(bundle)
        // The first three keys fall back to the current field value and the rest to "". Because
        // the fields start as "", both defaults give the same result.
        batteryType = bundle.getString("batteryType", batteryType)
        deviceId = bundle.getString("deviceId", deviceId)
        deviceType = bundle.getString("deviceType", deviceType)

        batteryU = bundle.getString("batteryU", "")
        tireSize = bundle.getString("tireSize", "")
        brand = bundle.getString("brand", "")
        action = bundle.getInt("action", 0)

    }

    override fun addListener() {
        super.addListener()
        // In view mode no listeners are attached, so tapping the battery type row or the button
        // does nothing.
        if (action != actionShow) {
            binding.batteryTypeLayout.setOnClickListener(this)
            binding.nextTv.setOnClickListener(this)
        }
    }

    override fun removeListener() {
        super.removeListener()
        // Cleared in every mode; setting a null listener on a view that never had one has no
        // effect.
        binding.batteryTypeLayout.setOnClickListener(null)
        binding.nextTv.setOnClickListener(null)
    }

    private fun fetchCarParam() {
        showLoadingDialog()
        CarManager.getNctParameter(deviceId, object : ResponseCallback<TyCarParam>() {
            override fun onResult(result: ApiResult<TyCarParam>) {

                // The reply can arrive after the screen has started closing, so the views are left
                // untouched in that case.
                if (isFinishing) {
                    return
                }
                // The finally block dismisses the loading dialog even when data is null or
                // refreshing the views throws.
                try {
                    result.data?.run {
                       // Null fields from the server become empty strings, so a missing battery
                       // type shows an empty label.
                       batteryType = battery_type?:""
                       batteryU = voltage?:""
                       tireSize = tire_size?:""
                        refreshInputViews()
                    }
                } finally {
                    dismissLoading()
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
            }
        })
    }

    override fun loadData() {

        super.loadData()


        // View and edit modes both load the saved parameters; bind mode loads nothing.
        if (action == actionShow) {
            fetchCarParam()
        } else if (action == actionEdit) {

            fetchCarParam()


        }

    }

    private fun refreshInputViews() {
        binding.apply {
            // Maps the code to its label: "1" gives the first option and "2" the second. Any other
            // value leaves the label empty, which validateInput then rejects.
            batteryTypeValueTv.setText(
                if ("1" == batteryType) getString(R.string.J1_8_Title_02_16) else if ("2" == batteryType) {
                    getString(R.string.J1_8_Title_03_16)
                } else {
                    ""
                }
            )
            binding.batteryUEt.setText(batteryU)
            binding.tireSizeValueEt.setText(tireSize)
        }

    }

    private fun submitCarParam() {
        showLoadingDialog()
        // The request sends the battery type as its code, next to the trimmed voltage and tire
        // size text.
        val arg = HashMap<String, Any>()
        arg["sn"] = deviceId
        arg["battery_type"] = batteryType
        arg["voltage"] = binding.batteryUEt.text.toString().trim()
        arg["tire_size"] = binding.tireSizeValueEt.text.toString().trim()
        CarManager.setNctParameter(arg, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // The screen closes only on success. On error it stays open and shows the message
                // as a toast.
                finish()
            }


            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastEvents.showText(msg)

            }
        })
    }


    private fun showBatteryTypeDialog() {
        val items = ArrayList<String>()
        items.add(getString(R.string.J1_8_Title_02_16))
        items.add(getString(R.string.J1_8_Title_03_16))
        val dialog = CarParamsSelectDialog.Builder().setContext(this)
            .setItems(items)
            .setTitle(getString(R.string.J1_8_Title_01_40))
            .build()
        // An empty selection is ignored. Any label other than the first option maps to code "2",
        // so the items list and this mapping must stay in step.
        dialog.setOnItemSelectListener { texts, _ ->
            if (texts != "") {
                binding.batteryTypeValueTv.setText(texts)
                batteryType =
                    if (texts == getString(R.string.J1_8_Title_02_16)) "1" else "2"
            }
        }
        dialog.show()

    }


    /**
     * Checks run in order, and the first failure shows its own toast and returns false. The
     * battery type check reads the displayed label, not the code.
     */
    private fun validateInput(): Boolean {
        val batteryU = binding.batteryUEt.text.trim().toString()
        val tireSize = binding.tireSizeValueEt.text.trim().toString()
        val batteryTypeText = binding.batteryTypeValueTv.text.toString().trim()
        if (TextUtils.isEmpty(batteryTypeText)) {
            ToastEvents.showRes(R.string.J1_8_Title_01_40)
            return false
        }
        if (TextUtils.isEmpty(batteryU)) {
            ToastEvents.showRes(R.string.J1_7_Text_04_256)
            return false
        }
        if (TextUtils.isEmpty(tireSize)) {
            ToastEvents.showRes(R.string.J1_7_Text_05_256)
            return false
        }
        // Example: a parsed voltage of 48 with a tire size of 10 passes. A voltage of 80 fails the
        // 12..72 range before the tire size is checked.
        val high = CommonUtils.parseInt(batteryU)
        val low = CommonUtils.parseInt(tireSize)
        if (high !in 12..72) {
            ToastEvents.showRes(R.string.J1_7_Text_02_256)
            return false
        }
        if (low !in 1..50) {
            ToastEvents.showRes(R.string.J1_7_Text_03_256)
            return false
        }
        return true


    }

    /**
     * Fills the views from the Bundle values; in view and edit modes the fetched values later
     * replace them. Edit mode only relabels the button, whose click then submits instead of
     * opening the bind confirmation.
     */
    override fun setupViews() {
        super.setupViews()
        refreshInputViews()
        if (action == actionShow) {
            binding.batteryUEt.setEnabled(false)
            binding.tireSizeValueEt.setEnabled(false)
            binding.nextTv.setVisibility(View.GONE)
        }
        if (action == actionEdit) {
            binding.nextTv.setText(getString(R.string.BT_25))
        }
    }

}
