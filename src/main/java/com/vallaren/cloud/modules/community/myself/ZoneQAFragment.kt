/*
 * Shows one user's question-and-answer posts as a list under a row of tabs, reading the user id, a
 * self flag and a JSON list of tabs from the arguments that newInstance writes. initViews parses
 * those arguments and stops if there are no tabs; otherwise it wires the adapter and header,
 * subscribes to the view model's two LiveData streams, and only then asks for the first tab's
 * page. Answer data replaces the list, while question data is appended to it. tabType holds the
 * tab that is currently selected, and tab clicks, load-more and refresh all read it.
 */
package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.ZoneArticlesFragmentBinding
import com.vallaren.cloud.modules.community.myself.adapter.ZoneQAAdapter
import com.vallaren.cloud.modules.community.myself.bean.UserPostsTabBean
import com.vallaren.cloud.modules.community.myself.model.ZoneQAViewModel
import com.vallaren.cloud.modules.community.view.ZoneListHeaderView
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.log.NiuLog as Logger
class ZoneQAFragment : ZoneBaseFragment<ZoneArticlesFragmentBinding, ZoneQAViewModel>() {
    private val adapter by lazy { ZoneQAAdapter() }
    private val headerView by lazy { ZoneListHeaderView(requireContext()) }
    private var userId: String = ""
    /**
     * Stays -1 until requestFirstPage copies the first tab's type; after that, each tab click
     * overwrites it.
     */
    private var tabType: Int = -1
    private var isSelf = true
    /**
     * Assigned only in initArguments, so nothing may read it before initViews has called that
     * method.
     */
    private lateinit var tabList: ArrayList<UserPostsTabBean>

    private fun createEmptyView(): View {
        return View.inflate(requireContext(), R.layout.zone_other_empty_view, null)
    }

    private fun initArguments() {
        userId = requireArguments().getString("id", "")
        isSelf = requireArguments().getBoolean(IS_SELF_KEY, true)
        val tabString = requireArguments().getString(TAB_LIST_KEY)
        // A missing argument or a null parse result both give an empty list, which makes initViews
        // return before any list setup.
        tabList = tabString?.let { JsonUtils.parseList(it, UserPostsTabBean::class.java)?.let { list -> ArrayList(list) } } ?: arrayListOf()
        Logger.i("getStringExtra", "动态-getIntent-user_id--$userId")
    }

    private fun requestFirstPage() {
        // Index 0 is safe only because initViews returns early when tabList is empty.
        tabType = tabList[0].type
        viewModel.loadList(userId, tabType)
    }

    private fun setupList() {
        // Source info is shown only when viewing another user's zone, not your own.
        adapter.showSource = !isSelf
        adapter.addHeaderView(headerView)
        // Keeps the tab header shown together with the empty view, so the user can still switch
        // tabs from an empty list.
        adapter.headerWithEmptyEnable = true
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        headerView.setData(tabList)
        headerView.setOnTabClickListener { _, bean ->
            tabType = bean.type
            // A cached, non-empty list for the tab is shown at once; a null or empty cache falls
            // through to loadList for that tab.
            viewModel.getListByType(tabType)?.takeIf { it.isNotEmpty() }?.let {
                adapter.setList(it)
            } ?: viewModel.loadList(userId, tabType)
        }
    }

    private fun observeData() {
        viewModel.getAnswerLiveData().observe(viewLifecycleOwner) { data ->
            adapter.setList(data)
            // An empty result stretches the RecyclerView to MATCH_PARENT so the empty view fills
            // the screen rather than sitting under the header.
            if (data.isNullOrEmpty()) {
                (binding.recyclerView.layoutParams as LinearLayout.LayoutParams).apply {
                    height = LinearLayout.LayoutParams.MATCH_PARENT
                }
                // Assigning layoutParams back makes the view lay itself out again with the new
                // height.
                binding.recyclerView.layoutParams = binding.recyclerView.layoutParams
                adapter.setEmptyView(createEmptyView())
            }
        }
        viewModel.getQuestionLiveData().observe(viewLifecycleOwner) { data ->
            adapter.addData(data!!)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        initArguments()
        if (tabList.isEmpty()) {
            return
        }
        setupList()
        observeData()
        // The request is made last, after the adapter and observers are in place.
        requestFirstPage()
    }

    override fun getViewModelClass() = ZoneQAViewModel::class.java

    override fun onLoadMore() {
        // Load-more follows whichever tab is selected now, because it passes the current tabType.
        viewModel.loadList(userId, tabType)
    }

    override fun loadData() {
        viewModel.refresh(userId, tabType)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ZoneArticlesFragmentBinding.inflate(inflater, container, false)

    companion object {
        private const val TAB_LIST_KEY = "key_tab_list"
        private const val IS_SELF_KEY = "key_is_self"
        fun newInstance(uid: String, bean: UserPostsTabBean, isSelf: Boolean) = ZoneQAFragment().apply {
            arguments = Bundle().apply {
                putString("id", uid)
                // Only the bean's children are stored, so the tabs shown are the children of the
                // bean passed in.
                putString(TAB_LIST_KEY, JsonUtils.toJson(bean.children))
                putBoolean(IS_SELF_KEY, isSelf)
            }
        }
    }
}
