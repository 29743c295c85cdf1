/*
 * State-saving pager adapter over a prebuilt list of BaseFragmentNew pages with optional string
 * titles. It is also offered to PagerSlidingTabStrip as its LayoutTabProvider. Pages are returned
 * from the list, not created by the adapter.
 */
package com.vallaren.cloud.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallaren.cloud.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LayoutProviderFragmentPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.LayoutTabProvider {

    private String[] titles;
    private ArrayList<? extends BaseFragmentNew> fragments;

    public LayoutProviderFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends BaseFragmentNew> fragArr, String[] pageTitles) {
        super(fm);
        fragments = fragArr;
        titles = pageTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance at that position; positions must lie within the list.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give null; otherwise the array needs an entry for each page.
        return titles != null ? titles[position] : null;
    }
  
}
