/*
 * Shows recommended circles on two tabbed pages, each a RecommentCircleFragment built with a
 * different type string, plus a button that opens circle creation. start passes the first page
 * index as an extra. createContentView inflates the binding, and initViews then builds the pager,
 * selects that page and wires the clicks.
 */
package com.vallaren.cloud.modules.community.circle.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter
import com.vallaren.cloud.databinding.BbsRecommendCircleActivityBinding
import com.vallaren.cloud.modules.community.circle.fragment.RecommentCircleFragment
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils

/**
 *圈子推荐
 */
class RecommendCircleActivity : BaseActivityNew(), View.OnClickListener, StatisticsPage {

    companion object {
        /**
         * Index 0 opens the "all_circle_type" page and 1 opens the "my_circle_type" page, matching
         * the order in which initViews adds the fragments.
         */
        fun start(context: Context, index: Int) {
            val intent = IntentUtils.createIntent(context, RecommendCircleActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    private var pagerAdapter: MFFragmentPagerAdapter? = null
    private var titles: Array<String> = arrayOf()
    private var myFragment: RecommentCircleFragment? = null
    private var allFragment: RecommentCircleFragment? = null
    /**
     * Inflated on the first read of binding. createContentView is the first caller, so every later
     * read returns the same views.
     */
    private val bindingLazy = lazy { BbsRecommendCircleActivityBinding.inflate(layoutInflater) }

    private val binding: BbsRecommendCircleActivityBinding
        get() = bindingLazy.value

    override fun createContentView(): View {
        setImmersiveStatusBar()
        return binding.root
    }

    override fun onClick(v: View?) {
        if (null == v || ColorUtils.isFastClick()) return
        when (v.id) {
            R.id.baseBackIcon -> finish()
            R.id.bottomBtn -> {
                CreateCircleConditionActivity.startFrom(this, "createcircle")
            }
        }
    }

    override fun initViews() {
        super.initViews()
        setTitleBarVisible(false)
        binding.apply {
            (titleLayout.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                layoutParams.topMargin = DensityUtils.getStatusBarHeight(this@RecommendCircleActivity)
                titleLayout.layoutParams = layoutParams
            }
            // Titles are listed in the same order as the fragments added below.
            titles = arrayOf(resources.getString(R.string.Text_2100_L), resources.getString(R.string.Text_2101_L))
            val fragments: ArrayList<RecommentCircleFragment> = arrayListOf()
            allFragment = RecommentCircleFragment.newInstance("all_circle_type")
            myFragment = RecommentCircleFragment.newInstance("my_circle_type")
            fragments.add(allFragment!!)
            fragments.add(myFragment!!)
            pagerAdapter = MFFragmentPagerAdapter(supportFragmentManager, fragments, titles)
            viewPager.apply {
                adapter = pagerAdapter
                // A missing extra selects page 0. The adapter must be set first, because the
                // current item is applied against its page count.
                currentItem = intent.getIntExtra("index", 0)
            }
            tabLayout.setupWithViewPager(viewPager)
            bottomBtn.setOnClickListener(this@RecommendCircleActivity)
            baseBackIcon.setOnClickListener(this@RecommendCircleActivity)
            // There are only two pages, so a limit of 2 keeps both fragments alive instead of
            // recreating one when the tab changes.
            viewPager.offscreenPageLimit = 2
        }
    }
}
