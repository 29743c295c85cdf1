/*
 * Lets the user pick a topic and returns its title to the caller under topicName. With an empty
 * search field, the list is built from two sources, each led by a header row: local topic titles
 * from RideBlogManager, read at start, and server topics fetched asynchronously. Typing triggers a
 * server search after a 500 ms debounce on customizeHandler, and non-empty results replace the
 * sectioned list. refreshList is the one place that decides which list the adapter shows. Replies
 * are dropped if the page is finishing or the keyword has changed in the meantime.
 */
package com.vallaren.cloud.modules.zone

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.PickTopicActivityBinding
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.zone.adapter.PickTopicAdapter
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.NetworkUtils2

class PickTopicActivity : BaseActivityNew(), View.OnClickListener {
    private lateinit var binding: PickTopicActivityBinding
    /**
     * Local topic titles wrapped as TopicBeans. It stays null when there are none, which hides the
     * first section.
     */
    private var customTopics: ArrayList<TopicBean>? = null
    /**
     * The last server topic list. It stays null until a fetch returns data, which hides the second
     * section.
     */
    private var serverTopics: List<TopicBean>? = null
    private var permissionGranted = false
    private val adapter : PickTopicAdapter = PickTopicAdapter()
    /**
     * Header rows, told apart by the ids -1 and -2 set in initData. Tapping them does nothing.
     */
    private val newTopicItem = TopicBean()
    private val allTopicsItem = TopicBean()
    /**
     * Results of the latest search. While it is empty, refreshList shows the sectioned default
     * list instead.
     */
    private val searchResults = ArrayList<TopicBean>()

