/*
 * Lets the user preview one wallpaper entry and install it on the vehicle. The entry is either a
 * set of backgrounds and foregrounds, or a single local picture with a ring colour. initViews
 * reads the intent extras and the vehicle's dashboard type. initViewData builds the selection
 * grids, and a delayed setupViewPager creates one or two DbSkinFragment previews that the activity
 * pushes images and ring colours into. A save goes through checkAndSave (ACC and link checks),
 * then saveWallpaper, which restores the default, uploads the local picture, or prepares the
 * chosen wallpaper files. All these paths meet in uploadAndApply and the view model, whose
 * LiveData drives the upload overlay until saveSelection records the choice and returns it as the
 * activity result.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.CarLinkSettingPersonalizedWallpaperDetailActivityBinding
import com.vallaren.cloud.databinding.CarLinkSettingPersonalizedWallpaperDetailFragmentBinding
import com.vallaren.cloud.databinding.CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.bean.SkinItem
import com.vallaren.cloud.modules.carmanager.bean.SkinPersonalityBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingPersonalizedWallpaperViewModel
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.recyclerview.GridSpacingItemDecoration
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.view.banner.util.BannerUtils
import app.vehicle.setting.SkinErrorMessages
import api.ApiResult
import app.shape.ShapeDrawableFactory
import config.ThemeManager
import toast.ToastUtils
import java.io.File

/**
 * Lets the user pick a dashboard wallpaper, or a local picture with a ring colour, and sends it to the vehicle.
 */
