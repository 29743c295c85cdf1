/*
 * Shows hot posts for a city in a RecyclerView, with HotViewModel supplying pages to a
 * CityHotAdapter. initView attaches the adapter, spacing, an empty layout and observers, then
 * fetches the first page. Refreshed lists clear footers and replace the rows. Load-more pages
 * append rows, or add a no-data footer and post a finish signal when empty. The fragment registers
 * with EventBus in onViewCreated and unregisters in onDestroy, and a city-code event resets the
 * paging fields and fetches again.
 */
package com.vallaren.cloud.modules.community.bbs.circle.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsCityHotFragmentBinding
import com.vallaren.cloud.modules.community.bbs.BbsFeedItemDecoration
import com.vallaren.cloud.modules.community.bbs.circle.adapters.CityHotAdapter
import com.vallaren.cloud.modules.community.bbs.model.HotViewModel
import com.vallaren.cloud.modules.community.cityselect.bean.CityCodeEventBean
import com.vallaren.cloud.modules.community.common.BbsPageCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CityHotFragment : BaseMVVMFragment<BbsCityHotFragmentBinding, HotViewModel>(), BbsPageCallback {

    companion object {
        fun newInstance(): CityHotFragment {
            return CityHotFragment()
        }
    }

    /**
     * Set in createBinding and read by initView, so createBinding must have run first or the
     * lateinit access throws.
     */
    private lateinit var hotBinding: BbsCityHotFragmentBinding


    val adapter: CityHotAdapter = CityHotAdapter(3)

    override fun getViewModelClass(): Class<HotViewModel> {
        return HotViewModel::class.java
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        hotBinding.hotRecycle.adapter = adapter

        hotBinding.hotRecycle.run {
            addItemDecoration(BbsFeedItemDecoration(DensityUtils.dp2px(context, 30f)))
        }
        // The empty layout is displayed only while the adapter has no rows.
        adapter.setEmptyView(R.layout.empty_search_result)
        // 设置数据观察者
        observeViewModel()
        // 获取页面数据
        viewModel.fetchPage()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BbsCityHotFragmentBinding {
        hotBinding = BbsCityHotFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        return hotBinding
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeViewModel() {
        // 观察列表数据变化
        viewModel.refreshItems.observe(viewLifecycleOwner) { items ->
            adapter.removeAllFooterView()
            // Footers are removed before setList so that a no-data footer from an earlier
            // load-more does not remain after a refresh.
            adapter.setList(items)
        }

        // 观察加载更多数据变化
        viewModel.loadMoreItems.observe(viewLifecycleOwner){ items ->
                    if (items.isNullOrEmpty()) {
                        // A null or empty page ends loading: the no-data footer is added and true
                        // is posted on "group_finish_load_more".
                        val noDataView = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                        adapter.addFooterView(noDataView)
                        LiveEventBus.get("group_finish_load_more").post(true)
                    } else {
                        adapter.addData(items)
                    }
        }

    }

    fun refreshData() {
        viewModel.reload()
    }

    override fun scrollToTop() {
        binding.hotRecycle.scrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityCodeEvent(eventBean: CityCodeEventBean) {
        // Events that arrive while the fragment is not added to an activity are ignored.
        if (!isAdded) return
        viewModel.cityCode = eventBean.code
        // Both cityCode and lastScore are set on the view model before fetchPage(true) runs, so
        // that fetch sees the new code and a score of 0.
        viewModel.lastScore = 0
        viewModel.fetchPage(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated. The isRegistered check there avoids
        // registering twice when the view is recreated but the fragment is not destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * 加载更多数据
     */
    fun onLoadMore() {
        // Load-more calls refresh, and its page arrives through loadMoreItems.
        viewModel.refresh()
    }
}
