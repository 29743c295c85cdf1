/*
 * Lets the user view and change a vehicle's dashboard appearance: skin, lamp-ring colour, state
 * effect, brightness level and track dashboard, with entries to the wallpaper, custom key and
 * voice assistant screens. initData reads the serial from the intent and asks the view model for
 * the skin, and each skinEvent emission runs applySkin. applySkin sets which sections are visible,
 * keeps curSkinBean as the editable copy and originSkinBean as the confirmed baseline, and may
 * read live lamp-ring state over the BLE link. Most controls edit curSkinBean and send one
 * command; success copies fields into originSkinBean and failure calls revertEdits to rebuild the
 * screen from it. The save bar shows only while the two copies differ.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSettingAppearanceActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingAppearanceAdapter
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingRingAdapter
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean
import com.vallaren.cloud.modules.carmanager.bean.SkinBean
import com.vallaren.cloud.modules.carmanager.bean.SkinBean.LampRingBean
import com.vallaren.cloud.modules.carmanager.bean.SkinItem
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingAppearanceViewModel
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import app.shape.ShapeDrawableFactory
import app.vehicle.setting.FeatureSetting
import config.AppEnvironment
import org.greenrobot.eventbus.EventBus

/**
 * 仪表盘界面
 *
 */
