/*
 * Fragment that lists users matching a search keyword, one page at a time. The first keyword comes
 * from the fragment arguments, and the first request runs on the first onResume. Later keywords
 * arrive on the "key_search_str" event bus key; each one clears the list and starts again at page
 * 1. Results and errors come back through SearchViewModel observers, which append pages, advance
 * the page count and stop the load-more footer.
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
import com.vallaren.cloud.modules.community.bean.UserInfo
import com.vallaren.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2
import toast.ToastUtils

/**
 * Description: 搜索用户列表页
 */
class SearchUserFragment : BaseMVVMFragment<CommonLoadMoreListBinding, SearchViewModel>() {

    private var keyword = ""
    private var page = 1
    private var users: MutableList<UserInfo> = ArrayList()
    /**
     * Makes the initial request, with its loading dialog, happen only once per fragment instance;
     * later resumes don't reload.
     */
    private var firstLoad = true

    companion object {
        fun newInstance(searchStr: String): SearchUserFragment {
            val fragment = SearchUserFragment()
            val args = Bundle()
            args.putString(ARG_SEARCH_STR, searchStr)
            fragment.arguments = args
            return fragment
        }

        /**
         * Key that newInstance stores the keyword under; onViewCreated reads it back, defaulting
         * to "".
         */
        const val ARG_SEARCH_STR = "ket_search_str"
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonLoadMoreListBinding {
        return CommonLoadMoreListBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            keyword = it.getString(ARG_SEARCH_STR, "")
        }
        observeViewModel()
        initList()
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            firstLoad = false
            showLoadingDialog()
            requestUsers()
        }
    }

    private fun showUsers(users: List<UserInfo>?) {
        dismissLoading()
        binding.refreshLayout.finishLoadMore()
        // The empty view is set only for the first page; an empty later page just ends that
        // load-more.
        if (page == 1) {
            if (users.isNullOrEmpty()) {
                (binding.recyclerView.adapter as SearchUserAdapter).setEmptyView(R.layout.empty_search_result)
            }
        }

        users?.let {
            if (it.isNotEmpty()) {
                // Advances only on a non-empty page. For example, after page 1 returns items, the
                // next load-more requests page 2.
                page++
                this.users.addAll(it)
            }
        }
        // Notifies even when nothing was added, so an empty view set above is shown.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun initList() {
        binding.refreshLayout.setOnLoadMoreListener { onRefresh(it) }
        val adapter = SearchUserAdapter(users)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(adapter)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout2) {
        requestUsers()
    }

    private fun requestUsers() {
        viewModel.searchUsers(keyword, page)
    }

    private fun observeViewModel() {
        viewModel.userResults.observe(viewLifecycleOwner) {
            showUsers(it)
        }
        viewModel.userSearchError.observe(viewLifecycleOwner) { errorString ->
            dismissLoading()
            binding.refreshLayout.finishLoadMore()
            // Falls back to a fixed string resource when the error message is null.
            ToastUtils.show(errorString ?: resources.getString(R.string.B44_Text_01))
        }

        LiveEventBus.get<String>("key_search_str").observe(viewLifecycleOwner) {
            onKeywordChanged(it)
        }
    }

    /**
     * Clears and redraws at once so old results disappear before the page-1 response for the new
     * keyword arrives.
     */
    private fun onKeywordChanged(it: String) {
        keyword = it
        page = 1
        users.clear()
        binding.recyclerView.adapter?.notifyDataSetChanged()
        requestUsers()
    }

}
