/*
 * Shows the driving recorder's files in two tabs, a normal list and a warning list, each held by a
 * fragment that the activity creates once and talks to directly. initData(Bundle) subscribes to
 * the view model: file lists go to the matching fragment, card errors open a dialog that leaves
 * the page when dismissed, other errors become toasts, and a true liveViewEvent leaves the page.
 * The base flow then calls the parameterless initData, which restores the recorder driver for the
 * current vehicle's sn and asks for the card status. Results returned under request code 10 either
 * scroll a fragment to a file's time or remove deleted files from it.
 */
package com.vallaren.cloud.modules.recorder

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.DrivingRecorderAlbumActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.recorder.fragment.DrivingRecorderAlbumNormalFragment
import com.vallaren.cloud.modules.recorder.fragment.DrivingRecorderAlbumWarnFragment
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import config.ThemeManager
import toast.ToastUtils as ToastHelper
class DrivingRecorderAlbumActivity : BaseMVVMActivity<DrivingRecorderAlbumActivityBinding, DrivingRecorderViewModel>() {

    /**
     * Built together with the activity; the pager adapter returns these same objects, so result
     * and observer code can call them without looking them up.
     */
    private val normalFragment = DrivingRecorderAlbumNormalFragment()
    private val warnFragment = DrivingRecorderAlbumWarnFragment()

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> = DrivingRecorderViewModel::class.java

    override fun getPageTitle(): String {
        return getString(R.string.Text_1605_L)
    }

    /**
     * Both paths end in the base handling, so the return value is always the base's; the two view
     * model calls run first only when the early return is not taken.
     */
    override fun handleBackKey(): Boolean {
        // Recorder not ready and live view not active: reset the recorder state before leaving
        if (DvrWifiManager.isP2pReady() || viewModel.liveViewEvent.value == true) {
            return super.handleBackKey()
        }
        viewModel.changeMode(1)
        viewModel.formatStorage()
        return super.handleBackKey()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two extras are read independently: a single file under "date" picks a scroll target, and
        // a list under "_list" names files to remove, so one result may do both.
        if (requestCode == 10 && data != null) {
            data.getSerializableExtra("date")?.let { it as DrivingRecorderCommandResultBean.RecorderFile }?.let { delData ->
                delData.time?.let {
                    NiuLog.info(TAG, "onActivityResult delData.time " + delData.time)
                    // The file's own isNormal() picks the tab; a file with a null time causes no
                    // scroll.
                    if (delData.isNormal()) {
                        NiuLog.info(TAG, "onActivityResult delData normal")
                        normalFragment.scrollToDate(it)
                    } else {
                        NiuLog.info(TAG, "onActivityResult delData warn")
                        warnFragment.scrollToDate(it)
                    }
                }
            }
            data.getSerializableExtra("_list")?.let { it as ArrayList<DrivingRecorderCommandResultBean.RecorderFile> }?.let { list ->
                if (list.size > 0) {
                    if (list[0].isNormal()) {
                        normalFragment.removeVideos(list)
                    } else {
                        warnFragment.removeVideos(list)
                    }
                }
            }
        }
    }

    /**
     * Created on the first error, then reused: each later message resets the title, text and
     * listener on the same dialog before showing it again.
     */
    private var messageDialog: OneButtonMsgDialog? = null
    private fun showErrorDialog(message: String) {
        if (messageDialog == null) {
            messageDialog = OneButtonMsgDialog(this)
        }
        messageDialog?.apply {
            setTitle(getString(R.string.B_151_C_12))
            setConfirmButtonTextValue(getString(R.string.Text_1133_L))
            setMessage(message)
            setCanceledOnTouchOutside(false)
            // Outside taps cannot close the dialog, so it closes through its button or the back
            // key; either way a back press is dispatched and an error ends the page.
            setOnDismissListener {
                this@DrivingRecorderAlbumActivity.onBackPressedDispatcher.onBackPressed()
            }
            show()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.cardErrorEvent.observe(this) {
            // Once the activity is finishing, updates are dropped instead of reaching the dialog
            // or fragments.
            if (isFinishing) return@observe
            // A null message shows as empty text.
            showErrorDialog(it ?: "")
        }
        viewModel.normalFileList.observe(this) {
            if (isFinishing) return@observe
            normalFragment.refreshData(it)
        }
        viewModel.emrFileList.observe(this) {
            if (isFinishing) return@observe
            warnFragment.refreshData(it)
        }
        viewModel.liveViewEvent.observe(this) {
            // Only true leaves the page; false is ignored.
            if (it) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        viewModel.errorEvent.observe(this) {
            if (isFinishing) return@observe
            ToastHelper.showToast(it)
        }
        // the base's data steps, which end in initData() (the recorder's card and files)
        super.initData(savedInstanceState)
    }

    override fun initData() {
        // The driver is restored from the vehicle's sn before the card check is requested, and the
        // results come back through the observers registered above.
        viewModel.restoreRecorderDriver(VehicleStore.getInstance().sn)
        viewModel.checkCardStatus()
    }

    override fun initViews() {
        initTitleBar()
        // Dark mode recolors the root, tab bar, indicator and tab text; light mode keeps the
        // layout defaults apart from the grey icon.
        val isDark = ThemeManager.getInstance().isDark
        setDarkMode(isDark)
        if (isDark) {
            setTitleBarRightIcon(R.mipmap.icon_tips_white)
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.root.setBackgroundColor(bgColor)
            binding.tabLayout.setBackgroundColor(bgColor)
            binding.tabLayout.setSelectedTabIndicator(CommonUtils.getDrawable(this, R.drawable.bg_indicator_short_dark))
            binding.tabLayout.setSelectedTabIndicatorColor(CommonUtils.getColor(this, R.color.i_white))
            binding.tabLayout.setTabTextColors(
                CommonUtils.getColor(this, R.color.color_949595),
                CommonUtils.getColor(this, R.color.i_white)
            )
        } else {
            setTitleBarRightIcon(R.mipmap.icon_tips_grey)
        }
        binding.tabLayout.apply {
            addTab(newTab().setText(R.string.Text_1620_L))
            addTab(newTab().setText(R.string.Text_1621_L))
        }
        // Swiping is off, so pages change only through the tabs; a limit of 1 keeps the other page
        // alive.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                return if (position == 0) normalFragment else warnFragment
            }
        }
        // attach() rebuilds the tabs from the adapter's two pages and labels positions 0 and 1
        // with the same strings used above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.Text_1620_L else R.string.Text_1621_L)
        }.attach()
    }

    override fun onBackClick(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The right title icon opens the help screen.
     */
    override fun onRightIconClick(view: View?) {
        AppNavigator.startHelpActivity(this)
    }

    override fun createViewBinding(): DrivingRecorderAlbumActivityBinding {
        return DrivingRecorderAlbumActivityBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Tag used for this activity's log lines.
         */
        const val TAG = "DrivingRecorderAlbumAct"
    }

}