class CarLinkSettingAppearanceActivity :
    BaseCarSettingsActivity<CarLinkSettingAppearanceActivityBinding, CarLinkSettingAppearanceViewModel>() {
    /**
     * Dashboard skin list adapter, created in initList; it stays null until then, so every use
     * goes through safe calls.
     */
    private var skinAdapter: CarLinkSettingAppearanceAdapter? = null
    private var ringAdapter: CarLinkSettingRingAdapter? = null
    /**
     * Set by updateVisibility from isSupBacklightBrightness. It picks which brightness field of
     * curSkinBean the seek bar edits and reads, and which default level refreshControls uses.
     */
    private var isBluetooth = false
    /**
     * Assigned only at the end of initViews. When true, buildCommandPair rewrites db_dbcmd
     * commands, sendDbCmd sends every key, and sendRingColor sends nothing.
     */
    private var isChildRemote = false
    /**
     * Working copy that the controls edit; changeLayout compares it with originSkinBean to decide
     * whether the save bar shows.
     */
    private var curSkinBean = SkinBean()
    /**
     * Last confirmed state. Commands that succeed copy their fields in here, revertEdits rebuilds
     * curSkinBean from it, and saveAndExit stores it.
     */
    private var originSkinBean = SkinBean()
    override fun createViewBinding(): CarLinkSettingAppearanceActivityBinding {
        return CarLinkSettingAppearanceActivityBinding.inflate(
            layoutInflater
        )
    }

    override fun getViewModelClass(): Class<CarLinkSettingAppearanceViewModel> {
        return CarLinkSettingAppearanceViewModel::class.java
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_3810_L)
    }

    override fun initViews() {
        // Base class hooks run around super.initViews; the screen-specific setup below runs after
        // all three.
        beforeInitViews()
        super.initViews()
        afterInitViews()

        trans()
        // The adapters must exist before initObserver registers, because applySkin calls setList
        // on them and reads their data through the selection helpers.
        initList()
        initObserver()
        // Read once here and never reassigned, so a change in BLE state while the screen is open
        // does not change how commands are routed.
        isChildRemote = CarBleController.getInstance().isBleEnabledStatus
    }

    override fun bindListeners() {
        super.bindListeners()
        // Hides the save bar before the upload starts, then marks BLE syncing; saveSetting's
        // callback sets the same flag again when the result arrives.
        binding.carLinkSaveTv.setOnClickListener {
            changeLayout(false)
            saveSetting()
            CarLinkSettingUtil.setBleSyncing(true)
        }
        // Speed tab stores "0". refreshControls treats any value other than "1", including null,
        // as this tab.
        binding.stateEffectSpeed.setOnClickListener {
            updateStateEffectTabs(true)
            curSkinBean.stateEffectValue = "0"
            sendDbCmd(
                "db_dbcmd",
                "189"
            )
        }
        // Power tab stores "1", the only value that makes refreshControls select it.
        binding.stateEffectPower.setOnClickListener {
            updateStateEffectTabs(false)
            curSkinBean.stateEffectValue = "1"
            sendDbCmd(
                "db_dbcmd",
                "190"
            )
        }

        // Three labelled levels. Seek progress 0..2 maps to stored level 1..3; for example,
        // progress 2 stores 3.
        binding.brightnessLevel.setup(
            mutableListOf(
                getString(R.string.J4_6_Title_03_12),
                getString(R.string.J4_6_Title_04_12),
                getString(R.string.J4_6_Title_05_12)
            ),
            isDarkTheme = darkModel,
            listener = object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(TAG, "brightnessLevel progress=$progress barState=$barState")
                    // While dragging, only curSkinBean changes. The command goes out once on
                    // release (END), so a drag sends one write instead of one per step.
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {//拉动
                        if (isBluetooth) {
                            curSkinBean.backlightBrightnessValue = progress + 1
                        } else {
                            curSkinBean.brightnessValue = progress + 1
                        }
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {//离手
                        // Reads back the same field that the drag wrote, chosen by isBluetooth.
                        val value =
                            if (isBluetooth) curSkinBean.backlightBrightnessValue else curSkinBean.brightnessValue
                        sendDbCmd(
                            "db_decorative_led_brightness",
                            value.toString()
                        )
                    }
                }
            }
        )

        // The switch is already toggled when the click arrives, so isChecked is the new state.
        // "vcu_cmd" is neither db_dbcmd nor the brightness key, so sendDbCmd sends it only in
        // child-remote mode; otherwise the save bar may show instead.
        binding.cslRacetrack.sbBtn.setOnClickListener {
            val isChecked = binding.cslRacetrack.sbBtn.isChecked
            val vcuCmd: Int = if (isChecked)
                94
            else {
                95
            }
            curSkinBean.trackDashboardValue = if (isChecked) "1" else "0"
            // The racetrack mode tabs are shown only while the track dashboard value is "1".
            binding.groupRacetrack.visibility =
                if (curSkinBean.trackDashboardValue == "1") View.VISIBLE else View.GONE
            sendDbCmd("vcu_cmd", vcuCmd.toString())
        }
        binding.tvRacetrackSwitch.setOnClickListener {
            // Mode "0" selects the switch tab. As with vcu_cmd, the db_cmd key is sent only in
            // child-remote mode.
            updateRacetrackTabs(false)
            curSkinBean.trackDashboardMod = "0"
            sendDbCmd("db_cmd", "11")
        }
        binding.tvRacetrackAll.setOnClickListener {
            //切换到全车项
            updateRacetrackTabs(true)
            // Mode "1" selects the all tab, matching refreshControls, where only "1" selects it.
            curSkinBean.trackDashboardMod = "1"
            sendDbCmd("db_cmd", "10")
        }
        binding.holidayThemeCl.sbBtn.setOnClickListener {

        }
        binding.personalWallpaperLayout.setOnClickListener {
            // Does nothing on tablets. The chosen wallpaper comes back through onActivityResult
            // with PERSONALIZED_WALLPAPER_REQUEST_CODE.
            if (CommonUtils.isTablet()) return@setOnClickListener
            //个性化壁纸
            CarLinkSettingPersonalizedWallpaperActivity.start(this, mSn, PERSONALIZED_WALLPAPER_REQUEST_CODE)
        }
        binding.settingAppearanceCl.setOnClickListener {
            // Same tablet guard as the wallpaper entry.
            if (CommonUtils.isTablet())return@setOnClickListener
            CarLinkSettingCustomKeyActivity.start(this,mSn)
        }

        binding.voiceAssCl.setOnClickListener {
            CarLinkSettingOsVoiceAssActivity.start(this, mSn)
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.carLinkSaveTv.setOnClickListener(null)
        binding.stateEffectSpeed.setOnClickListener(null)
        binding.stateEffectPower.setOnClickListener(null)
        binding.holidayThemeCl.sbBtn.setOnClickListener(null)
        binding.cslRacetrack.sbBtn.setOnClickListener(null)
        binding.tvRacetrackSwitch.setOnClickListener(null)
        binding.tvRacetrackAll.setOnClickListener(null)
        binding.voiceAssCl.setOnClickListener(null)
    }

    override fun onNavigationClick(iv: View?) {
        // Goes through the back dispatcher so that handleBackPress decides between exiting
        // directly and showing the confirm dialog.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 重置选择的皮肤
     */
    private fun updateSkinSelection(skin: DashBoardSkinBean?): List<DashBoardSkinBean> {
        val newList = ArrayList<DashBoardSkinBean>()
        var selected = false
        val itemList: List<DashBoardSkinBean>? = skinAdapter?.data
        itemList?.forEach {
            val isSel = it.id == skin?.id
            selected = selected || isSel
            it.isSelected = isSel
            newList.add(it)
        }
        if (!selected && newList.size > 0) newList[0].isSelected = true
        return newList
    }

    /**
     * Same pattern as updateSkinSelection, but matches with LampRingBean equality instead of id,
     * and also falls back to checking the first item.
     */
    private fun updateRingChecks(skin: LampRingBean?): List<LampRingBean> {
        val newList = ArrayList<LampRingBean>()
        var selectd = false
        val itemList: List<LampRingBean>? = ringAdapter?.data
        itemList?.forEach {
            val isSel = it == skin
            selectd = selectd || isSel
            it.isCheck = isSel
            newList.add(it)
        }
        if (!selectd && newList.size > 0) newList[0].isCheck = true
        return newList
    }

    private fun applySkin(skinBean: SkinBean) {
        // updateVisibility must run first because it sets isBluetooth, which refreshControls reads
        // to pick the brightness field and its default.
        updateVisibility(skinBean)
        curSkinBean = skinBean
        // The baseline is a separate copy so that later edits to curSkinBean do not change it.
        // updateSkinUi and refreshControls then overwrite both copies' skin and ring with the
        // items flagged in the lists.
        originSkinBean = SkinBean.copy(skinBean)
        updateSkinUi(skinBean)
        refreshControls(skinBean)
        postTrackDashboardEvent()
        // 已连接且支持任一外观配置时才读取
        val hasAny = (skinBean.supColor || skinBean.supStateEffect || skinBean.supBrightness
                || skinBean.isSupBacklightBrightness || skinBean.isSupTrackDashboard)
        // The live read happens only when the BLE link is active and at least one appearance
        // option is supported; otherwise the screen shows the fetched values as they are.
        if (CarBleController.getInstance()
                .isConnectionActive && hasAny
        ) {
            viewModel.readLampRing(curSkinBean, object : ValueCallback2<SkinBean> {
                override fun accept(t: SkinBean) {
                    applyFetchedSkin(t)
                }
            })
        }
    }

    private fun applyFetchedSkin(skinBean: SkinBean?) {
        // Matches against the current adapter items, not the fetched list, so ringItems becomes
        // the adapter's own objects with the fetched ring checked.
        val list = updateRingChecks(skinBean?.ringBean)
        skinBean?.ringItems = list
        if(null != skinBean){
            curSkinBean = skinBean
            originSkinBean = SkinBean.copy(skinBean)
        }
        // With a null result the two copies stay unchanged, but the controls fall back to their
        // defaults: the speed tab, and level 3 or 2.
        refreshControls(skinBean)
        postTrackDashboardEvent()
    }

    /**
     * 处理设备配置设置的结果
     */
    private fun onDbSkinSetResult(result: Boolean) {
        NiuLog.info(TAG, "handleDbSkinSet $result ")
        if (result) {
            originSkinBean.ringBean = LampRingBean.copy(curSkinBean.ringBean)
            originSkinBean.stateEffectValue = curSkinBean.stateEffectValue
            originSkinBean.brightnessValue = curSkinBean.brightnessValue
            originSkinBean.backlightBrightnessValue = curSkinBean.backlightBrightnessValue
            originSkinBean.trackDashboardValue = curSkinBean.trackDashboardValue
            originSkinBean.trackDashboardMod = curSkinBean.trackDashboardMod
            originSkinBean.skinBean = DashBoardSkinBean.copy(curSkinBean.skinBean)
            changeLayout(false)
        } else {
            revertEdits()
        }
    }

    override fun initData(savedInstance: Bundle?) {
        super.initData(savedInstance)
        mSn = intent.getStringExtra("sn") ?: ""
        // Without a serial there is nothing to load, so the screen closes before tracking or
        // fetching.
        if (TextUtils.isEmpty(mSn)) {
            finish()
            return
        }
        EventTracker.trackDashboardSettingShow(mSn)
        mCarManageBean = CarManager.getInstance()
            .getCarBySn(mSn)
        viewModel.fetchSkin(mSn, true)
    }

    private fun initObserver() {
        // The !! makes a null emission throw instead of being ignored.
        viewModel.skinEvent.observe(this) { skinBean ->
            applySkin(
                skinBean!!
            )
        }
    }

    /**
     * 保存当前配置
     */
    private fun saveAndExit() {
        // Stores originSkinBean, so edits in curSkinBean that were never confirmed are dropped.
        CarLinkSettingUtil.updateCarSettingInfo(mSn, originSkinBean)
        finish()
    }

    private fun updateVisibility(skinBean: SkinBean?) {
        // The skin list and its labels appear only when supSkin is exactly true; null counts as
        // unsupported.
        val hasSkinSupport = skinBean?.supSkin == true
        val visibility = if (hasSkinSupport) View.VISIBLE else View.GONE
        binding.appearanceTv.visibility = visibility
        binding.appearanceRv.visibility = visibility
        binding.appearanceTvHint.visibility = visibility

        // 个性化壁纸，国内版且主驾用户或蓝牙版才显示
        val shouldShowWallpaper =
            if (AppEnvironment.IS_DOMESTIC) {
                if (VehicleStore.getInstance().isMaster) {
                    true
                } else {
                    val bean =
                        CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
                    if (null == bean) false else bean.isCanUseBle
                }
            } else false
        binding.personalWallpaperLayout.visibility =
            if (shouldShowWallpaper && skinBean?.isSupPriDashboardSkin == true)
                View.VISIBLE
            else View.GONE

        val trackDashboardOpen = skinBean?.trackDashboardValue == "1"

        val supStateEffect = skinBean?.supStateEffect
        val supBrightness = skinBean?.supBrightness
        val supColor = skinBean?.supColor
        val ringVisibility = if (supColor == true) View.VISIBLE else View.GONE
        binding.lampRingTitleTv.visibility = ringVisibility
        binding.lampRingRv.visibility = ringVisibility
        binding.stateEffectCl.visibility = if (supStateEffect == true) View.VISIBLE else View.GONE

        // A null skin leaves this false. The brightness section shows if either brightness kind is
        // supported.
        isBluetooth = skinBean?.isSupBacklightBrightness ?: false
        val isShowBrightness = if (isBluetooth || supBrightness == true) View.VISIBLE else View.GONE
        binding.brightnessCl.visibility = isShowBrightness

        binding.lampRingTv.visibility = if (skinBean?.supColor == true) View.VISIBLE else View.GONE

        binding.llRacetrack.visibility =
            if (skinBean?.isSupTrackDashboard == true) View.VISIBLE else View.GONE
        binding.groupRacetrack.visibility =
            if (trackDashboardOpen) View.VISIBLE else View.GONE

        // Custom keys need isSupCustomKeyMap plus either the master role or a remote-start
        // permission on this car; a missing car or permission hides the entry.
        val isShowCustomKey = if (skinBean?.isSupCustomKeyMap==true) {
            if (VehicleStore.getInstance().isMaster)  true else mCarManageBean?.permission?.isRemoteStart?:false
        } else false
        binding.settingAppearanceCl.visibility = if (isShowCustomKey)View.VISIBLE else View.GONE
        binding.voiceAssCl.visibility = if (skinBean?.isSupAi==true)View.VISIBLE else View.GONE
    }


    /**
     * 更新赛道指示选项卡
     */
    private fun updateRacetrackTabs(isAll: Boolean) {
        setTabStyle(binding.tvRacetrackAll, isAll)
        setTabStyle(binding.tvRacetrackSwitch, !isAll)
    }

    /**
     * Every call writes the checked ring into curSkinBean and a copy into originSkinBean, even
     * when revertEdits passes originSkinBean itself.
     */
    private fun refreshControls(skinBean: SkinBean?) {
        val items = skinBean?.ringItems
        ringAdapter?.setList(items)
        items?.forEach {
            if (it.isCheck) {
                curSkinBean.ringBean = it
                originSkinBean.ringBean = LampRingBean.copy(curSkinBean.ringBean)
            }
        }

        // Null or any value other than "1" selects the speed tab.
        val isEffectMod = skinBean?.stateEffectValue != "1"
        updateStateEffectTabs(isEffectMod)

        // 未上报有效亮度时使用默认档位
        var brightness: Int
        if (isBluetooth) {
            brightness = 3
            val value = skinBean?.backlightBrightnessValue ?: 0
            if (value >= 1) brightness = value
        } else {
            brightness = 2
            val value = skinBean?.brightnessValue ?: 0
            if (value >= 1) brightness = value
        }
        binding.brightnessLevel.seekBar.progress = brightness - 1
        binding.brightnessLevel.setCurrentIndex(brightness - 1)

        // Only "1" turns the switch on; null or any other value leaves it off.
        binding.cslRacetrack.sbBtn.isChecked = (skinBean?.trackDashboardValue == "1")
        val isRacetrackAll = skinBean?.trackDashboardMod == "1"
        updateRacetrackTabs(isRacetrackAll)
    }

    private fun updateSkinUi(skinBean: SkinBean?) {
        // The item flagged isSelected becomes the skin of both copies. If several are flagged, the
        // last one wins.
        val skinItems: List<DashBoardSkinBean>? = skinBean?.items
        skinAdapter?.setList(skinItems)
        skinItems?.forEach {
            if (it.isSelected) {
                curSkinBean.skinBean = it
                originSkinBean.skinBean = DashBoardSkinBean.copy(curSkinBean.skinBean)
            }
        }
        // The wallpaper preview shows the skin's selected item whether or not the wallpaper entry
        // is visible.
        binding.personalWallpaperImage.setSkin(skinBean?.skinSelectItem)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initList() {
        binding.appearanceRv.layoutManager = LinearLayoutManager(this)
        skinAdapter = CarLinkSettingAppearanceAdapter(darkModel)
        binding.appearanceRv.adapter = skinAdapter
        // Selecting a skin only edits curSkinBean and may show the save bar; it sends no command
        // until the user saves.
        skinAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val list: List<DashBoardSkinBean>? = skinAdapter?.data
            if (list.isNullOrEmpty()) return@setOnItemClickListener
            val skinBean = list[i]
            list.forEach {
               it.isSelected = false
            }
            skinBean.isSelected = true
            skinAdapter?.notifyDataSetChanged()
            curSkinBean.skinBean = skinBean
            changeLayout(true)
        }

        binding.lampRingRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ringAdapter = CarLinkSettingRingAdapter(darkModel)
        binding.lampRingRv.adapter = ringAdapter
        // Unlike the skin list, choosing a ring colour sends the RGB values at once through
        // sendRingColor.
        ringAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, i: Int ->
            val list: List<LampRingBean>? = ringAdapter?.data
            if (list.isNullOrEmpty()) return@setOnItemClickListener
            val it = list[i]
            list.forEach {lampRingBean->lampRingBean.isCheck = false }
            it.isCheck = true
            ringAdapter?.notifyDataSetChanged()
            curSkinBean.ringBean = it
            sendRingColor(it)
        }
    }

    private fun trans() {
        // Dark mode restyles many views. The light branch resets only the root, the title bar and
        // the wallpaper preview; other views keep the styling from the layout.
        setDarkMode(darkModel)
        if (darkModel) {
            val bg = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.rootRelativeLayout.setBackgroundColor(bg)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(textColor)
            binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkSaveRl.setCardBackgroundColor(bg)
            binding.stateEffectCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.brightnessCl.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.lampRingTv.setTextColor(textColor)
            binding.stateEffectLabel.setTextColor(textColor)
            binding.brightnessLabel.setTextColor(textColor)
            binding.appearanceTv.setTextColor(textColor)
            binding.stateEffectSpeed.setTextColor(textColor)
            binding.stateEffectPower.setTextColor(textColor)
            binding.llRacetrack.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.cslRacetrack.setDarkMode(true)
            binding.tvRacetrackSwitch.setTextColor(textColor)
            binding.tvRacetrackAll.setTextColor(textColor)
            //节日主题
            binding.holidayThemeCl.setDarkMode(true)
            //个性化壁纸
            binding.personalWallpaperImage.applyTheme(true)
            binding.personalWallpaperLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.personalWallpaperLabel.setTextColor(textColor)
            binding.personalWallpaperArrowIc.setImageResource(R.drawable.ic_arrow_right_dark)
            //自定义按键
            binding.settingAppearanceCl.setDarkMode(true)
            binding.voiceAssCl.setDarkMode(true)
        } else {
            val bg = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.rootRelativeLayout.setBackgroundColor(bg)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(textColor)
            binding.personalWallpaperImage.applyTheme(false)
        }
    }

    /**
     * The selected tab gets an 8dp rounded fill, a check icon at the end, bold text and the
     * theme's text colour. The unselected tab clears all of these and uses gray text.
     */
    private fun setTabStyle(view: TextView, selected: Boolean) {
        if (selected) {
            val corner = DensityUtil.dpToPxFloat(this, 8f)
            val bgColor: Int
            val textColor: Int
            if (darkModel) {
                bgColor = ColorUtils.getColor(R.color.color_131313)
                textColor = CommonUtils.getColor(this, R.color.i_white)
            } else {
                bgColor = ColorUtils.getColor(R.color.color_E6EAEF)
                textColor = CommonUtils.getColor(this, R.color.l_black)
            }
            view.background = ShapeDrawableFactory.createSolidDrawable(
                corner,
                bgColor
            )
            view.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                CommonUtils.getDrawable(
                    this,
                    R.mipmap.car_link_setting_sound_personalized_check_single
                ),
                null
            )
            view.setTypeface(null, Typeface.BOLD)
            view.setTextColor(textColor)
        } else {
            view.setBackgroundResource(0)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            view.setTypeface(null, Typeface.NORMAL)
            view.setTextColor(CommonUtils.getColor(this, R.color.l_gray))
        }
    }

    private fun updateStateEffectTabs(isSpeed: Boolean) {
        setTabStyle(binding.stateEffectSpeed, isSpeed)
        setTabStyle(binding.stateEffectPower, !isSpeed)
    }

    /**
     * Only in child-remote mode: a db_dbcmd key becomes db_cmd, with value "4" for "189" and "5"
     * for any other value, so "190" gives "5". All other keys and values pass through unchanged.
     */
    private fun buildCommandPair(key: String, value: String): Pair<String, String> {
        var outKey = key
        var outValue = value
        if (isChildRemote) {
            if ("db_dbcmd" == key) {
                if ("189" == value) {
                    outValue = "4"
                } else {
                    outValue = "5"
                }
                outKey = "db_cmd"
            } else if ("db_decorative_led_brightness" == key) {
                outKey = "db_decorative_led_brightness"
            }
        }
        return Pair(outKey, outValue)
    }

    /**
     * 发送外观设置指令，失败时还原
     */
    private fun sendDbCmd(key: String, value: String) {
        // A command is sent only over an active BLE link, and only for db_dbcmd or the brightness
        // key unless in child-remote mode. Otherwise the edit stays in curSkinBean and the save
        // bar may appear.
        val cmdReady = CarBleController.getInstance().isConnectionActive
        val isDecorative = "db_decorative_led_brightness" == key
        val isDbCmd = "db_dbcmd" == key
        if (cmdReady && (isChildRemote || isDecorative || isDbCmd)) {
            val result =
                ValueCallback2 { result: Boolean ->
                    if (result) {
                        // The upload is skipped without a network, but the baseline still advances
                        // below, so the device result alone decides what counts as confirmed.
                        if (NetworkUtils.isNetworkAvailable(this@CarLinkSettingAppearanceActivity)) {
                            viewModel.uploadSkin(
                                true,
                                mSn,
                                curSkinBean,
                                originSkinBean,
                            )
                        }
                        // 同步最新设置项到原始对象
                        originSkinBean.stateEffectValue = curSkinBean.stateEffectValue
                        originSkinBean.brightnessValue = curSkinBean.brightnessValue
                        originSkinBean.backlightBrightnessValue =
                            curSkinBean.backlightBrightnessValue
                        originSkinBean.trackDashboardValue = curSkinBean.trackDashboardValue
                        originSkinBean.trackDashboardMod = curSkinBean.trackDashboardMod
                    } else {
                        revertEdits()
                    }
                }
            val kv = buildCommandPair(key, value)
            viewModel.writeAppearance(
                kv.first,
                kv.second,
                result
            )
        } else {
            changeLayout(true)
        }
    }

    /**
     * 控制灯环灯色
     */
    private fun sendRingColor(skinBean: LampRingBean) {
        // Ring colour writes are skipped in child-remote mode or without an active link; the
        // choice then stays pending behind the save bar.
        if (CarBleController.getInstance().isConnectionActive && !isChildRemote) {
            val result =
                ValueCallback2 { result: Boolean ->
                    if (result) {
                        if (NetworkUtils.isNetworkAvailable(this@CarLinkSettingAppearanceActivity)) {
                            viewModel.uploadSkin(
                                true,
                                mSn,
                                curSkinBean,
                                originSkinBean
                            )
                        }
                        // Copied so that later ring clicks, which reassign curSkinBean.ringBean,
                        // cannot change the baseline.
                        originSkinBean.ringBean = LampRingBean.copy(curSkinBean.ringBean)
                    } else {
                        revertEdits()
                    }
                }
            viewModel.writeLampRingColor(
                skinBean.red, skinBean.green, skinBean.blue,
                result
            )
        } else {
            changeLayout(true)
        }
    }

    fun changeLayout(layout: Boolean = false) {
        // A call with false always hides the bar. A call with true shows it only if isChange
        // reports a difference. The 94dp bottom padding keeps the last content out from under the
        // bar.
        val isShow = if (layout) curSkinBean.isChange(originSkinBean) else false
        binding.carLinkSaveRl.visibility = if (isShow) View.VISIBLE else View.GONE
        val margin = if (isShow) DensityUtil.dpToPx(this, 94f) else 0
        binding.nsvLayout.setPadding(0, 0, 0, margin)
    }

    /**
     * 保存配置
     */
    private fun saveSetting() {
        // The whole curSkinBean is uploaded against the baseline, and the result is handled by
        // onDbSkinSetResult.
        val success =
            ValueCallback2 { result: Boolean ->
                onDbSkinSetResult(result)
                CarLinkSettingUtil.setBleSyncing(true)
            }
        viewModel.uploadSkin(
            false,
            mSn,
            curSkinBean,
            originSkinBean,
            success
        )
    }

    /**
     * 失败则还原数据
     */
    private fun revertEdits() {
        // Restores the selection flags in the list objects first, so that updateSkinUi and
        // refreshControls pick the baseline's items back out of the lists.
        updateSkinSelection(originSkinBean.skinBean).also { originSkinBean.items = it }
        updateSkinUi(originSkinBean)

        updateRingChecks(originSkinBean.ringBean).also {originSkinBean.ringItems = it }
        refreshControls(originSkinBean)

        // Copied last, after the two refresh calls have written the selected items into both
        // beans, so the working copy matches the restored screen.
        curSkinBean = SkinBean.copy(originSkinBean)
        changeLayout(false)
    }

    override fun handleBackPress(): Boolean {
        // A hidden save bar means no pending changes, so the screen stores and exits. Otherwise it
        // asks first. Returning true consumes the back press either way.
        if (binding.carLinkSaveRl.visibility == View.GONE) saveAndExit()
        else confirmDialog.show()
        return true
     }

    /**
     * Left exits and stores only the baseline, dropping pending edits. Right starts the save
     * upload and exits right away.
     */
    private val confirmDialog: TwoButtonMsgDialog by lazy {
        TwoButtonMsgDialog(this).apply {
            setTitleVisibility(View.GONE)
            setMessage(getString(R.string.Text_1915_L))
            setLeftText(getString(R.string.Text_1204_L))
            setRightText(getString(R.string.BT_25))
            setDarkMode(darkModel)
            setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(view: View) {
                    super.onLeftClick(view)
                    saveAndExit()
                }
                override fun onRightClick(view: View) {
                    super.onRightClick(view)
                    changeLayout(false)
                    saveSetting()
                    saveAndExit()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //个性化壁纸设置回调处理
        if(resultCode != RESULT_OK || requestCode != PERSONALIZED_WALLPAPER_REQUEST_CODE)return
        if(data == null)return
        val skin = data.getStringExtra("backGroundSkin")?:""
        val maps = data.getStringExtra("backGroundMaps")?:""
        applyWallpaperSkin(skin, maps)
    }

    /** 应用个性化壁纸皮肤*/
    private fun applyWallpaperSkin(skin: String, maps: String){
        val skinItem = SkinItem().apply {
            backGroundSkin = skin
            backGroundMaps = maps
        }
        binding.personalWallpaperImage.resetSkin()
        binding.personalWallpaperImage.setSkin(skinItem)
    }

    /**
     * 通过 EventBus 发送赛道仪表盘开关状态
     */
    private fun postTrackDashboardEvent() {
        // 赛道设置区域可见时才发送
        if (binding.llRacetrack.visibility == View.VISIBLE) {
            // Posted only while the track section is visible, carrying whether the track dashboard
            // value is "1".
            EventBus.getDefault().post(
                FeatureSetting(
                    "track_dashboard_value",
                    curSkinBean.trackDashboardValue == "1"
                )
            )
        }
    }

    /**
     * start passes the serial under the "sn" key that initData requires; the wallpaper request
     * code is checked in onActivityResult.
     */
    companion object {
        const val PERSONALIZED_WALLPAPER_REQUEST_CODE = 10
        private val TAG: String = CarLinkSettingAppearanceActivity::class.java.simpleName
        private const val ENABLED_VALUE = "1"
        fun start(context: Context, sn: String) {
            val intent = AppNavigator.createIntent(
                context, CarLinkSettingAppearanceActivity::class.java
            )
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }
}
