/*
 * A screen that lists the current car's ride tracks in selection mode, loads them from the server
 * page by page, and returns or forwards the tracks the user ticks. Paging is keyed by lastTrackId.
 * The value "0" means a fresh first page, and after each non-empty page it becomes the id of the
 * last track received. The same field also decides whether a response ends a pull refresh or a
 * load-more. selectedCount follows the adapter's selection callbacks and sets the confirm button's
 * label and look. On confirm, the selected tracks are either sent back as JSON with the car
 * serial, when the caller asked for a result, or passed on to the upload screen.
 */
package com.vallaren.cloud.modules.ride

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.RideChoseGoTrackActivityBinding
import com.vallaren.cloud.json.JsonUtils
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.cycling.adapter.CarTrackListAdapter
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.modules.cycling.itemdecoration.CarTrackListItemDecoration
import com.vallaren.cloud.car.CurrentCarManager
import config.ThemeManager
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.NetworkUtils
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout

/**
 * 功能描述 骑行（选择骑行轨迹页）
 *
 */
class RideChoseGoTrackActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnLoadMoreListener {
    companion object{
        /**
         * Bundle key for needResult. saveArguments writes it and readArguments reads it back.
         */
        private const val EXTRA_NEED_RESULT = "needResult"
    }
    private var needResult = false
    private val binding by lazy { RideChoseGoTrackActivityBinding.inflate(layoutInflater) }
    /**
     * This value is read once, when the activity is created. The adapter, the decoration and the
     * background use it, while the empty and error views check the theme again.
     */
    private val isDarkMode = ThemeManager.Companion.getInstance().isDarkMode()
    private val trackAdapter: CarTrackListAdapter = CarTrackListAdapter(isDarkMode)
    /**
     * Paging cursor: "0" asks for the first page. Otherwise it holds the id of the last track
     * loaded.
     */
    private var lastTrackId = "0"
    private val pageSize = 10
    /**
     * Filled from CurrentCarManager before each request, and used when the selection is returned
     * or forwarded.
     */
    private var carSn = ""
    /**
     * Count of ticked tracks, kept from the adapter callbacks. It is reset to 0 when a first page
     * replaces the list.
     */
    private var selectedCount = 0

    /**
     * 轨迹详细列表item选中点击回调
     */
    private val selectionHandler = object : CarTrackListAdapter.OnTrackActionListener{
        //选中状态变化回调
        override fun onTrackSelectedChange(selected: Boolean) {
            // 根据 selected 更新选中项计数
            if (selected) {
                selectedCount++
            } else {
                selectedCount--
            }
            // For example, ticking two tracks and then unticking one leaves 1, which both the
            // adapter and the button label receive.
            trackAdapter.updateSelectedCount(selectedCount)
            updateSelectionUi()
        }

        override fun onTrackItemClick(trackDetailsBean: CarTrackDetailsBean) {
        }

        override fun onDeleteClick(trackDetailsBean: CarTrackDetailsBean, position: Int) {}
    }

    /**
     * Clears each listener set in bindListeners, so the views and the adapter no longer hold this
     * activity's handlers.
     */
    override fun removeEventListeners() {
        super.removeEventListeners()
        binding.freshLayout.setOnRefreshListener(null)
        trackAdapter.loadMoreModule.setOnLoadMoreListener(null)
        binding.backIcon.setOnClickListener(null)
        binding.rightTitleTv.setOnClickListener(null)
        trackAdapter.setTrackListener(null)
    }

    override fun createContentView(): View? {
        setupWindowStyle()
        return binding.root
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putBoolean(EXTRA_NEED_RESULT,needResult)
    }

    override fun getStateTargetView(): View? {
        return binding.freshLayout
    }

    override fun initViews() {
        super.initViews()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration = CarTrackListItemDecoration(this,isDarkMode)
        decoration.setTracks(trackAdapter.data)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.setAdapter(trackAdapter)
        // Select mode makes item toggles come back through selectionHandler.
        trackAdapter.setSelectMode(true)
        if (isDarkMode) {
            binding.contentViewRoot.setBackgroundColor(ViewUtils.getColor(this,
                R.color.color_222222
            ))
        }else{
            binding.contentViewRoot.setBackgroundColor(ViewUtils.getColor(this,
                R.color.app_bg_light
            ))
        }
        binding.titleTxtView.text = getString(R.string.E_319_C_20)
        // Before any data arrives, the confirm button shows its dimmed look with a count of 0.
        updateSelectionUi()
    }
    //**********************************页面处理***************************************/

