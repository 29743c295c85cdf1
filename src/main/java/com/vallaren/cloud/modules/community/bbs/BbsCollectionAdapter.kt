/*
 * Supplies three ViewPager2 pages and creates a new fragment for each request: recommend at
 * position 0, follow at 1, and the group home at 2 or any other position.
 */
package com.vallaren.cloud.modules.community.bbs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vallaren.cloud.modules.community.recommend.RecommendFragment

class BbsCollectionAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * 总页面数
     */
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                RecommendFragment()
            }
            1 -> {
                FollowFragment()
            }
            else -> {
                BbsGroupHomeFragment()
            }
        }
    }
}
