/*
 * Adds nothing to TitledFragmentPagerAdapter: the constructor passes the fragment manager, titles
 * and fragments on unchanged, so all paging behaviour comes from the superclass.
 */
package com.ixlevel.checkin.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 标签页 Fragment 适配器：标题与页面按下标对应，同 TitledFragmentPagerAdapter。
 */
public class TabFragmentPagerAdapter extends TitledFragmentPagerAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
