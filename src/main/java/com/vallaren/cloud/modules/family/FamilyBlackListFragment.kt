/*
 * Lists the blacklisted users and starts navigation to the detail screen. The list comes from the
 * activity-scoped FamilyBlackListModel: onViewCreated calls loadBlackList and observes
 * blackListEvent, which fills the adapter or shows an empty state. A tap stores the tapped entry
 * as currentItem on that shared model, then posts "key_black_list_click" so the activity opens the
 * detail fragment. When "key_black_list_back" arrives the list is loaded again, so it reflects any
 * removal.
 */
package com.vallaren.cloud.modules.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.CommonListRvBinding
import com.vallaren.cloud.modules.family.adapter.FamilyBlackListAdapter
import com.vallaren.cloud.modules.family.bean.BlackListInfo
import com.vallaren.cloud.modules.family.model.FamilyBlackListModel
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtil

class FamilyBlackListFragment : BaseMVVMFragment<CommonListRvBinding, FamilyBlackListModel>() {
    private val sharedViewModel: FamilyBlackListModel by lazy { createViewModel(this) }
    private val adapter: FamilyBlackListAdapter

    init {
        // The adapter is built in the constructor, so it lives as long as the fragment instance
        // and is attached to each new view in setupRecyclerView.
        this.adapter = FamilyBlackListAdapter()
        adapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            this@FamilyBlackListFragment.onItemClick(
                baseQuickAdapter,
                view,
                i
            )
        }
    }

    override fun getViewModelClass(): Class<FamilyBlackListModel> {
        return FamilyBlackListModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommonListRvBinding {
        return CommonListRvBinding.inflate(getLayoutInflater())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(binding)
        observeEvents()
        sharedViewModel.loadBlackList()
    }

    override fun getContentView(view: View): View? {
        return binding.root
    }

    private fun setupRecyclerView(binding: CommonListRvBinding) {
        // The RecyclerView gets 16 dp top and bottom margins, the activity_horizontal_margin
        // dimension on each side, and 16 dp gaps between items from SpaceItemDecoration.
        val rv: RecyclerView = this.binding.rvCommon
        val params: ViewGroup.MarginLayoutParams =
            rv.getLayoutParams() as ViewGroup.MarginLayoutParams
        val padding: Int = rv.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        params.topMargin = DensityUtil.dpToPx(requireContext(), 16f)
        params.bottomMargin = params.topMargin
        params.leftMargin = padding
        params.rightMargin = padding
        rv.setLayoutParams(params)
        rv.setLayoutManager(LinearLayoutManager(requireContext()))
        rv.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(requireContext(), 16f), 0))
        rv.setAdapter(adapter)
    }

    private fun onItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        // The cast holds because the only listener registered is on FamilyBlackListAdapter, and i
        // indexes its current data.
        val info: BlackListInfo =
            (baseQuickAdapter as FamilyBlackListAdapter).data[i]
        // currentItem must be set before the click is posted, because the detail fragment reads it
        // when its view is created.
        sharedViewModel.currentItem = info

        LiveEventBus.with<String>("key_black_list_click").post("")
    }

    private fun createViewModel(fragment: Fragment): FamilyBlackListModel {
        return ViewModelProvider(fragment.requireActivity()).get(FamilyBlackListModel::class.java)
    }

    private fun observeEvents() {
        // Both observers are tied to viewLifecycleOwner, so they follow this fragment's view
        // rather than the fragment instance.
        sharedViewModel.blackListEvent.observe(getViewLifecycleOwner()) { list ->
            if ((list == null) || list.isEmpty()) {
                // A null or empty result shows the placeholder, but the adapter still receives the
                // result, so rows from an earlier load do not stay in the list as data.
                this.showEmpty(R.drawable.ic_no_data, getResources().getString(R.string.Text_1844_L))
            }
            adapter.setList(list)
            binding.rvCommon.setAdapter(adapter)
        }
        LiveEventBus.with<Any>("key_black_list_back").observe(getViewLifecycleOwner()) { this.onBackEvent(it) }
    }

    private fun onBackEvent(@Suppress("unused") it: Any) {
        // The activity pops the detail fragment on this same event, so this reload refreshes the
        // list as it comes back into view.
        sharedViewModel.loadBlackList()
    }
}
