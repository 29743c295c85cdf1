/*
 * Shows details of a published activity as two tabs, ApplyFragment and ThroughFragment, both built
 * for the post id from the "circle_signup_id" extra. The tabs sit in a ViewPager, and a TabLayout
 * is bound to it. The back icon's click listener is set in initListeners and removed in
 * releaseListeners. onClick finishes the screen when that icon is tapped.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsActivityPublicationOfActivityBinding
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.base.MFFragmentPagerAdapter as FragmentManagerAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.fragments.ApplyFragment
import com.vallaren.cloud.modules.community.circleactivity.enrollment.fragments.ThroughFragment
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.StatusBarUtils

/**
 *  活动发布详情
 */
class PublicationOfActivity :
    BaseMVVMActivity<BbsActivityPublicationOfActivityBinding, PublicationModel>(),
    View.OnClickListener, StatisticsPage {
    /**
     * Defaults to 0 when the intent lacks the extra. It is passed to both fragments at
     * construction.
     */
    private var postId: Int = 0
    private var tabTitles: Array<String> = arrayOf()
    private var pagerAdapter: FragmentManagerAdapter? = null

    companion object {
        /**
         *  发布详情
         */
        fun start(context: Context, signUpId: Int) {
            // The extra key must match the one read in initData.
            val intent = IntentUtils.createIntent(context, PublicationOfActivity::class.java)
            intent.putExtra("circle_signup_id", signUpId)
            context.startActivity(intent)
        }
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.baseBackIcon.setOnClickListener(this@PublicationOfActivity)
    }

    override fun releaseListeners() {
        super.releaseListeners()
        // Clearing the listener undoes the setup in initListeners.
        mViewBinding.baseBackIcon.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<PublicationModel> {
        return PublicationModel::class.java
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        StatusBarUtils.setDarkFont(this, true)

        postId = intent.getIntExtra("circle_signup_id", 0)
        // The titles are listed in the same order as frgList, so the first title labels
        // ApplyFragment and the second labels ThroughFragment.
        tabTitles = arrayOf(
            resources.getString(R.string.Text_2219_L),
            resources.getString(R.string.Text_2220_L)
        )
        val frgList = arrayListOf<BaseFragmentNew>(
            ApplyFragment(postId),
            ThroughFragment(postId)
        )
        pagerAdapter = FragmentManagerAdapter(supportFragmentManager, frgList, tabTitles)
        mViewBinding.saveVp.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        mViewBinding.saveVp.offscreenPageLimit = 2
        //TabLayout绑定ViewPager
        mViewBinding.tabLayout.setupWithViewPager(mViewBinding.saveVp)
    }

    override fun createViewBinding(): BbsActivityPublicationOfActivityBinding {
        return BbsActivityPublicationOfActivityBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View?) {
        // Only the back icon is registered with this listener. Any other id, or a null view, is
        // ignored.
        when (v?.id) {
            R.id.base_backIcon -> {
                finish()
            }
        }
    }

}
