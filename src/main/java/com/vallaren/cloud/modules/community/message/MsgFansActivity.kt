/*
 * Shows a paged list of UserRelationBean.Items from MessageApi.getMyFans, with pull-to-refresh and
 * load-more. onFirstShow and the refresh gesture ask for page 1, and load-more asks for the next
 * page. Every request goes through requestData, which moves pageNum before the call and moves it
 * back when a load-more fails. Each response is written into the items list that the adapter was
 * built with, and then the adapter is notified.
 */
package com.vallaren.cloud.modules.community.message

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsMsgFansActivityBinding
import com.vallaren.cloud.modules.community.myself.adapter.UserRelationAdapter
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import toast.ToastUtils
import http.HttpResult
import com.vallaren.cloud.manager.MessageApi

/**
 *  粉丝
 *
 */
class MsgFansActivity : BaseActivityNew(), StatisticsPage {

    private lateinit var binding: BbsMsgFansActivityBinding

    private var fansAdapter: UserRelationAdapter? = null
    /**
     * items is handed to the adapter when it is built. onSuccess clears and fills this list, then
     * calls notifyDataSetChanged.
     */
    private val items = mutableListOf<UserRelationBean.Items>()
    private var pageNum = 1
    private var pageSize = 30

    override fun createContentView(): View {
        binding = BbsMsgFansActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1025_L)
    }

    override fun initPage() {
        super.initPage()
        setTitleBarVisible(true)
        initTitleBar()
        setupPageViews()
    }

    override fun onFirstShow() {
        super.onFirstShow()
        requestData(true)
    }

    private fun setupPageViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        fansAdapter = UserRelationAdapter(items)
        binding.recyclerView.adapter = fansAdapter
        val emptyView = View.inflate(this, R.layout.layout_nodata_view, null)
        emptyView.findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.PN_143)
        fansAdapter!!.setEmptyView(emptyView)
        binding.pullToRefreshLayout.apply {
            setOnRefreshListener {
                requestData(isRefresh = true)
            }
            setOnLoadMoreListener {
                requestData(isRefresh = false)
            }
        }
    }

    private fun requestData(isRefresh: Boolean) {
        // pageNum is moved before the request goes out. For example, a load-more turns 2 into 3,
        // and any refresh sets it to 1, so onSuccess finds the requested page in pageNum.
        pageNum = if (isRefresh) 1 else pageNum + 1
        showLoadingDialog()
        MessageApi.getMyFans(pageNum, pageSize, object : HttpCallback<Any>() {
            override fun onSuccess(result: HttpResult<Any>) {
                if (isFinishing) return
                dismissLoading()
                binding.pullToRefreshLayout.apply {
                    // Both finish calls run because the callback does not know whether a refresh
                    // or a load-more started the request.
                    finishRefresh()
                    finishLoadMore()
                }
                // A page shorter than pageSize is taken as the last one. With pageSize 30, a page
                // of 12 items, or null data counted as 0, closes load-more.
                if (((result.data as List<UserRelationBean.Items>?)?.size ?: 0)
                    < pageSize
                ) {
                    binding.pullToRefreshLayout.finishLoadMoreWithNoMoreData()
                }
                // Page 1 replaces the old rows and later pages are appended. Null or empty data on
                // page 1 therefore leaves the list empty.
                if (pageNum == 1) {
                    items.clear()
                }
                (result.data as Collection<UserRelationBean.Items>?)?.let {
                    if (it.isNotEmpty()) items.addAll(it)
                }
                fansAdapter!!.notifyDataSetChanged()
            }

            override fun onError(msg: String, status: Int) {
                // Undoing the increment makes the next load-more ask for the same page again. For
                // example, a failed page 4 sets pageNum back to 3. This step runs even when the
                // activity is finishing.
                if (!isRefresh) pageNum--
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
                binding.pullToRefreshLayout.apply {
                    finishRefresh()
                    finishLoadMore()
                }
            }
        })
    }

    companion object {
        /**
         * 启动粉丝页
         *
         */
        fun start(context: Context) {
            context.startActivity(IntentUtils.createIntent(context, MsgFansActivity::class.java))
        }
    }
}
