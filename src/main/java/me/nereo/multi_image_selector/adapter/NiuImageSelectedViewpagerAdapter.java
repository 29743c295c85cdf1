/*
 * Supplies a caller-built list of fragments to a ViewPager through FragmentStatePagerAdapter,
 * which may destroy off-screen fragments and keep their saved state. The list is stored by
 * reference, so later changes to it show through.
 */
package me.nereo.multi_image_selector.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class NiuImageSelectedViewpagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public NiuImageSelectedViewpagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and getCount() - 1, or the list lookup throws.
        return fragments.get(position);
    }
}
