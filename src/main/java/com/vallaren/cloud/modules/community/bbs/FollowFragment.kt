/*
 * Shows the follow feed, a list that mixes recommended-user rows and article rows, backed by
 * FollowViewModel and a pull-to-refresh layout. Refresh and load-more gestures call the view
 * model. Results come back through getFollowList, and the view model also posts an Int on its own
 * event key to close the matching indicator. The first load starts on the first onResume, and any
 * "key_bbs_login" event reloads the feed. A null or empty result disables load-more and adds a
 * no-data footer, which the next pull-to-refresh removes.
 */
package com.vallaren.cloud.modules.community.bbs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseBinderAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsFeedBaseFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.RecommendUserList
import com.vallaren.cloud.modules.community.bbs.model.FollowViewModel
import com.vallaren.cloud.modules.community.common.BbsPageCallback
import com.vallaren.cloud.modules.community.recommend.ArticleItemBinder
import com.vallaren.cloud.modules.community.recommend.RecommendUserBinder
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

class FollowFragment : BaseMVVMFragment<BbsFeedBaseFragmentBinding, FollowViewModel>(), BbsPageCallback {

    companion object {
        /**
         * The type is compared with the view model's two codes, and any other value is ignored.
         */
        private fun onLiveEventRefresh(target: FollowFragment, type: Int) {
            when (type) {
                target.viewModel.getFinishRefreshType() -> {
                    target.binding.refreshLayout.finishRefresh()
                }
                target.viewModel.getFinishLoadMoreType() -> {
                    target.binding.refreshLayout.finishLoadMore()
                }
            }
        }

        /**
         * The payload is ignored, so every login event triggers a full refresh.
         */
        private fun onLoginEvent(target: FollowFragment, it: Any) {
            target.viewModel.refresh()
        }

        /**
         * Load-more is switched back on and footers such as the no-data row are removed before
         * reloading. Otherwise an earlier empty result would keep load-more off and leave its
         * footer in place.
         */
        private fun onRefreshCallback(target: FollowFragment, it: f_2) {
            target.binding.refreshLayout.setEnableLoadMore(true)
            // This cast relies on the BaseBinderAdapter installed in onViewCreated.
            val adapter = target.binding.recyclerView.adapter as BaseBinderAdapter
            adapter.removeAllFooterView()
            LiveEventBus.get("message_refresh").post(true)
            target.viewModel.refresh()
        }

        private fun onLoadMoreCallback(target: FollowFragment, it: f_2) {
            target.viewModel.loadMore()
        }
    }

    /**
     * Lives on the fragment instance, not on its view, so firstLoad runs once per instance even if
     * the view is recreated.
     */
    private var firstResume = true

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BbsFeedBaseFragmentBinding {
        return BbsFeedBaseFragmentBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            viewModel.firstLoad()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Rows are bound by item class, so a list can only hold RecommendUserList and ArticleBean
        // items.
        val adapter = BaseBinderAdapter()
        adapter.addItemBinder(RecommendUserList::class.java, RecommendUserBinder(), null)
        adapter.addItemBinder(ArticleBean::class.java, ArticleItemBinder(2), null)


        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.adapter = adapter
        // The 39dp spacing is converted to pixels for the current screen density before it is
        // handed to the decoration.
        binding.recyclerView.addItemDecoration(BbsFeedItemDecoration(DensityUtils.dp2px(binding.recyclerView.context, 39f)))

        adapter.setEmptyView(R.layout.empty_search_result)
        binding.refreshLayout.setOnRefreshListener { refreshLayout -> onRefreshCallback(this, refreshLayout) }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout -> onLoadMoreCallback(this, refreshLayout) }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        observeData()
    }

    override fun getViewModelClass(): Class<FollowViewModel> {
        return FollowViewModel::class.java
    }

    private fun observeData() {
        // This observer is bound to the fragment's lifecycle, while the one below is bound to the
        // view's lifecycle.
        LiveEventBus.get<Int>(viewModel.getEventKey()).observe(this) { onLiveEventRefresh(this, it) }
        LiveEventBus.get<Any>("key_bbs_login").observe(viewLifecycleOwner) { onLoginEvent(this, it) }

        // Every emission, empty or not, hides loading and closes both indicators.
        viewModel.getFollowList().observe(viewLifecycleOwner) {
            Logger.d("TTTT", "f: $this  --- v: $viewModel")
            viewModel.hideLoading()
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
            // On null or empty, the list shown so far is kept and a no-data footer is added below
            // it.
            if (it.isNullOrEmpty()) {
                binding.refreshLayout.setEnableLoadMore(false)
                val viewFailView = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                (binding.recyclerView.adapter as BaseBinderAdapter).addFooterView(viewFailView)
            } else {
                (binding.recyclerView.adapter as BaseBinderAdapter).setList(it)
            }
        }
    }

    /**
     * Jumps to the top first, then autoRefresh fires onRefreshCallback.
     */
    override fun refreshCurrentPage() {
        binding.recyclerView.scrollToPosition(0);
        binding.refreshLayout.autoRefresh()
    }
}
