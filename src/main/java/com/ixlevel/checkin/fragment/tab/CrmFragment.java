/*
 * Supplies the CRM tab's layout and its fixed menu of seven entries, each opening a fragment:
 * dashboard, lead pool, my leads, customers, contacts, tasks and sales chances. initViews and
 * initData do nothing, so the tab's behaviour comes from the layout and from the list handed to
 * the base class through getMenuButtons.
 */
package com.ixlevel.checkin.fragment.tab;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.SubMenuBtn;
import com.ixlevel.checkin.fragment.ContactFragment;
import com.ixlevel.checkin.fragment.CustomerFragment;
import com.ixlevel.checkin.fragment.TaskFragment;
import com.ixlevel.checkin.fragment.dashboard.CrmDashboardFragment;
import com.ixlevel.checkin.fragment.leads.LeadsListFragment;
import com.ixlevel.checkin.fragment.leads.LeadsPoolListFragment;
import com.ixlevel.checkin.fragment.saleschance.SalesChanceListFragment;

import java.util.ArrayList;

public class CrmFragment extends BaseMenuTabFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_crm;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    /**
     * A new list is built on every call, in the order the grid shows it, dashboard first and sales
     * chances last; each entry pairs a title string and icon with its target fragment class and
     * passes true and an empty string for the other arguments. Nothing here reads the employee or
     * stored data, so every user gets the same seven entries.
     */
    @Override
    protected ArrayList<SubMenuBtn> getMenuButtons() {
        ArrayList<SubMenuBtn> subMenuBtnList = new ArrayList<>();
        subMenuBtnList.add(new SubMenuBtn(R.string.dashboard_title, R.drawable.ic_crm_dashboard, true, CrmDashboardFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.crm_lead_pool_title, R.drawable.ic_cricle_share, true, LeadsPoolListFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.crm_my_lead, R.drawable.ic_lead, true, LeadsListFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.common_customer, R.drawable.ic_customer, true, CustomerFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.common_contact, R.drawable.ic_contact, true, ContactFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.common_task, R.drawable.ic_crm_task, true, TaskFragment.class, ""));
        subMenuBtnList.add(new SubMenuBtn(R.string.crm_sales_chance, R.drawable.ic_sales_chance, true, SalesChanceListFragment.class, ""));
        return subMenuBtnList;
    }

}
