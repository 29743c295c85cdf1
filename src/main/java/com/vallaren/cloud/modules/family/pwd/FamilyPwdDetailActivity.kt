/*
 * Shows one password key and lets the user share, rename or use it to unlock. initData reads the
 * KeyDetailBean extra, shows the decrypted and padded code, the name, the expiry and the matching
 * car, then wires the observers. Unlocking goes from the confirm dialog to tryUnlock, then either
 * through a BLE write (writeResponseLiveData, onCodeLoaded, requestPwd(false)) or straight to
 * toggleKeyPwd. When setResultLiveData asks for it, the handler polls bindCard through MSG_POLL
 * until bindResultLiveData reports true or MSG_TIMEOUT fires. On success the page posts SnMessage
 * code 23, opens the result page and closes, while SnMessage code 22 updates the shown name.
 */
package com.vallaren.cloud.modules.family.pwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import com.vallaren.cloud.databinding.FamilyPwdDetailActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.family.FamilyUpdateKeyNameActivity
import com.vallaren.cloud.modules.family.bean.KeyDetailBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.family.model.FamilyPwdViewModel
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import app.url.ApiEndpoints
import toast.ToastUtils
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 密码钥匙详情
 *
 */
class FamilyPwdDetailActivity : BaseMVVMActivity<FamilyPwdDetailActivityBinding, FamilyPwdViewModel>() {

    /**
     * Message codes for the inherited handler and the intent extra key shared by start and
     * initData.
     */
    companion object {

        private const val TAG = "FamilyPwdDetailActivity"

        /**
         * MSG_POLL triggers a bindCard check, MSG_TIMEOUT ends polling after 15 seconds, and
         * MSG_FAILED reports a missing network connection.
         */
        private const val MSG_POLL = 1
        private const val MSG_TIMEOUT = 2
        private const val MSG_FAILED = 3
        private const val EXTRA_OLD_CODE = "key_old_code"

        /**
         * Extras are added only when present, and an empty oldCode is left out, so getStringExtra
         * later returns null. Starting without data makes initData finish the page at once.
         */
        fun start(context: Context, data: KeyDetailBean? = null, oldCode: String? = null) {
            val intent = Intent(context, FamilyPwdDetailActivity::class.java)
            data?.let {
                intent.putExtra("data", it)
            }
            if (!TextUtils.isEmpty(oldCode)) {
                intent.putExtra(EXTRA_OLD_CODE, oldCode)
            }
            context.startActivity(intent)
        }
    }

    private var keyDetail: KeyDetailBean? = null
    private var oldCode: String? = null

    /**
     * Filled in initData from CarManager by sn, and null when no car matches.
     */
    private var carBean: CarManageBean? = null
    /**
     * cardId through keyName copy the bean's fields with null replaced by "", and code keeps the
     * encrypted form sent to bindCard.
     */
    private var cardId: String = ""
    private var keyId: String = ""
    private var sn: String = ""
    private var code: String = ""
    private var keyName: String = ""
    /**
     * Set from the car's product type. When true, unlocking refuses to proceed without an active
     * BLE connection.
     */
    private var isBleRequired: Boolean = false
    /**
     * A snapshot taken once in initData and passed unchanged to writePwdCmd.
     */
    private var isBleEnabled: Boolean = false

    /**
     * Lazy, so ShareHelper2 is only created on the first share.
     */
    private val shareManager by lazy {
        ShareHelper2(this)
    }

    /**
     * onStart does nothing, and error and cancel show the same text.
     */
    private val shareCallback = object : ShareCallback {
        override fun onStart(platform: SharePlatform) {

        }

        override fun onSuccess(platform: SharePlatform) {
            ToastUtils.showText(getString(R.string.B2_8_Text_01))
        }

        override fun onError(platform: SharePlatform, error: Throwable?) {
            ToastUtils.showText(getString(R.string.B2_8_Text_02))
        }

        override fun onCancel(platform: SharePlatform) {
            ToastUtils.showText(getString(R.string.B2_8_Text_02))
        }
    }

    /**
     * Created on the first unlock tap and reused afterwards.
     */
    private var confirmDialog: TwoButtonMsgDialog? = null

    override fun getViewModelClass(): Class<FamilyPwdViewModel> {
        return FamilyPwdViewModel::class.java
    }

