/*
 * Builds a three-tab screen for leave, cost and business trip requests. Each tab is a TabInfo
 * holding a fragment class, a title and two icons. initViews runs setupTabs, which sets the
 * layout, initialises the TabHost with the tab element container, adds the tabs in order and
 * selects the first one.
 */
package com.ixlevel.checkin.fragment.apply;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.LeaveFragment;
import com.ixlevel.checkin.fragment.NewBaseFragment;
import com.ixlevel.checkin.fragment.businesstrip.BusinessTripFragment;
import com.ixlevel.checkin.fragment.cost.CostFragment;
import com.ixlevel.checkin.view.TabHost;

public class ApplyTabHostFragment extends NewBaseFragment {
    private TabHost tabHost;

    private void setupTabs() {
        // The layout must be set first, because the tab host is looked up from it.
        setContentLayout(R.layout.fragment_apply);

        tabHost = (TabHost) findView(R.id.fragmentTabHost);
        tabHost.init(R.id.tabElements, this);
        tabHost.addTabItem(new TabInfo(LeaveFragment.class, R.string.apply_tab_text1, R.drawable.selector_leave_bg, R.drawable.leave_selected));
        tabHost.addTabItem(new TabInfo(CostFragment.class, R.string.apply_tab_text2, R.drawable.selector_cost_bg, R.drawable.cost_selected));
        tabHost.addTabItem(new TabInfo(BusinessTripFragment.class, R.string.apply_tab_text3, R.drawable.selector_business_trip_bg, R.drawable.business_trip_selected));

        // Index 0 is the first tab added, the leave tab.
        tabHost.setSelection(0);
    }

    @Override
    protected void initViews() {
        setupTabs();
    }

}
