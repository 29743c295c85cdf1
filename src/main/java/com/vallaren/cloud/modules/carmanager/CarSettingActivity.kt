/*
 * Shows the settings hub for one car, identified by the "sn" intent extra. initView reads the sn
 * and finishes the activity when it is empty, before base initialisation runs. initData loads the
 * CarManageBean from CarManager and shows only the rows whose support flags are set. A click on a
 * row opens a sub-settings screen for the same sn. Click listeners are bound and cleared in
 * matching sets alongside the base class, and trans applies light or dark colours according to
 * darkModel.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingViewModel
import com.vallaren.cloud.modules.carmanager.setting.BaseCarSettingsActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingAppearanceActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingBetaActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSafetyActivity
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSoundActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog

/**
 * 车辆设置页面
 */
class CarSettingActivity : BaseCarSettingsActivity<CarSettingActivityBinding, CarLinkSettingViewModel>(), View.OnClickListener {
    companion object {
        const val TAG = "CarSettingActivity"

        /**
         * Puts the sn under the "sn" key, which is the extra that initView reads back.
         */
        fun launch(context: Context, sn: String) {
            val intent = IntentUtils.createIntent(context, CarSettingActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<CarLinkSettingViewModel> {
        return CarLinkSettingViewModel::class.java
    }

    /**
     * A null bean, such as an sn that CarManager does not know, hides all six rows; otherwise each
     * row follows its own support flag.
     */
    private fun updateSettingVisibility(bean: CarManageBean?) {
        binding.settingSoundCl.visibility =
            if (bean != null && bean.isSupportSetSoundTheme) View.VISIBLE else View.GONE
        binding.settingReviseCl.visibility =
            if (bean != null && bean.isSupportSetMachineAlign) View.VISIBLE else View.GONE
        this.binding.settingAppearanceCl.visibility =
            (if (bean != null && bean.isSupportDbSkinSetting) View.VISIBLE else View.GONE).toInt()
        binding.settingSafetyCl.visibility =
            if (bean != null && bean.isSupportSettingSafety) View.VISIBLE else View.GONE
        binding.settingBetaCl.visibility =
            if (bean != null && bean.isSupportBetaItem) View.VISIBLE else View.GONE
        binding.settingLampCl.visibility =
            if (bean != null && bean.isSupLightSet) View.VISIBLE else View.GONE
    }

    /**
     * Only the dark branch calls setDarkMode on the rows; the light branch recolours the
     * background, the title bar and the back icon and leaves the rows as they are.
     */
    private fun trans() {
        this.setTranslucentStatusBar()
        this.applyStatusBarTheme(darkModel)
        if (!darkModel) {
            val backgroundColor = CommonUtils.getColor(
                this, R.color.app_bg_light
            )
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.contentLayout.setBackgroundColor(backgroundColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(backgroundColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(textColor)
        } else {
            val backgroundColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.contentLayout.setBackgroundColor(backgroundColor)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(backgroundColor)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(textColor)
            binding.settingSoundCl.setDarkMode(true)
            binding.settingReviseCl.setDarkMode(true)
            binding.settingLampCl.setDarkMode(true)
            binding.settingAppearanceCl.setDarkMode(true)
            binding.settingSafetyCl.setDarkMode(true)
            binding.settingBetaCl.setDarkMode(true)
        }
    }

    /**
     * Registers this activity as the single click handler for all six rows; onClick tells them
     * apart by view id.
     */
    override fun bindListeners() {
        super.bindListeners()
        binding.settingSoundCl.setOnClickListener(this)
        binding.settingReviseCl.setOnClickListener(this)
        binding.settingLampCl.setOnClickListener(this)
        binding.settingAppearanceCl.setOnClickListener(this)
        binding.settingSafetyCl.setOnClickListener(this)
        binding.settingBetaCl.setOnClickListener(this)
    }

    /**
     * Clears the same six listeners that bindListeners set, so the rows stop holding a reference
     * to the activity.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        binding.settingSoundCl.setOnClickListener(null)
        binding.settingReviseCl.setOnClickListener(null)
        binding.settingLampCl.setOnClickListener(null)
        binding.settingAppearanceCl.setOnClickListener(null)
        binding.settingSafetyCl.setOnClickListener(null)
        binding.settingBetaCl.setOnClickListener(null)
    }

    override fun getTitleText(): String = this.resources.getString(R.string.E_245_C_30)

    override fun onNavigationClick(view: View?) {
        this.onBackPressedDispatcher.onBackPressed()
    }

    /**
     * isFastClick filters rapid repeats, so a double tap opens only one screen. Each branch passes
     * mSn, which initView has already checked to be non-empty.
     */
    override fun onClick(view: View?) {
        if (view != null && !CommonUtils.isFastClick()) {
            val id = view.id
            if (id == R.id.settingSoundCl) {
                CarLinkSettingSoundActivity.Companion.startActivity(this, this.mSn)
            } else if (id == R.id.settingAppearanceCl) {
                CarLinkSettingAppearanceActivity.Companion.start(this, this.mSn)
            } else if (id == R.id.settingSafetyCl) {
                CarLinkSettingSafetyActivity.Companion.start(this, this.mSn)
            } else if (id == R.id.settingReviseCl) {
                IntentUtils.startReviseSetting(this, this.mSn)
            } else if (id == R.id.settingLampCl) {
                IntentUtils.startLampSetting(
                    this,
                    this.mSn
                )
            } else if (id == R.id.settingBetaCl) {
                CarLinkSettingBetaActivity.Companion.startActivity(this, this.mSn)
            }
        }
    }

    override fun createViewBinding(): CarSettingActivityBinding {
        return CarSettingActivityBinding.inflate(this.layoutInflater)
    }

    override fun initData(bundle: Bundle?) {
        this.initObservers(bundle)
        // The lookup may return null, and updateSettingVisibility then hides every row.
        mCarManageBean = CarManager.getInstance().getCarBySn(this.mSn)
        this.updateSettingVisibility(mCarManageBean)
    }

    override fun initView() {
        // A missing extra becomes "", so a launch without launch() reaches the empty check below.
        this.mSn = (this.intent.getStringExtra("sn") ?: "")
        if (this.mSn.isEmpty()) {
            NiuLog.error(TAG, "sn is empty")
            // Returning here skips super.initView, trans and the show event, so nothing is set up
            // for an activity without a car.
            this.finish()
            return
        }
        // mSn is assigned before the base initView runs, and trans runs afterwards, once the
        // binding views are set up.
        super.initView()
        this.trans()
        EventTracker.trackNiulinkSettingShow(this.mSn)
    }
}
