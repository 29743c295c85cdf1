/*
 * Lists a user's community activities in a vertical list and pages by the id of the last item
 * received. onViewCreated reads the "id" and "mSelf" arguments that newInstance sets, builds the
 * adapter over the shared items list, then requests the first page. loadData's success callback
 * clears items on page 0, appends new entries, advances page and refreshes the adapter. Loading
 * and display share this state through items, page and adapter. reload restarts from the first
 * page, while onLoadMore continues from the stored cursor.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesListBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.myself.adapter.ActivitiesAdapter
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import http.HttpResult
import api.ActivitiesApi

class ZoneActivityiesFragment :  BaseMVVMFragment<ZoneArticlesFragmentBinding, BaseViewModel>() {

    /**
     * Cursor for the next request: 0 means the first page, and any other value is the id of the
     * last item loaded.
     */
    var page = 0
    var userId: String = ""
    var isSelf = true
    /**
     * The adapter is built on this same list, so loadData changes it in place rather than
     * assigning a new one.
     */
    var items: MutableList<CityWideBean>? = ArrayList()
    var adapter: ActivitiesAdapter? = null

    companion object {
        fun newInstance(uid: String, isSelf: Boolean): ZoneActivityiesFragment {
            val fragment = ZoneActivityiesFragment()
            val args = Bundle()
            args.putString("id",uid)
            args.putBoolean("mSelf",isSelf)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ZoneArticlesFragmentBinding {
        return ZoneArticlesFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Arguments are read first so userId is set for the request, and the adapter is built before
     * loading so the first response has a list and adapter to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getData()
        initAdapter()
        loadPageData()
    }

    private fun getData() {
        // Missing arguments fall back to an empty id and isSelf true.
        userId = requireArguments().getString("id", "")
        isSelf = requireArguments().getBoolean("mSelf", true)
        Logger.debug("getStringExtra", "文章-getIntent-user_id--${userId}--mSelf--${isSelf}")
    }

    private fun loadPageData() {
        page = 0
        loadData()
    }

    private fun initAdapter() {
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ActivitiesAdapter(items!!)
        mViewBinding.recyclerView.adapter = adapter
        mViewBinding.recyclerView.addItemDecoration(
            CommonDecoration.withSpace(
                DensityUtils.dp2px(
                    context, 8F
                )
            )
        )
        // Only items whose isArticle is true open the article detail; taps on other items do
        // nothing.
        adapter!!.setOnItemClickListener { baseQuickAdapter, _, i ->
            val item = baseQuickAdapter.data[i] as BaseArticleBean
            if (item.isArticle) {
                ArticleDetailActivity.open(requireContext(), item.id)
            }
        }

        // The adapter shows this view whenever items has no entries.
        val emptyView = View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
        adapter?.setEmptyView(emptyView)
    }

    private fun loadData() {
        Logger.debug("getStringExtra", "文章-getData-user_id--${userId}--mSelf--${isSelf}")
        ActivitiesApi.getInstance()
            .getUserActivities(page, userId, object : HttpCallback<ActivitiesListBean?>() {
                override fun onSuccess(result: HttpResult<ActivitiesListBean?>) {
                    if (!isAdded) return
                    Logger.debug("ZoneActivitiesFragment", "userHomeActivitiesPostsList success")
                    val data = result.data
                    data?.let {
                        val dataList = data.items
                        // On page 0 the old entries are cleared before appending, so a reload
                        // replaces the list instead of duplicating it; for example, a first
                        // response with ids 12, 9, 5 adds three items and sets page to 5, which
                        // the next call then sends.
                        if (page == 0) {
                            items!!.clear()
                        }
                        dataList?.let {
                            // An empty or null list adds nothing and leaves page unchanged, so the
                            // next request repeats the same cursor.
                            if (dataList.isNotEmpty()) {
                                items!!.addAll(dataList)
                                page = dataList.last().id
                            }
                        }
                        adapter?.let {
                            it.notifyDataSetChanged()
                            // Ends the adapter's load-more indicator after each successful
                            // response that carries data.
                            it.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onError(msg: String, code: Int) {
                    // Failures are only logged, so page and items keep their previous values.
                    Logger.error("ZoneActivitiesFragment", "userHomeActivitiesPostsList fail: $msg")
                }
            })
    }

    fun reload() {
        // Resetting the cursor makes the next successful response clear items before adding the
        // new entries.
        page = 0
        loadData()
    }

    fun onLoadMore() {
        // Keeps the current cursor, so the response is appended after the existing items.
        loadData()
    }

}
