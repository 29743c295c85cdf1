/*
 * Builds a notification settings screen with a device list, a list of inbox message types, a help
 * link and a WeChat row. The view model is asked to load devices and, outside overseas builds,
 * messages. Each result arrives through a LiveData observed here and is pushed into its adapter.
 * Tapping an inbox switch flips that bean's status, sends the new value to the view model and
 * redraws the row. Tapping a device opens its own settings screen. Tablets ignore device, inbox
 * and WeChat taps.
 */
package com.vallaren.cloud.system

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.url.ApiEndpoints
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.NewMessageNotifyActivityBinding
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.system.adapter.InboxAdapter
import com.vallaren.cloud.system.adapter.NotifyDeviceAdapter
import com.vallaren.cloud.system.bean.InBoxBean
import com.vallaren.cloud.system.bean.NotifyDeviceBean
import com.vallaren.cloud.system.model.NewMessageNotifyViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.view.SwitchButton
import com.view.decoration.CommonDecoration
import config.AppEnvironment
import config.ThemeManager

/* 消息通知 */
class NewMessageNotifyActivity : BaseMVVMActivity<NewMessageNotifyActivityBinding, NewMessageNotifyViewModel>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        super.initViews()
        initStatusBar()
        setStatusBarDark(ThemeManager.getIns().isDark)
        // 8 dp is converted to pixels once and used as the vertical gap in both lists.
        val spacingPx = DensityUtils.dpToPx(applicationContext, 8F)
        // 设备
        binding.deviceList.layoutManager = LinearLayoutManager(this).apply { orientation= RecyclerView.VERTICAL}
        binding.deviceList.addItemDecoration(CommonDecoration.ofVertical(spacingPx))
        // 消息通知类型
        binding.inBoxList.layoutManager = LinearLayoutManager(this).apply { orientation= RecyclerView.VERTICAL}
        // The inbox adapter is attached here, before any data exists, so onInboxLoaded only has to
        // fill it. The device list instead gets a new adapter on every load.
        binding.inBoxList.adapter = inboxAdapter
        binding.inBoxList.addItemDecoration(CommonDecoration.ofVertical(spacingPx))

        // Any change of the master switch redraws every inbox row. The new checked value itself is
        // not passed on.
        binding.checkNotify.setOnStateChangedListener { isChecked: Boolean -> onSwitchAllChanged(this, isChecked) }
        binding.noReceive.setOnClickListener { view: View -> onHelpClicked(this, view) }

        // Overseas builds hide both the device section and the WeChat row. observeData also hides
        // the inbox title in that case.
        if (AppEnvironment.IS_OVERSEAS) {
            binding.deviceGroup.visibility = View.GONE
            binding.wechatLayout.layout.visibility= View.GONE
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        binding.wechatLayout.layout.setBackgroundResource(R.drawable.rect_303133_r10)

        val textColor = CommonUtils.getColor(applicationContext, R.color.i_white)
        binding.deviceTitle.setTextColor(textColor)
        binding.inBoxTitle.setTextColor(textColor)
        binding.wechatLayout.title.setTextColor(textColor)
        binding.wechatLayout.rightArrow.setBackgroundResource(R.drawable.ic_arrow_right_dark)
    }

    /**
     * It is lazy, so initViews, onInboxLoaded and onInboxItemClicked all share one instance.
     */
    private val inboxAdapter: InboxAdapter by lazy { InboxAdapter() }

    override fun observeData(savedInstanceState: Bundle?) {
        // 获取设备列表或设备通知状态
        viewModel.loadNotifyDevices()
        // Each emission replaces the device adapter and its list, and makes the device group
        // visible.
        viewModel.getNotifyDeviceEvent().observe(this) { list -> onDevicesLoaded(this, list) }
        // Only non-overseas builds request messages. Overseas builds never observe the message
        // LiveData, so their inbox list stays empty.
        if (AppEnvironment.IS_OVERSEAS) {
            CommonUtils.setVisibilityIfChanged(binding.inBoxTitle, View.GONE)
        } else {
            viewModel.loadMessages()
            viewModel.getMessageEvent().observe(this) { list -> onInboxLoaded(this, list) }
        }
    }

    override fun createViewBinding(): NewMessageNotifyActivityBinding {
        return NewMessageNotifyActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<NewMessageNotifyViewModel> {
        return NewMessageNotifyViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2016_L)
    }

    /**
     * This is paired with removeListeners, which clears the same click listener.
     */
    override fun addListeners() {
        super.addListeners()
        binding.wechatLayout.layout.setOnClickListener {view: View -> openWeChatActivity(this, view) }
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.wechatLayout.layout.setOnClickListener(null)
    }

    private fun onDevicesLoaded(activity: NewMessageNotifyActivity, devices: List<NotifyDeviceBean>) {
        val adapter = NotifyDeviceAdapter()
        activity.binding.deviceList.setAdapter(adapter)
        adapter.setList(devices)
        // The position indexes the adapter captured here, the one whose data was just set.
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int -> onDeviceClicked(adapter, activity, adapter1, view, position) }
        activity.binding.deviceGroup.visibility = View.VISIBLE
    }

    private fun onDeviceClicked(adapter: NotifyDeviceAdapter, activity: NewMessageNotifyActivity, adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tablets return before any data is read. Beans flagged emptyMsg are not opened; all
        // others navigate using their sn.
        if (CommonUtils.isTablet()) return
        val bean = adapter.data[position]
        if (!bean.emptyMsg) {
            AppNavigator.toDeviceMessageSetting(activity, bean.sn)
        }
    }

    private fun onInboxLoaded(activity: NewMessageNotifyActivity, messages: List<InBoxBean>) {
        activity.inboxAdapter.setList(messages)
        activity.inboxAdapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, cv: View, position: Int -> onInboxItemClicked(activity, baseQuickAdapter, cv, position) }
    }

    private fun onInboxItemClicked(activity: NewMessageNotifyActivity, baseQuickAdapter: BaseQuickAdapter<*, *>, cv: View, position: Int) {
        if (CommonUtils.isTablet()) return
        // When this check returns true, no status is sent to the view model. Instead the tapped
        // switch's checked state is inverted. A child view that is not a SwitchButton just
        // returns.
        if (LoginFlowHelper.checkLoginOrPrivacy(activity.applicationContext)) {
            val view = cv as? SwitchButton ?: return
            view.setChecked(!view.isChecked)
            return
        }
        // Otherwise the bean's status is flipped in place, so true becomes false. The new value is
        // sent with the bean's type, and only that row is redrawn.
        val bean = activity.inboxAdapter.data[position]
        bean.status = !bean.status
        activity.viewModel.updateMessageStatus(bean.type, bean.status)
        activity.inboxAdapter.notifyItemChanged(position)
    }

    private fun onSwitchAllChanged(activity: NewMessageNotifyActivity, isChecked: Boolean) {
        activity.inboxAdapter.notifyDataSetChanged()
    }

    private fun onHelpClicked(activity: NewMessageNotifyActivity, view: View) {
        // Opens the help document as a web page, titled with a localized string.
        val url = ApiEndpoints.documentsUrl("xx")
        AppNavigator.toWebPage(activity.applicationContext, url, activity.resources.getString(R.string.Text_1496_L))
    }

    private fun openWeChatActivity(activity: NewMessageNotifyActivity, view: View) {
        // Tablets ignore the tap; otherwise the WeChat settings activity is started.
        if (CommonUtils.isTablet()) return
        activity.startActivity(Intent(activity, MessageNotifyWeChatActivity::class.java))
    }
}
