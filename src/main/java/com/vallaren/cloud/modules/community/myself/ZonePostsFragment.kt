/*
 * Shows one user's posts in a list whose header holds tabs, and each tab stands for a post type.
 * newInstance stores the user id, the self flag and the tab's children as JSON in the arguments.
 * initView reads them back and stops if there are no tabs; otherwise it wires the list, starts
 * observing the view model and loads the first tab. A tab click shows the view model's cached list
 * for that type when it has items, and otherwise requests it. selectedType is shared by tab
 * clicks, refresh, load-more and the choice of empty view.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.myself.adapter.ZoneCollectAdapter
import com.vallaren.cloud.modules.community.myself.bean.UserPostsTabBean
import com.vallaren.cloud.modules.community.myself.model.ZonePostsViewModel
import com.vallaren.cloud.modules.community.view.ZoneListHeaderView
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import network.NetworkManager
import toast.ToastUtils

class ZonePostsFragment : ZoneBaseFragment<ZoneArticlesFragmentBinding, ZonePostsViewModel>() {
    companion object {
        private const val KEY_IS_SELF = "key_is_self"
        private const val KEY_TAB_LIST = "key_tab_list"

        /**
         * Only tab.children is serialized, not the tab itself, so its children become this
         * fragment's tab list.
         */
        fun newInstance(userId: String, isSelf: Boolean, tab: UserPostsTabBean): ZonePostsFragment {
            return ZonePostsFragment().apply {
                arguments = Bundle().apply {
                    putString("id", userId)
                    putBoolean(KEY_IS_SELF, isSelf)
                    putString(KEY_TAB_LIST, JsonUtils.toJson(tab.children))
                }
            }
        }
    }

    private var userId: String = ""

    private var isSelf: Boolean = true

    /**
     * Stays -1 until loadFirstTab or a tab click sets it, and onRefresh and onLoadMore pass
     * whatever value it holds.
     */
    private var selectedType: Int = -1

    private val collectAdapter: ZoneCollectAdapter by lazy { ZoneCollectAdapter(arrayListOf()) }
    private val headerView: ZoneListHeaderView by lazy { ZoneListHeaderView(requireContext()) }

    /**
     * Assigned in readArguments, which initView calls before any other code reads it.
     */
    private lateinit var tabList: ArrayList<UserPostsTabBean>

    override fun getViewModelClass(): Class<ZonePostsViewModel> = ZonePostsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ZoneArticlesFragmentBinding {
        return ZoneArticlesFragmentBinding.inflate(inflater, parent, false)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        readArguments()
        // With no tabs the list, observers and first load are never set up, and loadFirstTab would
        // otherwise fail on tabList[0].
        if (tabList.isEmpty()) return
        setupRecyclerView()
        observeData()
        loadFirstTab()
    }

    private fun readArguments() {
        userId = requireArguments().getString("id", "")
        isSelf = requireArguments().getBoolean(KEY_IS_SELF, true)
        // A missing argument or a null parse result both fall back to an empty list, which makes
        // initView return early.
        tabList = arguments?.getString(KEY_TAB_LIST)?.let {
            JsonUtils.parseList(it, UserPostsTabBean::class.java)?.let { list -> ArrayList(list) }
        } ?: arrayListOf()
        Logger.d("getStringExtra", "动态-getIntent-user_id--$userId--mSelf--$isSelf")
    }

    private fun setupRecyclerView() {
        collectAdapter.addHeaderView(headerView)
        // Lets the tab header stay on screen while the empty view is shown, so the user can still
        // switch tabs.
        collectAdapter.headerWithEmptyEnable = true
        collectAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            // Only BaseArticleBean items whose isArticle is true open the detail screen; taps on
            // any other item do nothing.
            if (item is BaseArticleBean && item.isArticle) {
                ArticleDetailActivity.open(requireContext(), item.id)
            }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = collectAdapter
            addItemDecoration(CommonDecoration.create(DensityUtils.dp2px(this@ZonePostsFragment.context, 8f)))
        }

        headerView.setData(tabList)
        headerView.setOnTabClickListener { _, tab ->
            selectedType = tab.type
            val cachedList = viewModel.postsByTypeCache[selectedType]
            // A missing or empty cache entry causes a request, while a non-empty one is shown
            // straight away without one.
            if (cachedList.isNullOrEmpty()) {
                viewModel.loadPosts(userId, selectedType)
            } else {
                showArticles(cachedList)
            }
        }
    }

    private fun observeData() {
        // The all-posts stream replaces the whole list through showArticles, while the filtered
        // stream appends to what is already shown.
        viewModel.getAllPostsLiveData().observe(viewLifecycleOwner) { showArticles(it.orEmpty()) }
        viewModel.getFilteredPostsLiveData().observe(viewLifecycleOwner) { collectAdapter.addData(it.orEmpty()) }
    }

    private fun loadFirstTab() {
        selectedType = tabList[0].type
        viewModel.loadPosts(userId, selectedType)
    }

    private fun showArticles(articles: List<ArticleBean>) {
        collectAdapter.setList(articles)
        if (articles.isEmpty()) {
            binding.recyclerView.run {
                // The cast requires the RecyclerView's parent to be a LinearLayout, or it throws.
                val params = layoutParams as LinearLayout.LayoutParams
                // The height is only raised here and never set back, so after one empty tab the
                // list keeps MATCH_PARENT for later non-empty tabs.
                params.height = LinearLayout.LayoutParams.MATCH_PARENT
                layoutParams = params
            }
            collectAdapter.setEmptyView(createEmptyView())
        }
    }

    // The empty view depends on the selected tab type
    private fun createEmptyView(): View = when (selectedType) {
        // Type 2 gets the write-post prompt, type 3 the write-article prompt, and any other value,
        // including the initial -1, gets the other-user view.
        2 -> createEmptyViewWithWrite()
        3 -> createSelfEmptyView()
        else -> createOtherEmptyView()
    }

    private fun createSelfEmptyView(): View {
        // Visitors to someone else's profile get no write prompt, only the plain other-user
        // layout.
        return if (isSelf) {
            View.inflate(requireContext(), R.layout.zone_self_empty_view, null).apply {
                findViewById<TextView>(R.id.dataViewTag).text = getString(R.string.Text_1969_L)
                // The instruction text is hidden, so only the tag text and the write button show.
                findViewById<TextView>(R.id.dataViewIns).visibility = View.GONE
                findViewById<TextView>(R.id.toWriteOne).run {
                    text = getString(R.string.Text_1971_L)
                    setOnClickListener { IntentUtils.startWriteArticle(getHostActivity(), "") }
                }
            }
        } else {
            createOtherEmptyView()
        }
    }

    private fun createOtherEmptyView():View{
        return View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
    }

    private fun createEmptyViewWithWrite(): View {
        // Mirrors createSelfEmptyView, but keeps the layout's own texts and opens the post writer
        // rather than the article writer.
        return if (isSelf) {
            View.inflate(requireContext(), R.layout.zone_self_empty_view, null).apply {
                findViewById<TextView>(R.id.toWriteOne).run {
                    setOnClickListener {
                        // While the network is restricted, the button shows a toast instead of
                        // opening the writer.
                        if (NetworkManager.getInstance().restricted) {
                            ToastUtils.show(R.string.Text_1960_L)
                        } else {
                            IntentUtils.startWritePost(getHostActivity(), "")
                        }
                    }
                }
            }
        } else {
            View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
        }
    }

    override fun onRefresh() {
        // Reloads only the currently selected type, using the same userId.
        viewModel.reload(userId, selectedType)
    }

    override fun onLoadMore() {
        // Load-more calls the same loadPosts as a first load, so any paging is left to the view
        // model.
        viewModel.loadPosts(userId, selectedType)
    }
}
