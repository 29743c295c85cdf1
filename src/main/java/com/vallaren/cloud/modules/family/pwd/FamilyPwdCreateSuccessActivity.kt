/*
 * Shows the result after a password key is created: the decrypted, padded password, the key name,
 * the car and the optional validity period. readIntentExtras fills these in and asks the view
 * model for the car's key list. findKeyId searches that list for the entry whose cardId matches
 * the extra and stores its id. The share button asks the view model for a key string, and when
 * that string arrives, shareKey sends a mini-program share that carries keyId and the serial
 * number. If no key list entry has matched by then, sharing shows the failure toast.
 */
package com.vallaren.cloud.modules.family.pwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.FamilyPwdCreateSuccessActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.family.model.FamilyPwdViewModel
import com.vallaren.cloud.utils.CommonUtils
import config.AppEnvironment
import config.ThemeManager
import toast.ToastUtils
/**
 * 添加密码 - 成功结果页
 */
class FamilyPwdCreateSuccessActivity :
    BaseMVVMActivity<FamilyPwdCreateSuccessActivityBinding, FamilyPwdViewModel>() {

    companion object {
        private const val EXPIRE_KEY = "expire"

        @JvmStatic
        private fun onCloseClick(view: FamilyPwdCreateSuccessActivity, v: View?) {
            view.finish()
        }

        /**
         * 分享生成的钥匙
         */
        @JvmStatic
        private fun onShareKeyResult(view: FamilyPwdCreateSuccessActivity, key: String) {
            view.shareKey(key)
        }

        /**
         * Wired to the share button: it only requests the key string, and the share itself happens
         * when keyStringLiveData emits.
         */
        @JvmStatic
        private fun onRefreshClick(view: FamilyPwdCreateSuccessActivity, v: View?) {
            view.viewModel.loadKeyString(view.serialNumber)
        }

        /**
         * 查找当前卡片是哪一个钥匙
         */
        @JvmStatic
        private fun findKeyId(view: FamilyPwdCreateSuccessActivity, keyListBean: KeyListBean?) {
            if (keyListBean != null && keyListBean.getItems() != null && keyListBean.getItems().isNotEmpty()) {
                for (bean in keyListBean.getItems()) {
                    if (bean.cardId == view.cardId) {
                        view.keyId = bean.id
                    }
                }
            }
        }

        /**
         * The serial number is always put, even when null, and expire is always put with -1 by
         * default. The other values are added only when non-empty.
         */
        fun start(
            context: Context,
            serialNumber: String? = null,
            passwordCode: String? = null,
            keyName: String? = null,
            expire: Int = -1,
            cardId: String? = null
        ) {
            val intent = Intent(context, FamilyPwdCreateSuccessActivity::class.java)
            intent.putExtra("sn", serialNumber)
            if (!TextUtils.isEmpty(passwordCode)) {
                intent.putExtra("data", passwordCode)
            }
            if (!TextUtils.isEmpty(keyName)) {
                intent.putExtra("name", keyName)
            }
            if (!TextUtils.isEmpty(cardId)) {
                intent.putExtra("id", cardId)
            }
            intent.putExtra(EXPIRE_KEY, expire)
            context.startActivity(intent)
        }
    }

    private var passwordCode: String? = null
    private var cardId: String? = null

    private var carBean: CarManageBean? = null
    private var keyId: String? = null
    private var expire: Int = -1

    private var keyName: String? = null

    /**
     * Defaults to empty rather than null, and readIntentExtras treats empty as missing.
     */
    private var serialNumber: String = ""

    /**
     * Created lazily, so the share helper exists only after the first share.
     */
    @get:JvmName("shareManagerProperty")
    private val shareManager: ShareHelper2 by lazy {
        ShareHelper2(this@FamilyPwdCreateSuccessActivity)
    }

    /**
     * Cancel and error show the same toast, and onStart does nothing.
     */
    private val shareCallback = object : ShareCallback {

        override fun onSuccess(shareType: SharePlatform) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_01))
        }

        override fun onCancel(shareType: SharePlatform) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_02))
        }

        override fun onError(shareType: SharePlatform, e: Throwable?) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_02))
        }
        override fun onStart(shareType: SharePlatform) {
        }
    }

    override fun getViewModelClass(): Class<FamilyPwdViewModel> {
        return FamilyPwdViewModel::class.java
    }

    /**
     * A missing or empty serial number shows an error and finishes the page without filling any
     * views or loading keys.
     */
    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)

        expire = intent.getIntExtra(EXPIRE_KEY, -1)
        passwordCode = intent.getStringExtra("data")
        cardId = intent.getStringExtra("id")
        keyName = intent.getStringExtra("name")
        serialNumber = intent.getStringExtra("sn")?:""
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showErrorToast(getString(R.string.E1_2_Text_03))
            finish()
        } else {
            carBean = CarManageApi.getInstance().getCarBySn(serialNumber)
            binding.keyNameText.text = keyName
            // A missing code is decrypted as an empty string before padding.
            binding.pwdText.text = FamilyHelper.padPwd(PwdCipher.decrypt(passwordCode ?: ""))
            // The car name and SKU name are joined by two spaces, and an unknown car shows an
            // empty string.
            binding.carNameText.text = carBean?.let { it.name + "  " + it.skuName } ?: ""
            // For expire at or below zero, such as the default -1, the text is INVISIBLE, so it
            // keeps its space in the layout. It is still filled in either way.
            binding.expireText.visibility = if (expire <= 0) View.INVISIBLE else View.VISIBLE
            binding.expireText.text = " "+getString(R.string.Text_2371_L)+"   "+ expire+getString(
                R.string.BT_26
            )
            // The result comes back through keyListLiveData and is handled by findKeyId.
            viewModel.loadKeyList(serialNumber)
        }
    }

    private fun initPageViews() {
        // The share button is hidden when AppEnvironment.IS_OVERSEAS is set.
        binding.shareBtn.visibility =
            if (AppEnvironment.IS_OVERSEAS) View.GONE else View.VISIBLE
        binding.cardLayout.background = CommonUtils.getDrawable(this@FamilyPwdCreateSuccessActivity,R.drawable.rect_family_bg_pwd)
    }

    private fun trans() {
        val isDark = ThemeManager.getInstance().isDark
        setLightMode(isDark)
        if (isDark) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding?.rootLayout?.setBackgroundColor(bg)
            binding?.titleText?.setTextColor(textColor)
            binding?.closeBtn?.setTextColor(textColor)
            binding?.closeBtn?.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.rootLayout.setBackgroundColor(bg)
        }
    }

    /**
     * For example, keyId "k1" and serial "S9" give the description
     * "/pages/unlock/unlock?id=k1&sn=S9", and the received key string becomes the subtitle.
     */
    private fun shareKey(key: String) {
        if (keyId == null) {
            ToastUtils.showToast(getString(R.string.B2_8_Text_02))
            return
        }
        val shareInfo = ShareInfo(SharePlatform.WX_MINI_PROGRAM)
        shareInfo.description = ("/pages/unlock/unlock?id=$keyId" + "&sn=" + serialNumber)
        shareInfo.title = getString(R.string.Text_2501_L)
        shareInfo.subtitle = key
        getShareManager().shareItemLocalImage(shareInfo, shareCallback)
    }

    private fun getShareManager(): ShareHelper2 {
        return shareManager
    }

    /**
     * Registered from setupViews and tied to this activity's lifecycle, so every key list emission
     * reruns findKeyId.
     */
    private fun observeViewModel() {
        viewModel.keyListLiveData.observe(this, { keyListBean: KeyListBean? ->
            findKeyId(
                this,
                keyListBean
            )
        })
    }

    override fun initListeners() {
        super.initListeners()
        binding.shareBtn.setOnClickListener { v -> onRefreshClick(this, v) }
        binding.closeBtn.setOnClickListener { v -> onCloseClick(this, v) }
        // Each emitted key string goes straight to shareKey.
        viewModel.keyStringLiveData.observe(this, { content: String? ->
            onShareKeyResult(
                this,
                content!!
            )
        })
    }

    /**
     * The theme is applied before initPageViews, and initPageViews replaces the card background
     * afterwards.
     */
    override fun setupViews() {
        initStatusBar()
        super.setupViews()
        initTitleBar()
        //适配皮肤
        trans()
        initPageViews()
        observeViewModel()
    }

    override fun createViewBinding(): FamilyPwdCreateSuccessActivityBinding {
        return FamilyPwdCreateSuccessActivityBinding.inflate(layoutInflater)
    }
}
