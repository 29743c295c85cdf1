/*
 * Shows the result screen after a device with the given sn, productType and deviceId has been
 * bound, and records the bind in the car list when the user leaves. The three values arrive
 * through launch's bundle and survive recreation through saveState and restoreState under the same
 * keys. The back path (handleBackPress) and the complete button both run saveBindResult. For a
 * GOVA-family product it announces an update, and for any other product it adds a new car, then it
 * refreshes the car list after a short delay.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.BatteryBindSuccessActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.IntentUtils
import app.common.DeviceType
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus

class TyBindSuccessActivity : BaseActivityNew(), View.OnClickListener {
    private var productType: String = ""
    private var sn: String = ""
    private var deviceId: String = ""
    private val binding: BatteryBindSuccessActivityBinding by lazy { createBinding(this) }

    companion object {
        /**
         * The bundle keys here must match the ones read in restoreState, or the screen starts with
         * empty values.
         */
        fun launch(context: Context, deviceId: String, sn: String, productType: String) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putString("productType", productType)
            bundle.putString("deviceId", deviceId)
            context.startActivity(IntentUtils.createIntent(context, TyBindSuccessActivity::class.java, bundle))
        }
    }

    private fun createBinding(activity: TyBindSuccessActivity): BatteryBindSuccessActivityBinding {
        return BatteryBindSuccessActivityBinding.inflate(activity.layoutInflater)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // Each field's current value is the default, so a missing key leaves that field at the
        // empty string.
        productType = bundle.getString("productType", productType)
        sn = bundle.getString("sn", sn)
        deviceId = bundle.getString("deviceId", deviceId)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.closeIv.setOnClickListener(this)
        binding.completeTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.closeIv.setOnClickListener(null)
        binding.completeTv.setOnClickListener(null)
    }

    override fun createContentView(): View {
        beforeCreateContentView()

        return binding.root
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("productType", productType)
        bundle.putString("sn", sn)
        bundle.putString("deviceId", deviceId)
    }


    /**
     * Records the bind before the base back handling, so leaving by back still updates the car
     * list.
     */
    override fun handleBackPress(): Boolean {
        saveBindResult()
        return super.handleBackPress()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeIv -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.completeTv -> {
                saveBindResult()
                // Passes true as the last argument and then finishes this screen, so it is not
                // left behind the verification screen.
                CarVerifySensorActivity.start(this@TyBindSuccessActivity, this@TyBindSuccessActivity.deviceId, sn, true)
                finish()

            }
        }
    }

    private fun saveBindResult() {
        if (DeviceType.isNctGovaFamily(productType)) {
            // GOVA 系列: 通知更新车辆, 然后更新车辆列表
            var bean = CarManager.getInstance().getCarBySn(sn);
            // A car already known by sn is reused. Otherwise a new bean holds only sn, and
            // productType is set in either case.
            if (bean == null) {
                bean = CarManageBean();
                bean.sn = sn;
            }
            bean.productType = productType;
            EventBus.getDefault().post(CarManageEvent(105, bean));
            // The refresh runs 200 ms later on the UI thread through closeIv's handler, after
            // event 105 has been posted.
            binding.closeIv.postDelayed({
                refreshCarManagerShort()
            }, 200)
        } else {
            // 其他类型: 添加车辆, 然后更新车辆列表
            val bean = CarManageBean().apply {
                sn = this@TyBindSuccessActivity.sn
                productType = this@TyBindSuccessActivity.productType
            };
            // Event 10 is posted only when addCar returns true. The list refresh below runs 500 ms
            // later whether or not the car was added.
            if (CarManager.getInstance().addCar(bean)) {
                EventBus.getDefault().post(CarManageEvent(10, bean));
            }
            binding.closeIv.postDelayed({
                refreshCarManagerLong()
            }, 500)
        }
    }

    private fun refreshCarManagerShort() {
        CarManager.getInstance().refreshCarList()
    }

    private fun refreshCarManagerLong() {
        CarManager.getInstance().refreshCarList()
    }

    override fun initViews() {
        super.initViews()
        binding.bindSuccessTipsTv.text = getString(R.string.A4_6_Header_01_32)

        // For example, a productType that passes isNctV1 or equals NCTV1_GOVA's typeKey shows
        // "NCT-1". A type matching neither NCT check shows the raw productType.
        binding.batteryTypeTv.text = if (DeviceType.isNctV1(productType) || DeviceType.NCTV1_GOVA.typeKey == productType) {
            "NCT-1"
        }else if (DeviceType.isNctV3(productType) || DeviceType.NCTV3_GOVA.typeKey == productType) {
            "NCT-3"
        }else{
            productType
        }
        binding.completeTv.text = getString(R.string.BT_01)
    }
}
