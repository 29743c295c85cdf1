/*
 * Searches circles by text and pages the results into a load-more list backed by a
 * RecommendCircleAdapter. The search text comes from the arguments bundle, and the first request
 * is sent on the first onResume. Unlike the article search, pageNo is raised before each load-more
 * request, and the result observer reads it to choose between replacing and appending. A new text
 * from the event bus resets pageNo to 1 and searches again.
 */
package com.vallaren.cloud.modules.community.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.CommonLoadMoreListBinding
import com.vallaren.cloud.modules.community.circle.adapter.RecommendCircleAdapter
import com.vallaren.liveeventbus.LiveEventBus

class SearchCircleFragment : BaseMVVMFragment<CommonLoadMoreListBinding, SearchViewModel>() {
    private val TAG = SearchCircleFragment::class.java.simpleName

    private var searchText = ""
    /**
     * Limits the automatic first request to the first onResume.
     */
    private var firstLoad = true
    private var pageNo = 1

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonLoadMoreListBinding {
        return CommonLoadMoreListBinding.inflate(inflater, container, false)
    }

    companion object {
        const val KEY_SEARCH_STR = "ket_search_str"

        /**
         * 通过搜索内容查询圈子
         * @param searchStr String
         * @return SearchCircleFragment
         */
        fun newInstance(searchStr: String): SearchCircleFragment {
            val searchFragment = SearchCircleFragment()
            val bundle = Bundle()
            // This literal must equal KEY_SEARCH_STR, which onViewCreated reads back.
            bundle.putString("ket_search_str", searchStr)
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        arguments?.let {
            searchText = it.getString(KEY_SEARCH_STR, "")
        }
        // The result observer casts recyclerView.adapter to RecommendCircleAdapter. That adapter is only
        // set in initViews.
        observeData()
        initViews()
    }

    fun initViews() {
        binding.run {
            refreshLayout.setOnLoadMoreListener {
                // The page is raised before the request goes out, so when results arrive pageNo
                // already names the page they belong to.
                pageNo++
                requestData()
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                this.adapter =
                    RecommendCircleAdapter("my_circle_type").apply {
                        // The adapter shows this view whenever its list is empty, including a
                        // first page with no matches.
                        setEmptyView(R.layout.empty_search_result)
                    }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            firstLoad = false
            showLoadingDialog()
            requestData()
        }
    }

    /**
     * 网络请求接口
     */
    private fun requestData() {
        viewModel.searchCircleList(searchText, pageNo)
    }

    private fun observeData() {
        // A failed page keeps the shown list; only the loading states end.
        viewModel.circleSearchError.observe(viewLifecycleOwner) {
            dismissLoading()
            binding.refreshLayout.finishLoadMore()
        }
        viewModel.circleResults.observe(viewLifecycleOwner, {
            dismissLoading()
            binding.refreshLayout.finishLoadMore()
            // Page 1 replaces the rows, so a new search text drops the old results; later pages
            // append. For example, 20 circles on page 1, then a load more to pageNo 2 returning 20
            // more, gives 40 rows.
            if (pageNo == 1) {
                (binding.recyclerView.adapter as RecommendCircleAdapter).setList(it)
            } else {
                (binding.recyclerView.adapter as RecommendCircleAdapter).addData(it)
            }
        })
        // A text published under this key restarts paging at 1; the article fragment listens on
        // the same key.
        LiveEventBus.get<String>("key_search_str").observe(viewLifecycleOwner) {
            searchText = it
            pageNo = 1
            //查询关键词更新则更新相应页面数据
            requestData()
        }
    }
}
