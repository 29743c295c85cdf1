/*
 * Lets the user add, edit or delete one emergency contact for a vehicle, or set or clear the
 * master contact, and sends the result to SosContactsViewModel. The caller opens it through
 * start(), whose extras onInitData() reads into mode flags, initial values, the contact index and
 * the serial number. Text watchers turn the submit button on or off and recolour the phone field
 * while the user types. submit() and the delete dialog both show a loading dialog and call the
 * view model. The saveResult and removeResult observers dismiss the loading dialog and, on
 * success, post an event and close the page.
 */
package com.vallaren.cloud.modules.carmanager.sos

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SosContactsAddOrEditActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carmanager.model.SosContactsViewModel
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import event.EventWrapper
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus

/**
 * 添加/编辑紧急联系人页面
 *  ① 添加或修改紧急联系人
 *  ② 主紧急联系人信息
 */
class SosContactsAddOrEditActivity : BaseMVVMActivity<SosContactsAddOrEditActivityBinding, SosContactsViewModel>() {

    /**
     * 是否为编辑主紧急联系人信息
     * true:表示编辑主紧急联系人信息，false：表示编辑非主紧急联系人信息
     */
    private var isMasterInfo = false

    /**
     * 是否为编辑紧急联系人信息
     */
    private var isEdit = false

    /**
     * 进入修改紧急联系人页面时，姓名输入框的初始值
     */
    private var initialName: String? = null

    /**
     * 进入修改紧急联系人页面时，手机输入框的初始值
     */
    private var initialPhone: String? = null

    /**
     * Built once in setupConfirmDialog() and shown from tvDel; its left button starts the
     * deletion.
     */
    private var confirmDialog: TwoButtonMsgDialog? = null

    /**
     * 是否为深色模式
     */
    private val isDarkMode = ThemeManager.getInstance().isDark()

    /**
     * 联系人索引
     */
    private var contactIndex: String = ""

    /**
     * 车辆序列号
     */
    private var serialNumber: String = ""


    private fun getAnalyticsPageName(): String {
        return ""
    }

    override fun getViewModelClass(): Class<SosContactsViewModel> {
        return SosContactsViewModel::class.java
    }

    override fun createViewBinding(): SosContactsAddOrEditActivityBinding {
        return SosContactsAddOrEditActivityBinding.inflate(layoutInflater)
    }

    /**
     * The window and status bar are set up before super.onInitData(), and the title bar after it.
     */
    override fun onInitData() {
        setupWindow()
        setupStatusBar()
        super.onInitData()
        setupTitleBar()

        // trans() can run before the extras are read because isDarkMode is fixed when the activity
        // is constructed.
        trans()

        // These must be read before setupInputViews() and setupConfirmDialog(), which depend on the mode
        // flags and initial values.
        isMasterInfo = intent.getBooleanExtra(EXTRA_IS_MASTER_INFO, false)
        isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)
        initialName = intent.getStringExtra(EXTRA_NAME)
        initialPhone = intent.getStringExtra(EXTRA_PHONE)
        // A missing index or serial number falls back to an empty string, while a missing name or
        // phone stays null.
        contactIndex = intent.getStringExtra(EXTRA_INDEX) ?: ""
        serialNumber = intent.getStringExtra(EXTRA_SN) ?: ""

