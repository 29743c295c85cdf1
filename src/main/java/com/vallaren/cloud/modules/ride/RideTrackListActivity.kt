/*
 * Shows the user's cycling tracks in a paged list with pull-to-refresh and load-more. Both
 * gestures go through loadTrackList, which asks CarManager for a page using pageCursor. A cursor
 * of "0" fetches the first page and replaces the list; any other value is the id of the last
 * loaded track, and that page is appended. Each track gets its day's total mileage from the same
 * response before display. Listeners are attached in onStart and detached in onStop, so gestures
 * and taps act only while the activity is started; tapping a track opens
 * LocalRidingTrackDetailsActivity.
 */
package com.vallaren.cloud.modules.ride

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.RideTrackListActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.modules.cycling.itemdecoration.CarTrackListItemDecoration
import com.vallaren.cloud.modules.ride.adapter.RideTrackListAdapter
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils
import config.ThemeManager
import com.view.refresh.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * 骑行轨迹列表
 */
class RideTrackListActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    companion object {
        fun start(ctx: Context) {
            val intent = IntentUtils.createIntent(ctx, RideTrackListActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private lateinit var binding: RideTrackListActivityBinding
    /**
     * Read once when the activity is constructed and shared by the adapter, the item decoration
     * and the background colour; showEmptyState reads the theme again instead.
     */
    private val darkMode = ThemeManager.getInstance().isDark

    private val adapter = RideTrackListAdapter(darkMode)
    /**
     * Paging cursor: "0" selects the first page, and afterwards it holds the id of the last track
     * received.
     */
    private var pageCursor = "0"
    /**
     * Also the threshold that ends paging: a page shorter than this turns load-more off.
     */
    private val pageSize = 10

    override fun getTitleText(): String {
        return getString(R.string.Text_1338_C);
    }

    override fun getStateTargetView(): View {
        return binding.freshLayout
    }

    override fun initData() {
        super.initData()
        binding.freshLayout.setRefresh(true)
    }

    override fun onStart() {
        super.onStart()
        binding.freshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setListener(itemListener)
    }

    override fun onStop() {
        super.onStop()
        binding.freshLayout.setOnRefreshListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        adapter.setListener(null)
    }

    override fun createContentView(): View? {
        binding = RideTrackListActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
        super.setupViews()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = CarTrackListItemDecoration(this, darkMode)
        itemDecoration.setTracks(adapter.data)
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setHasFixedSize(true)
        if (darkMode) {
            binding.contentViewRoot.setBackgroundColor(AppInfo.getColor(this, R.color.color_222222))
        } else {
            binding.contentViewRoot.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_light))
        }
    }

    override fun onLoadMore() {
        loadTrackList()
    }

    override fun onSwipeRefresh() {
        // The cursor is reset before loading, so the result replaces the list instead of being appended, and the
        // refresh spinner is stopped.
        pageCursor = "0"
        loadTrackList()
    }

    private val itemListener: RideTrackListAdapter.TrackItemListener = object : RideTrackListAdapter.TrackItemListener {
        override fun onTrackItemClick(trackDetailsBean: CarTrackDetailsBean) {
            val intent = Intent(applicationContext, LocalRidingTrackDetailsActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("id", trackDetailsBean.trackId)
            intent.putExtra("sn", trackDetailsBean.sn)
            applicationContext.startActivity(intent)
        }

        override fun onDeleteClick(trackDetailsBean: CarTrackDetailsBean, adapterPosition: Int) {

        }
    }


    private fun loadTrackList() {
        // A response for a cursor that is no longer current (e.g. a load-more overtaken by a
        // refresh) is dropped, so it is not taken for the first page.
        val requestCursor = pageCursor
        CarManager.getCyclingTrackList(pageCursor, pageSize, object : HttpCallback<CyclingCarTrackListBean>() {
            override fun onResult(result: ApiResult<CyclingCarTrackListBean>) {
                if (isFinishing || requestCursor != pageCursor) {
                    return
                }
                // The check above guarantees the cursor still equals the value this request was
                // sent with, so "0" here identifies a first-page response.
                if (pageCursor == "0") {
                    binding.freshLayout.stopRefreshing()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                val resultData = result.data
                if (resultData == null) {
                    // A missing body ends paging but keeps the rows already shown.
                    adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    val trackList = resultData.trackList
                    val dayTrackMileages = resultData.dayTrackMileages
                    // Mileage is mapped by date, and each track looks up its own date, getting 0
                    // if that date is absent; e.g. dayTrackMileages [{A, 12.5}] gives 12.5 to
                    // every track dated A and 0 to the rest.
                    val map = mutableMapOf<String, Float>()
                    dayTrackMileages?.forEach { map[it.date] = it.mileage }
                    trackList?.forEach { it.todayTotalDistance = map[it.date] ?: 0f }
                    if (trackList != null) {
                        if (pageCursor == "0") {
                            adapter.setList(trackList)
                        } else {
                            adapter.addData(trackList)
                        }
                    }
                    if (!trackList.isNullOrEmpty()) {
                        // The next request continues after the last track's id; an empty page
                        // leaves the cursor unchanged, so the same page would be asked for again.
                        pageCursor = trackList[trackList.size - 1].id
                    }
                    // With pageSize 10, a page of 10 tracks keeps load-more enabled, while 7
                    // tracks or a null list disables it.
                    val hasMore = (trackList?.size ?: 0) >= pageSize
                    adapter.loadMoreModule.isEnableLoadMore = hasMore
                }
                // The empty state depends on adapter.data, the value also given to the item
                // decoration, not on this page's size.
                if (adapter.data.size == 0) {
                    showEmptyState()
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    hideStateView()
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing || requestCursor != pageCursor) {
                    return
                }
                // An error keeps the shown rows and the cursor, so the next gesture requests the
                // same page again.
                ToastUtils.show(msg)
                if (pageCursor == "0") {
                    binding.freshLayout.stopRefreshing()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    private fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE

        showEmptyView(
            R.mipmap.icon_car_drive_history,
            resources.getString(R.string.B92_Text_01_36),
            resources.getString(R.string.B92_Text_02_64)
        )

        // The non-null assertion relies on showEmptyView having created the empty view just above.
        val message = stateViewHelper.getEmptyView()!!.findViewById<TextView>(R.id.stateEmptyMsg)
        if (ThemeManager.getInstance().isDark) message.setTextColor(
            AppInfo.getColor(
                this,
                R.color.i_white
            )
        )
    }

}
