/*
 * Confirms a login started by scanning a QR code: the scanned text supplies an app id and a login
 * token, and the page shows the avatar and nickname held in LoginStore beside a confirm button.
 * parseScanData fills appId and loginToken, which the click handler and the messageEvent observer
 * then pass to the view model. The view model replies through two events observed in
 * bindListeners: messageEvent either continues with loginWithWatchCode or ends the page with a
 * message, and loginEvent ends it with another message.
 */
package com.vallaren.cloud.common.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.user.LoginParam
import com.vallaren.cloud.common.model.ScanQrCodeLoginViewModel
import com.vallaren.cloud.databinding.ScanQrCodeLoginActivityBinding
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.image.ImageLoader
import config.ThemeManager

/**
 * 扫描二维码登录页
 */
class ScanQrCodeLoginActivity : BaseMVVMActivity<ScanQrCodeLoginActivityBinding, ScanQrCodeLoginViewModel>(),
    View.OnClickListener {

    /**
     * Both stay empty until parseScanData splits the scanned text, and a confirm click sends
     * whatever they hold at that moment.
     */
    private var loginToken = ""
    private var appId = ""

    override fun bindListeners() {
        super.bindListeners()
        binding.loginText.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        // A non-null token continues the login with the same appId; a null token shows a message
        // and closes the page.
        viewModel.messageEvent.observe(this) { token ->
            if (null != token) {
                viewModel.loginWithWatchCode(this, token, appId)
            } else {
                showMessage(R.string.A2_1_Title_08_10)
                finish()
            }
        }
        viewModel.loginEvent.observe(this) {
            showMessage(R.string.A2_1_Title_07_10)
            finish()
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.loginText.setOnClickListener(null)
        binding.backButton.setOnClickListener(null)
    }

    /**
     * The confirm button sends the scanned token and appId to the view model, and the back button
     * simply closes the page.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tvLogin) {
            viewModel.loginByQrCode(this, loginToken, appId)
        } else if (id == R.id.btnBack) {
            finish()
        }
    }

    /**
     * Reads the intent's "data" extra, not the bundle argument. For example, "app1&&tok9" gives
     * appId "app1" and loginToken "tok9", and any parts after the second are ignored. Empty data
     * closes the page, while data without "&&" returns early and leaves the fields and texts
     * unset.
     */
    override fun parseScanData(bundle: Bundle?) {
        super.parseScanData(bundle)
        val data = intent.getStringExtra("data")
        if (TextUtils.isEmpty(data)) {
            finish()
            return
        }

        val userTokenArray = data!!.split("&&")
        if (userTokenArray.size <= 1) {
            return
        }
        appId = userTokenArray[0]
        loginToken = userTokenArray[1]
        // When appId matches the watch app id, an extra string fills the hint's format slot;
        // otherwise two spaces fill it.
        val watchStr = if (LoginParam.getWatchAppId().equals(appId)) {
            getString(R.string.Text_2281_L)
        } else {
            "  "
        }
        binding.hintText.text = String.format(getString(R.string.Text_2280_L), watchStr)
        val headImage = LoginStore.getInstance().headimg
        if (null != headImage) {
            ImageLoader.getInstance().loadInto(this@ScanQrCodeLoginActivity,
                headImage,
                binding.avatarImage)
        }
        binding.nickNameText.text = LoginStore.getInstance().nickname
        applyDarkTheme()
    }

    /**
     * Only the dark case changes the views. In light mode the colors from the layout stay as they
     * are.
     */
    private fun applyDarkTheme() {
        val dark = ThemeManager.getInstance().isDark
        setDarkMode(dark)
        if (dark) {
            val textColor = AppInfo.getColor(this, R.color.white)
            binding.rootLayout.setBackgroundResource(R.color.app_bg_dark)
            binding.titleText.setTextColor(textColor)
            binding.loginLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.nickNameText.setTextColor(textColor)
            binding.loginText.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.loginText.setTextColor(textColor)
        }
    }

    override fun getViewModelClass(): Class<ScanQrCodeLoginViewModel> {
        return ScanQrCodeLoginViewModel::class.java
    }

    override fun createViewBinding(): ScanQrCodeLoginActivityBinding {
        return ScanQrCodeLoginActivityBinding.inflate(layoutInflater)
    }
}
