/*
 * Shows push-notification switches, one per message type, for a single vehicle identified by its
 * sn, which is carried under the key "date". loadData fetches the setting list into the adapter.
 * Toggling a switch sends the new value to the server; the item's open flag changes only after
 * success, and on failure the item is refreshed. Whether the switches can be edited follows the
 * system notification permission, which is re-read in initData and onRestart.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.DeviceMsgNotificationSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.DeviceMsgNotificationSettingAdapter
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.DeviceUtils
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils

class DeviceMsgNotificationSettingActivity : BaseActivityNew(), View.OnClickListener {
        companion object {
        /**
         * @param sn 车辆sn
         */
        fun start(context: Context, sn: String) {
                val bundle = Bundle()
                // The sn goes under the key "date", and saveState and restoreState use the same
                // key.
                bundle.putString("date", sn)
                context.startActivity(
                    IntentUtils.createIntent(
                        context,
                        DeviceMsgNotificationSettingActivity::class.java, bundle
                    )
                )
        }
    }

    private lateinit var binding: DeviceMsgNotificationSettingActivityBinding
    /**
     * Holds the vehicle sn and is passed to every CarManager call and to getCarBySn.
     */
    private var date = ""
    private val adapter = DeviceMsgNotificationSettingAdapter()
    private var isPushEnabled = false

    private fun refreshPushEnabled() {
        // Reads the system-level notification permission. Because this also runs in onRestart,
        // returning from the system settings updates whether the switches can be edited.
        isPushEnabled = DeviceUtils.isNotificationEnabled(applicationContext)
        adapter.setEditable(isPushEnabled)
    }

    private val itemToggleListener = object : DeviceMsgNotificationSettingAdapter.OnSwitchChangeListener {
        override fun onSwitchChanged(item: DeviceMsgNotificationSettingBean, isOn: Boolean) {
            updateMsgSwitch(item, isOn)
        }
    }

    private fun updateMsgSwitch(item: DeviceMsgNotificationSettingBean, open: Boolean) {
        // No request is sent when the new value already matches the item's stored state.
        if (item.isOpen() == open) return
        showLoadingDialog()
        CarManager.setPushSetting(date, item.getMsgType(), open, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
                // 失败时刷新该项
                adapter.refreshItem(item)
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                dismissLoading()
                // The model is updated only after the server accepts the change.
                item.setOpen(open)
            }
        })
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        date = savedInstanceState.getString("date", date)
    }

    override fun loadData() {
        super.loadData()

        showLoadingDialog()
        CarManager.getDeviceMsgNotificationSettings(date, object : HttpCallback<List<DeviceMsgNotificationSettingBean>>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onResult(list: ApiResult<List<DeviceMsgNotificationSettingBean>>) {
                if (isFinishing) return
                dismissLoading()
                // Null data returns early and keeps the current list.
                val data = list.data ?: return
                adapter.setList(data)
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.backIcon.setOnClickListener(this)
        adapter.setListener(itemToggleListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.backIcon.setOnClickListener(null)
        // The cast gives the null argument the listener interface type.
        adapter.setListener(null as? DeviceMsgNotificationSettingAdapter.OnSwitchChangeListener)
    }

    override fun createContentView(): View? {
        initStatusBar()
        binding = DeviceMsgNotificationSettingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("date", date)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIcon -> {
                finish()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        refreshPushEnabled()
    }

    override fun initData() {
        super.initData()
        refreshPushEnabled()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // The name comes from the locally cached car for this sn, falling back to the SKU name
        // when the name is empty; if no car is found, the layout's text stays.
        val car: CarManageBean? = CarManager.getInstance().getCarBySn(date)
        if (null != car) {
            binding.carNameTv.text = if (TextUtils.isEmpty(car.getName())) car.getSkuName() else car.getName()
        }

        //夜间模式下设置深色背景
        if (ThemeManager.getInstance().isDarkMode()) {
            // In dark mode, the root layout gets the dark app background color.
            val bgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            binding.rootLayout.setBackgroundColor(bgColor)
        }
    }
}
