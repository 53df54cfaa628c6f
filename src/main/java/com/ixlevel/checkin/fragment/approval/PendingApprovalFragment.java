/*
 * Shows the approval management screen with a pending tab and a processed tab. Each tab is backed
 * by a child fragment added once to R.id.content and switched with hide and show. A FilterManager
 * builds the filter menu for the current tab: the processed tab gets a status column and a type
 * column, the pending tab only a type column. When the filter popup closes, the chosen ids go to
 * both child fragments. currentTab holds the id of the selected tab view, or 0 during the first
 * call from bindViews, and decides both the filter layout and which column holds the type.
 */
package com.ixlevel.checkin.fragment.approval;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.view.HorizontalListView;

import java.util.ArrayList;

public class PendingApprovalFragment extends BaseFragment3 {
    /**
     * Request code that ApprovalInfoFragment also uses when opening its comment, copy and agree
     * pages.
     */
    public static int approvalRequestCode = 1717;
    WaitApprovalFragment waitFragment;
    AlreadyApprovalFragment alreadyFragment;

    TextView waitTab, alreadyTab;
    HorizontalListView filterList;
    int selectedTextColor, unselectedTextColor, selectedBackgroundColor, unselectedBackgroundColor;
    private FilterManager filterMenu;

    /**
     * Starts at -1 so the first showTab call always builds the filters.
     */
    private int currentTab = -1;

    /**
     * Column order depends on the tab: in the processed tab column 0 is status and column 1 is
     * type; otherwise column 0 is type. For example, in the processed tab with 已通过 (id 1) and 出差
     * (id 3), the pending fragment gets (-1, 3) and the processed one gets (1, 3). From the
     * pending tab, the processed fragment gets status -1.
     */
    PopupWindow.OnDismissListener dismissListener =
            new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (filterMenu == null) {
                        return;
                    }
                    FilterSelection fs = filterMenu.getSelection();
                    if (fs == null) {
                        return;
                    }
                    filterMenu.setItems(fs.getData());
                    if (currentTab == R.id.filterAlreadyAudit) {
                        waitFragment.updateApprovalState(-1, fs.getSelectedId(1));
                        alreadyFragment.setFilter(
                                fs.getSelectedId(0),
                                fs.getSelectedId(1)
                        );
                    } else if (currentTab == 0 || currentTab == R.id.filterWaitAudit) {
                        waitFragment.updateApprovalState(-1, fs.getSelectedId(0));
                        alreadyFragment.setFilter(-1, fs.getSelectedId(0));
                    }
                }
            };

    View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            filterMenu.show();
        }
    };

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            showTab(view.getId());
        }
    };

    private void setupFilters() {
        // Shared 不限 entry with id -1, placed first in every column.
        CustomValue any = new CustomValue();
        any.ID = -1;
        any.Name = "不限";
        ArrayList<CustomValue> cv;
        ArrayList<ArrayList<CustomValue>> data = new ArrayList<>();
        if (currentTab == R.id.filterAlreadyAudit) {
            filterMenu.addTitle("审批状态", true);
            filterMenu.addTitle("审批类型", false);

            cv = new ArrayList<>();
            cv.add(any);
            // After the -1 entry, statuses get ids 0, 1 and 2 in array order.
            String[] states = {"审批中", "已通过", "已否决"};
            int i = 0;
            for (String s : states) {
                CustomValue temp = new CustomValue();
                temp.ID = i++;
                temp.Name = s;
                cv.add(temp);
            }
            data.add(cv);
        } else {
            filterMenu.addTitle("审批类型", true);
        }
        filterMenu.reset();
        filterMenu.setSingleItems(new int[]{0, 1});
        cv = new ArrayList<>();
        cv.add(any);
        String[] names = {"请假", "费用", "出差", "活动"};
        // ++i gives 请假 1, 费用 2 and 出差 3, while 活动 is fixed at 6 and does not advance i. These
        // match the types ApprovalInfoFragment titles.
        int i = 0;
        for (String s : names) {
            CustomValue temp = new CustomValue();
            if (s.equals("活动")) {
                temp.ID = 6;
            } else {
                temp.ID = ++i;
            }
            temp.Name = s;
            cv.add(temp);
        }
        data.add(cv);
        filterMenu.reset();
        filterMenu.setOptions(data);
        filterMenu.setListView(filterList);
        // currentTab is 0 only during the first showTab call from bindViews, so the menu opens
        // once at startup.
        if (currentTab == 0) {
            filterMenu.show();
        }
    }

    private void showTab(int viewId) {
        // Filters are rebuilt only on a tab change; tapping the current tab just repeats the hide
        // and show transaction.
        if (currentTab != viewId) {
            currentTab = viewId;
            setupFilters();
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // 0 is the initial call from bindViews: the fragments are added once
        if (viewId == 0) {
            transaction.add(R.id.content, waitFragment, waitFragment.getClass().getSimpleName());
            transaction.add(R.id.content, alreadyFragment, alreadyFragment.getClass().getSimpleName());
        }
        // Both are hidden and then the chosen one is shown. An id matching no case below commits
        // nothing.
        transaction.hide(waitFragment);
        transaction.hide(alreadyFragment);
        switch (viewId) {
            case R.id.filterAlreadyAudit:
                alreadyTab.setBackgroundColor(unselectedBackgroundColor);
                waitTab.setBackgroundColor(selectedBackgroundColor);
                waitTab.setTextColor(unselectedTextColor);
                alreadyTab.setTextColor(selectedTextColor);
                transaction.show(alreadyFragment);
                transaction.commit();
                break;
            case 0:
            case R.id.filterWaitAudit:
                waitTab.setBackgroundColor(unselectedBackgroundColor);
                alreadyTab.setBackgroundColor(selectedBackgroundColor);
                alreadyTab.setTextColor(unselectedTextColor);
                waitTab.setTextColor(selectedTextColor);
                transaction.show(waitFragment);
                transaction.commit();
                break;
        }
    }

    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.title_approval_mangement);
        setActionImage(R.drawable.icon_options_filter, titleClickListener);
        selectedTextColor = getResources()
                .getColor(R.color.white);
        unselectedTextColor = getResources().getColor(R.color_alias.approval_tab_text_unselected);
        selectedBackgroundColor = getResources().getColor(R.color_alias.approval_tab_bg_selected);
        unselectedBackgroundColor = getResources().getColor(R.color.tabUnSelected);
        // The child fragments are created here and added by showTab(0) at the end; filterMenu must
        // exist before that call because setupFilters uses it.
        waitFragment = new WaitApprovalFragment();
        alreadyFragment = new AlreadyApprovalFragment();

        waitTab = (TextView) findView(R.id.filterWaitAudit);
        alreadyTab = (TextView) findView(R.id.filterAlreadyAudit);
        filterList = (HorizontalListView) findView(R.id_alias.approval_filter_list);
        waitTab.setText(R.string.state_approval_wait);
        alreadyTab.setText(R.string.state_approval_done);

        waitTab.setOnClickListener(tabClickListener);
        alreadyTab.setOnClickListener(tabClickListener);

        filterMenu = new FilterManager(
                getActivity(), findView(androidx.viewpager.R.id.title),
                dismissListener, 2);

        showTab(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_content_approval_main;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

}
