/*
 * Lists a topic's pinned articles. setupRecycler reads the sort order and topic id from the
 * arguments and attaches a TopicFeedAdapter, then the first page is requested from TopicViewModel.
 * Each value of pinnedListLiveData replaces the adapter's rows. Event-bus messages change the
 * keyword, trigger a refresh, or end load-more when the view model's load code arrives.
 */
package com.vallaren.cloud.modules.community.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsTopicListFragmentBinding
import com.vallaren.cloud.modules.community.topic.model.TopicViewModel
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import recycler.RecyclerAdapterUtils

class TopicRecommendFragment :
    BaseMVVMFragment<BbsTopicListFragmentBinding, TopicViewModel>() {

    /**
     * page is never advanced here, so each loadList requests page 1, and paging beyond it goes
     * through loadNextPage.
     */
    private var page = 1
    var topicId = 0
    var sortBy = 0
    var keyword: String = ""

    companion object {
        /**
         * The keys must match those read in setupRecycler; a key absent from the Bundle reads back
         * as 0.
         */
        fun newInstance(sortBy: Int, topicId: Int): TopicRecommendFragment {
            val fragment = TopicRecommendFragment()
            val bundle = Bundle()
            bundle.putInt("topic_id", topicId)
            bundle.putInt("sort_by", sortBy)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getViewModelClass(): Class<TopicViewModel> {
        return TopicViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BbsTopicListFragmentBinding {
        return BbsTopicListFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Order matters, since loadList sends sortBy and topicId, which are set only inside
        // setupRecycler.
        setupRecycler()
        loadList()
        observeEvents()
    }

    fun setupRecycler() {
        sortBy = this@TopicRecommendFragment.requireArguments().getInt("sort_by")
        topicId = this@TopicRecommendFragment.requireArguments().getInt("topic_id")
        // Only the current argument values reach the adapter; later changes to topicId are not
        // passed to it.
        val adapter = TopicFeedAdapter(topicId)
        binding.rv.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            it.addItemDecoration(TopicReItemDecoration(DensityUtils.dp2px(it.context, 41f)))
            RecyclerAdapterUtils.bindLifecycle(adapter, viewLifecycleOwner)
            adapter.setEmptyView(R.layout.empty_search_result)
        }
        // Each load-more request uses the sort, topic and keyword held at that moment.
        binding.swipeRecyclerView.setOnLoadMoreListener {
            viewModel.loadNextPage(sortBy, topicId, keyword)
        }
    }

    private fun observeEvents() {
        LiveEventBus.get<String>("ver_string").observe(viewLifecycleOwner) {
            keyword = it
        }
        LiveEventBus.get<String>("topic_refresh")
            .observe(viewLifecycleOwner) {
                // A refresh always reloads page 1 with isRefresh set, keeping the current keyword.
                loadList(true)
            }
        LiveEventBus.get<Int>(viewModel.eventBusKey)
            .observe(viewLifecycleOwner) { key ->
                if (key == viewModel.loadEventCode) {
                    binding.swipeRecyclerView.finishLoadMore()
                }
            }
        // setList swaps in the whole new list; the cast is valid because setupRecycler set this
        // adapter.
        viewModel.pinnedListLiveData.observe(viewLifecycleOwner) {
            (binding.rv.adapter as TopicFeedAdapter).setList(it)
        }
    }

    fun loadList(isRefresh: Boolean = false) {
        viewModel.refreshData(
            page,
            sortBy,
            topicId,
            keyword,
            isRefresh
        )
    }
}