    override fun createViewBinding(): FamilyPwdDetailActivityBinding {
        return FamilyPwdDetailActivityBinding.inflate(layoutInflater)
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return getString(R.string.A2_1_Title_03_24)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Without the extra the page finishes before setupPage, so no view styling or observers
        // are set up.
        keyDetail = intent.getSerializableExtra("data") as KeyDetailBean?
        oldCode = intent.getStringExtra(EXTRA_OLD_CODE)
        val data = keyDetail
        if (data == null) {
            finish()
            return
        }
        keyId = data.id ?: ""
        cardId = data.cardId ?: ""
        sn = data.sn ?: ""
        code = data.code ?: ""
        keyName = data.name ?: ""
        binding.tvKeyName.text = keyName
        val codePwd = data.code ?: ""
        // The stored code is encrypted: it is decrypted, then padded for display only.
        binding.tvCode.text = FamilyHelper.padPwd(PwdCipher.decrypt(codePwd))
        // the expiry line is only shown for keys that carry an expiry time
        binding.tvExpireTime.visibility = if (data.expireTime > 0L) {
            // Both expireTime and expire must be positive. For example, expireTime 0 hides the
            // line whatever expire holds, and INVISIBLE keeps its layout space.
            if (data.expire > 0) View.VISIBLE else View.INVISIBLE
        } else {
            View.INVISIBLE
        }
        // The text is set even when the line is hidden.
        binding.tvExpireTime.text = getString(R.string.Text_2371_L) + "  " + FamilyHelper.formatRemainTime(this, data.expireTime)
        carBean = CarManager.getInstance().getCarBySn(sn)
        binding.tvCarName.text = carBean?.let { "${it.name} ${it.skuName}" } ?: ""

        isBleRequired = DeviceType.isBleKickScooterV2(carBean?.productType)
        isBleEnabled = BleManager2.getInstance().isBleEnabledStatus
        setupPage()
    }

    override fun initListeners() {
        super.initListeners()
        binding.shareBtn.setOnClickListener {
            // The key string arrives through keyStringLiveData, whose observer below starts the
            // share.
            viewModel.loadKeyString(sn)
        }
        binding.renameBtn.setOnClickListener {
            // The new name is not read back here, because onPwdNameChangedEvent updates it from
            // SnMessage code 22.
            FamilyUpdateKeyNameActivity.startActivity(this, 2, false, sn, cardId, codeId = keyId, name = keyName)
        }
        // Unlocking always asks for confirmation first.
        binding.unlockBtn.setOnClickListener {
            showConfirmDialog()
        }
        binding.explainBtn.setOnClickListener {
            AppNavigator.openWebPage(this, ApiEndpoints.passwordExplainUrl(), "")
        }
        viewModel.keyStringLiveData.observe(this) {
            shareToMiniProgram(it!!)
        }
    }

    private fun initPageViews() {
        // Sharing targets a WeChat mini program, so the button is hidden in overseas builds.
        binding.shareBtn.visibility = if (AppEnvironment.IS_OVERSEAS) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.pwdLayout.background = AppInfo.getDrawable(this, R.drawable.rect_family_bg_pwd)
    }

