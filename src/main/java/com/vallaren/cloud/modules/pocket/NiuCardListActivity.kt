/*
 * Shows the user's cards as a pull-to-refresh list and opens a card's detail screen when one is
 * tapped. initData pushes the empty view and refresh layout down by the status bar plus title
 * height, then wires the adapter, divider, refresh listener and click handler. loadData shows a
 * loading dialog before fetching, while a swipe fetches without it. Both paths go through
 * loadCards, whose callbacks close the dialog and spinner, then pick the list or the empty view
 * from the adapter's item count.
 */
package com.vallaren.cloud.modules.pocket

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketCardListActivityBinding
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.modules.pocket.adapter.NiuCardListAdapter
import com.vallaren.cloud.modules.pocket.bean.NiuCardBean
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import com.view.decoration.CommonDecoration
import com.view.refresh.SwipeRefreshLayout

/**
 * 我的小牛卡界面
 */
class NiuCardListActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated once, on first access; getContentView and initData share this one instance.
     */
    private val binding: PocketCardListActivityBinding by lazy {
        PocketCardListActivityBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in initData; the loadCards callbacks read itemCount, so a response arriving before
     * initData would throw.
     */
    private lateinit var adapter: NiuCardListAdapter

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_23_C_24)
    }

    override fun initData() {
        super.initData()
        //状态栏
        initStatusBar()

        //设置顶部距离
        val topMargin = getStatusBarHeight() + ViewUtils.getDimen(applicationContext, R.dimen.title_height)
        (binding.emptyContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
        (binding.refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin

        adapter = NiuCardListAdapter(this)
        binding.recyclerList.layoutManager = LinearLayoutManager(this)
        binding.recyclerList.addItemDecoration(CommonDecoration.create(DensityUtils.dip2px(this, 10f)))
        binding.recyclerList.adapter = adapter
        binding.refreshLayout.setCanRefresh(true)
        binding.refreshLayout.setOnRefreshListener(this)
        // Null beans are ignored; the tapped view and the card's level are handed to Navigator.
        adapter.setOnCardClickListener { _, view, bean ->
            if (bean != null) {
                Navigator.openCardDetail(this, view, bean.level)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog()
        loadCards()
    }

    override fun getEmptyView(): View? {
        return binding.emptyContainer
    }

    override fun onSwipeRefresh() {
        loadCards()
    }

    private fun loadCards() {
        CardApi.getCardList(object : ResponseCallback<List<NiuCardBean?>?>() {
            override fun onFailure(msg: String, status: Int) {
                // Skipping work once the activity is finishing keeps the callback from touching
                // views of a closing screen.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                binding.refreshLayout.stopRefresh()
                ToastUtils.showToast(msg)
                // A failed refresh keeps already loaded cards on screen; the empty view appears
                // only when nothing was ever loaded.
                if (adapter.itemCount > 0) {
                    hideStateView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.PN_143))
                }
            }

            override fun onSuccess(result: ApiResult<List<NiuCardBean?>?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                binding.refreshLayout.stopRefresh()
                val data = result.data
                // Null data skips setCards, so the check below sees whatever the adapter held
                // before this response.
                if (data != null) {
                    adapter.setCards(data)
                }
                // For example, a first load returning 3 cards hides the state view, while one
                // returning none shows the empty icon and text.
                if (adapter.itemCount > 0) {
                    hideStateView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.PN_143))
                }
            }
        })
    }
}
