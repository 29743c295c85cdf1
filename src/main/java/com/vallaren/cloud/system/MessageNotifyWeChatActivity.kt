/*
 * Shows a page of numbered tips next to a bundled QR code image, with a button that saves that
 * image to the gallery. `initViews` sets up the title bar, fills the tips from string resources
 * and rounds the save area, using the `isDark` flag. `applyTheme` sets that flag and recolors the
 * texts and button to light-on-dark. The save button checks storage permission first; when
 * permission is missing it requests it, and `onPermissionGranted` then performs the same save.
 */
package com.vallaren.cloud.system

import android.graphics.BitmapFactory
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.MessageNotifyWechatActivityBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import app.common.LanguageManager
import toast.ToastUtils

class MessageNotifyWeChatActivity : BaseRequestPermissionActivity() {
    private lateinit var binding: MessageNotifyWechatActivityBinding
    /**
     * Starts false and becomes true only in `applyTheme`; `initViews` passes its current value to
     * `setDarkMode` and `setRoundOutline`.
     */
    private var isDark: Boolean = false

    override fun initViews() {
        super.initViews()
        setupTitleBar()
        setDarkMode(isDark)
        setTipTexts()
        setTipContents()
        ViewUtils.setRoundOutline(binding.notifyWeChatSaveLayout, isDark, DensityUtil.dpToPx(this, 2f))
    }

    override fun applyTheme() {
        super.applyTheme()
        isDark = true
        val white = ColorUtils.getColor(R.color.i_white)
        binding.titleText.setTextColor(white)
        binding.tipOne.setLeftTextColor(white).setRightTextColor(white)
        binding.tipTwo.setLeftTextColor(white).setRightTextColor(white)
        binding.tipThree.setLeftTextColor(white).setRightTextColor(white)
        binding.tipLabel.setTextColor(white)
        binding.notifyWeChatSaveLayout.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark))
        binding.saveButton.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.saveButton.setTextColor(white)
    }

    /**
     * Only `tipOne` gets its right text here. A full-width semicolon is appended for Chinese and
     * an ASCII one for other languages.
     */
    private fun setTipTexts() {
        var content = getString(R.string.Text_3221_L)
        if (LanguageManager.isChinese()) {
            content += "；"
        } else {
            content += ";"
        }
        binding.tipOne.setRightText(content)
        binding.tipOne.setLeftText("1.")
        binding.tipTwo.setLeftText("2.")
        binding.tipThree.setLeftText("3.")
    }

    private fun setTipContents() {
        binding.tipLabel.setText(getString(R.string.Text_2567_L) + "：")
        val content = getString(R.string.Text_3224_L)
        // For example, "• A\n• B\n• C" splits into "• A", "B" and "C". Only the first part keeps
        // its bullet, so only that part is stripped, and parts after the third are ignored.
        val list = content.split("\n• ")
        // If the resource gives fewer than three parts, the tip texts are left as they are.
        if (list.isNullOrEmpty() || list.size < 3) {
            return
        }
        binding.tipText1.setText(list[0].replace("•", "").trim())
        binding.tipText2.setText(list[1])
        binding.tipText3.setText(list[2])
    }

    override fun bindListeners() {
        binding.saveButton.setOnClickListener { v ->
            if (AppInfo.isTablet()) {
                return@setOnClickListener
            }
            if (ViewUtils.isStoragePermitted(this@MessageNotifyWeChatActivity)) {
                saveQrCode()
            } else {
                showPermissionRequest(createDefaultMediaImageParams())
            }
        }
    }

    /**
     * The save runs for any granted request code, because this page only requests storage
     * permission.
     */
    override fun onPermissionGranted(requestCode: Int) {
        saveQrCode()
    }

    private fun saveQrCode() {
        // The bitmap is recycled after the gallery call returns. The toast is shown without
        // checking any result from the save.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.notify_we_chat_qr_code)
        val fileName: String = "niu_wechat_qr_${ImageMediaUtils.getTimestampString()}"
        ImageMediaUtils.saveBitmapToGallery(this.applicationContext, bitmap, fileName)
        bitmap.recycle()
        ToastUtils.show(R.string.E_162_L)
    }

    override fun unbindListeners() {
        binding.saveButton.setOnClickListener(null)
    }

    override fun createView(): View {
        binding = MessageNotifyWechatActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getPageTitle(): String {
        return getString(R.string.Text_3218_L)
    }

}
