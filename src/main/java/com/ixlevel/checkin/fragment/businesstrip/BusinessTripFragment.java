/*
 * Switches a container between two child screens using a two-sided SwitchButton. The left side
 * shows screen 28, kept as the business trip apply list, and shows the right-hand button. The
 * right side shows screen 29 and hides that button. The right side of the switch is only visible
 * when permission flag 107 is present. Tapping the right-hand button asks the kept apply list to
 * open its create screen.
 */
package com.ixlevel.checkin.fragment.businesstrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.permission.AppContext;
import com.ixlevel.checkin.permission.FlagChecker;
import com.ixlevel.checkin.view.SwitchButton;

public class BusinessTripFragment extends BaseFragment {
    //view
    private SwitchButton switchButton;

    private Button rightButton;

    private BusinessTripMyApplyListFragment myApplyFragment;

    private SwitchButton.OnSwitchListener switchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onClickLeft() {
            rightButton.setVisibility(View.VISIBLE);
            // The cast result is kept so that clickListener can call openCreateApply on it; only
            // onClickLeft sets it.
            myApplyFragment = (BusinessTripMyApplyListFragment) switchFragment(28,R.id.container);
        }

        @Override
        public void onClickRight() {
            rightButton.setVisibility(View.GONE);
            // The returned fragment is not kept, and the right button is hidden so the create
            // action cannot be reached from this side.
            switchFragment(29,R.id.container);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnRight) {
                // myApplyFragment is already set, because setUp calls initData, which selects the
                // left side before any tap.
                myApplyFragment.openCreateApply();
            }
        }
    };

    private void initData() {
        // Calls the listener directly, so the screen starts on the left side with the button
        // visible.
        switchListener.onClickLeft();
    }

    private void setUp() {
        bindViews();
        // Runs after bindViews because it needs switchButton.
        updateRightButton();
        initData();
    }

    private void bindViews() {

        switchButton = (SwitchButton) findView(R.id.switch_button);
        switchButton.setOnSwitchListener(switchListener);

        rightButton = (Button) findView(R.id.btnRight);
        rightButton.setOnClickListener(clickListener);

    }

    private void updateRightButton() {
        // With flag 107 present the right side is shown; otherwise it is hidden and only the left
        // side can be reached.
        if(FlagChecker.hasFlags(107, AppContext.permissions)){
            switchButton.setRightButtonVisiblity(View.VISIBLE);
        }else{
            switchButton.setRightButtonVisiblity(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businesstrip, null);
        setRootView(view);
        setFragmentId(0);

        setUp();

        return view;
    }
}
