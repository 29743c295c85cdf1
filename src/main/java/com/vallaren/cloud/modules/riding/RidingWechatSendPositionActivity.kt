/*
 * Shows whether WeChat position notifications are linked for the given sn and lets the user link
 * or unlink them. initViews reads sn, themes the views and calls fetchWechatLinkStatus, whose
 * response sets wxBound and sdkId and refreshes the status text. Tapping the action either shows
 * the unbind dialog or calls bindWechatMiniProgram, which requests a token, launches the mini
 * program and sets wxLaunchPending. While that flag is set, each onResume rechecks the status, and
 * a matching WxCodeEvent from EventBus also triggers a recheck. The three dialogs are built lazily
 * by companion helpers, and their listeners call back into the activity.
 */
package com.vallaren.cloud.modules.riding

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.RidingWechatSendPositionActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.user.bean.WxCodeEvent
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.wxapi.WxUtil
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DeviceUtils
import api.ApiResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信发送定位通知
 */
class RidingWechatSendPositionActivity : BaseRequestPermissionActivity() {
    /**
     * The dialog builders take the activity as a parameter, so the lazy fields can create dialogs
     * whose listeners call back into this instance.
     */
    companion object {
        private val TAG = RidingWechatSendPositionActivity::class.java.simpleName
        /**
         * initViews finishes the screen with a toast when this extra is missing or empty.
         */
        fun start(context: Context, sn: String) {
            val intent = IntentUtils.createIntent(context, RidingWechatSendPositionActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }

        /**
         * 绑定成功后的提示弹窗
         */
        private fun createInfoDialog(activity: RidingWechatSendPositionActivity): OneButtonMsgDialog {
            val infoDialog = OneButtonMsgDialog(activity)
            infoDialog.setTitle(R.string.Text_3782_L)
            infoDialog.setMessageText(R.string.Text_3783_L)
            return infoDialog
        }

        /**
         * 系统通知未开启时的提示弹窗
         */
        private fun createBindDialog(activity: RidingWechatSendPositionActivity): TwoButtonMsgDialog {
            val bindDialog = TwoButtonMsgDialog(activity)
            bindDialog.setTitle(R.string.Text_1391_L)
            bindDialog.setMessageText(R.string.Text_3789_L)
            bindDialog.setLeftText(R.string.BT_22)
            bindDialog.setRightText(R.string.PN_106)
            bindDialog.setButtonClickListener(BindConfirmListener(activity))
            return bindDialog
        }

        /**
         * 解绑确认弹窗
         */
        private fun createUnbindDialog(activity: RidingWechatSendPositionActivity): TwoButtonMsgDialog {
            val unbindDialog = TwoButtonMsgDialog(activity)
            unbindDialog.setTitle(R.string.Text_3785_L)
            unbindDialog.setMessageText(R.string.Text_3786_L)
            unbindDialog.setLeftText(R.string.BT_02)
            unbindDialog.setRightText(R.string.Text_3784_L)
            // Confirming calls unbindWechat, which does nothing while sdkId is still empty, for
            // example before any status response has carried an sdkid array.
            unbindDialog.setButtonClickListener(UnbindConfirmListener(activity))
            return unbindDialog
        }

        /**
         * Does nothing on tablets. Otherwise it acts on the last fetched wxBound: true asks for
         * unbind confirmation, false starts the binding request.
         */
        private fun onBindButtonClick(activity: RidingWechatSendPositionActivity, view: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            if (activity.wxBound) {
                activity.unbindDialog.show()
            } else {
                activity.bindWechatMiniProgram()
            }
        }
    }

    /**
     * Built only on first access. bindDialog is reached only when notifications are disabled, and
     * unbindDialog only once a fetch has reported the link as bound.
     */
    private val infoDialog: OneButtonMsgDialog by lazy {
        createInfoDialog(this)
    }
    private val unbindDialog: TwoButtonMsgDialog by lazy {
        createUnbindDialog(this)
    }
    private val bindDialog: TwoButtonMsgDialog by lazy {
        createBindDialog(this)
    }
    /**
     * Mirrors the last status returned by the server and stays false until a fetch succeeds.
     */
    private var wxBound: Boolean = false
    /**
     * String form of the sdkid JSON array. A response without that array keeps the previous value.
     */
    private var sdkId: String = ""
    /**
     * Holds the mini-program launch result. While true, every onResume refetches the status, and
     * it is cleared only when a refetch reports the link as bound.
     */
    private var wxLaunchPending: Boolean = false
    private lateinit var binding: RidingWechatSendPositionActivityBinding


    /**
     * Undoes setEventListener: it stops EventBus delivery and drops the click handler that holds
     * this activity.
     */
    override fun removeEventListener() {
        EventBus.getDefault().unregister(this)
        binding.tvBindAction.setOnClickListener(null)
    }

    override fun initViews() {
        // A missing extra becomes empty, so both cases take the same finish path below.
        val sn: String = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showTextRes(R.string.N_247_L)
            // Returns before super.initViews, so no views are themed and no status request is
            // sent.
            finish()
            return
        }
        // Kept in the field that onResume and the event handler use for later refetches.
        this.sn = sn
        super.initViews()
        onEdgeToEdge()
        // darkMode becomes true only through applyDarkMode.
        setDarkMode(darkMode)
        if (darkMode) {
            binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))

