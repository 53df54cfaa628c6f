/*
 * Shows the detail page of one approval request. The page has a header with status icon,
 * applicant, date, remark and status text, which is inflated separately and placed in the ListView
 * header. Below it is an approver and process list driven by ApprovalInfoAdapter, and a row of
 * action buttons. onActivityCreated reads the item id, business id, type, create and copy flags
 * and the starting state from the arguments, builds an ApprovalPresenter, attaches this fragment
 * as its view, loads, and binds the buttons. The presenter then calls back the show and open
 * methods. approvalState starts from the arguments and is overwritten by showState, and every
 * button method branches on its current value. Pages opened for comment, copy or agree return
 * through onActivityResult, which reloads everything.
 */
package com.ixlevel.checkin.fragment.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ApprovalEmpSettingActivity;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.approval.ApprovalInfoAdapter;
import com.ixlevel.checkin.entity.ApprovalProcess;
import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.presenter.ApprovalPresenter;
import com.ixlevel.checkin.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalInfoFragment extends Fragment implements
        ApprovalPresenter.ApprovalView {
    /**
     * 0 操作中 1 审核通过 2 审核不通过 3 撤销
     */
    int approvalState;
    /**
     * Copied once from the arguments and passed into the pages this fragment opens, so the
     * comment, copy, agree and employee setting pages work on the same record.
     */
    int itemId, businessId, itemType;
    View statusBar;
    /**
     * headerBackground is the view found under id bottomBar; showState recolours it together with
     * statusBar so both carry the state colour.
     */
    View headerBackground, actionRow, summaryRow, approveButton, rejectButton,
            revokeButton, reminderButton;
    ListView approverList;
    ApprovalPresenter presenter;
    ApprovalInfoAdapter approverAdapter;
    ImageView statusIcon;
    TextView titleView, applicantView, dateView, remarkView, statusView;
    LinearLayout headerLayout;

    @Override
    public void showApprovalItems(String approvalItemValue, int itemType,
                                  int businessId) {
        approverAdapter.setApprovalItems(approvalItemValue, itemType, businessId);
    }

    @Override
    public void showProgress(int doneCount, int totalCount) {
        // The done/total counter replaces the status text only while the request is in progress.
        // For example, 2 of 3 approvers done gives 审核中(2/3); in final states the text set by
        // showState stays.
        if (approvalState == 0) {
            statusView.setText("审核中(" + doneCount + "/" + totalCount + ")");
        }
    }

    @Override
    public void showRemark(String message) {
        remarkView.setText(message);
    }

    @Override
    public void showState(int approvalState) {
        this.approvalState = approvalState;
        // Shown first so that only the in-progress case has to hide it; each final state then
        // picks its own icon.
        statusIcon.setVisibility(View.VISIBLE);
        switch (approvalState) {
            case 0: // 操作中
                headerBackground.setBackgroundResource(R.color.approvaling);
                statusBar.setBackgroundResource(R.color.approvaling);
                statusIcon.setVisibility(View.GONE);
                statusView.setText("操作中");
                break;
            case 1: // 审核通过
                headerBackground.setBackgroundResource(R.color.approvaled);
                statusBar.setBackgroundResource(R.color.approvaled);
                statusView.setText("已通过");
                statusIcon.setImageResource(R.drawable.icon_approval_approved);
                break;
            case 2: // 审核不通过
                headerBackground.setBackgroundResource(R.color.reject);
                statusBar.setBackgroundResource(R.color.reject);
                statusView.setText("已否决");
                statusIcon.setImageResource(R.drawable.icon_approval_rejected);
                break;
            case 3: // 撤销
                headerBackground.setBackgroundResource(R.color.cannel);
                statusBar.setBackgroundResource(R.color.cannel);
                statusView.setText("已撤销");
                statusIcon.setImageResource(R.drawable.icon_approval_canceled);
                break;
        }
    }

    @Override
    public void showApplicant(String applicant) {
        applicantView.setText(applicant);
    }

    @Override
    public void showApprovers(List<ApprovalRecordApprover> approvers) {
        // The cast requires the presenter to pass an ArrayList; any other List implementation
        // throws ClassCastException here.
        approverAdapter.setApprovers((ArrayList<ApprovalRecordApprover>) approvers);
    }

    @Override
    public void showOperationButtons(boolean visible) {
        // Both rows are shown whatever the flag. The flag matters only in state 0; in states 1 to
        // 3, approve, reject and revoke are always hidden.
        actionRow.setVisibility(View.VISIBLE);
        summaryRow.setVisibility(View.VISIBLE);
        switch (approvalState) {
            case 0: // 操作中
                if (visible) {
                    approveButton.setVisibility(View.VISIBLE);
                    rejectButton.setVisibility(View.VISIBLE);
                    revokeButton.setVisibility(View.VISIBLE);
                } else {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                    revokeButton.setVisibility(View.GONE);
                }
                break;
            case 1: // 审核通过
            case 2: // 审核不通过
            case 3: // 撤销
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                revokeButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showDate(String date) {
        dateView.setText(date);
    }

    @Override
    public void closePage() {
        // Finishes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void showReminderButton() {
        // Approve and revoke are hidden in every state, and the reminder appears only in state 0.
        // The reject button keeps whatever visibility it had before.
        actionRow.setVisibility(View.VISIBLE);
        summaryRow.setVisibility(View.VISIBLE);
        approveButton.setVisibility(View.GONE);
        revokeButton.setVisibility(View.GONE);

        switch (approvalState) {
            case 0:
                reminderButton.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
            case 3:
                reminderButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showActionRow() {
        actionRow.setVisibility(View.VISIBLE);
        summaryRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) {
            return;
        }
        // The header is its own layout. Its views must be looked up on headerView, not on the
        // fragment view, and it scrolls together with the approver list.
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_fragment_approvalinfo, null);
        statusIcon = (ImageView) headerView.findViewById(R.id.approvalInfoHeaderImage);
        applicantView = (TextView) headerView.findViewById(R.id.approvalInfoHeaderTitleApplicant);
        dateView = (TextView) headerView.findViewById(R.id.approvalInfoHeaderTitleDate);
        remarkView = (TextView) headerView.findViewById(R.id.approvalInfoHeaderReason);
        statusView = (TextView) headerView.findViewById(R.id.approvalInfoHeaderTitleStatus);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.approvalInfoHeader);
        statusBar = headerView.findViewById(R.id.statusBar);

        titleView = (TextView) view.findViewById(R.id.title);
        approverList = (ListView) view.findViewById(R.id.approvalInfoList);
        // Added before setAdapter below; older platform versions reject a header added after the
        // adapter is set.
        approverList.addHeaderView(headerView);
        headerBackground = view.findViewById(R.id.bottomBar);
        actionRow = view.findViewById(R.id.actionRow);
        summaryRow = view.findViewById(R.id.summaryRow);
        approveButton = view.findViewById(R.id.actionRowAprove);
        rejectButton = view.findViewById(R.id.actionRowReject);
        revokeButton = view.findViewById(R.id.actionRowRevoke);
        reminderButton = view.findViewById(R.id.actionRowReminder);
        View statusArea = view.findViewById(R.id.rowSummaryStatus);
        approverAdapter = new ApprovalInfoAdapter(getActivity());

        // The arguments are dereferenced without a null check, so the launching page must always
        // supply them. The keys must be spelled exactly as this fragment writes them in its open
        // methods.
        itemId = getArguments().getInt("APPROVAL_ITEM_ID");
        businessId = getArguments().getInt(
                "APPROVAL_BUSINEE_ID");
        itemType = getArguments().getInt("APPROVAL_ITEM_TYPE");
        boolean isCreate = getArguments().getBoolean(
                "APPROVAL_CREATE");
        boolean isCopy = getArguments().getBoolean("APPROVAL_COPY");
        approvalState = getArguments().getInt("APPROVAL_STATES");
        // Only types 1, 2, 3 and 6 get a title, matching the type ids offered by
        // PendingApprovalFragment's filter; any other type keeps the layout's default title.
        switch (itemType) {
            case 1:
                titleView.setText("请假详情");
                break;
            case 2:
                titleView.setText("费用详情");
                break;
            case 3:
                titleView.setText("出差详情");
                break;
            case 6:
                titleView.setText("活动详情");
                break;
        }
        // headerLayout is handed to the presenter rather than filled here.
        presenter = new ApprovalPresenter(getActivity(), itemType, headerLayout,
                itemId, businessId);
        approverList.setAdapter(approverAdapter);
        approverAdapter.setOnReminderClickListener(new ReminderClickListener());
        // The view is attached and both flags are set before load(), so load runs with this
        // fragment ready to receive callbacks. The buttons and status area are bound after load.
        presenter.attachView(this);
        presenter.setCreate(isCreate);
        presenter.setCopy(isCopy);
        presenter.load();
        presenter.bindView(summaryRow);
        presenter.bindView(approveButton);
        presenter.bindView(rejectButton);
        presenter.bindView(revokeButton);
        presenter.bindView(reminderButton);
        presenter.bindView(statusArea);
        // Paints the header from the stored state. If load() has already called showState, this
        // repeats that newer value, because showState overwrites the field.
        showState(approvalState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning page, whatever its request or result code, triggers a reload, so the list
        // and buttons reflect what was done there.
        presenter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.content_fragmet_approval_info, null);
    }

    @Override
    public void showAgreeButtons() {
        // The reminder is made visible first and hidden again in final states. In state 0,
        // approve, revoke and reminder all show, and reject is not touched.
        actionRow.setVisibility(View.VISIBLE);
        summaryRow.setVisibility(View.VISIBLE);
        reminderButton.setVisibility(View.VISIBLE);
        switch (approvalState) {
            case 0:
                approveButton.setVisibility(View.VISIBLE);
                revokeButton.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
            case 3:
                approveButton.setVisibility(View.GONE);
                reminderButton.setVisibility(View.GONE);
                revokeButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void openCommentPage() {
        // Opens ApprovalCommFragment inside FragmentContentActivity in comment mode. The request
        // code is shared with PendingApprovalFragment, and the result comes back to
        // onActivityResult, which refreshes the page.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("APPROVAL_ITEM_ID", itemId);
        extras.putInt("APPROVAL_BUSINEE_ID", businessId);
        extras.putBoolean("APPROVAL_IS_COMM", true);
        intent.putExtras(extras);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ApprovalCommFragment.class.getName());
        startActivityForResult(intent,
                PendingApprovalFragment.approvalRequestCode);
    }

    @Override
    public void openCopyPage(boolean isNextApproverBoss,
                             ArrayList<CopyInfo> copyList, int copyMode, int sort, int applyID) {
        // Opens the same fragment with APPROVAL_IS_COMM false, adding the item type, the copy
        // list, copy mode, sort position and apply id. isNextApproverBoss travels as
        // APPROVAL_IS_END.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("APPROVAL_ITEM_ID", itemId);
        extras.putInt("APPROVAL_BUSINEE_ID", businessId);
        extras.putInt("APPROVAL_ITEM_TYPE", itemType);
        extras.putBoolean("APPROVAL_IS_COMM", false);
        extras.putBoolean("APPROVAL_IS_END", isNextApproverBoss);
        extras.putInt("APPROVAL_APPLY_ID", applyID);
        extras.putInt("APPROVAL_SORT", sort);
        extras.putSerializable("APPROVAL_COPY_LIST", copyList);
        extras.putInt("APPROVAL_COPYMODE", copyMode);
        intent.putExtras(extras);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ApprovalCommFragment.class.getName());
        startActivityForResult(intent,
                PendingApprovalFragment.approvalRequestCode);
    }

    @Override
    public void showCopyList(List<CopyInfo> copyToList) {
        approverAdapter.setCopyList((ArrayList<CopyInfo>) copyToList);
    }

    @Override
    public void openEmployeeSetting(
            ArrayList<ApprovalRecordApprover> nextApproverList, int sort) {
        // Converts each approver into an Employee for ApprovalEmpSettingActivity. Sort is not
        // copied per employee; the position travels separately as APPROVAL_SORT. A null or empty
        // list opens nothing.
        ArrayList<Employee> nextApprovers = new ArrayList<Employee>();
        Employee nextApproverInfo;
        if (!CollectionUtils.isEmpty(nextApproverList)) {
            for (ApprovalRecordApprover approver : nextApproverList) {
                nextApproverInfo = new Employee();
                nextApproverInfo.ID = approver.EmployeeID;
                nextApproverInfo.Name = approver.EmployeeName;
                nextApproverInfo.GroupName = approver.GroupName;
                nextApproverInfo.Photo = approver.Photo;
                nextApproverInfo.CreateDate = approver.CreateDate;
                nextApproverInfo.OperatorType = approver.OperatorType;
                nextApprovers.add(nextApproverInfo);
            }
            Intent intent = new Intent(getActivity(),
                    ApprovalEmpSettingActivity.class);
            intent.putExtra("EmployeeList", nextApprovers);
            intent.putExtra("APPROVAL_ITEM_ID", itemId);
            intent.putExtra("APPROVAL_BUSINEE_ID", businessId);
            intent.putExtra("APPROVAL_ITEM_TYPE", itemType);
            intent.putExtra("APPROVAL_SORT", sort);
            startActivityForResult(intent, AgreeFragment.employeeRequestCode);
        }
    }

    @Override
    public void openAgreePage(List<ApprovalRecordApprover> nextApproverList,
                              ArrayList<CopyInfo> copyToList, int copyMode, boolean nextApproverIsBoss,
                              int sort, int applyID) {
        // No agree page opens without at least one next approver.
        if (CollectionUtils.isEmpty(nextApproverList)) {
            return;
        }
        // Same conversion as openEmployeeSetting, but here each Employee also keeps its own Sort.
        ArrayList<Employee> nextApprover = new ArrayList<Employee>();
        for (ApprovalRecordApprover approver : nextApproverList) {
            Employee employee = new Employee();
            employee.ID = approver.EmployeeID;
            employee.Name = approver.EmployeeName;
            employee.GroupName = approver.GroupName;
            employee.Photo = approver.Photo;
            employee.Sort = approver.Sort;
            employee.CreateDate = approver.CreateDate;
            employee.OperatorType = approver.OperatorType;
            nextApprover.add(employee);
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("APPROVAL_ITEM_ID", itemId);
        extras.putInt("APPROVAL_BUSINEE_ID", businessId);
        extras.putInt("APPROVAL_ITEM_TYPE", itemType);
        extras.putSerializable("EmployeeList", nextApprover);
        extras.putBoolean("APPROVAL_IS_END", nextApproverIsBoss);
        extras.putInt("APPROVAL_SORT", sort);
        extras.putSerializable("APPROVAL_COPY_LIST", copyToList);
        extras.putInt("APPROVAL_COPYMODE", copyMode);
        extras.putInt("APPROVAL_APPLY_ID", applyID);
        extras.putBoolean("APPROVAL_IS_INFO", true);
        intent.putExtras(extras);
        intent.putExtra("EXTRA_FRAGMENT_NAME", AgreeFragment.class.getName());
        startActivityForResult(intent,
                PendingApprovalFragment.approvalRequestCode);
    }

    @Override
    public void showProcess(ArrayList<ApprovalProcess> apList) {
        approverAdapter.refresh(apList);
    }

    /**
     * Click handler for reminder controls in the list. One instance is given to the adapter, and
     * the text and hint views it updates come through its setters; either may be null and is then
     * skipped.
     */
    public class ReminderClickListener implements View.OnClickListener {
        private TextView textView;
        private View hintView;

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (null != textView) {
                textView.setText("已发送提醒");
                textView.setTextColor(Color.DKGRAY);
            }
            if (null != hintView) {
                hintView.setVisibility(View.GONE);
            }
            // Disabled before the request, so a further tap on the same view sends no second
            // reminder. The tag must hold an Integer, the value passed to remind; a missing tag
            // throws on unboxing.
            v.setEnabled(false);
            presenter.remind(((Integer) v.getTag()));
        }

        public void setHintView(View hintView) {
            this.hintView = hintView;
        }
    }

}
