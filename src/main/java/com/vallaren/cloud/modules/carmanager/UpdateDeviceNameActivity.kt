/*
 * Lets the user edit a device name and saves it either as a vehicle name or, for the type
 * "non_smart_battery", through the battery rename call. The starters pass the sn and the current
 * name, and for attached devices also an id and a type. initViews reads these, pre-fills the
 * input, and the title bar's right text triggers saveName. On success the encoded new name goes
 * back to the caller as the "name" extra with RESULT_OK, and an SnMessage is posted on EventBus
 * after finish.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarManagerUpdateNameActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManagerApi
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.statistic.TrackUtils
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.utils.StringCipherUtils
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class UpdateDeviceNameActivity : BaseActivityNew() {

    private val binding: CarManagerUpdateNameActivityBinding by lazy { CarManagerUpdateNameActivityBinding.inflate(layoutInflater) }

    /**
     * Required: initViews closes the page with a warning when it is empty. For attached devices it
     * holds the owning vehicle's sn.
     */
    private var sn: String = ""
    /**
     * Compared with the encoded input in saveName. A match closes the page without sending a
     * request.
     */
    private var originalName: String = ""
    /**
     * 是否重命名非智能电池
     */
    private var deviceType: String = ""

    /**
     * Set only by startRenameWithBelongForResult. It is used by the battery rename and as the
     * SnMessage key for that path.
     */
    private var deviceId: String = ""

    companion object {
        /**
         * 启动改名请求
         *
         * @param context Activity
         * @param sn 车辆的SN
         * @param name 设备原名称
         * @param requestCode Int
         */
        fun startRenameForResult(context: Activity, sn: String, name: String, requestCode: Int) {
            context.startActivityForResult(Intent(context, UpdateDeviceNameActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("name", name)
            }, requestCode)
        }

        /**
         * 启动改名请求
         * 带有附属设备信息的改名请求
         *
         * @param context Activity
         * @param belongSn 绑定的主车sn
         * @param name 设备原名称
         * @param deviceId 附属设备Id
         * @param deviceType 附属设备类型
         * @param requestCode Int
         */
        fun startRenameWithBelongForResult(context: Activity, belongSn: String, name: String,
                                           deviceId: String, deviceType: String, requestCode: Int) {
            context.startActivityForResult(Intent(context, UpdateDeviceNameActivity::class.java)
                    .apply {
                        putExtra("sn", belongSn)
                        putExtra("name", name)
                        putExtra("id", deviceId)
                        putExtra("type", deviceType)
                    }, requestCode)
        }
    }

    /**
     * Tapping the right title text is the only save trigger.
     */
    override fun onRightTitleClick(rightTitle: TextView) {
        saveName()
    }

    /**
     * Sends the encoded name with deviceId, the owning sn and the "rename" action. On success it
     * returns the name and posts an SnMessage keyed by deviceId rather than sn.
     */
    private fun renameNonSmartBattery(newName: String) {
        showLoadingDialog()
        ServiceApi.renameBattery(deviceId, sn, newName, "rename", object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                // The reply may arrive after the page has started closing, so UI work is skipped
                // then.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                TrackUtils.trackUpdateDeviceName()
                dismissLoading()
                val data = Intent()
                data.putExtra("name", newName)
                setResult(RESULT_OK, data)
                finish()
                EventBus.getDefault().post(SnMessage(deviceId, 20))
            }
        })
    }

    /**
     * Renames the vehicle by sn, then keeps local copies in step. VehicleStore is updated only
     * when its current vehicle has this sn. The cached car from getCarBySn, if one exists, gets
     * the new name and is written back through CacheManager.updateCarInfo.
     */
    private fun submitRename(newName: String) {
        showLoadingDialog()
        CarManagerApi.setScooterName(newName, sn, object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                TrackUtils.trackUpdateDeviceName()
                val data = Intent()
                data.putExtra("name", newName)
                if (VehicleStore.getInstance().sn == sn) {
                    VehicleStore.getInstance().setDeviceName(newName)
                }
                var carBean = CarManagerApi.getInstance().getCarBySn(sn)
                carBean?.apply {
                    name = newName
                    CacheManager.updateCarInfo(this)
                }
                setResult(RESULT_OK, data)
                finish()
                EventBus.getDefault().post(SnMessage(sn, 1))
            }
        })
    }

    /**
     * Empty input shows a warning and keeps the page open. Otherwise the text goes through
     * StringCipherUtils.encode first, so the comparison, both API calls and the returned extra all
     * use the encoded form.
     */
    private fun saveName() {
        val name = binding.inputEt.text.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showWarning(R.string.A_49_L)
            return
        }
        val newName = StringCipherUtils.encode(name)
        if (originalName == newName) {
            finish()
            return
        }
        // Any other type, including the empty default from startRenameForResult, goes through the
        // vehicle rename.
        if ("non_smart_battery" == deviceType) {
            renameNonSmartBattery(newName)
        } else {
            submitRename(newName)
        }
    }

    override fun createContentView(): View? {
        applyStatusBarStyle()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.C_32_C_10)
    }

    override fun getRightText(): String {
        return getString(R.string.BT_25)
    }

    override fun initViews() {
        super.initViews()
        // With a translucent status bar, padding by its height keeps the title bar content below
        // it.
        if (isStatusTranslucent()) {
            binding.titleBar.setPadding(0, getStatusBarHeight(), 0, 0)
        }
        getTitleBarView()?.apply {
            background = null
        }

        sn = intent.getStringExtra("sn") ?: ""
        // The return stops the rest of setup on a page that is already finishing.
        if (sn.isEmpty()) {
            ToastUtils.showWarning(R.string.E1_2_Text_03)
            finish()
            return
        }
        originalName = intent.getStringExtra("name") ?: ""
        deviceType = intent.getStringExtra("type") ?: ""
        deviceId = intent.getStringExtra("id") ?: ""

        binding.inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The clear icon shows only while there is text. INVISIBLE keeps its layout space, so
            // the input does not shift.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    CommonUtils.setVisibilityIfChanged(binding.clearIv, View.VISIBLE)
                } else {
                    CommonUtils.setVisibilityIfChanged(binding.clearIv, View.INVISIBLE)
                }
            }

        })

        binding.clearIv.setOnClickListener {
            binding.inputEt.setText("")
        }

        // Pre-fills the current name and puts the cursor at its end.
        if (originalName.isNotEmpty()) {
            binding.inputEt.setText(originalName)
            binding.inputEt.setSelection(binding.inputEt.text.length)
        }
    }
}
