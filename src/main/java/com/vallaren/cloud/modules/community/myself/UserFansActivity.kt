/*
 * Shows a paged list of the users who follow a given user, loaded from the fans endpoint with a
 * cursor. The user id arrives through the "id" extra that start writes and initVariables reads.
 * setupViews builds the list, its empty view and the pull listeners, which the request callbacks
 * then depend on. Each request sends the bottomId cursor and a page size. Pull-to-refresh and
 * every onResume reset the cursor to 0, while load-more reuses the id of the last item received;
 * each reply either replaces or extends the shared items list and then moves the cursor forward.
 */
package com.vallaren.cloud.modules.community.myself

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsUserFansActivityBinding
import com.vallaren.cloud.modules.community.myself.adapter.UserRelationAdapter
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.log.NiuLog as Logger
import api.ActivitiesApi
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

/**
 * 社区个人信息-粉丝列表
 */
class UserFansActivity : BaseActivityNew(), StatisticsPage {
    private lateinit var binding: BbsUserFansActivityBinding

    /**
     * Paging cursor sent as bottom_id: 0 asks for the first page, otherwise it holds the id of the
     * last item of the latest non-empty page.
     */
    private var bottomId = 0
    private var userId: String = ""
    /**
     * Also used as the end-of-list test: a page with fewer items than this means there is nothing
     * more to load.
     */
    private var pageSize = 30
    private var adapter: UserRelationAdapter? = null
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned, and the
     * adapter is told to redraw afterwards.
     */
    private val items: MutableList<UserRelationBean.Items> = mutableListOf()

    private fun setupPageViews() {
        binding.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@UserFansActivity)
                this@UserFansActivity.adapter = UserRelationAdapter(items)
                setAdapter(this@UserFansActivity.adapter)
            }
            val emptyView = View.inflate(this@UserFansActivity, R.layout.layout_nodata_view, null)
            emptyView.findViewById<TextView>(R.id.tv_content).text = getString(R.string.PN_143)
            // The adapter was assigned just above, so the non-null assertion holds here; the empty
            // view shows the PN_143 text.
            adapter!!.setEmptyView(emptyView)

            refreshLayout.setOnRefreshListener { onPullRefresh(this@UserFansActivity, it) }
            refreshLayout.setOnLoadMoreListener { onPushLoad(this@UserFansActivity, it) }
        }
    }

    private fun onPullRefresh(activity: UserFansActivity, layout: RefreshLayout2) {
        activity.requestList(true)
    }

    private fun onPushLoad(activity: UserFansActivity, layout: RefreshLayout2) {
        activity.requestList(false)
    }

    private fun requestList(refresh: Boolean) {
        // A refresh restarts paging from 0; load-more keeps the cursor left by the last successful
        // non-empty page.
        bottomId = if (refresh) 0 else bottomId
        // Copied into a local because bottomId is a field that a later reply or refresh can
        // overwrite before this callback runs.
        val requestBottomId = bottomId

        val params: MutableMap<String, Any> = HashMap()
        params["user_id"] = userId
        params["bottom_id"] = bottomId
        params["page_size"] = pageSize

        // Every call shows the loading dialog, and both onSuccess and onError dismiss it.
        showLoadingDialog()
        ActivitiesApi.instance.fetchFans(params, object : HttpCallback<UserRelationBean>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: HttpResult<UserRelationBean>) {
                dismissLoading()
                binding.refreshLayout.run {
                    // Both indicators are stopped whichever gesture started the request, since the
                    // callback is not told which one it was.
                    finishRefresh()
                    finishLoadMore()
                }
                val newItems = result.data?.items
                // Example: with pageSize 30, a reply of 12 items, an empty list or null data or
                // items all mark the list as finished.
                if (newItems.isNullOrEmpty() || newItems.size < pageSize) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // This checks the cursor this request was sent with, so only a first-page reply
                // (cursor 0) replaces the list. Later pages append.
                if (requestBottomId == 0) {
                    items.clear()
                }
                // A null or empty page adds nothing, so on a first page the list is left cleared
                // and empty.
                newItems?.also {
                    if (it.isNotEmpty()) {
                        items.addAll(it)
                    }
                }
                // Runs after both the clear and the addAll so the RecyclerView shows a replaced
                // list as well as an appended one.
                adapter!!.notifyDataSetChanged()
                newItems?.also {
                    if (it.isNotEmpty()) {
                        // The cursor advances only after a non-empty page; for example, after a
                        // page ending in id 517, the next load-more sends bottom_id 517.
                        bottomId = it[it.size - 1].id
                    }
                }
            }

            // A failed request leaves the items and the cursor as they were, so the next load-more
            // repeats the same bottom_id.
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                Logger.log("HTTP-REQUEST", "onError--> $code, $msg")
                binding.refreshLayout.run {
                    finishRefresh()
                    finishLoadMore()
                }
            }
        })
    }

    override fun createContentView(): View {
        binding = BbsUserFansActivityBinding.inflate(layoutInflater)

        // In debug builds, this logs several colors so they can be compared in the log: the root
        // background, a white ColorDrawable, the parsed hex literal, R.color.white and the whiteBg
        // drawable. Other builds skip it.
        if (Logger.isDebug()) {
            val bg = binding.root.background
            Logger.d("aaabbbccc", "bg=" + bg)

            if (bg is ColorDrawable) {
                Logger.d("aaabbbccc", "bg.color=" + bg.color)
            }

            Logger.d("aaabbbccc", "whiteBg.color=" + ColorDrawable(Color.WHITE).color)
            Logger.d("aaabbbccc", "WHITE=" + Color.parseColor("#FFFFFF"))
            val whiteRes = R.color.white
            Logger.d("aaabbbccc", "R.color.white=" + resources.getColor(whiteRes))

            val whiteBg = resources.getDrawable(R.drawable.whiteBg)
            if (whiteBg is ColorDrawable) {
                Logger.d("aaabbbccc", "whiteBg.color=" + whiteBg.color)
            }

            Logger.d("aaabbbccc", "R.color.white=" + resources.getColor(whiteRes))

        }

        // The lateinit binding is first assigned in this method; reading it before this would
        // throw.
        return binding.root
    }

    override fun getTitleBarText(): String {
        return resources.getString(R.string.E_345_C_12)
    }

    override fun initVariables(savedInstanceState: Bundle?) {
        super.initVariables(savedInstanceState)
        // Reads back the value that start stores under the "id" key.
        userId = intent.getStringExtra("id").toString()
        Logger.log("getStringExtra", "uid--$userId")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list is reloaded from the first page each
        // time the screen becomes visible.
        requestList(true)
    }

    override fun setupViews() {
        super.setupViews()
        setTitleBarDividerVisible(false)
        initStatusBar()

        getTitleBarView()?.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarTitleColor(ColorUtils.getColor(applicationContext, R.color.light_text_color))

        // This creates the adapter that the request callbacks dereference with !!.
        setupPageViews()
    }

    companion object {
        /**
         * Stores uId under the "id" key that initVariables reads.
         */
        fun start(context: Context, uId: String) {
            context.startActivity(
                Intent(
                    context,
                    UserFansActivity::class.java
                ).putExtra("id", uId)
            )
        }
    }
}
