/*
 * Shows the search results for one query as five pages in a ViewPager2, with a TabLayout whose
 * tabs use custom title views. The query arrives in the fragment arguments under KEY_SEARCH_STR,
 * and onViewCreated copies it into searchStr before setupViewPager runs, so the lazily built pages
 * receive it. setupViewPager fills titles, installs the adapter, links the tabs to the pages,
 * reports each selected page title to StatisticTracker and listens on the "action_vp" bus for
 * requests to jump to page 3. Tab colours start from position 0 in configureTab and then follow
 * selection through the tab listener.
 */
package com.vallaren.cloud.modules.community.search

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.databinding.BbsCommonTabTitleBinding
import com.vallaren.cloud.databinding.BbsSearchResultFragmentBinding
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.liveeventbus.LiveEventBus

class SearchResultFragment :
    BaseMVVMFragment<BbsSearchResultFragmentBinding, SearchViewModel>() {

    companion object {
        /**
         * newInstance writes the query under this key and onViewCreated reads it back with the
         * same constant.
         */
        const val KEY_SEARCH_STR = "ket_search_str"
        /**
         * The query travels in the arguments bundle rather than a field, so the framework hands it
         * back when it recreates the fragment.
         */
        fun newInstance(searchStr: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SEARCH_STR, searchStr)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This list is built on first access, which happens only when the adapter asks for a page. By
     * then onViewCreated has set searchStr, so every page gets the real query and not the empty
     * default.
     */
    private val fragments by lazy {
        buildFragments()
    }
    /**
     * Holds one title per page, in the same order as fragments (five each). configureTab and the
     * page callback index it directly, so a new page needs a title at the same position.
     */
    private var titles = listOf<String>()
    private var searchStr: String = ""

    private fun TabLayout.attachTabLayout(viewPager2: ViewPager2) {
        // The mediator creates one tab per adapter item and calls configureTab for each of them.
        // It needs the adapter in place first, which setupViewPager does before calling this.
        TabLayoutMediator(this, viewPager2) { tab, position ->
            configureTab(this, tab, position)
        }.attach()
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // If the tab or its custom view is null, the safe calls make this handler do
                // nothing.
                val tabText: TextView? = tab?.customView?.findViewById(R.id.tab_subtitle)
                tabText?.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.light_text_color
                    )
                )
                tabText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabText: TextView? = tab?.customView?.findViewById(R.id.tab_subtitle)
                tabText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tabText?.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_7C828C
                    )
                )
            }
        })
    }

    /**
     * Inflates the custom title view for one tab. Position 0 starts highlighted because the pager
     * opens on the first page, and every other tab starts grey.
     */
    private fun configureTab(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        val tabView = BbsCommonTabTitleBinding.inflate(
            layoutInflater, tabLayout, false
        )
        tabView.tabSubtitle.text = titles[position]
        tabView.tabSubtitle.setTextColor(
            if (position == 0) {
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.light_text_color
                )
            } else {
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_7C828C
                )
            }
        )
        tabView.tabSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tab.customView = tabView.root
        // Only the second tab gets this extra click handler, which selects it directly.
        if (position == 1) {
            ViewClickUtils.setOnClick(tabView.root) {
                tab.select()
            }
        }
    }

    /**
     * This order fixes the page positions: 0 article (mode 1), 1 user, 2 topic, 3 circle, 4
     * article (mode 2). switchToCirclePage depends on the circle page staying at index 3.
     */
    private fun buildFragments(): List<Fragment> {
        return mutableListOf(
            SearchArticleFragment.newInstance(searchStr, 1),
            SearchUserFragment.newInstance(searchStr),
            SearchTopicFragment.newInstance(searchStr),
            SearchCircleFragment.newInstance(searchStr),
            SearchArticleFragment.newInstance(searchStr, 2)
        )
    }

    private fun setupViewPager() {
        titles = arrayListOf<String>(
            resources.getString(R.string.Text_1010_C),
            resources.getString(R.string.N_20_C_20),
            resources.getString(R.string.Text_1958_L),
            resources.getString(R.string.Text_2118_L),
            resources.getString(R.string.Q_9_C_8),
        )
        // Swiping is off, so the page changes only through the tabs or setCurrentItem.
        binding.vpSearch.isUserInputEnabled = false
        binding.vpSearch.adapter = object : FragmentStateAdapter(this@SearchResultFragment) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        binding.tblSearch.attachTabLayout(binding.vpSearch)
        // Reports the title of each newly shown page. For example, selecting position 3 passes
        // titles[3].
        binding.vpSearch.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                StatisticTracker.onSearchResultTabSelected(titles[position])
            }
        })
        // Another page can ask to jump to the circle tab
        LiveEventBus.get<String>("action_vp").observe(this) {
            switchToCirclePage(it)
        }
    }

    /**
     * Whatever string arrives, this jumps with smooth scrolling to index 3, the
     * SearchCircleFragment page.
     */
    private fun switchToCirclePage(it: String) {
        binding.vpSearch.setCurrentItem(3, true)
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): BbsSearchResultFragmentBinding {
        return BbsSearchResultFragmentBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to "" when there are no arguments. This must run before setupViewPager so the
        // lazy page list sees the query.
        searchStr = arguments?.getString(KEY_SEARCH_STR, "") ?: ""
        setupViewPager()
    }
}
