/*
 * Shows the applications with status 3 for one post as a paged list, using the same loadList and
 * page-rollback scheme as the status 1 list but with no action listener set on the adapter. The
 * first page is requested in onViewCreated and again whenever the fragment becomes visible to the
 * user. Refresh, load-more and that visibility reload all go through the shared page counter.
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
import com.vallaren.cloud.databinding.BbsCircleActivitEnrollmentThroughFragmentBinding
import com.vallaren.cloud.modules.community.circleactivity.adapter.CircleApplyAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleApplyBean
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import java.util.HashMap
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

class ThroughFragment(): BaseMVVMFragment<BbsCircleActivitEnrollmentThroughFragmentBinding, PublicationModel>() {

    // The post id is kept in the arguments, so a recreated activity can make the page again.
    constructor(postId: Int) : this() {
        arguments = Bundle().apply { putInt("post_id", postId) }
    }

    private val postId by lazy { requireArguments().getInt("post_id") }

    private lateinit var throughBinding: BbsCircleActivitEnrollmentThroughFragmentBinding

    private val status = 3

    private val adapter by lazy { CircleApplyAdapter(false, postId) }

    private var page = 1

    private var pageSize = 10

    override fun getViewModelClass(): Class<PublicationModel> {
        return PublicationModel::class.java
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): BbsCircleActivitEnrollmentThroughFragmentBinding {
        throughBinding =  BbsCircleActivitEnrollmentThroughFragmentBinding.inflate(layoutInflater, container, false)
        return throughBinding
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        initView()
    }

    /**
     * The refresh and load-more listeners are attached here, after the first request is sent.
     * initView only sets the adapter and the empty view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoadingDialog()
        loadList()
        throughBinding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        throughBinding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
    }

    private fun initView(){
        throughBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.empty_search_result)
    }

    private fun onRefresh(it: RefreshLayout2){
        page = 1
        showLoadingDialog()
        loadList()
        throughBinding.refreshLayout.finishRefresh()
    }

    private fun onLoadMore(it: RefreshLayout2) {
        // If this page's request fails, loadList's error callback lowers page again, so the same
        // number is asked for next time.
        page++
        showLoadingDialog()
        loadList()
        throughBinding.refreshLayout.finishLoadMore()
    }

    private fun loadList(){
        // Captured so a late response is matched to the page it asked for. For example, if page 2
        // fails after a refresh has reset page to 1, page stays at 1.
        val requestPage = page
        val callback: HttpCallback<CircleApplyBean?> = object : HttpCallback<CircleApplyBean?>() {

            override fun onError(msg: String, code: Int) {
                // The loading dialog is dismissed before the isAdded check, so it closes even when
                // the fragment is detached; only the toast needs the fragment attached.
                dismissLoading()
                if (requestPage > 1 && page == requestPage) page--
                if (!isAdded) return
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: HttpResult<CircleApplyBean?>) {
                dismissLoading()
                if (!isAdded) return
                // Page 1 replaces the list. An empty later page tells the refresh layout there is
                // no more data; otherwise its items are appended.
                if (requestPage == 1){
                    adapter.setList(result.data?.items)
                }else{
                    if (result.data?.items.isNullOrEmpty()){
                        throughBinding.refreshLayout.finishLoadMoreWithNoMoreData()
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

    /**
     * Requests the first page again each time the fragment becomes visible to the user, in
     * addition to the load in onViewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Resetting page to 1 drops any load-more progress. This reload shows no loading
            // dialog, although its callback still calls dismissLoading.
            page = 1
            loadList()
        }
    }
}
