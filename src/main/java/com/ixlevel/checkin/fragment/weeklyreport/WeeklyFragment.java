/*
 * Hosts the weekly report screen: a back control, a date button and two tab buttons that swap
 * child fragments inside R.id.container. The tabs map to factory ids 37 and 38. switchFragment
 * hides the fragment tagged with the current id and shows the one for the new id, adding it first
 * if needed. The date button opens a week picker. Its choice updates the button text and is
 * forwarded to the shown fragment when that fragment is a WeeklyReportBaseFragment.
 */
package com.ixlevel.checkin.fragment.weeklyreport;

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
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.fragment.factory.FragmentFactory;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.ixlevel.checkin.view.datepicker.WeeklyDatePickerDialog;

import java.util.Calendar;

public class WeeklyFragment extends BaseFragment {
    private LinearLayout tabContainer;
    private Button dateButton;

    private Button firstTabButton;
    private Button secondTabButton;

    /**
     * Fragment now shown; the picker callback forwards week changes to it.
     */
    private Fragment currentFragment;

    /**
     * Set once initViews has run; the picker callback forwards a week only after that.
     */
    private boolean initialized = false;


    /**
     * Created on first use and then reused, so its date listener is registered only once.
     */
    WeeklyDatePickerDialog datePickerDialog;

    /**
     * Dispatches by view id: back closes the screen, the two section buttons switch tabs and the
     * date button opens the picker.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.section0Button:
                    selectFirstTab();
                    break;
                case R.id.section1Button:
                    selectSecondTab();
                    break;
                case R.id.button_date:
                    showDatePicker();
                default:
                    break;
            }
        }
    };

    /**
     * The view bound to R.id.back, held as tabContainer, closes the screen when clicked. The
     * second tab is passed to PermissionChecker for menu 142, and is hidden when the stored
     * 141DataAuthority value is 0.
     */
    private void initViews() {
        dateButton = (Button) findView(R.id.button_date);
        firstTabButton = (Button) findView(R.id.section0Button);
        secondTabButton = (Button) findView(R.id.section1Button);
        PermissionChecker.checkAuthority(142, MenuConstants.sReadWriteAuthority, secondTabButton);
        tabContainer = (LinearLayout) findView(R.id.back);
        firstTabButton.setOnClickListener(clickListener);
        secondTabButton.setOnClickListener(clickListener);
        tabContainer.setOnClickListener(clickListener);
        dateButton.setOnClickListener(clickListener);
        initialized = true;

        if (PreferenceUtils.getInt("141DataAuthority") == 0) {
            secondTabButton.setVisibility(View.GONE);
        }

        DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setDate(Calendar.getInstance());
        String str = datePicker.getWeek();

        // Week labels longer than 9 characters use text size 12 and shorter ones use 16, e.g. a
        // 10-character label gets 12.
        if (str.length() > 9) {
            dateButton.setTextSize(12);
        } else {
            dateButton.setTextSize(16);
        }
        // Only an empty button gets today's week, so any text already on it is kept.
        if (StringUtils.isEmpty(dateButton.getText().toString())) {
            dateButton.setText(str);
        }

    }

    private void selectFirstTab() {
        firstTabButton.setBackgroundResource(R.drawable.left_selected_fill);
        firstTabButton.setTextColor(getResources().getColor(R.color.white));
        secondTabButton.setTextColor(getResources().getColor(R.color.black));
        secondTabButton.setBackgroundResource(R.drawable.left_unselect_stroke);
        // Tab ids 37 and 38 are the keys used both by FragmentFactory and as the fragment tags.
        switchFragment(37);
        WeeklyReportFragment f = (WeeklyReportFragment) currentFragment;
    }

    private void selectSecondTab() {
        firstTabButton.setBackgroundResource(R.drawable.left_unselect_stroke);
        firstTabButton.setTextColor(getResources().getColor(R.color.black));
        secondTabButton.setTextColor(getResources().getColor(R.color.white));
        secondTabButton.setBackgroundResource(R.drawable.right_selected_fill);
        switchFragment(38);
    }

    /**
     * Id of the tab now shown, which is also its fragment tag. 0 means none, so the first switch
     * is never skipped.
     */
    private int currentTab;

    /**
     * Selecting the same tab does nothing. Otherwise, e.g. going from 37 to 38, the fragment
     * tagged "37" is hidden. The fragment from FragmentFactory is added under tag "38" if not
     * already added, then shown, so hidden tabs keep their instances. currentTab is updated only
     * after the commit.
     */
    private void switchFragment(int selectedTab) {
        if (selectedTab == currentTab) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        Fragment selectedFragment = FragmentFactory.getFragment(selectedTab, fm);
        FragmentTransaction ft = fm.beginTransaction();

        // 隐藏当前的Fragment
        Fragment oldFragment = fm.findFragmentByTag(String.valueOf(currentTab));
        if (oldFragment != null) {
            ft.hide(oldFragment);
        }

        if (!selectedFragment.isAdded()) {
            ft.add(R.id.container, selectedFragment, String.valueOf(selectedTab));
        }
        ft.show(selectedFragment);
        currentFragment = selectedFragment;
        ft.commit();
        currentTab = selectedTab;
    }

    public void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new WeeklyDatePickerDialog(getActivity(), Calendar.getInstance());
            datePickerDialog.addDateListener(new WeeklyDatePickerDialog.onDateListener() {

                @Override
                public void dateFinish(String date, int wofyear) {
                    // date must begin with a four-character year and one separator. The button
                    // shows everything after the fifth character, and the year is parsed from the
                    // first four, so a shorter or non-numeric start throws.
                    String dateStr = date.substring(5, date.length());
                    if (dateStr.length() > 9) {
                        dateButton.setTextSize(12);
                    } else {
                        dateButton.setTextSize(16);
                    }
                    dateButton.setText(dateStr);
                    // The week is forwarded only after initViews has finished, and only to a
                    // fragment that extends WeeklyReportBaseFragment.
                    if (initialized) {
                        if (currentFragment instanceof WeeklyReportBaseFragment) {
                            ((WeeklyReportBaseFragment) currentFragment)
                                    .onWeekChanged(wofyear, Integer.parseInt(date.substring(0, 4)));
                        }
                    }
                }
            });
            datePickerDialog.setTitle(R.string.qj_rqsx_text);
        }
        datePickerDialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_weekly, null);
        setRootView(view);
        initViews();

        // Reset to 0 so that selectFirstTab's switch to 37 is never skipped, even when the view is
        // recreated.
        currentTab = 0;
        selectFirstTab();
        // Clears the stored EXTRA_WEEKLY_DATE to an empty string each time the view is built.
        PreferenceUtils.putString("EXTRA_WEEKLY_DATE", "");
        return view;
    }
}