    /**
     * Only the dark branch restyles the rename and unlock buttons, and light mode keeps their
     * layout defaults.
     */
    private fun trans() {
        val isDark = ThemeManager.getInstance().isDark
        setDarkMode(isDark)
        if (isDark) {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_dark)
            val textColor = AppInfo.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            titleTextView?.setTextColor(textColor)

            binding.renameBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.renameBtn.setTextColor(textColor)
            binding.unlockBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            val bgColor = AppInfo.getColor(this, R.color.app_bg_light)
            val textColor = AppInfo.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            titleTextView?.setTextColor(textColor)
        }
    }

    private fun tryUnlock() {

        // The network is checked before anything else, and a failure is reported through the
        // handler as MSG_FAILED.
        if (!NetworkUtils.isNetworkConnected(this)) {
            handler?.sendEmptyMessage(MSG_FAILED)
            return
        }
        val bleConnected = BleManager2.getInstance().isConnectionActive
        // A non-BLE scooter with no connection falls through to the server request.
        if (isBleRequired && !bleConnected) {
            ToastUtils.showWarning(R.string.Text_1301_L)
            return
        }
        if (bleConnected) {
            // The BLE reply comes back on writeResponseLiveData, and onCodeLoaded then sends the
            // server request with isRetry false.
            viewModel.writePwdCmd(cardId, "0", true, isBleRequired, isBleEnabled)
        } else {
            requestPwd()
        }
    }

    /**
     * Called with the default true when going direct, and with false after a BLE write.
     */
    private fun requestPwd(isRetry: Boolean = true) {
        viewModel.toggleKeyPwd(sn, keyId, isRetry)
    }

    /**
     * Runs only from initData after the key data is valid, and the observers are registered last.
     */
    private fun setupPage() {
        prepareWindow()
        applyStatusBar()
        trans()
        initPageViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.setResultLiveData.observe(this) {
            // first marks success and second asks for polling. For example, (true, true) shows
            // loading, polls at 1 s and times out at 15 s, (true, false) finishes at once, and
            // first false does nothing.
            if (it.first) {
                // the result is only known after polling the card state
                if (it.second is Boolean && it.second == true) {
                    showLoadingDialog()
                    handler.sendEmptyMessageDelayed(MSG_POLL, 1000)
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000L)
                } else {
                    finishWithResult()
                }
            }
        }
        viewModel.bindResultLiveData.observe(this) {
            onUpdateResult(it)
        }
        viewModel.writeResponseLiveData.observe(this) {
            onCodeLoaded(it)
        }
    }

    private fun finishWithResult() {
        // Tells other subscribers about this sn with code 23 before opening the result page and
        // closing.
        EventBus.getDefault().post(SnMessage(sn, 23))

        val title = getString(R.string.Text_1630_L)
        CommonRequestResultActivity.start(this, title, "", 1, getString(R.string.BT_03))
        finish()
    }

    private fun onCodeLoaded(pwdCode: String?) {
        // A null BLE response sends no server request.
        if (pwdCode != null) {
            requestPwd(false)
        }
    }

    private fun onUpdateResult(result: Boolean? = false) {
        when (result) {
            // Clears the pending poll and timeout so nothing runs after the page finishes.
            true -> {
                dismissLoading()
                if (handler.hasMessages(MSG_TIMEOUT)) {
                    handler.removeMessages(MSG_TIMEOUT)
                }
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
                finishWithResult()
            }
            else -> {
                // A retry is queued only while the timeout is pending. With instant replies, polls
                // run at 1, 4, 7, 10 and 13 s, and the one due at 16 s is removed by the timeout
                // at 15 s.
                if (handler.hasMessages(MSG_TIMEOUT)) {
                    handler.sendEmptyMessageDelayed(MSG_POLL, 3000)
                }
            }
        }
    }

    /**
     * Back only closes this page and posts no event.
     */
    override fun onBackClick(view: View?) {
        finish()
    }

    /**
     * 分享到微信小程序
     */
    private fun shareToMiniProgram(keyStr: String) {
        val shareInfo = ShareInfo(SharePlatform.WX_MINI_PROGRAM)
        // The mini program page receives keyId and sn, and the subtitle carries the key string
        // from the view model.
        shareInfo.description = "/pages/unlock/unlock?id=$keyId&sn=$sn"  //小程序页面路径
        shareInfo.title = getString(R.string.Text_2501_L)
        shareInfo.subtitle = keyStr
        shareManager.shareItemLocalImage(shareInfo, shareCallback)
    }

    private fun showConfirmDialog() {
        // The buttons and theme are set once, while the title, message and listener are reset on
        // every show.
        if (confirmDialog == null) {
            confirmDialog = TwoButtonMsgDialog(this)
            confirmDialog?.setLeftText(getString(R.string.BT_02))
            confirmDialog?.setRightText(getString(R.string.BT_01))
            confirmDialog?.setDarkMode(ThemeManager.getInstance().isDark)
        }
        val title = getString(R.string.E_364_C)
        val bodyText = getString(R.string.Text_2359_L)
        confirmDialog?.setTitle(title)
        confirmDialog?.setMessage(bodyText)
        confirmDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            // Only the right button (BT_01) starts unlocking.
            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                tryUnlock()
            }
        })
        confirmDialog?.show()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_POLL -> {
                // Sends the encrypted code with true, and the answer returns through
                // bindResultLiveData to onUpdateResult.
                viewModel.bindCard(sn, cardId, code, true)
            }

            MSG_TIMEOUT -> {
                // Ends the attempt without closing the page, so the user can try again.
                dismissLoading()
                ToastUtils.showErrorText(getString(R.string.Text_2463_L))
                if (handler.hasMessages(MSG_POLL)) {
                    handler.removeMessages(MSG_POLL)
                }
            }

            MSG_FAILED -> {
                // Reached from tryUnlock when there is no network, and it logs and shows the same
                // text.
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastUtils.showError(R.string.A2_1_Title_09_20)
            }
        }
    }

    /**
     * Runs on the main thread so it can update the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPwdNameChangedEvent(event: SnMessage) {
        // Only code 22 with a non-null payload is handled, and the payload is cast to String.
        // Every other code, 23 included, is ignored here.
        when (event.code) {
            22 -> {
                if (event.payload != null) {
                    keyName = event.payload as String
                    binding.tvKeyName.text = keyName
                }
            }
            else -> {

            }
        }

    }
}
