/*
 * Shows a vehicle's pet blind-box screen: a preview grid of pets, an open button and a mileage
 * progress bar toward the next box. The serial comes from the launch intent or the current
 * vehicle. Cached pet data and status are shown first; then loadPetData fetches fresh data and,
 * only on success, chains into loadPetStatus. applyStatus turns a status into flags that
 * updateOpenButton and updateMileageProgress read, so the flags must be set before either runs.
 * Opening a box shows a result dialog and reloads data and status. The layout switches between 3
 * and 6 grid columns, with smaller title art, when AppInfo.isTallScreen changes.
 */
package com.vallaren.cloud.modules.pet

import android.content.Context
import android.content.res.Configuration
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetObtainBean
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.PetBlindActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.pet.adapter.PetBlindPreAdapter
import com.vallaren.cloud.modules.pet.dialog.PetBlindGetDialog
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as AppLogger
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import app.url.ApiEndpoints

class PetBlindActivity : BaseMVVMActivity<PetBlindActivityBinding, PetViewModel>(),
    View.OnClickListener {
    companion object {
        /**
         * Puts the serial under the "sn" extra that initViewData reads; a null or empty sn makes
         * the screen fall back to the current vehicle's serial.
         */
        fun launch(context: Context, sn: String?) {
            val intent = IntentUtils.createIntent(context, PetBlindActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    // Passed-in / resolved vehicle attributes
    private var sn: String = ""
    /**
     * Looked up once in initViewData. When null, and neither count flag is set,
     * updateMileageProgress shows the no-vehicle hint.
     */
    private var carBean: CarManageBean? = null

    // Server state
    private var petData: PetDataBean? = null
    /**
     * Last applied status. applyStatus reads selectPetId from here rather than from its argument,
     * so this must be assigned before applyStatus is called.
     */
    private var petStatus: PetStatusBean? = null

    // Derived display flags (refreshed from petStatus)
    private var carServiceExpired = false
    private var noLeftCount = false
    private var hasLotteryChances = false
    private var noSelectedPet = false

    // View-related sub-components and UI flags
    private val TAG = "PetBlindActivity"
    private var previewAdapter: PetBlindPreAdapter? = null
    private var getDialog: PetBlindGetDialog? = null
    /**
     * Cached result of AppInfo.isTallScreen. updateBackground and the grid span read it, and
     * onConfigurationChanged refreshes it.
     */
    private var wideScreen = false

    // Theme — resolved once
    private val darkModeLazy by lazy { readDarkMode() }

    /**
     * showLoading is true only for the first fetch from initViewData; the refresh after opening a
     * box passes false. A null result leaves the screen as it is and skips the status request.
     */
    private fun loadPetData(showLoading: Boolean) {
        viewModel.getPetData(sn, true, showLoading, object : ValueCallback2<PetDataBean?> {
            override fun accept(bean: PetDataBean?) {
                if (bean != null) {
                    updatePetList(bean)
                    loadPetStatus()
                }
            }
        })
    }

    /**
     * Runs only after pet data has arrived, so petData is already set when the status-driven UI
     * updates.
     */
    private fun loadPetStatus() {
        viewModel.getPetStatus(sn, true,true, object : ValueCallback2<PetStatusBean?> {
            override fun accept(bean: PetStatusBean?) {
                if (bean != null) {
                    petStatus = bean
                    applyStatus(bean)
                }
            }
        })
    }

    /**
     * A null result shows no dialog and triggers no reload.
     */
    private fun obtainBlindBox() {
        viewModel.obtainPet(sn, callback = object : ValueCallback2<PetObtainBean?> {
            override fun accept(bean: PetObtainBean?) {
                if (bean != null) {
                    showObtainResult(bean)
                }
            }
        })
    }

    private fun applyStatus(bean: PetStatusBean) {
        // The flags are set first because both update methods below read them rather than the
        // bean. Example: leftCount 0 with lotteryChances 2 makes both noLeftCount and
        // hasLotteryChances true, and the mileage hint then shows the no-count text.
        carServiceExpired = bean.isCarSmartServiceExpired
        noLeftCount = bean.leftCount <= 0
        hasLotteryChances = bean.lotteryChances > 0
        // A missing or non-positive selectPetId counts as no pet selected.
        noSelectedPet = (petStatus?.selectPetId ?: 0) <= 0

        updateOpenButton(bean)
        updateMileageProgress(bean)
    }

    /**
     * The server's name and preview take priority. Each is filled from the cached petData only
     * when it is empty, and only if that pet is found by id.
     */
    private fun showObtainResult(bean: PetObtainBean) {
        var previewUri = bean.appPreview ?: ""
        var petName = bean.petName ?: ""
        if (petData != null) {
            val pet = PetHelper.getPetItemById(bean.petId, petData!!)
            if (TextUtils.isEmpty(petName)) {
                petName = if (pet != null) pet.petName ?: "" else ""
            }
            if (TextUtils.isEmpty(previewUri) && pet != null) {
                val actionList: List<PetDataBean.ActionData>? = pet.actions
                if (actionList != null) {
                    // The loop doesn't stop at the first match, so if several actions are numbered
                    // 1, the last one supplies the preview.
                    for (action in actionList) {
                        if (action.number == 1) {
                            previewUri = action.appActionPreview
                        }
                    }
                }
            }
        }
        // previewUri may still be empty here when no fallback was found.
        ensureGetDialog().showWithData(previewUri, petName)

        // 重新加载宠物数据和状态之后刷新界面显示
        loadPetData(false)
    }

    /**
     * Builds a new dialog on every call and replaces the held reference, which
     * onConfigurationChanged uses to dismiss it.
     */
    private fun ensureGetDialog(): PetBlindGetDialog {
        getDialog = PetBlindGetDialog(this)
        getDialog!!.setHighlighted(isDarkMode())
        return getDialog!!
    }

    private fun updateOpenButton(bean: PetStatusBean) {
        // With no chances, the button is dimmed to half opacity and made unclickable. It shows the
        // static box image with the "new" badge hidden.
        if (!hasLotteryChances) {
            binding.ivBlindBox.setImageResource(if (isDarkMode()) R.mipmap.icon_ele_pet_blind_box_dark else R.mipmap.icon_ele_pet_blind_box)
            binding.tvOpenBlind.alpha = 0.5f
            binding.tvOpenBlind.isClickable = false
            binding.ivBlindNew.visibility = View.GONE
            binding.tvOpenBlind.text = getString(R.string.Text_4094_L)
            return
        }
        val imageId = if (isDarkMode()) R.mipmap.icon_ele_pet_blind_box_dark else R.mipmap.icon_ele_pet_blind_box
        binding.tvOpenBlind.alpha = 1.0f
        binding.tvOpenBlind.isClickable = true
        binding.ivBlindNew.visibility = View.VISIBLE
        val path = "file:///android_asset/" + "pet/pet_blind.gif"
        // The animated box is loaded from the app assets, with the static box image as its
        // placeholder.
        ImageLoader.getInstance().loadWithPlaceholderOnly(this, path, binding.ivBlindBox, imageId)

        binding.tvOpenBlind.text = getString(R.string.Text_4006_L)
    }

    private fun updateMileageProgress(bean: PetStatusBean) {
        val iconId = if (isDarkMode()) R.drawable.icon_ele_pet_req_white else R.drawable.icon_ele_pet_req
        val textColorRes = if (isDarkMode()) R.color.white else R.color.black
        var progress = 0f
        var hint: String?
        if (noLeftCount) {
            hint = getString(R.string.Text_4099_L)
            progress = 100f
        } else if (hasLotteryChances) {
            hint = getString(R.string.Text_4096_L)
            progress = 100f
        } else if (carBean == null) {
            hint = getString(R.string.Text_4098_L)
        } else if (!carBean!!.isSupPet) {
            hint = getString(R.string.Text_4087_L)
        } else if (carBean != null && !carBean!!.isMaster) {
            hint = getString(R.string.Text_4127_L)
        } else if (carServiceExpired) {
            hint = getString(R.string.Text_4097_L)
        } else if (noSelectedPet) {
            hint = getString(R.string.Text_4108_L)
        } else {
            // When the AppSettings bit is set, both values go through SpeedUnitUtils.roundValue
            // and are then rounded down to whole numbers. The unit symbol is chosen with the flag
            // inverted.
            val hasBit8 = AppSettings.isBit8Set()
            val unitStr = SpeedUnitUtils.getUnitSymbol("mileage", !hasBit8)
            var riddenMileage = bean.riddenMileage
            var nextMileage = bean.nextMileage
            if (hasBit8) {
                riddenMileage = SpeedUnitUtils.roundValue(riddenMileage)
                riddenMileage = NumberUtils.roundDownFloat(riddenMileage, 0)
                nextMileage = SpeedUnitUtils.roundValue(nextMileage)
                nextMileage = NumberUtils.roundDownFloat(nextMileage, 0)
            }
            val sb = StringBuilder()
            sb.append(CommonUtils.floatToPlainString(riddenMileage)).append("/")
                .append(CommonUtils.floatToPlainString(nextMileage)).append(unitStr)
            hint = String.format(getString(R.string.Text_4095_L), sb.toString())
            // Example: 30 ridden of 50 needed shows "30/50" plus the unit and sets progress to 60.
            // Fractional results are truncated by toInt, so 33.3 shows 33.
            progress = riddenMileage * 1.0f / nextMileage * 100
        }
        binding.cpvMileage.setCurrentProgress(progress.toInt())
        binding.tvMileageHint.text = hint
        binding.tvMileageHint.setTextColor(AppInfo.getColor(this, textColorRes))
        binding.ivHintReq.setImageResource(iconId)
        // Height is 0 before the first layout pass, as when cached status is applied in
        // initViewData, so the bar height is left unchanged then.
        val tvMileageHintHeight = binding.tvMileageHint.height
        if (AppLogger.isPrinterSet()) {
            AppLogger.info(TAG, "tvMileageHintHeight=$tvMileageHintHeight")
        }
        if (tvMileageHintHeight > 0) {
            val maxHeight = DensityUtils.dpToPx(this, 36f)
            // Despite its name, maxHeight is a floor: the bar takes the hint's height but never
            // less than 36 dp.
            val progressHeight = tvMileageHintHeight.coerceAtLeast(maxHeight)
            binding.cpvMileage.setProgressHeight(progressHeight)
        }
    }

    private fun updatePetList(bean: PetDataBean?) {
        // petData is kept for the name and preview fallbacks in showObtainResult. The adapter call
        // is skipped while the adapter is null.
        petData = bean
        previewAdapter?.setList(bean?.petList)
    }

    override fun getViewModelClass(): Class<PetViewModel> = PetViewModel::class.java

    override fun createViewBinding(): PetBlindActivityBinding {
        return PetBlindActivityBinding.inflate(this.layoutInflater)
    }

    /**
     * wideScreen is set before applyThemeColors and setupPetList because the background, the title
     * art size and the grid span depend on it.
     */
    override fun initViews() {
        prepareTitleBar()
        super.initViews()
        applyImmersiveStatusBar()
        setTitleBarRightIconVisibility(View.VISIBLE)
        setTitleBarRightIcon(R.drawable.ic_more_light)
        wideScreen = AppInfo.isTallScreen()
        applyThemeColors()
        setupPetList()
    }

    private fun applyThemeColors() {
        // Reads ThemeManager on every call, unlike isDarkMode, which keeps the value resolved on
        // first use.
        val isDarkTheme = ThemeManager.getInstance().isDark
        setStatusBarDarkMode(isDarkTheme)
        updateBackground()
        val moreBgDrawable: Drawable? =
            AppInfo.getDrawable(this, R.drawable.icon_ele_pet_more_bg)
        // Both branches style the same views. The more-menu background drawable gets its own tint
        // before it is set on clMore.
        if (isDarkTheme) {
            val colorTransparent = AppInfo.getColor(this, R.color.transparent)
            val colorWhite = AppInfo.getColor(this, R.color.i_white)
            binding.main.setBackgroundResource(R.drawable.bg_pet_blind_dark)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(colorTransparent)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(colorWhite)
            setTitleBarRightIconColor(AppInfo.getColor(this, R.color.white))
            binding.ivPetPreTitle.setColorFilter(
                ViewUtils.instance.createTintFilter(
                    AppInfo.getColor(
                        this,
                        R.color.white
                    )
                )
            )
            binding.tvOpenBlind.setTextColor(colorWhite)
            binding.tvOpenBlind.setBackgroundResource(R.drawable.rect_303133_r30)
            binding.ivBlindNew.setImageResource(R.drawable.icon_ele_pet_new_dark_bg)
            binding.cpvMileage.setColorsAndProgress(
                AppInfo.getColor(this, R.color.color_222222),
                AppInfo.getColor(this, R.color.color_335930)
            )
            val moreBgTint = ViewUtils.instance.createTintFilter(
                AppInfo.getColor(
                    this,
                    R.color.color_303133
                )
            )
            val moreIconTint = ViewUtils.instance.createTintFilter(AppInfo.getColor(this, R.color.white))
            if (moreBgDrawable != null) {
                moreBgDrawable.setColorFilter(moreBgTint)
            }
            binding.moreLayout.clMore.setBackground(moreBgDrawable)
            binding.moreLayout.ivMoreHint.setColorFilter(moreIconTint)
            binding.moreLayout.ivMoreSetting.setColorFilter(moreIconTint)
            binding.moreLayout.tvMoreHint.setTextColor(colorWhite)
            binding.moreLayout.tvMoreSetting.setTextColor(colorWhite)
        } else {
            val colorTransparent = AppInfo.getColor(this, R.color.transparent)
            val colorBlack = AppInfo.getColor(this, R.color.l_black)
            binding.main.setBackgroundResource(R.drawable.bg_pet_blind)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(colorTransparent)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(colorBlack)
            setTitleBarRightIconColor(AppInfo.getColor(this, R.color.black))
            binding.ivPetPreTitle.setColorFilter(null as ColorFilter?)
            binding.tvOpenBlind.setTextColor(colorBlack)
            binding.tvOpenBlind.setBackgroundResource(R.drawable.rect_fff_r30)
            binding.ivBlindNew.setImageResource(R.drawable.icon_ele_pet_new_bg)
            binding.cpvMileage.setColorsAndProgress(
                AppInfo.getColor(this, R.color.color_E6EAEF),
                AppInfo.getColor(this, R.color.color_B5FFAF)
            )
            val moreBgTint = ViewUtils.instance.createTintFilter(AppInfo.getColor(this, R.color.white))
            val moreIconTint = ViewUtils.instance.createTintFilter(AppInfo.getColor(this, R.color.black))
            if (moreBgDrawable != null) {
                moreBgDrawable.setColorFilter(moreBgTint)
            }
            binding.moreLayout.clMore.setBackground(moreBgDrawable)
            binding.moreLayout.ivMoreHint.setColorFilter(moreIconTint)
            binding.moreLayout.ivMoreSetting.setColorFilter(moreIconTint)
            binding.moreLayout.tvMoreHint.setTextColor(colorBlack)
            binding.moreLayout.tvMoreSetting.setTextColor(colorBlack)
        }
    }

    private fun updateBackground() {
        // The large background is used on tall screens. In dark mode it is tinted; in light mode
        // passing null clears any filter.
        val bgRes = if (wideScreen) R.drawable.icon_ele_pet_blind_bg_large else R.drawable.icon_ele_pet_blind_bg
        val bgDrawable = AppInfo.getDrawable(this, bgRes)
        val tintFilter = if (isDarkMode()) ViewUtils.instance.createTintFilter(
            AppInfo.getColor(this, R.color.color_303133)
        ) else null
        if (bgDrawable != null) {
            bgDrawable.setColorFilter(tintFilter as ColorFilter?)
        }
        binding.clPetPre.background = bgDrawable
        val iconWidth = DensityUtils.dpToPx(this, 117f)
        val iconHeight = DensityUtils.dpToPx(this, 44f)
        val lp = binding.ivPetPreTitle.layoutParams
        if (lp is ConstraintLayout.LayoutParams) {
            // On tall screens the title image is 80% of 117 x 44 dp; e.g. 351 px wide at 3x
            // density becomes 280 px. Sizes change only when the params are ConstraintLayout ones.
            lp.width = if (wideScreen) (iconWidth * 0.8f).toInt() else iconWidth
            lp.height = if (wideScreen) (iconHeight * 0.8f).toInt() else iconHeight
            binding.ivPetPreTitle.layoutParams = lp
        }
    }

    private fun setupPetList() {
        previewAdapter = PetBlindPreAdapter(isDarkMode())
        // Three columns normally and six on tall screens; onConfigurationChanged swaps in a new
        // manager when that changes.
        binding.rvPetPre.layoutManager = GridLayoutManager(this, if (wideScreen) 6 else 3)
        binding.rvPetPre.adapter = previewAdapter
        // Keeps up to six spare holders of view type 0 for reuse.
        binding.rvPetPre.recycledViewPool.setMaxRecycledViews(0, 6)
    }

    override fun onTitleBarRightClick(view: View?) {
        super.onTitleBarRightClick(view)
        // Toggles the more-menu overlay between visible and gone.
        binding.moreLayout.rootLayout.visibility =
            if (binding.moreLayout.rootLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    override fun onTitleBarLeftClick(view: View?) {
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isTallScreen = AppInfo.isTallScreen()
        if (AppLogger.isPrinterSet()) {
            AppLogger.info(TAG, "onConfigurationChanged isWideScreen=" + wideScreen + ",wideScreen=" + isTallScreen)
        }
        // Nothing is rebuilt unless the tall-screen state flipped. Then the result dialog is
        // dismissed and the background and title art are resized, while the adapter and its list
        // are kept.
        if (wideScreen != isTallScreen) {
            wideScreen = isTallScreen
            binding.rvPetPre.layoutManager = GridLayoutManager(this, if (wideScreen) 6 else 3)
            getDialog?.dismiss()
            updateBackground()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOpenBlind -> obtainBlindBox()
            R.id.ivHintReq -> openHelpPage()
            // Menu entries hide the overlay before navigating. Ids not listed here are ignored.
            R.id.ivMoreHint, R.id.tvMoreHint -> {
                binding.moreLayout.rootLayout.visibility = View.GONE
                openHelpPage()
            }
            R.id.ivMoreSetting, R.id.tvMoreSetting -> {
                binding.moreLayout.rootLayout.visibility = View.GONE
                PetZooSettingActivity.Companion.start(this, sn)
            }
            R.id.moreLayout -> binding.moreLayout.rootLayout.visibility = View.GONE
        }
    }

    override fun setEventListener() {
        super.setEventListener()
        binding.tvOpenBlind.setOnClickListener(this)
        binding.ivHintReq.setOnClickListener(this)
        binding.moreLayout.rootLayout.setOnClickListener(this)
        binding.moreLayout.ivMoreHint.setOnClickListener(this)
        binding.moreLayout.tvMoreHint.setOnClickListener(this)
        binding.moreLayout.ivMoreSetting.setOnClickListener(this)
        binding.moreLayout.tvMoreSetting.setOnClickListener(this)
    }

    /**
     * Clears the same listeners that setEventListener registers, so the two lists must match.
     */
    override fun removeEventListener() {
        super.removeEventListener()
        binding.tvOpenBlind.setOnClickListener(null)
        binding.ivHintReq.setOnClickListener(null)
        binding.moreLayout.rootLayout.setOnClickListener(null)
        binding.moreLayout.ivMoreHint.setOnClickListener(null)
        binding.moreLayout.tvMoreHint.setOnClickListener(null)
        binding.moreLayout.ivMoreSetting.setOnClickListener(null)
        binding.moreLayout.tvMoreSetting.setOnClickListener(null)
    }

    override fun initViewData(savedInstanceState: Bundle?) {
        super.initViewData(savedInstanceState)
        // A missing or empty serial falls back to the current vehicle's serial.
        val tmpSn = intent.getStringExtra("sn")
        sn = tmpSn ?: ""
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.instance.sn
        }
        carBean = CarManager.instance.getCarBySn(sn)
        val cachedData = PetHelper.getPetDataCache(sn)
        // Cached data and status are rendered before the network fetch below replaces them.
        if (cachedData != null) updatePetList(cachedData)
        val cachedStatus = PetHelper.getPetStatusCache(sn)
        if (cachedStatus != null) {
            petStatus = cachedStatus
            applyStatus(cachedStatus)
        }
        loadPetData(true)
    }

    override fun getTitleBarText(): String {
        return getResources().getString(R.string.Text_4117_L)
    }

    private fun openHelpPage() {
        IntentUtils.openWebPage(this, ApiEndpoints.petZooHelpUrl(), getString(R.string.Text_4010_L))
    }

    /**
     * Resolved once on first use, so a theme change while this activity lives doesn't change what
     * callers of this method see.
     */
    private fun isDarkMode(): Boolean {
        return darkModeLazy
    }

    private fun readDarkMode(): Boolean {
        return ThemeManager.getInstance().isDark
    }
}
