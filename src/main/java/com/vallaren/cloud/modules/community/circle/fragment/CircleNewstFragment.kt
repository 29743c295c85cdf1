/*
 * A fragment that shows the latest posts of one circle. newInstance packs the circle id into the
 * arguments, and onViewCreated reads it, sets up the list, asks CircleFeedBaseViewModel for data,
 * and then starts observing. Results come back through latestItems, which fills the adapter, and
 * emptyState, which adds a no-data footer; an event-bus key stops the refresh spinner. A scroll
 * listener posts "isFinishReading" once, when the last item sits flush at the bottom, and the
 * reachedBottom flag guards that post.
 */
package com.vallaren.cloud.modules.community.circle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsTopicListFragmentBinding
import com.vallaren.cloud.modules.community.circle.adapter.CircleFeedAdapter
import com.vallaren.cloud.modules.community.circle.model.CircleFeedBaseViewModel
import com.vallaren.cloud.modules.community.topic.TopicReItemDecoration
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import recycler.RecyclerAdapterUtils

class CircleNewstFragment : BaseMVVMFragment<BbsTopicListFragmentBinding, CircleFeedBaseViewModel>() {
    companion object {
        /**
         * initView later reads "circle_id" back with getInt, which returns 0 if the key is absent.
         */
        fun newInstance(sortBy: Int, circleId: Int): CircleNewstFragment {
            val fragment = CircleNewstFragment()
            val args = Bundle()
            args.putInt("circle_id", circleId)
            args.putInt("sort_by", sortBy)
            fragment.arguments = args
            return fragment
        }
    }
    var circleId = 0
    /**
     * Works as a latch, so the bottom-reached event is posted at most once while the flag stays
     * true.
     */
    var reachedBottom = false

    override fun getViewModelClass(): Class<CircleFeedBaseViewModel> {
        return CircleFeedBaseViewModel::class.java
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BbsTopicListFragmentBinding {
        return BbsTopicListFragmentBinding.inflate(inflater, container, false)
    }

    private val fragmentBinding: BbsTopicListFragmentBinding
        get() = getBinding()

    /**
     * force is passed through to loadLatest. Pull-to-refresh uses the default of false, while the
     * "circle_refresh" event passes true.
     */
    fun refreshFeed(force: Boolean = false) {
        getViewModel().loadLatest(circleId!!, force)
    }

    /**
     * This must run before refreshFeed, because circleId stays 0 until it is read from the
     * arguments here.
     */
    fun initView() {
        circleId = requireArguments().getInt("circle_id")
        // 设置adapter
        val adapter = CircleFeedAdapter(circleId!!)
        val binding = fragmentBinding
        val recycleView = binding.recyclerView
        recycleView.layoutManager = LinearLayoutManager(requireContext())
        val mContext = recycleView.context
        recycleView.adapter = adapter
        // The decoration gets 41dp converted to pixels, for example 123 px at density 3.
        recycleView.addItemDecoration(
            TopicReItemDecoration(
                DensityUtils.dp2px(
                    mContext,
                    41f
                )
            )
        )
        RecyclerAdapterUtils.bindLifecycle(adapter, viewLifecycleOwner)
        adapter.setEmptyView(R.layout.empty_search_result)
        fragmentBinding.refreshLayout.setOnRefreshListener { refreshLayout ->
            refreshFeed()
        }
        setupScrollListener()
    }

    private fun setupScrollListener() {
        fragmentBinding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Takes the last attached child, which in a vertical LinearLayoutManager is the
                // lowest row currently laid out.
                val onlyContentItem: View = recyclerView.layoutManager!!.getChildAt(
                    recyclerView.layoutManager!!.childCount - 1
                )!!
                val lastPosition: Int = recyclerView.layoutManager!!.getPosition(onlyContentItem)
                // A row counts as at the bottom only when its bottom edge exactly equals the
                // list's bottom minus its bottom padding, so a partly visible last row does not
                // qualify.
                if (onlyContentItem.bottom == recyclerView.bottom - recyclerView.paddingBottom) {
                    // + 1 （是因为position位置是从0开始，而getItemCount获取的数量从1开始）
                    if (lastPosition + 1 == recyclerView.layoutManager!!.itemCount && !reachedBottom) {
                        Logger.d("recyclerListener", "滑动到底了")
                        // The flag is set before posting, so later scroll callbacks skip the post.
                        reachedBottom = true
                        LiveEventBus.get("isFinishReading")
                            .post(true)
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshFeed()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only the visible fragment reacts to the shared "circle_refresh" event. It forces a
        // reload, re-enables load-more and removes any footer, such as the no-data view.
        LiveEventBus.get<String>("circle_refresh").observe(viewLifecycleOwner) {
            if (isUserVisible()) {
                refreshFeed(true)
                fragmentBinding.refreshLayout.setEnableLoadMore(true)
                val recycleView = fragmentBinding.recyclerView
                val adapter = recycleView.adapter as CircleFeedAdapter
                adapter.removeAllFooterView()
            }
        }

        // Codes arrive on the view model's eventKey channel; only refreshCode ends the
        // pull-to-refresh animation.
        LiveEventBus.get<Int>(getViewModel().eventKey).observe(viewLifecycleOwner) {
            if (it == getViewModel().refreshCode) {
                fragmentBinding.refreshLayout.finishRefresh()
            }
        }

        getViewModel().emptyState.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                val recycleView = fragmentBinding.recyclerView
                val adapter = recycleView.adapter as CircleFeedAdapter
                // Checking footerLayout first stops repeated empty emissions from stacking several
                // no-data footers.
                if (adapter.footerLayout == null) {
                    val emptyView: View = layoutInflater.inflate(
                        R.layout.community_list_no_data_item, null
                    )
                    val maxFootView: TextView? =
                        emptyView.findViewById(R.id.activity_recycleview_maxfoot)
                    val maxFootViewParams = maxFootView?.layoutParams
                    if (maxFootViewParams is ViewGroup.MarginLayoutParams) {
                        // The 10dp top margin is applied only when the TextView exists and its
                        // layout params support margins.
                        maxFootViewParams.topMargin = DensityUtils.dp2px(
                            context,
                            10f
                        )
                    }
                    val recycleView = fragmentBinding.recyclerView
                    val adapter = recycleView.adapter as CircleFeedAdapter
                    adapter.addFooterView(emptyView)
                }
                // The spinner also stops in the empty case, since no list arrives to end it.
                fragmentBinding.refreshLayout.finishRefresh()
            }
        }

        getViewModel().latestItems.observe(viewLifecycleOwner) { list ->
            val recycleView = fragmentBinding.recyclerView
            val adapter = recycleView.adapter as CircleFeedAdapter
            // Each emission replaces the adapter's whole list instead of appending to it.
            adapter.setList(list)
        }
    }
}
