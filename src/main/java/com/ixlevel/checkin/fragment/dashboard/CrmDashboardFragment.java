/*
 * Shows the CRM dashboard home: it sets the title, loads the dashboard layout and, when one of
 * three thumbnail tiles is tapped, opens the matching analysis screen (sales funnel, sales
 * performance or customer sales performance).
 */
package com.ixlevel.checkin.fragment.dashboard;

import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.fragment.BaseTitleFragment;

/**
 * CRM模块首页仪表盘
 */
@ContentView
public class CrmDashboardFragment extends BaseTitleFragment {

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.crm_funnel_home);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_dashboard_home;
    }

    @ClickIds(ids = {R.id.ll_companyThumb, R.id.ll_salesThumb, R.id.ll_customerThumb})
    public void onClick(View view) {
        // Each tile id maps to exactly one screen; a click on any other id does nothing, since
        // there is no default branch.
        switch (view.getId()) {
            case R.id.ll_companyThumb: {
                startFragment(SalesFunnelFragment.class);
                break;
            }
            case R.id.ll_salesThumb: {
                startFragment(SalesPerformanceFragment.class);
                break;
            }
            case R.id.ll_customerThumb: {
                startFragment(CustomerSalesPerformanceFragment.class);
                break;
            }
        }
    }
}
