/*
 * Inflates the fast-query layout and, once the activity exists, creates a Fragment_Sign_Manager
 * and adds it to layout_container1 through the activity's fragment manager, tagged with its simple
 * class name.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Sign_Manager;

public class FastQueryFragment extends Fragment implements View.OnClickListener {
    private CalendarManagerFargment.DateChangeListener mDateChangeListener;
    private Fragment_Sign_Manager mFragment_sign_manager;
    private CalendarManagerFargment mCalendarManagerFargment1;
    private CalendarManagerFargment mCalendarManagerFargment2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fast_query, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        // Setup is skipped when onCreateView produced no view.
        if (rootView == null) {
            return;
        }
        setupSignManager();
        showFragment(-1);
    }

    private void setupSignManager() {

        mFragment_sign_manager = new Fragment_Sign_Manager();
        // The listener is passed on only when one is set, and the two calendar fragments must then
        // be non-null.
        if (mDateChangeListener != null) {
            mFragment_sign_manager.setDateChangeListener(mDateChangeListener);
            mCalendarManagerFargment1.setDateChangeListener(mDateChangeListener);
            mCalendarManagerFargment2.setDateChangeListener(mDateChangeListener);
        }

    }

    /**
     * @param i 小于0时添加签到管理页
     */
    private void showFragment(int i) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only a negative argument adds the sign-in manager page; any other value commits a
        // transaction with no operations.
        if (i < 0) {
            fragmentTransaction.add(R.id.layout_container1,
                    mFragment_sign_manager, mFragment_sign_manager.getClass().getSimpleName());
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Any exception while switching is printed to the log, not rethrown.
        try {
            switch (v.getId()) {
                case R.id.time_management:
                    showFragment(0);
                    break;
                case R.id.month_management:
                    showFragment(2);
                    break;
                case R.id.sign_manager:
                    showFragment(1);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
