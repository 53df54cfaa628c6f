/*
 * Holds final references to a TabLayout, a ViewPager2 and two text views of one tabbed layout. The
 * protected constructor takes tabLayout first, then countText, titleText and viewPager, and a
 * subclass must follow that order.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends androidx.databinding.ViewDataBinding {
    public final TextView countText;
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final ViewPager2 viewPager;

    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout tabLayout, TextView countText, TextView titleText, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }
}
