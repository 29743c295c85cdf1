/*
 * Collects a new five-character password for a key and hands it on to the naming step.
 * PasswordInputEditText reports edits through onTextChange and completed entry through
 * onInputOver, and both set whether the Next button is enabled. goNext repeats the same checks
 * before it encrypts the value and reads the valid-days choice. The comma-separated list of
 * existing codes arrives as an intent extra, and containsOldCode checks new input against it. The
 * valid-days text is filled in by a reusable ValidDayPicker.
 */
package com.vallaren.cloud.modules.family.pwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.FamilyPwdCreateOrUpdateActivityBinding
import com.vallaren.cloud.modules.family.FamilyUpdateKeyNameActivity
import com.vallaren.cloud.modules.family.ValidDayPicker
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.family.model.FamilyPwdViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.view.PasswordInputEditText
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import toast.ToastUtils
/**
 * 密码管理 - 管理密码， 添加 的 输入密码
 */
class FamilyPwdCreateOrUpdateActivity :
    BaseMVVMActivity<FamilyPwdCreateOrUpdateActivityBinding, FamilyPwdViewModel>(),
    PasswordInputEditText.PasswordInputListener {

    /**
     * Static click and focus helpers that take the activity as an argument and forward to its
     * members.
     */
    companion object {
        private const val TAG = "FamilyPwdCreateOrUpdateActivity"

        /**
         * The extra under this key is a comma-separated string, and containsOldCode compares each
         * entry against the string form of FamilyHelper.hashPwd(input).
         */
        private const val OLD_CODE_KEY = "key_old_code" //密码集合

        @JvmStatic
        private fun onNextClick(view: FamilyPwdCreateOrUpdateActivity, v: View) {
            view.goNext()
        }

        private fun onKeyPickerClick(view: FamilyPwdCreateOrUpdateActivity, v: View) {
            view.showKeyPicker()
        }

        private fun requestInputFocus(view: FamilyPwdCreateOrUpdateActivity) {
            view.binding.pwdInput.requestFocus()
            CommonUtils.showSoftInput(view.binding.pwdInput)
        }

        /**
         * A null or empty argument is left out of the intent, so readIntentExtras then reads null
         * for that field.
         */
        fun start(
            context: Context,
            oldCode: String? = null,
            serialNumber: String? = null,
            keyId: String? = null
        ) {
            val intent = Intent(context, FamilyPwdCreateOrUpdateActivity::class.java)
            if (!TextUtils.isEmpty(oldCode)) {
                intent.putExtra(OLD_CODE_KEY, oldCode)
            }
            if (!TextUtils.isEmpty(serialNumber)) {
                intent.putExtra("sn", serialNumber)
            }
            if (!TextUtils.isEmpty(keyId)) {
                intent.putExtra("id", keyId)
            }
            context.startActivity(intent)
        }
    }

    private var serialNumber: String? = null
    private var keyId: String? = null

    private var oldCodes: String? = null

    private var keyPicker: ValidDayPicker? = null

    /**
     * Next is enabled only at exactly five characters; for example "1234" leaves it disabled.
     * onInputOver may disable it again once the value is checked.
     */
    override fun onTextChange(text: String?) {
        super.onTextChange(text)
        //enable btn
        setNextEnabled(text != null && text.length == 5)
    }

    /**
     * Input of at most five characters is checked against "00000" first and the old-code list
     * second; either match marks the field in error and disables Next. Longer input is cleared.
     */
    override fun onInputOver(input: String?) {
        if (input != null && input.length <= 5) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onInputOver")
            }
            if ("00000" == input) {
                //不可以设置为全0，提示错误
                ToastUtils.showToast(getString(R.string.Text_2418_L))
                binding.pwdInput.setVerifyCodeError(true)
                setNextEnabled(false)
            } else if (containsOldCode(FamilyHelper.hashPwd(input).toString())) {
                //密码已存在，提示
                ToastUtils.showToast(getString(R.string.Text_2419_L))
                binding.pwdInput.setVerifyCodeError(true)
                setNextEnabled(false)
            } else {
                setNextEnabled(true)
            }
        } else {
            //密码最大5位
            binding.pwdInput.setText("")
        }
    }

    /**
     * A disabled button is also drawn at half opacity.
     */
    private fun setNextEnabled(isEnable: Boolean) {
        binding.nextBtn.isEnabled = isEnable
        binding.nextBtn.alpha = if (isEnable) 1f else 0.5f
    }

    override fun getViewModelClass(): Class<FamilyPwdViewModel> {
        return FamilyPwdViewModel::class.java
    }

    override fun initListeners() {
        super.initListeners()
        binding.validDaysText.setOnClickListener { v ->
            onKeyPickerClick(
                this@FamilyPwdCreateOrUpdateActivity,
                v
            )
        }
        binding.nextBtn.setOnClickListener { v ->
            onNextClick(
                this@FamilyPwdCreateOrUpdateActivity,
                v
            )
        }
        binding.pwdInput.setOnInputOverListener(this)
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.nextBtn.setOnClickListener(null)
        binding.pwdInput.setOnInputOverListener(null)
    }

    /**
     * 保存下一步
     */
    private fun goNext() {
        // The button can be enabled by onTextChange before any validation, so goNext validates the
        // input again here.
        if (binding.pwdInput.inputText.length > 5) {
            //首先判断是否超过最大密码位数
            binding.pwdInput.setText("")
            return
        }
        val pwd = binding.pwdInput.inputText
        // A rejected value goes back through onInputOver so that the same toast and error state
        // appear, and navigation stops.
        if ("00000" == pwd || containsOldCode(FamilyHelper.hashPwd(pwd).toString())) {
            onInputOver(pwd)
            return
        }
        val uRet = FamilyHelper.hashPwd(pwd)
        // The encrypted value is passed on with newline characters removed.
        val code = PwdCipher.encrypt(uRet.toString()).replace("\n", "")
        // The value stays -1 when the picker text maps to no duration, which happens when
        // parseDuration returns "".
        var days = -1
        // trim here drops every leading and trailing character at or below the space character,
        // which covers control characters as well as spaces.
        val txt = binding.validDaysText.text.toString().trim { it <= ' ' }
        val duration = ValidDayPicker.parseDuration(this@FamilyPwdCreateOrUpdateActivity, txt)
        if ("" != duration) {
            days = NumberUtils.toInt(duration)
        }
        //跳转到下一个页面
        FamilyUpdateKeyNameActivity.startActivity(
            this,
            2,
            true,
            serialNumber,
            keyId,
            code,
            days
        )
    }

    /**
     * Applies dark or light colours to the page. The light branch only resets the background, the
     * back icon and the input colours, so the other views keep their layout defaults.
     */
    private fun trans() {
        val isDark = ThemeManager.getInstance().isDark
        setLightMode(isDark)
        if (isDark) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding?.rootLayout?.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            binding?.titleText?.setTextColor(textColor)
            binding?.validDaysText?.setTextColor(textColor)
            binding?.validDaysText?.setBackgroundResource(R.drawable.rect_303133_r10)
            binding?.nextBtn?.setTextColor(textColor)
            binding?.nextBtn?.setBackgroundResource(R.drawable.rect_303133_r10)
            binding?.pwdInput?.setTextColor(CommonUtils.getColor(this, R.color.i_white))
            binding?.pwdInput?.setBackgroundColor(CommonUtils.getColor(this, R.color.color_303133))
            binding?.pwdInput?.setDstColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            binding?.rootLayout?.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
            binding?.pwdInput?.setTextColor(CommonUtils.getColor(this, R.color.black))
            binding?.pwdInput?.setBackgroundColor(CommonUtils.getColor(this, R.color.white))
            binding?.pwdInput?.setDstColor(CommonUtils.getColor(this, R.color.app_bg_light))
        }
    }

    /**
     * With no old-code list, this returns false. For example, with oldCodes "a,b" and id "b" it
     * returns true. Comparison is exact, so surrounding spaces in the list would prevent a match.
     */
    private fun containsOldCode(id: String): Boolean {
        //判断新密码是否和原来密码重复
        var exist = false
        if (oldCodes != null) {
            val codeArr = oldCodes!!.split(",")
            for (code in codeArr) {
                if (id == code) {
                    exist = true
                }
            }
        }
        return exist
    }

    /**
     * The picker is created on first use and reused afterwards. It gets the current text, and a
     * selection is written back into validDaysText.
     */
    private fun showKeyPicker() {
        val text = binding.validDaysText.text.toString()
        if (null == keyPicker) {
            keyPicker = ValidDayPicker()
        }
        keyPicker?.show(this, text,
            object : ValidDayPicker.OnValueSelectedListener {
                override fun onSelected(selectedTxt: String, index: Int) {
                    binding.validDaysText.setText(selectedTxt)
                }
            })
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        serialNumber = intent.getStringExtra("sn")
        oldCodes = intent.getStringExtra(OLD_CODE_KEY)
        keyId = intent.getStringExtra("id")
    }

    /**
     * The input takes focus and opens the keyboard after a 100 ms delay. Next starts disabled
     * until valid input arrives.
     */
    override fun setupViews() {
        initStatusBar()
        super.setupViews()
        initTitleBar()
        //适配皮肤
        trans()
        binding.titleText.text = getString(R.string.Text_2352_L)
        binding.pwdInput.postDelayed({ requestInputFocus(this@FamilyPwdCreateOrUpdateActivity) }, 100)
        setNextEnabled(false)
    }

    override fun onBackClick(v: View?) {
        finish()
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun createViewBinding(): FamilyPwdCreateOrUpdateActivityBinding {
        return FamilyPwdCreateOrUpdateActivityBinding.inflate(layoutInflater)
    }
}