    override fun initData() {
        super.initData()
        // The first load goes through the pull-refresh path, which resets the cursor to "0".
        onSwipeRefresh()
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        needResult = bundle.getBoolean(EXTRA_NEED_RESULT,false)
    }

    override fun loadData() {
        super.loadData()
        // This only shows the refresh indicator; no request is made here.
        binding.freshLayout.setRefresh(true)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.freshLayout.setOnRefreshListener(this)
        trackAdapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.rightTitleTv.setOnClickListener(this)
        trackAdapter.setTrackListener(selectionHandler)
    }

    override fun onClick(v: View?) {
        // Taps that ViewUtils.isFastClick() flags are ignored.
        if (ViewUtils.isFastClick()) {
            return
        }
        val viewId = v?.id
        when(viewId) {
            R.id.backIcon -> {
                finish()
            }
            R.id.rightTitleTv -> {
                // The confirm checks run in order. An empty list gives one toast, no selection
                // gives another, and only after both pass are the items collected.
                if (trackAdapter.data.size == 0) {
                    ToastUtils.showTextRes(R.string.E_384_L)
                    return
                }
                if (selectedCount == 0) {
                    ToastUtils.showTextRes(R.string.E_323_L)
                    return
                }
                // The selection is read from each item's isSelected flag, not from selectedCount.
                val needUploadSelectList = trackAdapter.data.filter {
                    it.isSelected
                }
                // Sorted by ascending startTime for the result intent. The navigator branch below
                // gets needUploadSelectList in adapter order.
                val newList = needUploadSelectList.sortedWith(StartTimeComparator())
                if (needResult) {
                    val intent = Intent()
                    // The caller receives the tracks as a JSON string under "data" and the car
                    // serial under "sn".
                    intent.putExtra("data", JsonUtils.toJson(newList))
                    intent.putExtra("sn", carSn )
                    setResult(RESULT_OK,intent)
                    finish()
                }else {
                    Navigator.toUploadTracks(this@RideChoseGoTrackActivity,carSn,needUploadSelectList)
                    finish()
                }
            }
        }
    }

    /**
     * 调整文本样式
     *
     */
    private fun updateSelectionUi() {
        // With nothing selected, the button is dimmed to 0.6 alpha with translucent white text.
        // For example, 3 selected gives full alpha, white text and the label followed by " (3)".
        if (selectedCount ==0) {
            binding.rightTitleTv.alpha = 0.6f
            binding.rightTitleTv.setTextColor(ViewUtils.getColor(this,R.color.i_white_alpha40))
        }else {
            binding.rightTitleTv.alpha = 1f
            binding.rightTitleTv.setTextColor(ViewUtils.getColor(this,R.color.i_white))
        }
        binding.rightTitleTv.text = "${getString(R.string.BT_29)} ($selectedCount)"
    }

    override fun onLoadMore() {
        // Load-more keeps the current lastTrackId, so the request continues after the last loaded
        // track.
        loadTracks()
    }

