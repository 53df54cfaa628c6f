/*
 * Holds the views of the home layout together with a HomeVM reference. Subclasses pass thirteen
 * views to the constructor, which stores them once in final fields. The view model is not a
 * constructor argument: it is set later through setViewModel, which subclasses implement, and read
 * back through getViewModel.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlevel.checkin.newhh.home.HomeVM;
import com.coorchice.library.SuperTextView;

import me.relex.circleindicator.CircleIndicator3;

public abstract class HomeBinding extends ViewDataBinding {

    public final View bannerView;

    public final CircleIndicator3 indicator;

    /**
     * HomeBindingImpl fills this with the view whose id is btn_clean.
     */
    public final ImageView iconFirst;

    public final ImageView iconSecond;

    public final ImageView iconThird;

    public final ImageView iconFourth;

    public final LinearLayout dotsLayout;

    public final RelativeLayout topBar;

    /**
     * Filled from id rl_no_data in HomeBindingImpl.
     */
    public final RelativeLayout bottomBar;

    public final RecyclerView menuList;

    /**
     * Filled from id tv_search in HomeBindingImpl.
     */
    public final SuperTextView submitButton;

    /**
     * Filled from id labelTen in HomeBindingImpl.
     */
    public final TextView badgeText;

    public final ViewPager2 bannerPager;

    /**
     * Stays null until setViewModel assigns it; getViewModel returns whatever was last stored.
     */
    protected HomeVM mViewModel;

    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          View bannerView, CircleIndicator3 indicator, ImageView iconFirst,
                          ImageView iconSecond, ImageView iconThird, ImageView iconFourth,
                          LinearLayout dotsLayout, RelativeLayout topBar, RelativeLayout bottomBar,
                          RecyclerView menuList, SuperTextView submitButton, TextView badgeText,
                          ViewPager2 bannerPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerView = bannerView;
        this.indicator = indicator;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.dotsLayout = dotsLayout;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.menuList = menuList;
        this.submitButton = submitButton;
        this.badgeText = badgeText;
        this.bannerPager = bannerPager;
    }

    public abstract void setViewModel(HomeVM viewModel);

    public HomeVM getViewModel() {
        return mViewModel;
    }

}
