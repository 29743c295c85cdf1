/*
 * Shows the partner coupon history as a pull-to-refresh list, with no bottom button and no
 * load-more. The first load comes from initData, which also shows the loading indicator, and later
 * loads come from a pull gesture. Both go through loadPartnerCouponList, which requests the list
 * with true where PartnerCouponListActivity passes false. Each reply dismisses the loading
 * indicator and ends the refresh animation, then chooses between the list and the empty view by
 * the adapter's item count. The layout binding is inflated on first access and shared by
 * createContentView, initViews and the callbacks.
 */
package com.vallaren.cloud.modules.pocket

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketPartnercouponListActivityBinding
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.modules.pocket.adapter.PartnerCouponAdapter
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback as RequestCallback
import api.ApiResult as ResultData
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils as ToastUtil
class PartnerCouponHistoryActivity : BaseActivityNew(), PullToRefreshLayout.OnPullRefreshListener {
    private val tag = "PartnerCouponListActivityTAG"

    private val adapter = PartnerCouponAdapter(this)

    private val bindingLazy = lazy { PocketPartnercouponListActivityBinding.inflate(layoutInflater) }
    private val binding by bindingLazy

    override fun getTitleBarText(): String {
        return  resources.getString(R.string.PN_124)
    }

    override fun initViews() {
        super.initViews()
        setupTitleBar()

        // The empty view and the list are both pushed below the title bar by this height; for
        // example, a 24 px status bar plus a 48 px title_height gives a 72 px top margin.
        val titleHeight:Int = getStatusBarHeight() + CommonUtils.getDimensionPixelSize(applicationContext, R.dimen.title_height)
        val layoutParams1 = binding.emptyContentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams1.topMargin = titleHeight

        val layoutParams2 = binding.pullToRefreshLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams2.topMargin = titleHeight

        // The bottom button area is hidden on this screen, so the list's bottom margin is set to
        // zero to take up that space.
        binding.bottomBtnLayout.visibility = View.GONE
        val layoutParams3 = binding.pullToRefreshLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams3.bottomMargin = 0

        binding.pullableListView.adapter = adapter
        binding.pullableListView.addFooterView(ViewStub(applicationContext))
        binding.pullableListView.setLoadmoreControl(false)

        binding.pullToRefreshLayout.setOnRefreshListener(this)
        binding.pullToRefreshLayout.setRefreshControl(true)
        binding.pullToRefreshLayout.setLoadmoreControl(false)
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onRefresh")
        loadPartnerCouponList()
    }

    /**
     * Load-more is switched off in initViews, so this only writes a log line.
     */
    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onLoadMore")
    }

    override fun initData() {
        showLoadingDialog()
        loadPartnerCouponList()
    }


    override fun removeListeners() {
        super.removeListeners()
        binding.pullToRefreshLayout.setOnRefreshListener(null)
    }

    override fun getEmptyView(): View? {
        return binding.emptyContentView
    }

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    private fun loadPartnerCouponList() {
        Logger.debug(tag, "getPartnerCouponList")
        CouponApi.getPartnerCouponList(true, object : RequestCallback<Any>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(tag, "getPartnerCouponList, onError: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // On failure the adapter keeps whatever it already shows; the empty view appears
                // only when nothing had been loaded before.
                if (adapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_32_L))
                }
                ToastUtil.showToast(msg)
            }

            override fun onSuccess(result: ResultData<Any>) {
                Logger.debug(tag, "getPartnerCouponList, onSuccess")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // A null payload becomes an empty list, which clears the adapter and leads to the
                // empty view below.
                val list = result.data as MutableList<PartnerCouponBean>? ?: mutableListOf()
                adapter.setDataList(list)
                if (adapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_32_L))
                }
            }
        })
    }


}
