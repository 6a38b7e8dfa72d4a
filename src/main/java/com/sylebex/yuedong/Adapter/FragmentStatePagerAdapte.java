/*
 * Serves a ViewPager from a fragment list the caller builds: getItem returns the fragment at that
 * index and getCount the list size, while FragmentStatePagerAdapter keeps only the saved state of
 * pages off screen.
 */
package com.sylebex.yuedong.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class FragmentStatePagerAdapte extends FragmentStatePagerAdapter {
    /**
     * The list is held by reference, so after changing it the pager needs notifyDataSetChanged to
     * see the new count.
     */
    private final ArrayList<Fragment> fragments;

    public FragmentStatePagerAdapte(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
