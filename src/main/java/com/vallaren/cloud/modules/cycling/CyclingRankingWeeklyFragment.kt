/*
 * Shows one page of a weekly cycling ranking for a vehicle, filled from
 * CarManageApi.getWeekRankList twenty rows at a time into a RankingAdapter. A swipe refresh or
 * reload sets loadType to 0 and fetches page 1 to replace the list. Scrolling to the end sets
 * loadType to 1, advances page and appends the result. The shared callback reads loadType to
 * decide whether to stop the refresh spinner or settle the load-more footer. The car bean and rank
 * type arrive through the arguments bundle built by newInstance, and an own-rank row is shown only
 * for a car bean marked as master.
 */
package com.vallaren.cloud.modules.cycling

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseViewPagerFragment
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CyclingRankingWeeklyFragmentBinding
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.cycling.adapter.RankingAdapter
import com.vallaren.cloud.modules.cycling.bean.RankingItemBean
import com.vallaren.cloud.modules.cycling.bean.UserRankNew
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.http.HttpCallback
import com.view.refresh.SwipeRefreshLayout
import api.ApiResult
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import toast.ToastUtils

class CyclingRankingWeeklyFragment : BaseViewPagerFragment(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewBinding: CyclingRankingWeeklyFragmentBinding
    private var carBean: CarManageBean? = null
    /**
     * 0 means the current request replaces the list (refresh or reload), and 1 means it appends
     * the next page. Both callbacks branch on it.
     */
    private var loadType = 0
    /**
     * Built on first use from the serial number in the arguments, falling back to an empty string
     * when there is no car bean, so it does not depend on carBean being set yet.
     */
    private val rankingAdapter by lazy { RankingAdapter((arguments?.getSerializable("carBean") as? CarManageBean)?.sn ?: "") }
    /**
     * Last page requested. onLoadMore bumps it before fetching and a failed load-more steps it
     * back, so if pages 1 and 2 succeed and page 3 fails, it returns to 2 and the next attempt
     * asks for 3 again.
     */
    private var page = 1
    private var rankType = RANK_TYPE_DEFAULT
    /** The own rank the page handed over, kept for when the view is made (the answer may come first). */
    private var myRank: UserRankNew? = null

    companion object {
        const val RANK_TYPE_DEFAULT = 1
        const val RANK_TYPE_ALTERNATE = 2

        /**
         * Packs the car bean, which may be null, and the rank type into the arguments that
         * onContentViewCreated and the adapter read back.
         */
        fun newInstance(bean: CarManageBean?, rankType:Int) =
                CyclingRankingWeeklyFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("carBean", bean)
                        putInt("rankType", rankType)
                    }
                }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View? {
        viewBinding = CyclingRankingWeeklyFragmentBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun getStateTargetView(contentView: View): View? {
        return viewBinding.stateLayout
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        val serializable = arguments?.getSerializable("carBean")
        if (serializable != null) {
            carBean = serializable as CarManageBean
        }
        // Missing arguments or a missing key both fall back to RANK_TYPE_DEFAULT.
        rankType = arguments?.getInt("rankType", RANK_TYPE_DEFAULT) ?: RANK_TYPE_DEFAULT
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = rankingAdapter
        // The own-rank row stays hidden unless a car bean is present and marked as master.
        if (carBean == null) {
            viewBinding.myRankingItem.root.visibility = View.GONE
        } else {
            if (carBean?.isMaster == true) {
                viewBinding.myRankingItem.root.visibility = View.VISIBLE
            } else {
                viewBinding.myRankingItem.root.visibility = View.GONE
            }
        }
        // Applies an own rank that showMyRank received before the binding existed.
        myRank?.let { showMyRank(it) }
    }

    override fun initListeners() {
        super.initListeners()
        rankingAdapter.loadMoreModule.setOnLoadMoreListener(this)
        viewBinding.refreshLayout.setCanRefresh(true)
        viewBinding.refreshLayout.setOnRefreshListener(this)
        rankingAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (!isAdded || LoginFlowHelper.checkLoginOrPrivacy(getApp())) {
                return@setOnItemClickListener
            }
            val bean = rankingAdapter.data[position] as RankingItemBean
            AppNavigator.startUserPage(activity, bean.userId)
        }
    }

    /**
     * Resets to page 1 in replace mode; onReload also comes through here.
     */
    override fun onSwipeRefresh() {
        loadType = 0
        page = 1
        loadRanking(1)
    }

    private fun loadRanking(pageIndex: Int) {
        // Asks for 20 rows of the weekly list for the car's serial (null when there is no car
        // bean) and the rank type.
        CarManageApi.getWeekRankList(carBean?.sn, rankType, pageIndex, 20, object : HttpCallback<List<RankingItemBean>>() {
            override fun onError(msg: String, code: Int) {
                if (!isAdded) {
                    return
                }
                ToastUtils.showToast(msg)
                // In replace mode only the loading dialog and refresh spinner are stopped, and the
                // rows already shown stay as they were.
                if (loadType == 0) {
                    dismissLoading()
                    viewBinding.refreshLayout.stopRefreshing()
                } else {
                    // Undoes onLoadMore's increment so a retry asks for the same page.
                    page--
                    rankingAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onResult(result: ApiResult<List<RankingItemBean>>) {
                if (!isAdded) {
                    return
                }
                if (loadType == 0) {
                    dismissLoading()
                    viewBinding.refreshLayout.stopRefreshing()
                } else {
                    rankingAdapter.loadMoreModule.loadMoreComplete()
                }
                // A null payload is handled like an empty page.
                val list = result.data as List<RankingItemBean>?
                if (list.isNullOrEmpty()) {
                    rankingAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    // A page shorter than 20 rows means there is nothing more to load. For
                    // example, 20 rows keeps load-more open, while 7 rows puts the footer in its
                    // end state.
                    if (list.size < 20) {
                        rankingAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        rankingAdapter.loadMoreModule.loadMoreComplete()
                    }
                    // Replace mode swaps in the new list and append mode adds after the existing
                    // rows. An empty answer in replace mode leaves the old rows in place.
                    if (loadType == 0) {
                        rankingAdapter.setList(list)
                    } else {
                        rankingAdapter.addData(list)
                    }
                }

                // Chooses the empty state from the adapter's total row count rather than the last
                // page, so an empty later page keeps the list visible.
                if (rankingAdapter.data.size > 0) {
                    dismissStateView()
                } else {
                    showEmpty(R.mipmap.ranking_no_message_icon, "")
                }
            }
        })
    }

    override fun onLoadMore() {
        loadType = 1
        page += 1
        loadRanking(page)
    }

    fun initMyRankingView() {
        if (!::viewBinding.isInitialized) return
        val binding = viewBinding.myRankingItem
    }

    /**
     * Stores the data first so onContentViewCreated can apply it later, then binds it only when
     * the view exists and the car bean is master.
     */
    fun showMyRank(rankData: UserRankNew) {
        myRank = rankData
        if (!::viewBinding.isInitialized) return
       val carMgr = carBean
        if (carMgr != null && carMgr.isMaster) {
            viewBinding.myRankingItem.root.bindData(rankData, carMgr, rankType)
        }
    }

    /**
     * The state layout is made visible before the base class shows the empty state, and
     * dismissStateView hides it again.
     */
    override fun showEmpty(emptyResId: Int, msg: String?) {
        viewBinding.stateLayout.visibility = View.VISIBLE
        super.showEmpty(emptyResId, msg)
    }

    override fun dismissStateView() {
        viewBinding.stateLayout.visibility = View.GONE
        super.dismissStateView()
    }

    /**
     * Saves the car bean and rank type under the same keys the arguments use.
     */
    override fun onSaveInstanceState(outBundle: Bundle) {
        super.onSaveInstanceState(outBundle)
        outBundle.putSerializable("carBean", carBean)
        outBundle.putInt("rankType", rankType)
    }

    /**
     * Shows the loading dialog, which the replace-mode callbacks dismiss, then refreshes from page
     * 1.
     */
    override fun onReload() {
        super.onReload()
        showLoadingDialog()
        onSwipeRefresh()
    }

    /**
     * Removes the three listeners set in initListeners.
     */
    override fun onViewReleased() {
        super.onViewReleased()
        rankingAdapter.loadMoreModule.setOnLoadMoreListener(null)
        viewBinding.refreshLayout.setOnRefreshListener(null)
        rankingAdapter.setOnItemClickListener(null)
    }

    /**
     * No layout id is used, because createContentView supplies the content view.
     */
    override fun getContentLayoutId(): Int {
        return 0
    }

}
