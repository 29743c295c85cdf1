/*
 * Shows circle posts in a list that pages by page number, using the city code from UserStore. When
 * the viewed user is someone else, their user id is also sent. The arguments set by newInstance
 * are read in onViewReady, which then builds the list and loads page 1. onRefresh goes back to
 * page 1, and onLoadMore asks for the next page. Each non-empty response appends to `circles`
 * through the adapter and moves `page` forward. An empty first page clears the list and shows an
 * empty view that fills the screen.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.CircleListBean
import com.vallaren.cloud.modules.community.myself.adapter.ZoneCircleAdapter
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.log.NiuLog as Logger
import api.CircleApi

class ZoneCircleFragment :
    ZoneBaseFragment<ZoneArticlesFragmentBinding, BaseViewModel>() {
    private val tag = ZoneCircleFragment::class.java.simpleName

    /**
     * Page numbers start at 1. The number goes up only after a non-empty response.
     */
    private var page = 1
    var userId = ""
    var isSelf = true
    private var pageSize = 20 // 页面最大数量
    var circles: MutableList<BaseCircleBean> = ArrayList()
    var adapter: ZoneCircleAdapter? = null

    /**
     * The bundle keys "id" and "mSelf" must match the ones readArguments reads.
     */
    companion object Factory {
        /*
         *  @params: userId 用户id;isMySelf 是否为自己
         * */
        fun newInstance(userId: String, isMySelf: Boolean): ZoneCircleFragment {
            val zoneCircleFragment = ZoneCircleFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            bundle.putBoolean("mSelf", isMySelf)
            zoneCircleFragment.arguments = bundle
            return zoneCircleFragment
        }
    }

    private fun readArguments() {
        userId = requireArguments().getString("id", "")
        isSelf = requireArguments().getBoolean("mSelf", true)
        Logger.d("getStringExtra", "动态-getIntent-user_id--${userId}--mSelf--$isSelf")
    }

    private fun loadCircles() {
        val hashMap = HashMap<String, Any>()
        hashMap["page"] = page
        hashMap["page_size"] = pageSize
        hashMap["city_code"] = UserStore.getInstance().getCityCode()
        // On the user's own profile no user_id is sent, so the request is filtered only by city
        // code.
        if (!isSelf) {
            hashMap["user_id"] = userId
        }
        CircleApi.getCircleList(hashMap, object : HttpCallback<CircleListBean>() {
            override fun onError(msg: String, type: Int) {
                Logger.d(tag, "request$msg")
            }

            override fun onSuccess(result: HttpResult<CircleListBean?>) {
                if (!isAdded()) return
                val items = result.data?.items
                if (items != null && !items.isEmpty() ) {
                    // The first page clears the old items before the new ones are appended, so a
                    // refresh replaces the list.
                    if (page == 1) { circles.clear(); adapter?.notifyDataSetChanged() }
                    // If page 1 returns items, the next request asks for page 2. An empty later
                    // page leaves `page` unchanged, so the next load-more asks for the same page
                    // again.
                    page = page + 1
                    adapter?.addData(items)
                } else if (page == 1) {
                    circles.clear(); adapter?.notifyDataSetChanged()
                    val params = mBinding.recyclerView.layoutParams
                    // This throws when the RecyclerView has no layout params. The cast on the next
                    // line also requires its parent to be a LinearLayout.
                    if (params == null) {
                        throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams")
                    } else {
                        val layoutParams = params as LinearLayout.LayoutParams
                        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the list and its empty
                        // view fill the parent.
                        layoutParams.height = -1
                        mBinding.recyclerView.layoutParams = layoutParams
                        adapter?.setEmptyView(R.layout.zone_other_empty_view)
                    }
                }
            }
        })
    }

    private fun initRecyclerView() {
        with(mBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // Inside `with`, `adapter` is the RecyclerView's property. The next statement copies
            // it into the fragment's field through a safe cast.
            adapter = ZoneCircleAdapter("my_circle_type",circles)
            this@ZoneCircleFragment.adapter =
                this.adapter as? ZoneCircleAdapter
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // readArguments must run before the first load, because the request depends on `isSelf`
        // and `userId`.
        readArguments()
        initRecyclerView()
        loadCircles()
    }

   override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun onRefresh() {
        page = 1
        loadCircles()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ZoneArticlesFragmentBinding {
        return ZoneArticlesFragmentBinding.inflate(inflater, container, false)
    }

    override fun onLoadMore() {
        loadCircles()
    }
}
