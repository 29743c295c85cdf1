/*
 * Shows a paged list of circles for the user's city and returns the one the user picks to the
 * calling activity. Pull-to-refresh and load-more both go through loadPageData, which requests the
 * page held in `page` and then advances it, so the two listeners share that counter. A pick
 * arrives as a BaseCircleBean posted on LiveEventBus under CHOOSE_CIRCLE, and the observer copies
 * its name and id into the result and finishes. Callers open it through start, so the result comes
 * back with REQ_CODE_CHOOSE_CIRCLE.
 */
package com.vallaren.cloud.modules.community.circle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.CircleApi
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsCircleChooseActivityBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.bean.CircleListBean
import com.vallaren.cloud.modules.community.circle.adapter.RecommendCircleAdapter
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import http.HttpResult
import com.vallaren.log.NiuLog as Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2

class ChooseCircleActivity : BaseActivityNew() , StatisticsPage, g_2,
    e_2 {
    private var adapter: RecommendCircleAdapter? = null
    /**
     * Next page to request: starts at 1, is bumped only after a successful response, and is reset
     * to 1 by a refresh.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Holds only the items of the latest response, because each response replaces it with a new
     * list.
     */
    var circleList: MutableList<BaseCircleBean>? = null
    private lateinit var binding: BbsCircleChooseActivityBinding
    override fun createContentView(): View {
        binding = BbsCircleChooseActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleString(): String {
        return getString(R.string.Text_2196_L)
    }

    /**
     * The last response already advanced page, so this fetches the following page; after a failure
     * page is unchanged and the same page is retried.
     */
    override fun onLoadMore(refreshLayout: f_2) {
        loadPageData()
    }

    override fun onRefresh(refreshLayout: f_2) {
        page = 1
        loadPageData()
    }

    override fun initViews() {
        super.initViews()
        enableDefaultBackOption(false)
        addBackOption()
        titleBackground?.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarBackgroundColor(ColorUtils.getColor(applicationContext,R.color.light_text_color))
        adapter = RecommendCircleAdapter(CHOOSE_CIRCLE)
        binding.loadMoreRecycler.layoutManager = LinearLayoutManager(this)
        binding.loadMoreRecycler.adapter = adapter
        adapter?.setEmptyView(R.layout.empty_search_result)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setOnLoadMoreListener(this)

        // Observed with this activity as lifecycle owner; the launching intent is reused as the
        // result data, carrying "circle_title" and "circle_id".
        LiveEventBus.get<BaseCircleBean>(CHOOSE_CIRCLE)
            .observe(this) { circleBean: BaseCircleBean ->
                intent.putExtra("circle_title",circleBean.name)
                intent.putExtra("circle_id",circleBean.id)
                setResult(RESULT_OK,intent)
                finish()
            }
        loadPageData()
    }

    private fun loadPageData() {
        val mapParms: MutableMap<String,Any> = HashMap()
        mapParms["page"] = page
        mapParms["page_size"] = pageSize
        mapParms["city_code"] = UserStore.getInstance().cityCode
        mapParms["status"] = 3
        CircleApi.getCircleList(mapParms,object :HttpCallback<CircleListBean>(){
            override fun onFailure(msg: String, code: Int) {
                Logger.e("ChooseCircleActivity", "request$msg")
                // Both indicators are stopped because this callback can't tell whether a refresh
                // or a load-more started the request.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }

            override fun onResponse(result: HttpResult<CircleListBean>) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                circleList = ArrayList()
                circleList?.addAll(result.data?.items ?: ArrayList())
                // Page 1 replaces the list and later pages append: a first load shows page 1 and
                // sets page to 2, a load-more appends page 2 and sets it to 3, and a refresh
                // starts over at 1. Missing data counts as an empty page and still advances page.
                if (page == 1) {
                    adapter?.setList(circleList)
                } else {
                    adapter?.addData(result.data?.items ?: ArrayList())
                }
                page++
            }

        })
    }

    companion object {
        const val CHOOSE_CIRCLE="choose_circle"
        const val REQ_CODE_CHOOSE_CIRCLE=0x53
        fun start(context: Activity){
            context.startActivityForResult(Intent(context,ChooseCircleActivity::class.java),
                REQ_CODE_CHOOSE_CIRCLE
            )
        }
    }
}
