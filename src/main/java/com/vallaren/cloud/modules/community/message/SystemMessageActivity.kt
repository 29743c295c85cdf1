/*
 * Shows system notices from MessageApi.getSystemNoticeList in pages of 10. The activity itself is
 * registered as the refresh layout's refresh and load-more listener. onResume and onRefresh reset
 * pageNum to 1 and show the loading dialog, while onLoadMore advances pageNum without showing it.
 * All three then call loadPageData, which checks pageNum when the response arrives to decide
 * between replacing and appending. Because onResume reloads page 1, returning to the screen starts
 * the list again from page 1.
 */
package com.vallaren.cloud.modules.community.message

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.MessageSystemMsgActivityBinding
import com.vallaren.cloud.modules.community.message.adapter.MsgNoticeAdapter
import com.vallaren.cloud.modules.community.message.bean.SystemMsgBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import http.HttpResult
import com.vallaren.cloud.manager.MessageApi
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2

/**
 * 系统消息页面
 */
class SystemMessageActivity : BaseActivityNew() ,
        e_2, g_2,StatisticsPage {
    private lateinit var viewBinding: MessageSystemMsgActivityBinding
    private var pageNum = 1
    private val pageSize = 10
    override fun createContentView(): View? {
        viewBinding = MessageSystemMsgActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getTitleText() =getString(R.string.Text_1026_L)

    /**
     * loadPageData sends whatever pageNum holds at that moment, so callers set pageNum first. It
     * shows no loading dialog itself, but both callbacks dismiss one.
     */
    fun loadPageData() {
         MessageApi.getSystemNoticeList(pageNum, pageSize, object : HttpCallback<Any>() {
             override fun onSuccess(result: HttpResult<Any>) {
                 if (isFinishing) return
                 viewBinding.pullToRefreshLayout.finishLoadMore()
                 viewBinding.pullToRefreshLayout.finishRefresh()
                 dismissLoading()
                 // Page 1 replaces the list and later pages append. Null data becomes an empty list, so
                 // the adapter is never given null.
                 if (pageNum == 1) {
                     (viewBinding.recyclerView.adapter as MsgNoticeAdapter)
                             .refreshData(result.data as MutableList<SystemMsgBean>? ?: ArrayList())
                 } else {
                     (viewBinding.recyclerView.adapter as MsgNoticeAdapter)
                             .appendData(result.data as MutableList<SystemMsgBean>? ?: ArrayList())
                 }
             }

             override fun onError(msg: String, status: Int) {
                 if (isFinishing) return
                 dismissLoading()
                 viewBinding.pullToRefreshLayout.finishLoadMore()
                 viewBinding.pullToRefreshLayout.finishRefresh()
                 Logger.log("SystemMessage", msg)
                 // Only a page above 1 is stepped back. For example, a failed page 3 leaves
                 // pageNum at 2 for the next load-more, while a failed page 1 stays at 1.
                 if (pageNum > 1) pageNum -= 1
             }
         })
    }

    override fun onLoadMore(refreshLayout: f_2) {
        // pageNum is advanced before the request, for example from 1 to 2, and onError takes it
        // back if the load fails.
        pageNum += 1
        loadPageData()
    }

    override fun onRefresh(refreshLayout: f_2) {
        showLoadingDialog()
        pageNum = 1
        loadPageData()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so each return to the screen shows the
        // dialog and reloads page 1.
        showLoadingDialog()
        pageNum = 1
        loadPageData()
    }

    override fun initPage() {
        super.initPage()
        setTitleBarVisible(true)
        initTitleBar()
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Both callbacks reach this adapter by casting recyclerView.adapter, so it must stay a
        // MsgNoticeAdapter.
        viewBinding.recyclerView.adapter = MsgNoticeAdapter()
        viewBinding.pullToRefreshLayout.setOnRefreshListener(this@SystemMessageActivity)
        viewBinding.pullToRefreshLayout.setOnLoadMoreListener(this@SystemMessageActivity)
        (viewBinding.recyclerView.adapter as MsgNoticeAdapter)
                .setEmptyView(R.layout.empty_search_result)
    }

    companion object {

        /**
         * 启动 系统通知消息页
         */
        fun start(context: Context) {
            context.startActivity(IntentUtils.createIntent(context, SystemMessageActivity::class.java))
        }
    }
}
