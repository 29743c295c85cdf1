/*
 * Runs a question search screen that switches one list between saved search history and paged
 * search results. Typing, the keyboard search key or a tapped history entry all lead to search(),
 * which puts the list into results mode and asks the view model for the first page. Each page the
 * view model publishes through results is appended to the result adapter. Clearing the field, the
 * clear button or deleting history returns the list to history mode. The history and results
 * adapters take turns on the same RecyclerView.
 */
package com.vallaren.cloud.modules.community.qa

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.QaSearchActivityBinding
import com.vallaren.cloud.modules.community.qa.adapter.QAListAdapter
import com.vallaren.cloud.modules.community.qa.adapter.QASearchHisAdapter
import com.vallaren.cloud.modules.community.qa.model.QASearchViewModel
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.ResourceUtils
import com.vallaren.cloud.utils.TouchUtils
import com.vallaren.cloud.view.recyclerview.LinearItemDecoration
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 问答搜索页面
 */
class QASearchActivity : BaseMVVMActivity<QaSearchActivityBinding, QASearchViewModel>(), StatisticsPage {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, QASearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val historyAdapter by lazy {
        QASearchHisAdapter()
    }

    private val resultAdapter by lazy {
        QAListAdapter()
    }

    /**
     * A 0.5dp divider inset by the horizontal activity margin on both sides, shown only while the
     * history list is displayed.
     */
    private val itemDecoration by lazy {
        LinearItemDecoration(
            size = DensityUtils.dp2px(this, 0.5f),
            color = ResourceUtils.getColor(R.color.black_8, this),
            leftMargin = ResourceUtils.getDimension(R.dimen.activity_horizontal_margin, this),
            rightMargin = ResourceUtils.getDimension(R.dimen.activity_horizontal_margin, this)
        )
    }

    override fun getViewModelClass(): Class<QASearchViewModel> {
        return QASearchViewModel::class.java
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Runs before normal dispatch so every touch can close the keyboard when it lands outside the
     * search field; the event is still passed on to the views afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        TouchUtils.hideSoftInputOnTouchOutside(this, viewBinding.etSearch, ev, viewBinding.ivClear.width)
        return super.dispatchTouchEvent(ev)
    }

    override fun initData() {
        super.initData()
        immersionScaffold(false)
        observeMessage()
        initView(viewBinding)
        // Waits half a second after setup, then opens the keyboard on the search field so the page
        // is ready for typing.
        launch {
            delay(500L)
            ColorUtils.showSoftInput(viewBinding.etSearch)
        }
        // A tapped history entry is written into the field with the cursor at its end, then
        // searched exactly as if typed.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val data = (adapter as QASearchHisAdapter).data[position] as String
            viewBinding.etSearch.setText(data)
            viewBinding.etSearch.setSelection(data.length)
            search(data)
        }
        // This placeholder belongs only to the result adapter, so it can appear in results mode
        // but not over the history list.
        resultAdapter.setEmptyView(
            View.inflate(
                this,
                R.layout.zone_other_empty_view,
                null
            )
        )
    }

    private fun initView(binding: QaSearchActivityBinding) {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only a completely empty field drops the results and returns to history;
            // whitespace-only text such as " " still shows the clear button.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isEmpty()) {
                    resultAdapter.setList(ArrayList())
                    ViewVisibilityUtils.invisible(binding.ivClear)
                    showHistory()
                } else {
                    ViewVisibilityUtils.visible(binding.ivClear)
                }
            }
        })
        ViewClickUtils.setOnThrottledClick(binding.ivClear) {
            viewBinding.etSearch.setText("")
            showHistory()
        }
        // Only the keyboard search action with non-blank trimmed text runs a search and consumes
        // the event; otherwise false leaves the default editor handling in place.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val name = binding.etSearch.text.toString().trim()
                if (name.isNotEmpty()) {
                    search(name)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        ViewClickUtils.setOnThrottledClick(binding.tvCancel) {
            finish()
        }
        ViewClickUtils.setOnThrottledClick(binding.ivDeleteHistory) {
            viewModel.clearHistory()
            showHistory()
        }
        // Load-more is enabled only in results mode; the next page arrives through the results
        // observer, which also ends the loading state.
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.nextPage()
        }
        showHistory()
    }

    /**
     * Results mode is set first because it empties the result adapter; later pages are appended,
     * so they start from an empty list.
     */
    private fun search(content: String) {
        showSearchResults()
        ColorUtils.hideSoftInput(viewBinding.etSearch)
        viewModel.loadSuggestions(content)
        viewModel.newSearch(content)
        StatisticTracker.tracker.onQaSearch(content)
    }

    private fun showHistory() {
        viewBinding.refreshLayout.setEnableLoadMore(false)
        viewBinding.recyclerView.apply {
            // Removing before adding keeps exactly one divider when this runs several times in a
            // row.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
            adapter = historyAdapter
        }
        val list = viewModel.getHistory()
        // The history title is hidden when there is no saved history, leaving only the list area.
        if (list.isEmpty()) {
            ViewVisibilityUtils.gone(viewBinding.llHistoryTitle)
        } else {
            ViewVisibilityUtils.visible(viewBinding.llHistoryTitle)
        }
        historyAdapter.setList(list)
    }

    private fun showSearchResults() {
        viewBinding.refreshLayout.setEnableLoadMore(true)
        ViewVisibilityUtils.gone(viewBinding.llHistoryTitle)
        // Results are shown without the divider.
        viewBinding.recyclerView.apply {
            removeItemDecoration(itemDecoration)
            adapter = resultAdapter
        }
        resultAdapter.setList(ArrayList())
    }

    private fun observeMessage() {
        // Each emission is added to the end of the current list instead of replacing it. That is
        // how successive pages build up into one list.
        viewModel.results.observe(this) {
            viewBinding.refreshLayout.finishLoadMore()
            resultAdapter.addData(it!!)
        }
    }

    override fun createViewBinding(): QaSearchActivityBinding {
        return QaSearchActivityBinding.inflate(layoutInflater)
    }
}
