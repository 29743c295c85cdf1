/*
 * Shows a paged list of CommunityMsgBean entries from MessageApi.getMessageLikesAndComments. One
 * screen serves two message kinds, chosen by the "type" intent extra that the two companion
 * starters set to 1 or 2. getTitleText reads that extra into messageType and picks the title, and
 * requestData later sends messageType with each page request, so the title must be read before the
 * first request. Refresh and load-more both go through requestData, which replaces or appends the
 * adapter's rows. A tap on a row opens a detail screen chosen by the article's type, or the
 * homepage of the message's user.
 */
package com.vallaren.cloud.modules.community.message

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.MessageLikeAndCommentActivityBinding
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.message.adapter.MsgLikeAndCommentAdapter
import com.vallaren.cloud.modules.community.message.bean.CommunityMsgBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.cloud.manager.MessageApi

/**
 *  点赞与评论消息
 *
 */
class MsgLikeAndCommentActivity : BaseActivityNew(), StatisticsPage {

    private lateinit var binding: MessageLikeAndCommentActivityBinding
    private var adapter: MsgLikeAndCommentAdapter? = null

    // 1：点赞；2：评论
    private var messageType = 1
    private var pageNum = 1
    private var pageSize = 30

    override fun createContentView(): View {
        beforeSetContentView()
        binding = MessageLikeAndCommentActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        // A missing extra falls back to 1. Any value other than 2 gets the Text_1024_L title but
        // is still sent unchanged with the request.
        messageType = intent.getIntExtra("type", 1)
        return getString(if (messageType == 2) R.string.Text_1023_L else R.string.Text_1024_L)
    }

    override fun initPage() {
        super.initPage()
        initTitleBar()
        setTitleBarVisible(true)
        setupPageViews()
    }

    override fun onFirstShow() {
        requestData(true)
    }

    private fun setupPageViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list. Rows reach it only through refreshData and
        // appendData in requestData, not through a list kept in this activity.
        adapter = MsgLikeAndCommentAdapter(
            ArrayList()
        )
        binding.recyclerView.adapter = adapter
        val emptyView = View.inflate(this, R.layout.layout_nodata_view, null)
        emptyView.findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.PN_143)
        adapter!!.setEmptyView(emptyView)
        binding.pullRefreshLayout.apply {
            setOnRefreshListener {
                requestData(isRefresh = true)
            }
            setOnLoadMoreListener {
                requestData(isRefresh = false)
            }
        }
        adapter!!.setOnItemChildClickListener { adt, view, position ->
            val item = adt.data[position] as CommunityMsgBean
            val itemId = view.id
            // Both the whole row and its content block open a detail screen. The last argument
            // passed is true only when the tap hit itemView, and false for ll_content_view.
            if (itemId == R.id.itemView || itemId == R.id.ll_content_view) {
                val article = item.article
                val bean = article
                // Type 1 goes to ArticleDetailActivity, types 2 and 4 to MomentDetailActivity, and
                // type 3 to ActivititesDetailsActivity. Any other type does nothing.
                when (bean.type) {
                    1 -> {//文章详情
                        ArticleDetailActivity.openWithOptions(
                            this,
                            article.id,
                            view.id == R.id.itemView
                        )
                    }
                    2, 4 -> //圈子
                        MomentDetailActivity.startWithOptions(
                            this,
                            article.id,
                            view.id == R.id.itemView
                        )
                    3 -> {//活动
                        ActivititesDetailsActivity.startWithOptions(
                            this,
                            article.id,
                            view.id == R.id.itemView
                        )
                    }
                }
            } else if (itemId == R.id.user_profile_photo) { //用户头像
                // A tap on the avatar opens the homepage for the message's user_id.
                IntentUtils.startUserHomepage(this, item.user_id)
            }
        }
    }

    private fun requestData(isRefresh: Boolean) {
        // Refresh resets pageNum to 1, and load-more advances it before the request is sent, for
        // example from 2 to 3. This way the pageNum == 1 check in onSuccess sees the requested
        // page.
        pageNum = if (isRefresh) 1 else pageNum + 1
        showLoadingDialog()
        MessageApi.getMessageLikesAndComments(
            messageType,
            pageNum,
            pageSize,
            object : HttpCallback<Any>() {
                override fun onSuccess(result: HttpResult<Any>) {
                    if (isFinishing) return
                    dismissLoading()
                    binding.pullRefreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                    // Only a null or empty page closes load-more, with no check against pageSize.
                    // A page of 12 items therefore still allows one more request, and that one
                    // comes back empty.
                    val data: List<CommunityMsgBean>? = result.data as List<CommunityMsgBean>?
                    if (data == null || data.isEmpty()) {
                        binding.pullRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // Null data leaves the list as it is; page 1 replaces the list, later pages append.
                    if (result.data != null) {
                        if (pageNum == 1) {
                            adapter!!.refreshData(result.data as List<CommunityMsgBean>)
                        } else {
                            adapter!!.appendData(result.data as List<CommunityMsgBean>)
                        }
                    }
                }

                override fun onError(msg: String, status: Int) {
                    if (isFinishing) return
                    // A failed load-more steps pageNum back, so the next attempt asks for the same
                    // page again. The step is skipped when the activity is finishing, and no
                    // message is shown to the user.
                    if (!isRefresh) pageNum--
                    dismissLoading()
                    binding.pullRefreshLayout.apply {
                        finishRefresh()
                        finishLoadMore()
                    }
                }
            })
    }

    companion object {
        /**
         * 启动点赞消息页
         */
        fun startLikes(context: Context) {
            // The extra 1 here and 2 below are the values getTitleText reads into messageType.
            context.startActivity(IntentUtils.createIntent(
                context,
                MsgLikeAndCommentActivity::class.java
            ).putExtra("type", 1))
        }

        /**
         * 启动评论消息页
         */
        fun startComments(context: Context) {
            context.startActivity(IntentUtils.createIntent(
                context,
                MsgLikeAndCommentActivity::class.java
            ).putExtra("type", 2))
        }
    }
}
