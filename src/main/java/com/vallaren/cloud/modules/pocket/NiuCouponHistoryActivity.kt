/*
 * Lists the user's coupon history in a pull-to-refresh list. initView creates the adapter in
 * history mode and wires the refresh layout, and loadData shows a loading dialog and calls
 * loadCouponList. Each pull to refresh calls loadCouponList again, without the dialog. Both
 * callbacks end the refresh animation and switch between the list and the empty view based on how
 * many items the adapter holds. Load more is turned off on both the list and the layout, so
 * onLoadMore only logs.
 */
package com.vallaren.cloud.modules.pocket

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketNiucouponHistoryActivityBinding
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.pocket.adapter.CouponListAdapter
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils
class NiuCouponHistoryActivity : BaseActivityNew(), PullToRefreshLayout.OnPullRefreshListener {


    private val tag = "NiuCouponHistoryListActivityTAG"

    /**
     * Assigned in initView; releaseListeners and both callbacks read it, so they all depend on
     * initView having run first.
     */
    private lateinit var mNiuCouponListAdapter: CouponListAdapter

    private val binding: PocketNiucouponHistoryActivityBinding by lazy {
        PocketNiucouponHistoryActivityBinding.inflate(
                layoutInflater
        )
    }


    /**
     * Detaches the adapter's use listener and unregisters this activity as the refresh listener.
     */
    override fun releaseListeners() {
        super.releaseListeners()
        mNiuCouponListAdapter.setCouponUseListener(null)
        binding.pullToRefreshLayout.setOnRefreshListener(null)
    }

    override fun createContentView(): View? {
        initWindowStyle()
        return binding.root
    }

    /**
     * The base class receives this view as the empty view, which the callbacks then show or hide.
     */
    override fun getEmptyView(): View? {
        return binding.emptyContentView
    }

    override fun getTitleText(): String {
       return resources.getString(R.string.PN_124)
    }

    override fun initView() {
        super.initView()
        setTitleBarVisible(true)
        // The top offset is the status bar height plus the title height, for example 24px + 48px =
        // 72px; it is applied to both the empty view and the list so neither sits under the
        // visible title bar.
        val toplen = getStatusBarHeight() + ViewUtils.getDimen(applicationContext, R.dimen.title_height)
        val emptyLayoutParams =
            binding.emptyContentView.layoutParams as ViewGroup.MarginLayoutParams
        emptyLayoutParams.topMargin = toplen

        val contentLayoutParams =
            binding.pullToRefreshLayout.layoutParams as ViewGroup.MarginLayoutParams
        contentLayoutParams.topMargin = toplen

        mNiuCouponListAdapter = CouponListAdapter(this, CouponListAdapter.CouponListAdapterMode.historyMode())

        binding.pullableListView.adapter = mNiuCouponListAdapter

        // An empty ViewStub is added as the footer, and load more is turned off on the list.
        binding.pullableListView.addFooterView(ViewStub(applicationContext))
        binding.pullableListView.setLoadmoreControl(false)

        binding.pullToRefreshLayout.setOnRefreshListener(this)
        binding.pullToRefreshLayout.setRefreshControl(true)
        binding.pullToRefreshLayout.setLoadmoreControl(false) //此处确保不会调用loadMore方法。
    }

    /**
     * Only the first load shows the loading dialog; later refreshes rely on the pull indicator
     * instead.
     */
    override fun loadData() {
        showLoadingDialog()
        loadCouponList()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onLoadMore")
    }

    /**
     * A pull reloads the whole list rather than appending to it.
     */
    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onRefresh")
        loadCouponList()
    }


    private fun loadCouponList() {
        Logger.debug(tag, "getNiuCouponList")
        NiuCouponApi.getUserNiuCouponList(true, object : ResponseCallback<Any?>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(tag, "getUserNiuCouponList, onError: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // On failure the existing items stay in the adapter, so the empty view appears
                // only when nothing is loaded; the error toast is shown in both cases.
                if (mNiuCouponListAdapter.getCount() > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.E_32_L)
                    )
                }
                ToastUtils.showErrorToast(msg)
            }

            override fun onSuccess(result: ApiResult<Any?>) {
                Logger.debug(tag, "getUserNiuCouponList, onSuccess")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // A null payload becomes an empty list, which clears the adapter and leads to the
                // empty view below.
                mNiuCouponListAdapter.setData(result.data as List<*>? ?: ArrayList<Any>())
                if (mNiuCouponListAdapter.getCount() > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.E_32_L)
                    )
                }
            }
        })
    }


}
