/*
 * Pages through a fixed list of fragments, taking each tab title from a parallel list at the same
 * index.
 */
package com.ixlevel.checkin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 标题Fragment PagerAdapter 通用适配器
 */
public class TitledFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {


    /**
     * 标题
     */
    private List<String> titles;
    private List<Fragment> fragments;

    public TitledFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        // A single page gets no title. Otherwise titles must hold an entry at every fragment
        // index, or the title lookup throws.
        if (fragments.size() != 1) {
            return titles.get(position);
        } else {
            return null;
        }
    }
}