class CarLinkSettingPersonalizedWallpaperDetailActivity :
    BaseCarSettingsActivity<CarLinkSettingPersonalizedWallpaperDetailActivityBinding, CarLinkSettingPersonalizedWallpaperViewModel>(),
    View.OnClickListener {

    /** Local picture chosen by the user; when set, the colour grid is shown instead of the wallpaper grids. */
    private var fromPath: String = ""

    /** Uploaded URL of the local picture. */
    private var extraUrl: String = ""

    /** Wallpaper currently installed on the vehicle. */
    internal var selectedSkin: SkinItem? = null
        /**
         * Only initViews replaces the reference. saveSelection and uploadLocalSkin change its id
         * and url fields in place, and returnResult reads the ids back into the result intent.
         */
        private set

    /**
     * Shown by handleBackKey while files are still being sent. Confirming with the right button
     * cancels the view model jobs and finishes without setting a result. saveSelection dismisses
     * it once a save has gone through.
     */
    private val exitDialog: TwoButtonMsgDialog by lazy { createExitDialog(this) }

    /**
     * Shown by checkAndSave when the cached status has ACC off, or when the BLE power query
     * refuses. Its listener overrides nothing, so neither button starts a save.
     */
    private val confirmDialog: TwoButtonMsgDialog by lazy { createConfirmDialog(this) }

    /**
     * Placeholder only: initViews replaces it with the intent's entry, or finishes the activity
     * first, before any other method reads it.
     */
    private var skinItem: SkinPersonalityBean.SkinListItem = SkinPersonalityBean.SkinListItem()

    /**
     * Position of the installed background in the background grid. It is -1 when not found and is
     * set once in initViewData. Unlike the displayed index it keeps -1, so updateSaveButton treats
     * any background pick as a change.
     */
    private var lastSkinIndex = -1

    /**
     * Position of the installed foreground in the current filtered foreground list, or -1. It is
     * recomputed whenever a background click refilters that list.
     */
    private var lastMapIndex = -1

    /**
     * Ring colour ids in the order of the entry's backGroundColors. getSelectedColorId indexes it
     * by colour position in local picture mode and by background position otherwise.
     */
    private var colorIds: Array<Int>? = null

    /** Overlay image made from the local picture. */
    private var processedPath: String? = null

    /** Downloaded image for the uploaded local picture. */
    private var uploadedMapPath: String? = null

    /**
     * Set by uploadLocalSkin once a background has reached the vehicle, and cleared at the start
     * of applyBackground. While non-empty, handleBackKey returns it as the result instead of
     * leaving silently.
     */
    internal var lastSkinUrl: String = ""

    /**
     * The right button calls the view model's cancelJobs before finish(), so no transfer keeps
     * running for a closed screen.
     */
    private fun createExitDialog(activity: CarLinkSettingPersonalizedWallpaperDetailActivity): TwoButtonMsgDialog {
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(R.string.Text_3137_L)
        dialog.setMessageRes(R.string.Text_3285_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setDarkMode(ThemeManager.getInstance().isDarkMode())
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View?) {
                super.onRightClick(v)
                activity.viewModel.cancelJobs()
                activity.finish()
            }
        })
        return dialog
    }

    /**
     * Only the texts and colours differ from the exit dialog. The empty listener keeps the default
     * button behaviour.
     */
    private fun createConfirmDialog(activity: CarLinkSettingPersonalizedWallpaperDetailActivity): TwoButtonMsgDialog {
        val dialog = TwoButtonMsgDialog(activity)
        dialog.setTitle(R.string.Text_3277_L)
        dialog.setMessageRes(R.string.Text_3340_L)
        dialog.setMessageTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
        dialog.setLeftTextColor(ColorUtils.getColor(R.color.light_text_color))
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {})
        return dialog
    }

    /** True when the picked local picture has to be turned into an overlay image first. */
    private fun isPriOverlaySkin(): Boolean {
        // Decided by the installed wallpaper's flag, not by the entry shown. With no installed
        // item, or on a NiuOS dashboard, the picture is sent as picked and no overlay is composed.
        if (!isNiuOsDashboard) {
            val item = selectedSkin
            if (item != null && item.isSupPriOverlaySkin) {
                return true
            }
        }
        return false
    }

    /**
     * Built-in wallpapers are only switched on the vehicle; others are downloaded first and then sent.
     */
    private fun applyBackground() {
        // Cleared so that a value from an earlier attempt is not returned by the back key if this
        // attempt fails.
        lastSkinUrl = ""
        // Falls back to 0 when there is no background grid; getSkinId and getSkinUrl then return 0
        // and "" for an entry without backgrounds.
        val bgIndex = bgAdapter?.currentIndex ?: 0
        val bgSkinId = getSkinId(true, bgIndex)
        // Built-in backgrounds skip the upload overlay entirely. On success saveSelection gets
        // foreground id 0 and isCapsule true, which it passes on to the view model's uploadDbSkin.
        if (isBuildInSkin(bgIndex)) {
            viewModel.setBuildInDbSkin(bgSkinId) { success, errorMsg ->
                if (success) {
                    saveSelection(bgSkinId, 0L, true)
                } else {
                    ToastUtils.showToast(errorMsg)
                }
            }
            return
        }
        // Foreground ids and urls are looked up by url from the filtered grid list, so this index
        // refers to mapAdapter's data, not to the entry's full foreground list.
        val mapIndex = mapAdapter?.currentIndex ?: 0
        val mapSkinId = getSkinId(false, mapIndex)
        val bgSkinUrl = getSkinUrl(true, bgIndex)
        val mapSkinUrl = getSkinUrl(false, mapIndex)
        // The overlay is shown before the asynchronous preparation, so progress and errors from
        // the view model have somewhere to appear.
        showUploadingUi()
        // prepareDbImage turns both transfer urls into local files. mapSkinUrl may be "" when the
        // entry has no foreground grid. The callback continues the same path as the local picture
        // flow.
        viewModel.prepareDbImage(bgSkinUrl, mapSkinUrl) { bgFilePath, mapFilePath ->
            uploadAndApply(bgSkinId, bgFilePath, mapSkinId, mapFilePath)
        }
    }

    private fun updateUploadProgress(progress: Int) {
        // Fed by percentLiveData. Before the overlay is inflated uploadBinding is null and the
        // value is dropped.
        uploadBinding?.upgradeProgressbar?.progress = progress
    }

    /**
     * Null until skinLoadingLayout is inflated; that view loses its parent on inflation, and the
     * code uses a null parent as its "already inflated" test.
     */
    private var uploadBinding: CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding? = null

    /** The vehicle has a NiuOS dashboard: one preview page and no ring colours. */
    private var isNiuOsDashboard = false

    /**
     * Column count of both thumbnail grids and the divisor in BgSkinAdapter's width calculation.
     */
    private val spanCount = 3

    /** Width to height ratio of the wallpaper images. */
    private var bgPicRatio = 1.6666666f

    /**
     * Null in local picture mode and when the entry lists no background urls; callers then fall
     * back to index 0 or -1.
     */
    private var bgAdapter: BgSkinAdapter? = null

    /**
     * Exists only when the entry has foregrounds. Its data is the list filtered for the selected
     * background.
     */
    private var mapAdapter: BgSkinAdapter? = null

    /**
     * Exists only in local picture mode, where it replaces both thumbnail grids.
     */
    private var colorAdapter: ColorAdapter? = null

    /**
     * Null until setupViewPager runs 50 ms after initViews. Until then every notify* call does
     * nothing. SkinPagerAdapter edits this same list.
     */
    private var fragments: ArrayList<DbSkinFragment>? = null

    /**
     * Created on the first showCarLinkStateDialog call and reused afterwards.
     */
    private var stateDialog: CarLinkStateDialog? = null

    companion object {
        private val TAG: String = CarLinkSettingPersonalizedWallpaperDetailActivity::class.java.simpleName

        /**
         * @param activity caller that receives the result
         * @param sn vehicle serial number
         * @param skinItem wallpaper entry to show
         * @param item wallpaper currently installed on the vehicle
         * @param from path of a local picture, empty for the ordinary wallpaper flow
         * @param extraUrl uploaded URL of the local picture
         * @param requestCode request code of the result
         */
        fun start(
            activity: Activity,
            sn: String,
            skinItem: SkinPersonalityBean.SkinListItem,
            item: SkinItem?,
            from: String = "",
            extraUrl: String = "",
            requestCode: Int
        ) {
            // Extras are only added when present, and initViews reads each back with a "" or null
            // default. The keys here must match the ones initViews reads.
            activity.startActivityForResult(
                Intent(activity, CarLinkSettingPersonalizedWallpaperDetailActivity::class.java).apply {
                    putExtra("sn", sn)
                    putExtra("data", skinItem)
                    if (from.isNotEmpty()) putExtra("from", from)
                    if (!TextUtils.isEmpty(extraUrl)) putExtra("url", extraUrl)
                    if (item != null) putExtra("select_item", item)
                },
                requestCode
            )
        }
    }

    override fun getViewModelClass(): Class<CarLinkSettingPersonalizedWallpaperViewModel> =
        CarLinkSettingPersonalizedWallpaperViewModel::class.java

    override fun createViewBinding(): CarLinkSettingPersonalizedWallpaperDetailActivityBinding =
        CarLinkSettingPersonalizedWallpaperDetailActivityBinding.inflate(layoutInflater)

    /**
     * The save button is the only view that reports to this activity's onClick.
     */
    override fun bindEvents() {
        super.bindEvents()
        binding.skinSaveBtn.setOnClickListener(this)
    }

    override fun unbindEvents() {
        super.unbindEvents()
        binding.skinSaveBtn.setOnClickListener(null)
    }

    override fun getTitleText(): String = resources.getString(R.string.Text_3277_L)

    /** True while the view model is sending files to the vehicle. */
    private fun isProcessing(): Boolean = viewModel.isSendFileBusy()

    /** True while the upload overlay is inflated and visible. */
    private fun isUploadVisible(): Boolean = binding.skinLoadingLayout.parent == null && uploadBinding?.root?.visibility == View.VISIBLE

    /**
     * Checked in order. While sending, ask before leaving. With the overlay up but idle, for
     * example after a failure, cancel and go back to the selection. If a background already
     * reached the vehicle, report it as the result. Otherwise use the default handling.
     */
    override fun handleBackKey(): Boolean = when {
        isProcessing() -> {
            exitDialog.show()
            true
        }
        isUploadVisible() -> {
            viewModel.cancelJobs()
            showSelectionUi()
            true
        }
        lastSkinUrl.isNotEmpty() -> {
            returnResult(lastSkinUrl, "")
            true
        }
        else -> super.handleBackKey()
    }

    /**
     * Tablets ignore the click entirely, and only the dbSkinSaveBtn id is handled.
     */
    override fun onClick(view: View?) {
        if (view == null || CommonUtils.isTablet()) return

        when (view.id) {
            R.id.dbSkinSaveBtn -> {
                // If pet data is being uploaded, the user is asked first. Confirming stops that
                // upload and then saves, while the other button leaves both untouched.
                if (PetDataHandler.getInstance().isUploadAvailable(this)) {
                    NiuLog.info(TAG, "pet isInTransit")
                    PetHelper.showTwoButtonDialog(this, darkModel, 3, object : TwoButtonDialog.OnButtonClickListener {
                        override fun onRightClick(v: View?) {
                            super.onRightClick(v)
                            PetDataHandler.getInstance().stopUploadPet()
                            checkAndSave(true)
                        }
                    })
                } else {
                    // Both branches pass true, so the ACC check and the BLE power query always run
                    // for a button press.
                    checkAndSave(isFastClick = true)
                }
            }
        }
    }

    /** Resumes a save the user already started once the control channel is ready. */
    override fun onConnectStateChanged(
        mac: String, state: Short, preState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        super.onConnectStateChanged(mac, state, preState, extra)
        // A finishing activity ignores link changes, so no save starts while it closes.
        if (isFinishing) return
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "onConnectStateChanged ${state.toInt()} $isUserOption")
        }
        // Every state other than 8 cancels the view model's jobs. isUserOption is left set, so a
        // later state 8 can still resume the pending save.
        if (state.toInt() != 8) {
            viewModel.cancelJobs()
            return
        }
        // isUserOption comes from checkAndSave when the link was down. It is cleared before saving
        // so a repeated state 8 does not save twice. This path calls saveWallpaper directly and
        // skips the BLE power query.
        if (isUserOption) {
            isUserOption = false
            saveWallpaper()
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String, code: Short, error: NiuBleException?,
        info: ConnectStateListener.ConnectErrorInfo?
    ) {
        super.onConnectErrorStateCallback(mac, code, error, info)
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG, "onConnectErrorStateCallback "
                        + (if (error != null) BleDeviceCommands.getErrorDesc(error) else null)
            )
        }
        // A connection error drops the pending save, so the user must press save again.
        isUserOption = false
    }

    override fun dismissCarLinkStateDialog() {
        stateDialog?.dismiss()
    }

    /**
     * One dialog instance is kept. Later calls only change its state text before showing it again.
     */
    override fun showCarLinkStateDialog(state: String) {
        val dialog = stateDialog
        if (dialog == null) {
            stateDialog = CarLinkStateDialog(this, state)
        } else {
            dialog.setState(state)
        }
        stateDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // deleteTempFiles also removes the picture passed in through "from", not only the files
        // this screen produced.
        deleteTempFiles()
    }

    override fun onTitleBackClick(view: View?) {
        // Sends the title bar's back through the dispatcher, so the same handling as the system
        // back key applies.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onEnableTheme() {
        super.onEnableTheme()
        // Applies dark colours to the page and the list area only; the upload overlay gets its own
        // in bindUploadObservers.
        val colorBg = CommonUtils.getColor(this, R.color.app_bg_dark)
        val colorTextWhite = CommonUtils.getColor(this, R.color.i_white)
        binding.pageRoot.setBackgroundColor(colorBg)
        binding.detailListLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.skinDetailBgLabel.setTextColor(colorTextWhite)
        binding.skinDetailFgLabel.setTextColor(colorTextWhite)
        binding.skinDetailDialLabel.setTextColor(colorTextWhite)
        binding.skinSaveLayout.setBackgroundColor(colorBg)
        binding.skinSaveBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.skinSaveBtn.setTextColor(colorTextWhite)
    }

    override fun initViewData(savedInstanceState: Bundle?) {
        // A local picture switches to colour mode and returns early; none of the background or
        // foreground setup below runs.
        if (fromPath.isNotEmpty()) {
            setLayoutMode(fromPath = true, isShowBg = false, isShowMap = false)
            // Tapping a colour moves the check mark and, except on a NiuOS dashboard, changes the
            // ring image in every preview page.
            colorAdapter = ColorAdapter().apply {
                setOnItemClickListener { _, _, position ->
                    currentIndex = position
                    if (!isNiuOsDashboard) notifyColorChanged(position)
                }
            }
            binding.skinDetailDialRv.layoutManager = GridLayoutManager(this, 5)
            (binding.skinDetailDialRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            binding.skinDetailDialRv.addItemDecoration(GridSpacingItemDecoration(5, DensityUtil.dpToPx(applicationContext, 16f), false))
            binding.skinDetailDialRv.adapter = colorAdapter
            // Five fixed positions, 0 to 4, index colorGradients for display and colorIds for
            // saving; the Int items themselves are only used to find their position.
            colorAdapter!!.setList(arrayOf(0, 1, 2, 3, 4).toList())
            // Ids still come from the entry. If it lists fewer ids than five, the higher positions
            // save colour id 0 through getSelectedColorId.
            this.colorIds = getColorIds(skinItem.backGroundColors)
            // Posted after setupViewPager's 50 ms post, so the fragments list exists. A fragment
            // whose view is not created yet ignores the picture.
            handler.postDelayed({
                notifyLocalImage()
            }, 200L)
            return
        }
        val desc = skinItem.desc
        if (!TextUtils.isEmpty(desc)) {
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgDesc, View.VISIBLE)
            this.binding.skinDetailBgDesc.text = desc
        } else {
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgDesc, View.GONE)
        }
        val backgroundSkinUrls = getSkinUrls(skinItem.backGroundSkin)
        val backgroundMapUrls = getMapUrls(skinItem.backGroundMaps)
        val colorIds = getColorIds(skinItem.backGroundColors)
        this.colorIds = colorIds

        // An empty list and a missing list both hide the grid. isShowMap is also captured by the
        // background click listener below.
        val isShowBg = !(backgroundSkinUrls == null || backgroundSkinUrls.isEmpty())
        val isShowMap = !(backgroundMapUrls == null || backgroundMapUrls.isEmpty())
        setLayoutMode(fromPath = false, isShowBg, isShowMap)
        // Shared with the click listeners: the foreground urls offered for the selected background
        var mapUrls: Array<String>? = null
        var skinUrl = ""
        var bgIndex = 0
        if (!(backgroundSkinUrls == null || backgroundSkinUrls.isEmpty())) {
            // -1 is kept in lastSkinIndex but shown as 0. The first background appears selected
            // while any pick still counts as a change.
            var index = findSkinIndex(backgroundSkinUrls)
            lastSkinIndex = index
            if (index == -1) index = 0
            bgIndex = index
            skinUrl = backgroundSkinUrls[bgIndex]
            // Each background click updates the preview, the ring colour and, when foregrounds
            // exist, the filtered foreground grid and its selection.
            bgAdapter = BgSkinAdapter(true, bgIndex).apply {
                setOnItemClickListener { _, _, position ->
                    NiuLog.error(TAG, "mDbSkinBgAdapter.OnItemClickListener position=$position")
                    currentIndex = position
                    val url = backgroundSkinUrls[position]
                    skinUrl = url
                    notifyFragmentsSkin(url, "")
                    // The ring colour follows the background position only while a colour exists
                    // at that index. With 4 colours, picking background 5 leaves the ring
                    // unchanged.
                    if (!isNiuOsDashboard && !(colorIds == null || colorIds.isEmpty()) && position >= 0 && position < colorIds.size) {
                        this@CarLinkSettingPersonalizedWallpaperDetailActivity.notifyColorChanged(position)
                    }
                    if (isShowMap) {
                        // Refilters for the new background and selects the installed foreground if
                        // it is in the new list, else the first one. An empty filtered list
                        // previews an empty foreground url.
                        val filtered = filterMapUrls(backgroundMapUrls!!, position)
                        mapUrls = filtered
                        var mapIndex = lastMapUrls(filtered)
                        lastMapIndex = mapIndex
                        if (mapIndex == -1) mapIndex = 0
                        this@CarLinkSettingPersonalizedWallpaperDetailActivity.notifyFragmentsSkin("", filtered.getOrElse(mapIndex) { "" })
                        // The list is replaced before currentIndex is set, because the setter
                        // ignores indices at or beyond the current data size.
                        mapAdapter?.setList(filtered.toList())
                        mapAdapter!!.currentIndex = mapIndex
                    }
                    updateSaveButton()
                }
            }
            binding.skinDetailBgRv.layoutManager = GridLayoutManager(this, spanCount)
            binding.skinDetailBgRv.addItemDecoration(GridSpacingItemDecoration(spanCount, DensityUtil.dpToPx(applicationContext, 12f), false))
            (binding.skinDetailBgRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            binding.skinDetailBgRv.adapter = bgAdapter
            bgAdapter!!.setList(backgroundSkinUrls.toList())
        }
        var mapUrl = ""
        // Initial foreground state uses the background chosen above, or 0 when there is no
        // background grid.
        if (isShowMap) {
            val filtered = filterMapUrls(backgroundMapUrls!!, bgIndex)
            mapUrls = filtered
            var mapIndex = lastMapUrls(filtered)
            lastMapIndex = mapIndex
            if (mapIndex == -1) mapIndex = 0
            mapUrl = filtered.getOrElse(mapIndex) { "" }
            mapAdapter = BgSkinAdapter(false, mapIndex).apply {
                setOnItemClickListener { _, _, position ->
                    mapAdapter!!.currentIndex = position
                    // Reads the captured list, not backgroundMapUrls, because positions in the
                    // grid refer to the filtered list.
                    val url = mapUrls!![position]
                    mapUrl = url
                    notifyFragmentsSkin("", url)
                    updateSaveButton()
                }
            }
            binding.skinDetailFgRv.layoutManager = GridLayoutManager(this, spanCount)
            binding.skinDetailFgRv.addItemDecoration(GridSpacingItemDecoration(spanCount, DensityUtil.dpToPx(applicationContext, 12f), false))
            (binding.skinDetailFgRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            binding.skinDetailFgRv.adapter = mapAdapter
            mapAdapter!!.setList(mapUrls!!.toList())
        }
        // Computed once the adapters exist, so the initial selection is compared with
        // lastSkinIndex and lastMapIndex.
        updateSaveButton()
        // Delayed like the local picture case so the fragments exist. skinUrl and mapUrl are read
        // when the post runs, after any clicks made before then.
        handler.postDelayed({
            notifyFragmentsSkin(skinUrl, mapUrl)
            if (!isNiuOsDashboard && !(colorIds == null || colorIds.isEmpty())) {
                notifyColorChanged(bgIndex)
            }
        }, 200L)
    }

    /** Shows either the colour grid for a local picture or the background and foreground grids. */
    private fun setLayoutMode(fromPath: Boolean, isShowBg: Boolean, isShowMap: Boolean) {
        // In colour mode the colour grid stays hidden on a NiuOS dashboard, which leaves only the
        // preview and the save button.
        if (fromPath) {
            if (!isNiuOsDashboard) {
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailDialLabel, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailDialRv, View.VISIBLE)
            }
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgLabel, View.GONE)
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgDesc, View.GONE)
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgRv, View.GONE)
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgLabel, View.GONE)
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgRv, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailDialLabel, View.GONE)
            CommonUtils.setVisibilityIfChanged(this.binding.skinDetailDialRv, View.GONE)
            // The list background is stretched from the top of the background label to the bottom
            // of the foreground grid, so it frames both grids.
            val set = ConstraintSet()
            set.clone(binding.skinContentLayout)
            set.connect(binding.detailListLayout.id, ConstraintSet.TOP, binding.skinDetailBgLabel.id, ConstraintSet.TOP)
            set.connect(binding.detailListLayout.id, ConstraintSet.BOTTOM, binding.skinDetailFgRv.id, ConstraintSet.BOTTOM)
            set.applyTo(binding.skinContentLayout)
            if (isShowBg) {
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgLabel, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgRv, View.VISIBLE)
            } else {
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgLabel, View.GONE)
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailBgRv, View.GONE)
            }
            if (isShowMap) {
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgLabel, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgRv, View.VISIBLE)
            } else {
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgLabel, View.GONE)
                CommonUtils.setVisibilityIfChanged(this.binding.skinDetailFgRv, View.GONE)
            }
        }
    }

    /** Enables saving when the selection differs from the installed wallpaper or there is only one choice. */
    private fun updateSaveButton() {
        // -1 stands for a missing grid. Example: installed background at 2; tapping 2 keeps save
        // disabled and tapping 1 enables it. With the installed background not found,
        // lastSkinIndex is -1 and even position 0 enables it.
        val bgIndex = bgAdapter?.currentIndex ?: -1
        val mapIndex = mapAdapter?.currentIndex ?: -1
        var enabled = (bgIndex != -1 && lastSkinIndex != bgIndex) || (mapIndex != -1 && lastMapIndex != mapIndex)
        // An entry with a single background that is already installed can still be saved, because
        // otherwise the button could never be enabled.
        if (!enabled && bgIndex == 0 && lastSkinIndex == 0) {
            if (bgAdapter?.data?.size == 1) enabled = true
        }
        if (!enabled && mapIndex == 0 && lastMapIndex == 0) {
            if (mapAdapter?.data?.size == 1) enabled = true
        }
        binding.skinSaveBtn.isEnabled = enabled
        binding.skinSaveBtn.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * A missing list gives null and an empty list an empty array; initViewData hides the grid for
     * both.
     */
    private fun getSkinUrls(backgroundSkin: List<SkinPersonalityBean.SkinImgInfo>?): Array<String>? = backgroundSkin?.map { it.url }?.toTypedArray()

    private fun getMapUrls(backgroundMaps: List<SkinPersonalityBean.SkinImgInfo>?): Array<String>? = backgroundMaps?.map { it.url }?.toTypedArray()

    private fun getColorIds(backgroundColorList: List<SkinPersonalityBean.SkinColorInfo>?): Array<Int>? =
        backgroundColorList?.map { it.id }?.toTypedArray()

    /** Index of the installed background among the given urls, or -1. */
    private fun findSkinIndex(backgroundSkinUrls: Array<String>): Int {
        // The result is the first url equal to the installed background url. With no installed
        // item, nothing matches and -1 is returned.
        var skin: String? = null
        for (s in backgroundSkinUrls) {
            if (s == selectedSkin?.backGroundSkin) {
                skin = s
                break
            }
        }
        return if (skin == null) -1 else backgroundSkinUrls.indexOf(skin)
    }

    /** Keeps only the foregrounds that belong to the given background, if the item defines such a mapping. */
    private fun filterMapUrls(backgroundMaps: Array<String>, bgIndex: Int): Array<String> {
        // Example: backMapIndex[1] = [0, 2] and maps [a, b, c] give [a, c] for background 1.
        // Out-of-range indices are skipped. A missing mapping, a null row or an out-of-range
        // background gives the full list.
        val backMapIndex = skinItem.backMapIndex
        if (backMapIndex != null && bgIndex >= 0 && bgIndex < backMapIndex.size) {
            val indices = backMapIndex[bgIndex]
            if (indices != null) {
                val filtered = ArrayList<String>(indices.size)
                for (i in indices) {
                    if (i >= 0 && i < backgroundMaps.size) filtered.add(backgroundMaps[i])
                }
                return filtered.toTypedArray()
            }
        }
        return backgroundMaps
    }

    /** Index of the installed foreground among the given urls, or -1. */
    private fun lastMapUrls(backgroundMapUrls: Array<String>): Int {
        // Same search as findSkinIndex, against the installed foreground url. Called on filtered
        // lists, so the index is into the filtered list.
        var map: String? = null
        for (s in backgroundMapUrls) {
            if (s == selectedSkin?.backGroundMaps) {
                map = s
                break
            }
        }
        return if (map == null) -1 else backgroundMapUrls.indexOf(map)
    }

    /** Built-in backgrounds already exist on a NiuOS vehicle and need no file transfer. */
    private fun isBuildInSkin(bgIndex: Int): Boolean {
        // Only NiuOS-capable entries have built-in backgrounds. An out-of-range index or null
        // element counts as not built-in.
        if (!skinItem.isSupNiuOS) return false
        val backgroundSkin = skinItem.backGroundSkin
        if (backgroundSkin != null && backgroundSkin.isNotEmpty() && bgIndex >= 0 && bgIndex < backgroundSkin.size) {
            val info = backgroundSkin[bgIndex]
            if (info != null && info.isBuildIn) return true
        }
        return false
    }

    /**
     * Backgrounds map position to id directly. Foregrounds go through the url shown in the
     * filtered grid: with grid [a, c], index 1 looks up c's id in the full list. A missing entry
     * gives 0.
     */
    private fun getSkinId(isSkin: Boolean, index: Int): Long {
        if (isSkin) {
            val backgroundSkin = skinItem.backGroundSkin
            if (backgroundSkin == null || backgroundSkin.isEmpty() || index < 0 || index >= backgroundSkin.size) return 0
            return (backgroundSkin[index] ?: return 0).id.toLong()
        }
        val backgroundMaps = skinItem.backGroundMaps
        val map = mapAdapter?.data
        if (backgroundMaps == null || backgroundMaps.isEmpty() || map == null || index < 0 || index >= map.size) return 0
        val url = map[index]
        for (info in backgroundMaps) {
            if (info!!.url == url) {
                return info.id.toLong()
            }
        }
        return 0
    }

    /**
     * Returns btUrl, the file prepared for the vehicle, rather than the thumbnail url shown in the
     * grid. The lookup rules match getSkinId, and a miss gives "".
     */
    private fun getSkinUrl(isSkin: Boolean, index: Int): String {
        if (isSkin) {
            val backgroundSkin = skinItem.backGroundSkin
            return if (backgroundSkin == null || backgroundSkin.isEmpty() || index < 0 || index >= backgroundSkin.size) "" else backgroundSkin[index]?.btUrl ?: ""
        }
        val backgroundMaps = skinItem.backGroundMaps
        val map = mapAdapter?.data
        if (backgroundMaps == null || backgroundMaps.isEmpty() || map == null || index < 0 || index >= map.size) return ""
        val url = map[index]
        for (info in backgroundMaps) {
            if (info!!.url == url) {
                return info.btUrl ?: ""
            }
        }
        return ""
    }

    /** Ring colour id for the selected colour (local picture) or the selected background. */
    private fun getSelectedColorId(showColor: Boolean): Int {
        // Example: colorIds [11, 12, 13] and selected position 1 give 12. Position 3, a missing
        // adapter (-1) or no id list give 0.
        val colorIds = colorIds
        if (colorIds == null) return 0
        val index = if (showColor) (colorAdapter?.currentIndex ?: -1) else (bgAdapter?.currentIndex ?: -1)
        return if (index >= 0 && index < colorIds.size) colorIds[index] else 0
    }

    /** The title bar shows the skin's name, or nothing while uploading. */
    private fun resetButtons(title: String) = setTitleBarTitle(title)

    /** Hides the upload overlay and shows the selection again. */
    internal fun showSelectionUi() {
        // Restores the entry name in the title and the save button that showUploadingUi removed,
        // then hides the overlay.
        resetButtons(skinItem.skinName)
        CommonUtils.setVisibilityIfChanged(binding.skinSaveBtn, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(uploadBinding?.root, View.GONE)
    }

    /**
     * Uploads the image to send, extracts the "url" from the response, downloads the built skin to
     * a local path, and then sends it with ids 0 and no foreground.
     */
    private fun handlerLocalPic(imgPath: String) {
        NiuLog.verbose(TAG, "handlerLocalPic")
        ImageMediaUtils.uploadImageWithCompress(imgPath, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                onUploadError(code.toString(), msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                val responseResult = result.data
                // getString4 reads the "url" field of the response body. An empty body or an empty
                // field is treated as a failed upload.
                val url = if (!TextUtils.isEmpty(responseResult)) JsonParser2.getString4(responseResult, "url") else ""
                if (TextUtils.isEmpty(url)) {
                    onUploadError(defMsg = getString(R.string.E1_2_Text_03))
                    return
                }
                val maskPngPath = viewModel.buildRemotePath(url)
                // Recorded before the download starts, so deleteTempFiles removes the file even if
                // the download fails part way.
                this@CarLinkSettingPersonalizedWallpaperDetailActivity.uploadedMapPath = maskPngPath
                ImageManager.downloadFile(
                    applicationContext, ImageManager.DownloadBuilder()
                        .setUrl(viewModel.buildSkinUrl(url, imgPath))
                        .setSavePath(maskPngPath)
                        .setCallback(object : ImageManager.DownloadCallback {
                            override fun onSuccess(filePath: String?, downloadedUrl: String?) {
                                if (isFinishing) return
                                // A local picture has no catalogue id. saveSelection later reports
                                // extraUrl as the background url instead of a grid item.
                                uploadAndApply(0L, maskPngPath, 0L, "")
                            }

                            override fun onError2() {
                                if (isFinishing) return
                                onUploadError(defMsg = "")
                            }
                        })
                )
            }
        }, false)
    }

    /** Replaces the selection with the upload overlay. */
    private fun showUploadingUi() {
        resetButtons("")
        CommonUtils.setVisibilityIfChanged(binding.skinSaveBtn, View.GONE)
        // Inflates only once. After that, skinLoadingLayout has no parent and uploadBinding is
        // reused.
        if (uploadBinding == null && binding.skinLoadingLayout.parent != null) {
            inflateUploadLayout()
        }
        uploadBinding?.let { uploadBinding ->
            CommonUtils.setVisibilityIfChanged(uploadBinding.root, View.VISIBLE)
            uploadBinding.upgradeProgressbar.progress = 0
            // The tag is FALSE only after a failure redraw. A retry then switches the overlay back
            // to its loading look, while a freshly inflated overlay just has its progress reset.
            if (uploadBinding.root.tag == false) refreshUploadState(isLoading = true, errorMsg = "")
        }
    }

    private fun inflateUploadLayout() {
        // Observers are bound here, so they are registered exactly once, on the first inflation.
        uploadBinding = CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding.bind(binding.skinLoadingLayout.inflate()).also { bindUploadObservers(it) }
    }

    /** Follows the sending state of the view model in the upload overlay. */
    private fun bindUploadObservers(uploadBinding: CarLinkSettingPersonalizedWallpaperDetailUploadLayoutBinding) {
        // Dark colours for the overlay are applied here because the overlay is inflated after
        // onEnableTheme ran.
        if (darkModel) {
            uploadBinding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
            val colorTextWhite = ColorUtils.getColor(R.color.i_white)
            uploadBinding.upgradeStateTv.setTextColor(colorTextWhite)
            uploadBinding.upgradeRetryBtn.setTextColor(colorTextWhite)
            uploadBinding.upgradeRetryBtn.setBackgroundResource(R.drawable.rect_303133_r10)
        }
        // Each emission redraws the overlay. A false loading flag selects the failure look, with
        // the error's message, or an empty message when there is none. A non-null error is also
        // tracked with its code.
        viewModel.resultLiveData.observe(this) { pair ->
            if (isFinishing) return@observe
            val isLoading = pair.first
            val errorData = pair.second
            refreshUploadState(isLoading, errorData?.getShowMessage(this) ?: "")
            if (!isLoading) {
                viewModel.cancelJobs()
                if (errorData == null) return@observe
                val isFromMobile = TextUtils.isEmpty(extraUrl)
                EventTracker.trackWallpaperSet(mSn, if (isFromMobile) 1 else 2, false, errorData.getCode(), errorData.getMsg())
            }
        }
        viewModel.percentLiveData.observe(this) { progress ->
            if (isFinishing) return@observe
            updateUploadProgress(progress)
        }
        // Carries the background and foreground ids the vehicle accepted. saveSelection then
        // reports them and finishes with the result.
        viewModel.progressLiveData.observe(this) { pair ->
            if (isFinishing) return@observe
            saveSelection(pair.first, pair.second, false)
        }
        // The emitted Long is passed on as the background id to record, even on the way to a
        // result.
        viewModel.fileTimeLiveData.observe(this) { fileTime ->
            uploadLocalSkin(fileTime)
        }
        // Retry reruns saveWallpaper directly, without the ACC, link or power checks of
        // checkAndSave.
        uploadBinding.upgradeRetryBtn.setOnClickListener {
            saveWallpaper()
        }
    }

    private fun refreshUploadState(isLoading: Boolean, errorMsg: String) {
        NiuLog.verbose(TAG, "refreshDbSkinUploadingState isUploading=$isLoading")
        // Inflates the overlay if it is still a stub, so a failure can be shown even if
        // showUploadingUi never ran.
        if (binding.skinLoadingLayout.parent != null) inflateUploadLayout()
        uploadBinding?.let { uploadBinding ->
            if (isLoading) {
                uploadBinding.upgradeStateTv.setText(R.string.Text_1977_L)
                CommonUtils.setVisibilityIfChanged(uploadBinding.upgradeRetryBtn, View.GONE)
                CommonUtils.setVisibilityIfChanged(uploadBinding.upgradeStateDescTv, View.GONE)
                uploadBinding.upgradeIv.setImageResource(R.drawable.ic_ota_upgrading)
                uploadBinding.upgradeProgressbar.progressDrawable = CommonUtils.getDrawable(this, R.drawable.ota_progressbar)
                uploadBinding.upgradeProgressbar.progress = 0
            } else {
                // Every failure redraw reports a failed-set event, with source 1 when extraUrl is
                // empty and 2 otherwise, and marks the overlay with tag FALSE for showUploadingUi.
                uploadBinding.upgradeStateTv.setText(R.string.Text_1979_L)
                CommonUtils.setVisibilityIfChanged(uploadBinding.upgradeStateDescTv, View.VISIBLE)
                uploadBinding.upgradeStateDescTv.text = errorMsg
                CommonUtils.setVisibilityIfChanged(uploadBinding.upgradeRetryBtn, View.VISIBLE)
                uploadBinding.upgradeIv.setImageResource(R.drawable.ic_option_fail)
                uploadBinding.upgradeProgressbar.progressDrawable = CommonUtils.getDrawable(this, R.drawable.progress_fail_bg)
                EventTracker.trackWallpaperSet(mSn, if (TextUtils.isEmpty(extraUrl)) 1 else 2, false, errorMsg)
                uploadBinding.root.tag = java.lang.Boolean.FALSE
            }
        }
    }

    /** Shows the upload failure and reports it with error code N0001. */
    internal fun onUploadError(errorMsg: String = "", defMsg: String = "") {
        // Example: defMsg "timeout" shows the N0001 message, then "[N0001]: timeout". errorMsg
        // "500" is tracked as "N0001_500", and the tracked source is always 2 here.
        val msg = SkinErrorMessages.getErrorMessage(this, "N0001") + "[N0001]"
        refreshUploadState(false, if (!TextUtils.isEmpty(defMsg)) msg + ": " + defMsg else msg)
        val description = SkinErrorMessages.getErrorDescription("N0001")
        EventTracker.trackWallpaperSet(
            mSn,
            2,
            false,
            (if (TextUtils.isEmpty(errorMsg)) "N0001" else "N0001_$errorMsg"),
            (if (!TextUtils.isEmpty(defMsg)) "$description: $defMsg" else description)
        )
    }

    /** With [isFastClick] the vehicle's ACC state is checked before saving. */
    internal fun checkAndSave(isFastClick: Boolean) {
        // A missing cached status counts as ACC off, so no save starts without a known powered
        // vehicle.
        if (isFastClick) {
            val statusUpdatedBean: StatusUpdatedBean? = CacheManager.getStatusUpdatedBean()
            if (statusUpdatedBean == null || !statusUpdatedBean.isAccOn) {
                confirmDialog.show()
                return
            }
        }
        // Without a link, the save is remembered in isUserOption and resumed by
        // onConnectStateChanged when state 8 arrives.
        if (!isCarBleConnected(true, false)) {
            isUserOption = true
            return
        }
        if (isFastClick) {
            // The power query over BLE is only made on the button path. A refusal shows the same
            // confirm dialog as ACC off.
            viewModel.queryPowerOnByBle { allow ->
                if (allow) {
                    saveWallpaper()
                } else {
                    confirmDialog.show()
                }
            }
        } else {
            saveWallpaper()
        }
    }

    /** Sets the ring colour first, unless the vehicle has a NiuOS dashboard, and then sends the files. */
    internal fun uploadAndApply(bgSkinId: Long, bgFilePath: String, mapSkinId: Long, mapFilePath: String) {
        // NiuOS dashboards skip the ring colour. Otherwise the colour must be saved before the
        // files are sent, so the transfer starts only from its callback.
        if (isNiuOsDashboard) {
            applyAfterUpload(bgSkinId, bgFilePath, mapSkinId, mapFilePath)
            return
        }
        // In local picture mode the colour grid's position picks the id; otherwise the selected
        // background's position does.
        viewModel.saveDbRingColor(getSelectedColorId(hasLocalPic())) {
            if (isFinishing) return@saveDbRingColor
            applyAfterUpload(bgSkinId, bgFilePath, mapSkinId, mapFilePath)
        }
    }

    /** Restores the default wallpaper, uploads a local picture or sends the selected wallpaper. */
    private fun saveWallpaper() {
        // The default entry wins over a local picture, and a local picture over the grids, so a
        // default entry never uploads files.
        when {
            isDefaultSkin() -> viewModel.resetDefaultDbSkin { success, errorData ->
                if (success) {
                    // A successful reset records the entry's first background id, or 0, with no
                    // foreground, and then finishes through saveSelection.
                    saveSelection(skinItem.backGroundSkin?.first()?.id?.toLong() ?: 0L, 0L, false)
                    EventTracker.trackWallpaperSet(mSn, 3, true)
                } else {
                    // A failure without error data shows nothing and tracks nothing.
                    if (errorData == null) return@resetDefaultDbSkin
                    ToastUtils.showToast(errorData.getShowMessage(this@CarLinkSettingPersonalizedWallpaperDetailActivity))
                    EventTracker.trackWallpaperSet(mSn, 3, false, errorData.getCode(), errorData.getMsg())
                }
            }
            hasLocalPic() -> startUpload()
            else -> applyBackground()
        }
    }

    private fun applyAfterUpload(bgSkinId: Long, bgFilePath: String, mapSkinId: Long, mapFilePath: String) {
        // The transmit start must be acknowledged before saveDbSkinByBle, and a closing screen
        // stops between the two steps.
        viewModel.sendTransmitStart {
            if (isFinishing) return@sendTransmitStart
            viewModel.saveDbSkinByBle(bgSkinId, bgFilePath, mapSkinId, mapFilePath)
        }
    }

    /**
     * A local picture reports extraUrl and updates only the installed item's background id. A grid
     * save reports the selected urls and updates each id and url pair only when both are set. Then
     * it reports to the view model, tracks the event and finishes with the result.
     */
    private fun saveSelection(bgSkinId: Long, mapSkinId: Long, isCapsule: Boolean) {
        val isFromMobile = TextUtils.isEmpty(extraUrl)
        val bgSkinUrl: String
        var mapSkinUrl = ""
        if (!isFromMobile) {
            if (bgSkinId != 0L && selectedSkin != null) {
                selectedSkin!!.backGroundSkinId = bgSkinId.toInt()
            }
            bgSkinUrl = extraUrl
        } else {
            // Reads the adapters' current selections at the time of saving, not the ids' source. A
            // missing adapter gives "".
            bgSkinUrl = bgAdapter?.getItem(bgAdapter!!.currentIndex) ?: ""
            mapSkinUrl = (mapAdapter?.getItem(mapAdapter!!.currentIndex) ?: "")
            val item: SkinItem? = selectedSkin
            if (item != null) {
                if (bgSkinId != 0L && bgSkinUrl.isNotEmpty()) {
                    item.backGroundSkinId = bgSkinId.toInt()
                    item.backGroundSkin = bgSkinUrl
                }
                if (mapSkinId != 0L && mapSkinUrl.isNotEmpty()) {
                    item.backGroundMapId = mapSkinId.toInt()
                    item.backGroundMaps = mapSkinUrl
                }
            }
        }
        // Dismissed here because a save may complete while the exit dialog is open.
        exitDialog.dismiss()
        showSelectionUi()
        viewModel.uploadDbSkin(mSn, bgSkinId, bgSkinUrl, mapSkinId, mapSkinUrl, isCapsule)
        EventTracker.trackWallpaperSet(mSn, if (isFromMobile) 1 else 2, true)
        returnResult(bgSkinUrl, mapSkinUrl)
    }

    /**
     * Ids are null when no installed item was passed in. The urls are always present, and may be
     * "". finish() follows immediately.
     */
    private fun returnResult(bgSkinUrl: String, mapSkinUrl: String) {
        val intent = Intent()
        intent.putExtra("backGroundSkinId", if (selectedSkin != null) selectedSkin!!.backGroundSkinId else null)
        intent.putExtra("backGroundMapId", if (selectedSkin != null) selectedSkin!!.backGroundMapId else null)
        intent.putExtra("backGroundSkin", bgSkinUrl)
        intent.putExtra("backGroundMaps", mapSkinUrl)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setupViewPager() {
        val layoutParams = binding.skinViewPager.layoutParams
        // Example: a 1080 px screen at density 3 gives 1080 - 48 * 2 = 984 px width and (984 /
        // 1.6666666).toInt() = 590 px height.
        val previewWidth = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(this, 16f) * 2f
        layoutParams.width = previewWidth.toInt()
        layoutParams.height = (previewWidth / bgPicRatio).toInt()
        binding.skinViewPager.layoutParams = layoutParams
        BannerUtils.setBannerRound(binding.skinViewPager, DensityUtil.dpToPxFloat(applicationContext, 12f))
        // NiuOS dashboards get one page and no page indicators. Otherwise page 0 is the plain
        // preview and page 1 the capsule preview, which shows the second ring image.
        fragments = if (isNiuOsDashboard) {
            binding.skinLeftIndicator.visibility = View.GONE
            binding.skinRightIndicator.visibility = View.GONE
            arrayListOf(DbSkinFragment.create(isCapsuleDb = false, isNiuOsDashboard = true, skinListItem = skinItem))
        } else {
            arrayListOf(
                DbSkinFragment.create(isCapsuleDb = false, isNiuOsDashboard = false, skinListItem = skinItem),
                DbSkinFragment.create(isCapsuleDb = true, isNiuOsDashboard = false, skinListItem = skinItem)
            )
        }
        // The adapter gets the same list object, so replacements made in instantiateItem are what
        // notifyFragmentsSkin and notifyColorChanged reach.
        binding.skinViewPager.adapter = SkinPagerAdapter(supportFragmentManager, fragments!!)
        binding.skinViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Page 0 lights the left indicator and any other page lights the right one.
                val bgSelected = position == 0
                binding.skinLeftIndicator.alpha = if (bgSelected) 1f else 0.3f
                binding.skinRightIndicator.alpha = if (bgSelected) 0.3f else 1f
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun notifyFragmentsSkin(skinImg: String, mapImg: String) {
        // Callers pass "" for the part they are not changing, and every page receives both values.
        fragments?.forEach { it.updateSkinImages(skinImg, mapImg) }
    }

    private fun notifyColorChanged(position: Int) {
        fragments?.forEach { it.updateRingColor(position) }
    }

    private fun notifyLocalImage() {
        val path = fromPath
        // Nothing to show unless a local picture path was given.
        if (TextUtils.isEmpty(path)) return
        fragments?.forEach { it.updateLocalBackground(path) }
    }

    /**
     * Uploads the local picture (unless it already has a URL) and then the image that is sent to the vehicle.
     */
    private fun startUpload() {
        // A missing path or a deleted file stops with a toast before the overlay appears.
        if (TextUtils.isEmpty(fromPath) || !File(fromPath).exists()) {
            ToastUtils.showShort(R.string.E_163_L)
            return
        }
        val imgPath: String?
        if (isPriOverlaySkin()) {
            // The overlay is composed at the entry's bgPicWidth x bgPicHeight. Its path is kept so
            // deleteTempFiles can remove it.
            imgPath = viewModel.composeSkinBitmap(fromPath, skinItem.bgPicWidth, skinItem.bgPicHeight)
            processedPath = imgPath
        } else {
            imgPath = fromPath
        }
        // If composing gives no path, the save stops silently and the selection stays visible.
        if (TextUtils.isEmpty(imgPath)) return
        showUploadingUi()
        // A known extraUrl means the picture is already on the server, so only the image to send
        // is uploaded.
        if (!TextUtils.isEmpty(extraUrl)) {
            handlerLocalPic(imgPath!!)
            return
        }
        val finalImgPath: String = imgPath!!
        // The original picture is uploaded first, to obtain extraUrl. The composed overlay, if
        // any, follows in handlerLocalPic.
        ImageMediaUtils.uploadImageWithCompress(fromPath, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                onUploadError(code.toString(), msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                val responseResult = result.data
                val url = if (!TextUtils.isEmpty(responseResult)) JsonParser2.getString4(responseResult, "url") else ""
                if (TextUtils.isEmpty(url)) {
                    onUploadError(defMsg = getString(R.string.Text_1979_L))
                    return
                }
                // Stored so saveSelection reports it and a retry skips this first upload.
                extraUrl = url
                handlerLocalPic(finalImgPath)
            }
        }, true)
    }

    /** Records a background that reached the vehicle so that leaving the screen still reports it. */
    private fun uploadLocalSkin(skinId: Long) {
        // Only the grid flow is recorded. It reports the selected background to the view model and
        // keeps its url for the back key in lastSkinUrl.
        if (TextUtils.isEmpty(extraUrl)) {
            val skinUrl = bgAdapter?.getItem(bgAdapter!!.currentIndex) ?: ""
            viewModel.uploadDbSkin(mSn, skinId, skinUrl, 0L, "", false)
            lastSkinUrl = skinUrl
            // The installed item is updated only with a non-zero id and a non-empty url.
            if (selectedSkin != null && skinId != 0L && skinUrl.isNotEmpty()) {
                selectedSkin!!.backGroundSkinId = skinId.toInt()
                selectedSkin!!.backGroundSkin = skinUrl
            }
        }
    }

    private fun hasLocalPic(): Boolean = !TextUtils.isEmpty(fromPath)

    private fun isDefaultSkin(): Boolean = skinItem.isDefaultDbSkin

    private fun deleteTempFiles() {
        // Each of the three files is deleted only when its path is set and the file exists.
        if (!TextUtils.isEmpty(fromPath)) {
            val file = File(fromPath)
            if (file.exists()) file.delete()
        }
        if (!TextUtils.isEmpty(processedPath)) {
            val file = File(processedPath!!)
            if (file.exists()) file.delete()
        }
        if (!TextUtils.isEmpty(uploadedMapPath)) {
            val file = File(uploadedMapPath!!)
            if (file.exists()) file.delete()
        }
    }

    override fun initViews() {
        val sn = intent.getStringExtra("sn") ?: ""
        val skinItem = intent.getSerializableExtra("data") as SkinPersonalityBean.SkinListItem?
        if (sn.isEmpty() || skinItem == null) {
            ToastUtils.showLong(R.string.E1_2_Text_03)
            finish()
            return
        }
        setupWindow()
        mSn = sn
        this.skinItem = skinItem
        selectedSkin = intent.getSerializableExtra("select_item") as SkinItem?
        fromPath = intent.getStringExtra("from") ?: ""
        extraUrl = intent.getStringExtra("url") ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "initViews bgPicSizeRate=" + skinItem.bgPicSizeRate + " bgPic.WxH=" + skinItem.bgPicWidth + "x" + skinItem.bgPicHeight)
        }
        // Zero or negative sizes keep the default ratio.
        if (skinItem.bgPicSizeRate > 0f) bgPicRatio = skinItem.bgPicSizeRate
        val carManageBean = CarManager.getInstance().getCarBySn(sn)
        // An unknown vehicle counts as not having a NiuOS dashboard. The flag is set before
        // super.initViews() and the delayed setupViewPager, which read it.
        isNiuOsDashboard = carManageBean != null && carManageBean.isSupNiuOsDashboard
        super.initViews()
        initTitleBar()
        setTitleBarDarkMode(darkModel)
        resetButtons(this.skinItem.skinName)
        TextStyleUtils.applyButtonStyle(binding.skinSaveBtn, darkModel, DensityUtil.dpToPx(applicationContext, 10f))
        // The pager is built after a 50 ms post. initViewData's 200 ms posts depend on it having
        // run.
        handler.postDelayed({ setupViewPager() }, 50L)
    }

    /** One preview page of the wallpaper. */
    class DbSkinFragment : Fragment() {
        /** Shows the second ring image of each colour entry. */
        private var isCapsuleDb = false

        private var skinListItem: SkinPersonalityBean.SkinListItem? = null

        /** NiuOS dashboards have no ring image and no mask. */
        private var isNiuOsDashboard = false
        private var binding: CarLinkSettingPersonalizedWallpaperDetailFragmentBinding? = null

        /**
         * Arguments come from create(). When they are missing the defaults stay false and null,
         * and updateRingColor does nothing.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.run {
                isCapsuleDb = getBoolean("isCapsuleDb")
                isNiuOsDashboard = getBoolean("isNiuOsDashboard")
                skinListItem = getSerializable("skinListItem") as SkinPersonalityBean.SkinListItem
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View {
            binding = CarLinkSettingPersonalizedWallpaperDetailFragmentBinding.inflate(inflater, container, false)
            // The plain page keeps its ring image, and both non-NiuOS pages show the mask.
            if (isNiuOsDashboard) {
                binding!!.previewView.setRingImgVisible(false)
                binding!!.previewView.setMaskVisible(false)
            } else {
                binding!!.previewView.setMaskVisible(true)
            }
            return binding!!.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Cleared so that updates arriving after the view is gone are ignored by the null
            // checks below.
            binding = null
        }

        /** Shows the given background and foreground in the preview. */
        fun updateSkinImages(backGroundSkin: String, backGroundMaps: String) {
            // Builds a throwaway SkinItem holding only the two urls and hands it to the preview.
            if (binding == null) return
            val skin = SkinItem()
            skin.backGroundSkin = backGroundSkin
            skin.backGroundMaps = backGroundMaps
            binding!!.previewView.setSkin(skin)
        }

        /** Shows a local picture as the background. */
        fun updateLocalBackground(localImgPath: String) {
            // A file that cannot be decoded leaves the preview unchanged. A decoded picture resets
            // the ring to colour 0, matching ColorAdapter's initial selection.
            binding?.let {
                val bitmap = BitmapFactory.decodeFile(localImgPath)
                if (bitmap == null) return@let
                binding!!.previewView.setBackgroundSrc(bitmap)
                if (!isNiuOsDashboard) updateRingColor(index = 0)
            }
        }

        /** Shows the ring image of the colour at [index]. */
        fun updateRingColor(index: Int) {
            // Each colour entry needs at least two ring urls. The plain page uses the first and
            // the capsule page the second, and anything shorter is skipped.
            if (binding == null || skinListItem == null) return
            val backgroundColorList = skinListItem!!.backGroundColors
            if (backgroundColorList == null || index < 0 || index >= backgroundColorList.size) return
            val colorInfo = backgroundColorList[index] ?: return
            val url = colorInfo.url
            if (url == null || url.size < 2) return
            if (isCapsuleDb) {
                binding!!.previewView.setRingImg(url[1])
            } else {
                binding!!.previewView.setRingImg(url[0])
            }
        }

        companion object {
            /**
             * Settings travel as arguments, so a fragment restored by the FragmentManager gets
             * them back in onCreate.
             */
            fun create(isCapsuleDb: Boolean, isNiuOsDashboard: Boolean, skinListItem: SkinPersonalityBean.SkinListItem) = DbSkinFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCapsuleDb", isCapsuleDb)
                    putBoolean("isNiuOsDashboard", isNiuOsDashboard)
                    putSerializable("skinListItem", skinListItem)
                }
            }
        }
    }

    /** Keeps the list in step with the fragments the pager actually shows. */
    private class SkinPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<DbSkinFragment>) : FragmentPagerAdapter(fm) {

        /**
         * Drops the page's fragment from the shared list before FragmentPagerAdapter detaches it,
         * so getCount falls by one.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            fragments.removeAt(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * FragmentPagerAdapter may hand back a fragment already held by the FragmentManager.
         * Storing it keeps the activity's updates aimed at the attached instance.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as DbSkinFragment
            fragments[position] = fragment
            return fragment
        }
    }

    /** Grid of background or foreground thumbnails with a check mark on the selected one. */
    private inner class BgSkinAdapter(
        private val isBackground: Boolean,
        currentIndex: Int
    ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.car_link_setting_db_skin_detail_item_view) {

        /**
         * Starts at the position chosen in initViewData. The check mark in convert compares
         * against it.
         */
        private var selectedIndex = currentIndex
        private var itemWidth = calcItemWidth()

        var currentIndex: Int
            get() = selectedIndex
            set(value) {
                // Indices at or beyond the data size are ignored, so setList must run before
                // currentIndex is set. Both the old and new rows are redrawn.
                if (value >= data.size) return
                val oldValue = selectedIndex
                selectedIndex = value
                if (oldValue != -1) notifyItemChanged(oldValue)
                notifyItemChanged(selectedIndex)
            }

        /**
         * Example: a 1080 px screen at density 3 gives (1080 - 102 * 2 - 36 * 2) / 3 = 268 px per
         * thumbnail, and convert makes it (268 / 1.6666666).toInt() = 160 px high.
         */
        private fun calcItemWidth(): Float = (DensityUtil.getScreenWidth(applicationContext) - DensityUtil.dpToPxFloat(applicationContext, 34f) * 2 - DensityUtil.dpToPxFloat(applicationContext, 12f) * 2) / spanCount

        override fun convert(holder: BaseViewHolder, item: String) {
            val image = holder.getView<ImageFilterView>(R.id.dbSkinItemSelectImg)
            val layoutParams = image.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = itemWidth.toInt()
            layoutParams.height = (itemWidth / bgPicRatio).toInt()
            image.layoutParams = layoutParams

            // Foreground thumbnails get a stroked, rounded background and a different check icon
            // from background thumbnails.
            if (!isBackground) {
                holder.setBackgroundResource(R.id.dbSkinItemSelectIcon, R.drawable.ic_checked_circle2)
                val drawable = ShapeDrawableFactory.createStrokedDrawable(
                    DensityUtil.dpToPxFloat(applicationContext, 8f), 0,
                    ColorUtils.getColor(if (darkModel) R.color.app_bg_dark else R.color.app_bg_light2),
                    DensityUtil.dpToPxFloat(applicationContext, 1f)
                )
                image.background = drawable
            } else {
                holder.setBackgroundResource(R.id.dbSkinItemSelectIcon, R.mipmap.icon_checked_circle_white)
            }

            // Only values that ImageMediaUtils accepts as image urls are loaded. Other items keep
            // whatever the recycled view showed.
            if (ImageMediaUtils.isImageUrl(item)) {
                ImageLoaderFacade.loadImageSimple(image.context, item, image)
            }
            // The position comes from getItemPosition on the url, which finds the first equal item
            // in the data.
            holder.setVisible(R.id.dbSkinItemSelectIcon, selectedIndex == getItemPosition(item))
        }
    }

    /** Grid of the five ring colours shown for a local picture. */
    private inner class ColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
        R.layout.car_link_setting_db_skin_detail_color_item_view
    ) {

        /**
         * Starts at 0, the colour that updateLocalBackground shows first.
         */
        private var selectedIndex = 0

        private var itemWidth = calcColorWidth()

        var currentIndex: Int
            get() = selectedIndex
            set(value) {
                if (value >= data.size) return
                val oldValue = selectedIndex
                selectedIndex = value
                if (oldValue != -1) notifyItemChanged(oldValue)
                notifyItemChanged(selectedIndex)
            }

        private fun calcColorWidth(): Float {
            // Example: a 1080 px screen at density 3 gives (1080 - 102 * 2 - 48 * 4) / 5 = 136.8,
            // so a 136 px square with a 68 px check icon.
            return (DensityUtil.getScreenWidth(applicationContext) - DensityUtil.dpToPx(applicationContext, 34f) * 2 - DensityUtil.dpToPx(applicationContext, 16f) * 4) / 5f
        }

        override fun convert(holder: BaseViewHolder, item: Int) {
            val color = holder.getView<ImageFilterView>(R.id.dbSkinColorItemView)
            val colorParam = color.layoutParams as FrameLayout.LayoutParams
            colorParam.width = itemWidth.toInt()
            colorParam.height = itemWidth.toInt()
            color.layoutParams = colorParam

            val mor = holder.getView<AppCompatImageView>(R.id.dbSkinColorItemViewSelectIcon)
            val morParam = mor.layoutParams as FrameLayout.LayoutParams
            morParam.width = (itemWidth / 2).toInt()
            morParam.height = morParam.width
            mor.layoutParams = morParam

            val position = getItemPosition(item)
            // Each gradient string holds two comma-separated colours, drawn from top to bottom.
            // The position must stay below the five gradients defined.
            val colors = colorGradients[position].split(",")
            color.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ColorUtils.parseColor(colors[0].trim()), ColorUtils.parseColor(colors[1].trim()))
            )

            if (selectedIndex == position) {
                if (mor.drawable == null) mor.setImageResource(R.mipmap.icon_checked_circle_white)
                mor.visibility = View.VISIBLE
            } else {
                mor.visibility = View.GONE
            }
        }

        /** Gradient shown for each colour position. */
        private val colorGradients = arrayOf("#38BDFF,#6750FA", "#FF2E82,#E54500", "#66FFC7,#6AF533", "#B4FFFA,#97BFE3", "#FFBA00,#F57D06")
    }

}
