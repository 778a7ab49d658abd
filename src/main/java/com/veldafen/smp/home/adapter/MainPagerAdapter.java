/*
 * Feeds a list of fragments to a ViewPager, one page per list entry.
 */
package com.veldafen.smp.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null list is ignored and the previous one (empty at first) is kept; otherwise the given
     * list itself is stored, not copied, and the pager is told to recount its pages.
     */
    public void setFragments(List<Fragment> fragments){
        if(fragments==null){
            return;
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
