/*
 * Shows one vehicle's ride tracks as a paged list with pull-to-refresh and load-more. It also
 * shows the last track update time, and a banner when a kick scooter is not the connected BLE car.
 * Paging is keyed by lastTrackId: a refresh resets it to "0", and each loaded page moves it to
 * that page's last track id. onTrackListLoaded uses the "0" value to choose between replacing and
 * appending. The view model delivers car detail and track pages through LiveData observed here.
 * productType decides whether the BLE listener and banner apply.
 */
package com.vallaren.cloud.modules.skate

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.SkateTrackListActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.modules.cycling.itemdecoration.CarTrackListItemDecoration
import com.vallaren.cloud.modules.skate.adapter.SkateTrackListAdapter
import com.vallaren.cloud.modules.skate.model.SkateTrackListModel
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.view.refresh.SwipeRefreshLayout
import config.ThemeManager
import app.common.DeviceType
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * 滑板车轨迹列表页面
 *
 *
 * 功能说明：
 * 1. 展示滑板车的骑行轨迹列表，支持分页加载更多
 * 2. 支持下拉刷新和上拉加载更多
 * 3. 检测蓝牙连接状态，未连接时显示提示
 * 4. 支持暗色主题适配
 * 5. 显示轨迹总里程和最后更新时间
 */
