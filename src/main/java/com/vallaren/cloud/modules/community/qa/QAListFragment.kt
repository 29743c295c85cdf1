/*
 * Shows a Q&A list for one category type and id, with pull-to-refresh and load-more paging. Type
 * and id come from the arguments Bundle and are read in onViewCreated. Every page delivered by the
 * ViewModel's listLiveData is appended to the adapter, so refresh paths clear the adapter first
 * and call refreshQaList, while load-more calls loadQaList. setCategoryId switches the category
 * later; before the fragment is added it only rewrites the arguments, which onViewCreated then
 * reads.
 */
package com.vallaren.cloud.modules.community.qa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.CommonLoadMoreRefreshListBinding
import com.vallaren.cloud.modules.community.qa.adapter.QAListAdapter
import com.vallaren.cloud.modules.community.qa.model.QAMainViewModel
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.log.NiuLog as Logger
/**
 * Q&A列表fragment，按分类类型和分类id加载列表
 */
class QAListFragment : BaseMVVMFragment<CommonLoadMoreRefreshListBinding, QAMainViewModel>(),
    StatisticsPage {
    companion object {
        const val TYPE_1 = 1

        const val TYPE_2 = 2

        const val TYPE_3 = 3

        private const val KEY_CATEGORY_TYPE = "key_category_type"

        private const val KEY_CATEGORY_NAME = "key_category_name"

        const val KEY_CATEGORY_ID = "key_category_id"

        /**
         * When no id is given the Bundle stores -1, so categoryId in onViewCreated is -1 rather
         * than the field's default 0.
         */
        fun newInstance(categoryType: Int, categoryName: String = "", categoryId: Int = -1): QAListFragment {
            val fragment = QAListFragment()
            val arg = Bundle()
            arg.putInt(KEY_CATEGORY_TYPE, categoryType)
            arg.putString(KEY_CATEGORY_NAME, categoryName)
            arg.putInt(KEY_CATEGORY_ID, categoryId)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Placeholders only; onViewCreated overwrites both from the arguments.
     */
    private var categoryType = 1
    private var categoryId = 0

    private val adapterLazy = lazy { QAListAdapter() }

    override fun getViewModelClass(): Class<QAMainViewModel> {
        return QAMainViewModel::class.java
    }

    override fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): CommonLoadMoreRefreshListBinding {
        return CommonLoadMoreRefreshListBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        setupList(getBinding())

        // A missing type falls back to TYPE_1, and a missing id falls back to 0.
        categoryType = requireArguments().getInt(KEY_CATEGORY_TYPE, TYPE_1)
        categoryId = requireArguments().getInt(KEY_CATEGORY_ID)
        // The adapter's itemMode is given the category id, and setCategoryId keeps the two in
        // step.
        getListAdapter().itemMode = categoryId

        observeHotList()
        refreshData()
    }

    /**
     * requireArguments throws if the fragment was made without a Bundle. When the fragment is
     * added, the adapter is emptied before the refresh so pages of the old category are not mixed
     * with the new one.
     */
    fun setCategoryId(categoryId: Int) {
        if (!isAdded) {
            requireArguments().putInt(KEY_CATEGORY_ID, categoryId)
            return
        }
        this.categoryId = categoryId
        requireArguments().putInt(KEY_CATEGORY_ID, categoryId)
        getListAdapter().itemMode = categoryId
        getListAdapter().setList(ArrayList())
        getViewModel().refreshQaList(categoryType, categoryId)
    }

    private fun getListAdapter() = adapterLazy.value

    /**
     * Clears the existing rows and asks for the next page with loadQaList, not refreshQaList.
     */
    private fun refreshData() {
        val list = getListAdapter().data;
        if (list != null && list.isNotEmpty()) {
            getListAdapter().data.clear()
        }
        getViewModel().loadQaList(categoryType, categoryId)
    }

    private fun setupList(listBinding: CommonLoadMoreRefreshListBinding) {
        getListAdapter().sourceEnabled = true

        val rv = listBinding.recyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = getListAdapter()

        // The list is emptied first because the observer appends each delivered page; without this
        // a refresh would duplicate rows.
        listBinding.refreshLayout.setOnRefreshListener {
            getListAdapter().setList(ArrayList())
            getViewModel().refreshQaList(categoryType, categoryId)
        }
        listBinding.refreshLayout.setOnLoadMoreListener {
            getViewModel().loadQaList(categoryType, categoryId)
        }
    }

    /**
     * Both finishRefresh and finishLoadMore are called, so whichever indicator is active stops.
     * The empty view is set only when the adapter is still empty after appending.
     */
    private fun observeHotList() {
        getViewModel().listLiveData
            .observe(viewLifecycleOwner) {
                Logger.d("HOT-LIST", "hot list --> $it")
                getBinding().refreshLayout.finishRefresh()
                getBinding().refreshLayout.finishLoadMore()
                getListAdapter().addData(it)

                val list = getListAdapter().data
                if (list == null || list.isEmpty()) {
                    getListAdapter().setEmptyView(createEmptyView())
                }
            }
    }

    /**
     * Inflated with no parent; the adapter places it when it is used as the empty view.
     */
    private fun createEmptyView(): View {
        return View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
    }
}
