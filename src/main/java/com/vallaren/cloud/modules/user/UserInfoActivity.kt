/*
 * Shows and edits the signed-in user's profile. initData reads each field from LoginStore into a
 * UserInfoBean2 and hands it to the view model, and an observer on userInfoLiveData redraws every
 * row through bindViewModelState. Edits come back three ways: AccountUpdateEvent from separate
 * editor screens, results delivered to onActivityResult, and in-page option pickers that write the
 * four option fields directly. Those four codes are also stored as view tags at load time, and on
 * back press saveChangedOptions compares against them and saves through UserInfoPickers only when
 * something differs.
 */
package com.vallaren.cloud.modules.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.UserInfoActivityNewBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.TextLookup
import com.vallaren.cloud.modules.user.viewmodel.UserInfoBean2
import com.vallaren.cloud.modules.user.viewmodel.UserInfoViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.statistic.StatisSink
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.AccountFormatUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import event.AccountUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils

class UserInfoActivity : BaseMVVMActivity<UserInfoActivityNewBinding, UserInfoViewModel>(),
    StatisSink {

    /**
     * The two request codes let onActivityResult tell the purpose text editor
     * (REQUEST_CODE_SELECT) apart from the avatar picker (REQUEST_CODE_AVATAR).
     */
    companion object {
        private const val REQUEST_CODE_SELECT = 1001
        private const val REQUEST_CODE_AVATAR = 1002
    }

    /**
     * Shows the option pickers, converts between shown labels and stored codes in both directions,
     * and performs the final save.
     */
    private val optionPicker = UserInfoPickers() // 管理选项选择器
    /**
     * These four fields hold option codes, not labels. They are seeded from LoginStore in
     * initData, changed by the pickers and onActivityResult, and compared with the row tags on
     * exit.
     */
    private var firstOption: String = "" // 职业
    private var secondOption: String = "" // 年收入
    private var thirdOption: String = "" // 购车车型
    private var extraValue: String = "" // 购车目的

    override fun createViewBinding(): UserInfoActivityNewBinding =
        UserInfoActivityNewBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<UserInfoViewModel> =
        UserInfoViewModel::class.java

    override fun eventBusEnable(): Boolean = true

    override fun getTitleText(): String = getString(R.string.E1_2_Header_01_24)

    /**
     * Saves only when at least one of the four option codes differs from the tag recorded in
     * initData, so leaving the screen unchanged sends nothing. The back press then closes the page.
     */
    override fun handleBackPressed(): Boolean = saveChangedOptions()

    private fun saveChangedOptions(): Boolean {
        // The tags are Any?, so != falls back to equals. For example, if the profession was loaded
        // as code "3" and the user re-picks the same label, the code is "3" again. That matches
        // the tag, so if the other three also match, nothing is sent.
        if (firstOption != binding.professionLayout.tag || secondOption != binding.incomeLayout.tag
            || thirdOption != binding.hasCarLayout.tag
            || extraValue != binding.goPurposeLayout.tag
        ) {
            // All four values are passed together, including the ones that did not change.
            optionPicker.saveUserInfo(application, firstOption, secondOption, thirdOption, extraValue)
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateSuccess(event: AccountUpdateEvent) {
        // The new value is read back from LoginStore, not from the event. The event only supplies
        // type and success here.
        val loginStore = LoginStore.getInstance()
        when (event.type) {
            1 -> { // 昵称
                val nickName = loginStore.nickname
                // This mutates the bean held by the LiveData in place; a null value is skipped by
                // ?. Because mutation alone does not notify observers, notifyDataChanged runs at
                // the end.
                viewModel.userInfoLiveData.value?.nickName = nickName
            }
            2 -> { // 真实姓名
                val realName = loginStore.realname
                viewModel.userInfoLiveData.value?.realName = realName
            }
            4 -> { // 手机号
                val phone = loginStore.mobile
                val countryCode = loginStore.countryCode
                viewModel.userInfoLiveData.value?.phone = phone
                viewModel.userInfoLiveData.value?.countryCode = countryCode
                // Only the phone and email branches show a toast, picking the success or failure
                // string from event.success.
                ToastUtils.show(if (event.success) R.string.A4_6_Header_01_32 else R.string.E1_35_Title_01_14)
            }
            8 -> {  // 邮箱绑定
                val email = loginStore.email
                viewModel.userInfoLiveData.value?.email = email
                ToastUtils.show(if (event.success) R.string.A4_6_Header_01_32 else R.string.E1_35_Title_01_14)
            }
            512 -> {  // 个性签名
                // E_301_C is passed as the fallback here, while initData passes an empty string;
                // bindViewModelState shows E_301_C for an empty signature either way.
                val signature =
                    loginStore.getPersonalSignature(getString(R.string.E_301_C))
                viewModel.userInfoLiveData.value?.signature = signature
            }
        }
        // This runs for every event type, so an unmatched type just redraws the current values.
        viewModel.userInfoLiveData.notifyDataChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without an Intent, are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECT) {
                val stringExtra = data.getStringExtra("data")
                // A missing "data" extra leaves extraValue unchanged. An empty string is accepted
                // and clears the purpose.
                stringExtra?.let {
                    extraValue = it
                    viewModel.userInfoLiveData.value?.carPurpose = extraValue
                    viewModel.userInfoLiveData.notifyDataChanged()
                }
            } else if (requestCode == REQUEST_CODE_AVATAR) {
                val img = data.getStringExtra("data")
                // isEmpty also covers null, so the !! assertion below only sees a non-empty path.
                if (!TextUtils.isEmpty(img)) {
                    viewModel.uploadHead(img!!)
                }
            }
        }
    }

    private fun initArrowIcons() {
        // One drawable instance is shared by the photo arrow and every row.
        val rightArrowIcon = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
        binding.userPhotoArrow.setImageDrawable(rightArrowIcon)
        binding.updateNickNameLayout.setRightIcon(rightArrowIcon)
        binding.goPurposeLayout.setRightIcon(rightArrowIcon)
        binding.signatureLayout.setRightIcon(rightArrowIcon)
        binding.updateRealNameLayout.setRightIcon(rightArrowIcon)
        binding.updateBirthdayLayout.setRightIcon(rightArrowIcon)
        binding.updatePhoneLayout.setRightIcon(rightArrowIcon)
        binding.updateEmailLayout.setRightIcon(rightArrowIcon)
        binding.professionLayout.setRightIcon(rightArrowIcon)
        binding.incomeLayout.setRightIcon(rightArrowIcon)
        binding.hasCarLayout.setRightIcon(rightArrowIcon)
        binding.updateGenderLayout.setRightIcon(rightArrowIcon)
    }

    override fun initData(data: Bundle?) {
        super.initData(data)
        val loginStore = LoginStore.getInstance()
        // Every LoginStore value is coalesced to an empty string, so neither the bean nor the tags
        // hold null.
        val name = loginStore.nickname ?: ""
        val realName = loginStore.realname ?: ""
        val email = loginStore.email ?: ""
        val phone = loginStore.mobile ?: ""
        val countryCode = loginStore.countryCode ?: ""
        val birthday = loginStore.birthday ?: ""
        val signature = loginStore.getPersonalSignature("") ?: ""
        firstOption = loginStore.profession ?: ""
        secondOption = loginStore.income ?: ""
        thirdOption = loginStore.hasCar ?: ""
        extraValue = loginStore.carPurpose ?: ""
        val headUrl = loginStore.headimg ?: ""
        val gender = loginStore.gender ?: ""
        val model = UserInfoBean2(
            headUrl, name, gender, signature, realName, birthday, countryCode, phone, email,
            firstOption, secondOption, thirdOption, extraValue
        )
        // The tags record the loaded codes as the baseline for saveChangedOptions. Nothing here
        // updates them later, so the exit check always compares against the values from when the
        // screen opened.
        binding.hasCarLayout.setTag(thirdOption)
        binding.goPurposeLayout.setTag(extraValue)
        binding.incomeLayout.setTag(secondOption)
        binding.professionLayout.setTag(firstOption)
        // Every value posted to userInfoLiveData, including the one set just below, redraws the
        // whole screen.
        viewModel.userInfoLiveData.observe(this) { bindViewModelState(this, it) }
        viewModel.setUserInfo(model)
        // Only overseas builds call loadUserInfo; the values from LoginStore are set first in all
        // builds.
        if (AppEnvironment.IS_OVERSEAS) {
            viewModel.loadUserInfo()
        }
    }

    override fun initViews() {
        super.initViews()
        initArrowIcons()
        // Overseas builds hide the real-name, birthday, contact and extra-info rows with their
        // dividers. They show the two boundary lines instead and remove the left inset of the
        // first three dividers.
        if (AppEnvironment.IS_OVERSEAS) {
            CommonUtils.setVisibilityIfChanged(binding.userInfoPublicTipsTv, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.extraInfoTipsTv, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.updateRealNameLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.updateBirthdayLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.updatePhoneLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.updateEmailLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.professionLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.incomeLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.hasCarLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.goPurposeLayout, View.GONE)

            CommonUtils.setVisibilityIfChanged(binding.userLine4, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine5, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine6, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine7, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine8, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine9, View.GONE)
            CommonUtils.setVisibilityIfChanged(binding.userLine10, View.GONE)

            CommonUtils.setVisibilityIfChanged(binding.headImgTopLine, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.userSignatureBottomLine, View.VISIBLE)

            clearLeftMargins(binding.userLine1, binding.userLine2, binding.userLine3)
            var layoutParams = binding.headImgTv.layoutParams
            // The cast requires the parent to supply MarginLayoutParams; any other type throws
            // ClassCastException. 13 dp becomes 39 px at density 3.
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.topMargin = DensityUtils.dpToPx(this, 13f)
            binding.headImgTv.layoutParams = marginLayoutParams
        }
    }

    /**
     * Reassigning layoutParams makes the view apply the new zero margin. The same
     * MarginLayoutParams cast requirement applies to each view passed in.
     */
    private fun clearLeftMargins(vararg views: View) {
        for (view in views) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = 0
            view.layoutParams = lp
        }
    }

    override fun setListeners() {
        super.setListeners()
        // Both the photo and its label open the same avatar picker.
        binding.userPhoto.setOnClickListener { view -> chooseAvatarImage(view) }
        binding.headImgTv.setOnClickListener { view -> chooseAvatarImage(view) }
        binding.updateNickNameLayout.setOnClickListener { view -> openNicknameEditor(this, view) }
        binding.updateRealNameLayout.setOnClickListener { view -> openRealNameEditor(this, view) }
        binding.updatePhoneLayout.setOnClickListener { view -> openPhoneBinding(this, view) }
        binding.updateEmailLayout.setOnClickListener { view -> openEmailBinding(this, view) }
        binding.updateBirthdayLayout.setOnClickListener { view -> openAccountOptionOne(this, view) }
        binding.updateGenderLayout.setOnClickListener { view -> openAccountOptionTwo(this, view) }
        binding.signatureLayout.setOnClickListener { view -> openQrCode(this, view) }

        // Note the pairing: the income row calls pickThirdOption, which writes secondOption, and
        // the car row calls pickSecondOption, which writes thirdOption.
        binding.professionLayout.setOnClickListener { view -> pickFirstOption(this, view) } // 职业
        binding.incomeLayout.setOnClickListener { view -> pickThirdOption(this, view) } // 年收入
        binding.hasCarLayout.setOnClickListener { view -> pickSecondOption(this, view) } // 购车车型
        binding.goPurposeLayout.setOnClickListener { view -> openExtraValueEditor(this, view) } // 购车目的
    }

    override fun onNavigationClick(navigationView: View?) {
        // The toolbar navigation click goes through the back-press dispatcher instead of finishing
        // the activity directly.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Redraws every row from one bean. Stored codes are turned into labels by TextLookup or
     * optionPicker, phone and email are formatted first, and an empty signature shows E_301_C.
     */
    private fun bindViewModelState(activity: UserInfoActivity, data: UserInfoBean2) {
        activity.loadAvatar(data.headUrl)
        activity.binding.updateNickNameLayout.setRightText(data.nickName)
        activity.binding.updateRealNameLayout.setRightText(data.realName)
        activity.binding.updatePhoneLayout.setRightText(
            AccountFormatUtils.formatPhone(data.phone, data.countryCode)
        )
        activity.binding.updateEmailLayout.setRightText(
            AccountFormatUtils.formatEmail(data.email)
        )
        activity.binding.updateGenderLayout.setRightText(
            TextLookup.getShortOptionLabel(activity, data.gen)
        )
        activity.binding.updateBirthdayLayout.setRightText(data.birthday)
        activity.binding.signatureLayout.setRightText(
            if (TextUtils.isEmpty(data.signature)) activity.getString(R.string.E_301_C) else data.signature
        )
        activity.binding.professionLayout.setRightText(
            TextLookup.getCategoryLabel(activity, data.profession)
        )
        activity.binding.incomeLayout.setRightText(
            TextLookup.getRangeLabel(activity, data.income)
        )
        activity.binding.hasCarLayout.setRightText(
            TextLookup.getLongOptionLabel(activity, data.hasCar)
        )
        activity.binding.goPurposeLayout.setRightText(
            activity.optionPicker.getFirstLabel(activity, data.carPurpose)
        )
    }

    /**
     * An empty or null URL shows the theme's default avatar. Otherwise the image is requested at a
     * limited size, with the default avatar as placeholder.
     */
    private fun loadAvatar(url: String?) {
        if (TextUtils.isEmpty(url)) {
            binding.userPhoto.setImageResource(getDefaultAvatarRes())
        } else {
            // This uses the layout width from layoutParams, so a fixed 64 px width gives a 128 by
            // 128 request.
            val avatarSize = binding.userPhoto.layoutParams.width * 2
            ImageLoader.getInstance().loadWithPlaceholderRes(
                this, ImageMediaUtils.limitImageWidthHeight(url!!, avatarSize, avatarSize), binding.userPhoto,
                getDefaultAvatarRes()
            )
        }
    }

    /**
     * The default is chosen from the theme's dark flag at each call, so it follows the current
     * theme.
     */
    private fun getDefaultAvatarRes(): Int {
        return if (ThemeManager.getInstance().isDark()) {
            R.mipmap.user_head_portrait_default_image_dark
        } else {
            R.mipmap.user_head_portrait_default_image_light
        }
    }

    /**
     * The current avatar is read from LoginStore, not from the bean. With none, the picker starts
     * from the default resource. Both branches use REQUEST_CODE_AVATAR, so the result reaches the
     * upload branch of onActivityResult.
     */
    private fun chooseAvatarImage(view: View) {
        val avatarUrl = LoginStore.getInstance().headimg
        if (TextUtils.isEmpty(avatarUrl)) {
            val defaultAvatarRes = getDefaultAvatarRes()
            IntentUtils.pickDefaultImage(
                this, defaultAvatarRes, true, true, 500, 500,
                REQUEST_CODE_AVATAR
            )
        } else {
            IntentUtils.pickImage(
                this, avatarUrl, true, true, true, 500, 500, false,
                REQUEST_CODE_AVATAR
            )
        }
        // The click is tracked in both branches.
        EventTracker.trackUpdateAvatarClick()
    }

    /**
     * The row's current label is passed in as the preselection. The chosen label is converted to a
     * code and written to the field and to the bean in place without notifying observers, so the
     * row text is set directly.
     */
    private fun pickThirdOption(activity: UserInfoActivity, view: View) {
        activity.optionPicker.showIncomePicker(
            activity, activity.binding.incomeLayout.rightTextView.text.toString(),
            object : UserInfoPickers.OnOptionSelectedListener {
                override fun onSelected(selectedTxt: String) {
                    val stringValue = activity.optionPicker.incomeToCode(activity, selectedTxt)
                    activity.secondOption = stringValue
                    activity.viewModel.userInfoLiveData.value?.income = activity.secondOption
                    activity.binding.incomeLayout.setRightText(selectedTxt)
                }
            })
    }

    private fun pickFirstOption(activity: UserInfoActivity, view: View) {
        activity.optionPicker.showProfessionPicker(
            activity, activity.binding.professionLayout.rightTextView.text.toString(),
            object : UserInfoPickers.OnOptionSelectedListener {
                override fun onSelected(selectedTxt: String) {
                    val stringValue = activity.optionPicker.professionToCode(activity, selectedTxt)
                    activity.firstOption = stringValue
                    activity.viewModel.userInfoLiveData.value?.profession = activity.firstOption
                    activity.binding.professionLayout.setRightText(selectedTxt)
                }
            })
    }

    /**
     * The signature row starts the signature screen.
     */
    private fun openQrCode(activity: UserInfoActivity, view: View) {
        IntentUtils.openUserSignature(activity)
    }

    /**
     * Gender and birthday pickers are run by the view model, not by optionPicker.
     */
    private fun openAccountOptionTwo(activity: UserInfoActivity, view: View) {
        activity.viewModel.showGenderPicker(activity)
    }

    private fun openAccountOptionOne(activity: UserInfoActivity, view: View) {
        activity.viewModel.showBirthdayPicker(activity)
    }

    /**
     * The "from" extra selects the email mode, and the current email, possibly null, is passed
     * along. The tracking flag is true when an email is already present.
     */
    private fun openEmailBinding(activity: UserInfoActivity, view: View) {
        val emailUrl = LoginStore.getInstance().email
        val intent = Intent(activity, UpdateAccountActivity::class.java)
        intent.putExtra("from", "person_email_register")
        intent.putExtra("_email", emailUrl)
        activity.startActivity(intent)
        EventTracker.trackEmailClick(!TextUtils.isEmpty(emailUrl))
    }

    /**
     * Same pattern as the email row, with the phone mode and the stored mobile number.
     */
    private fun openPhoneBinding(activity: UserInfoActivity, view: View) {
        val phoneUrl = LoginStore.getInstance().mobile
        val intent = Intent(activity, UpdateAccountActivity::class.java)
        intent.putExtra("from", "person_phone_register")
        intent.putExtra("_phone", phoneUrl)
        activity.startActivity(intent)
        EventTracker.trackPhoneClick(!TextUtils.isEmpty(phoneUrl))
    }

    /**
     * The current purpose text is prefilled. The edited text comes back to onActivityResult under
     * REQUEST_CODE_SELECT.
     */
    private fun openExtraValueEditor(activity: UserInfoActivity, view: View) {
        IntentUtils.openEditText(activity, activity.extraValue, REQUEST_CODE_SELECT)
    }

    private fun openRealNameEditor(activity: UserInfoActivity, view: View) {
        val intent = Intent(activity, UpdateRealNameActivity::class.java)
        activity.startActivity(intent)
        EventTracker.trackRealNameClick()
    }

    /**
     * Same flow as the other pickers, using the car-option conversion and storing into
     * thirdOption.
     */
    private fun pickSecondOption(activity: UserInfoActivity, view: View) {
        activity.optionPicker.showHasCarPicker(
            activity, activity.binding.hasCarLayout.rightTextView.text.toString(),
            object : UserInfoPickers.OnOptionSelectedListener {
                override fun onSelected(selectedTxt: String) {
                    val stringValue = activity.optionPicker.hasCarToCode(activity, selectedTxt)
                    activity.thirdOption = stringValue
                    activity.viewModel.userInfoLiveData.value?.hasCar = activity.thirdOption
                    activity.binding.hasCarLayout.setRightText(selectedTxt)
                }
            })
    }

    /**
     * The new nickname reaches this screen only through an AccountUpdateEvent of type 1.
     */
    private fun openNicknameEditor(activity: UserInfoActivity, view: View) {
        val intent = Intent(activity, UpdateNicknameActivity::class.java)
        activity.startActivity(intent)
        EventTracker.trackNickNameClick()
    }
}
