/*
 * Shows the user's saved places and saved service stores as two swipe-to-delete lists, loaded
 * together when the screen starts and refilled by handleTaskResults. Store results are wrapped as
 * FavoriteLocationBean rows that keep the original store in tag, which later tells delete and tap
 * handling which kind of row was touched. The right title text toggles edit mode: the first tap
 * enables dragging on both adapters, and the second sends any changed order through two suspend
 * wrappers around HttpCallback. Deletions and successful reorders post EventBus events, and this
 * activity also listens for them while registered.
 */
package com.vallaren.cloud.modules.riding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.databinding.RidingLinkFavoriteActivityBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.ride.view.FavoriteSwipeDelLayout
import com.vallaren.cloud.modules.riding.adapter.FavoriteLocationAdapter
import com.vallaren.cloud.modules.riding.view.MapRouteDivider
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.TaskChain
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import app.common.RuntimeHelper
import config.ThemeManager
import message.Event
import api.ApiResult
import toast.ToastUtils as ToastHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RidingFavoritesActivity : BaseActivityNew(), FavoriteSwipeDelLayout.OnDeleteItemListener {

    private lateinit var binding: RidingLinkFavoriteActivityBinding
    /**
     * Holds only places whose coordinates pass SpeedUnitUtils.isChinaCoordinate; it is cleared and
     * refilled on every non-empty task result.
     */
    private val validFavorites = ArrayList<FavoriteLocationBean>()
    /**
     * Built from store results, one wrapper per BranchesListBean, in the order the server returned
     * them.
     */
    private val shopFavorites = ArrayList<FavoriteLocationBean>()
    var favoriteAdapter: FavoriteLocationAdapter? = null
    var shopAdapter: FavoriteLocationAdapter? = null
    /**
     * Changed only through setEditMode, so the flag and the right title label always agree.
     */
    private var isEditing = false
    /**
     * The last favorite opened for route planning, kept so a later type-2 event with the same id
     * can remove it; it is never reset to null.
     */
    private var selectedFavorite: FavoriteLocationBean? = null
    /**
     * Replaced only when the store task returns a List, so a result without one keeps the previous
     * stores for tap lookups.
     */
    var serviceStoreList: List<Any>? = null
    private var hasChanged = false
    /**
     * Read once per activity instance, so a theme change while the screen is open is not picked up
     * by applyBackground.
     */
    private val isDarkMode by lazy { ThemeManager.getInstance().isAutoDarkActive }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showLoadingView()
        requestFavoriteData()
    }

    /**
     * 点击编辑按钮回调
     * @param v View
     */
    override fun onRightTextClick(v: TextView?) {
        // Leaving edit mode is not done here on the second tap; submitSortedIds decides when,
        // after its requests finish.
        if (isEditing) {
            submitSortedIds()
        } else {
            setEditMode(true)
            favoriteAdapter?.setDragMode(true)
            shopAdapter?.setDragMode(true)
        }
    }

    override fun initViews() {
        applyBackground()
    }

    override fun getRightTitle(): String {
        return getString(R.string.E_352_C_8)
    }

    override fun getTitleBarText(): String {
        return getString(R.string.Q_8_C_24)
    }

    override fun bindListeners() {
        EventBus.getDefault().register(this)
    }

    override fun unbindListeners() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Binding is lateinit and assigned here, so getContentRootView and applyBackground must not
     * run before this method.
     */
    override fun createContentView(): View {
        prepareContentView()
        this.binding = RidingLinkFavoriteActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getContentRootView(): View {
        return binding.root
    }

    override fun onBackClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }


    /**
     * 任务完成回调，处理任务的结果
     * @param favoriteTaskId String
     * @param storeTaskId String
     * @param taskResults Map<String, Object>
     */
    private fun handleTaskResults(favoriteTaskId: String, storeTaskId: String, taskResults: Map<String, Any>) {
        // An empty map leaves both lists and both adapters as they were and only refreshes the
        // empty view.
        if (taskResults.isEmpty()) {
            updateEmptyView()
            return
        }
        validFavorites.clear()
        shopFavorites.clear()
        // The safe cast turns a missing or non-list favorite result into null, which skips the
        // favorites section below.
        val locationList: List<*>? = taskResults[favoriteTaskId] as? List<Any>
        if (taskResults[storeTaskId] is List<*>) {
            serviceStoreList = taskResults[storeTaskId] as List<Any>
        }
        NiuLog.info(TAG, "serviceStoreList size " + serviceStoreList?.size + ", locationList size " + locationList?.size)
        if (!serviceStoreList.isNullOrEmpty()) {
            serviceStoreList?.forEach {
                if (it is BranchesListBean) {
                    // Each store is flagged as a favorite, and its numeric id becomes a string in
                    // the wrapper (store id 42 becomes "42"), which submitSortedIds later parses
                    // back to Int.
                    it.setIsFavorite(1)
                    val favoriteLocationBean = FavoriteLocationBean().apply {
                        id = it.id.toString()
                        lat = it.lat
                        lng = it.lng
                        name = it.name
                        address = it.address
                        tag = it
                    }
                    shopFavorites.add(favoriteLocationBean)
                }
            }
            // Adapters are created on first data only, so a section that never gets data has no
            // adapter, and updateEmptyView counts it as empty.
            if (shopAdapter == null) {
                initShopAdapter()
            }
            shopAdapter?.setData(shopFavorites)
        }
        if (!locationList.isNullOrEmpty()) {
            locationList.forEach {
                if (it is FavoriteLocationBean) {
                    // Places failing the coordinate check are dropped without a log; if all fail,
                    // the adapter receives an empty list and the empty view may show.
                    if (SpeedUnitUtils.isChinaCoordinate(it.lat, it.lng)) {
                        validFavorites.add(it)
                    }
                }
            }
            if (favoriteAdapter == null) {
                initFavoriteAdapter()
            }
            NiuLog.info(TAG, "analysis ${validFavorites.size}")
            favoriteAdapter?.setData(validFavorites)
        }
        updateEmptyView()
    }

    /**
     * 请求收藏地点和收藏门店数据
     */
    private fun requestFavoriteData() {
        // Offline, no request is made; the network error and the empty view are shown instead.
        if (!RuntimeHelper.getInstance().isNetworkAvailable()) {
            showNetWorkError()
            updateEmptyView()
            return
        }
        // The two task ids both start the tasks and key the result map, so they must match the ids
        // passed to handleTaskResults below.
        ServiceApi.runServiceTasks(
                "RidingFavoriteLocation",
                "RidingFavoriteServiceStore",
                object : TaskChain.CompleteCallback {
                    override fun onError() {
                        NiuLog.warn(TAG, "request error")
                        // Callbacks can arrive after the user leaves, so view work is skipped once
                        // the activity is finishing.
                        if (isFinishing) return
                        updateEmptyView()
                    }

                    override fun onSuccess(taskResults: Map<String, Any>) {
                        if (isFinishing) return
                        NiuLog.info(TAG, "do tasks success things")
                        handleTaskResults("RidingFavoriteLocation", "RidingFavoriteServiceStore", taskResults)
                    }
                })
    }


    /**
     * Both init methods set the same layout: a vertical list with a divider inset by 16 dp
     * converted to pixels, and this activity as the delete listener.
     */
    private fun initFavoriteAdapter() {
        favoriteAdapter = FavoriteLocationAdapter()
        binding.ridingFavoritePoiRv.setLayoutManager(LinearLayoutManager(this))
        val itemDecoration = MapRouteDivider(this)
        itemDecoration.setStartOffset(DensityUtils.dpToPx(this, 16f))
        binding.ridingFavoritePoiRv.addItemDecoration(itemDecoration)
        favoriteAdapter?.setDeleteListener(this)
        binding.ridingFavoritePoiRv.adapter = favoriteAdapter
        favoriteAdapter?.setRecyclerView(binding.ridingFavoritePoiRv)
    }

    private fun initShopAdapter() {
        shopAdapter = FavoriteLocationAdapter()
        binding.ridingFavoriteShopRv.layoutManager = LinearLayoutManager(this)
        val itemDecoration = MapRouteDivider(this)
        itemDecoration.setStartOffset(DensityUtils.dpToPx(this, 16f))
        binding.ridingFavoriteShopRv.addItemDecoration(itemDecoration)
        shopAdapter?.setDeleteListener(this)
        binding.ridingFavoriteShopRv.adapter = shopAdapter
        shopAdapter?.setRecyclerView(binding.ridingFavoriteShopRv)
    }

    /**
     * 应用背景样式，根据明暗模式调整UI样式
     */
    private fun applyBackground() {
        // The status bar flag is the inverse of isDarkMode; the root background color is only set
        // in the non-dark branch.
        StatusBarHelper.applyStatusBarStyleByFlag(this, binding.statusBarView, !isDarkMode)
        binding.titleBar.updateTheme(isDarkMode)
        binding.apply {
            if (isDarkMode) {
                ridingFavoritePoiRv.background = CommonUtils.getDrawable(this@RidingFavoritesActivity, R.drawable.rect_fff_r10)
                ridingFavoriteShopRv.background = CommonUtils.getDrawable(this@RidingFavoritesActivity, R.drawable.rect_fff_r10)
            } else {
                root.setBackgroundColor(CommonUtils.getColor(this@RidingFavoritesActivity, R.color.color_222222))
                ridingFavoritePoiRv.background = CommonUtils.getDrawable(this@RidingFavoritesActivity, R.drawable.rect_303133_r10)
                ridingFavoriteShopRv.background = CommonUtils.getDrawable(this@RidingFavoritesActivity, R.drawable.rect_303133_r10)
            }
        }
    }

    /**
     * 更新收藏和店铺的排序，对数据进行排序保存
     */
    private fun submitSortedIds() {
        // Only valid while editing, because onRightTextClick calls it just when isEditing is true.
        if (!isEditing) {
            NiuLog.warn(TAG, "wrong edit status")
            return
        }
        // An unchanged or empty list is not sent: its drag mode is turned off at once and null
        // marks it as nothing to submit. Example: shops reordered, places untouched gives
        // favoriteIds null and storeIds set, so only sortShops runs.
        val shopList = shopAdapter?.let {
            val items = it.items
            if (it.isContentChanged() && items.isNotEmpty()) items else {
                shopAdapter?.setDragMode(false)
                null
            }
        }
        // Store wrapper ids must parse as Int, since toInt reverses the string made in
        // handleTaskResults.
        val storeIds: IntArray? = shopList?.map { it.id.toInt() }?.toIntArray()
        val favoritesList = favoriteAdapter?.let {
            val items = it.items
            if (it.isContentChanged() && items.isNotEmpty()) items else {
                favoriteAdapter?.setDragMode(false)
                null
            }
        }
        val favoriteIds = favoritesList?.map { it.id }?.toTypedArray()
        // With nothing changed on either side, edit mode ends without any network call.
        if (favoriteIds == null && storeIds == null) {
            setEditMode(false)
            return;
        }
        lifecycleScope.launch {
            // A side with nothing to send counts as done, while a failed request leaves its flag
            // false so that side stays in drag mode and edit mode stays on for another try.
            var favoriteExecuted = false
            var shopExecuted = false
            withContext(Dispatchers.Main) {
                showLoadingDialog()
            }
            // The two requests run one after the other, places first; an exception in one is shown
            // as a toast and does not stop the other.
            favoriteIds?.let {
                try {
                    favoriteExecuted = sortFavorites(favoriteIds)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        if (!isFinishing) {
                            ToastHelper.showMessage(e.message)
                        }
                    }
                }
            } ?: run {
                favoriteExecuted = true
            }
            storeIds?.let {
                try {
                    shopExecuted = sortShops(storeIds)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        if (!isFinishing) {
                            ToastHelper.showMessage(e.message)
                        }
                    }
                }
            } ?: run {
                shopExecuted = true
            }
            withContext(Dispatchers.Main) {
                if (!isFinishing) {
                    dismissLoading()
                    // A side counts as executed even when its ids were null, so its event is
                    // posted and its drag mode cleared in that case too.
                    if (favoriteExecuted) {
                        favoriteAdapter?.setDragMode(false)
                        EventBus.getDefault().post(Event(4, ""))
                    }
                    if (shopExecuted) {
                        shopAdapter?.setDragMode(false)
                        EventBus.getDefault().post(Event(1, ""))
                    }
                    if (favoriteExecuted && shopExecuted) {
                        setEditMode(false)
                    }
                }
            }
        }
    }

    /**
     * Adapts the callback API to a suspend call: any onResult resumes with true whatever the
     * ApiResult holds, and onError rethrows Exception(msg) at the caller, so false is never
     * returned.
     */
    internal suspend fun sortFavorites(favoriteIds: Array<String>): Boolean =
            suspendCancellableCoroutine { continuation ->
                ServiceApi.sortFavoriteLocations(
                        favoriteIds, object : HttpCallback<String>() {
                    override fun onError(msg: String, errorCode: Int) {
                        continuation.resumeWithException(Exception(msg))
                    }

                    override fun onResult(result: ApiResult<String>) {
                        continuation.resume(true)
                    }
                })
            }

    /**
     * Same pattern as sortFavorites, for store ids as ints via sortCollectedStores.
     */
    internal suspend fun sortShops(storeIds: IntArray): Boolean =
            suspendCancellableCoroutine { continuation ->
                ServiceApi.sortCollectedStores(
                        storeIds,
                        object : HttpCallback<String>() {
                            override fun onError(msg: String, errorCode: Int) {
                                continuation.resumeWithException(Exception(msg))
                            }

                            override fun onResult(result: ApiResult<String>) {
                                continuation.resume(true)
                            }
                        })
            }


    /**
     * Switches the right title label between the two strings in step with the flag.
     */
    internal fun setEditMode(editMode: Boolean) {
        isEditing = editMode
        setRightText(if (isEditing) getString(R.string.BT_03) else getString(R.string.E_352_C_8))
    }

    /**
     * 处理活动结果的回调函数
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NiuLog.debug(TAG, "onActivityResult, " + "requestCode=" + requestCode + " , resultCode=" + resultCode)
        // Any OK result, whatever the request code, is passed to this activity's caller and closes
        // the screen; other result codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode)
            finish()
        }
    }

    /**
     * 更新空视图，判断列表数据是否为空并相应地更新UI
     */
    private fun updateEmptyView() {
        // The empty view is hidden when either adapter has items; null adapters and empty lists
        // both count as empty.
        when {
            favoriteAdapter?.items?.isNotEmpty() == true -> hideEmptyView()
            shopAdapter?.items?.isNotEmpty() == true -> hideEmptyView()
            else -> {
                showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
                emptyTextView?.apply {
                    textSize = 14f
                    setTextColor(CommonUtils.getColor(this@RidingFavoritesActivity, R.color.l_gray2))
                }
            }
        }
    }

    /**
     * 当用户在列表项中删除项时的处理逻辑
     */
    override fun onDeleteItem(favoriteLocationBean: FavoriteLocationBean) {
        NiuLog.info(TAG, "onDeleteItem")
        showLoadingDialog()
        // The row kind comes from tag: store wrappers carry their BranchesListBean and are deleted
        // by store id, and every other row is removed by favorite id.
        if (favoriteLocationBean.tag is BranchesListBean) {
            val branchesListBean = favoriteLocationBean.tag as BranchesListBean
            ServiceApi.deleteCollectedStore(branchesListBean.id.toString(), object : HttpCallback<String>() {
                override fun onError(msg: String, errorCode: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    NiuLog.warn(TAG, "remove serviceStoreBean fail, msg = $msg")
                    ToastHelper.showToast(msg)
                }

                override fun onResult(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    NiuLog.debug(TAG, "remove serviceStoreBean success")
                    // The row leaves the list only after the server confirms; on error it stays
                    // and the message is shown as a toast.
                    shopAdapter?.removeItem(favoriteLocationBean)
                    updateEmptyView()
                    EventBus.getDefault().post(Event(5, branchesListBean.id))
                    if (!hasChanged) {
                        hasChanged = true;
                    }
                }
            })
            return
        }
        ServiceApi.removeFavoriteLocation(favoriteLocationBean.id, object : HttpCallback<String>() {
            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) return
                dismissLoading()
                NiuLog.warn(TAG, "remove FavoriteLocation fali, msg = $msg")
                ToastHelper.showToast(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                NiuLog.debug(TAG, "remove FavoriteLocation success")
                favoriteAdapter?.removeItem(favoriteLocationBean)
                updateEmptyView()
                // This activity also receives this event through its own subscriber, which then
                // calls refreshSelectedFavorite with the deleted id.
                EventBus.getDefault().post(Event(2, favoriteLocationBean.id))
                if (!hasChanged) {
                    hasChanged = true;
                }
            }
        })
    }

    /**
     * 若选中项的Id与指定Id相同，将其从列表中移除
     * @param selectedFavoriteId String
     */
    private fun refreshSelectedFavorite(selectedFavoriteId: String) {
        // Only the last opened favorite can be removed here. Example: selectedFavorite id "a1" and
        // an incoming type-2 event with "a1" removes that item; any other id, no adapter or no
        // selection leaves the list unchanged.
        favoriteAdapter?.let {
            val favoriteLocationItem = selectedFavorite ?: return
            if (favoriteLocationItem.id == selectedFavoriteId) {
                it.removeItem(favoriteLocationItem)
                hasChanged = true
            }
        }
    }

    /**
     * 如果选择的是收藏，进入路线规划界面
     * @param favoriteLocationBean FavoriteLocationBean
     */
    override fun onSwipeContentClicked(favoriteLocationBean: FavoriteLocationBean) {
        NiuLog.info(TAG, "onSwipeContentClicked， ${favoriteLocationBean.tag}")
        // On tablets, taps on rows do nothing.
        if (CommonUtils.isTablet()) {
            return
        }
        if (favoriteLocationBean.tag is BranchesListBean) {
            // While reordering, a tap clears the selection instead of opening a route.
            if (shopAdapter?.isDragMode() == true) {
                shopAdapter?.clearSelection()
                return
            }
            val branchListBeans = serviceStoreList?.filter { item ->
                if (item is BranchesListBean) {
                    // A store matches when the bean id equals the store id. Without a match, the
                    // tap falls through to the favorite handling below.
                    favoriteLocationBean.id == item.id.toString()
                } else {
                    false
                }
            }

            if (branchListBeans?.isNotEmpty() == true) {
                // The first store with a matching id is the one passed to the route screen.
                val item = branchListBeans[0]
                if (item is BranchesListBean) {
                    NiuLog.info(TAG, "branchListBean " + item.name)
                    RidingMapRouteActivity.launchFromStore(this, item)
                    return
                }
            }
        }
        // Store rows without a matching store also reach this point, so favoriteAdapter's drag
        // mode decides their handling and the wrapper is opened as a favorite.
        if (favoriteAdapter?.isDragMode() ?: false) {
            favoriteAdapter?.clearSelection()
        } else {
            RidingMapRouteActivity.launchFromFavorite(this, favoriteLocationBean)
            // Recorded after the route screen is launched, so the id check in
            // refreshSelectedFavorite applies to this row.
            selectedFavorite = favoriteLocationBean
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteLocationStateChangedEvent(event: Event) {
        if (isFinishing) return
        if (event.type == 2) {
            val favoriteId = event.extra as? String
            if (favoriteId != null) {
                refreshSelectedFavorite(favoriteId)
            }
        }
    }

    companion object {
        const val TAG = "RidingMaFavoritesActivityTag"
        /**
         * Used as the request code in start; onActivityResult does not check it.
         */
        const val REQUEST_EDIT_FAVORITE = 11

        /**
         * Starts this screen for a result, after IntentUtils.prepareIntent has set up the intent,
         * so an OK result from here can reach the caller.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RidingFavoritesActivity::class.java)
            IntentUtils.prepareIntent(activity, intent)
            activity.startActivityForResult(intent, REQUEST_EDIT_FAVORITE)
        }
    }
}
