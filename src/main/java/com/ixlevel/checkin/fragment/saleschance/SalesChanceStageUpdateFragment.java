/*
 * Lets the user pick a new sales stage for one chance and save it with the
 * "UpdateSalesChanceStage" call. initView builds the single-choice adapter, and initData fills it
 * with every SalesStageType and preselects the chance's current stage, so initView must run first.
 * Saving an unchanged stage just closes the page. Otherwise the request is posted, and on success
 * the chance passed in is updated and returned to the caller with RESULT_OK.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.SingleChoiceAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesStageType;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnScrollListView;
import com.ixlevel.checkin.vo.in.StatusRV;
import com.ixlevel.checkin.vo.out.UpdateSalesChanceStageIN;

@ContentView
public class SalesChanceStageUpdateFragment extends BaseTitleFragment {

    @ViewId(id = R.id.list_stages)
    private UnScrollListView stageListView;

    private SalesChance salesChance;
    private SingleChoiceAdapter<SalesStageType> stageAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_saleschance_update_stage;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.saleschance_update_stage);
        setRightButton(R.string.global_save, 0);
        titleRightButton.setTextColor(getActivity().getResources().getColor(R.color.bg_white));
    }

    @Override
    protected void initData() {
        // initData assumes the "SalesChance" argument is present, since the loop below reads its
        // stage.
        salesChance = (SalesChance) getArguments().getSerializable("SalesChance");
        stageAdapter.refresh(SalesStageType.salesStageTypes);
        // 使用当前的sales stage type设置当前选择
        int position = 0;
        // If no stage value matches, setSelectedPosition is never called.
        for (SalesStageType stage : SalesStageType.salesStageTypes) {
            if (salesChance.SalesStageType == stage.value()) {
                stageAdapter.setSelectedPosition(position);
                break;
            }
            position++;
        }
    }

    @Override
    protected void initView(View fragmentView) {
        super.initView(fragmentView);
        stageAdapter = new SingleChoiceAdapter<>(getActivity());
        stageListView.setAdapter(stageAdapter);
        stageListView.setOnItemClickListener(stageAdapter);
    }

    @ClickIds(ids = R.id.button2)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button2:
                saveStage();
                break;
        }
    }

    private void saveStage() {
        // Comparing with the stored value skips the network call when the stage did not change.
        if (salesChance.SalesStageType == stageAdapter.getSelectedItem().value()) {
            finish();
        } else {
            submitStage();
        }
    }

    private void submitStage() {
        // The request is final so onSuccess can read the stage value that was sent.
        final UpdateSalesChanceStageIN request = new UpdateSalesChanceStageIN();
        request.SalesChanceID = salesChance.ID;
        request.SalesStageType = stageAdapter.getSelectedItem().value();
        apiClient.post("UpdateSalesChanceStage", request, new ResponseCallback<StatusRV>(StatusRV.class) {

            @Override
            public void onSuccess(StatusRV rv) {
                // The local chance takes the server's UpdateTime and the sent stage before it is
                // returned, so the caller receives the saved state.
                salesChance.UpdateTime = rv.UpdateTime;
                salesChance.SalesStageType = request.SalesStageType;
                ToastUtils.show(R.string.global_save_success);
                Intent intent = new Intent();
                intent.putExtra("SalesChance", salesChance);
                intent.putExtra("Status", rv.Status);
                // The caller reads the chance back from the "SalesChance" extra.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator spans from the request's onStart to its onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
