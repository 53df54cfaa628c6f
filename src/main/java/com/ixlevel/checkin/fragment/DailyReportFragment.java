/*
 * Runs the daily report screen: a date button, a today button and two tabs whose content fragments
 * come from FragmentFactory, using id 8 for records and 9 for summary. The date on dateButton is
 * the shared state: the today button and the date picker both rewrite it and pass the new date to
 * refreshData of the shown tab when that tab is a DailyReportBaseFragment. switchTab hides the
 * outgoing tab's fragment, found by its tag, and adds or shows the next one. onResume goes back to
 * today whenever ReportRefreshChecker.needsRefresh() returns true.
 */
package com.ixlevel.checkin.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.common.ReportRefreshChecker;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportBaseFragment;
import com.ixlevel.checkin.fragment.dailyreport.RecordsFragment;
import com.ixlevel.checkin.fragment.factory.FragmentFactory;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.DateUtils;

/**
 * 日报
 */

public class DailyReportFragment extends BaseFragment {
    private Button dateButton;
    private Button todayButton;
    private Button recordsTabButton;
    private Button summaryTabButton;
    private LinearLayout backLayout;

    private DatePickerDialog datePickerDialog;
    /**
     * Set to 0 in onCreateView, a value neither tab uses, so the first showRecordsTab call gets
     * past switchTab's same-tab check.
     */
    private int currentTab;
    private Fragment currentTabFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_report, null);
        setRootView(view);
        initViews();
        currentTab = 0;
        showRecordsTab();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ReportRefreshChecker.needsRefresh()) {
            // Takes the today-button path, so the date resets and the shown tab reloads.
            clickListener.onClick(todayButton);
        }
    }

    private void initViews() {
        todayButton = (Button) findView(R.id.daily_report_today_button);
        dateButton = (Button) findView(R.id.daily_report_date_button);
        recordsTabButton = (Button) findView(R.id.daily_report_records_tab);
        summaryTabButton = (Button) findView(R.id.daily_report_summary_tab);
        PermissionChecker.setPermission(99, MenuConstants.MENU_BOSS_PERMISSION, summaryTabButton);
        backLayout = (LinearLayout) findView(R.id.back_layout);
        recordsTabButton.setOnClickListener(clickListener);
        summaryTabButton.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        dateButton.setOnClickListener(clickListener);
        todayButton.setOnClickListener(clickListener);

        // The summary tab is hidden when the stored 95DataAuthority value is 0.
        if (PreferenceUtils.getInt("95DataAuthority") == 0) {
            summaryTabButton.setVisibility(View.GONE);
        }
        // Starts at today's date; showDatePicker later parses this text.
        dateButton.setText(DateUtils.getToday());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.daily_report_today_button:
                    setTodayDate();
                    break;
                case R.id.daily_report_date_button:
                    showDatePicker();
                    break;
                case R.id.daily_report_records_tab:
                    showRecordsTab();
                    break;
                case R.id.daily_report_summary_tab:
                    showSummaryTab();
                    break;
                case R.id.back_layout:
                    finish();
                    break;
            }
        }

        private void setTodayDate() {
            String date = DateUtils.getToday();
            dateButton.setText(date);
            if (currentTabFragment != null
                    && currentTabFragment instanceof DailyReportBaseFragment) {
                ((DailyReportBaseFragment) currentTabFragment).refreshData(date);
            }
        }

        private void showDatePicker() {
            // The text must be year, month and day joined by hyphens; a month part of 3 is passed
            // as 2 because DatePickerDialog counts months from 0.
            String[] datas = dateButton.getText().toString().split("-");
            datePickerDialog = new DatePickerDialog(getActivity(),
                    (view, year, month, dayOfMonth) -> {
                        // The picker's zero-based month reaches formatYearMonthDay without
                        // adjustment.
                        String date = DateUtils.formatYearMonthDay(year, month, dayOfMonth);
                        dateButton.setText(date);
                        if (currentTabFragment != null
                                && currentTabFragment instanceof DailyReportBaseFragment) {
                            ((DailyReportBaseFragment) currentTabFragment).refreshData(date);
                        }
                    },

                    Integer.parseInt(datas[0]),
                    Integer.parseInt(datas[1]) - 1,
                    Integer.parseInt(datas[2]));
            datePickerDialog.show();
        }
    };

    private void showRecordsTab() {
        recordsTabButton.setBackgroundResource(R.drawable.bg_daily_report_records_tab);
        recordsTabButton.setTextColor(getResources().getColor(R.color.daily_report_tab_text_select));
        summaryTabButton.setTextColor(getResources().getColor(R.color.daily_report_tab_text_unselect));
        summaryTabButton.setBackgroundResource(R.drawable.bg_daily_report_unselect_tab);
        switchTab(8);
        RecordsFragment fragment = (RecordsFragment) currentTabFragment;
    }

    private void showSummaryTab() {
        recordsTabButton.setBackgroundResource(R.drawable.bg_daily_report_unselect_tab);
        recordsTabButton.setTextColor(getResources().getColor(R.color.daily_report_tab_text_unselect));
        summaryTabButton.setTextColor(getResources().getColor(R.color.daily_report_tab_text_select));
        summaryTabButton.setBackgroundResource(R.drawable.bg_daily_report_summary_tab);
        switchTab(9);
    }

    /**
     * Hides the tab being left and shows the next one; the new fragment comes from
     * FragmentFactory.getFragment and is added under the tag of its tab id only when it is not already
     * added.
     */
    private void switchTab(int nextTab) {
        // Tapping the tab already shown does nothing, so it is neither added again nor reshown.
        if (nextTab == currentTab) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        Fragment fragment = FragmentFactory.getFragment(nextTab, fm);
        FragmentTransaction transaction = fm.beginTransaction();
        // Tags are tab ids as strings, so the outgoing fragment is found from currentTab; on the
        // first call tag 0 was never used and nothing is hidden.
        Fragment currentFragment = fm.findFragmentByTag(String.valueOf(currentTab));
        // 隐藏当前显示的页
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        System.out.println("----------RecordsFragment--");
        if (!fragment.isAdded()) {
            System.out.println("----------isShwo--");
            transaction.add(R.id.contents,
                    fragment, String.valueOf(nextTab));
        }
        transaction.show(fragment);
        // The date handlers refresh whatever fragment is stored here.
        currentTabFragment = fragment;
        transaction.commit();
        currentTab = nextTab;
    }

}
