/*
 * Drives the "my info" screen: a pull-to-refresh list with two header views, one device row per
 * item and a footer. The header views hold the profile, achievements, message button and ride-team
 * card. onContentViewCreated inflates and wires these views. initListeners relies on those views
 * and registers the fragment with EventBus, and onReleaseView undoes it. Device rows are built by
 * doRefresh from CarManager's cached car list, and attached devices fetched asynchronously are
 * merged in afterwards. Refresh gestures, lifecycle callbacks and EventBus events all re-enter
 * these loaders, and badge state goes through ShareSwitchStore flags that refreshMessageBadge
 * reads back.
 */
package com.vallaren.cloud.main.myinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.base.ViewFinishable
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.main.myinfo.view.MyInfoMenuTextView
import com.vallaren.cloud.main.myinfo.view.MyInfoStateTitleBarLayout
import com.vallaren.cloud.main.myinfo.view.MyInfoUserHeadImgView
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.modules.community.message.bean.MsgCountBean
import com.vallaren.cloud.modules.message.AppMessageEvent
import com.vallaren.cloud.modules.message.bean.MsgReadStatus
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.team.bean.RideTeamIndexBean
import com.vallaren.cloud.modules.team.view.MyInfoRideTeamCardView
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.system.SettingsActivity
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import msgcount.MessageCountManager
import msgcount.MsgCountApi
import event.AccountUpdateEvent
import event.CarManageEvent
import event.CarManageHolder
import event.CarManageResult
import event.ClearCacheEvent
import event.DataUnitChangedEvent
import event.PetChangeEvent
import event.SnMessage
import api.ApiResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * 我的
 */
