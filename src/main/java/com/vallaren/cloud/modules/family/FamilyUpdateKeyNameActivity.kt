/*
 * Lets the user name a family key, either an NFC card or a password code, for the vehicle whose
 * serial number arrives in the launch intent. This happens while the key is being added or when an
 * existing key is renamed. The companion's startActivity packs the extras, and initData reads them
 * back into fields. confirmKeyName then picks one of three paths: rename through updateKeyName,
 * add directly through addFamilyKey, or, while the BLE link is active, run readCardInfo first.
 * View-model results come back through the LiveData observers in initListeners. After pairing, a
 * Handler loop re-sends MSG_SUBMIT until keyQueryResult reports success or MSG_TIMEOUT fires, and
 * finishWithResult then opens the next page by source.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.FamilyUpdateKeyNameActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.family.model.FamilyUpdateKeyNameViewModel
import com.vallaren.cloud.modules.family.nfc.FamilyNfcAddActivity
import com.vallaren.cloud.modules.family.nfc.FamilyNfcAddScanActivity
import com.vallaren.cloud.modules.family.pwd.FamilyPwdCreateOrUpdateActivity
import com.vallaren.cloud.modules.family.pwd.FamilyPwdCreateSuccessActivity
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NetworkUtils
import app.codec.HexUtils
import config.ThemeManager
import app.common.DeviceType
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class FamilyUpdateKeyNameActivity : BaseMVVMActivity<FamilyUpdateKeyNameActivityBinding, FamilyUpdateKeyNameViewModel>() {

    companion object {
        const val TAG = "FamilyUpdateKeyNameActivity"

        /**
         * Handler message codes dispatched in handleMessage: MSG_SUBMIT re-queries the key,
         * MSG_TIMEOUT ends polling, and MSG_NO_NETWORK shows a warning.
         */
        private const val MSG_SUBMIT = 0x01
        private const val MSG_TIMEOUT = 0x02
        private const val MSG_NO_NETWORK = 0x03

        private const val EXTRA_CODE = "code"
        private const val EXTRA_EXPIRE = "expire"
        private const val EXTRA_IS_CREATE = "is_create"
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_CODE_ID = "code_id"
        private const val EXTRA_NAME = "name"

        /**
         * 来源 nfc
         */
        const val SOURCE_NFC = 1

        /**
         * 来源 password
         */
        const val SOURCE_PWD = 2

        /**
         * 启动钥匙名称设置界面
         * @param context 上下文
         * @param source 从哪个界面过来[SOURCE_NFC][SOURCE_PWD]
         * @param expire 有效时长 （不传 或 -1 表示永久有效） from为验证码时必传
         * @param mode 添加模式（from为NFC时） 1：手动设置
         * @param codeId 对应后台的凭据id（更新名字请求时必传）
         * @param name 凭据名字，可不传（自动空）
         */
        fun startActivity(
            context: Context,
            source: Int,
            isCreate: Boolean = true,
            sn: String? = null,
            id: String? = null,
            code: String? = null,
            expire: Int = -1,
            mode: String? = null,
            codeId: String? = null,
            name: String? = null,
        ) {
            // Each optional extra is put only when it is non-empty, so initData falls back to its
            // defaults for the missing ones. A call without sn makes initData finish the screen at
            // once.
            val intent = Intent(context, FamilyUpdateKeyNameActivity::class.java)
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("id", id)
            }
            if (!TextUtils.isEmpty(sn)) {
                intent.putExtra("sn", sn)
            }
            if (!TextUtils.isEmpty(code)) {
                intent.putExtra(EXTRA_CODE, code)
            }
            if (!TextUtils.isEmpty(codeId)) {
                intent.putExtra(EXTRA_CODE_ID, codeId)
            }
            intent.putExtra(EXTRA_IS_CREATE, isCreate)
            intent.putExtra("from", source)
            // Expiry is carried only for password keys; for NFC the receiver reads the default -1.
            if (source == SOURCE_PWD) {
                intent.putExtra(EXTRA_EXPIRE, expire)
            }
            if (!TextUtils.isEmpty(mode)) {
                intent.putExtra(EXTRA_MODE, mode)
            }
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra(EXTRA_NAME, name)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 来源
     */
    private var source: Int = SOURCE_NFC
    /**
     * Comes from the "id" extra. It is sent to the view model, used to look up the expiry key in
     * FamilyHelper, and handed to the success page as cardId.
     */
    private var familyId: String = ""
    private var codeId: String = ""
    /**
     * Raw key value. For SOURCE_PWD it is an encrypted password code that submitNewKey decrypts.
     * For NFC it is a decimal number that submitNewKey parses with toLong.
     */
    private var keyCode: String = ""
    /**
     * Days until expiry. Values below 1 mean no expiry; see buildExpireTimeHex.
     */
    private var expireDays: Int = -1
    private var serialNumber: String = ""
    private var isCreate: Boolean = true
    /**
     * Only the value "1" is tested. It marks manual NFC setup, which sends a new NFC key through
     * submitNewKey instead of a direct add.
     */
    private var mode:String ? = null

    override fun getViewModelClass(): Class<FamilyUpdateKeyNameViewModel> {
        return FamilyUpdateKeyNameViewModel::class.java
    }

    override fun createViewBinding(): FamilyUpdateKeyNameActivityBinding {
        return FamilyUpdateKeyNameActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun shouldInterceptBack(): Boolean {
        // A new NFC key cannot be left with back. initPageViews also hides the back icon in this
        // same case.
        if (isCreate && source == SOURCE_NFC) {
            return true
        }
        return super.shouldInterceptBack()
    }

    override fun initData() {
        hideTitleBar()
        super.initData()
        setTransparentStatusBar()
        trans()
        // The serial number is required; without it the screen closes before any other extra is
        // read.
        serialNumber = intent.getStringExtra("sn").orEmpty()
        if (TextUtils.isEmpty(serialNumber)) {
            finish()
            return
        }
        source = intent.getIntExtra("from", SOURCE_NFC)
        familyId = intent.getStringExtra("id").orEmpty()
        keyCode = intent.getStringExtra(EXTRA_CODE).orEmpty()
        expireDays = intent.getIntExtra(EXTRA_EXPIRE, -1)
        isCreate = intent.getBooleanExtra(EXTRA_IS_CREATE, true)
        mode = intent.getStringExtra(EXTRA_MODE)
        codeId = intent.getStringExtra(EXTRA_CODE_ID).orEmpty()
        val name = intent.getStringExtra(EXTRA_NAME)
        if (!TextUtils.isEmpty(name)) {
            binding.etName.setText(name)
        }
        initPageViews()
        // This runs after the optional name prefill, so the button starts disabled whatever order
        // the text watcher is registered in. Only the next text change can enable it.
        setConfirmEnabled(false)
    }

    /**
     * Applies dark or light colours from ThemeManager to the root, title bar, back icon and
     * inputs. Only the dark branch changes text colours and the clear icon style.
     */
    private fun trans() {
        val darkMode = ThemeManager.getInstance().isDark
        setStatusBarDarkMode(darkMode)
        if (darkMode) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.layoutRoot.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            binding.tvTitle.setTextColor(textColor)
            binding.etName.setTextColor(textColor)
            binding.btnConfirm.setTextColor(textColor)
            binding.etName.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.btnConfirm.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.etName.setClearIconStyle(true)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.layoutRoot.setBackgroundColor(bgColor)
            titleBarLayout?.setBackgroundColor(bgColor)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            binding.etName.setBackgroundResource(R.drawable.rect_fff_r10)
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setConfirmEnabled(!TextUtils.isEmpty(s))
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.btnConfirm.setOnClickListener { confirmKeyName() }
        // Rename result. Only true is acted on; any other value leaves the screen open.
        viewModel.keyUpdateResult.observe(this) { updateResult ->
            if (updateResult == true) {
                onSaveSuccess()
            }
        }
        // Handled only when the first element is true. A second element that is Boolean true means
        // the key still has to be confirmed on the server: a query is sent after 1 s, a 15 s
        // timeout is armed, and handleUploadStatus keeps polling until one of them ends. Any other
        // second value counts as already verified and finishes at once.
        viewModel.pairResult.observe(this) { result ->
            if (result.first) {
                if (result.second is Boolean && result.second == true) {
                    // 确认要新增
                    showLoadingDialog()
                    handler.sendEmptyMessageDelayed(MSG_SUBMIT, 1000)
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000L)
                }else {
                    // 校验通过
                    finishWithResult()
                }
            }
        }
        // keyQueryResult answers the updateKeyType call sent on MSG_SUBMIT, and writeResult
        // follows readCardInfo in submitNewKey.
        viewModel.keyQueryResult.observe(this, ::handleUploadStatus)
        viewModel.writeResult.observe(this, ::handleCheckResult)
    }

    private fun onSaveSuccess() {
        ToastUtils.showSuccess(getString(R.string.Text_2368_L))
        val name = binding.etName.text.toString()
        // The event code depends on source: 21 for NFC and 22 otherwise. It is posted with the
        // typed name, after the name-less event 23.
        val event = if (source == SOURCE_NFC) 21 else 22
        // 成功保存
        EventBus.getDefault()
            .post(SnMessage(serialNumber, 23))

        EventBus.getDefault()
            .post(SnMessage(serialNumber, event, name))
        finish()
    }

    private fun handleCheckResult(success: Boolean) {
        if (!success) {
            // A failed card check exits read mode, over BLE when the car link supports it, and
            // replaces this screen with the failure page. A passed check goes on to the server add
            // without pairing.
            viewModel.exitReadCard(CarLinkSettingUtil.isSupportedByBle())
            showResultPage()
            return
        }
        // 校验通过,继续添加凭据
        requestUpdateKeyName(false)
    }

    /**
     * One step of the poll. Success cancels both pending messages and finishes. A failure
     * re-queries after 3 s, but only while the timeout is still pending, so a late failure after
     * MSG_TIMEOUT does nothing. For example, a first query at 1 s that fails is retried at about 4
     * s, 7 s, 10 s and 13 s before the 15 s timeout.
     */
    private fun handleUploadStatus(success: Boolean? = null) {
        if (success == true) {
            dismissLoading()
            if (handler.hasMessages(MSG_TIMEOUT)) {
                handler.removeMessages(MSG_TIMEOUT)
            }
            if (handler.hasMessages(MSG_SUBMIT)) {
                handler.removeMessages(MSG_SUBMIT)
            }
            finishWithResult()
        } else if (handler.hasMessages(MSG_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_SUBMIT, 3000)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // The key type sent is "1" for NFC and "2" for any other source.
            MSG_SUBMIT -> viewModel.updateKeyType(serialNumber, familyId, keyCode, if (source == SOURCE_NFC) "1" else "2")
            // Ends polling and drops any queued retry, so no query is sent after the error toast.
            MSG_TIMEOUT -> {
                dismissLoading()
                ToastUtils.showError(getString(R.string.Text_2344_L))
                if (handler.hasMessages(MSG_SUBMIT)) {
                    handler.removeMessages(MSG_SUBMIT)
                }
            }

            MSG_NO_NETWORK -> {
                val errorMessage = getString(R.string.A2_1_Title_09_20)
                NiuLog.warn(TAG, errorMessage)
                ToastUtils.showWarning(R.string.A2_1_Title_09_20)
            }
        }
    }

    /**
     * Posts event 23 first, then closes the earlier screens of this source's add flow and opens
     * its result page. A source other than the two constants only posts the event.
     */
    private fun finishWithResult() {
        EventBus.getDefault()
            .post(SnMessage(serialNumber, 23))
        when (source) {
            SOURCE_NFC -> {
                ActivityStack.instance.finishClass(FamilyNfcAddActivity::class.java)
                ActivityStack.instance.finishClass(FamilyNfcAddScanActivity::class.java)
                CommonRequestResultActivity.start(
                    this,
                    getString(R.string.Text_1744_L),
                    getString(R.string.Text_2343_L),
                    1,
                    getString(R.string.BT_03)
                )
                finish()
            }

            SOURCE_PWD -> {
                // 验证码模式
                ActivityStack.instance.finishClass(FamilyPwdCreateOrUpdateActivity::class.java)
                // Hands over keyCode as received, without decrypting it, together with the typed
                // name, the expiry days and familyId.
                FamilyPwdCreateSuccessActivity.start(
                    context = this@FamilyUpdateKeyNameActivity,
                    serialNumber = serialNumber,
                    passwordCode = keyCode,
                    keyName = binding.etName.text.toString(),
                    expire = expireDays,
                    cardId = familyId,
                )
                finish()
            }
        }
    }

    /**
     * 当前时间+expire，
     * 如果expire<1,则使用无效期
     * @return hex格式
     */
    private fun buildExpireTimeHex(): String {
        // Below 1, including the default -1, the all-F value is returned instead of a time.
        if (expireDays < 1) {
            return "FFFFFFFF"
        }
        // Adds whole days to the current time in epoch seconds. For example, expireDays = 7 adds 7
        // × 86400 = 604800 s. The sum is then formatted by HexUtils at width 8.
        return HexUtils.longToHex((System.currentTimeMillis() / 1000) + expireDays * 86400, 8)
    }

    private fun submitNewKey() {
        val isConnected = BleManager2.getInstance().isConnectionActive
        val carInfo = CarManager.getInstance().getCarBySn(serialNumber)
        // Products matched by isKickScooterGovaOrNativeLite need an active BLE connection. Without
        // one, only a toast is shown and nothing is sent.
        val needId = DeviceType.isKickScooterGovaOrNativeLite(carInfo?.productType)
        if (needId && !isConnected) {
            ToastUtils.showMessage(R.string.Text_1301_L)
            return
        }
        // With BLE active, the code goes to the vehicle through readCardInfo first, and the server
        // add follows from handleCheckResult. Without BLE, the server add is requested with
        // pairing.
        if (isConnected) {
            val code = if (source == SOURCE_PWD) {
                PwdCipher.decrypt(keyCode)
            } else {
                // The NFC code must be a decimal number here, since a non-numeric keyCode makes
                // toLong throw. For example, "255" becomes longToHex(255, 8).
                HexUtils.longToHex(keyCode.toLong(), 8)
            }
            // The password flag is true for SOURCE_PWD, and the manual flag is true for mode "1".
            // The expiry is passed as the hex string from buildExpireTimeHex.
            viewModel.readCardInfo(familyId, code!!, source == SOURCE_PWD, FamilyHelper.getExpireKey(familyId),
                buildExpireTimeHex(), mode == "1", isSupportBle = CarLinkSettingUtil.isSupportedByBle())
        } else {
            requestUpdateKeyName()
        }
    }

    /**
     * The default isNeedPair = true is used only by submitNewKey without BLE. The direct NFC add
     * and the add after a passed card check both pass false. The source is sent as its number in
     * text, "1" or "2".
     */
    private fun requestUpdateKeyName(isNeedPair: Boolean = true) {
        val name = binding.etName.text.toString()
        viewModel.addFamilyKey(serialNumber, isNeedPair, source.toString(), mode, name, keyCode, expireDays, familyId)
    }

    private fun confirmKeyName() {
        // 无网络时提示
        val isHasNetwork = NetworkUtils.isNetworkAvailable(this)
        // Checked before any branch, so no request is started while offline.
        if (!isHasNetwork) {
            handler?.sendEmptyMessage(MSG_NO_NETWORK)
            return
        }
        if (isCreate) {
            // 创建名称,如果是NFC来源且非手动设置模式，则直接请求添加钥匙
            if (source == SOURCE_NFC && mode != "1") {
                requestUpdateKeyName(false)
                return
            }
            submitNewKey()
        } else {
            // 更新名称
            val name = binding.etName.text.toString()
            // A rename goes by codeId, which is empty when the launch gave no code_id extra.
            viewModel.updateKeyName(serialNumber, codeId, name)
        }
    }

    private fun initPageViews() {
        // Sets 14 dp of horizontal padding on the name field, converted to pixels.
        val padding14 = DensityUtils.dpToPx(this, 14f)
        binding.etName.setPadding(padding14, 0, padding14, 0)
        when (source) {
            SOURCE_NFC -> {
                binding.tvTitle.text = getString(R.string.Text_2341_L)
                binding.etName.setHint(getString(R.string.Text_2342_L))
                if (isCreate) {
                    backIcon?.setVisibility(View.GONE)
                    backIcon?.setOnClickListener(null)
                }
            }

            SOURCE_PWD -> {
                binding.tvTitle.text = getString(R.string.Text_2348_L)
                binding.etName.setHint(getString(R.string.Text_2349_L))
            }
        }
    }


    /**
     * The title back icon always closes the screen, independent of shouldInterceptBack.
     */
    override fun onNavigationClick(v: View?) {
        finish()
    }

    /**
     * 显示结果页面
     */
    private fun showResultPage() {
        val desc = getString(R.string.Text_2497_L)
        FamilyCommonResultActivity.start(
            this,
            getString(R.string.Text_2344_L),
            desc,
            0,
            getString(R.string.BT_17),
            1
        )
        // Finishes every instance of this screen on the activity stack, not only the current one.
        ActivityStack.instance.finishClass(FamilyUpdateKeyNameActivity::class.java)
        finish()
    }

    /**
     * 设置确认按钮可点击和透明度
     * @param enable 是否可点击
     */
    private fun setConfirmEnabled(enable: Boolean) {
        enable.also { binding.btnConfirm.isEnabled = it }
        // A disabled button is drawn at half opacity, an enabled one fully opaque.
        enable.let { if (it) 1.0f else 0.5f }.also { binding.btnConfirm.alpha = it }
    }
}
