/*
 * Shows the blacklisted user chosen in the list and lets the user lift the block. It reads the
 * selected entry from the activity-scoped FamilyBlackListModel in onViewCreated, so the list
 * fragment must set currentItem before this fragment is created. The remove button opens a
 * confirmation dialog, and its right button asks the same shared model to remove that user id. In
 * dark mode the backgrounds and colours of the card, rows and button are swapped.
 */
package com.vallaren.cloud.modules.family

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.setOnDebouncedClickListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.FamilyBlackListDetailFragmentBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.family.bean.BlackListInfo
import com.vallaren.cloud.modules.family.model.FamilyBlackListModel
import com.vallaren.utils.AccountFormatUtils
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class FamilyBlackListDetailFragment : BaseMVVMFragment<FamilyBlackListDetailFragmentBinding, FamilyBlackListModel>() {
    // Shared with the hosting activity so the selected item is visible here
    private val sharedViewModel: FamilyBlackListModel by lazy {
        // Scoping to requireActivity() returns the same instance the list fragment gets, so this
        // property is valid only once the fragment is attached.
        ViewModelProvider(requireActivity()).get(FamilyBlackListModel::class.java)
    }

    override fun getViewModelClass(): Class<FamilyBlackListModel> {
        return FamilyBlackListModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FamilyBlackListDetailFragmentBinding {
        return FamilyBlackListDetailFragmentBinding.inflate(getLayoutInflater())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ThemeManager.getInstance().isDark()) {
            applyDarkTheme(binding)
        }
        bindInfo(binding)
    }

    private fun bindInfo(binding: FamilyBlackListDetailFragmentBinding) {
        // currentItem is read once, when the view is built, so a later change to it does not
        // refresh this screen.
        val info: BlackListInfo = sharedViewModel.currentItem

        binding.mivInfo.bindAvatarAndText(info.getAvatar(), info.getNickname())
        binding.mivInfo.setLightModeEnabled(ThemeManager.getInstance().isDark())
        binding.mivInfo.setRightIconShown(false)
        // Clearing the listener keeps the info row from reacting to taps on this read-only screen.
        binding.mivInfo.setOnClickListener(null)

        binding.btnlPhone.setRightText(AccountFormatUtils.formatPhone(info.getPhone(), info.getCountryCode()))
        binding.btnlEmail.setRightText(AccountFormatUtils.formatEmail(info.getEmail()))

        // this inside the lambda is the clicked view, passed on only to fit the dialog method's
        // signature. info is captured, so the dialog acts on the entry that was shown when the
        // view was bound.
        binding.btnRemove.setOnDebouncedClickListener { this@FamilyBlackListDetailFragment.showUnblockDialog(info, this) }
    }

    private fun showUnblockDialog(info: BlackListInfo, @Suppress("unused") it: TextView) {
        val dialog = TwoButtonMsgDialog(requireContext())
        dialog.setTitle(R.string.Text_2468_L)
        dialog.setMessageText(R.string.Text_2467_L)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            // Only the right button has a handler here, so nothing is removed when the dialog's
            // other button is used.
            override fun onRightClick(view: View?) {
                this@FamilyBlackListDetailFragment.sharedViewModel.removeFromBlackList(info.getUser_id())
            }
        })
        dialog.swapButtonTexts()
        dialog.show()
    }

    private fun applyDarkTheme(binding: FamilyBlackListDetailFragmentBinding) {
        binding.getRoot().setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))

        binding.mivInfo.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.llInfo.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.btnlPhone.setLightMode(false)
        binding.btnlEmail.setLightMode(false)

        binding.btnRemove.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.btnRemove.setTextColor(Color.WHITE)
    }
}
