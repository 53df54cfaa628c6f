/*
 * Hosts the monthly report screen: a month button, two tab buttons and a back area, with the
 * chosen tab's child fragment shown in statistics_content. The tabs map to factory types 34 and
 * 35, and switchFragment swaps them by detaching the fragment tagged with the current type and
 * attaching, or first adding, the new one. The month picker writes the chosen month into the
 * button and, when it changed and the shown child is a DailyReportBaseFragment, calls refreshData
 * on it; the children read the month from this same button by id.
 */
package com.ixlevel.checkin.fragment;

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
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.fragment.dailyreport.DailyReportBaseFragment;
import com.ixlevel.checkin.fragment.factory.FragmentFactory;
import com.ixlevel.checkin.fragment.monthlyreport.MonthlyReportFragment;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;

/**
 * 月报界面
 */
public class MonthlyFragment extends BaseFragment {

    /**
     * Holds the month text that child fragments parse as yyyy-MM or yyyy-M.
     */
    private Button dateButton;
    private Button firstTabButton;
    private Button secondTabButton;
    private LinearLayout backLayout;

    private DatePickWheelDialog datePickDialog;

    private Fragment currentFragment;
    /**
     * Factory type of the shown child, also used as its fragment tag; 0 means none shown yet.
     */
    private int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.monthly_main, null);
        setRootView(layout);

        setupViews();

        // Reset before every view creation so that switchFragment(34) passes its same-tab guard,
        // even when this instance kept 34 from an earlier view.
        currentTab = 0;
        selectFirstTab();

        return layout;
    }

    private void setupViews() {

        dateButton = (Button) findView(R.id.selectTime_btn);

        firstTabButton = (Button) findView(R.id.statistics_tab_left);

        secondTabButton = (Button) findView(R.id.statistics_tab_right);

        // The second tab goes through the menu-144 authority check; the separate preference check
        // below can also hide it.
        PermissionChecker.checkMenuAuthority(144, MenuConstants.DEFAULT_AUTHORITY, secondTabButton);

        backLayout = (LinearLayout) findView(R.id.back2_layout);

        firstTabButton.setOnClickListener(clickListener);
        secondTabButton.setOnClickListener(clickListener);

        backLayout.setOnClickListener(clickListener);

        dateButton.setOnClickListener(clickListener);
        // Keeps the first seven characters of today's text, the length the children treat as the
        // yyyy-MM form.
        String time = DateUtils.getToday().substring(0, 7);

        //没有数据权限时隐藏第二个页签
        if (PreferenceUtils.getInt("143DataAuthority") == 0) {
            // Hidden only when the value stored under "143DataAuthority" is exactly 0.
            secondTabButton.setVisibility(View.GONE);
        }

        //初始化时间
        if (StringUtils.isEmpty(dateButton.getText().toString()))
            dateButton.setText(time);
    }

    /**
     * One listener serves all four views and dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.statistics_tab_left:
                    selectFirstTab();
                    break;
                case R.id.statistics_tab_right:
                    selectSecondTab();
                    break;
                case R.id.selectTime_btn:
                    showDatePicker();
                    break;
                case R.id.back2_layout:
                    finish();
                    break;
            }
        }

    };

    private void selectFirstTab() {
        firstTabButton.setBackgroundResource(R.drawable.tab_selected_bg_left);
        firstTabButton.setTextColor(getResources().getColor(R.color.white));

        secondTabButton.setTextColor(getResources().getColor(R.color.color_tab_text));
        secondTabButton.setBackgroundResource(R.drawable.tab_bg_right);

        // Type 34 is the first tab's factory type; switchFragment does nothing if it is already
        // shown.
        switchFragment(34);

        // The cast requires the factory's type-34 fragment to be a MonthlyReportFragment, or it
        // throws.
        MonthlyReportFragment monthFragment = (MonthlyReportFragment) currentFragment;

    }

    private void selectSecondTab() {
        firstTabButton.setBackgroundResource(R.drawable.tab_bg_right);
        firstTabButton.setTextColor(getResources().getColor(R.color.color_tab_text));

        secondTabButton.setTextColor(getResources().getColor(R.color.white));
        secondTabButton.setBackgroundResource(R.drawable.tab_selected_bg_right);

        switchFragment(35);
    }

    private void showDatePicker() {
        // The dialog is built on first use and reused, so its last selection stays. The button set
        // through setNegativeButton carries the confirm label and does the work; the one set
        // through setPositiveButton carries the cancel label and has no listener.
        if (datePickDialog == null) {
            datePickDialog = new DatePickWheelDialog.Builder(getActivity())
                    .setPositiveButton("取消", null)
                    .setTitle("请选择日期")
                    .setNegativeButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The picker's date text goes into the button unchanged, so it must be
                            // in the form the children parse.
                            String date = datePickDialog.getSelectDate();

                            //如果传值的日期跟当前的日期不同 才去刷新数据
                            if (!date.equals(dateButton.getText().toString().trim())) {
                                dateButton.setText(date);

                                // Only a child that is a DailyReportBaseFragment is told to
                                // refresh; other children pick up the new month on their next
                                // load.
                                if (currentFragment != null && (currentFragment instanceof DailyReportBaseFragment)) {
                                    DailyReportBaseFragment fragment = (DailyReportBaseFragment) currentFragment;
                                    fragment.refreshData(date);
                                }
                            }
                            // Writing the button again does nothing new when the month was
                            // unchanged.
                            dateButton.setText(date);
                            datePickDialog.dismiss();
                        }
                    }).create();

        }
        datePickDialog.show();
    }

    /**
     * Example: at start currentTab is 0, no fragment is tagged "0", and type 34 is added under tag
     * "34", attached, and recorded. Picking the second tab detaches "34" and adds "35". Picking
     * the first again detaches "35"; if the factory returns the fragment already added, it is only
     * re-attached.
     */
    private void switchFragment(int type) {
        if (type == currentTab)
            return;
        FragmentManager fm = getFragmentManager();
        Fragment fragment = FragmentFactory.getFragment(type, fm);

        FragmentTransaction transaction = fm
                .beginTransaction();

        Fragment lastFragment = fm.findFragmentByTag(String.valueOf(currentTab));
        if (lastFragment != null) {
            transaction.detach(lastFragment);
        }

        if (!fragment.isAdded()) {
            transaction.add(R.id.statistics_content, fragment, String.valueOf(type));
        }

        transaction.attach(fragment);
        currentFragment = fragment;
        // Only the commit applies the detach, add and attach queued above.
        transaction.commit();

        currentTab = type;

    }

}
