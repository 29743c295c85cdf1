/*
 * Shows a user's own or another user's posted articles in a list that pages by cursor. The
 * arguments set by newInstance are read in onViewReady, which then builds the list and its empty
 * view and loads the first page. The `page` field carries the cursor between requests.
 * loadArticles fills the shared `articles` list and advances `page`. refresh resets the cursor to
 * 0, and onLoadMore continues from the current cursor.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleListBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.myself.adapter.ZoneArticleAdapter
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import http.HttpResult
import api.ActivitiesApi

class ZoneArticleFragment : BaseMVVMFragment<ZoneArticlesFragmentBinding, BaseViewModel>() {
    // Id of the last loaded article; 0 requests the first page
    var page = 0
    var userId = ""
    var isSelf = true
    /**
     * The list is created in init, so the `!!` uses further down cannot fail.
     */
    var articles: MutableList<ArticleBean>? = null
    var adapter: ZoneArticleAdapter? = null

    init {
        articles = ArrayList<ArticleBean>()
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ZoneArticlesFragmentBinding {
        return ZoneArticlesFragmentBinding.inflate(inflater, container, false)
    }

    private fun loadArticles() {
        Logger.d("ZoneArticleFragment", "文章-getData-user_id--${userId}--mSelf--${isSelf}")
        // The request sends the cursor `page`, `userId` and a fixed 1 as the third argument.
        ActivitiesApi.getInstance().userHomePostsList(
            page,
            userId,
            1,
            object : HttpCallback<ArticleListBean>() {

                override fun onError(msg: String, type: Int) {
                    Logger.e("ZoneArticleFragment", "userHomePostsList fail: $msg")
                }

                override fun onSuccess(result: HttpResult<ArticleListBean?>) {
                    // The response can arrive after the fragment is detached. Stopping here keeps
                    // requireContext-style access and adapter updates off a detached fragment.
                    if (!isAdded()) return
                    Logger.d("ZoneArticleFragment", "userHomePostsList success")
                    result.data?.let { bean ->
                        val datas = bean.items
                        // The list is cleared only when a response with data arrives for cursor 0.
                        // A refresh therefore replaces the old items rather than adding to them,
                        // and the old items stay visible until then.
                        if (page == 0) articles!!.clear()
                        if (!datas.isNullOrEmpty()) {
                            articles!!.addAll(datas)
                            // The cursor moves to the id of the last item received. If a page ends
                            // with an item of id 50, the next request sends 50. An empty page
                            // leaves the cursor as it is, so the next load-more sends the same
                            // cursor again.
                            page = datas.get(datas.size - 1).id
                        }
                        adapter?.apply {
                            notifyDataSetChanged()
                            // The load-more state is ended after every response that has data,
                            // whether or not new items arrived.
                            loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            })
    }

    private fun readArguments() {
        userId = requireArguments().getString("id", "")
        isSelf = requireArguments().getBoolean("mSelf", true)
        Logger.d(
            "getStringExtra",
            "文章-getIntent-user_id--${userId}--mSelf--${isSelf}"
        )
    }

    private fun resetAndLoad() {
        page = 0
        loadArticles()
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the fragment's `articles` list. loadArticles changes that list and then
        // calls notifyDataSetChanged.
        adapter = ZoneArticleAdapter(articles!!)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.addItemDecoration(
            CommonDecoration.ofSpacing(
                DensityUtils.dp2px(
                    context,
                    8f
                )
            )
        )
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val datas = adapter.data
            // Only items whose isArticle flag is set open the detail screen, passing their id.
            // Other rows ignore clicks.
            if ((datas[position] as BaseArticleBean).isArticle) {
                ArticleDetailActivity.open(
                    requireContext(),
                    (datas[position] as BaseArticleBean).id
                )
            }
        }
        val dataView: View
        // `isSelf` must already be read from the arguments here, because it chooses the empty-view
        // layout.
        if (isSelf) {
            dataView =
                View.inflate(requireContext(), R.layout.zone_self_empty_view, null)
        } else {
            dataView =
                View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
        }
        // On the user's own profile, the empty view gets its own texts, hides dataViewIns and
        // makes toWriteOne open the article writer.
        if (isSelf) {
            dataView.findViewById<TextView>(R.id.dataViewTag)
                .setText(getString(R.string.Text_1969_L))
            dataView.findViewById<TextView>(R.id.dataViewIns).visibility = View.GONE
            dataView.findViewById<TextView>(R.id.toWriteOne)
                .setText(getString(R.string.Text_1971_L))
            dataView.findViewById<TextView>(R.id.toWriteOne)
                .setOnClickListener { v: View? -> toZoneWriter() }
        }
        adapter!!.setEmptyView(dataView)
    }

    private fun toZoneWriter() {
        // The writer is started from the host activity with an empty string as its second
        // argument.
        IntentUtils.startWriteArticle(getHostActivity(), "")
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // readArguments must run before initRecyclerView, because the empty view depends on
        // `isSelf`. The first load then starts from cursor 0.
        readArguments()
        initRecyclerView()
        resetAndLoad()
    }

    fun onLoadMore() {
        loadArticles()
    }

    fun refresh() {
        resetAndLoad()
    }

    companion object Factory {
        /**
         * The bundle keys "id" and "mSelf" must match the ones readArguments reads.
         */
        fun newInstance(userId: String, isMySelf: Boolean): ZoneArticleFragment {
            val zoneArticleFragment = ZoneArticleFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            bundle.putBoolean("mSelf", isMySelf)
            zoneArticleFragment.arguments = bundle
            return zoneArticleFragment
        }
    }
}
