/*
 * Shows a circle's feed in a RecyclerView and pages it through CircleFeedBaseViewModel.
 * onViewCreated runs initViews, which reads the circle id from the arguments and installs the
 * CircleFeedAdapter, then requests the first page, then subscribes to the view model's streams and
 * to bus events. Each olderItems value replaces the adapter's list, and emptyState adds a no-data
 * footer and ends the load-more spinner. A circle_refresh event reloads only while the fragment is
 * visible, and reaching the end of the list posts isFinishReading once.
 */
package com.vallaren.cloud.modules.community.circle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

class CircleRecommendFragment : BaseMVVMFragment<BbsTopicListFragmentBinding, CircleFeedBaseViewModel>() {

    var sortKey: String = ""
    var circleId = 0

    /**
     * Set the first time the user scrolls to the end and never cleared, so isFinishReading is
     * posted at most once per fragment instance.
     */
    private var bottomReached = false

    companion object {
        /**
         * Packs circle_id and sort_by into the arguments; only circle_id is read back, in
         * initViews.
         */
        fun newInstance(sortBy: Int, circleId: Int): CircleRecommendFragment {
            val args = Bundle()
            args.putInt("circle_id", circleId)
            args.putInt("sort_by", sortBy)

            val fragment = CircleRecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewModelClass(): Class<CircleFeedBaseViewModel> {
        return CircleFeedBaseViewModel::class.java
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BbsTopicListFragmentBinding {
        return BbsTopicListFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * A circleId of 0 sends no request; it is 0 until initViews reads the argument. The load-more
     * path passes the default false, and a circle_refresh event passes true.
     */
    fun requestFeed(refresh: Boolean = false) {
        if (circleId != 0) {
            getViewModel().loadOlder(circleId, refresh)
        }
    }

    fun initViews() {
        val args = requireArguments()
        circleId = args.getInt("circle_id")

        val adapter = CircleFeedAdapter(circleId)
        val rv = binding.recyclerView
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // Item spacing comes from TopicReItemDecoration, given 41dp converted to pixels for this
        // screen's density.
        rv.addItemDecoration(TopicReItemDecoration(DensityUtils.dp2px(rv.context, 41f)))

        RecyclerAdapterUtils.bindLifecycle(adapter, viewLifecycleOwner)

        // 空状态样式
        adapter.setEmptyView(R.layout.empty_search_result)
        // Pulling up for more calls requestFeed without refresh; the spinner is ended later by
        // emptyState or by the refreshCode bus event.
        binding.refreshLayout.setOnLoadMoreListener { handleRefresh(it) }

        addLoadMoreListener()
    }

    private fun handleRefresh(it: RefreshLayout2) {
        requestFeed()
    }

    private fun observeEvents() {
        LiveEventBus.get<String>("circle_refresh").observe(viewLifecycleOwner) {
            onCircleRefresh(it)
        }
        LiveEventBus.get<Int>(getViewModel().eventKey).observe(viewLifecycleOwner) {
            onFeedTypeChanged(it)
        }
        getViewModel().emptyState.observe(viewLifecycleOwner) {
            if (it) {
                // The adapter is read back from the RecyclerView, so this observer relies on
                // initViews having installed a CircleFeedAdapter.
                val adapter = binding.recyclerView.adapter as CircleFeedAdapter
                // Checking footerLayout keeps repeated empty signals from stacking several no-data
                // footers.
                if (adapter.footerLayout == null) {
                    val view = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                    val noData = view.findViewById<TextView>(R.id.activity_recycleview_maxfoot)

                    // The cast assumes the footer text sits in a RelativeLayout; the 10dp top
                    // margin is set in code because the view was inflated with no parent.
                    val layoutParams = noData.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.topMargin = DensityUtils.dp2px(noData.context, 10f)
                    noData.layoutParams = layoutParams

                    (binding.recyclerView.adapter as CircleFeedAdapter).addFooterView(view)
                }
                binding.refreshLayout.finishLoadMore()
            }
        }

        // Each emission replaces the whole list and nothing is appended here, so what the list
        // holds is exactly what is shown.
        getViewModel().olderItems.observe(viewLifecycleOwner) {
            val adapter = binding.recyclerView.adapter as CircleFeedAdapter
            adapter.setList(it)
        }
    }

    private fun onCircleRefresh(it: String) {
        if (isUserVisible()) {
            requestFeed(true)
            // A reload starts over, so load-more is turned back on and any no-data footer from an
            // earlier empty state is removed.
            binding.refreshLayout.setEnableLoadMore(true)
            val adapter = binding.recyclerView.adapter as CircleFeedAdapter
            adapter.removeAllFooterView()
        }
    }

    private fun onFeedTypeChanged(it: Int) {
        // Only a bus value equal to the view model's refreshCode ends the load-more animation;
        // other values are ignored.
        if (it == getViewModel().refreshCode) {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun addLoadMoreListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recycleView: RecyclerView, dx: Int, dy: Int) {
                val lastView = recycleView.layoutManager!!.getChildAt(recycleView.layoutManager!!.childCount - 1)
                val lastPosition = recycleView.layoutManager!!.getPosition(lastView!!)

                // The end counts as reached only when the last laid-out child's bottom lines up
                // with the list's padded bottom edge and that child is at the layout manager's
                // final position.
                val isFooterBottom = lastView.bottom == recycleView.bottom - recycleView.paddingBottom
                //判断是否滑动到底
                if (isFooterBottom && lastPosition == recycleView.layoutManager!!.itemCount - 1) {
                    if (!bottomReached) {
                        Logger.debug("recyclerListener", "滑动到底了")
                        bottomReached = true
                        LiveEventBus.get("isFinishReading").post(true)
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first: it sets circleId, without which requestFeed sends nothing, and
        // it installs the adapter that the observers cast to.
        initViews()
        requestFeed()
        observeEvents()
    }
}
