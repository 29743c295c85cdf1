/*
 * Shows one vehicle's riding history as a paged list, either for browsing or, in select mode, for
 * picking rides to build a new cycling track. Refresh and load-more both go through loadTracks,
 * which shares the pageCursor/pageSize state. Each reply fills the adapter, moves the cursor to
 * the last record's id and sets whether another page is enabled. Clicks on the create button use
 * the adapter's selected items and the selectedCount kept in sync by itemListener. After
 * initViews, checkCarState may show a dialog offering to turn on ride recording, whose success
 * triggers a fresh list load.
 */
package com.vallaren.cloud.modules.cycling

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CyclingCarTrackListActivityBinding
import com.vallaren.cloud.dialog.DialogActionCallback
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.adapter.CarTrackListAdapter
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.modules.cycling.itemdecoration.CarTrackListItemDecoration
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.view.refresh.SwipeRefreshLayout
import app.common.DeviceType
import app.common.LanguageManager
import app.common.RuntimeHelper
import config.AppEnvironment
import config.ThemeManager
import api.ApiResult
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import toast.ToastUtils

/**
 * 车辆历史骑行列表页
 *
 */
class CarTrackListActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, OnLoadMoreListener {

    private val logTag = "CarTrackListActivityTag"

    /**
     * Inflated on first access; getContentView hands its root to the base activity, so the same
     * binding instance backs every view reference here.
     */
    private val binding: CyclingCarTrackListActivityBinding by lazy {
        CyclingCarTrackListActivityBinding.inflate(
            layoutInflater
        )
    }

    // 是否是多选模式
    private var selectedMode = false

    // 是否需要返回数据
    private var needResult = false

    // 当前选择的轨迹数量
    private var selectedCount = 0

    /**
     * Request code for opening track details; onActivityResult refreshes the list only when a
     * result comes back under this same code.
     */
    private val requestCode = 1001
    /**
     * Read once when the activity instance is created, so a theme change while it is open is not
     * reflected in the adapter or item decoration.
     */
    private val darkMode = ThemeManager.getInstance().isDark

    // 骑行记录数据控制器
    private val adapter = CarTrackListAdapter(darkMode)

    // 当前的游标
    private var pageCursor = "0"

    // 当前一页的数量
    private val pageSize = 10

    // 进入页面的车辆SN
    private var carSn: String = ""

    private var needsLoad = false

    /**
     * 检测当前车辆是否支持骑行轨迹补录
     */
    private fun checkCarState() {
        // The checks run cheapest first and each one that fails simply leaves the dialog unshown,
        // except a missing car, which closes the page.
        if (AppEnvironment.IS_OVERSEAS) {
            return
        }
        if (selectedMode) {
            return
        }
        // Per-serial flag from shared app data; without it the car has nothing to backfill and no
        // prompt is needed.
        val isFlagSet = AppDataShare.isFlag2Set(carSn)
        // 车辆无待补录时不显示
        if (!isFlagSet) {
            return
        }
        val carManage = CarManager.getInstance().getCarBySn(carSn)
        if (null == carManage) {
            ToastUtils.showToast(R.string.N_247_L)
            // An unknown serial means the list cannot be tied to a car, so the page shows a toast
            // and closes instead of continuing.
            finish()
            return
        }
        val isSupportCheckProductType = DeviceType.isNative(carManage.productType)
                || DeviceType.isNctGovaFamily(carManage.productType)
        // 不在此产品线内不显示
        if (!isSupportCheckProductType) {
            return
        }
        // Without cached details the feature state is unknown, so fetchCarInfo repeats the
        // remaining checks on fresh server data and may show the dialog itself.
        if (!carManage.hasDetails()) {
            NiuLog.i(logTag, "this car($carSn) not has detail.")
            // 车辆没有详情信息，对当前车数据进行拉取
            fetchCarInfo()
            return
        }
        val isTokenMissing = LoginStore.getInstance().isTokenMissing
        if (isTokenMissing) {
            return
        }
        // A null meetFeature counts as unsupported, and isStatusOn on a null feature counts as
        // off, because both compare with == true.
        val isSupport = carManage.meetFeature?.isSupport == true
        // 车辆不支持
        if (!isSupport) {
            return
        }
        // 已设置开启
        val isOpenMeetPermission = carManage.meetFeature?.isStatusOn() == true
        // 已设置状态后不需要再显示
        if (isOpenMeetPermission) {
            return
        }
        // 非主账号不显示
        if (!carManage.isMaster) {
            return
        }
        showBrushPastDialog()
    }

