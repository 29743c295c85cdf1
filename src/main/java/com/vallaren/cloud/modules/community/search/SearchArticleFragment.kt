/*
 * Runs a paged search for either posts or articles and shows the results in a load-more list. The
 * type and search text come from the bundle built by newInstance. observeData subscribes to the
 * view model's result and error streams for that type, and requestData asks for the current page.
 * The page number advances only in showResults, after a non-empty page arrives, and a new search
 * text from the event bus resets it to 1.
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
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.liveeventbus.LiveEventBus
import toast.ToastUtils

class SearchArticleFragment : BaseMVVMFragment<CommonLoadMoreListBinding, SearchViewModel>() {

    /**
     * Next page to request; starts at 1 and is raised only in showResults.
     */
    private var page = 1
    private val adapter = SearchArticleAdapter(mutableListOf())
    private var searchText = ""
    private var resultType = 1
    /**
     * Limits the automatic first request to the first onResume, not later returns to this screen.
     */
    private var firstLoad = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonLoadMoreListBinding {
        return CommonLoadMoreListBinding.inflate(inflater, container, false)
    }

    companion object {
        const val KEY_SEARCH_STR = "ket_search_str"
        const val KEY_RESULT_TYPE = "ket_result_type"

        /**
         * 帖子
         */
        const val TYPE_MOMENT = 1

        /**
         * 文章
         */
        const val TYPE_ARTICLE = 2

        /**
         * 通过搜索类型及搜索内容查询文章或帖子
         * @param searchStr String
         * @param type Int
         * @return SearchArticleFragment
         */
        fun newInstance(searchStr: String, type: Int): SearchArticleFragment {
            val searchFragment = SearchArticleFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SEARCH_STR, searchStr)
            bundle.putInt(KEY_RESULT_TYPE, type)
            searchFragment.arguments = bundle
            return searchFragment
        }
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            firstLoad = false
            showLoadingDialog()
            requestData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            searchText = it.getString(KEY_SEARCH_STR, "")
            // A missing type falls back to posts.
            resultType = it.getInt(KEY_RESULT_TYPE, TYPE_MOMENT)
        }
        initViews()
        observeData()
    }

    private fun initViews() {
        binding.run {
            // Load more does not raise page here; it re-requests whatever page showResults left,
            // so after an error the same page is asked for again.
            refreshLayout.setOnLoadMoreListener {
                requestData()
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@SearchArticleFragment.adapter
            }
        }
    }

    /**
     * 网络请求接口
     */
    private fun requestData() {
        // Any type other than TYPE_MOMENT is searched as articles.
        if (resultType == TYPE_MOMENT) {
            viewModel.searchCircleSuggestions(searchText, page)
        } else {
            viewModel.searchArticles(searchText, page)
        }
    }

    /**
     * 文章结果响应
     */
    private fun showResults(results: List<ArticleBean>?) {
        dismissLoading()
        binding.refreshLayout.finishLoadMore()
        // Page 1 starts from an empty list so a new search replaces the old rows; later pages copy
        // the shown rows and append. For example, 10 rows on page 1 move page to 2; 5 more give 15
        // rows and page 3; an empty later page leaves 15 rows and page 3.
        val dataList = if (page == 1) {
            // The empty view is added once and then kept for later searches.
            if (results.isNullOrEmpty() && !adapter.hasEmptyView()) {
                adapter.setEmptyView(R.layout.empty_search_result)
            }
            mutableListOf<ArticleBean>()
        } else {
            ArrayList(adapter.data)
        }
        results?.let {
            if (it.isNotEmpty()) {
                page++
                dataList.addAll(it)
            }
        }
        adapter.setList(dataList)
        adapter.notifyDataSetChanged()
    }

    /**
     * 错误消息回调
     */
    private fun showError(msg: String?) {
        dismissLoading()
        binding.refreshLayout.finishLoadMore()
        // With no message, the app's string resource is shown instead.
        ToastUtils.show(msg ?: resources.getString(R.string.B44_Text_01))
    }

    private fun observeData() {
        // Post searches deliver their results on hotArticles and their errors on
        // circleSearchError, the same error stream the circle search fragment observes.
        if (resultType == TYPE_MOMENT) {
            viewModel.hotArticles.observe(viewLifecycleOwner, ::showResults)
            viewModel.circleSearchError.observe(viewLifecycleOwner,::showError)
        } else {
            //搜索文章
            viewModel.searchArticles.observe(viewLifecycleOwner, ::showResults)
            viewModel.articleSearchError.observe(viewLifecycleOwner,::showError)
        }

        // Each published text restarts paging at 1, so the next showResults replaces the list.
        LiveEventBus.get<String>("key_search_str").observe(viewLifecycleOwner) {
            searchText = it
            page = 1
            //查询关键词更新则更新相应页面数据
            requestData()
        }
    }

}
