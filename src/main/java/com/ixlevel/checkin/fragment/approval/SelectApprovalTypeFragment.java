/*
 * Lets the user pick an approval type from a grid. ApprovalTypePresenter fills the GridView on
 * load and, when a type is chosen, hands back an Intent. That Intent is started for result with
 * request code 111.
 */
package com.ixlevel.checkin.fragment.approval;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.presenter.ApprovalTypePresenter;

public class SelectApprovalTypeFragment extends BaseFragment3 implements
        ApprovalTypePresenter.ApprovalTypeView {
    ApprovalTypePresenter typePresenter;


    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.title_approval_apprvaluClass);
        GridView gridView = (GridView) findView(R.id.approvalList);
        typePresenter = new ApprovalTypePresenter(getActivity(), gridView);
        typePresenter.setView(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_content_select_approval_type;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    public void onApprovalTypeChosen(Intent intent) {
        startActivityForResult(intent, 111);
    }

    @Override
    protected void initData() {
        typePresenter.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This page finishes only when the page started for code 111 returns RESULT_OK; a
        // cancelled return leaves it open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