    /**
     * Shows the loading dialog until either callback runs; on success only the local adapter row
     * is removed, with no reload, so the cursor and paging state stay as they were.
     */
    private fun deleteTrack(track: CarTrackDetailsBean) {
        showLoadingDialog()
        CarManager.removeTrackList(
            carSn,
            track.trackId,
            track.startTime.toString(), track.trackType.toString(),
            object : HttpCallback<String>() {
                override fun onError(error: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    this@CarTrackListActivity.dismissLoading()
                    ToastUtils.showText(error)
                }

                override fun onResult(hpr: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    this@CarTrackListActivity.dismissLoading()
                    this@CarTrackListActivity.adapter.remove(track)
                    ToastUtils.showToast(R.string.E_366_L)
                }
            })
    }

    /**
     * Dims the button and its text while nothing is selected; the count in the label is refreshed
     * on every call.
     */
    private fun updateSelectButton() {
        if (selectedCount == 0) {
            binding.createCyclingText.setAlpha(0.6f)
            binding.createCyclingText.setTextColor(CommonUtils.getColor(this, R.color.i_white_alpha40))
        } else {
            binding.createCyclingText.setAlpha(1.0f)
            binding.createCyclingText.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
        // For example, with three rides selected the label becomes the BT_29 text followed by "
        // (3)".
        binding.createCyclingText.text = "${getString(R.string.BT_29)} (${selectedCount})"
    }

    /**
     * 对当前车辆的详情进行拉取，并且结果弹框.
     */
    private fun fetchCarInfo() {
        // Errors are ignored here, so a failed fetch only means the recording prompt is not shown.
        CarManager.getCarInfo(
            carSn,
            object : HttpCallback<CarManageBean>() {
                override fun onError(error: String, code: Int) {
                }

                override fun onResult(hpr: ApiResult<CarManageBean>) {
                    if (this@CarTrackListActivity.isFinishing) {
                        return
                    }
                    // Repeats checkCarState's support, status, flag and master checks on the fresh
                    // bean; the flag is read again because it may have changed while the request
                    // was running.
                    val freshCarManage = hpr.data ?: return
                    val isSupport =
                        freshCarManage.meetFeature?.isSupport == true
                    // 车辆不支持
                    if (!isSupport) {
                        return
                    }
                    // 已设置开启
                    val isOpenMeetPermission = freshCarManage.meetFeature?.isStatusOn() == true
                    // 已设置状态后不需要再显示
                    if (isOpenMeetPermission) {
                        return
                    }
                    if (!AppDataShare.isFlag2Set(carSn)) {
                        return
                    }
                    // 非主账号不显示
                    if (!freshCarManage.isMaster) {
                        return
                    }
                    showBrushPastDialog()
                }
            })
    }

    /**
     * 加载骑行记录数据
     */
    private fun loadTracks() {
        // With no network the request is never sent and the retry view replaces the list.
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            showNetworkError()
            return
        }
        // The cursor is captured at send time so that a reply can be matched to the page it asked
        // for.
        val requestCursor = pageCursor
        val callback = object : HttpCallback<CyclingCarTrackListBean>() {
            override fun onError(error: String, code: Int) {
                if (this@CarTrackListActivity.isFinishing) {
                    return
                }
                // Drops stale replies: if a refresh reset the cursor to "0" while a load-more with
                // cursor "abc" was running, "abc" no longer matches and that reply is ignored.
                if (requestCursor != this@CarTrackListActivity.pageCursor) {
                    return
                }
                ToastUtils.showText(error)
                // Cursor "0" marks the first page, so the refresh spinner is stopped; any other
                // value means a load-more, and its footer is marked failed.
                if (this@CarTrackListActivity.pageCursor == "0") {
                    this@CarTrackListActivity.binding.refreshLayout.finishRefresh()
                } else {
                    this@CarTrackListActivity.adapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onResult(hpr: ApiResult<CyclingCarTrackListBean>) {
                if (this@CarTrackListActivity.isFinishing) {
                    return
                }
                if (requestCursor != this@CarTrackListActivity.pageCursor) {
                    return
                }
                if (this@CarTrackListActivity.pageCursor == "0") {
                    this@CarTrackListActivity.binding.refreshLayout.finishRefresh()
                } else {
                    this@CarTrackListActivity.adapter.loadMoreModule.loadMoreComplete()
                }
                // 处理数据
                val data = hpr.data
                if (data == null) {
                    // A reply without data turns off load-more, and the list keeps whatever rows
                    // it already had.
                    this@CarTrackListActivity.adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    val dataTrackList = data.getTrackList()
                    // 绑定一天内的总里程
                    val dayTrackMileages = data.getDayTrackMileages()
                    // 映射每日骑行数据
                    val dateMileageMap = mutableMapOf<String?, Float?>()
                    // Builds a date-to-mileage lookup; if a date appears twice, the later entry
                    // wins.
                    dayTrackMileages?.forEach {
                        dateMileageMap[it.getDate()] = it.getMileage()
                    }
                    // 赋值每日骑行总里程
                    dataTrackList?.forEach {
                        val todayTotalDistance = dateMileageMap[it.date]
                        // Each ride gets its day's total mileage, and a ride whose date has no
                        // daily entry gets 0.
                        it.todayTotalDistance = todayTotalDistance ?: 0f
                    }
                    // 设置数据
                    if (dataTrackList != null) {
                        // The first page replaces the rows and clears the selection count, because
                        // the rows that carried selections are gone.
                        if (this@CarTrackListActivity.pageCursor == "0") {
                            // 第一页时重置选择状态
                            if (this@CarTrackListActivity.selectedMode) {
                                this@CarTrackListActivity.selectedCount = 0
                                updateSelectButton()
                            }
                            this@CarTrackListActivity.adapter.replaceTrackData(dataTrackList)
                        } else {
                            this@CarTrackListActivity.adapter.appendTrackData(dataTrackList)
                        }
                        // 每次都重新设置
                        if (dataTrackList.isNotEmpty()) {
                            // The next request continues after the last record's id; an empty page
                            // leaves the cursor unchanged.
                            this@CarTrackListActivity.pageCursor =
                                dataTrackList[dataTrackList.size - 1].id
                        }
                        // A full page suggests more data: with pageSize 10, a 10-item page enables
                        // load-more, and a 7-item page ends it.
                        val hasNextPage = dataTrackList.size >= this@CarTrackListActivity.pageSize
                        this@CarTrackListActivity.adapter.loadMoreModule.isEnableLoadMore = hasNextPage
                    }
                }
                // The empty view is chosen from the adapter's total rows, not this page, so an
                // empty later page still keeps the list visible.
                if (this@CarTrackListActivity.adapter.data.size == 0) {
                    this@CarTrackListActivity.showEmptyState()
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    hideStateView()
                }
            }
        }
        // Sends the current cursor and page size; the callback above handles both refresh and
        // load-more replies.
        CarManager.getCyclingTrackList2(carSn, pageCursor, pageSize, callback)
    }

    private fun onNormalModeReady() {
    }

    private fun onSelectModeReady() {
    }

    /**
     * 打开轨迹记录功能.
     */
    private fun openTrackRecording() {
        showLoadingDialog()
        // Turns on the car's meet permission; on success the list is put into its refresh state so
        // the tracks can be reloaded.
        CarManager.setMeetPermission(carSn, true, object : HttpCallback<String>() {
            override fun onError(error: String, code: Int) {
                if (this@CarTrackListActivity.isFinishing) {
                    return
                }
                this@CarTrackListActivity.dismissLoading()
                ToastUtils.showText(error)
            }

            override fun onResult(hpr: ApiResult<String>) {
                if (this@CarTrackListActivity.isFinishing) {
                    return
                }
                this@CarTrackListActivity.dismissLoading()
                this@CarTrackListActivity.binding.refreshLayout.setRefresh(true)
                EventTracker.trackCardAuthOpen()
            }
        })
    }

    /**
     * 显示空数据状态.
     */
    private fun showEmptyState() {
        // The recycler view is hidden so the base class's state view over refreshLayout is the
        // only thing shown.
        binding.recyclerView.visibility = View.GONE
        this.showEmptyView(
            R.mipmap.icon_car_drive_history,
            resources.getString(R.string.B92_Text_01_36),
            resources.getString(R.string.B92_Text_02_64)
        )
        // The state view must already exist after showEmptyView; the detail text is set to white
        // only in the dark theme.
        val tvDetail = stateViewHelper.getRootView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        if (ThemeManager.getInstance().isDark) {
            tvDetail.setTextColor(
                CommonUtils.getColor(
                    this,
                    R.color.i_white
                )
            )
        }
    }

    /**
     * Ends whichever loading indicator is active, using the same "0" first-page rule as
     * loadTracks, before showing the retry view.
     */
    override fun showNetworkError() {
        binding.recyclerView.visibility = View.GONE
        if (pageCursor == "0") {
            binding.refreshLayout.finishRefresh()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        showRetryView(
            R.mipmap.icon_network_error,
            getString(R.string.B80_Text_02),
            "", getString(R.string.BT_15)
        )
        val tvRetry = stateViewHelper.getRootView()!!.findViewById<TextView>(R.id.stateRetryBtn)
        val tvDetail = stateViewHelper.getRootView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        if (ThemeManager.getInstance().isDark) {
            tvDetail.setTextColor(
                CommonUtils.getColor(
                    this,
                    R.color.i_white
                )
            )
        }
        // The retry button background is set on every call, after the state view has been created.
        tvRetry.setBackgroundResource(R.drawable.rect_fff_r36)
    }

    /**
     * 显示骑行补录提示DIALOG
     */
    private fun showBrushPastDialog() {
        // Confirm starts enabling track recording; cancel only records an analytics event and
        // changes nothing.
        val dialog = CarTrackListBrushPastOpenDialog(this, carSn)
        dialog.setClickListener(object : DialogActionCallback {
            override fun onConfirm() {
                openTrackRecording()
            }

            override fun onCancel() {
                EventTracker.trackAuthLater()
            }

        })
        dialog.show()
    }

    /**
     * Keys must match those written in saveState, so that a recreated activity restores the same
     * mode and car serial.
     */
    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        this.selectedMode = bundle.getBoolean("selectedMode", false)
        this.needResult = bundle.getBoolean("needResult", false)
        this.carSn = bundle.getString("sn", "")
    }

    override fun onFirstShow() {
        super.onFirstShow()
        // Starts the refresh indicator when the page first becomes visible; the data itself is
        // requested from loadInitialData.
        binding.refreshLayout.setRefresh(true)
        if (AppEnvironment.IS_DOMESTIC && needsLoad) {
            if (!selectedMode) {
                onNormalModeReady()
            } else {
                onSelectModeReady()
            }
        }
    }

    /**
     * Each listener registered here is cleared again in unbindListeners, so the two methods must
     * be changed together.
     */
    override fun bindListeners() {
        super.bindListeners()
        binding.refreshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.createCyclingLayout.setOnClickListener(this)
        adapter.setTrackListener(itemListener)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.refreshLayout.setOnRefreshListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        binding.backIcon.setOnClickListener(null)
        binding.createCyclingLayout.setOnClickListener(null)
        adapter.setTrackListener(null)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getStateTargetView(): View? {
        return binding.refreshLayout
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putBoolean("selectedMode", this.selectedMode)
        outState.putBoolean("needResult", this.needResult)
        outState.putString("sn", this.carSn)
    }

    /**
     * A refresh always restarts from the first page by resetting the cursor before loading.
     */
    override fun onSwipeRefresh() {
        pageCursor = "0"
        loadTracks()
    }

    /**
     * Load-more reuses the cursor left by the previous successful page.
     */
    override fun onLoadMore() {
        loadTracks()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from track detail in normal mode reloads; in select mode the
        // list and its selections are kept.
        if (resultCode == Activity.RESULT_OK &&
                (this.requestCode == requestCode) &&
                !selectedMode) {
            // 返回后将刷新列表
            onSwipeRefresh()
        }
    }


    override fun onClick(v: View?) {
        // A click that follows the previous one within half a second is ignored (isTablet is the
        // app's fast-click check), so a double tap cannot finish or submit twice.
        if (CommonUtils.isTablet()) {
            return
        }
        // A null view gives a null id, which matches neither button, so nothing happens.
        val id = v?.id
        // 点击返回按钮
        if (id == R.id.backIcon) {
            this.finish()
            return
        }
        // 创建骑行轨迹
        if (id == R.id.createCyclingLayout) {
            // Token 丢失
            if (LoginStore.getInstance().isTokenMissing) {
                // Without a login token the create action is not allowed and the login flow is
                // started instead.
                LoginFlowHelper.showLoginIfNeeded(applicationContext)
                return
            }
            if (selectedMode) {
                // 通过骑行记录创建骑行轨迹
                val tracks = adapter.data
                if (tracks.size == 0) {
                    // 无骑行轨迹可添加
                    ToastUtils.showToast(R.string.E_384_L)
                    return
                }
                // 判断是否有选中
                if (selectedCount == 0) {
                    // 您还没有选择骑行记录
                    ToastUtils.showToast(R.string.E_323_L)
                    return
                }
                // 获取选中的数据的Item
                val selectedTracks = tracks.filter {
                    it.isSelected
                }
                // 通过开始时间进行排序
                val list = selectedTracks.sortedWith(compareBy { it.startTime })
                // 判断是否需要返回结果
                if (needResult) {
                    val intent = Intent()
                    // The list travels through RuntimeHelper's cache, and the car serial is
                    // returned under "sn" together with it.
                    intent.putExtra("data", RuntimeHelper.cacheData(list))
                    intent.putExtra("sn", carSn)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    return
                }
                // The router receives the list sorted by start time.
                RouterHelper.getInstance().openTrackList(this, carSn, list)
                finish()
            } else {
                // 无骑行轨迹可添加
                if (adapter.data.size == 0) {
                    ToastUtils.showToast(R.string.E_384_L)
                    return
                }
                // In normal mode the create flow is started for this car; the current page stays
                // open.
                IntentUtils.startCreateCycling(this, carSn, true)
            }
            return
        }
    }

    override fun initViews() {
        super.initViews()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = CarTrackListItemDecoration(this, darkMode)
        // The decoration reads the adapter's data list, so it sees the same rows the adapter
        // shows.
        itemDecoration.setTracks(adapter.data)
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        // 设置当前列表是否是选择模式
        adapter.setSelectMode(selectedMode)
        // 绑定设备信息
        val manageBean = CarManager.getInstance().getCarBySn(carSn)
        adapter.setDeviceInfo(manageBean)
        // Date headers are shown only when this car's record is found and the current user is the
        // master account.
        adapter.setShowDateHeader(manageBean != null && manageBean.isMaster)
        if (darkMode) {
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.color_222222))
        } else {
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_light))
        }
        if (AppEnvironment.IS_OVERSEAS) {
            CommonUtils.setVisibilityIfChanged(binding.createCyclingLayout, View.GONE)
            // 两边各空出54dp
            val leftMargin = DensityUtils.dpToPx(applicationContext, 54F)
            // Overseas builds hide the create button and keep 54dp on each side of the title.
            var lp = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = leftMargin
            lp = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
            lp.rightMargin = leftMargin
            binding.titleText.text = getString(R.string.PN_17)
        } else {
            // 两边各预留130dp空间
            if (!LanguageManager.isCjkLanguage()) {
                // For non-CJK languages, 130dp is reserved on each side of the title, and the
                // create button takes that same width so the title stays centered.
                val margin = DensityUtils.dpToPx(applicationContext, 130F)
                var lp = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = margin
                lp = binding.titleText.layoutParams as ViewGroup.MarginLayoutParams
                lp.rightMargin = margin
                binding.createCyclingLayout.layoutParams.width = margin
            }
            // Normal mode hides the create button; select mode restyles it as a compact blue
            // button showing the selection count.
            if (!selectedMode) {
                binding.titleText.text = getString(R.string.PN_17)
                CommonUtils.setVisibilityIfChanged(binding.createCyclingLayout, View.GONE)
            } else {
                binding.titleText.text = getString(R.string.E_319_C_20)
                CommonUtils.setVisibilityIfChanged(binding.createCyclingIcon, View.GONE)
                binding.createCyclingText.setBackgroundResource(R.drawable.rect_iblue_r2)
                binding.createCyclingText.textSize = 15F
                val lp = binding.createCyclingText.layoutParams
                lp.height = DensityUtils.dpToPx(this, 28F)
                val paddingH = DensityUtils.dpToPx(this, 12F)
                binding.createCyclingText.setPadding(paddingH, 0, paddingH, 0)
                updateSelectButton()
            }
        }
        // Runs after the views are set up, because it may show a dialog or close the page.
        checkCarState()
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // The first load goes through the same refresh path, starting at cursor "0".
        onSwipeRefresh()
    }

    /**
     * Connects the adapter's row events to delete, open-detail and selection-count handling.
     */
    private val itemListener = object : CarTrackListAdapter.OnTrackActionListener {
        override fun onDeleteClick(
            trackDetailsBean: CarTrackDetailsBean,
            position: Int
        ) {
            // 删除骑行记录
            deleteTrack(trackDetailsBean)
        }

        override fun onTrackItemClick(trackDetailsBean: CarTrackDetailsBean) {
            // Opened for a result under requestCode, so a successful return triggers a list
            // refresh in normal mode.
            IntentUtils.startTrackDetailForResult(
                this@CarTrackListActivity,
                carSn, trackDetailsBean, requestCode
            )
            EventTracker.trackToTrackDetail()
        }

        // The count is kept here and pushed to the adapter and the button after each change; in
        // normal mode selection changes are ignored.
        override fun onTrackSelectedChange(selected: Boolean) {
            // 不是选择模式不更新
            if (!selectedMode) {
                return
            }
            // 判断当前选择的Item是否是选中的
            if (selected) {
                selectedCount++
            } else {
                selectedCount--
            }
            adapter.updateSelectedCount(selectedCount)
            updateSelectButton()
        }
    }

}
