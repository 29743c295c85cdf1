/*
 * Lists the applications with status 1 for one post in a pull-to-refresh, load-more list, and lets
 * the adapter send review actions back. Every list request goes through loadList, which reads the
 * shared page counter. Refresh and a successful review reset the counter to 1, and load-more
 * raises it. The post id lives in the fragment arguments, so they must be set before postId or the
 * adapter is first read.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ActivityApi
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.circleactivity.enrollment.PublicationModel
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsCircleActivityEnrollmentApplyFragmentBinding
import com.vallaren.cloud.modules.community.circleactivity.adapter.CircleApplyAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleApplyBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import java.util.HashMap
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

class ApplyFragment():BaseMVVMFragment<BbsCircleActivityEnrollmentApplyFragmentBinding, PublicationModel>(){

    // The post id is kept in the arguments, so a recreated activity can make the page again.
    constructor(postId: Int) : this() {
        arguments = Bundle().apply { putInt("post_id", postId) }
    }

    /**
     * requireArguments throws if the fragment was made without arguments. The same holds for the
     * lazy adapter below, since it reads postId.
     */
    private val postId by lazy { requireArguments().getInt("post_id") }

    private lateinit var applyBinding: BbsCircleActivityEnrollmentApplyFragmentBinding

    private val adapter by lazy { CircleApplyAdapter(true, postId) }

    private var page = 1

    private var pageSize = 10

    private val status = 1


    override fun getViewModelClass(): Class<PublicationModel> {
        return PublicationModel::class.java
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): BbsCircleActivityEnrollmentApplyFragmentBinding {
        applyBinding =  BbsCircleActivityEnrollmentApplyFragmentBinding.inflate(layoutInflater, container, false)
        return applyBinding
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        applyBinding.recyclerView.setAdapter(adapter)
        adapter.setEmptyView(R.layout.empty_search_result)
        applyBinding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        applyBinding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        adapter.setOnActionListener(object : CircleApplyAdapter.ApplyActionListener {
            override fun onApplyAction(status: Int, userId: String, postId: Int) {
                updateUserStatus(status, userId, postId)
            }
        } )
        showLoadingDialog()
        loadList()
    }

    private fun onRefresh(it: RefreshLayout2){
        page = 1
        showLoadingDialog()
        loadList()
        // The refresh indicator is finished at once, not in the callback, so the loading dialog is
        // what covers the wait.
        applyBinding.refreshLayout.finishRefresh()
    }

    private fun onLoadMore(it: RefreshLayout2) {
        page++
        loadList()
        applyBinding.refreshLayout.finishLoadMore()
    }

    /**
     * The status parameter, not the field holding 1, goes into the request. On success the list
     * reloads from page 1, and that load's callback dismisses the loading dialog shown here. The
     * tracker records the outcome even after the fragment is detached.
     */
    fun updateUserStatus(status : Int, userId : String, postId : Int){
        showLoadingDialog()
        val callback = object : HttpCallback<Int?>() {

            override fun onError(msg: String, code: Int) {
                StatisticTracker.tracker.trackApplyReview(userId,postId,false)
                if (!isAdded) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: HttpResult<Int?>) {
                StatisticTracker.tracker.trackApplyReview(userId,postId,true)
                if (!isAdded) return
                page = 1
                loadList()
            }
        }
        val queries = HashMap<String, Any>()
        queries["post_id"] = postId
        queries["user_id"] = userId
        queries["status"] = status
        ActivityApi.updateApplyStatus(queries, callback)
    }

    private fun loadList(){
        // Captured so the callback knows which page it asked for, even if page changes before the
        // response arrives.
        val requestPage = page
        val callback: HttpCallback<CircleApplyBean?> = object : HttpCallback<CircleApplyBean?>() {

            override fun onError(msg: String, code: Int) {
                // A failed load-more gives back its page number so the next attempt asks for it
                // again. For example, page 3 fails and page drops to 2, so the next load-more
                // requests 3. If a refresh has set page to 1 in the meantime, the numbers differ
                // and nothing is rolled back.
                if (requestPage > 1 && page == requestPage) page--
                if (!isAdded) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: HttpResult<CircleApplyBean?>) {
                if (!isAdded) return
                dismissLoading()
                // Page 1 replaces the whole list. A later page that comes back empty stops further
                // load-more; otherwise its items are appended, and the non-null assertions rest on
                // the isNullOrEmpty check.
                if (requestPage == 1){
                    adapter.setList(result.data?.items)
                }else{
                    if (result.data?.items.isNullOrEmpty()){
                        applyBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }else{
                        adapter.addData(result.data!!.items!!)
                    }
                }
            }
        }
        val queries = HashMap<String, Any>()
        queries["post_id"] = postId
        queries["status"] = status
        queries["page"] = requestPage
        queries["page_size"] = pageSize
        ActivityApi.getApplyList(queries, callback)
    }
}
