/*
 * Shows the user's saved places as a list, lets them pick one to hand back to the caller, and lets
 * them delete entries with a swipe. A pull-to-refresh runs requestFavoriteLocations, which fetches
 * two task results. handleTaskResults merges those results into favoriteLocations, and
 * favoriteLocations is the single list that every update sends to FavoriteAdapter. Delete requests
 * go from the adapter rows back to onDeleteItem. Each network callback first checks isFinishing,
 * so a finished page skips all UI work.
 */
package com.vallaren.cloud.modules.ride

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.ItemListAdapter
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.databinding.RidingFavoriteLocationActivityBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.ride.view.FavoriteSwipeDelLayout
import com.vallaren.cloud.modules.ride.view.FavoriteSwipeDelLayout.OnDeleteItemListener
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TaskChain
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import com.vallaren.log.NiuLog
import message.Event
import app.common.RuntimeHelper
import toast.ToastUtils
import api.ApiResult
import org.greenrobot.eventbus.EventBus

/**
 * 收藏地点列表页面
 */
class FavoriteLocationActivity : BaseActivityNew(),PullToRefreshLayout.OnRefreshListener,
    OnDeleteItemListener {
    private val tag = "FavoriteLocationActivityTag"

    /**
     * Set in createContentView; getContentRootView and every view access below depend on it having
     * run first.
     */
    private lateinit var binding: RidingFavoriteLocationActivityBinding
    /**
     * lateinit and created in initViews, so addListeners and removeListeners throw
     * UninitializedPropertyAccessException if they run before initViews.
     */
    private lateinit var adapter: FavoriteAdapter
    /**
     * Backing list that is always passed to adapter.setItems after any change; updateEmptyState
     * reads the adapter's count, not this list.
     */
    private val favoriteLocations = ArrayList<FavoriteLocationBean>()

    override fun createContentView(): View {
        binding = RidingFavoriteLocationActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getContentRootView(): View? = binding.contentLayout

    override fun getTitleText(): String = resources.getString(R.string.Q_8_C_24)

    override fun addListeners() {
        super.addListeners()
        binding.refreshLayout.setLoadmoreControl(false)//上拉加载控制开关
        binding.listView.setLoadmoreControl(false)//上拉加载控制开关
        binding.refreshLayout.setOnRefreshListener(this)//下拉刷新
        adapter.setDeleteListener(this)
    }

    override fun loadData() {
        super.loadData()
        // Starts the refresh animation; the refresh listener registered in addListeners is this
        // activity, whose onRefresh issues the request.
        binding.refreshLayout.autoRefresh()
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.refreshLayout.setOnRefreshListener(null)
        binding.listView.setOnItemClickListener(null)
        adapter.setDeleteListener(null)
    }

    override fun initViews() {
        super.initViews()
        // With a translucent status bar the title bar is pushed down by the status bar height so
        // it is not drawn under it.
        if (isStatusTranslucent()) {
            (getTitleBarView()?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        }
        getTitleBarView()?.background = null
        setTitleTextColor(CommonUtils.getColor(applicationContext, R.color.black))
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        adapter = FavoriteAdapter()
        binding.listView.adapter = adapter
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        //do nothing
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        //刷新页面
        requestFavoriteLocations()
    }

    /**
     * Hands the chosen bean back under the "location" extra with RESULT_OK and closes the page.
     */
    override fun onSwipeContentClicked(favoriteLocationBean: FavoriteLocationBean) {
        //选择地点了
        Intent().also {
            it.putExtra("location",favoriteLocationBean)
            setResult(RESULT_OK,it)
        }
        finish()
    }

    override fun onDeleteItem(c: FavoriteLocationBean) {
        showLoadingDialog()
        // The tag field tells the two kinds of entry apart: entries built in handleTaskResults
        // carry their BranchesListBean there, so they are deleted through the store endpoint by
        // store id. Any other entry is removed by its own id.
        if (c.tag is BranchesListBean) {
            // 服务站
            val branchesListBean = c.tag as BranchesListBean
            ServiceApi.deleteCollectedStore(
                branchesListBean.id.toString(),
                object : ResponseCallback<String>() {
                    override fun onError(msg: String, code: Int) {
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        NiuLog.warn(tag, "remove serviceStoreBean fali, msg = $msg")
                        ToastUtils.showError(msg)
                    }

                    override fun onResult(result: ApiResult<String>) {
                        if (isFinishing) {
                            return
                        }
                        dismissLoading()
                        NiuLog.debug(tag, "remove serviceStoreBean success")
                        // remove returns false if the bean is already gone, for example after a
                        // refresh replaced the list, and then the adapter is not reset.
                        if (favoriteLocations.remove(c)) {
                            adapter.setItems(favoriteLocations)
                        }
                        updateEmptyState()
                    }
                })
        } else {
            // 普通收藏地点
            ServiceApi.removeFavoriteLocation(c.id,object : ResponseCallback<String>(){
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    NiuLog.warn(tag, "remove FavoriteLocation fali, msg = $msg")
                    ToastUtils.showError(msg)
                }

                override fun onResult(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    NiuLog.debug(tag, "remove FavoriteLocation success")
                    if (favoriteLocations.remove(c)) {
                        adapter.setItems(favoriteLocations)
                    }
                    updateEmptyState()
                    //发事件
                    EventBus.getDefault().post(Event(2,c.id))
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        favoriteLocations.clear()
        adapter.setItems(favoriteLocations)
    }

    /**
     * The list is rebuilt from scratch. Stores listed under favoriteKey come first, then entries
     * under serviceKey, so a missing or empty result just contributes nothing.
     */
    private fun handleTaskResults(serviceKey: String, favoriteKey: String, results: Map<String, Any>) {
        favoriteLocations.clear()
        val serviceAddress = results.get(serviceKey) as? List<*>?
        val favoriteAddress = results.get(favoriteKey) as? List<*>?
        if(favoriteAddress!=null && favoriteAddress.isNotEmpty()){
            favoriteAddress.forEach {
                // Only BranchesListBean items are kept from this result; anything else is skipped
                // silently.
                if (it is BranchesListBean) {
                    //服务站
                    it.isFavorite = 1
                    val favoriteLocationBean = FavoriteLocationBean().apply {
                        // The synthetic id joins the store id and the address hash, e.g. id 12 and
                        // hash 345 give "12345"; this id is never sent to the server, since
                        // deletion uses the tagged store's id.
                        this.id = "${it.id}${it.address.hashCode()}"
                        this.lat = it.lat
                        this.lng = it.lng
                        this.name = it.name
                        this.address = it.address
                        this.tag = it
                    }
                    favoriteLocations.add(favoriteLocationBean)
                }
            }
        }
        if(serviceAddress!=null && serviceAddress.isNotEmpty()){
            serviceAddress.forEach {
                if (it is FavoriteLocationBean) {
                    // Ordinary entries are kept only when their coordinates pass
                    // MetricUtils.isChinaCoordinate; others are dropped from display but not
                    // deleted.
                    if (MetricUtils.isChinaCoordinate(it.lat, it.lng)) {
                        favoriteLocations.add(it)
                    }
                }
            }
        }
        adapter.setItems(favoriteLocations)
        toLoadFinish(binding.refreshLayout)//停止上下拉刷新
        updateEmptyState()
    }

    private fun requestFavoriteLocations() {
        // When offline no request is made: the refresh spinner is stopped, a network error is
        // shown and the empty view is re-evaluated against the current adapter contents.
        if(!RuntimeHelper.getInstance().isNetworkAvailable){
            //网络不可用
            toLoadFinish(binding.refreshLayout)
            showNetWorkError()
            updateEmptyState()
            return
        }
        // The same two keys must be passed to handleTaskResults so it can look the results up in
        // the map.
        ServiceApi.runServiceTasks("FavoriteLocation", "FavoriteServiceStore", object : TaskChain.CompleteCallback {
            override fun onError() {
                NiuLog.warn(tag, "request error")
                if (isFinishing) {
                    return
                }
                toLoadFinish(binding.refreshLayout)//停止上下拉刷新
                updateEmptyState()
            }

            override fun onSuccess(taskResults: Map<String, Any>) {
                if (isFinishing) {
                    return
                }
                NiuLog.info(tag, "do tasks success things")
                toLoadFinish(binding.refreshLayout)//停止上下拉刷新
                handleTaskResults("FavoriteLocation", "FavoriteServiceStore", taskResults)
                updateEmptyState()
            }
        })
    }

    private fun updateEmptyState(){
        // Must run after adapter.setItems, because it reads the adapter's count rather than
        // favoriteLocations.
        if(adapter.count==0){
            showEmptyView(R.mipmap.icon_map_no_dot,resources.getString(R.string.PN_143))
        }else{
            hideEmptyView()
        }
    }

    /**
     * listview adapter
     */
    private class FavoriteAdapter: ItemListAdapter<FavoriteLocationBean>() {
        private var listener : OnDeleteItemListener? = null
        override fun getItemView(position: Int, view: View?, viewGroup: ViewGroup): View {
            // Recycles the row when the convert view is already a FavoriteSwipeDelLayout,
            // otherwise inflates a new one.
            val favoriteSwipeDelLayout: FavoriteSwipeDelLayout = if(view is FavoriteSwipeDelLayout){
                view
            } else{
                LayoutInflater.from(viewGroup.context).inflate(R.layout.riding_favorite_location_adapter_item, null) as FavoriteSwipeDelLayout
            }
            val favoriteLocationBean = this.items.get(position)
            // The !! throws if the adapter holds a null at this position.
            favoriteSwipeDelLayout.setData(favoriteLocationBean!!)
            // The listener is set again on every bind, so recycled rows pick up the current
            // listener, including null after removeListeners.
            favoriteSwipeDelLayout.setOnDeleteItemListener(listener)
            // Hides the divider on the last row only: with 3 items, positions 0 and 1 show it and
            // position 2 does not.
            favoriteSwipeDelLayout.setLineVisible(position < count - 1)
            return favoriteSwipeDelLayout
        }

        fun setDeleteListener(listener : OnDeleteItemListener?){
            this.listener = listener
        }
    }

}
