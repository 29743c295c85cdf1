/*
 * Shows a device owner's details and up to five SOS contacts for the serial number passed in the
 * "sn" extra, and opens SosContactsAddOrEditActivity to change them. start() puts the serial
 * number in the intent, and initData reads it back. initData then shows a loading dialog and asks
 * the view model to load contacts. observeViewModel reacts to each loaded result: it fills the
 * owner row, rebuilds the contact rows and enables the add button. An event-bus event of type 1
 * triggers a fresh load with the same serial number. Click handlers pass the serial number on to
 * the editor screen.
 */
package com.vallaren.cloud.modules.carmanager.sos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.SosContactsActivityBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carmanager.bean.SosContactListBean
import com.vallaren.cloud.modules.carmanager.model.SosContactsViewModel
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.view.ButtonLayout
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtil
import config.ThemeManager
import event.EventWrapper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SosContactsActivity : BaseMVVMActivity<SosContactsActivityBinding, SosContactsViewModel>() {
    private var userName: String? = null
    private var userPhone: String? = null
    /**
     * Read once when the activity is constructed, so a theme change only shows after the activity
     * is recreated; both trans() and each contact row use it.
     */
    private val darkMode = ThemeManager.getInstance().isDark
    /**
     * Stays empty until initData reads the extra; every load and every editor launch passes this
     * value.
     */
    private var serialNumber: String = ""
    companion object {
        /**
         * A null sn is stored as a missing extra, which makes initData finish the activity at
         * once.
         */
        fun start(context: Context, sn: String? = null) {
            val intent = Intent(context, SosContactsActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): SosContactsActivityBinding {
        return SosContactsActivityBinding.inflate(layoutInflater)
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<SosContactsViewModel> {
        return SosContactsViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2457_L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChangedEvent(event: EventWrapper) {
        // Only type 1 causes a reload, and other event types are ignored; the reload shows no
        // loading dialog, unlike the first load.
        if (event.type == 1) {
            viewModel.loadContacts(serialNumber)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // read sn and verify
        serialNumber = intent.getStringExtra("sn") ?: ""
        // A missing or empty serial number closes the screen before any load is requested.
        if (TextUtils.isEmpty(serialNumber)) {
            finish()
            return
        }

        // show loading and load data
        showLoadingDialog()
        viewModel.loadContacts(serialNumber)
    }

    override fun initViews() {
        setupStatusBar()
        super.initViews()
        setupTitleBar()
        trans()
        observeViewModel()

        // The add button starts disabled and stays so until a loaded result contains owner info.
        updateSaveButton(false)
    }

    /**
     * In the dark branch, the cards and the owner row are restyled as well; the light branch
     * changes only the background and title bar, leaving the cards as the layout defines them.
     */
    private fun trans() {
        applyThemeMode(darkMode)
        var icon: Int = if(darkMode) {
            R.mipmap.user_head_portrait_default_image_dark
        }else{
            R.mipmap.user_head_portrait_default_image_light
        }
        binding.userAvatar.setImageResource(icon)
        if(darkMode) {
            var color = CommonUtils.getColor(this,R.color.app_bg_dark)
            var white = CommonUtils.getColor(this,R.color.i_white)
            binding.rootLayout.setBackgroundColor(color)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(color)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(white)
            binding.ownerCardLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.ownerLayout.setLightMode(false)
            binding.contactCountText.setTextColor(white)
            binding.contactsLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        }else{
            var color = CommonUtils.getColor(this,R.color.app_bg_light)
            var black = CommonUtils.getColor(this,R.color.l_black)
            binding.rootLayout.setBackgroundColor(color)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(color)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(black)
        }
    }

    private fun observeViewModel() {
        viewModel.contacts.observe(this) { sosContactListBean ->
            dismissLoading()
            // The loading dialog is dismissed before this check, so a null result still clears it
            // and leaves the views unchanged.
            if (sosContactListBean == null) return@observe
            sosContactListBean.userUrl?.let { userUrl ->
                ImageLoader.getInstance().loadInto(this@SosContactsActivity, ImageMediaUtils.limitImageSize(userUrl, binding.userAvatar.layoutParams.width), binding.userAvatar)
            }

            // The owner counts as present if either the name or the phone is non-empty. This flag
            // also enables the add button.
            val hasOwnerInfo = !TextUtils.isEmpty(sosContactListBean.userName) || !TextUtils.isEmpty(sosContactListBean.userPhone)
            if (hasOwnerInfo) {
                userName = sosContactListBean.userName
                userPhone = sosContactListBean.userPhone
                binding.ownerLayout.setLeftText(userName)
                binding.ownerLayout.setRightText(userPhone)
            } else {
                // placeholder values when owner info missing
                userName = ""
                // userName is set to empty here, so the owner-row click opens the editor with its
                // edit flag false.
                userPhone = ""
                binding.ownerLayout.setLeftText(getString(R.string.E_253_C_40))
                binding.ownerLayout.setRightText(getString(R.string.Text_2462_L))
            }

            renderContactList(sosContactListBean.contactList)
            updateSaveButton(hasOwnerInfo)
        }
    }

    private fun renderContactList(list: List<SosContactListBean.ContactBean>? = null) {
        if (list.isNullOrEmpty()) {
            // Removes every child except the last one, so the empty state shows only that trailing
            // child and a count of 0/5.
            binding.contactsLayout.removeViews(0, binding.contactsLayout.childCount - 1)
            binding.contactCountText.text = FamilyHelper.buildColoredText(this, darkMode, 0, "0/5")
            return
        }
        binding.contactCountText.text = FamilyHelper.buildColoredText(
            this, darkMode, list.size, "${list.size}/5"
        )
        // only the trailing child stays; it is hidden once five contacts exist
        binding.contactsLayout.removeViews(0, binding.contactsLayout.childCount - 1)
        // After the removal, the trailing child is at index 0. For example, five contacts hide it,
        // while three leave it visible.
        binding.contactsLayout.getChildAt(0).visibility = if (list.size >= 5) View.GONE else View.VISIBLE
        list.forEachIndexed { index, item ->
            val buttonLayout = ButtonLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(this@SosContactsActivity, 58f)
                )
                setPadding(
                    DensityUtil.dpToPx(this@SosContactsActivity, 12f),
                    0,
                    DensityUtil.dpToPx(this@SosContactsActivity, 16f),
                    0
                )
                // Caps the name at half of the screen width minus 36dp. On a 1080px-wide screen at
                // density 3, this is (1080 − 108) / 2 = 486px.
                leftTextView.maxWidth = (DensityUtil.getScreenWidth(this@SosContactsActivity) -
                        DensityUtil.dpToPx(this@SosContactsActivity, 36f)) / 2
                setLightMode(!darkMode)
                bottomLine.visibility = View.VISIBLE
                setLeftText(item.contactName)
                setRightText(item.contactPhone)
                setOnClickListener { itemView ->
                    openEditContact(this@SosContactsActivity, item, itemView)
                }
            }
            // Inserting at the item's index keeps the rows in list order, ahead of the trailing
            // child.
            binding.contactsLayout.addView(buttonLayout, index)
        }
    }

    private fun updateSaveButton(enabled: Boolean) {
        // A disabled button is shown at half opacity as well as being made non-clickable.
        binding.addContactButton.alpha = if (enabled) 1f else 0.5f
        binding.addContactButton.isEnabled = enabled
    }

    override fun initListeners() {
        super.initListeners()
        // Opens the editor in owner mode, the first flag true. The second flag is true only when a
        // non-empty owner name was loaded.
        binding.ownerLayout.setOnClickListener { v ->
            SosContactsAddOrEditActivity.start(
                this@SosContactsActivity, true,
                !TextUtils.isEmpty(userName),
                userName, userPhone, sn = serialNumber
            )
        }

        // Opens the editor in add mode, with both flags false and no name or phone.
        binding.addContactButton.setOnClickListener { v ->
            SosContactsAddOrEditActivity.start(
                this@SosContactsActivity, false, false,
                sn = serialNumber
            )
        }
    }

    /**
     * Passes the contact's index along with its name and phone, so the editor opens in edit mode
     * for that entry.
     */
    private fun openEditContact(
        activity: SosContactsActivity,
        item: SosContactListBean.ContactBean,
        view: View
    ) {
        SosContactsAddOrEditActivity.start(
            activity, false, true,
            item.contactName, item.contactPhone, item.index, activity.serialNumber
        )
    }

    /**
     * Back closes the screen directly.
     */
    override fun onBackClick(v: View?) {
        finish()
    }
}
