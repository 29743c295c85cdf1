/*
 * Loads a user's articles page by page into a RecyclerView and opens an article's detail screen
 * when its row is tapped. onInitView reads the arguments, builds the list and its empty view, then
 * asks for the first page. lastId is the paging cursor: refresh resets it to 0 and the callback
 * replaces the rows, while load-more keeps it and the callback appends. The articles list is state
 * shared between the request callback and the adapter.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.myself.adapter.ZoneCollectAdapter
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import http.HttpResult
import api.ActivitiesApi

class ZoneCollectFragment : ZoneBaseFragment<ZoneArticlesFragmentBinding, BaseViewModel>() {
    /**
     * 0 asks for the first page; after each non-empty page it holds the id of the last article
     * received.
     */
    var lastId = 0
    var adapter: ZoneCollectAdapter? = null
    var userId: String = ""
    var self: Boolean = true
    /**
     * This list object is handed to the adapter, and loadArticles changes it and then calls
     * notifyDataSetChanged.
     */
    var articles: MutableList<ArticleBean>? = ArrayList()

    private fun loadArticles() {
        // Keeps the cursor as it was when the request was sent, because lastId can change before
        // the callback runs.
        val requestLastId = lastId
        Logger.debug(
            "ZoneCollectFragment",
            "收藏-getData-user_id--$userId--mSelf--$self"
        )
        ActivitiesApi.Companion.getInstance().userHomePostsList(
            lastId,
            userId,
            8,
            object : HttpCallback<ArticleListBean>() {
                override fun onFail(msg: String, code: Int) {
                    Logger.error("ZoneCollectFragment", "userHomePostsList fail: $msg")
                    adapter?.let { it.loadMoreModule.loadMoreFail() }
                }

                override fun onSuccess(result: HttpResult<ArticleListBean>) {
                    // The response can arrive after the fragment has left its activity; returning
                    // here leaves the list and adapter untouched.
                    if (!isAdded) return
                    Logger.debug("ZoneCollectFragment", "userHomePostsList success")
                    val listBean = result.getData() ?: return
                    val resultList = listBean.items
                    // Example: refresh sends lastId 0 and the items end with id 57, so the list is
                    // cleared and refilled and lastId becomes 57; the next load-more sends 57 and
                    // its rows are appended. An empty first page still clears the list.
                    if (requestLastId == 0) {
                        articles!!.clear()
                    }
                    if (resultList!=null&&!resultList.isEmpty()) {
                        articles!!.addAll(resultList)
                        // 以最后一条的 id 作为下一页的起点
                        lastId = resultList[resultList.size - 1].id
                    }
                    adapter?.let {
                        it.notifyDataSetChanged()
                        it.loadMoreModule.loadMoreComplete()
                    }
                }

            })


    }

    private fun initArguments() {
        // Missing keys fall back to an empty id and self true; newInstance here stores no mSelf,
        // so self stays true and is only logged.
        userId = requireArguments().getString("id", "")
        self = requireArguments().getBoolean("mSelf", true)
        Logger.debug("getStringExtra", "收藏-getIntent-user_id--$userId--mSelf--$self")
    }

    private fun refresh() {
        lastId = 0
        loadArticles()
    }

    private fun initRecyclerView() {
        val context = requireContext()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ZoneCollectAdapter(articles!!)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(CommonDecoration.create(DensityUtils.dp2px(this.context, 8f)))
        adapter!!.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter,
                view,
                position
            )
        }

        // 设置缺省页
        val emptyView = View.inflate(
            requireContext(),
            R.layout.zone_other_empty_view,
            null
        )
        // The adapter shows this view while its data is empty, for example after an empty first
        // page.
        adapter!!.setEmptyView(emptyView)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = adapter.data
        // Throws ClassCastException if a row is not a BaseArticleBean; a row whose isArticle() is
        // false does nothing when tapped.
        val data = adapter.data[position] as BaseArticleBean
        if (data.isArticle()) {
            ArticleDetailActivity.open(
                requireContext(),
                (list[position] as BaseArticleBean).id
            )
        }
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // userId must be read before the first request uses it.
        initArguments()
        initRecyclerView()
        refresh()
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun onRefresh() {
        refresh()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ZoneArticlesFragmentBinding {
        return ZoneArticlesFragmentBinding.inflate(inflater, parent, false)
    }

    override fun onLoadMore() {
        // Reuses the current lastId, so it fetches the page after the last loaded article instead
        // of starting over.
        loadArticles()
    }

    companion object {
        fun newInstance(uid: String): ZoneCollectFragment {
            val fragment = ZoneCollectFragment()
            val bundle = Bundle()
            bundle.putString("id", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
