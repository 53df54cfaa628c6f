/*
 * Gives BaseFragment2 a layout id of 0 and empty initViews and initData hooks.
 */
package com.ixlevel.checkin.fragment;

public class LeadsFragment extends BaseFragment2{
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
