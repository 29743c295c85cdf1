/*
 * Loads a user's articles page by page into a RecyclerView, using lastId as the cursor: refresh
 * resets it to 0 so the callback replaces the rows, and load-more keeps it so the callback
 * appends. The mSelf argument picks the empty page. The layout for the user's own page has a
 * button that calls startPostArticle only when a network is available, and the other layout has no
 * such button. onInitView reads the arguments, then builds the list, then loads the first page,
 * since each step uses state set by the one before.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.myself.adapter.ZoneDynamicAdapter
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import toast.ToastUtils
import http.HttpResult
import api.ActivitiesApi
import network.NetworkManager

class ZoneDynamicFragment : ZoneBaseFragment<ZoneArticlesFragmentBinding, BaseViewModel>() {
    /**
     * 0 means start from the first page; otherwise it holds the last id of the previous non-empty
     * page.
     */
    var lastId = 0
    var adapter: ZoneDynamicAdapter? = null
    var userId: String = ""
    var self: Boolean = true
    var articles: MutableList<ArticleBean>? = ArrayList()

    private fun loadArticles() {
        // Held apart from lastId, because refresh and this callback both change lastId while a
        // request may still be running.
        val requestLastId = lastId
        Logger.debug("ZoneDynamicFragment", "动态-getData-user_id--$userId--mSelf--$self")
        ActivitiesApi.Companion.getInstance().userHomePostsList(
            lastId,
            userId,
            2,
            object : HttpCallback<ArticleListBean>() {
                override fun onFail(msg: String, code: Int) {
                    Logger.error("ZoneDynamicFragment", "userHomePostsList fail: $msg")
                    adapter?.loadMoreModule?.loadMoreFail()
                }

                override fun onSuccess(result: HttpResult<ArticleListBean>) {
                    // A response that arrives after the fragment has been detached changes
                    // nothing.
                    if (!isAdded) return
                    Logger.debug("ZoneDynamicFragment", "userHomePostsList success")
                    val listBean = result.getData() ?: return
                    val resultList = listBean.items
                    // A request sent with lastId 0 (by refresh()) is a first page. Stale rows are
                    // cleared only when data has arrived.
                    if (requestLastId == 0) {
                        articles!!.clear()
                    }
                    // A null or empty items list leaves lastId unchanged, so the next load-more
                    // sends the same cursor again.
                    if (resultList!=null&&!resultList.isEmpty()) {
                        articles!!.addAll(resultList)
                        // 以最后一条的 id 作为下一页的起点
                        lastId = resultList[resultList.size - 1].id
                    }
                    // The adapter is notified even when no rows were added, so load-more ends as
                    // complete instead of staying in its loading state.
                    adapter?.let {
                        it.notifyDataSetChanged()
                        it.loadMoreModule.loadMoreComplete()
                    }
                }

            })
    }

    private fun initArguments() {
        userId = requireArguments().getString("id", "")
        // newInstance always stores mSelf; true is used only if the key is missing.
        self = requireArguments().getBoolean("mSelf", true)
        Logger.debug("getStringExtra", "动态-getIntent-user_id--$userId--mSelf--$self")
    }

    private fun refresh() {
        lastId = 0
        loadArticles()
    }

    private fun initRecyclerView() {
        val context = requireContext()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ZoneDynamicAdapter(articles!!)
        binding.recyclerView.adapter = adapter
        binding.recyclerView
            .addItemDecoration(CommonDecoration.create(DensityUtils.dp2px(this.context, 8f)))
        // 设置缺省页
        val emptyView = if (self) {
            View.inflate(requireContext(), R.layout.zone_self_empty_view, null)
        } else {
            View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
        }
        if (self) {
            // toWriteOne is looked up only on this branch, where the layout for the user's own
            // page was inflated.
            emptyView.findViewById<TextView>(R.id.toWriteOne).setOnClickListener { onToWriteClick(it) }
        }
        adapter!!.setEmptyView(emptyView)
    }

    /**
     * 去发帖
     * @param view View
     */
    private fun onToWriteClick(view: View?) {
        // With no network, a toast is shown and nothing is opened; otherwise startPostArticle is
        // called with an empty string.
        if (NetworkManager.getInstance().isNone) {
            ToastUtils.show(R.string.Text_1960_L)
        } else {
            IntentUtils.startPostArticle(this@ZoneDynamicFragment.requireActivity(), "")
        }
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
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
        // Keeps lastId, so the request continues after the last loaded article.
        loadArticles()
    }

    companion object {
        /**
         * Both values are read back in initArguments under these same keys.
         */
        fun newInstance(uid: String, self: Boolean): ZoneDynamicFragment {
            val fragment = ZoneDynamicFragment()
            val bundle = Bundle()
            bundle.putString("id", uid)
            bundle.putBoolean("mSelf", self)
            fragment.arguments = bundle
            return fragment
        }
    }
}
