/*
 * Shows a paged list of sign-ups for the post whose id arrives in the "circle_signup_id" extra,
 * and lets the user follow people from that list. The page field tracks the current page:
 * pull-to-refresh resets it to 1, load-more increases it before the request, and a failed load
 * puts it back. Tapping a user asks PublicationModel to follow them, and the follow result comes
 * back through the "KEY_FOLLOW_USER" event, which reloads the list from page 1. layoutBinding is
 * only assigned in createViewBinding, so that must run before initView or any load uses it.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import api.ActivityApi as BbsRequests
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsHaveSignupActivityLayoutBinding
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.circleactivity.adapter.SignUpAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleApplyBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import http.HttpResult
import toast.ToastUtils

/**
 *  已报名
 */
class HaveSignUpActivity : BaseMVVMActivity<BbsHaveSignupActivityLayoutBinding, PublicationModel>(),
    StatisticsPage {
    private lateinit var signUpAdapter: SignUpAdapter
    private lateinit var layoutBinding: BbsHaveSignupActivityLayoutBinding
    /**
     * Sent as page_size on every request, so each page holds at most 10 rows.
     */
    private var pageSize: Int = 10
    /**
     * One-based page number of the most recent request. It is read by onSuccess to choose between
     * replacing and appending rows.
     */
    private var page: Int = 1
    // 请求列表时传给服务端的报名状态
    private val status: Int = 3
    /**
     * Stays 0 if the launching intent carries no "circle_signup_id" extra.
     */
    private var postId: Int = 0

    companion object {

        /**
         *  已报名查看
         */
        fun start(context: Context, signUpId: Int) {
            val intent = Intent(context, HaveSignUpActivity::class.java)
            // The key must match the one read in initData, or the list loads for post 0.
            intent.putExtra("circle_signup_id", signUpId)
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<PublicationModel> {
        return PublicationModel::class.java
    }

    override fun initView() {
        super.initView()
        mViewBinding.baseBackIcon.setOnClickListener {
            finish()
        }
        signUpAdapter = SignUpAdapter()
        layoutBinding.recycler.adapter = signUpAdapter
        signUpAdapter.setEmptyView(R.layout.empty_search_result)

        layoutBinding.smartRefreshLayout.setOnRefreshListener {
            page = 1
            loadSignUpList()
        }
        layoutBinding.smartRefreshLayout.setOnLoadMoreListener {
            // The page is raised before the request. onFailure lowers it again, so a failed
            // load-more does not skip a page.
            page++
            loadSignUpList()
        }
        signUpAdapter.listener = (object :SignUpAdapter.UserSelectListener{
            override fun onUserSelected(uid: String) {
                mViewModel.followUser(uid)
            }
        })
        // Any follow result posted under this key reloads the list, whichever uid it is for, from
        // page 1.
        LiveEventBus.get<Pair<String, FollowUser?>>("KEY_FOLLOW_USER").observe(this) {
            page = 1
            loadSignUpList()
        }
    }

    override fun createViewBinding(): BbsHaveSignupActivityLayoutBinding {
        layoutBinding = BbsHaveSignupActivityLayoutBinding.inflate(layoutInflater)
        return layoutBinding
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        setStatusBarDarkFont(false)
        postId = intent.getIntExtra("circle_signup_id", 0)
        loadSignUpList()
    }

    private fun finishRefreshing() {
        if (mViewBinding.smartRefreshLayout != null) {
            layoutBinding.smartRefreshLayout.finishRefresh()
            layoutBinding.smartRefreshLayout.finishLoadMore()
        }
    }
    private fun loadSignUpList() {
        val apply = object : HttpCallback<CircleApplyBean>() {
            override fun onFailure(message: String, code: Int) {
                ToastUtils.showToast(message)
                // If a load-more from page 2 asks for page 3 and fails, page falls back to 2, so
                // the next load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) page--
                finishRefreshing()
            }

            override fun onSuccess(result: HttpResult<CircleApplyBean>) {
                // Ends both the refresh and the load-more indicators, whichever gesture started
                // this request.
                finishRefreshing()
                val rows = result.data?.items
                // Page 1 replaces the whole list. If it has no rows, the empty view set in
                // initView is swapped for layout_nodata_view.
                if (page == 1) {
                    signUpAdapter.setList(rows)
                    if ((rows?.size ?: 0) < 1 ) {
                        val view = LayoutInflater.from(this@HaveSignUpActivity).inflate(R.layout.layout_nodata_view, null)
                        signUpAdapter.setEmptyView(view)
                    }
                } else {
                    // On later pages, an empty result ends paging, while rows are appended below
                    // the existing ones.
                    if (rows.isNullOrEmpty()) {
                        // 执行底部无更多数据逻辑
                        layoutBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        signUpAdapter.addData(rows)
                    }
                }
            }
        }
        // Builds the query from the post id, the fixed status, the current page and the page size.
        val params: MutableMap<String, Any> = HashMap()
        params["post_id"] = postId
        params["status"] = status
        params["page"] = page
        params["page_size"] = pageSize
        BbsRequests.getCircleApplyList(params, apply)
    }


}
