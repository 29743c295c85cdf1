/*
 * Runs a flow that adds an NFC key to one device. `start` packs a serial number, an item id and an
 * optional old key code into the intent. `initData` reads them back and closes the screen if
 * either of the first two is empty. It then adds one step fragment and shows a mode-selection
 * layout. Choosing NFC or manual swaps that layout for the step layout and tells the fragment
 * which mode to use. The `nfcPending` flag and the fragment's power-page state decide how far each
 * back press goes.
 */
package com.vallaren.cloud.modules.family.nfc

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.FamilyNfcAddActivityBinding
import com.vallaren.cloud.modules.family.model.FamilyNfcViewModel
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

class FamilyNfcAddActivity : BaseMVVMActivity<FamilyNfcAddActivityBinding, FamilyNfcViewModel>() {

    companion object {
        private const val KEY_CODE_OLD = "key_code_old"
        /**
         * Null or empty arguments are not put into the intent at all, so the receiving side reads
         * null for them.
         */
        fun start(
            context: Context,
            sn: String? = null,
            id: String? = null, keyCodeOld: String? = null,
        ) {
            val intent = Intent(context, FamilyNfcAddActivity::class.java)
            if (!TextUtils.isEmpty(sn)) {
                intent.putExtra("sn", sn)
            }
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("id", id)
            }
            if (!TextUtils.isEmpty(keyCodeOld)) {
                intent.putExtra(KEY_CODE_OLD, keyCodeOld)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Set when either mode is chosen and cleared only by the back press that returns to mode
     * selection.
     */
    private var nfcPending = false
    private var serialNumber = ""
    private var itemId: String? = null
    private var keyCodeOld: String? = null
    /**
     * Assigned only in `showStep1Fragment`, so every method that uses it depends on `initData`
     * having passed the argument check.
     */
    private lateinit var addStep1Fragment: FamilyNfcAddStep1Fragment

    override fun getViewModelClass(): Class<FamilyNfcViewModel> = FamilyNfcViewModel::class.java

    override fun getPageTitle(): String {
        return ""
    }

    override fun createViewBinding(): FamilyNfcAddActivityBinding {
        return FamilyNfcAddActivityBinding.inflate(layoutInflater)
    }

    // Back first leaves the fragment's inner page, then returns to the mode selection, then closes
    override fun handleBackPressed(): Boolean {
        // `nfcPending` stays true in this branch, so the next back press returns to mode selection
        // instead of closing.
        if (addStep1Fragment.isShowingPowerPage()) {
            binding.modeSelectLayout.visibility = View.GONE
            binding.stepLayout.visibility = View.VISIBLE
            addStep1Fragment.resetPowerState()
            return true
        }
        if (nfcPending) {
            nfcPending = false
            binding.modeSelectLayout.visibility = View.VISIBLE
            binding.stepLayout.visibility = View.GONE
            addStep1Fragment.resetPowerState()
            return true
        }
        return super.handleBackPressed()
    }

    override fun initData() {
        super.initData()
        trans()
        // Defaulting to "" lets the check below treat a missing serial number the same as an empty
        // one.
        serialNumber = intent.getStringExtra("sn") ?: ""
        itemId = intent.getStringExtra("id")
        keyCodeOld = intent.getStringExtra(KEY_CODE_OLD)
        // For example, sn = "A1" with no id finishes the activity before any fragment is added.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(itemId)) {
            finish()
            return
        }
        showStep1Fragment()
        binding.modeSelectLayout.visibility = View.VISIBLE
        binding.stepLayout.visibility = View.GONE
    }

    /**
     * Light mode changes only the backgrounds and the back icon. Text colours and card drawables
     * keep their layout defaults.
     */
    private fun trans() {
        val dark = ThemeManager.getInstance().isDark()
        setDarkMode(dark)
        if (dark) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val tint = CommonUtils.getColor(this, R.color.i_white)
            binding.layoutRoot.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_white)
            binding.tvTitle.setTextColor(tint)
            binding.manualLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvManual.setTextColor(tint)
            binding.nfcLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.tvNfc.setTextColor(tint)
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.layoutRoot.setBackgroundColor(bg)
            titleBarLayout?.setBackgroundColor(bg)
            backIcon?.setImageResource(R.mipmap.icon_back_gray)
        }
    }

    private fun showStep1Fragment() {
        // `keyCodeOld` may be null here when `start` was called without it.
        addStep1Fragment = FamilyNfcAddStep1Fragment.newInstance(serialNumber, itemId, keyCodeOld)
        supportFragmentManager.beginTransaction()
            .add(R.id.containerNfcAdd, addStep1Fragment)
            .show(addStep1Fragment)
            .commit()
    }

    /**
     * Shares its view changes with `onManualClick`. Only the flag passed to `setAddMode` differs:
     * true here, false there.
     */
    private fun onNfcClick(view: View) {
        nfcPending = true
        binding.modeSelectLayout.visibility = View.GONE
        binding.stepLayout.visibility = View.VISIBLE
        addStep1Fragment.setAddMode(true)
    }

    private fun onManualClick(view: View) {
        nfcPending = true
        binding.modeSelectLayout.visibility = View.GONE
        binding.stepLayout.visibility = View.VISIBLE
        addStep1Fragment.setAddMode(false)
    }

    override fun onBackClick(view: View?) {
        // Sends the title-bar back icon through the dispatcher, the same path the system back key
        // takes.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun initListeners() {
        super.initListeners()
        binding.nfcLayout.setOnClickListener { onNfcClick(it) }
        binding.manualLayout.setOnClickListener { onManualClick(it) }
    }
}