class SkateTrackListActivity :
    BaseMVVMActivity<SkateTrackListActivityBinding, SkateTrackListModel>(),
    OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ConnectStateListener {
    private var serialNumber: String = ""

    /** 产品类型，用于判断是否需要蓝牙连接提示 */
    private var productType: String = ""

    /** 上次加载的轨迹表ID，用于分页加载 */
    private var lastTrackId = "0"

    /**
     * Holds ThemeManager's isLight() result; the adapter gets it as is, the item decoration gets
     * it negated, and applyDarkBackground returns early when it is true.
     */
    private val isDarkTheme: Boolean = ThemeManager.getInstance().isLight()

    /** 轨迹列表适配器 */
    private val trackAdapter: SkateTrackListAdapter =
        SkateTrackListAdapter(isDarkTheme)

    /** 分页大小，默认每页10条 */
    private val pageSize: Int = 10

    override fun initViews() {
        super.initViews()

        applyDarkBackground()

        // 配置加载更多模块
        trackAdapter.loadMoreModule.isEnableLoadMore = true
        trackAdapter.loadMoreModule.isAutoLoadMore = true
        trackAdapter.loadMoreModule.enableLoadMoreEndClick = false

        // 添加轨迹列表分隔装饰
        val itemDecoration = CarTrackListItemDecoration(this, !isDarkTheme, true)
        itemDecoration.setTracks(trackAdapter.data)
        binding.trackRecyclerView.addItemDecoration(itemDecoration)

        // 设置RecyclerView布局
        binding.trackRecyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.trackRecyclerView.setAdapter(trackAdapter)
        binding.trackRecyclerView.setHasFixedSize(true)

        // 根据车辆SN获取车辆信息，判断是否需要蓝牙连接
        val infoBean: CarManageBean? = CarManager.getInstance().getCarBySn(serialNumber)
        // Taken from the car list entry for serialNumber, or from VehicleStore when none matches;
        // the banner and the BLE listener registration both depend on it.
        productType = infoBean?.getProductType() ?: VehicleStore.getInstance().getProductType()
        // 刷新提示框显示状态
        refreshTipVisibility()
        // 显示最后更新时间
        binding.lastUpdateText.setText(
            String.format(
                getString(R.string.Text_1310_L),
                DateUtils.formatDateOrDash(infoBean?.getTrackLastUpdate() ?: 0L, "yyyy-MM-dd HH:mm")
            )
        )

        // The text above uses the cached car entry, with 0L when there is none; loadCarInfo then
        // updates it from the car detail the view model loads.
        loadCarInfo(serialNumber)
    }

    /**
     * 加载车辆信息，获取最新的轨迹更新时间
     *
     * @param sn 车辆序列号
     */
    private fun loadCarInfo(sn: String?) {
        // A null sn is sent as an empty string; each bean emitted on carDetailEvent goes to
        // updateLastUpdateText.
        viewModel.loadCarDetail(sn ?: "")
        viewModel.carDetailEvent.observe(this, Observer { carManageBean -> this.updateLastUpdateText(carManageBean) })
    }

    /**
     * 更新最后更新时间显示
     *
     * @param bean 车辆信息，包含轨迹最后更新时间
     */
    private fun updateLastUpdateText(bean: CarManageBean?) {
        if (bean == null) {
            // A null bean keeps the text set in initViews.
            return
        }
        binding.lastUpdateText.setText(
            String.format(
                getString(R.string.Text_1310_L),
                DateUtils.formatDateOrDash(bean.getTrackLastUpdate(), "yyyy-MM-dd HH:mm")
            )
        )
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        serialNumber = bundle.getString("sn", serialNumber)
        // A missing or empty "sn" falls back to the sn held by VehicleStore.
        if (serialNumber.isEmpty()) {
            serialNumber = VehicleStore.getInstance().getSn()
        }
    }

    override fun onInit() {
        // Starts the refresh spinner; onTrackListLoaded stops it when a page requested with
        // lastTrackId "0" arrives.
        super.onInit()
        // 开始下拉刷新动画
        binding.refreshLayout.setRefresh(true)

        // 当前连接的车辆，尝试读取实时状态
        if (serialNumber == CarBleController.getInstance().getCarSn() && CarBleController.getInstance().isConnectionActive()) {
            // Realtime status is read only when serialNumber matches the car CarBleController
            // holds and its connection is active.
            SkateBleHelper.readRealtimeStatus(serialNumber, productType)
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        // 绑定加载更多监听
        trackAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // 绑定下拉刷新监听
        binding.refreshLayout.setOnRefreshListener(this)
        // 绑定提示框点击隐藏
        binding.bleTipClose.setOnClickListener(View.OnClickListener { view: View? -> this.hideTip() })
        // 绑定返回按钮点击
        binding.backButton.setOnClickListener(View.OnClickListener { view: View? -> this.onBackClick() })
        // 如果是踏板车，注册蓝牙连接状态监听
        if (DeviceType.isKickScooter(productType)) {
            // Registered only for kick scooters; unbindListeners removes it under the same check,
            // so add and remove stay paired while productType is unchanged.
            CarBleController.getInstance().addConnectListener(this)
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // 解绑加载更多监听
        trackAdapter.loadMoreModule.setOnLoadMoreListener(null)
        // 解绑下拉刷新监听
        binding.refreshLayout.setOnRefreshListener(null)
        // 解绑提示框点击
        binding.bleTipClose.setOnClickListener(null)
        // 解绑返回按钮点击
        binding.backButton.setOnClickListener(null)
        // 如果是踏板车，移除蓝牙连接状态监听
        if (DeviceType.isKickScooter(productType)) {
            CarBleController.getInstance().removeConnectListener(this)
        }
    }

    override fun getStateTargetView(): View? {
        return binding.refreshLayout
    }

    override fun getViewModelClass(): Class<SkateTrackListModel> {
        return SkateTrackListModel::class.java
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", serialNumber)
    }

    /**
     * 隐藏未连接蓝牙提示框
     */
    private fun hideTip() {
        binding.bleTipLayout.setVisibility(View.GONE)
    }

    /**
     * 返回按钮点击处理
     */
    private fun onBackClick() {
        finish()
    }

    /**
     * Connection errors are ignored here; only state changes update the banner.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        connectState: Short,
        error: NiuBleException?,
        attachment: ConnectStateListener.ConnectErrorInfo?
    ) {
    }

    /**
     * 蓝牙连接状态变化回调
     *
     * @param mac 蓝牙设备MAC地址
     * @param connectState 连接状态
     */
    override fun onConnectStateChanged(
        mac: String,
        connectState: Short,
        previousState: Short,
        attachment: ConnectStateListener.ConnectStateInfo
    ) {
        // Only connect state codes 8 and 6 re-evaluate the banner; other changes leave it as it
        // is.
        if (connectState.toInt() == 8) {
            refreshTipVisibility()
        } else if (connectState.toInt() == 6) {
            refreshTipVisibility()
        }
    }

    /**
     * 加载更多回调
     */
    override fun onLoadMore() {
        NiuLog.debug(TAG, "onLoadMore: ")
        // Uses the current lastTrackId, so the request asks for the tracks after the last one
        // already shown.
        loadTrackList()
    }

    /**
     * 下拉刷新回调
     */
    override fun onSwipeRefresh() {
        // 重置分页标识，重新加载
        lastTrackId = "0"
        // With lastTrackId at "0", onTrackListLoaded replaces the list instead of appending and
        // stops the refresh spinner.
        loadTrackList()
    }

    /**
     * 刷新提示框显示状态
     * 仅踏板车且未连接蓝牙时显示提示
     */
    private fun refreshTipVisibility() {
        // For a kick scooter, the banner shows when no BLE connection is active or the connected
        // car's sn differs from serialNumber. Its text becomes a selected, focusable single-line
        // marquee so it scrolls. Every other product type hides the banner.
        if (DeviceType.isKickScooter(productType)) {
            // 踏板车且未连接蓝牙，显示提示
            if (!CarBleController.getInstance().isConnectionActive() || !serialNumber
                    .equals(CarBleController.getInstance().getCarSn())
            ) {
                binding.bleTipLayout.setVisibility(View.VISIBLE)
                // 启用跑马灯效果
                binding.bleTipText.setEllipsize(TextUtils.TruncateAt.MARQUEE)
                binding.bleTipText.setSingleLine(true)
                binding.bleTipText.setSelected(true)
                binding.bleTipText.setFocusable(true)
                binding.bleTipText.setFocusableInTouchMode(true)
            } else {
                binding.bleTipLayout.setVisibility(View.GONE)
            }
        } else {
            binding.bleTipLayout.setVisibility(View.GONE)
        }
    }

    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        binding.trackRecyclerView.setVisibility(View.GONE)
        showEmptyView(
            R.mipmap.icon_empty_grey,
            getResources().getString(R.string.Text_1357_L),
            getResources().getString(R.string.B92_Text_02_64)
        )
        // If the empty view has no message TextView, returns before making the view non-clickable
        // and turning the text white in dark theme.
        val textView = stateViewHelper.emptyView?.findViewById<TextView>(R.id.stateEmptyMsg) ?: return
        stateViewHelper.emptyView?.setClickable(false)
        if (ThemeManager.getInstance().isDark()) {
            textView.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
    }

    /**
     * 应用暗色背景
     */
    private fun applyDarkBackground() {
        // When isDarkTheme is false, paints the root with the dark app background.
        if (isDarkTheme) {
            return
        }
        binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
    }

    /**
     * 加载轨迹列表数据
     */
    private fun loadTrackList() {
        // Requests pageSize tracks after lastTrackId, then observes trackListEvent and passes each
        // emitted bean to onTrackListLoaded.
        viewModel.loadTrackList(serialNumber, lastTrackId, pageSize)
        viewModel.trackListEvent.observe(this, Observer { bean -> this.onTrackListLoaded(bean) })
    }

    /**
     * 轨迹列表数据加载完成回调
     *
     * @param bean 轨迹列表数据
     */
    private fun onTrackListLoaded(bean: CyclingCarTrackListBean?) {
        // 刷新状态处理
        if (lastTrackId == "0") {
            // lastTrackId still holds the request's cursor here, so "0" marks a refresh result and
            // stops the spinner; any other value ends the load-more footer.
            binding.refreshLayout.stopRefreshing()
        } else {
            trackAdapter.loadMoreModule.loadMoreComplete()
        }
        if (bean != null) {
            // Load-more is turned off first and turned back on below only for a full page; a bean
            // with a null track list leaves it off.
            trackAdapter.loadMoreModule.isEnableLoadMore = false
            val trackBeans: List<CarTrackDetailsBean>? = bean.getTrackList()
            val mileageBeans: List<CyclingCarTrackListBean.DayTrackMileage>? = bean.getDayTrackMileages()
            // 构建日期-里程映射表
            val dateToMileageMap: MutableMap<String?, Float?> =
                LinkedHashMap<String?, Float?>()
            // Maps each day's date to its mileage, and a repeated date keeps the later entry.
            // Tracks whose date has no entry get 0.0f. For example, mileages {D: 3.5} give 3.5 to
            // every track dated D and 0.0f to the rest.
            if (mileageBeans != null) {
                for (mileageBean in mileageBeans) {
                    dateToMileageMap.put(mileageBean.date, mileageBean.mileage)
                }
            }

            // 将里程信息关联到轨迹数据
            if (trackBeans != null) {
                for (details in trackBeans) {
                    val mileage = dateToMileageMap.get(details.date)
                    details.todayTotalDistance = if (mileage == null) 0.0f else mileage
                }
            }

            if (trackBeans != null) {
                // 更新适配器数据
                if (lastTrackId == "0") {
                    trackAdapter.replaceData(trackBeans)
                } else {
                    trackAdapter.addData(trackBeans)
                }

                // 更新最后轨迹ID（用于下一页分页）
                if (!trackBeans.isEmpty()) {
                    // The last id becomes the cursor for the next load-more, and an empty page
                    // keeps the old cursor. Load-more stays on only for a full page: with pageSize
                    // 10, a page of 10 keeps it on and a page of 7 turns it off.
                    lastTrackId = trackBeans.get(trackBeans.size - 1).id
                }
                // 加载更多状态：数据不足一页时禁用
                trackAdapter.loadMoreModule.isEnableLoadMore = (
                    !(trackBeans.size
                            < pageSize)
                )
            }
        }
        // 空状态处理
        if (trackAdapter.data.size == 0) {
            // Decided from the adapter's whole list, not this page, so an empty or null later page
            // keeps the tracks already shown.
            showEmptyState()
        } else {
            binding.trackRecyclerView.setVisibility(View.VISIBLE)
            showContentView()
        }
    }

    override fun createViewBinding(): SkateTrackListActivityBinding {
        return SkateTrackListActivityBinding.inflate(getLayoutInflater())
    }

    /**
     * 滑板车轨迹列表 Activity 的入口
     * 用于启动 SkateTrackListActivity 并传递车辆序列号
     */
    companion object {
        private const val TAG = "SkateTrackListActivity"

        /**
         * 启动滑板车轨迹列表页面
         *
         * @param ctx 上下文
         * @param sn 车辆序列号
         */
        fun start(ctx: Context, sn: String) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            // The "sn" key matches restoreState; an empty sn makes the page use VehicleStore's sn.
            ctx.startActivity(IntentUtils.createIntent(ctx, SkateTrackListActivity::class.java, bundle))
        }
    }
}
