/*
 * Hosts the cost screen, where a two-sided switch chooses which list fills one content container:
 * the user's own cost applications (id 26) or the ones to approve (id 27). The add button shows
 * only on the left side and forwards to the application list's create action. For that to work,
 * the left side must have been chosen once, and initViews does this by calling initData last. The
 * right side is shown only when menu permission 108 is present.
 */
package com.ixlevel.checkin.fragment.cost;

import android.view.View;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.NewBaseFragment;
import com.ixlevel.checkin.permission.AppContext;
import com.ixlevel.checkin.permission.FlagChecker;
import com.ixlevel.checkin.view.SwitchButton;

/**
 * 类名称:费用申请Fragment
 */
public class CostFragment extends NewBaseFragment {


    private SwitchButton switchButton;
    private Button addButton;

    /**
     * Set only in onClickLeft; the add button's handler calls into it.
     */
    private CostMyApplyListFragment applyListFragment;

    private SwitchButton.OnSwitchListener switchListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onClickLeft() {
            addButton.setVisibility(View.VISIBLE);
            // Keeps the returned fragment so the add button can call openCreateCost on it.
            applyListFragment = (CostMyApplyListFragment) switchFragment(26, R.id.lay_cost_content);
        }

        @Override
        public void onClickRight() {
            addButton.setVisibility(View.GONE);
            switchFragment(27, R.id.lay_cost_content);
        }
    };

    private void initData() {
        // Selects the left side at start, which also sets applyListFragment before the add button
        // can be tapped.
        switchListener.onClickLeft();
    }

    private void initViews2(){
        setContentLayout(R.layout.fragment_cost);
        switchButton = (SwitchButton) findView(R.id.sbt_cost);
        switchButton.setOnSwitchListener(switchListener);
        addButton = (Button) findView(R.id.btn_cost_add);
        addButton.setOnClickListener(addClickListener);
    }

    private void updateRightButton() {
        // 108 is the same value that both cost list fragments send as MenuID.
        if (FlagChecker.hasFlags(108, AppContext.menuPermissions)) {
            switchButton.setRightButtonVisiblity(View.VISIBLE);
        } else {
            switchButton.setRightButtonVisiblity(View.GONE);
        }
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cost_add) {
                openCreate();
            }
        }

        private void openCreate() {
           applyListFragment.openCreateCost();
        }
    };

    @Override
    protected void initViews() {
        // Order matters: the views are found first, because updateRightButton and initData use
        // switchButton and addButton.
        initViews2();
        updateRightButton();
        initData();
    }
}
