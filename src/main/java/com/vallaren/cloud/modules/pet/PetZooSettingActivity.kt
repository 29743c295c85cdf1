/*
 * Shows a settings screen with a switch that turns the pet entry on or off for the vehicle whose
 * serial number arrives in the "sn" extra. initData looks the car up through CarManager. It either
 * disables the switch or seeds it from the inverted flag in ShareSwitchStore. A click writes the
 * inverted state back and posts a PetChangeEvent on the default EventBus. Page colors come from a
 * dark-theme flag read once from ThemeManager.
 */
package com.vallaren.cloud.modules.pet

import android.content.Context
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.PetZooSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.view.SwitchButton
import config.ThemeManager
import event.PetChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * 宠物设置
 */
class PetZooSettingActivity : BaseMVVMActivity<PetZooSettingActivityBinding, PetViewModel>() {
    /**
     * Serial from the launching intent; a missing extra becomes an empty string in initData.
     */
    private var sn: String = ""
    private var carBean: CarManageBean? = null
    /**
     * lazy evaluates once and caches, so the ThemeManager dark flag is read a single time per
     * activity instance and later theme switches do not reach this page.
     */
    private val showPetLazy = lazy { loadShowPetDefault() }

    companion object {
        private const val TAG = "PetZooSettingActivity"

        /**
         * A null sn is stored as is and read back as null, which initData then turns into an empty
         * serial.
         */
        fun start(context: Context, sn: String?) {
            val intent = IntentUtils.createIntent(context, PetZooSettingActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
    /**
     * 点击宠物入口开关按钮
     */
    private fun toggleShowPet(sbBtn: SwitchButton) {
        // Both the stored flag and the posted event come from this one read of the checked state,
        // taken when the click listener runs.
        val currentState = sbBtn.isChecked
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "cslHomeClick showPet=${currentState}")
        }
        // 存储的是隐藏标志，与开关状态相反
        ShareSwitchStore.getInstance().setBit67108864(!currentState)
        // 发送宠物显示状态变更事件
        EventBus.getDefault().post(PetChangeEvent(1, currentState))
    }

    private fun loadShowPetDefault(): Boolean {
        return ThemeManager.getInstance().isDark
    }

    private fun isShowPet(): Boolean {
        return showPetLazy.value
    }

    private fun applyPageTheme() {
        // isShowPet returns the cached dark flag, so true selects the dark colors below and the
        // dark switch style.
        setDarkMode(isShowPet())
        binding.homeSwitchLayout.setDarkTheme(isShowPet())

        if (isShowPet()) {
            // 暗黑模式
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.mainLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        } else {
            // 亮色模式
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.mainLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    override fun onTitleBarLeftClick(v: View?) {
        finish()
    }

    override fun getTitleBarText(): String {
        return resources.getString(R.string.Text_4060_L)
    }

    override fun initData(b: Bundle?) {
        super.initData(b)
        sn = intent.getStringExtra("sn") ?: ""

        carBean = CarManager.getInstance().getCarBySn(sn)
        // 不支持宠物功能直接关闭按钮
        if (carBean == null || !carBean!!.isSupPet) {
            binding.homeSwitchLayout.sbBtn.isEnabled = false
            // Unchecking as well as disabling keeps an unsupported or unknown car from showing the
            // pet entry as on, whatever the stored flag holds.
            binding.homeSwitchLayout.sbBtn.isChecked = false
        } else {
            // 注意逻辑反转：Bit67108864=true（关闭）→ 显示=false
            var isShow = !ShareSwitchStore.getInstance().isBit67108864()
            binding.homeSwitchLayout.sbBtn.isChecked = isShow
        }
    }

    override fun initViews() {
        // initTitleBar runs before the base class's initViews, and applyPageTheme comes after both
        // the title and status bar setup in this method.
        initTitleBar()
        super.initViews()
        initStatusBar()
        // 应用主题
        applyPageTheme()
    }

    override fun addEventListeners() {
        super.addEventListeners()
        // The listener ignores the clicked view and always acts on sbBtn; removeEventListeners
        // clears it again with null.
        binding.homeSwitchLayout.sbBtn.setOnClickListener { v -> onSbBtnClick(v) }
    }

    override fun removeEventListeners() {
        super.removeEventListeners()
        binding.homeSwitchLayout.sbBtn.setOnClickListener(null)
    }

    override fun createViewBinding(): PetZooSettingActivityBinding {
        return PetZooSettingActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PetViewModel> {
        return PetViewModel::class.java
    }

    private fun onSbBtnClick(v: View) {
        toggleShowPet(binding.homeSwitchLayout.sbBtn)
    }

}
