/*
 * Shows the pets a vehicle owns in a two-column grid, marks the selected one, overlays upload
 * progress, and sends taps to the pet config, settings, help and get-pet screens. Startup reads
 * the serial and ids from the intent, fills zero ids from the per-serial status cache, then calls
 * requestPetData. That callback renders the list and chains requestPetStatus, whose callback
 * applies the stored selection and may chain a BLE read of the car's current pet and background.
 * petData, petStatus, the selected ids and petUploadEvent are shared by these callbacks and by the
 * EventBus subscribers on the main thread. elePetAllPreLayout's showAll flag gates item taps and
 * decides whether back closes the page.
 */
package com.vallaren.cloud.modules.pet

import android.content.Context
import android.content.res.Configuration
import android.graphics.ColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.blesdk.ble.sendfile.BgSelection
import com.vallaren.blesdk.ble.sendfile.BleSendFileInfo
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.PetZooActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.pet.adapter.PetHasGetAdapter
import com.vallaren.cloud.modules.pet.helper.PetHelper as FileUtils
import com.vallaren.cloud.modules.pet.helper.PetNotifyHelper
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.ViewAnimations
import com.vallaren.log.AppLog
import com.vallaren.utils.DensityUtils

import app.url.ApiEndpoints
import config.ThemeManager
import event.PetChangeEvent
import event.PetUploadStateEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetZooActivity : BaseMVVMActivity<PetZooActivityBinding, PetViewModel>(), View.OnClickListener {
    /**
     * Orders owned pets by obtainOrder through compareValues, so the lowest obtainOrder is shown
     * first in the grid.
     */
    class ObtainOrderComparator : Comparator<PetDataBean.PetItemData> {
        override fun compare(o1: PetDataBean.PetItemData, o2: PetDataBean.PetItemData): Int = compareValues(o1.obtainOrder, o2.obtainOrder)
    }

    companion object {
        private const val SN_EXTRA_KEY = ""
        private const val PET_ID_EXTRA_KEY = ""
        private const val BG_ID_EXTRA_KEY = ""
        private const val FROM_EXTRA_KEY = "from"

        /**
         * Passing 0 for petId or bgId means "not given": initValue then takes the id from the
         * status cache for this serial.
         */
        fun launch(context: Context, sn: String?, petId: Int? = 0, bgId: Int? = 0, from: String = "") {
            val intent = AppNavigator.createIntent(context, PetZooActivity::class.java)
            intent.putExtra(SN_EXTRA_KEY, sn)
            intent.putExtra(PET_ID_EXTRA_KEY, petId)
            intent.putExtra(BG_ID_EXTRA_KEY, bgId)
            intent.putExtra(FROM_EXTRA_KEY, from)
            context.startActivity(intent)
        }

        /**
         * Item taps are ignored unless elePetAllPreLayout is in showAll mode. The config screen
         * gets the tapped item's pet id but the page's current selectedBgId, not a background tied
         * to the item.
         */
        private fun onPetItemClick(
            activity: PetZooActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            if (AppLog.isPrinterSet()) {
                AppLog.info("", "setOnItemClickListener position=$position")
            }

            if (!activity.binding.elePetAllPreLayout.showAll) {
                return
            }
            val item = adapter.data[position] as PetDataBean.PetItemData
            PetConfigActivity.startPetConfig(
                activity,
                activity.mSn,
                item.petId,
                activity.selectedBgId
            )
        }
    }

    /**
     * Set by refreshData from the last loaded data. applySelection edits its lists in place, and
     * refreshCurPet dereferences it with !!, so it must be loaded before either runs.
     */
    private var petData: PetDataBean? = null
    private var petStatus: PetStatusBean? = null
    /**
     * 0 means no selection. refreshData marks an item selected only when its petId equals this
     * value.
     */
    private var selectedPetId = 0
    private var selectedBgId = 0
    private var petAdapter: PetHasGetAdapter? = null
    /**
     * Latest upload state. It is reapplied to each item whenever refreshData rebuilds the list,
     * and cleared by pet-change events in group A.
     */
    private var petUploadEvent: PetUploadStateEvent? = null
    private var isWideScreen = false
    private var mSn: String = ""
    /**
     * Null when CarManager has no car for the serial. loadCarPetSelection skips the BLE read only
     * for a known car that is not the master.
     */
    private var carBean: CarManageBean? = null
    private var from: String = ""
    override fun getPageTitle(): String = ""

    protected override fun getViewModelClass(): Class<PetViewModel> = PetViewModel::class.java

    protected override fun createViewBinding(): PetZooActivityBinding {
        return PetZooActivityBinding.inflate(layoutInflater)
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    /**
     * Nonzero intent ids win over the cache. Example: intent petId 0 and cached selectPetId 7 give
     * selectedPetId 7, while intent petId 3 stays 3. A missing cache leaves both ids at 0.
     */
    protected override fun initValue(savedInstanceState: Bundle?) {
        super.initValue(savedInstanceState)
        mSn = intent.getStringExtra(SN_EXTRA_KEY) ?: ""
        carBean = CarManager.getInstance().getCarBySn(mSn)
        selectedPetId = intent.getIntExtra(PET_ID_EXTRA_KEY, 0)
        selectedBgId = intent.getIntExtra(BG_ID_EXTRA_KEY, 0)
        from = intent.getStringExtra(FROM_EXTRA_KEY) ?: ""
        val petCache = FileUtils.getPetStatusCache(mSn)
        if (selectedPetId == 0) {
            selectedPetId = if (petCache == null) 0 else petCache.selectPetId
        }
        if (selectedBgId == 0) {
            selectedBgId = if (petCache == null) 0 else petCache.selectBgId
        }
        // Loaded before requestPetData so the first refreshData can already show any upload that
        // is in progress for this serial.
        petUploadEvent = FileUtils.getValidPetUpData(this, mSn)

        if (AppLog.isPrinterSet()) {
            AppLog.info(
                "",
                "initValue mSn=" + mSn + "" + selectedPetId + "" + selectedBgId + ",from=" + from + ",petUploadState=" + petUploadEvent
            )
        }
        requestPetData()
        setLearnMode("learn" == from)

        // When launched from a local notification, the page cancels that notification and opens
        // the config screen straight away for the resolved pet and background. It passes from
        // through to that screen.
        if (FileUtils.isLocalNotification(from)) {
            PetNotifyHelper.cancelPetLocalNotification(this)
            PetConfigActivity.startPetConfig(this, mSn, selectedPetId, selectedBgId, from)
        }
    }

    /**
     * A null result stops the chain: no list update and no status request. The status is requested
     * only after data has arrived, which keeps petData non-null for refreshCurPet.
     */
    private fun requestPetData() {
        val callback: ValueCallback2<PetDataBean?> = object : ValueCallback2<PetDataBean?> {
            override fun accept(petDataBean: PetDataBean?) {
                if (petDataBean != null) {
                    refreshData(petDataBean)
                    requestPetStatus()
                }
            }
        }
        mViewModel.getPetData(mSn, true, true, callback)
    }

    /**
     * Overwrites the selected ids and rebuilds the whole list from petData. Its callers in the
     * status and BLE callbacks run only after refreshData has set petData.
     */
    private fun refreshCurPet(petId: Int, bgId: Int) {
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "refreshCurPet curPetId=$petId$bgId")
        }

        selectedPetId = petId
        selectedBgId = bgId
        refreshData(petData!!)
    }

    /**
     * Applies one upload event to every item in the adapter, then calls refreshList so the grid
     * redraws. It does nothing once the activity is finishing.
     */
    private fun refreshAllUploadProgress(event: PetUploadStateEvent) {
        if (isFinishing) {
            return
        }
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "onPetUploadEvent event=" + event)
        }

        if (petAdapter != null) {
            val itemList = petAdapter!!.data as List<PetDataBean.PetItemData>
            if (itemList != null) {
                for (itemData in itemList) {
                    refreshItemUploadProgress(event, itemData)
                }
            }
        }

        if (petAdapter != null) {
            petAdapter!!.refreshList()
        }
    }

    /**
     * An event matches an item when it names the item's petId and the loaded data's sizeId, or 0
     * when no data is loaded. Example: an event for pet 5 with progress 40 sets pet 5's upProgress
     * to 40 and copies its state. Every other item, and pet 5 when progress is 0, gets state 0 and
     * keeps its old upProgress.
     */
    private fun refreshItemUploadProgress(event: PetUploadStateEvent, itemData: PetDataBean.PetItemData) {
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "refreshUpProgress event=" + event + ",item=" + itemData)
        }
        val isSameUp = event.matchesPetAndSize(itemData.petId, if (petData == null) 0 else petData!!.sizeId)
        val upProgress = event.uploadProgress
        if (isSameUp && upProgress > 0) {
            itemData.upProgress = upProgress
            itemData.upProgressState = event.state
        } else {
            itemData.upProgressState = 0
        }
    }

    /**
     * applyPageTheme runs before initAdapter. Both read the lazy isDarkMode, so the theme is fixed
     * at its first read for the life of this activity.
     */
    protected override fun initViews() {
        initWindow()
        super.initViews()
        initTitleBar()
        setTitleBarRightIconVisibility(View.VISIBLE)
        setTitleBarRightIcon(R.drawable.ic_more_light)
        applyPageTheme()
        isWideScreen = CommonUtils.isTallScreen()
        initAdapter()
    }

    protected override fun registerListeners() {
        super.registerListeners()
        binding.rvForeground.setOnClickListener(this)
        binding.moreLayout.rootLayout.setOnClickListener(this)
        binding.moreLayout.ivMoreHint.setOnClickListener(this)
        binding.moreLayout.tvMoreHint.setOnClickListener(this)
        binding.moreLayout.ivMoreSetting.setOnClickListener(this)
        binding.moreLayout.tvMoreSetting.setOnClickListener(this)
        binding.getPetText.setOnClickListener(this)

        // Fired by elePetAllPreLayout. true restores the grid, and false dims it and shows the
        // foreground cover that closes the page when tapped.
        val rvForegroundOrPetRvClick: ValueCallback2<Boolean> = object : ValueCallback2<Boolean> {
            override fun accept(t: Boolean) {
                applyModeLayout(t)
            }
        }

        // The get-pet button and the new badge appear only in the mode reported as true. The badge
        // also needs lottery chances, which updateLotteryEntry checks.
        val modeSwitchCallBack: ValueCallback2<Boolean> = object : ValueCallback2<Boolean> {
            override fun accept(t: Boolean) {
                AppLog.info("", "setModeSwitchCallBack t=$t")
                binding.getPetText.setVisibility(if (t) View.VISIBLE else View.GONE)
                updateLotteryEntry(t)
            }
        }
        binding.elePetAllPreLayout.setCallbacks(modeSwitchCallBack, rvForegroundOrPetRvClick)
    }

    protected override fun unregisterListeners() {
        super.unregisterListeners()
        binding.rvForeground.setOnClickListener(null)
        binding.moreLayout.rootLayout.setOnClickListener(null)
        binding.moreLayout.ivMoreHint.setOnClickListener(null)
        binding.moreLayout.tvMoreHint.setOnClickListener(null)
        binding.moreLayout.ivMoreSetting.setOnClickListener(null)
        binding.moreLayout.tvMoreSetting.setOnClickListener(null)
        binding.getPetText.setOnClickListener(null)
        binding.elePetAllPreLayout.setCallbacks(null)
    }

    protected override fun onLeftIconClick(v: View?) {
        closeActivity()
    }

    /**
     * Leaves learn mode and toggles the more menu between shown and hidden.
     */
    protected override fun onRightIconClick(v: View?) {
        super.onRightIconClick(v)
        setLearnMode(false)
        binding.moreLayout.rootLayout.setVisibility(if (binding.moreLayout.rootLayout.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
    }

    override fun handleBackPressed(): Boolean {
        closeActivity()
        return true
    }

    /**
     * Every tap first leaves learn mode. The menu's help and setting entries hide the menu before
     * navigating. Taps on ids not listed here have no further effect.
     */
    override fun onClick(v: View?) {
        setLearnMode(false)
        val viewId = v?.id
        if (viewId != null &&
            (viewId == R.id.ivMoreHint || viewId == R.id.tvMoreHint)
        ) {
            binding.moreLayout.rootLayout.setVisibility(View.GONE)
            openHelpPage()
            return
        }
        if (viewId != null &&
            (viewId == R.id.ivMoreSetting || viewId == R.id.tvMoreSetting)
        ) {
            binding.moreLayout.rootLayout.setVisibility(View.GONE)
            PetZooSettingActivity.start(this, mSn)
            return
        }
        if (viewId != null && viewId == R.id.tvGetPet) {
            PetBlindActivity.launch(this, mSn)
            return
        }
        if (viewId != null && viewId == R.id.moreLayout) {
            binding.moreLayout.rootLayout.setVisibility(View.GONE)
            return
        }

        if (viewId != null && viewId == R.id.vRvForeground) {
            closeActivity()
        }
    }

    /**
     * Only refreshes the stored screen flag. No layout is rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val wideScreen = CommonUtils.isTallScreen()
        if (AppLog.isPrinterSet()) {
            AppLog.info(
                "",
                "onConfigurationChanged isWideScreen=" + isWideScreen + ",wideScreen=" + wideScreen
            )
        }

        if (isWideScreen != wideScreen) {
            isWideScreen = wideScreen
        }
    }

    /**
     * Only events where isTypeFour or isInGroupB is true cause a reload; all others just log a
     * warning. For group A, Int values in value and value2 become the selected pet and background
     * ids. The stale upload state is dropped so the next refreshData does not reapply it. The
     * status reply later overrides these ids again through refreshCurPet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetChangeEvent(event: PetChangeEvent) {
        if (isFinishing) {
            return
        }
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "onPetChangeEvent event=$event")
        }

        if (event.isTypeFour || event.isInGroupB()) {
            if (event.isInGroupA()) {
                val petIdValue = event.value
                val bgIdValue = event.value2
                if (petIdValue is Int) {
                    selectedPetId = petIdValue
                }
                if (bgIdValue is Int) {
                    selectedBgId = bgIdValue
                }
                // Events in both groups also persist the current petData for this serial before
                // reloading.
                if (event.isInGroupB()) {
                    if (petData != null) {
                        FileUtils.savePetDataCache(mSn, petData!!)
                    }
                }
                petUploadEvent = null
            }
            requestPetData()
            // Type 2 hides the new badge at once; the status reply after the reload calls
            // updateLotteryEntry(true) and shows it again if chances remain.
            if (event.type == 2) {
                updateLotteryEntry(false)
            }
            return
        }
        AppLog.warn("", "")
    }

    /**
     * The event is kept as well as applied, so a later refreshData reapplies it to the newly built
     * items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetUploadEvent(event: PetUploadStateEvent) {
        if (isFinishing) {
            return
        }
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "onPetUploadEvent event=$event")
        }

        petUploadEvent = event
        refreshAllUploadProgress(event)
    }

    private fun setLearnMode(learn: Boolean) {
        binding.elePetAllPreLayout.setLearn(learn)
    }

    /**
     * The adapter is built with the lazy isDarkMode. Item taps are routed to the companion's
     * onPetItemClick.
     */
    private fun initAdapter() {
        petAdapter = PetHasGetAdapter(isDarkMode)

        binding.petRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        binding.petRecyclerView.setAdapter(petAdapter)
        petAdapter?.setOnItemClickListener(message@ { adapter, view, position ->
            onPetItemClick(this, adapter, view, position)
        })

        // Keeps up to 6 recycled views of view type 0 in the pool, and adds an 80dp empty footer
        // after the last grid row.
        binding.petRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 6)
        val footView = View(this)
        footView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 80f)
            )
        )
        if (petAdapter != null) {
            petAdapter!!.addFooterView(footView)
        }
    }

    /**
     * Only owned items reach the grid, sorted by obtainOrder. Example: A owned with order 3, B not
     * owned, C owned with order 1 gives [C, A]. elePetAllPreLayout still receives the full bean,
     * including unowned pets. A null petList sets the adapter list to null.
     */
    private fun refreshData(petDataBean: PetDataBean) {
        petData = petDataBean
        val itemList = petDataBean.petList
        var newList: List<PetDataBean.PetItemData>? = null
        if (itemList != null) {
            val ownedList = ArrayList<PetDataBean.PetItemData>()
            for (itemData in itemList) {
                if (itemData.isOwned) {
                    ownedList.add(itemData)
                }
            }

            newList = ownedList.sortedWith(ObtainOrderComparator())
        }

        if (AppLog.isPrinterSet()) {
            AppLog.info("", "refreshData petList=" + newList)
        }

        // The selection flag and upload progress are set on the same objects held by petData.
        // Later changes to petData's lists therefore affect these items too.
        if (newList != null) {
            for (itemData in newList) {
                val uploadEvent = petUploadEvent
                if (uploadEvent != null) {
                    refreshItemUploadProgress(uploadEvent, itemData)
                }
                itemData.isSelected = (selectedPetId == itemData.petId)
                if (AppLog.isPrinterSet()) {
                    AppLog.info(
                        "",
                        "refreshData " + selectedPetId + "," + itemData.petId + "," + itemData.isSelected
                    )
                }
            }
        }

        if (petAdapter != null) {
            petAdapter!!.setList(if (newList == null) null else newList.toMutableList())
        }

        binding.elePetAllPreLayout.bindPetList(petDataBean)
    }

    /**
     * On success, the reply is stored so updateLotteryEntry can read lotteryChances. The page then
     * selects the reply's pet and background and moves on to the BLE read.
     */
    private fun requestPetStatus() {
        val callback: ValueCallback2<PetStatusBean?> = object : ValueCallback2<PetStatusBean?> {
            override fun accept(petStatusBean: PetStatusBean?) {
                if (petStatusBean != null) {
                    petStatus = petStatusBean
                    updateLotteryEntry(true)
                    refreshCurPet(petStatusBean.selectPetId, petStatusBean.selectBgId)
                    loadCarPetSelection()
                }
            }
        }
        mViewModel.getPetStatus(mSn, true, true, callback)
    }

    /**
     * The BLE read runs only when the car is the master or unknown and a link is active. Both
     * replies must be non-null, otherwise the status-based selection stays in place.
     */
    private fun loadCarPetSelection() {
        if (carBean != null && !carBean!!.isMaster) {
            return
        }

        if (!BleManager2.getInstance().isConnectionActive()) {
            return
        }

        val callback: BiCallback<BleSendFileInfo?, BgSelection?> = object : BiCallback<BleSendFileInfo?, BgSelection?> {
            override fun accept(petIdBleInfo: BleSendFileInfo?, bgIdBleInfo: BgSelection?) {
                if (petIdBleInfo == null || bgIdBleInfo == null) {
                    return
                }
                applySelection(petIdBleInfo, bgIdBleInfo)
                refreshCurPet(petIdBleInfo.curPetId, bgIdBleInfo.curBgId)
            }
        }
        mViewModel.readPetIdAndBgIdByBle(callback)
    }

    /**
     * Marks the selection flags across all of petData's pets, owned or not, and its backgrounds.
     * It then writes petData to the per-serial cache. refreshCurPet runs afterwards to rebuild the
     * grid.
     */
    private fun applySelection(petIdBleInfo: BleSendFileInfo, bgIdBleInfo: BgSelection) {
        val petList = if (petData == null) null else petData!!.petList
        if (petList != null) {
            for (itemData in petList) {
                itemData.isSelected = (petIdBleInfo.curPetId == itemData.petId)
            }
        }
        val bgList = if (petData == null) null else petData!!.bgList
        if (bgList != null) {
            for (itemData in bgList) {
                itemData.isSelected = (bgIdBleInfo.curBgId == itemData.bgId)
            }
        }
        if (petData != null) {
            FileUtils.savePetDataCache(mSn, petData!!)
        }
    }

    private fun openHelpPage() {
        AppNavigator.openWebPage(this, ApiEndpoints.petZooUrl(), getString(R.string.Text_4010_L))
    }

    /**
     * Used by the back key and the left icon. The page closes only in showAll mode; any other mode
     * is reset first, so a second back press is needed to leave.
     */
    private fun closeActivity() {
        val petModeAll = binding.elePetAllPreLayout.showAll
        if (AppLog.isPrinterSet()) {
            AppLog.info("", "finishAc petModeAll=$petModeAll")
        }

        if (petModeAll) {
            finish()
        } else {
            binding.elePetAllPreLayout.resetPetMode()
        }
    }

    /**
     * When t is false, the grid is dimmed to 20% alpha and moved by 80dp, and it gets a
     * theme-coloured rounded top background. The foreground cover also becomes visible. When t is
     * true, all of this is reverted and the background becomes transparent.
     */
    private fun applyModeLayout(t: Boolean) {
        binding.petRecyclerView.setAlpha(if (t) 1.0f else 0.2f)
        val translationZ = if (t) 0f else DensityUtils.dpToPxFloat(this, 80f)
        ViewAnimations.slideToOffset(binding.petRecyclerView, translationZ, false)
        binding.rvForeground.setVisibility(if (t) View.GONE else View.VISIBLE)
        val resid = if (t) R.color.transparent else (if (isDarkMode) R.drawable.rect_303133_r16_top else R.drawable.rect_fff_r16_top)
        binding.petRecyclerView.setBackgroundResource(resid)
    }

    /**
     * The badge is visible only when modeValue is true and the loaded status has more than 0
     * lottery chances. When no status is loaded, the count is taken as 0.
     */
    private fun updateLotteryEntry(modeValue: Boolean) {
        val lotteryCount = if (petStatus == null) 0 else petStatus!!.lotteryChances
        val hasLottery = lotteryCount > 0
        binding.ivGetPetNew.setVisibility(if (modeValue && hasLottery) View.VISIBLE else View.GONE)
    }

    /**
     * Both themes use a transparent title bar with a white back icon and white title. Only the
     * dark branch restyles getPetText and ivGetPetNew and passes the colour mode to
     * elePetAllPreLayout. The light branch leaves these views as inflated.
     */
    private fun applyPageTheme() {
        setImmersiveStatusBar(true)
        val titleColor = CommonUtils.getColor(this, R.color.transparent)
        binding.titleLayout.baseTitleBarLayout.setBackgroundColor(titleColor)
        binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
        setTitleTextColor(CommonUtils.getColor(this, R.color.white))

        val drawMoreEditNor = CommonUtils.getDrawable(this, R.drawable.icon_ele_pet_more_bg)
        if (isDarkMode) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColorNor = CommonUtils.getColor(this, R.color.i_white)
            binding.mainLayout.setBackgroundColor(bgColor)
            val filterNor: ColorFilter? = TextStyleUtils.createTintFilter(CommonUtils.getColor(this, R.color.color_303133))
            val tintIconColor: ColorFilter? = TextStyleUtils.createTintFilter(CommonUtils.getColor(this, R.color.white))

            if (drawMoreEditNor != null) {
                drawMoreEditNor.setColorFilter(filterNor)
            }

            binding.moreLayout.clMore.background = drawMoreEditNor
            binding.moreLayout.ivMoreHint.setColorFilter(tintIconColor)
            binding.moreLayout.ivMoreSetting.setColorFilter(tintIconColor)
            binding.moreLayout.tvMoreHint.setTextColor(textColorNor)
            binding.moreLayout.tvMoreSetting.setTextColor(textColorNor)
            binding.getPetText.setBackgroundResource(R.drawable.rect_303133_r30)
            binding.getPetText.setTextColor(textColorNor)
            binding.ivGetPetNew.setImageResource(R.drawable.icon_ele_pet_new_dark_bg)
            binding.elePetAllPreLayout.setColorMode(isDarkMode)
            return
        }

        val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
        val textColorNor = CommonUtils.getColor(this, R.color.l_black)
        binding.mainLayout.setBackgroundColor(bgColor)
        val filterNor: ColorFilter? = TextStyleUtils.createTintFilter(CommonUtils.getColor(this, R.color.white))
        val tintIconColor: ColorFilter? = TextStyleUtils.createTintFilter(CommonUtils.getColor(this, R.color.black))

        if (drawMoreEditNor != null) {
            drawMoreEditNor.setColorFilter(filterNor)
        }
        binding.moreLayout.clMore.background = drawMoreEditNor
        binding.moreLayout.ivMoreHint.setColorFilter(tintIconColor)
        binding.moreLayout.ivMoreSetting.setColorFilter(tintIconColor)
        binding.moreLayout.tvMoreHint.setTextColor(textColorNor)
        binding.moreLayout.tvMoreSetting.setTextColor(textColorNor)
    }

    /**
     * Read once from ThemeManager on first access. A theme change after that is not seen by this
     * activity instance.
     */
    private val isDarkMode: Boolean by lazy {
        isDarkModeEnabled()
    }

    private fun isDarkModeEnabled(): Boolean {
        return ThemeManager.getInstance().isDark
    }
}
