/*
 * Shows the community recommendation feed as a multi-type list with pull-to-refresh and load-more.
 * initView registers a binder per item type, attaches the adapter and spacing, wires both
 * listeners, starts observing and requests the first page. listLiveData replaces the whole list.
 * loadMoreLiveData appends a page or, on an empty page, disables load-more and adds an end-of-list
 * footer. reload re-enables load-more and removes that footer. Event-bus keys stop the spinners on
 * network errors and refresh the feed on login or logout.
 */
package com.vallaren.cloud.modules.community.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsRecommendFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlbumBean
import com.vallaren.cloud.modules.community.bean.TopicListBean
import com.vallaren.cloud.modules.community.common.BbsPageCallback
import com.vallaren.cloud.modules.community.recommend.bean.ShortcutBean
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import recycler.RecyclerAdapterUtils

class RecommendFragment : BaseMVVMFragment<BbsRecommendFragmentBinding, RecommendViewModel>(),
    BbsPageCallback {

    @SuppressLint("NotifyDataSetChanged")
    private fun observeData() {
        getViewModel().apply {
            listLiveData.observe(
                viewLifecycleOwner
            ) {
                list ->
                getViewModel().dismissLoading()
                getBinding().refreshLayout.apply {
                    finishLoadMore()
                    finishRefresh()
                }
                (getBinding().recyclerView.adapter as BaseBinderAdapter).setList(list)
            }
            loadMoreLiveData.observe(viewLifecycleOwner) {
                data ->
                getBinding().refreshLayout.finishLoadMore()
                // A null or empty page marks the end of data. For example, an empty list takes
                // only this branch, while a 20-item list takes only the next one.
                if (data.isNullOrEmpty()) {
                    getBinding().refreshLayout.setEnableLoadMore(false)
                    val emptyView = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                    (getBinding().recyclerView.adapter as BaseBinderAdapter).addFooterView(emptyView)
                }
                if (data != null && data.size > 0) {
                    (getBinding().recyclerView.adapter as BaseBinderAdapter).data.apply {
                        addAll(data)
                    }
                    (getBinding().recyclerView.adapter as BaseBinderAdapter).notifyDataSetChanged()
                }
            }

            LiveEventBus.get<Any>("key_recommend_net_error")
                .observe(viewLifecycleOwner) {
                    getBinding().refreshLayout.apply {
                        finishLoadMore()
                        finishRefresh()
                    }
                }

            LiveEventBus.get<Any>("key_bbs_logout")
                .observe(viewLifecycleOwner) {
                    getViewModel().refresh()
                }

            LiveEventBus.get<Any>("key_bbs_login")
                .observe(viewLifecycleOwner) {
                    getViewModel().refresh()
                }

            // Only the pull-to-refresh spinner is stopped here; a running load-more is left to the
            // page observers.
            loadingLiveData.observe(viewLifecycleOwner) {
                getBinding().refreshLayout.finishRefresh()
            }
        }
    }

    private fun onLoadMore() {
        getViewModel().loadArticles()
    }

    private fun reload() {
        getViewModel().refresh()
        getBinding().apply {
            // This undoes the end-of-list state set by an empty page, so paging can resume after
            // the refresh.
            refreshLayout.setEnableLoadMore(true)
            (recyclerView.adapter as BaseBinderAdapter).removeAllFooterView()
        }
    }

    override fun refreshCurrentPage() {
        // Scrolling to the top first keeps the refresh header visible. autoRefresh then fires the
        // refresh listener, which reaches reload.
        getBinding().recyclerView.scrollToPosition(0)
        getBinding().refreshLayout.autoRefresh()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BbsRecommendFragmentBinding {
        return BbsRecommendFragmentBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun getViewModelClass() = RecommendViewModel::class.java

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        BaseBinderAdapter().let {
            adapter ->
            adapter
            .apply {
                addItemBinder(ShortcutBean::class.java, ShortcutBinder())
                // Nested lists in the feed are rendered by ListBinder when they are ArrayList
                // instances.
                addItemBinder(ArrayList::class.java, ListBinder())
                addItemBinder(ArticleBean::class.java, ArticleItemBinder(1))
                addItemBinder(AlbumBean::class.java, AlbumBinder())
                addItemBinder(TopicAlbumBean::class.java, TopicAlbumBinder())
                addItemBinder(TopicListBean::class.java, TopicListBinder())
            }
            getBinding().recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                this.adapter = adapter
                addItemDecoration(
                    RecommendItemDecoration(
                        DensityUtils.dp2px(context, 26f),
                        DensityUtils.dp2px(context, 44f),
                        DensityUtils.dp2px(context, 44f),
                        DensityUtils.dp2px(context, 44f)
                    )
                )
            }

            RecyclerAdapterUtils.bindLifecycle(
                adapter,
                viewLifecycleOwner
            )
            adapter.setEmptyView(R.layout.empty_search_result)

            getBinding().refreshLayout.apply {
                setOnRefreshListener { onRefresh(this@RecommendFragment, it) }
                setOnLoadMoreListener {
                    onLoadMoreEvent(this@RecommendFragment, it)
                }
            }

            observeData()

            getViewModel().loadRecommendPage()
        }
    }

    companion object {

        private fun onRefresh(fragment: RecommendFragment, refreshLayout: RefreshLayout) {
            // Other observers of message_refresh are signalled before this feed reloads.
            LiveEventBus.get<Boolean>("message_refresh").post(true)
            //刷新数据
            fragment.reload()
        }

        private fun onLoadMoreEvent(fragment: RecommendFragment, refreshLayout: RefreshLayout) {
            fragment.onLoadMore()
        }
    }
}
