/*
 * Screen for picking a topic by searching: text typed into the search box drives paged topic
 * searches through SearchViewModel, and the results pile up in the topics list that backs the list
 * adapter. The text watcher, the keyboard search action, load-more and the result observer all
 * share the keyword, page and topics fields. Each new keyword must reset page to 1 and clear
 * topics before a request. Each non-empty result page moves page forward. Tapping a row posts that
 * topic on the "key_topic_add_text" event bus key and closes the screen.
 */
package com.vallaren.cloud.modules.community.search

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsSearchTopicContentActivityBinding
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

/**
 * Description: 搜索话题页
 */
class SearchTopicItemListActivity :
    BaseMVVMActivity<BbsSearchTopicContentActivityBinding, SearchViewModel>(), StatisticsPage {

    var adapter: RcAdapterWholeChange? = null
    /**
     * Handed to the list adapter at setup; the code changes this list in place and then calls
     * notifyDataSetChanged rather than giving the adapter a new list.
     */
    private val topics: MutableList<TopicBean> = arrayListOf()
    private val topicBuffer: MutableList<TopicBean> = arrayListOf()
    private var keyword = ""
    /**
     * Next page to request. It is set back to 1 for every new keyword and goes up only when a page
     * returns items, so after an empty page the next load-more asks for the same page again.
     */
    private var page = 1

    companion object {

        fun start(context: Context) {
            context.startActivity(
                IntentUtils.newIntent(
                    context,
                    SearchTopicItemListActivity::class.java
                )
            )
        }
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun createViewBinding(): BbsSearchTopicContentActivityBinding {
        return BbsSearchTopicContentActivityBinding.inflate(layoutInflater)
    }

    override fun finish() {
        super.finish()
        // Zero enter and exit animations, so closing shows no transition.
        overridePendingTransition(0, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Opens the keyboard each time the window regains focus, not only on first display.
            ColorUtils.showSoftInput(binding.searchInput)
        }
    }

    override fun initPage() {
        super.initPage()
        setLoadingEnabled(false)
        setupPageViews()
        observeMessage()
    }

    private fun loadPageData() {
        viewModel.searchTopics(keyword, page)
    }

    private fun setupPageViews() {
        // Load-more just repeats loadPageData with the current keyword and page.
        binding.loadMore.setOnLoadMoreListener { onRefresh(it) }
        binding.titleBar.titleTextView?.setTypeface(null, Typeface.BOLD)
        // list
        val adapter = SearchAddTopicItemAdapter(keyword, topics)
        binding.topicList.apply {
            layoutManager = LinearLayoutManager(this.context)
            setAdapter(adapter)
        }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        binding.searchInput.hint = "# " + getString(R.string.Text_1461_L)
        // 搜索输入
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit restarts the search from page 1 with an empty list. For example,
                // typing "ab" sends two requests, for "a" and then "ab", both for page 1.
                keyword = editable.toString()
                topics.clear()
                page = 1
                if (editable.isNotEmpty()) {
                    ViewVisibilityUtils.show(binding.clearButton)
                    loadPageData()
                } else {
                    ViewVisibilityUtils.hide(binding.clearButton)
                    // Emptying the field closes the screen instead of showing an empty list.
                    finish()
                }
            }
        })
        //清空按钮
        ViewClickUtils.setOnSingleClickListener(binding.clearButton) {
            binding.searchInput.setText("")
            finish()
        }
        // The keyboard search key applies the same reset as the text watcher. An empty keyword
        // here just sends no request rather than closing. Returning true consumes the action.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = v?.text.toString()
                topics.clear()
                page = 1
                if (keyword.isNotEmpty()) {
                    loadPageData()
                }
                true
            } else {
                false
            }
        }
    }

    private fun observeMessage() {
        viewModel.topicSearchResults.observe(this) {
            showTopics(it!!)
        }
        viewModel.topicSearchError.observe(this) {
            // Stops the load-more footer so it doesn't keep spinning after a failed request.
            binding.loadMore.finishLoadMore()
            showToast(it)
        }
    }

    private fun showTopics(topics: List<TopicBean>?) {
        binding.loadMore.finishLoadMore()
        // An empty or null page only sets the empty layout; items already loaded stay in the list.
        if (topics.isNullOrEmpty()) {
            (binding.topicList.adapter as SearchAddTopicItemAdapter).setEmptyView(R.layout.empty_search_result)
            binding.topicList.adapter?.notifyDataSetChanged()
        }

        topics?.let {
            if (it.isNotEmpty()) {
                // For example, if page 1 returns 10 items, page becomes 2 and the next load-more
                // asks for page 2.
                page++
                this.topics.addAll(it)
                (binding.topicList.adapter as SearchAddTopicItemAdapter).updateSearchText(keyword)
                binding.topicList.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout2) {
        loadPageData()
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Posts the topic at the tapped position, then closes whether or not anything was posted.
        if (topics.isNotEmpty()) {
            LiveEventBus.get<TopicBean>("key_topic_add_text")
                .post(topics[position])
        }
        finish()
    }

}
