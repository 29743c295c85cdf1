/*
 * Shows an introduction page whose one button opens a two-button dialog, choosing the dialog's
 * text from the stored car list and the car matched by the serial number from the launch intent.
 * initView records the wide-screen flag and then applies theme colors, which call updateBackground
 * to pick the header background and size its title image from that flag and the cached dark-mode
 * value. A configuration change that flips the flag redraws only that background and closes any
 * open dialog.
 */
package com.vallaren.cloud.modules.pet

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.PetIntroductionActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.ThemeManager

class PetIntroductionActivity : BaseMVVMActivity<PetIntroductionActivityBinding, PetViewModel>(),
    View.OnClickListener {
    private var isWideScreen = false

    companion object {
        /**
         * The serial number travels under the "sn" key that readIntentExtras reads back, where a
         * missing or null value becomes an empty string.
         */
        fun start(context: Context, sn: String?) {
            val intent = AppNavigator.createIntent(context, PetIntroductionActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    /**
     * Holds only the most recent dialog, since showGetPetDialog builds a new one on every click;
     * onConfigurationChanged dismisses it through this reference.
     */
    private var msgDialog3: TwoButtonMsgDialog? = null
    private var serialNumber: String = ""
    private var selectedCar: CarManageBean? = null;
    /**
     * The theme is queried on first access and then cached for the activity's lifetime, so a theme
     * switch while the page is open does not change isDarkMode.
     */
    private val darkModeLazy = lazy { ThemeManager.getInstance().isDark }
    private val isDarkMode by darkModeLazy

    /**
     * 更新背景（根据宽屏模式选择不同图片）
     */
    private fun updateBackground() {
        val drawable = if (isWideScreen) {
            CommonUtils.getDrawable(this, R.drawable.icon_ele_pet_intro_bg_large)
        } else {
            CommonUtils.getDrawable(this, R.drawable.icon_ele_pet_intro_bg)
        }

        val colorFilter = if (isDarkMode) {
            TextStyleUtils.createTintFilter(CommonUtils.getColor(this, R.color.color_303133))
        } else {
            null
        }
        drawable?.colorFilter = colorFilter

        binding.clIntro1.background = drawable
        // The title width is 117 dp capped at 29% of the screen width, with height at 0.376 of
        // that width; for example, at 3x density on a 1080 px screen, 351 px is capped to 313 px
        // and the height becomes 117 px, and wide screens scale these by 0.8 to 250 by 93.
        val titleIconWidthPx = DensityUtil.dpToPx(this, 117f).coerceAtMost((0.29f * DensityUtil.getScreenWidth(this)).toInt())
        val titleIconHeightPx = (titleIconWidthPx * 0.376f).toInt()

        (binding.ivIntro1Title.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            width = if (isWideScreen) (titleIconWidthPx * 0.8f).toInt() else titleIconWidthPx
            height = if (isWideScreen) (titleIconHeightPx * 0.8f).toInt() else titleIconHeightPx
            binding.ivIntro1Title.layoutParams = this
        }
    }

    private fun applyThemeColors() {
        setImmersiveStatusBar(true)
        val transparent = CommonUtils.getColor(this, R.color.transparent)
        binding.titleLayout.baseTitleBarLayout.setBackgroundColor(transparent)
        binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
        // Both branches call updateBackground, so the header background is set whichever theme is
        // active.
        if (isDarkMode) {
            val appBgDark = CommonUtils.getColor(this, R.color.app_bg_dark)
            val white = CommonUtils.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(appBgDark)

            binding.tvGetPet.setBackgroundResource(R.drawable.rect_303133_r30)
            binding.tvGetPet.setTextColor(white)

            updateBackground()
            binding.ivIntro1Title.setColorFilter(TextStyleUtils.createTintFilter(white))

            binding.tvHintArrow.setTextColor(CommonUtils.getColor(this, R.color.color_303133))
            binding.clIntro2.setBackgroundResource(R.drawable.rect_303133_r20)
            binding.tvIntro2Title1.setTextColor(white)
            binding.tvIntro2Title2.setTextColor(white)
        } else {
            val appBgLight = CommonUtils.getColor(this, R.color.app_bg_light)
            binding.rootLayout.setBackgroundColor(appBgLight)
            updateBackground()
        }
    }

    /**
     * The isDarkMode parameter is handed to the dialog, and automatic theme updates are turned off
     * so the dialog keeps that value. Scene 2 swaps the title and message; any other value keeps
     * the defaults.
     */
    private fun showGetPetDialog(context: Context, isDarkMode: Boolean, scene: Int) {
        msgDialog3 = TwoButtonMsgDialog(context)
        var title = context.getString(R.string.Text_4082_L)
        var desc = context.getString(R.string.Text_4083_L)
        val getCarRightBtn = context.getString(R.string.Text_4084_L)
        val getCarTxt = context.getString(R.string.Text_4085_L)

        if (scene == 2) {
            title = context.getString(R.string.Text_4086_L)
            desc = context.getString(R.string.Text_4087_L)
        }
        msgDialog3?.setTitle(title)
        msgDialog3?.setMessage(desc)
        msgDialog3?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                msgDialog3?.dismiss()
            }

            override fun onRightClick(view: View?) {
                AppNavigator.openGetCarPage(this@PetIntroductionActivity, "");
            }
        })
        msgDialog3?.showTwoButtons()

        msgDialog3?.setLeftButtonText(getCarRightBtn)
        msgDialog3?.setRightButtonText(getCarTxt)
        msgDialog3?.setAutoUpdateTheme(false)
        msgDialog3?.setDarkMode(isDarkMode)
        msgDialog3?.show()
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.tvGetPet.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<PetViewModel> {
        return PetViewModel::class.java
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun addListeners() {
        super.addListeners()
        binding.tvGetPet.setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvGetPet -> {
                var scene: Int? = 1
                val isEmpty = CarManageApi.getInstance().getCarList().isEmpty()
                //判断车辆列表时候为空，或者当前是共享车，都算没有车需要领取
                if (!isEmpty) {
                    // With a non-empty list, a missing match or a master car gives scene 2 and a
                    // non-master car gives scene 1; an empty list always stays at scene 1.
                    scene = if (selectedCar == null || selectedCar!!.isMaster()) 2 else 1
                }
                showGetPetDialog(this, isDarkMode, scene ?: 1)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isTabletNow = CommonUtils.isWideScreen()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                "PetIntroductionActivity",
                "onConfigurationChanged isWideScreen=$isWideScreen,wideScreen=$isTabletNow"
            )
        }
        // Only a real change of the flag redraws, so repeated events in the same width class do
        // nothing; the dialog is closed and not reopened.
        if (isWideScreen != isTabletNow) {
            isWideScreen = isTabletNow
            updateBackground()
            msgDialog3?.dismiss()
        }
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        val sn = intent.getStringExtra("sn")
        serialNumber = sn ?: ""
        // The lookup may return null, which onClick treats like a master car when the list is not
        // empty.
        this.selectedCar = CarManageApi.getInstance().getCarBySn(serialNumber)
    }

    override fun initView() {
        initTitleBar()
        super.initView()

        applyStatusBarStyle()
        isWideScreen = CommonUtils.isWideScreen()
        applyThemeColors()
    }

    override fun createViewBinding(): PetIntroductionActivityBinding {
        return PetIntroductionActivityBinding.inflate(layoutInflater)
    }

    override fun onBackClick(view: View?) {
        finish()
    }
}
