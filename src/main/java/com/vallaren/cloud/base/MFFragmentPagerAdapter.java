/*
 * State-saving pager adapter over a fixed list of fragments with a mutable title array.
 * setPageTitle writes into the array passed to the constructor, so later getPageTitle calls return
 * the new title.
 */
package com.vallaren.cloud.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragment pages with titles that can be edited.
 */
public class MFFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private ArrayList<? extends Fragment> fragments;

    public MFFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragArr, CharSequence[] pageTitles) {
        super(fm);
        fragments = fragArr;
        titles = pageTitles;
    }
    
    public void setPageTitle(final int index, final CharSequence title) {
        // Indexes outside the array are ignored; titles must be non-null here.
        if (index > -1 && index < titles.length) titles[index] = title;
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles give null; otherwise the array needs an entry for each page.
        return titles != null ? titles[position] : null;
    }
}
