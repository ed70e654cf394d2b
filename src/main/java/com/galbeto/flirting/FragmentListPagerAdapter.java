/*
 * Feeds a ViewPager from a fixed list of fragments. The count is the list's size, and each
 * position returns the fragment at that index. The list is stored by reference, not copied.
 */
package com.galbeto.flirting;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no attached fragment for the position,
        // so the same instance is reused.
        return this.fragments.get(position);
    }

}
