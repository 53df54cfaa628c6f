/*
 * Hosts up to three ranking tabs, product "p", customer "b" and staff "e", each an
 * HHSalesRankChildFragment shown only when its Auth1, Auth2 or Auth3 argument equals 1. The base
 * ReportBaseTitleFragment calls getTitle, getFilterTitles and createFragments. getTitle fills
 * tabTitles and the three auth fields that createFragments also reads.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.fragment.report.ReportBaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class HHSalesRankFragment extends ReportBaseTitleFragment {
    private List<String> tabTitles;

    private int productAuth;
    private int customerAuth;
    private int staffAuth;

    private HHSalesRankChildFragment productFragment;
    private HHSalesRankChildFragment customerFragment;
    private HHSalesRankChildFragment staffFragment;

    /**
     * 点击箭头
     */
    private void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    protected void setupViews() {
        // The standard back button is always hidden; when "showBack" is set, the action text
        // finishes the activity instead.
        getBackButton().setVisibility(View.GONE);
        if (getArguments().getBoolean("showBack")) {
            getActionText().setVisibility(View.VISIBLE);
            getActionText().setOnClickListener(this::onBackClick);
        }
    }

    @Override
    protected String[] getFilterTitles() {
        // Depends on tabTitles, which is filled in getTitle, so getTitle must run first.
        return tabTitles.toArray(new String[tabTitles.size()]);
    }

    @Override
    protected String getTitle() {
        productAuth = getArguments().getInt("Auth1");
        customerAuth = getArguments().getInt("Auth2");
        staffAuth = getArguments().getInt("Auth3");
        tabTitles = new ArrayList<>();
        if (productAuth == 1) tabTitles.add("商品排行");
        if (customerAuth == 1) tabTitles.add("客户排行");
        if (staffAuth == 1) tabTitles.add("职员排行");
        // A single allowed tab gives its own name as the page title, for example only Auth2 = 1
        // gives "客户排行". Two or three tabs, or none, give "销售排行".
        if (tabTitles.size() == 1) return tabTitles.get(0);
        return "销售排行";
    }

    @Override
    protected List<Fragment> createFragments() {

        // Fragments are added in the same product, customer, staff order as tabTitles, so tab i
        // matches fragment i.
        List<Fragment> fragments = new ArrayList<>();
        if (productAuth == 1) {
            productFragment = HHSalesRankChildFragment.newInstance("p");
            fragments.add(productFragment);
        }
        if (customerAuth == 1) {
            customerFragment = HHSalesRankChildFragment.newInstance("b");
            fragments.add(customerFragment);
        }
        if (staffAuth == 1) {
            staffFragment = HHSalesRankChildFragment.newInstance("e");
            fragments.add(staffFragment);
        }
        return fragments;
    }

    @Override
    protected void loadFilterData() {

    }
}
