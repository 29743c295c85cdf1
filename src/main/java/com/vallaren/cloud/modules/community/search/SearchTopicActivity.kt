/*
 * Lets the user pick a topic from recent history or a hot list, posts the choice on the
 * "key_topic_text" bus and closes. initPage wires the views, asks SearchViewModel for history and
 * hot topics, then observes the results: topicSuggestions fill the history list inside a header
 * view, and relatedTopics fill the main list. A history pick is first confirmed through
 * followTopic, and on failure the entry is removed from LocalStore and from the list. Tapping the
 * search box opens SearchTopicItemListActivity, and a topic arriving on "key_topic_add_text" is
 * handled like a hot-list pick.
 */
package com.vallaren.cloud.modules.community.search

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import history.TopicHistory as LocalStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsSearchTopicActivityBinding
import com.vallaren.cloud.databinding.BbsSearchTopicHeaderBinding
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.recommend.TopicItemAdapter
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.view.tag.FlowLayoutManager
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import com.view.decoration.CommonDecoration

class SearchTopicActivity :
    BaseMVVMActivity<BbsSearchTopicActivityBinding, SearchViewModel>(),
    StatisticsPage {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    SearchTopicActivity::class.java
                )
            )
        }
    }

    /**
     * Inflated without a parent because it is handed to the hot-list adapter as a header.
     */
    private val headerBinding: BbsSearchTopicHeaderBinding by lazy {
        BbsSearchTopicHeaderBinding.inflate(layoutInflater)
    }

    /**
     * Both adapters are assigned in setupPageViews, which must run before observeMessage uses
     * them.
     */
    private lateinit var searchTopicItemAdapter: SearchTopicItemAdapter
    private lateinit var historyAdapter: TopicItemAdapter

    /**
     * Mirrors the hot-list contents so onSearchItemClick can look up the clicked item by position.
     */
    private var topics: List<TopicBean> = ArrayList()

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    /**
     * Order matters: views and adapters first, then the data requests, then the observers that
     * fill the adapters.
     */
    override fun initPage() {
        super.initPage()
        setLoadingVisible(false)
        setupPageViews()
        loadPageData()
        observeMessage()
    }

    override fun createViewBinding(): BbsSearchTopicActivityBinding {
        return BbsSearchTopicActivityBinding.inflate(
            layoutInflater
        )
    }

    private fun loadPageData() {
        viewModel.loadTopicHistory()
        viewModel.loadHotTopics()
    }

    private fun setupPageViews() {
        // Clicking the header delete button clears the search history through the view model.
        ViewClickUtils.setOnIntervalClick(headerBinding.deleteButton) {
            viewModel.clearSearchHistory()
        }
        binding.hotList.layoutManager = LinearLayoutManager(this@SearchTopicActivity)
        binding.titleBar.titleTextView?.setTypeface(null, Typeface.BOLD)
        searchTopicItemAdapter = SearchTopicItemAdapter()
        val headerView = headerBinding.root
        headerBinding.recentlyUsedList.layoutManager = FlowLayoutManager()
        headerBinding.recentlyUsedList.addItemDecoration(
            CommonDecoration.withSpace(DensityUtils.dp2px(this, 4f))
        )
        historyAdapter = TopicItemAdapter()
        headerBinding.recentlyUsedList.adapter = historyAdapter
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick)
        binding.hotList.adapter = searchTopicItemAdapter
        // As a header, the history section scrolls above the hot topics in the same list.
        searchTopicItemAdapter.addHeaderView(headerView)
        searchTopicItemAdapter.setOnItemClickListener(this::onSearchItemClick)

        // Besides clearing topic history, this hides the history title and list at once instead of
        // waiting for the topicSuggestions observer.
        ViewClickUtils.setOnIntervalClick(headerBinding.deleteButton) {
            viewModel.clearTopicHistory()
            ViewVisibilityUtils.gone(headerBinding.recentlyUsedHeader)
            ViewVisibilityUtils.gone(headerBinding.recentlyUsedList)
        }
        binding.searchText.hint = "# ${getString(R.string.Text_1461_L)}"
        binding.searchText.setOnClickListener(this::openTopicList)

        LiveEventBus.get<TopicBean>("key_topic_add_text").observe(this) {
            onTopicAdded(it)
        }
    }

    private fun observeMessage() {
        viewModel.topicSuggestions.observe(this) {
            // An empty result hides the whole history section, leaving the old adapter contents
            // untouched.
            if (it.size > 0) {
                ViewVisibilityUtils.visible(headerBinding.recentlyUsedHeader)
                ViewVisibilityUtils.visible(headerBinding.recentlyUsedList)
                historyAdapter.setList(it)
            } else {
                ViewVisibilityUtils.gone(headerBinding.recentlyUsedHeader)
                ViewVisibilityUtils.gone(headerBinding.recentlyUsedList)
            }
        }
        viewModel.relatedTopics.observe(this) {
            // The field and the adapter get the same list, so positions match on click.
            topics = it
            searchTopicItemAdapter.setList(it)
        }
    }

    /**
     * Requests suggestions for the chosen topic, hands it to the listening page, then closes this
     * screen.
     */
    private fun selectTopic(bean: TopicBean) {
        viewModel.loadTopicSuggestions(bean)
        LiveEventBus.get<TopicBean>("key_topic_text").post(bean)
        finish()
    }

    private fun onHistoryItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = historyAdapter.getItem(position)
        // followTopic returns an observable result. Its first value decides whether the history
        // pick is passed on or dropped.
        viewModel.followTopic(item).observe(this) {
            if (it.first) {
                LiveEventBus.get<TopicBean>("key_topic_text")
                    .post(TopicBean(item.id, item.title))
                finish()
            } else {
                // On failure the stale entry is removed from both the stored history and the
                // visible list, and a message is shown.
                LocalStore.removeTopic(item)
                historyAdapter.remove(item)
                showToast(R.string.Text_1967_L)
            }
        }
    }

    private fun onSearchItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // TextUtils.isEmpty treats both null and "" as empty, so a topic without a title is never
        // selected.
        if (!TextUtils.isEmpty(topics[position].title)) {
            selectTopic(topics[position])
        } else {
            showToast(R.string.Text_1967_L)
        }
    }

    private fun openTopicList(view: View) {
        startActivity(Intent(this, SearchTopicItemListActivity::class.java))
        // Passing 0 for both animations switches to the list screen without a transition.
        overridePendingTransition(0, 0)
    }

    /**
     * A topic added elsewhere goes through the same path as a hot-list pick, so it also closes
     * this screen.
     */
    private fun onTopicAdded(bean: TopicBean) {
        selectTopic(bean)
    }
}