class MyInfoFragmentV4 : BaseFragmentNew(), ViewFinishable, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * The views below are lateinit and assigned in onContentViewCreated; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var  pullToRefreshLayout: PullToRefreshLayout
    private lateinit var myCarListView: PullableListView
    private lateinit var mDeviceListAdapter: DeviceListAdapter
    /**
     * Public, and loadPetStatus checks whether it is initialized before using it, because that
     * method can run before the header is inflated.
     */
    lateinit var myInfoHeaderLayout: MyInfoHeaderLayout
    private lateinit var myInfoServiceFunctionLayout: MyInfoServiceFunctionLayout
    private lateinit var mInfoFooterLayout: MyInfoFooterLayout
    private lateinit var mineConnect: MyInfoMenuTextView
    val TAG = "MyInfoFragmentV4"
    private lateinit var headView: MyInfoUserHeadImgView
    private lateinit var myInfoStateTitleBarLayout: MyInfoStateTitleBarLayout    //  头部整体布局
    private lateinit var messageIcon: MyInfoMenuTextView  //消息栏按钮
    /**
     * Passed when the message center is opened; onActivityResult refreshes the badge only when
     * RESULT_OK comes back with this same code.
     */
    private val requestCode = 100
    private lateinit var tvMyDeviceLabel:TextView
    private lateinit var tvBindDeviceBtn:TextView
    private lateinit var mineRidingTeamCard: MyInfoRideTeamCardView



    /**
     * For a logged-in account outside experience mode, the car list refresh is started and the
     * spinner is left running. handleDeviceListEvent stops it when a silent result arrives.
     * Experience mode and logged-out users reload nothing into the list, so the spinner is stopped
     * here at once.
     */
    override fun onRefresh(pullRefreshLayout: PullToRefreshLayout) {
        NiuLog.debug(TAG, "------onRefresh--------")
        if (LoginStore.getInstance().isLoggedIn()) {
            if(!LoginStore.getInstance().isTokenExperienceMode) {
                CarManager.getInstance().refreshCarList()
            } else {
                finishRefresh(pullRefreshLayout)
            }
            // These loaders run on every logged-in pull, experience mode included. The head image
            // is retried only when its last load failed.
            loadUserAchievement()
            refreshSmartService()
            if(headView.isHeadLoadFailed) headView.loadHead()
            loadMessageReadStatus()
            loadRidingTeamInfo(false)
        } else {
            finishRefresh(pullRefreshLayout)
        }
    }

    //------------------------数据列表start-----------------------------------
    private val onItemClickListener =
        AdapterView.OnItemClickListener { _, _, i, _ ->
            if(CommonUtils.isTablet()) return@OnItemClickListener
            // 列表前有两个 header
            val bean = mDeviceListAdapter.getItem(i - 2) as MyDeviceBean?
            if (bean != null) {
                // Attached devices open a detail page chosen by product type, and a type matching
                // none of the three branches opens nothing. Other rows are treated as vehicles and
                // open car management with only sn and productType filled in.
                if(bean.isAttachDevice) {
                    if (DeviceType.isTireGauge(bean.productType)) {
                        IntentUtils.openTireGaugeDetail(context, bean.belongSn)
                    }else if(bean.productType == "non_smart_battery") {//非智能电池
                        IntentUtils.openBatteryDetail(context, bean.snId , bean.belongSn, bean.img)
                    }else if(DeviceType.isNctFamily(bean.productType)){//非接触体温枪
                        IntentUtils.openNctDetail(context, bean.belongSn)
                    }
                }else {
                    val carManageBean = CarManageBean()
                    carManageBean.sn = bean.snId
                    carManageBean.productType = bean.productType
                    AppNavigator2.getInstance().openCarManager(attachedContext ?: app, carManageBean)
                }
                // Tracking runs for every non-null row, with null names and ids sent as empty
                // strings.
                EventTracker.trackMineToDeviceManager(bean.skuName ?: "", bean.productType ?: "", bean.snId ?: "")
            }
        }

    /**
     * Replaces the adapter's items. An empty list becomes one placeholder row whose sn is
     * DEVICE_INVALIDATE_SN, so the list never shows zero rows, and the bind button turns
     * INVISIBLE, keeping its space. loadAttachDevices recognises the placeholder and skips
     * merging.
     */
    private fun showDeviceList(myDeviceList: List<MyDeviceBean>) {
        if (myDeviceList.isEmpty()) {
            CommonUtils.setVisibilityIfChanged(tvBindDeviceBtn, View.INVISIBLE)
            //添加一个空type类型的假数据
            val myDeviceBean = MyDeviceBean()
            myDeviceBean.snId = DEVICE_INVALIDATE_SN
            val myDeviceBeans: MutableList<MyDeviceBean> = ArrayList()
            myDeviceBeans.add(myDeviceBean)
            mDeviceListAdapter.items = myDeviceBeans
        } else {
            CommonUtils.setVisibilityIfChanged(tvBindDeviceBtn, View.VISIBLE)
            mDeviceListAdapter.items = myDeviceList
        }
    }

    /**
     * Copies each non-null CarManageBean from CarManager's cached list field by field into a
     * MyDeviceBean, mapping sub-devices to MyDeviceBean.Device entries. Logged-out and
     * experience-mode users skip the copy, so an empty list goes through mergeAttachDevices with
     * null and showDeviceList shows the placeholder.
     */
    private fun doRefresh(synchronous: Boolean = false) {
        NiuLog.debug(TAG, "------doRefresh--------")
        val myDeviceList = ArrayList<MyDeviceBean>()
        if (LoginStore.getInstance().isLoggedIn() && !LoginStore.getInstance().isTokenExperienceMode) {
            val list: List<CarManageBean?> = CarManager.getInstance().carList
            for (carManageBean in list) {
                if (carManageBean != null) {
                    val myDeviceBean = MyDeviceBean()
                    myDeviceBean.snId = carManageBean.sn
                    myDeviceBean.productType = carManageBean.productType
                    myDeviceBean.name = carManageBean.name
                    myDeviceBean.skuName = carManageBean.skuName
                    myDeviceBean.smartServiceDeadline = carManageBean.smartServiceDeadline
                    myDeviceBean.smartServiceRemainingTime = carManageBean.smartServiceRemainingTime
                    myDeviceBean.needRefreshSmartService = carManageBean.isNeedRefreshSmartService
                    myDeviceBean.img = carManageBean.indexScooterImg
                    myDeviceBean.isMaster = carManageBean.isMaster
                    val subDeviceList = carManageBean.subDeviceList
                    // devicesArray stays unset when the car has no sub-devices.
                    if(subDeviceList != null && subDeviceList.isNotEmpty()) {
                        val subDevices = carManageBean.subDeviceList!!
                        val result = ArrayList<MyDeviceBean.Device>(subDevices.size)
                        for (oo in subDevices) {
                            result.add(MyDeviceBean.Device(oo.deviceName , oo.deviceImage, oo.deviceType))
                        }
                        myDeviceBean.devicesArray = result
                    }
                    myDeviceList.add(myDeviceBean)
                }
            }
            if (myDeviceList.size > 0) {
                CommonUtils.setVisibilityIfChanged(tvBindDeviceBtn, View.VISIBLE)
            }
            // Started before showDeviceList below runs. Its callback reads whatever the adapter
            // holds when the response arrives, not the local list built here.
            loadAttachDevices()
        }
        val mergeSubDevices = AttachDeviceSync.mergeAttachDevices(myDeviceList, null)
        showDeviceList(mergeSubDevices)
    }

    /**
     * Pairs the shown row with CarManager's bean for the same sn, so event handlers can copy fresh
     * values from the second onto the first. Returns null when the adapter is empty, when no row
     * has that sn, or when CarManager no longer knows the sn.
     */
    private fun findDevicePair(sn: String): Pair<MyDeviceBean,CarManageBean>? {
        val myDeviceBeanList = mDeviceListAdapter.items
        if (myDeviceBeanList.isNullOrEmpty()) return null
        val findMyDeviceBean = myDeviceBeanList.firstOrNull { bean: MyDeviceBean? ->
            bean?.snId == sn
        }?: return null
        val findCarManageBean = CarManager.getInstance().getCarBySn(sn)?: return null
        return Pair(findMyDeviceBean,findCarManageBean)
    }

    //------------------------数据列表 end-----------------------------------

    fun handleDeviceListEvent(deviceListEvent: CarManageResult) {
        // Code 0 rebuilds the rows from the refreshed car list, and any other code keeps the
        // current rows. The spinner is stopped only for silent results, whatever the code.
        if(isAdded){
            NiuLog.debug(TAG, "handleDeviceListEvent, status=" + deviceListEvent.code)
            if (deviceListEvent.code == 0) {
                doRefresh(true)
            }
            if (deviceListEvent.isSilent) {
                finishRefresh(pullToRefreshLayout)
            }
        }
    }

    /**
     * Fetches the user's devices through getUserDevicesFiltered and merges them into the rows
     * currently shown. Errors are only logged and leave the list unchanged.
     */
    private fun loadAttachDevices(){
        CarManager.getUserDevicesFiltered(true , object: ResponseCallback<MutableList<MyDeviceBean>>(){
            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG,"getAttachDeviceList fail: " + msg)
            }

            override fun onResult(result: ApiResult<MutableList<MyDeviceBean>>) {
                // The response can arrive after the fragment is detached, so the views are not
                // touched then.
                if(!isAdded) return

                NiuLog.debug(TAG,  "getAttachDeviceList success")
                val myDeviceBeanList = mDeviceListAdapter.items
                // Merging happens only next to at least one real row: an empty adapter, or one
                // holding just the placeholder, stops here.
                if(myDeviceBeanList.isNullOrEmpty() || (myDeviceBeanList.size == 1 && myDeviceBeanList[0]?.snId == DEVICE_INVALIDATE_SN)) {
                    return
                }
                val myDeviceList = result.data
                if(myDeviceList.isNullOrEmpty()) return
                NiuLog.debug(TAG,"getAttachDeviceList, myDeviceList.size = " +  myDeviceList.size)
                // The fetched list goes first and the shown rows second, unlike doRefresh, which
                // passes its own list with null.
                val mergeSubDevices = AttachDeviceSync.mergeAttachDevices(myDeviceList, myDeviceBeanList.filterNotNull())
                showDeviceList(mergeSubDevices)
            }

        })
    }

    /**
     * Logged-out users get the new-pet marker cleared. Otherwise the pet status for VehicleStore's
     * current sn turns the marker on when lotteryChances is above zero, and off when it is zero. A
     * null bean leaves the marker unchanged.
     */
    private fun loadPetStatus() {
        if(!::myInfoHeaderLayout.isInitialized) return
        if(!LoginStore.getInstance().isLoggedIn) {
            myInfoHeaderLayout.setHasNewPet(false)
            return
        }
        val sn = VehicleStore.getInstance().sn
        val callback = object : ValueCallback2<PetStatusBean?> {
            override fun accept(bean: PetStatusBean?) {
                if(bean != null) {
                    myInfoHeaderLayout.setHasNewPet(bean.lotteryChances > 0)
                }
            }
        }
        val petViewModel = PetHelper.getPetViewModel()
        petViewModel.getPetStatus(sn!!, true ,false, callback)
    }

    //------------------------------------消息栏 start---------------------------------------------

    /**
     * @param isShow 小红点是否显示
     */
    private fun updateMessageIcon(isShow: Boolean, needUpdate: Boolean? = true) {
        // The marker event is posted on every call, even when the dot's state is unchanged.
        messageIcon.setNotifyVisible(isShow)
        // 我的页消息角标
        EventBus.getDefault().post(AppMessageEvent(7))
        onMessageIconUpdated()
    }

    private fun onMessageIconUpdated() {  }

    /**
     * Requests the count through a callback that holds the fragment weakly and ends in
     * refreshMessageBadge.
     */
    private fun refreshMessageCount() {
        val uid: String = LoginStore.getInstance().uid
        MessageCountManager.getInstance().requestCount(uid, UserInfoCallback(this))
    }

    /**
     * Shows the dot only from flag 16, which loadMessageReadStatus stores. Flag 128, set for
     * community messages, is not read by this method.
     */
    fun refreshMessageBadge() {
        if (!isAdded){
            return
        }
        // 16: 消息未读标志
        val isShow = ShareSwitchStore.getInstance().hasFlag(16)
        updateMessageIcon(isShow)
    }

    //------------------------------------消息栏 end---------------------------------------------
    //------------------------------------骑行 start--------------------------------------------------

    private fun loadRidingTeamInfo(isPageJump: Boolean) {
        // Returns early when detached, overseas, or once the card has recorded that ride teams are
        // unsupported. That recorded false is set below, so after one unsupported answer later
        // calls make no request.
        NiuLog.verbose(TAG, "getRidingTeamInfo")
        if (!isAdded || AppEnvironment.IS_OVERSEAS) return
        if (!mineRidingTeamCard.getSupRideTeam()) return
        UserApi.getRideTeamIndex(object : ResponseCallback<RideTeamIndexBean?>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "getRidingTeamInfo: $code, $msg")
            }

            override fun onResult(result: ApiResult<RideTeamIndexBean?>) {
                if(!isAdded) return
                val data = result.data ?: return
                // Unsupported: the card is hidden, the false is remembered so later calls stop
                // early, and event 8 is posted with false.
                val supportRideTeam = data.isSupportRideTeam
                if (!supportRideTeam) {
                    setRideTeamCardVisible(false)
                    mineRidingTeamCard.setSupRideTeam(false)
                    // 8: 骑行车队状态
                    EventBus.getDefault().post(AppMessageEvent(8, false))
                    return
                }
                val hasRideTeam = data.rindingTeam != null
                // The data is compared with the card's current data through !=. Equal data neither
                // rebinds the card nor re-posts event 8, which avoids repeated events on reloads.
                if (data != mineRidingTeamCard.getCurTeamData()) {
                    setRideTeamCardVisible(true)
                    mineRidingTeamCard.bindTeamData(data)
                    EventBus.getDefault().post(AppMessageEvent(8, hasRideTeam))
                }
                // Only the page-entry paths, initData and onHiddenChanged, pass isPageJump true.
                // Only then, and only when a team exists, is the card scrolled into view and the
                // entry tracked.
                if (hasRideTeam && isPageJump) {
                    scrollToRidingTeamCard()
                    EventTracker.trackTeamEntryShow()
                }
            }
        })
    }

    /**
     * 消息小红点加载
     */
    private fun loadMessageReadStatus() {
        // Logged-out users just get the dot cleared. Otherwise two independent requests each write
        // their own ShareSwitchStore flag and then call refreshMessageBadge, so it does not matter
        // which answers first.
        if (!LoginStore.getInstance().isLoggedIn) {
            updateMessageIcon(false)
            return
        }
        MessageApi.getMsgReadStatus(object : ResponseCallback<MsgReadStatus?>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "getMessageReadStatus onError, msg = $msg")
            }

            override fun onResult(result: ApiResult<MsgReadStatus?>) {
                if (!isAdded) {
                    return
                }
                val readStatus = result.data ?: return
                // Unread activity or notification messages alone are enough to set flag 16.
                val isHasMsg = readStatus.activity || readStatus.notification
                ShareSwitchStore.getInstance().setFlag(16, isHasMsg)
                refreshMessageBadge()
            }
        })

        // Overseas builds skip the community unread count and leave flag 128 as it was.
        if (AppEnvironment.IS_OVERSEAS) return
        MsgCountApi.getUnreadCount(object : ResponseCallback<MsgCountBean?>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.debug("UnreadCount---->", msg)
            }

            // A missing body or count counts as zero and clears flag 128. For example, total_count
            // 3 sets it and 0 clears it.
            override fun onResult(result: ApiResult<MsgCountBean?>) {
                if (!isAdded){
                    return
                }
                // 128: 社区消息未读标志
                ShareSwitchStore.getInstance().setFlag(128, (result.data?.total_count ?: 0) > 0)
                refreshMessageBadge()
            }

        })
    }

    /**
     * Logged-out users always get GONE. For example, isShow true while logged out still hides the
     * card.
     */
    private fun setRideTeamCardVisible(isShow: Boolean) {
        var isShowTeamCard = isShow
        isShowTeamCard = isShowTeamCard && LoginStore.getInstance().isLoggedIn
        CommonUtils.setVisibilityIfChanged(mineRidingTeamCard, if (isShowTeamCard) View.VISIBLE else View.GONE)
    }

    /**
     * 成就数据加载
     * @param isFromUser
     */
    private fun loadUserAchievement(isFromUser: Boolean = false) {
        // Without a token, the header is reset to an empty UserAchievement so no earlier values
        // stay shown. Request errors leave the header as it is.
        if (LoginStore.getInstance().isTokenMissing()) {
            myInfoHeaderLayout.setAchievement(UserAchievement())
            return
        }
        UserApi.getUserAchievement(LoginStore.getInstance().uid , object: ResponseCallback<UserAchievement?>(){
            override fun onError(msg: String, code: Int) {
            }
            override fun onResult(result: ApiResult<UserAchievement?>) {
                if(isAdded && result.data != null) {
                    myInfoHeaderLayout.setAchievement(result.data!!)
                }
            }
        })
    }
    //------------------------------------骑行 end--------------------------------------------------

    private fun refreshSmartService() {  }

    /**
     * 将骑行车队卡片滚动到屏幕中间
     */
    fun scrollToRidingTeamCard() {
        // Scrolls only when the card is VISIBLE. The distance is the card's on-screen top minus
        // half the screen height plus the card's height, animated over 300 ms. For example, top
        // 1500, screen height 2000 and card height 200 give 1500 - 1000 + 200 = 700 pixels, moving
        // the card's top to 800.
        NiuLog.verbose(TAG, "showRidingTeamCardInCenter")
        if (mineRidingTeamCard.visibility == View.VISIBLE) {
            val location = IntArray(2)
            mineRidingTeamCard.getLocationOnScreen(location)
            val cardTop = location[1]
            val halfScreenHeight = DensityUtil.getScreenHeight(context) / 2
            val cardHeight = mineRidingTeamCard.height
            myCarListView.smoothScrollBy(cardTop - halfScreenHeight + cardHeight, 300)
        }
    }

    // --------------------- 生命周期 ---------------------
    override fun onAttach(context: Context) {
        // The status bar is applied here and again whenever the fragment is shown in
        // onHiddenChanged or its theme changes in applyColorMode.
        super.onAttach(context)
        applyStatusBar()
    }

    /**
     * Retries the head image only when a load is pending. The badge is redrawn from stored flags
     * without a network request.
     */
    override fun onResume() {
        super.onResume()
        if (headView.isHeadLoadPending) {
            headView.loadHead()
        }
        if (LoginStore.getInstance().isLoggedIn) {
            refreshMessageBadge()
        }
    }

    /**
     * When shown, and only while at least one activity is started, the network loaders run 300 ms
     * later through a post on the header view. isPageJump true lets the team card scroll into
     * view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyStatusBar()
            if (ActivityStack.getInstance().startedCount > 0) {
                myInfoHeaderLayout.postDelayed({
                    loadMessageReadStatus()
                    loadRidingTeamInfo(true)
                    refreshPetBlind()
                }, 300)
            }
        }
    }

    /**
     * Reverses initListeners: unregisters from EventBus and drops the click, refresh, item and
     * scroll listeners and the adapter's listView reference, so callbacks no longer reach released
     * views. EventBus throws if a subscriber is registered twice, so each initListeners needs this
     * undo before the next.
     */
    override fun onReleaseView() {
        super.onReleaseView()
        EventBus.getDefault().unregister(this)
        messageIcon.setOnClickListener(null)
        headView.setOnClickListener(null)
        tvBindDeviceBtn.setOnClickListener(null)
        pullToRefreshLayout.setOnRefreshListener(null)
        myCarListView.onItemClickListener = null
        mDeviceListAdapter.listView = null
        pullToRefreshLayout.setOnScrollListener(null)
        myInfoStateTitleBarLayout.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            refreshMessageBadge()
        }
    }

    /**
     * Ignored on tablets. Settings starts from the application context, hence
     * FLAG_ACTIVITY_NEW_TASK. Bind device and message center stop when checkLoginOrPrivacy returns
     * true. Scan and bind stop when interceptQuit returns true.
     */
    override fun onClick(v: View?) {
        if (CommonUtils.isTablet()) return
        val id = v?.id
        if (id == R.id.settingsIcon) {
            val intent = Intent(app, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
            EventTracker.trackSettingClick()
        } else if (id == R.id.scanImg) {
            if (!AppNavigator2.getInstance().interceptQuit(activity, false)) {
                IntentUtils.openScanQrCode(app)
                EventTracker.trackToScanQrCode()
            }
        } else if (id == R.id.tvBindDeviceBtn) {
            if (LoginFlowHelper.checkLoginOrPrivacy(attachedContext ?: app)) return
            if (AppNavigator2.getInstance().interceptQuit(activity, false)) return
            IntentUtils.openBindDevice(app)
        } else if (id == R.id.mineMessageBtn) {
            if (!LoginFlowHelper.checkLoginOrPrivacy(attachedContext ?: app)) {
                IntentUtils.openMessageCenter(app, this, requestCode)
                EventTracker.trackToMessage()
            }
        }
    }

    /**
     * @param event 有可能在isAdded=false的时候调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountUpdateSuccess(event: AccountUpdateEvent) {
        // Exact values 1, 16 and 128 match their branches directly, and 2048 or 4194304 reload the
        // team. Any other value is read as bits 1, 0x10 and 0x80. For example, 17 (1 | 16)
        // refreshes the name and resets the pet state, and 144 (16 | 128) resets the pet state and
        // refreshes the head.
        if(!isAdded) return
        when (event.changeFlags) {
            1 -> myInfoHeaderLayout.refreshUserName()
            16 -> myInfoHeaderLayout.resetPetState()
            128 -> headView.refreshHead()
            //车队
            2048, 4194304 -> loadRidingTeamInfo(false)
            else -> {
                if ((event.changeFlags and 1) == 1) myInfoHeaderLayout.refreshUserName()
                if ((event.changeFlags and 0x10) == 16) myInfoHeaderLayout.resetPetState()
                if ((event.changeFlags and 0x80) == 128) headView.refreshHead()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangedEvent(devicePropChangedEvent: SnMessage) {
        // Code 1 copies the new name, and code 2 the theme-matching image, from CarManager's bean
        // onto the shown row and redraws. Code 20 refetches attached devices, and other codes do
        // nothing.
        if(!isAdded) return
        val updateType = devicePropChangedEvent.code
        NiuLog.debug(TAG, "onDevicePropChangedEvent, updateType = $updateType")
        when (updateType) {
            // 名称
            1 -> {
                val pair = findDevicePair(devicePropChangedEvent.sn)
                pair?.let {
                    it.first.name = it.second.name
                    mDeviceListAdapter.notifyDataSetChanged()
                }
            }
            // 图片
            2 -> {
                val pair = findDevicePair(devicePropChangedEvent.sn)
                pair?.let {
                    // The dark theme is passed as isNight, so the image matches the current mode.
                    val isNight = !ThemeManager.getInstance().isLight
                    it.first.img = it.second.getCarImage(isNight)
                    mDeviceListAdapter.notifyDataSetChanged()
                }
            }
            20 -> loadAttachDevices()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceOwnerChangedEvent(event: CarManageEvent) {
        // Types 105 and 106 are ignored, and 100 to 104 only refetch attached devices. Every other
        // type rebuilds all rows from CarManager's cached cars.
        if(!isAdded) return
        NiuLog.debug(
            TAG,
            "onDeviceOwnerChangedEvent, event.getEventType = " + event.eventType
        )
        if (event.eventType == 105 || event.eventType == 106) return
        when (event.eventType) {
            100, 101, 102, 103, 104 -> loadAttachDevices()
            else -> doRefresh(true)
        }
    }

    /**
     * 下拉刷新智能服务状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartServiceStatusRefreshEvent(event: CarManageHolder) {
        // Rebuilds every row, not only the one for event.carManageBean, whose sn is only logged.
        if (!isAdded()){
            return
        }
        NiuLog.info(TAG, "onSmartServiceStatusRefreshEvent, event.sn = " + event.carManageBean.sn)
        doRefresh(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDataUnitChangedEvent(event: DataUnitChangedEvent) {//单位切换监听
        if (!isAdded){
            return
        }
        myInfoHeaderLayout.refreshSaveResLabels()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearCacheEvent(event: ClearCacheEvent) {
        if (!isAdded) return
        // After a cache clear, the head is reloaded only when no image is currently shown.
        if (!headView.hasHeadImage()) headView.refreshHead()
    }

    /**
     * Depends on the views assigned in onContentViewCreated. The title bar gets this fragment as
     * its event listener, and every list scroll goes to onListScrolled.
     */
    override fun initListeners() {
        super.initListeners()
        messageIcon.setOnClickListener(this)
        headView.setOnClickListener(this)
        tvBindDeviceBtn.setOnClickListener(this)
        myCarListView.onItemClickListener = onItemClickListener
        pullToRefreshLayout.setOnRefreshListener(this)
        myInfoStateTitleBarLayout.setEventListener(this)
        EventBus.getDefault().register(this)
        myCarListView.setScrollViewListener{
                _, _, _, _ -> onListScrolled()
        }
    }

    private fun onListScrolled() {
        // The header's top goes negative as it scrolls off, so negating it gives the scrolled
        // distance. For example, top -120 passes 120 to setEffect, and a header still fully on
        // screen passes 0.
        val headerHeight: Int = -myInfoHeaderLayout.getTop()
        myInfoStateTitleBarLayout.setEffect(headerHeight)
    }

    /**
     * Header and footer layouts are inflated with no parent and added before the adapter is set.
     * This is why click positions are offset by two. Refresh gestures are enabled only for
     * logged-in users, and logged-out users see the bind button. A dark theme runs the full
     * applyColorMode(false), while a light theme only themes the service layout.
     */
    override fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(contentView, savedInstanceState)
        myInfoStateTitleBarLayout = contentView.findViewById(R.id.mineStateBarLayout)
        myInfoStateTitleBarLayout.initView()
        pullToRefreshLayout = contentView.findViewById(R.id.pullToRefreshLayout)
        myCarListView = pullToRefreshLayout.findViewById<PullableListView>(R.id.myCarListView)
        myInfoHeaderLayout = LayoutInflater.from(contentView.context).inflate(
            R.layout.my_info_main_header_layout,
            null
        ) as MyInfoHeaderLayout
        myInfoHeaderLayout.setPadding(0, themeStyle, 0, 0)
        headView = myInfoHeaderLayout.findViewById<MyInfoUserHeadImgView>(R.id.head_portrait)
        myInfoServiceFunctionLayout =
            LayoutInflater.from(contentView.context).inflate(
                R.layout.my_info_main_service_function_layout,
                null
            ) as MyInfoServiceFunctionLayout
        messageIcon = myInfoServiceFunctionLayout.findViewById<MyInfoMenuTextView>(R.id.mineMessageBtn)
        tvMyDeviceLabel = myInfoServiceFunctionLayout.findViewById<TextView>(R.id.tvMyDeviceLabel)
        tvBindDeviceBtn = myInfoServiceFunctionLayout.findViewById<TextView>(R.id.tvBindDeviceBtn)
        mineRidingTeamCard = myInfoServiceFunctionLayout.findViewById<MyInfoRideTeamCardView>(R.id.mineRidingTeamCardView) //骑行车队
        mineConnect = myInfoServiceFunctionLayout.getMineConnect()
        tvBindDeviceBtn.text = "+ "+resources.getString(R.string.B_109_C_24)
        mInfoFooterLayout = LayoutInflater.from(contentView.context).inflate(
            R.layout.my_info_main_footer_layout,
            null
        ) as MyInfoFooterLayout
        // Load-more is turned off on both the list and the layout, so onLoadMore only logs.
        myCarListView.setLoadmoreControl(false)
        pullToRefreshLayout.setLoadmoreControl(false)
        mDeviceListAdapter = DeviceListAdapter()
        mDeviceListAdapter.listView = myCarListView
        myCarListView.addHeaderView(myInfoHeaderLayout)
        myCarListView.addHeaderView(myInfoServiceFunctionLayout)
        myCarListView.addFooterView(mInfoFooterLayout)
        myCarListView.adapter = mDeviceListAdapter
        headView.resetHead()
        if (LoginStore.getInstance().isLoggedIn) {
            myCarListView.setRefreshControl(true)
            pullToRefreshLayout.setRefreshControl(true)
        } else {
            myCarListView.setRefreshControl(false)
            pullToRefreshLayout.setRefreshControl(false)
            CommonUtils.setVisibilityIfChanged(tvBindDeviceBtn, View.VISIBLE)
        }
        myInfoHeaderLayout.refreshUserInfo()
        headView.loadHead()
        if(!ThemeManager.getInstance().isLight) applyColorMode(false)
        else myInfoServiceFunctionLayout.applyTheme(true)
    }

    override fun getLayoutResId(): Int {
        return R.layout.my_info_main_fragment
    }

    /**
     * 主题切换
     * @param isLightMode
     */
    fun applyColorMode(isLightMode: Boolean) {
        // Returns when detached. Otherwise it switches the background, the label color, title bar,
        // header, service layout and footer, and redraws the device rows for the mode. The head is
        // reset only when it shows an image.
        if (!isAdded) {
            return
        }
        applyStatusBar()
        if (isLightMode) {
            pullToRefreshLayout!!.setBackgroundResource(R.drawable.mine_gradient_light_bg)
            tvMyDeviceLabel!!.setTextColor(CommonUtils.getColor(app, R.color.light_text_color))
        } else {
            pullToRefreshLayout!!.setBackgroundResource(R.drawable.mine_gradient_dark_bg)
            tvMyDeviceLabel!!.setTextColor(Color.WHITE)
        }
        myInfoStateTitleBarLayout!!.setColorMode(isLightMode)
        myInfoHeaderLayout!!.setTextTheme(isLightMode)
        myInfoServiceFunctionLayout!!.applyTheme(isLightMode)
        if (headView!!.hasHeadImage()) {
            headView!!.resetHead()
        }
        mInfoFooterLayout!!.setVisibleState(isLightMode)
        mDeviceListAdapter!!.notifyDataSetChanged()
    }

    //--------------------------------UI start -------------------------------------------------
    // ------------请在这里刷新用户状态相关 start--------------
    //-----------------------账号切换业务-----------------------
    fun refreshAccountState() {
        // Logged-in users get pull-to-refresh enabled and the head and team reloaded. Logged-out
        // users get it disabled, the default head restored, the dot cleared and the team card
        // hidden. Both cases then rebuild the list, achievements and read status.
        if (!isAdded){
            return
        }
        if (LoginStore.getInstance().isLoggedIn) {
            headView.loadHead()
            myCarListView.setRefreshControl(true)
            pullToRefreshLayout.setRefreshControl(true)
            loadRidingTeamInfo(false)
        } else {
            myCarListView.setRefreshControl(false)
            pullToRefreshLayout.setRefreshControl(false)
            headView.resetHead()
            headView.refreshHead() //重置默认头像
            updateMessageIcon(false)
            setRideTeamCardVisible(false)
        }
        myInfoHeaderLayout.refreshUserInfo()
        doRefresh()
        loadUserAchievement()
        refreshSmartService()
        loadMessageReadStatus()
    }
    // ------------请在这里刷新用户状态相关 end--------------
    override fun initData() {
        // Builds the list and achievements at once. Read status, team info (with isPageJump true)
        // and pet status follow 200 ms later through a post on the header.
        NiuLog.debug(TAG, "------refresh--------")
        doRefresh()
        loadUserAchievement()
        refreshSmartService()
        myInfoHeaderLayout.postDelayed({
            loadMessageReadStatus()
            loadRidingTeamInfo(true)
            refreshPetBlind()
        }, 200)
    }

    override fun onLoadMore(pullrefreshlayout: PullToRefreshLayout) {
        NiuLog.debug(TAG, "------onLoadMore--------")
    }

    //-------------------------------------宠物---------------------------------------------
    /**
     * 宠物消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPetChangeEvent(event: PetChangeEvent) {
        // The event is logged only when a printer is set, and only type 2 refreshes the pet
        // marker.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onPetChangeEvent event=$event")
        }
        if (isAdded() && event.type == 2) {
            refreshPetBlind()
        }
    }

    private fun refreshPetBlind() {
        NiuLog.info(TAG, "refreshPetBlind")
        // Pet status loads only in domestic builds and only while the fragment is attached.
        if (isAdded() && AppEnvironment.IS_DOMESTIC) {
            loadPetStatus()
        }
    }

    //-------------------------------------宠物---------------------------------------------

    class UserInfoCallback(mainInfoFragment: MyInfoFragmentV4?) :
        MessageCountManager.IMsgCountListener {
        /**
         * Holds the fragment weakly, so a pending count request does not keep it alive. onSuccess
         * ignores the count itself and redraws the badge from stored flags. It does nothing once
         * the fragment is collected or detached.
         */
        private val fragmentWeakReference: WeakReference<MyInfoFragmentV4?> = WeakReference(
            mainInfoFragment
        )

        override fun onSuccess(count: Int) {
            val myInfoFragment: MyInfoFragmentV4 = fragmentWeakReference.get() ?: return
            if (!myInfoFragment.isAdded) return
            myInfoFragment.refreshMessageBadge()
        }

        override fun onError(errMsg: String?) {
        }
    }

    /**
     * Reports the view as finished whenever the fragment is not attached.
     */
    override fun isViewFinished(): Boolean {
        return !isAdded
    }

    companion object {
        /**
         * Marks the placeholder row: showDeviceList writes it and loadAttachDevices checks for it.
         */
        private const val DEVICE_INVALIDATE_SN = "DEVICE_INVALIDATE_SN"
    }
}
