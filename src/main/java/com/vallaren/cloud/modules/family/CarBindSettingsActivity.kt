/*
 * Lets the user pick one of three binding options for a device serial and hands the pick back to
 * the activity that launched it. The launcher supplies "sn" and "type" extras. A blank type makes
 * the view model load owner info; otherwise the type is posted straight into bindSettingLiveData.
 * The observer on that LiveData is the only place selectedType changes, and it redraws the
 * highlighted row. Row taps go to viewModel.setBindVerification, and on back the final
 * selectedType is compared with initialType to decide whether a result is set.
 */
package com.vallaren.cloud.modules.family

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.setOnDebouncedClickListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CarBindSettingsActivityBinding
import com.vallaren.cloud.modules.family.model.CarBindSettingsViewModel
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class CarBindSettingsActivity : BaseMVVMActivity<CarBindSettingsActivityBinding, CarBindSettingsViewModel>() {

    /**
     * Changed only by the bindSettingLiveData observer, never directly by a click, so the returned
     * result is whatever value the view model last published.
     */
    private var selectedType = ""
    /**
     * The type this screen was launched with; it stays fixed and is the baseline for the
     * back-press comparison.
     */
    private var initialType = ""

    private fun observeMessages() {
        viewModel.bindSettingLiveData.observe(this) { type ->
            NiuLog.debug(TAG, "observe message ---> $type")
            selectedType = type
            highlightChoice(selectedType)
        }
    }

    /**
     * Clears all three rows before marking one, so a value other than "1", "2" or "3" (including
     * "") leaves nothing chosen.
     */
    private fun highlightChoice(type: String) {
        binding.option1.setChoosed(false)
        binding.option2.setChoosed(false)
        binding.option3.setChoosed(false)
        when (type) {
            "1" -> binding.option1.setChoosed(true)
            "2" -> binding.option2.setChoosed(true)
            "3" -> binding.option3.setChoosed(true)
        }
    }

    private fun applyPageTheme() {
        val dark = ThemeManager.getInstance().isDark
        setDarkMode(dark)
        // Light mode keeps the layout's own colours; only dark mode overrides backgrounds and row
        // themes.
        if (!dark) return

        binding.rootLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        binding.container.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.option1.applyTheme(false)
        binding.option2.applyTheme(false)
        binding.option3.applyTheme(false)
    }

    override fun removeEventListeners() {
        super.removeEventListeners()
        binding.option1.setOnClickListener(null)
        binding.option2.setOnClickListener(null)
        binding.option3.setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2376_L)
    }

    // Returns the chosen type to the caller when it differs from the one passed in.
    override fun handleBackPressed(): Boolean {
        // For example, launched with "1" and the observer later receives "2", the caller gets
        // RESULT_OK with type "2"; if the value ends unchanged, no result is set here.
        if (initialType != selectedType) {
            val data = Intent().apply { putExtra("type", selectedType) }
            setResult(RESULT_OK, data)
        }
        return super.handleBackPressed()
    }

    override fun setEventListeners() {
        super.setEventListeners()
        with(binding) {
            option1.setOnDebouncedClickListener { onOption1Clicked() }
            option2.setOnDebouncedClickListener { onOption2Clicked() }
            option3.setOnDebouncedClickListener { onOption3Clicked() }
        }
    }

    override fun createViewBinding(): CarBindSettingsActivityBinding {
        return CarBindSettingsActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarBindSettingsViewModel> {
        return CarBindSettingsViewModel::class.java
    }

    override fun initViews() {
        super.initViews()
        initBaseViews()
        observeMessages()
        // A missing "sn" extra is passed to the view model as an empty string.
        viewModel.setOverrideSn(intent.getStringExtra("sn") ?: "")
        initialType = intent.getStringExtra("type") ?: ""
        with(binding) {
            option1.setTexts(R.string.Text_2402_L, R.string.Text_2405_L)
            option1.setOnDebouncedClickListener { onOption1Selected() }
            option2.setTexts(R.string.Text_2403_L, R.string.Text_2406_L)
            option2.setOnDebouncedClickListener { onOption2Selected() }
            option3.setTexts(R.string.Text_2404_L, R.string.Text_2407_L)
            option3.setBottomLineVisible(false)
            option3.setOnDebouncedClickListener { onOption2Reselected() }
            applyPageTheme()
        }
        // The observer is registered first, so whichever path publishes a type, the highlight and
        // selectedType follow from that emission.
        if (initialType.isBlank()) {
            viewModel.loadOwnerInfo()
        } else {
            // postValue delivers on the main thread after initViews returns, by which time
            // observeMessages has already attached the observer.
            viewModel.bindSettingLiveData.postValue(initialType)
        }
    }

    override fun onTitleBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onOption1Clicked() {
        viewModel.setBindVerification("1")
    }

    private fun onOption2Clicked() {
        viewModel.setBindVerification("2")
    }

    private fun onOption3Clicked() {
        viewModel.setBindVerification("3")
    }

    private fun onOption1Selected() {
        viewModel.setBindVerification("1")
    }

    private fun onOption2Selected() {
        viewModel.setBindVerification("2")
    }

    private fun onOption2Reselected() {
        viewModel.setBindVerification("2")
    }

    companion object {
        private const val TAG = "CarBindSettingsActivity"

        /**
         * Uses startActivityForResult so the "type" extra set in handleBackPressed comes back to
         * the caller under requestCode.
         */
        fun start(context: Activity, sn: String, bindSetting: String, requestCode: Int) {
            val intent = Intent(context, CarBindSettingsActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("type", bindSetting)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }
}