    //**********************************数据处理***************************************/
    override fun onSwipeRefresh() {
        // Resetting the cursor makes the callback treat the response as a first page: it ends the
        // refresh, clears the count and replaces the list.
        lastTrackId = "0"
        loadTracks()
    }
    /****
     * 加载数据
     */
    private fun loadTracks() {
        // When offline, no request is sent. showLoadError ends whichever indicator is running and
        // shows the retry view.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadError()
            return
        }
        val responseCallback = object : ResponseCallback<CyclingCarTrackListBean>() {

            override fun onError(msg: String, status: Int) {
                // Responses that arrive while the activity is finishing are dropped, so no views
                // are touched.
                if (isFinishing) return
                ToastUtils.showText(msg)
                // The cursor tells which indicator is running. "0" means pull refresh; any other
                // value means load-more, which is marked failed here.
                if ("0" == lastTrackId) {
                    binding.freshLayout.finishRefresh()
                } else {
                    trackAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onSuccess(result: ApiResult<CyclingCarTrackListBean>) {
                if (isFinishing) return
                if ("0" == lastTrackId) {
                    binding.freshLayout.finishRefresh()
                } else {
                    trackAdapter.loadMoreModule.loadMoreComplete()
                }
                val bean: CyclingCarTrackListBean? = result.getData()
                if (bean == null) {
                    // A null payload turns off further load-more and leaves the list unchanged.
                    trackAdapter.loadMoreModule.isEnableLoadMore = false
                } else {

                    val trackLists: MutableList<CarTrackDetailsBean> = bean.trackList

                    val tracksMoveList = bean.dayTrackMileages
                    //当前对象转为Map 以当前日期为key，公里数为value
                    val dateDistanceMap: MutableMap<String, Float> =
                        HashMap(tracksMoveList.size)
                    // Builds a map from date to mileage. When a date appears twice, the later
                    // entry's mileage is kept.
                    tracksMoveList.forEach {
                        dateDistanceMap[it.date] = it.mileage
                    }

                    // 匹配轨迹详细列表数据，并赋予上对应日期对应的公里数
                    trackLists.forEach {
                        // A track whose date has no entry gets 0. For example, a track sharing its
                        // date with an entry of 12.5 gets 12.5.
                        it.todayTotalDistance = dateDistanceMap[it.date] ?: 0f
                    }

                    // On a first page the old selection is dropped, so the count and label are
                    // reset before the list is replaced.
                    if ("0" == lastTrackId) {
                        selectedCount = 0
                        updateSelectionUi()
                        trackAdapter.setList(trackLists)
                    } else {
                        trackAdapter.addData(trackLists)
                    }
                    // An empty page leaves the cursor unchanged.
                    if (trackLists.isNotEmpty()) {
                        // 把最后一个元素的ID作为下一页的起点
                        lastTrackId = trackLists.last().id
                    }
                    // A short page ends paging. With pageSize 10, a page of 7 turns load-more off,
                    // while a page of 10 keeps it on even if the next page comes back empty.
                    trackAdapter.loadMoreModule.isEnableLoadMore = !(trackLists.size < pageSize)

                }
                // This also runs for a null payload. An empty adapter shows the empty state;
                // otherwise the content is shown.
                if (trackAdapter.data.size == 0) {
                    showEmptyState()
                } else {
                    showContentView()
                }
            }
        }
        // The serial is read again before every request, so a returned or forwarded selection
        // carries the serial used for the latest load.
        carSn = CurrentCarManager.getInstance().getCurrentCarSn() ?: ""
        CarManager.getCyclingTrackList(carSn,lastTrackId,pageSize,responseCallback)


    }

    /**
     * 空页展示
     */
    private fun showEmptyState() {
        showEmptyView(
            R.mipmap.icon_car_drive_history,
            resources.getString(R.string.B92_Text_01_36),
            resources.getString(R.string.B92_Text_02_64)
        )
        // The !! expects showEmptyView to have created the state view. In dark mode the message
        // text is turned white.
        val stateTv = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        if (ThemeManager.Companion.getInstance().isDarkMode()) {
            //判断是否为暗黑模式
            stateTv.setTextColor(ViewUtils.getColor(this, R.color.i_white))
        }

    }

    /**
     * 网络错误页展示
     */
    private fun showLoadError() {
        // Ends the indicator that the cursor points to, but here load-more is marked complete
        // rather than failed.
        if ("0" == lastTrackId) {
            binding.freshLayout.finishRefresh()
        } else {
            trackAdapter.loadMoreModule.loadMoreComplete()
        }
        showRetryView(
            R.mipmap.icon_network_error,
            getString(R.string.B80_Text_02),
            "",
            getString(R.string.BT_15)
        )
        val MyRetryBtn = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateRetryBtn)
        val stateTv = stateViewHelper.getStateView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        if (ThemeManager.Companion.getInstance().isDarkMode()) {
            //判断是否为暗黑模式

            stateTv.setTextColor(ViewUtils.getColor(this, R.color.i_white))
        }
        MyRetryBtn.setBackgroundResource(R.drawable.rect_fff_r36)
    }

    /**
     * 处理轨迹数据开始时间的排序
     */
    class StartTimeComparator:Comparator<CarTrackDetailsBean>{
        override fun compare(o: CarTrackDetailsBean, o2: CarTrackDetailsBean): Int {
            // compareValues places a null startTime before any non-null one.
            return compareValues(o.startTime, o2.startTime)
        }

    }
}
