/*
 * Shows a paged list of the users that a given user follows, loaded from the follows endpoint with
 * the same cursor scheme as the fans list. The user id comes from the "id" extra set by start.
 * setupViews creates the adapter and the pull listeners, and onResume reloads from the first page.
 * Each request sends bottom_id, which is 0 for a first page or otherwise the id of the last item
 * shown, together with a page size of 30. The reply replaces or extends the shared items list and
 * advances the cursor.
 */
package com.vallaren.cloud.modules.community.myself

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsUserFollowActivityBinding
import com.vallaren.cloud.modules.community.myself.adapter.UserRelationAdapter
import com.vallaren.cloud.modules.community.myself.bean.UserRelationBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.log.NiuLog as Logger
import api.ActivitiesApi
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

/**
 * 社区个人信息-关注列表
 */
class UserFollowActivity : BaseActivityNew(), StatisticsPage {
    private lateinit var binding: BbsUserFollowActivityBinding
    /**
     * 0 means first page; otherwise it holds the id of the last item received, which the next
     * load-more sends to the server.
     */
    private var bottomId = 0
    private var userId: String = ""
    /**
     * A reply shorter than this, for example 29 items, switches the refresh layout to its
     * no-more-data state.
     */
    private var pageSize = 30
    private var adapter: UserRelationAdapter? = null
    /**
     * The same list object is passed to the adapter, so the callbacks clear and append to it
     * rather than replace it.
     */
    private val items: MutableList<UserRelationBean.Items> = mutableListOf()

    private val logTag = "UserFollowActivity"

    private fun setupPageViews() {
        binding.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@UserFollowActivity)
                this@UserFollowActivity.adapter = UserRelationAdapter(items)
                setAdapter(this@UserFollowActivity.adapter)
            }
            val emptyView = View.inflate(this@UserFollowActivity, R.layout.layout_nodata_view, null)
            emptyView.findViewById<TextView>(R.id.tv_content).text = getString(R.string.PN_143)
            adapter!!.setEmptyView(emptyView)

            refreshLayout.setOnRefreshListener { onPullRefresh(this@UserFollowActivity, it) }
            refreshLayout.setOnLoadMoreListener { onPushLoad(this@UserFollowActivity, it) }
        }
    }

    private fun onPullRefresh(activity: UserFollowActivity, layout: RefreshLayout2) {
        activity.requestList(true)
    }

    private fun onPushLoad(activity: UserFollowActivity, layout: RefreshLayout2) {
        activity.requestList(false)
    }

    private fun requestList(refresh: Boolean) {
        // Only a refresh rewinds the cursor; load-more continues from the last page received.
        bottomId = if (refresh) 0 else bottomId
        // Fixed for this request so that a later change to bottomId cannot alter how this reply is
        // applied.
        val requestBottomId = bottomId

        val params: MutableMap<String, Any> = HashMap()
        params["user_id"] = userId
        params["bottom_id"] = bottomId
        params["page_size"] = pageSize

        // The dialog is closed in both callbacks, whether the request succeeds or fails.
        showLoadingDialog()
        ActivitiesApi.instance.fetchFollows(params, object : HttpCallback<UserRelationBean>() {
            override fun onSuccess(result: HttpResult<UserRelationBean>) {
                dismissLoading()
                // The whole reply is serialized to JSON only in debug builds.
                if (Logger.isDebug())Logger.log(logTag, "success--> ${JsonUtils2.toJson(result)}")
                binding.refreshLayout.run {
                    finishRefresh()
                    finishLoadMore()
                }
                val newItems = result.data?.items
                // A null body, an empty page or a short page all end load-more; for example, 0
                // items or 7 items against a page size of 30.
                if (newItems.isNullOrEmpty() || newItems.size < pageSize) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // This tests the cursor the request was sent with, so only a first-page reply
                // replaces the list. Later pages append.
                if (requestBottomId == 0) {
                    items.clear()
                }
                // A null or empty page leaves the list as it is after any clear.
                newItems?.also {
                    if (it.isNotEmpty()) {
                        items.addAll(it)
                    }
                }
                // This redraws the whole list, because the list may have been cleared and
                // refilled.
                adapter!!.notifyDataSetChanged()
                newItems?.also {
                    if (it.isNotEmpty()) {
                        // The cursor is set from the last item of the page, and only when that
                        // page had items.
                        bottomId = it[it.size - 1].id
                    }
                }
            }

            // On failure, the list and cursor stay as they were, so retrying load-more asks for
            // the same page.
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                Logger.log(logTag, "onError--> $code, $msg")
                binding.refreshLayout.run {
                    finishRefresh()
                    finishLoadMore()
                }
            }
        })
    }

    override fun createContentView(): View {
        binding = BbsUserFollowActivityBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun getTitleBarText(): String {
        return resources.getString(R.string.E_297_C_8)
    }

    override fun initVariables(savedInstanceState: Bundle?) {
        super.initVariables(savedInstanceState)
        // Reads the extra that start places under "id".
        userId = intent.getStringExtra("id").toString()
        Logger.log(logTag, "getStringExtra uid--$userId")
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page every time the screen resumes, which discards any pages
        // loaded earlier.
        requestList(true)
    }

    override fun setupViews() {
        super.setupViews()
        setTitleBarDividerVisible(false)
        initStatusBar()

        getTitleBarView()?.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarTitleColor(ColorUtils.getColor(applicationContext, R.color.light_text_color))

        // Must create the adapter before any reply arrives, since the callbacks use adapter!!.
        setupPageViews()
    }

    companion object {
        /**
         * Passes the user id under the "id" key read in initVariables.
         */
        fun start(context: Context, uId: String) {
            context.startActivity(
                Intent(
                    context,
                    UserFollowActivity::class.java
                ).putExtra("id", uId)
            )
        }
    }
}
