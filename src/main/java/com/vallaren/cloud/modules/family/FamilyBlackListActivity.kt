/*
 * Hosts the family blacklist flow in a single container. It puts the list fragment in place at
 * startup. It stacks a detail fragment on top when a "key_black_list_click" event arrives, and
 * pops it when a "key_black_list_back" event arrives. The fragments post and observe the same
 * event strings. The back stack lets both the system back key and the title-bar back button return
 * from the detail screen to the list.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CommonTitleBarFragmentBinding
import com.vallaren.cloud.modules.family.model.FamilyBlackListModel
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class FamilyBlackListActivity : BaseMVVMActivity<CommonTitleBarFragmentBinding, FamilyBlackListModel>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FamilyBlackListActivity::class.java))
        }
    }

    override fun getViewModelClass(): Class<FamilyBlackListModel> {
        return FamilyBlackListModel::class.java
    }

    override fun getTitleText(): String = resources.getString(R.string.Text_2378_L)

    /**
     * Back first unwinds any detail fragment on the back stack; the activity's default back
     * handling runs only when the stack is empty.
     */
    override fun handleBackPressed(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return true
        }
        return super.handleBackPressed()
    }

    override fun applyDarkMode() {
        binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
    }

    override fun initView() {
        super.initView()
        setupTitleBar()
        setDarkMode(ThemeManager.getInstance().isDark())
        observeEvents()
        val fragment = FamilyBlackListFragment()
        // replace puts the list fragment in as the base entry, which is not on the back stack, so
        // popping never removes it.
        supportFragmentManager.beginTransaction().replace(R.id.fm_container, fragment).commit()
    }

    private fun observeEvents() {
        LiveEventBus.with<String>("key_black_list_click").observe(this) { openDetail(it) }
        LiveEventBus.with<Any>("key_black_list_back").observe(this) { popDetail(it) }
    }

    private fun openDetail(it: String) {
        // The detail fragment is added over the list instead of replacing it, so the list view
        // survives and shows again after popBackStack. The event payload is not used, because the
        // detail reads its item from the shared view model.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .add(R.id.fm_container, FamilyBlackListDetailFragment())
                .addToBackStack("")
                .commit()
    }

    private fun popDetail(it: Any) {
        supportFragmentManager.popBackStack()
    }

    override fun createViewBinding(): CommonTitleBarFragmentBinding {
        return CommonTitleBarFragmentBinding.inflate(this.getLayoutInflater())
    }

    override fun onBackClick(view: View?) {
        this.onBackPressedDispatcher.onBackPressed()
    }
}