        setupInputViews()
        setupConfirmDialog()
        observeViewModel()
    }

    override fun onBackClick(v: View?) {
        finish()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Deletion always asks for confirmation first; this button is visible only when editing a
        // non-master contact.
        binding.tvDel.setOnClickListener { confirmDialog?.show() }
        binding.tvSubmit.setOnClickListener { submit() }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The submit state is checked again on every change, so clearing either field
                // disables the button at once.
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitButton()
                // While typing, only the digit check is applied to the phone; the 11-digit length
                // is enforced only in submit().
                updatePhoneBackground(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun observeViewModel() {
        // Save outcomes go to onAddResult and removal outcomes to onEditResult; the two handlers
        // behave the same.
        viewModel.saveResult.observe(this) { isSuccess ->
            onAddResult(isSuccess)
        }
        viewModel.removeResult.observe(this) { isSuccess ->
            onEditResult(isSuccess)
        }
    }

    /**
     * On success this posts EventWrapper(1) on the default EventBus and closes the page. On
     * failure it only hides the loading dialog, so the user keeps their input and can try again.
     */
    private fun onAddResult(isSuccess: Boolean) {
        dismissLoading()
        if (isSuccess) {
            EventBus.getDefault().post(EventWrapper(1))
            finish()
        }
    }

    private fun onEditResult(isSuccess: Boolean) {
        dismissLoading()
        if (isSuccess) {
            EventBus.getDefault().post(EventWrapper(1))
            finish()
        }
    }

    private fun setupInputViews() {
        // A 14dp horizontal padding is converted to pixels; the vertical padding is zero.
        val padding = DensityUtils.dpToPx(this, 14f)
        binding.etName.setPadding(padding, 0, padding, 0)
        binding.etPhone.setPadding(padding, 0, padding, 0)
        // The hint is the first string followed by the second in parentheses.
        binding.etPhone.hint = "${getString(R.string.E_147_C_24)}(${
            getString(R.string.Text_2459_L)
        })"

        // The master contact can never be deleted from here; other contacts can be deleted only in
        // edit mode.
        if (isMasterInfo) {
            binding.tvTitle.text = getString(R.string.E_253_C_40)
            binding.tvHint.text = getString(R.string.Text_2458_L)
            binding.tvDel.visibility = View.GONE
        } else {
            binding.tvTitle.text = getString(R.string.Text_2457_L)
            binding.tvHint.text = getString(R.string.Text_2505_L)
            binding.tvDel.visibility = if (isEdit) View.VISIBLE else View.GONE
        }

        // Only non-empty initial values are filled in, so an empty extra leaves the field blank.
        if (!TextUtils.isEmpty(initialName)) {
            binding.etName.setText(initialName)
        }
        if (!TextUtils.isEmpty(initialPhone)) {
            binding.etPhone.setText(initialPhone)
        }

        // This call sets the button's first state. For example, opening in edit mode with an
        // unchanged name and phone leaves it disabled.
        updateSubmitButton()
    }

    private fun setupConfirmDialog() {
        // The dialog text depends on the mode, but the buttons and the action are the same in
        // both.
        val message = if (isMasterInfo) getString(R.string.Text_2460_L) else getString(R.string.Text_2504_L)

        confirmDialog = TwoButtonMsgDialog(this).apply {
            setTitle(getString(R.string.BT_20))
            setMessage(message)
            setLeftText(getString(R.string.BT_19))
            setRightText(getString(R.string.BT_02))
            setDarkMode(ThemeManager.getInstance().isDark())
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                // The left button confirms and runs requestSubmit(), which deletes the data; the
                // right button does only the base behaviour.
                override fun onLeftClick(v: View?) {
                    super.onLeftClick(v)
                    requestSubmit()
                }

                override fun onRightClick(v: View?) {
                    super.onRightClick(v)
                }
            })
        }
    }

    /**
     * 更新提交按钮状态：
     * 输入的名字和电话都与初始值相同，或者名字为空，或者电话为空时，按钮不可用
     */
    private fun updateSubmitButton() {
        val name = binding.etName.text.toString()
        val phone = binding.etPhone.text.toString()
        // Example: with initial values "Li" and "13800138000", leaving both unchanged disables the
        // button, and changing only the phone enables it. An empty name or phone disables it
        // whatever the initial values are. A null initial value never equals the field text, so in
        // add mode only emptiness matters.
        val disableButton = (TextUtils.equals(initialName, name) && (TextUtils.equals(initialPhone, phone)))
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone)
        binding.tvSubmit.isEnabled = !disableButton
        binding.tvSubmit.alpha = if (disableButton) 0.5f else 1f
    }

    /**
     * 更新手机输入框背景
     */
    private fun updatePhoneBackground(text: String?) {
        // An empty field counts as numeric, because the pattern matches zero digits, so clearing
        // the phone restores the normal border.
        if (!isNumeric(text)) {
            if (isDarkMode) {
                binding.etPhone.setBackgroundResource(R.drawable.rect_303133_r10_str_e0192c)
                return
            }
            binding.etPhone.setBackgroundResource(R.drawable.rect_strokefff_solid_e0192c_r10)
            return
        }
        if (isDarkMode) {
            binding.etPhone.setBackgroundResource(R.drawable.rect_303133_r10)
            return
        }
        binding.etPhone.setBackgroundResource(R.drawable.rect_fff_r10)
    }

    private fun isNumeric(str: String?): Boolean {
        if (str == null) {
            return false
        }
        // The pattern is compiled on every call; a null input was already rejected above.
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    private fun submit() {
        // The phone must have exactly 11 digits. "1380013800" (10 digits) or "1380013800a" (not
        // all digits) turns the border red and stops here. The name is not checked here; the
        // disabled button already blocks an empty name.
        val phone = binding.etPhone.text.toString()
        // 手机号须为 11 位数字，否则标红输入框
        if (phone.length != 11 || !isNumeric(phone)) {
            if (isDarkMode) {
                binding.etPhone.setBackgroundResource(R.drawable.rect_303133_r10_str_e0192c)
                return
            }
            binding.etPhone.setBackgroundResource(R.drawable.rect_strokefff_solid_e0192c_r10)
            return
        }
        // The loading dialog is shown only once validation passes, and only the result observers
        // hide it.
        showLoadingDialog()
        val name = binding.etName.text.toString()
        // isMasterInfo is checked first, so master mode always calls insertContact even if isEdit
        // is also true.
        when {
            isMasterInfo -> {
                viewModel.insertContact(serialNumber, name, phone)
            }
            isEdit -> {
                viewModel.updateContact(serialNumber, contactIndex, name, phone)
            }
            else -> {
                viewModel.addContact(serialNumber, name, phone)
            }
        }
    }

    /**
     * In master mode this clears the contacts for serialNumber; otherwise it removes the single
     * contact at contactIndex.
     */
    private fun requestSubmit() {
        showLoadingDialog()
        if (isMasterInfo) {
            viewModel.clearContacts(serialNumber)
        } else {
            viewModel.removeContact(serialNumber, contactIndex)
        }
    }

    /**
     * Applies the theme chosen when the activity was created. Only the dark branch recolours the
     * title, the delete button and the submit button; the light branch leaves them as they are.
     */
    private fun trans() {
        setDarkTheme(isDarkMode)
        if (isDarkMode) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.tvTitle.setTextColor(textColor)
            binding.etName.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.etPhone.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.etName.setTextColor(textColor)
            binding.etPhone.setTextColor(textColor)
            binding.tvDel.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvSubmit.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvSubmit.setTextColor(textColor)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.etName.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.etPhone.setBackgroundResource(R.drawable.rect_fff_r10)
            binding.etName.setTextColor(textColor)
            binding.etPhone.setTextColor(textColor)
        }
    }

    /**
     * These keys link start() to the reads in onInitData(); both sides must use the same names.
     */
    companion object {
        private const val EXTRA_IS_MASTER_INFO = "is_master_info"
        private const val EXTRA_IS_EDIT = "is_edit"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_PHONE = "phone"

        /**
         * 联系人索引
         */
        private const val EXTRA_INDEX = "index"

        /**
         * 车辆序列号
         */
        private const val EXTRA_SN = "sn"

        /**
         * Every argument is optional. Edit and delete need an index, and every view model call
         * uses sn; a null name or phone opens the page with an empty field.
         */
        fun start(
            context: Context,
            isMasterInfo: Boolean = false,
            isEdit: Boolean = false,
            name: String? = null,
            phone: String? = null,
            index: String? = null,
            sn: String? = null
        ) {
            val intent = Intent(context, SosContactsAddOrEditActivity::class.java).apply {
                putExtra(EXTRA_IS_MASTER_INFO, isMasterInfo)
                putExtra(EXTRA_IS_EDIT, isEdit)
                putExtra(EXTRA_NAME, name)
                putExtra(EXTRA_PHONE, phone)
                putExtra(EXTRA_INDEX, index)
                putExtra(EXTRA_SN, sn)
            }
            context.startActivity(intent)
        }
    }
}