            binding.statusCard.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvBindStatus.setTextColor(ColorUtils.getColor(R.color.i_white))
            binding.tipBg1.setBackgroundResource(R.drawable.rect_131313_r10)
            binding.tipBg2.setBackgroundResource(R.drawable.rect_131313_r10)
            binding.tipBg3.setBackgroundResource(R.drawable.rect_131313_r10)

            binding.tipImage1.setImageResource(R.mipmap.riding_wechat_send_position_tip1_dark)
            binding.tipImage2.setImageResource(R.mipmap.riding_wechat_send_position_tip2_dark)
        } else {
            binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_light))

            binding.statusCard.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.tipBg1.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            binding.tipBg2.setBackgroundResource(R.drawable.rect_e6eaef_r10)
            binding.tipBg3.setBackgroundResource(R.drawable.rect_e6eaef_r10)

            binding.tipImage1.setImageResource(R.mipmap.riding_wechat_send_position_tip1)
            binding.tipImage2.setImageResource(R.mipmap.riding_wechat_send_position_tip2)
        }
        // Passing false means that an already bound link does not show the success dialog when the
        // screen opens.
        fetchWechatLinkStatus(sn, false)
        //判断系统的通知权限
        if (!DeviceUtils.isNotificationEnabled(this)) {
            bindDialog.show()
        }
    }

    override fun applyDarkMode() {
        darkMode = true
    }

    override fun getPageTitle(): String {
        return getString(R.string.Text_3776_L)
    }

    override fun createContentView(): View? {
        binding = RidingWechatSendPositionActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setEventListener() {
        EventBus.getDefault().register(this)
        binding.tvBindAction.setOnClickListener { v: View? -> onBindButtonClick(this, v) }
    }

    /**
     * Covers returning from the mini program. While a launch is pending, each resume refetches
     * with bound=true, so the success dialog appears once the server reports the link.
     */
    override fun onResume() {
        super.onResume()
        if (wxLaunchPending) {
            fetchWechatLinkStatus(sn, true)
        }
    }

    private var darkMode: Boolean = false
    private var sn: String = ""
    /**
     * bound means "show the success dialog if linked now", not the current state. The loading
     * dialog is dismissed in both callbacks unless the activity is finishing.
     */
    private fun fetchWechatLinkStatus(sn: String, bound: Boolean) {
        showLoadingDialog()
        UserApi.getWechatLinkStatus(sn, object : HttpCallback<String>() {
            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "getWechatLinkStatus ${result.data}")
                }
                // A null body or unparsable JSON returns quietly and leaves wxBound, sdkId and the
                // UI unchanged.
                val stringData = result.data ?: return
                val node = JsonParser2.parseJsonObject(stringData) ?: return
                val status = node.getBoolean("status")
                wxBound = status
                node.getJSONArray("sdkid")?.let {
                    sdkId = it.toString()
                }
                updateBindStatusUi(status)

                // Example: after a launch, the resume fetch sees status true with bound true, so
                // the dialog shows and the flag clears. With status false the flag stays set, and
                // the next resume checks again.
                if (status && bound) {
                    infoDialog.show()
                    wxLaunchPending = false
                }
            }
        })
    }

    //绑定微信小程序
    private fun bindWechatMiniProgram() {
        // The server returns a token, and WxUtil uses it to open the mini program.
        showLoadingDialog()
        UserApi.openWechatLink(sn, object : HttpCallback<String>() {
            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val token = result.data
                NiuLog.verbose(TAG, "token received: ${token != null}")
                // A null token leaves wxLaunchPending as it was.
                token?.let {
                    wxLaunchPending = WxUtil.bindWxChatLaunchMiniPtoGram(this@RidingWechatSendPositionActivity, it)
                }
            }
        })
    }

    /**
     * The status text and the action label change together. The action shows blue when it offers
     * binding and grey when it offers unbinding.
     */
    private fun updateBindStatusUi(bound: Boolean) {
        if (bound) {
            binding.tvBindStatus.text = getString(R.string.Text_3782_L)
            binding.tvBindAction.text = getString(R.string.Text_3784_L)
            binding.tvBindAction.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
        } else {
            binding.tvBindStatus.text = getString(R.string.Text_3777_L)
            binding.tvBindAction.text = getString(R.string.Text_3778_L)
            binding.tvBindAction.setTextColor(ColorUtils.getColor(R.color.i_blue))
        }
    }

    /**
     * Called from UnbindConfirmListener. It does not change wxBound or the UI itself.
     */
    internal fun unbindWechat() {
        if (!TextUtils.isEmpty(sdkId)) {
            WxUtil.unbindWxChatLaunchMinPtoGram(this, sdkId)
        }
    }

    /**
     * Runs on the main thread. Only type 2 events carrying a String value trigger a refetch, and
     * that refetch does not show the success dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxCodeEventEvent(event: WxCodeEvent) {
        if (event.type == 2 && event.value is String) {
            fetchWechatLinkStatus(sn, false)
        }
    }
}
