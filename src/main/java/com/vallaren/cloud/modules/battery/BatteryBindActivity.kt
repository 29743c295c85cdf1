/*
 * Screen for binding a battery, identified by its serial number, to a master vehicle under a name
 * the user types. The serial and type come from the bundle, and the type is fetched from the
 * server when it is absent. The car defaults to the current vehicle when that vehicle qualifies,
 * and the user can change it through a picker. Pressing bind validates the name and car, submits
 * the bind request, and then opens the bind-state screen, first loading the battery list when the
 * chosen car qualifies. Every network callback returns early once the activity is finishing.
 */
package com.vallaren.cloud.modules.battery

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.BatteryBindActivityBinding
import com.vallaren.cloud.dialog.multiple.MultipleItemDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.battery.bean.BatteryBindStateBean
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import config.AppEnvironment
import app.common.DeviceType
import api.ApiResult
import toast.ToastUtils

class BatteryBindActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Inflated on first access, which happens when createContentView or any view code first
     * touches it.
     */
    private val binding by lazy { createBinding(this) }
    /**
     * 电池sn
     */
    private var batterySn: String = ""
    private var batteryType: String = ""
    /**
     * Battery list from the last successful load in loadBindStates. It stays null if no load
     * returned data.
     */
    private var bindStates: ArrayList<BatteryBindStateBean>? = null
    /**
     * Car the battery will be bound to. Null means none is chosen, which blocks submission in
     * validateInput.
     */
    private var selectedCar: CarManageBean? = null

    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // A non-empty name only changes the bind button's look and shows the clear icon. The click
        // itself is still gated by validateInput.
        override fun afterTextChanged(s: Editable?) {
            updateBindButton((s?.length ?: 0) > 0)
            if ((s?.length ?: 0) > 0) {
                binding.clearInputIv.visibility = View.VISIBLE
            } else {
                binding.clearInputIv.visibility = View.INVISIBLE
            }
        }
    }

    private fun updateBindButton(enabled: Boolean) {
        if (enabled) {
            binding.bindTv.alpha = 1f
            binding.bindTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        } else {
            binding.bindTv.alpha = 0.4f
            binding.bindTv.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha60))
        }
    }

    /**
     * Requires a name that is not blank after trimming, and shows a toast otherwise. It also
     * requires a selected car, and a missing car fails without any message.
     */
    private fun validateInput(): Boolean {
        val deviceName = binding.batteryNameEt.text
        if (deviceName.trim().isEmpty()) {
            ToastUtils.showToastRes(R.string.A_51_L)
            return false
        }
        if (selectedCar == null) {
            return false
        }
        return true
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Both default to empty strings, so a missing type makes initData call loadBatteryType.
        batterySn = bundle.getString("batterySn", "")
        batteryType = bundle.getString("batteryType", "")
    }

    override fun initData() {
        super.initData()
        if (TextUtils.isEmpty(this@BatteryBindActivity.batteryType)) {
            loadBatteryType()
        }
        //获取当前车辆
        val car = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().getSn())
        //判断车辆是否是总车
        if (car != null) {
            // The current vehicle is preselected only when isBindableMaster holds. Otherwise no
            // car is selected and refreshCarInfo shows the placeholder text.
            if (isBindableMaster(car)) {
                selectedCar = car
            }
        }
        refreshCarInfo()
    }

    /**
     * A car qualifies when it is a master and DeviceType.isNative accepts its product type. The
     * same test decides, after a successful bind, whether the battery list is loaded.
     */
    private fun isBindableMaster(car: CarManageBean) =
        car.isMaster && DeviceType.isNative(car.productType)

    override fun bindListeners() {
        super.bindListeners()
        binding.deviceLayout.setOnClickListener(this)
        binding.bindTv.setOnClickListener(this)
        binding.clearInputIv.setOnClickListener(this)
        binding.batteryNameEt.addTextChangedListener(inputWatcher)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.deviceLayout.setOnClickListener(null)
        binding.bindTv.setOnClickListener(null)
        binding.clearInputIv.setOnClickListener(null)
        binding.batteryNameEt.removeTextChangedListener(inputWatcher)
    }

    override fun createContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.A_6_C_24)
    }

    /**
     * Only the serial and type are saved. The selected car is recomputed from the current vehicle
     * in initData.
     */
    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("batterySn", batterySn)
        bundle.putString("batteryType", batteryType)
    }

    override fun onClick(v: View?) {
        // The bind button never becomes unclickable here, so every tap reaches validateInput.
        when (v?.id) {
            R.id.clearInputIv -> {
                binding.batteryNameEt.setText("")
            }

            R.id.deviceLayout -> {
                showCarPicker()
            }

            R.id.bindTv -> {
                if (validateInput()) {
                    submitBind()
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        binding.titleLayout.root.setBackgroundColor(CommonUtils.getColor(this, R.color.actionbar_bg_dark))
        updateBindButton(false)
        binding.batteryNumberTv.text = batterySn
        binding.batteryTypeTv.text = batteryType
    }

    /**
     * 绑定电池
     */
    private fun submitBind() {
        showLoadingDialog()
        // The name is trimmed before sending, matching the blank check in validateInput.
        ServiceApi.bindBatteryDevice(
            batterySn, selectedCar?.sn,
            binding.batteryNameEt.text.toString().trim(), "bind",
            object : HttpCallback<String>() {
                override fun onError(message: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    // Domestic builds show the bind-failure dialog, which also receives the
                    // serial. Other builds show a one-button error with the code and message.
                    if (AppEnvironment.IS_DOMESTIC) {
                        BatteryDialogHelper.showBindFailedDialog(
                            this@BatteryBindActivity,
                            code,
                            message,
                            this@BatteryBindActivity.batterySn
                        )
                    } else {
                        BatteryDialogHelper.showOneButtonError(
                            this@BatteryBindActivity,
                            code,
                            message
                        )
                    }
                }

                override fun onResult(data: ApiResult<String>) {
                    if (isFinishing) return
                    // For a qualifying car, the loading dialog stays up while loadBindStates runs,
                    // and loadBindStates dismisses it. Otherwise the state screen opens with no
                    // battery list.
                    if (selectedCar != null && isBindableMaster(selectedCar!!)) {
                        loadBindStates(selectedCar!!.sn)
                    } else {
                        IntentUtils.openBindState(baseContext, batteryType, null)
                        dismissLoading()
                    }
                }
            }
        )
    }

    private fun loadBindStates(sn: String) {
        showLoadingDialog()
        ServiceApi.getUnbindBatteryList(sn, object : HttpCallback<ArrayList<BatteryBindStateBean>>() {
            override fun onError(message: String, code: Int) {
                // A failed list load still opens the state screen, passing a null list.
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(message)
                IntentUtils.openBindState(baseContext, batteryType, null)
            }

            override fun onResult(data: ApiResult<ArrayList<BatteryBindStateBean>>) {
                if (isFinishing) return
                // Null data keeps the previous bindStates, so the screen may still open with null.
                if (data.data != null) {
                    this@BatteryBindActivity.bindStates = data.data
                    binding.batteryTypeTv.text = batteryType
                }
                IntentUtils.openBindState(baseContext, batteryType, bindStates)
                dismissLoading()
            }
        })
    }

    private fun refreshCarInfo() {
        if (selectedCar == null) {
            binding.deviceNameTv.text = getString(R.string.PN_100)
            binding.deviceTypeTv.text = ""
        } else {
            binding.deviceNameTv.text = selectedCar?.deviceVisibleName ?: ""
            binding.deviceTypeTv.text = selectedCar?.skuName
        }
    }

    private fun showCarPicker() {
        val carList = CarManager.getInstance().getOnlyMasterCarBeanList(false)
        if (carList.isEmpty()) {
            ToastUtils.showToastRes(R.string.C8_3_Text_01)
            return
        }
        // indexOf returns -1 for a null or unlisted car. For example, with nothing selected the
        // picker starts at index 0.
        val defaultIndex =
            carList.indexOf(selectedCar).takeIf { it != -1 } ?: 0
        BatteryDialogHelper.showCarDialog(
            carList,
            this,
            defaultIndex,
            object : MultipleItemDialog.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // position indexes the same carList that was passed to the dialog.
                    selectedCar = carList[position]
                    refreshCarInfo()
                }
            },
            true
        )

    }

    private fun loadBatteryType() {
        showLoadingDialog()
        ServiceApi.getBatteryBoundSku(
            batterySn,
            object : HttpCallback<String>() {
                override fun onError(message: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showToast(message)
                }

                override fun onResult(data: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    // The label changes only for non-null data. On error, only a toast appears and
                    // the type label keeps the text set in initViews.
                    if (data.data != null) {
                        this@BatteryBindActivity.batteryType = data.data ?: ""
                        binding.batteryTypeTv.text = batteryType
                    }
                }
            }
        )
    }

    companion object {
        private fun createBinding(activity: BatteryBindActivity): BatteryBindActivityBinding {
            return BatteryBindActivityBinding.inflate(activity.layoutInflater)

        }
    }

}
