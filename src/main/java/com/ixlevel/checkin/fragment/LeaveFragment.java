/*
 * A container screen for vacation requests that switches between two child lists in R.id.rlaMain
 * by means of a SwitchButton. When created it binds its views, shows the right-hand tab only if
 * the user holds menu right 109, and then simulates a left click. That click shows the
 * own-requests list and stores it in askFragment. The create button is visible only on the left
 * tab and forwards to that stored fragment.
 */
package com.ixlevel.checkin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.permission.AppContext;
import com.ixlevel.checkin.permission.FlagChecker;
import com.ixlevel.checkin.view.SwitchButton;

/**
 * 假单
 */
public class LeaveFragment extends BaseFragment {
    private SwitchButton switchButton;
    private Button actionButton;
    /**
     * Set only by onClickLeft; the create button relies on it being non-null.
     */
    private LeaveAskFragment askFragment;

    private SwitchButton.OnSwitchListener switchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onClickLeft() {
            actionButton.setVisibility(View.VISIBLE);
            // The cast assumes switchFragment(19, ...) returns a LeaveAskFragment; the create
            // button is shown only while this tab is active.
            askFragment = (LeaveAskFragment) switchFragment(19, R.id.rlaMain);
        }

        @Override
        public void onClickRight() {
            // Hiding the create button here keeps it from being pressed while askFragment is not
            // the visible list.
            actionButton.setVisibility(View.GONE);
            switchFragment(20, R.id.rlaMain);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCreate) {
                startCreateLeaveAsk();
            }
        }

        private void startCreateLeaveAsk() {
            // askFragment is already set by the time a click can arrive, because initData runs
            // onClickLeft during onCreateView.
            askFragment.startCreateLeave();
        }
    };

    private void initData() {
        // Starts on the left tab exactly as a user click would, which also sets askFragment.
        switchListener.onClickLeft();
    }

    private void initAll() {
        // Views must be bound first, because updateRightButton and initData both use switchButton
        // and actionButton.
        bindViews();
        updateRightButton();
        initData();
    }

    private void bindViews() {
        switchButton = (SwitchButton) findView(R.id.switchButton);
        switchButton.setOnSwitchListener(switchListener);

        actionButton = (Button) findView(R.id.btnCreate);
        actionButton.setOnClickListener(clickListener);
    }

    private void updateRightButton() {
        // Uses the same menu ID, 109, that the leave list requests send as MenuID.
        if (FlagChecker.hasFlags(109, AppContext.menuRights)) {
            switchButton.setRightButtonVisiblity(View.VISIBLE);
        } else {
            switchButton.setRightButtonVisiblity(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_leave, null);
        setRootView(view);
        setFragmentId(0);
        initAll();
        return view;
    }
}