    override fun createContentView(): View {
        beforeCreateContentView()
        binding = PickTopicActivityBinding.inflate(layoutInflater)
        return binding.getRoot()
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1458_L)
    }

    override fun initViews() {
        super.initViews()
        initBaseViews()
        binding.rvTopics.setLayoutManager(LinearLayoutManager(this))
        binding.rvTopics.setAdapter(adapter)
        applyPageDarkMode()
    }

    override fun finish() {
        super.finish()
        // Cancels a pending search so it cannot run after the page closes.
        customizeHandler?.removeCallbacksAndMessages(null)
    }

    override fun initData() {
        super.initData()
        newTopicItem.setId(-1)
        allTopicsItem.setId(-2)
        newTopicItem.setTitle(getString(R.string.Text_1459_L))
        allTopicsItem.setTitle(getString(R.string.Text_1460_L))
        // Local topics are shown at once if any exist. The server fetch below calls refreshList
        // again, so the list can be drawn twice.
        val topics = RideBlogManager.getLocalTopics()
        if (topics != null && !topics.isEmpty()) {
            customTopics = ArrayList<TopicBean>()
            for (topic in topics) {
                customTopics!!.add(TopicBean(0, topic))
            }
            refreshList()
        }
        RideBlogManager.fetchServerTopics(object : ResponseCallback<List<TopicBean>>() {
            override fun onSuccess(apiResult: ApiResult<List<TopicBean>>) {
                if (isFinishing()) {
                    return
                }
                // Null data keeps any earlier server list. refreshList still rebuilds the list
                // from the current sources.
                if (apiResult.getData() != null) {
                    serverTopics = apiResult.getData()!!
                }
                refreshList()
            }

            // On failure nothing changes, so only the local section, if any, stays visible.
            override fun onFailure(msg: String, code: Int) {
            }
        })
    }

    /**
     * With two local topics, three server topics and no search results, the list is the new-topic
     * header, 2 local rows, the all-topics header and 3 server rows, 7 rows in all. A section is
     * left out, header included, when its source is null or empty; with neither source, the
     * adapter gets an empty list.
     */
    private fun refreshList() {
        val results  : ArrayList<TopicBean>
        if (searchResults.isEmpty()) {
            results = ArrayList<TopicBean>()
            if (customTopics != null && !customTopics!!.isEmpty()) {
                results.add(newTopicItem)
                results.addAll(customTopics!!)
            }
            if (serverTopics != null && !serverTopics!!.isEmpty()) {
                results.add(allTopicsItem)
                results.addAll(serverTopics!!)
            }
        } else {
            // Search results are passed as the same list instance that searchTopics clears and
            // refills.
            results = searchResults
        }
        adapter.setTopics(results)
    }

    /**
     * Both branches set the adapter's mode, while the text colour is only changed for dark mode.
     */
    private fun applyPageDarkMode() {
        if (ThemeManager.AccountHolder.get().isDarkMode()) {
            binding.contentLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.black))
            adapter.setDarkMode(getApplicationContext(), true)
            binding.searchPoiEt.setTextColor(Color.WHITE)
        } else {
            adapter.setDarkMode(getApplicationContext(), false)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ViewUtils.isFastClick()) {
                    return
                }
                val selectedTopic = this@PickTopicActivity.adapter.getTopicAt(position)
                // Header rows are not topics, so a tap on one neither returns a result nor closes
                // the page.
                if (selectedTopic == this@PickTopicActivity.newTopicItem) {
                    return
                } else if (selectedTopic == this@PickTopicActivity.allTopicsItem) {
                    return
                }
                // A null row still closes the page, without setting a result.
                if (selectedTopic != null) {
                    // A picked topic is recorded with RideBlogManager before its title is
                    // returned.
                    RideBlogManager.recordTopicUse(selectedTopic.getTitle())
                    val intent = Intent()
                    intent.putExtra("topicName", selectedTopic.getTitle())
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        })
        binding.clearIv.setOnClickListener(this)
        binding.searchPoiEt.addTextChangedListener(textWatcher)
    }

    override fun unbindListeners() {
        binding.clearIv.setOnClickListener(null)
        binding.searchPoiEt.removeTextChangedListener(textWatcher)
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isFastClick()) {
            return
        }
        if (v?.getId() == R.id.clearIv) {
            binding.searchPoiEt.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        permissionGranted = NetworkUtils2.isNetworkAvailable(getApplicationContext())
    }

    private inner class TopicSearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Clearing the text restores the sectioned list at once, resets keyWord and cancels
            // the pending search, so a late reply fails the keyword check.
            if (TextUtils.isEmpty(s.toString())) {
                binding.clearIv.setVisibility(View.INVISIBLE)
                searchResults.clear()
                refreshList()
                keyWord = ""
                customizeHandler?.removeCallbacks(searchRunnable)
            } else {
                binding.clearIv.setVisibility(View.VISIBLE)
                search(s.toString())
            }
        }
    }

    private fun search(text: String) {
        // There is no permission or network check here. Each edit simply posts the search again
        // 500 ms later, replacing any pending one.
        customizeHandler?.removeCallbacks(searchRunnable)
        keyWord = text
        customizeHandler?.postDelayed(searchRunnable, 500)
    }

    private val textWatcher: TopicSearchTextWatcher = TopicSearchTextWatcher()
    private var keyWord: String = ""
    /**
     * Uses keyWord as it stands when the delay ends.
     */
    private val searchRunnable = Runnable {
        searchTopics(keyWord)
    }

    private fun searchTopics(keyWord: String) {
        RideBlogManager.searchTopics(keyWord, object : ResponseCallback<List<TopicBean>>() {
            override fun onSuccess(apiResult: ApiResult<List<TopicBean>>) {
                if (isFinishing()) {
                    return
                }
                // A reply for a keyword that is no longer current is dropped, so an older slow
                // response cannot replace newer results.
                if (this@PickTopicActivity.keyWord != keyWord) {
                    return
                }
                // Results are cleared before new data is added, so a reply with null or empty data
                // falls back to the sectioned default list in refreshList.
                searchResults.clear()
                if (apiResult.getData() != null) {
                    searchResults.addAll(apiResult.getData()!!)
                }
                refreshList()
            }

            // A failed search leaves the previous list on screen.
            override fun onFailure(msg: String, code: Int) {
            }
        })
    }
}
