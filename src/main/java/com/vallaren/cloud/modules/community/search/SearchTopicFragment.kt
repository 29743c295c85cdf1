/*
 * Shows paginated topic search results for a keyword read from the fragment arguments, and starts
 * a new search when a keyword is posted on the event bus. Requests go through
 * searchTopicsByKeyword on the view model. Results arrive on hotTopics, are appended to the topics
 * list held by the adapter, and the whole list is then redrawn. The first request waits for
 * onResume, guarded by firstLoad, while a view created after that requests at once. page moves
 * forward only after a non-empty result, so each load-more asks for the next page.
 */
package com.vallaren.cloud.modules.community.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.CommonLoadMoreListBinding
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.liveeventbus.LiveEventBus
import toast.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

class SearchTopicFragment : BaseMVVMFragment<CommonLoadMoreListBinding, SearchViewModel>()    {
    /**
     * 跳转页数
     */
    private var page = 1

    /**
     * 话题列表
     */
    private val topics: MutableList<TopicBean> = ArrayList()

    /**
     * 搜索的内容
     */
    private var searchText = ""

    /**
     * 是否第一次加载
     */
    private var firstLoad = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            searchText = requireArguments().getString(ARG_SEARCH_STR, "")
        }
        setupRecyclerView()
        // When firstLoad is already false, the fragment has resumed before and this is a recreated
        // view, so it requests at once. On first creation, onResume makes the request instead and
        // shows the loading dialog.
        if (!firstLoad) requestTopics() //请求话题列表数据
        observeViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonLoadMoreListBinding {
        return CommonLoadMoreListBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClassName(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }


    override fun onResume() {
        super.onResume()
        // Runs only on the first resume, so later resumes do not send the request again.
        if (firstLoad) {
            firstLoad = false
            showLoadingDialog()
            requestTopics()
        }
    }

    private fun observeViewModel() {
        getViewModel().hotTopics.observe(viewLifecycleOwner) {
            onLoadTopicsSucc(it)
        }

        // 数据加载失败
        getViewModel().topicSearchSuccess.observe(viewLifecycleOwner) {
            dismissLoading()
            getBinding().refreshLayout.finishLoadMore()
            ToastUtils.show(R.string.B44_Text_01)
        }

        // A new keyword resets page to 1 and clears the list before requesting, so the new results
        // do not append to the old keyword's results.
        LiveEventBus.get<String>("key_search_str")
            .observe(viewLifecycleOwner) { data: String ->
                searchText = data
                page = 1
                topics.clear()
                requestTopics()
            }
    }

    /**
     * 数据加载成功
     */
    private fun onLoadTopicsSucc(list: List<TopicBean>) {
        dismissLoading()
        getBinding().refreshLayout.finishLoadMore()
        // An empty result leaves page unchanged. For example, after pages 1 and 2 have loaded,
        // page is 3, and if page 3 comes back empty the next load-more asks for page 3 again.
        if (list.isNotEmpty()) {
            page++
            this.topics.addAll(list)
        }
        // The list is changed in place, so the whole adapter is told to redraw.
        getBinding().recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        getBinding().refreshLayout
            .setOnLoadMoreListener { nlFreshLayout: RefreshLayout2 -> requestTopics() }
        val adapter = SearchTopicAdapter(searchText)
        getBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        getBinding().recyclerView.setAdapter(adapter)
        // The adapter is given the topics list, and onLoadTopicsSucc adds to that same list before
        // notifying the adapter.
        adapter.setNewInstance(topics)
        adapter.setEmptyView(R.layout.empty_search_result)

        //点击话题详情
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, i: Int ->
            TopicDetailsActivity.Companion.start(
                requireContext(),
                topics[i].id,
                topics[i].title
            )
        }
    }

    /**
     * 请求话题列表
     */
    private fun requestTopics() {
        // Sends the current keyword and page, and the result comes back through the observers in
        // observeViewModel.
        getViewModel().searchTopicsByKeyword(searchText, page)
    }

    companion object {
        /**
         * Key used by both newInstance and onViewCreated. It differs from the event bus key
         * "key_search_str".
         */
        const val ARG_SEARCH_STR = "ket_search_str"

        /**
         * 返回SearchTopicFragment
         *
         * @return 返回SearchTopicFragment
         */
        fun newInstance(searchStr: String): SearchTopicFragment {
            // Putting the keyword into the arguments lets onViewCreated read it again whenever the
            // fragment is recreated.
            val fragment = SearchTopicFragment()
            val bundle = Bundle()
            bundle.putString(ARG_SEARCH_STR, searchStr)
            fragment.arguments = bundle
            return fragment
        }
    }
}
