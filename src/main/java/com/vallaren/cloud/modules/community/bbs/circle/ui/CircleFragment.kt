/*
 * Shows the user's circles in a RecyclerView, using CirViewModel for data and a CityHotAdapter for
 * rows. The binding is captured in createBinding and read in initView. initView attaches the
 * adapter, spacing and LiveData observers, starts the first load, then installs the empty view. A
 * full list replaces the adapter rows. An appended page adds rows, or adds a no-data footer and a
 * load-more finish signal when it is empty. A city-code event stores the code on the view model
 * and reloads.
 */
package com.vallaren.cloud.modules.community.bbs.circle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsMyCircleFragmentBinding
import com.vallaren.cloud.modules.community.bbs.BbsFeedItemDecoration
import com.vallaren.cloud.modules.community.bbs.circle.adapters.CityHotAdapter
import com.vallaren.cloud.modules.community.bbs.model.CirViewModel
import com.vallaren.cloud.modules.community.circle.activity.RecommendCircleActivity
import com.vallaren.cloud.modules.community.cityselect.bean.CityCodeEventBean
import com.vallaren.cloud.modules.community.common.BbsPageCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的圈子界面
 *
 */
class CircleFragment : BaseMVVMFragment<BbsMyCircleFragmentBinding, CirViewModel>(), BbsPageCallback {

    /**
     * Assigned only in createBinding and read in initView, so reading it before createBinding runs
     * throws, because it is lateinit.
     */
    private lateinit var bind: BbsMyCircleFragmentBinding


    val adapter: CityHotAdapter = CityHotAdapter(3)

    override fun getViewModelClass(): Class<CirViewModel> {
        return CirViewModel::class.java
    }

    companion object {
        fun newInstance(): CircleFragment {
            return CircleFragment()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        bind.recycle.adapter = adapter
        // Items are spaced 30 dp apart, converted to pixels for the current screen density.
        bind.recycle.addItemDecoration(BbsFeedItemDecoration(DensityUtils.dp2px(context, 30f)))
        // Both observers are bound to viewLifecycleOwner, so they stop receiving updates once the
        // fragment's view is destroyed.
        observeViewModel()
        viewModel.loadData(false)
        initEmptyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BbsMyCircleFragmentBinding {
        bind = BbsMyCircleFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        return bind
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察列表数据变化
        viewModel.list.observe(viewLifecycleOwner) { items ->
            adapter.setList(items)
        }

        // 观察加载更多数据变化
        viewModel.appendList.observe(viewLifecycleOwner){ items ->
            if (items.isNullOrEmpty()) {
                // An empty or null appended page counts as the end of the list: a no-data footer
                // is added and true is posted on "group_finish_load_more" for whoever listens to
                // that key.
                val noDataView = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                adapter.addFooterView(noDataView)
                LiveEventBus.get("group_finish_load_more").post(true)
            } else {
                adapter.addData(items)
            }
        }

    }

    /**
     * The adapter shows this view only while it holds no rows, and its join button opens
     * RecommendCircleActivity with 0 as the second argument.
     */
    private fun initEmptyView() {
        val emptyView = View.inflate(requireContext(), R.layout.bbs_my_cir_is_empty_view, null)
        adapter.setEmptyView(emptyView)
        emptyView.findViewById<View>(R.id.join_circle).setOnClickListener(::onJoinCircleClick)
    }

    private fun onJoinCircleClick(view: View) {
        RecommendCircleActivity.start(requireContext(), 0)
    }

    fun refreshData() {
        viewModel.reload()
    }

    override fun scrollToTop() {
        // Uses the base class's binding property, not bind, to reach the same recycle list.
        binding.recycle.scrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityCodeEvent(eventBean: CityCodeEventBean) {
        // The new code is stored before loadData(true) so that the reload reads it from the view
        // model.
        viewModel.cityId = eventBean.code
        Logger.info("onCityCodeEvent", "onCityCodeEvent: " + eventBean.code)
        viewModel.loadData(true)
    }

    /**
     * 加载更多数据
     */
     fun onLoadMore() {
         // Load-more calls refresh on the view model, and the extra rows come back through
         // appendList.
         viewModel.refresh()
    }
}
