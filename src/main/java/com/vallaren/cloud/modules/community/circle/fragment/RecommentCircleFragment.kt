/*
 * Lists circles, either the user's own or all circles, requested with the user's city code and
 * shown with pull-to-refresh and paged loading. The type argument picks both the adapter's label
 * mode and which CircleApi call loadCircles makes, and it is written back into saved state. page
 * is the shared cursor: onRefresh and onResume reset it to 1, onLoadMore advances it, and a failed
 * request rolls it back. The callback turns each response into one of three results: a list
 * replacement on page 1, an append on later pages, or a no-data footer with load-more switched off
 * when a page comes back empty.
 */
package com.vallaren.cloud.modules.community.circle.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseViewPagerFragment
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.CircleListBean
import com.vallaren.cloud.modules.community.circle.adapter.RecommendCircleAdapter
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.ViewVisibilityUtils
import com.view.smart_refresh.PullRefreshLayout
import http.HttpResult
import api.CircleApi
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener as RefreshLoadMoreListener

/**
 * 推荐圈子列表
 */
class RecommentCircleFragment : BaseViewPagerFragment(),RefreshLoadMoreListener {


    companion object FragmentFactory{

        const val MY_CIRCLE_TYPE = "my_circle_type"//我的圈子

        const val ALL_CIRCLE_TYPE = "all_circle_type"//全部圈子


        /**
         * The type travels in the arguments under "type" and is read back in readArguments.
         */
        fun newInstance(type:String):RecommentCircleFragment{
            val bundle = Bundle()
            bundle.putString("type",type)
            val fragment = RecommentCircleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val TAG = RecommentCircleFragment::class.java.simpleName

    private var refreshLayout: PullRefreshLayout? = null
    private var adapter: RecommendCircleAdapter? = null
    private var cityView: TextView?=null;

    private var type = ""//圈子类型
    /**
     * page is 1-based and is sent with each request; pageSize stays at 20 and is sent as
     * page_size.
     */
    private var page = 1
    private var pageSize = 20


    /**
     * Detaches the refresh listener when the view is released, because initViews registers the
     * fragment itself as the listener.
     */
    override fun onReleaseView() {
        super.onReleaseView()
        refreshLayout?.setOnRefreshListener(null)
    }

    override fun getLayoutId():Int{
        return R.layout.bbs_recomment_circle_fragment
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.freshLayout)
        cityView = view.findViewById(R.id.tv_city)
        val recyclerView = refreshLayout?.findViewById<RecyclerView>(R.id.loadMoreRcv)
        //适配 全部圈子时标签展示逻辑
        adapter = RecommendCircleAdapter(type,type!=ALL_CIRCLE_TYPE)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
        //设置空布局
        var nodataView = View.inflate(context, R.layout.layout_nodata_view, null)
        adapter?.setEmptyView(nodataView)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // Falls back to MY_CIRCLE_TYPE when the argument is missing.
        type = bundle.getString("type", MY_CIRCLE_TYPE)
    }

    override fun saveExtraState(bundle: Bundle) {
        super.saveExtraState(bundle)
        bundle.putString("type", type)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout2) {
        // The page advances before the request, so the request asks for the next page; onError
        // undoes this if it fails.
        page++
        loadCircles()
    }

    override fun onRefresh(refreshLayout: RefreshLayout2) {
        page = 1
        loadCircles()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground reloads from the first page, which replaces the list.
        page = 1
        loadCircles()
    }

    /**
     * 请求接口
     */
    fun loadCircles() {
        val httpCallback = object : HttpCallback<CircleListBean>() {
            override fun onError(msg: String, code: Int) {
                // Responses that arrive after the fragment is detached are dropped, since
                // layoutInflater and the views would not be usable.
                if (!isAdded)return

                Logger.error(TAG, "request$msg")
                // Example: loading page 3 fails, page drops back to 2, and the next load-more asks
                // for page 3 again. Page 1 is never lowered.
                if (page > 1) page--
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

            override fun onSuccess(result: HttpResult<CircleListBean>) {
                if (!isAdded)return
                refreshLayout?.finishRefresh()
                val items: List<BaseCircleBean>? = result.data?.items
                // Empty or missing items end paging. On page 1 the list is also cleared, and in
                // every case a single no-data footer replaces any old ones and load-more stays off
                // until a page-1 success turns it back on.
                if (items.isNullOrEmpty()) {
                    if (page == 1) {
                        adapter?.setList(ArrayList())
                    }
                    adapter?.removeAllFooterView()
                    val view = layoutInflater.inflate(R.layout.community_list_no_data_item, null)
                    adapter?.addFooterView(view)
                    refreshLayout?.finishLoadMore()
                    refreshLayout?.setEnableLoadMore(false)
                    return
                }

                if (result.data?.items.isNullOrEmpty()) {
                    if(page > 1){
                        refreshLayout?.finishLoadMore()
                    }
                    return
                } else {
                    val list = ArrayList<BaseCircleBean>()
                    list.addAll(result.data?.items ?: ArrayList<BaseCircleBean>())
                    if (page == 1) {
                        // A non-empty first page re-enables load-more and drops the no-data footer
                        // that an earlier empty end may have added.
                        refreshLayout?.setEnableLoadMore(true)
                        adapter?.removeAllFooterView()
                        adapter?.setList(list)
                        val city = result?.data?.title
                        //设置 城市信息
                        if(!city.isNullOrBlank()){
                            ViewVisibilityUtils.show(cityView)
                            cityView?.text = result?.data?.title
                        }
                    } else {
                        // Later pages are appended and the load-more spinner is ended here, while
                        // the finishRefresh call above covers pull-to-refresh.
                        refreshLayout?.finishLoadMore()
                        adapter?.addData(result.data?.items ?: ArrayList())
                    }
                }
            }
        }

        val params = HashMap<String, Any>()
        params["page"] = page
        params["page_size"] = pageSize
        val userStore: UserStore = UserStore.getInstance()
        // city_code is read from the user store on every request, so a changed city takes effect
        // on the next load.
        params["city_code"] = userStore.cityCode
        // Any type other than ALL_CIRCLE_TYPE uses the my-circles request.
        if(type == ALL_CIRCLE_TYPE){
            CircleApi.requestAllCircles(params, httpCallback)
        }else{
            CircleApi.requestMyCircles(params, httpCallback)
        }

    }


}
