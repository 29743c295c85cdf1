/*
 * Runs the search screen, which has an input box, a header of hot keywords and recommended circles
 * above the history list, and a container that hosts SearchResultFragment. onInit reads the chip
 * height, registers the LiveData and event-bus observers and wires the views, then asks
 * SearchViewModel for hot keywords, history and circles. Each search path (IME search key, hot
 * keyword tap, history event, circle event) ends in performSearch or submitCircleSearch. Both
 * resolve the keyword, store it in history and show the results. hasSearched decides whether
 * performSearch builds a new result fragment or posts the keyword to the fragment already shown.
 */
package com.vallaren.cloud.modules.community.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsSearchActivityBinding
import com.vallaren.cloud.databinding.BbsSearchHeaderHotBinding
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.bbs.circle.adapters.RecomCirAdapter
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.click
import app.ui.hide as gone
import app.ui.hide
import app.ui.show
import toast.ToastUtils

class SearchActivity : BaseMVVMActivity<BbsSearchActivityBinding, SearchViewModel>(),
    StatisticsPage {
    /**
     * Chip height from R.dimen.hot_search_item_height, read in onInit and cut to Int for each
     * chip, so 32.7 becomes 32.
     */
    private var itemHeight = 0f
    private lateinit var historyAdapter: SearchHistoryAdapter
    /**
     * Fallback query for a blank box, always taken from the first hot keyword; stays null until a
     * non-empty keyword list arrives, and an empty list never clears it.
     */
    private var hints: List<String>? = null
    /**
     * The header with the clear-history button, hot keywords and recommended circles; it is
     * inflated on first use in setupPageViews and then added as historyAdapter's header view.
     */
    private val hotBinding by lazy {
        BbsSearchHeaderHotBinding.inflate(layoutInflater)
    }
    /**
     * Stays false until performSearch first creates the result fragment; ivClear resets it, so the
     * next search replaces the fragment instead of posting to the old one.
     */
    private var hasSearched: Boolean = false
    /**
     * Cleared after the first window focus gain, so onWindowFocusChanged calls showKeyboard only
     * once.
     */
    private var autoFocusPending = true

    companion object {
        /**
         * 启动入口
         *
         * @param context 上下文
         */
        fun start(context: Context) {
            context.startActivity(
                IntentUtils.newIntent(context, SearchActivity::class.java),
            )
        }
    }

    override fun getViewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun createViewBinding(): BbsSearchActivityBinding {
        return BbsSearchActivityBinding.inflate(layoutInflater)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * itemHeight is read before any keyword chip can be built. historyAdapter is lateinit and is
     * assigned in setupPageViews, so that setup must finish before the searchHistory observer
     * first fires, and both steps come before loadPageData requests data.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        itemHeight = ColorUtils.getDimension(this, R.dimen.hot_search_item_height)
        observeMessage()
        setupPageViews()
        loadPageData()

        setTitleBarVisible(false)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && autoFocusPending) {
            ColorUtils.showKeyboard(binding.etSearch)
            autoFocusPending = false
        }
    }

    private fun loadPageData() {
        viewModel.loadHotSearchKeywords()
        viewModel.loadKeywordHistory()
        viewModel.loadRecommendedCircles()
    }

    private fun setupPageViews() {
        binding.root.background = ColorDrawable(Color.WHITE)
        hotBinding.ivClearHistory.click {
            viewModel.clearSearchHistory()
        }

        val recycleView = hotBinding.root


        hotBinding.rvCircles.adapter = RecomCirAdapter(1)
        historyAdapter = SearchHistoryAdapter()

        historyAdapter.addHeaderView(recycleView)

        binding.rvHistory.adapter = historyAdapter

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A null Editable goes to the else branch and shows ivClear; only non-null empty text
            // hides it.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isEmpty()) {
                    binding.ivClear.hide()
                } else {
                    binding.ivClear.show()
                }

            }

        })

        // Clearing the text also resets hasSearched and hides the result container, so the next
        // search builds a fresh SearchResultFragment.
        binding.ivClear.click {
            binding.etSearch.setText("")
            hasSearched = false
            binding.flResult.hide()
        }

        binding.etSearch.setOnEditorActionListener(::onEditorAction)

        binding.ivBack.setOnClickListener(::onBackClicked)
    }

    private fun observeMessage() {

        viewModel.apply {
            keywordSuggestions.observe(this@SearchActivity, ::addHotKeywords)
            searchHistory.observe(this@SearchActivity) {
                historyAdapter.setList(it)
            }
            LiveEventBus.get<String>("key_search_history")
                .observe(this@SearchActivity, ::onHistoryClicked)

            LiveEventBus.get<BaseCircleBean>("key_search_circle")
                .observe(this@SearchActivity, ::onCircleSelected)
            // The cast depends on setupPageViews having set a RecomCirAdapter on rvCircles.
            recommendedCircles.observe(this@SearchActivity) {
                (hotBinding.rvCircles.adapter as RecomCirAdapter).setList(it)
            }
        }
    }

    /**
     * Selecting a recommended circle should populate the search bar and trigger a query.
     */
    private fun onCircleSelected(bean: BaseCircleBean) {
        // The name is written into the box, and submitCircleSearch reads it back, so a blank name
        // falls back to the first hint.
        binding.etSearch.setText(bean.name)
        submitCircleSearch()
    }

    /**
     * Resolves the keyword the same way as performSearch, but always replaces the result fragment,
     * leaves hasSearched unchanged and logs no statistic event. 50 ms after the commit it posts an
     * empty string on action_vp.
     */
    private fun submitCircleSearch() {
        val keyword = binding.etSearch.text?.toString() ?: ""
        var target = keyword
        if (target.trim().isEmpty()) {
            val hintWords = hints
            if (hintWords.isNullOrEmpty()) {
                ToastUtils.show(R.string.B26_Title_02_36)
                return
            }
            target = hintWords[0]
            binding.etSearch.setText(target)
            binding.etSearch.setSelection(binding.etSearch.text.length)
        }
        viewModel.addSearchHistory(target)
        ColorUtils.hideKeyboard(binding.etSearch)
        binding.etSearch.clearFocus()
        binding.flResult.show()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_result, SearchResultFragment.newInstance(target))
            .commitAllowingStateLoss()
        binding.flResult.postDelayed({
            scrollToResults()
        }, 50)
    }

    private fun scrollToResults() {
        LiveEventBus.get<String>("action_vp").post("")
    }

    private fun addHotKeywords(strings: List<String>) {
        // Only a non-empty list shows the hot section and sets hints and the input hint to
        // strings[0]. Chips are appended to what the layout already holds, so each emission adds
        // its own set.
        if (strings.isNotEmpty()) {
            hotBinding.tvHotTitle.show()
            hotBinding.hotKeywordsLayout.show()
            // 设置默认search文字
            hints = strings
            binding.etSearch.hint = strings[0]
        }
        strings.forEach {
            val checkBox = createKeywordView(it)
            hotBinding.hotKeywordsLayout.addView(checkBox)
        }
    }

    private fun createKeywordView(keyword: String): TextView {
        val textView = TextView(this)
        textView.text = keyword
        textView.setTextColor(ColorUtils.getColor(textView.context, R.color.light_text_color))
        textView.gravity = Gravity.CENTER
        // Each chip is wrap_content wide and itemHeight tall, has 18 dp horizontal and 5 dp
        // vertical padding, and has 10 dp top and right margins.
        val layoutParams = FlexboxLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            itemHeight.toInt()
        )

        val paddingV = DensityUtils.dp2px(this, 5f)
        val paddingH = DensityUtils.dp2px(this, 18f)

        textView.setPadding(paddingH, paddingV, paddingH, paddingV)

        layoutParams.setMargins(0, DensityUtils.dp2px(this, 10f), DensityUtils.dp2px(this, 10f), 0)
        textView.layoutParams = layoutParams
        textView.setBackgroundResource(R.drawable.city_search_shape)

        // A tap fills the box with the keyword, logs a hotKeywords event and searches;
        // performSearch then reads the keyword back from the box.
        textView.click {
            binding.etSearch.setText(keyword)
            StatisticTracker.tracker.trackEvent("hotKeywords", keyword)
            performSearch()
        }

        return textView
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Returning true consumes only the search action; any other IME action returns false, so
        // the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //在这里做搜索操作即可
            performSearch()
            return true
        }
        return false
    }

    /**
     * Blank or whitespace-only text such as "  " falls back to hints[0]: with hints ["a","b"], the
     * box is set to "a" and the cursor is placed at 1. With no hints, a toast is shown and the
     * method returns before anything is logged or stored.
     */
    private fun performSearch() {
        val keyword = binding.etSearch.text?.toString() ?: ""
        var target = keyword
        if (target.trim().isEmpty()) {
            val hintWords = hints
            if (hintWords.isNullOrEmpty()) {
                ToastUtils.show(R.string.B26_Title_02_36)
                return
            }
            target = hintWords[0]
            binding.etSearch.setText(target)
            binding.etSearch.setSelection(binding.etSearch.text.length)
        }
        StatisticTracker.tracker.trackEvent("search", target)
        viewModel.addSearchHistory(target)
        ColorUtils.hideKeyboard(binding.etSearch)
        binding.etSearch.clearFocus()
        // The first search creates SearchResultFragment with the keyword; later searches post the
        // keyword on key_search_str instead of rebuilding the fragment.
        if (hasSearched) {
            LiveEventBus.get<String>("key_search_str").post(target)
        } else {
            hasSearched = true
            binding.flResult.show()
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, though the change may then be lost when that state is restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_result, SearchResultFragment.newInstance(target))
                .commitAllowingStateLoss()
        }
    }

    /**
     * Called from the key_search_history bus event; it logs historyKeywords, and performSearch
     * then logs its own search event.
     */
    private fun onHistoryClicked(keyword: String) {
        binding.etSearch.setText(keyword)
        StatisticTracker.tracker.trackEvent("historyKeywords", keyword)
        performSearch()
    }


    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        onBackPressed()
    }


}
