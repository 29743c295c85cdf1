/*
 * Lets the user bind or unbind a WeChat account with a single switch. A tap on the switch either
 * asks WxUtil for a WeChat code or opens an unbind confirmation dialog. The code comes back as a
 * WxCodeEvent over EventBus and is passed to the view model's bind call. The view model reports
 * through three LiveData streams: account info sets the switch from the stored bind state, and the
 * bind and unbind results either reload that state or flip the switch back. Colours are picked
 * once from the theme's dark flag.
 */
package com.vallaren.cloud.modules.user

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.ThirdAccountBean
import com.vallaren.cloud.databinding.ManagerThirdAccountActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.user.bean.WxCodeEvent
import com.vallaren.cloud.modules.user.model.ManagerThirdAccountViewModel
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.wxapi.WxUtil
import com.vallaren.log.NiuLog
import config.ThemeManager
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import toast.ToastUtils

/**
 * 第三方账号绑定页面
 */
class ManagerThirdAccountActivity: BaseMVVMActivity<ManagerThirdAccountActivityBinding, ManagerThirdAccountViewModel>() {
    /**
     * Read once when the activity is created, so a theme change while the page is open does not
     * reach trans().
     */
    val darkModel = ThemeManager.getInstance().isDark
    override fun getViewModelClass(): Class<ManagerThirdAccountViewModel> {
        return ManagerThirdAccountViewModel::class.java
    }

    override fun createViewBinding(): ManagerThirdAccountActivityBinding {
        return ManagerThirdAccountActivityBinding.inflate(layoutInflater)
    }

    /**
     * Opts this page into the base class's EventBus handling, which onWxCodeEventEvent needs in
     * order to receive the WeChat code.
     */
    override fun eventBusEnable(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return resources.getString(R.string.Text_2597_L)
    }

    /**
     * Delivered on the main thread. Events that match neither branch below are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxCodeEventEvent(event: WxCodeEvent) {
        NiuLog.info(ManagerThirdAccountActivity::class.java.simpleName, "event=$event")
        // Only type 1 events carrying a String code start a bind; another type 1 event (cancelled
        // or failed authorisation) reloads the bound state so the switch shows it again.
        if (event.type == 1 && event.value is String){
            // The same "wechat" key is used for unbinding in showUnbindDialog.
            viewModel.bindThirdAccount("wechat", event.value as String)
        } else if (event.type == WxCodeEvent.TYPE_LOGIN_AND_SHARE) {
            // 授权取消或失败：按服务端的绑定状态恢复开关。Type 2 belongs to the mini-program flow.
            viewModel.loadThirdAccount()
        }
    }

    /**
     * The title bar is set up before trans(), which recolours titleBarLayout, backIcon and
     * titleTextView. The first load runs last, after the observers are attached.
     */
    override fun initData() {
        initWindow()
        initStatusBar()
        super.initData()
        initTitleBar()
        trans()
        observeViewModel()
        viewModel.loadThirdAccount()
    }

    override fun onNavBackClick(v: View?) {
        finish()
    }

    override fun initListeners() {
        super.initListeners()
        // An OnClickListener runs after the switch has already toggled, so isChecked inside
        // handleBindSwitch is the state the user asked for.
        binding.wechatSwitch.setOnClickListener {
            handleBindSwitch()
        }
    }

    /**
     * Applies colours to the page and the title bar. Only the dark branch changes contentLayout
     * and wechatText; the light branch leaves them as the layout defines them.
     */
    private fun trans() {
        setDarkMode(darkModel)
        if (darkModel){
            val darkBgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            val whiteColor = AppInfo.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(darkBgColor)
            //title
            titleBarLayout?.setBackgroundColor(darkBgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            titleTextView?.setTextColor(whiteColor)
            //content
            binding.contentLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.wechatText.setTextColor(whiteColor)
        } else {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_light)
            val blackColor = AppInfo.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(bgColor)
            //title
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            titleTextView?.setTextColor(blackColor)
        }
    }

    /**
     * 处理绑定/解绑开关点击
     */
    private fun handleBindSwitch() {
        if (binding.wechatSwitch.isChecked) {
            // 点击后是绑定状态，执行绑定
            WxUtil.reqWxCode(this, "wechat_sdk_bind_code")
        } else {
            // 点击后是解绑状态，显示确认弹窗
            showUnbindDialog()
        }
    }

    /**
     * 显示解绑确认弹窗
     */
    private fun showUnbindDialog() {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.E_102_C_38)
        dialog.setMessageText(R.string.Text_2599_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        // Auto-dismiss is off, so each button handler dismisses the dialog itself.
        dialog.setAutoDismiss(false)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            // Cancel: the tap turned the switch off, so inverting it puts it back on.
            override fun onLeftClick(leftBtn: View) {
                dialog.dismiss()
                // 取消，恢复开关状态
                setWechatChecked(!binding.wechatSwitch.isChecked)
            }

            // The switch stays off until unbindResultLiveData reports back; a failure there flips
            // it on again.
            override fun onRightClick(rightBtn: View) {
                dialog.dismiss()
                // 确认解绑
                viewModel.unbindThirdAccount("wechat")
            }
        })
        dialog.show()
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察第三方账户信息
        viewModel.thirdAccountLiveData.observe(this) { thirdAccount ->
            updateWechatState(thirdAccount)
        }

        // 观察绑定结果
        viewModel.bindResultLiveData.observe(this) { success ->
            if (success){
                ToastUtils.showToast(getString(R.string.A4_6_Header_01_32))
                // After a successful bind the state is reloaded, so the switch matches the stored
                // bind state.
                viewModel.loadThirdAccount()
            } else {
                // 绑定失败，恢复开关状态
                setWechatChecked(!binding.wechatSwitch.isChecked)
            }
        }

        // 观察解绑结果
        viewModel.unbindResultLiveData.observe(this) { success ->
            if (success){
                viewModel.loadThirdAccount()
            } else {
                // 解绑失败，恢复开关状态
                setWechatChecked(!binding.wechatSwitch.isChecked)
            }
        }
    }

    /**
     * 更新微信绑定状态
     */
    private fun updateWechatState(thirdAccount: ThirdAccountBean?) {
        // A null account or a null wechat entry leaves the switch as it is.
        thirdAccount?.wechat?.let { wechat ->
            setWechatChecked(wechat.isBind())
        }
    }

    /**
     * Setting isChecked in code does not fire the OnClickListener, so these resets never start
     * another bind or unbind. Each revert inverts the current state, so it relies on the switch
     * still showing the position the user tapped.
     */
    fun setWechatChecked(checked: Boolean) {
        binding.wechatSwitch.isChecked = checked
    }
}
