/*
 * Builds an approval request from the fragment arguments and the typed opinion, posts it through
 * ApiClient, and on success returns RESULT_OK to the host activity and closes it. submit picks the
 * batch form when APPROVAL_LIST_DATA is present and turns each Approvals into a BatchApprover.
 * Otherwise it fills the single form from the detail's argument keys and turns each Employee into
 * an ApprovalRecordApprover. The two converters are package-level static, so ApprovalCommFragment
 * builds its batch rejection the same way.
 */
package com.ixlevel.checkin.fragment.approval;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.Approvals;
import com.ixlevel.checkin.entity.BatchApprover;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.AgreeApproverIn;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.BatchAgreeApproverIn;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;

/**
 * Approves with an opinion: one record (its step, approvers and copy-to list come in the
 * arguments) or, with APPROVAL_LIST_DATA, all the chosen records at once.
 */
public class AgreeFragment extends Fragment {
    /**
     * Request code of the approver hand-over screen opened from an approval's detail.
     */
    public static int employeeRequestCode = 1718;

    private EditText opinionEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_opinion, container, false);
        ((TextView) view.findViewById(R.id.tv_opinion_title)).setText(R.string.approval_agree);
        opinionEdit = view.findViewById(R.id.et_opinion);
        view.findViewById(R.id.btn_opinion_submit).setOnClickListener(v -> submit());
        view.findViewById(R.id.btn_opinion_back).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    private void submit() {
        Bundle args = getArguments();
        // The opinion is trimmed, and an empty opinion is still sent because agreeing does not
        // require text.
        String comments = opinionEdit.getText().toString().trim();
        BaseIN in;
        String method;
        // The batch path is chosen by whether the list is present, not by its size. An empty list
        // still goes to BatchAgreeApprover, with no approvers.
        ArrayList<Approvals> list = (ArrayList<Approvals>) args.getSerializable("APPROVAL_LIST_DATA");
        if (list != null) {
            BatchAgreeApproverIn batch = new BatchAgreeApproverIn();
            batch.Comments = comments;
            batch.AgreeApprovers = new ArrayList<>();
            for (Approvals approvals : list) {
                batch.AgreeApprovers.add(toBatchApprover(approvals));
            }
            in = batch;
            method = "BatchAgreeApprover";
        } else {
            AgreeApproverIn agree = new AgreeApproverIn();
            // A missing int key reads as 0 and a missing boolean as false, so a bundle without
            // these keys posts zeros instead of failing.
            agree.ApprovalItemID = args.getInt("APPROVAL_ITEM_ID");
            agree.BusinessID = args.getInt("APPROVAL_BUSINEE_ID");
            agree.ApplyType = args.getInt("APPROVAL_ITEM_TYPE");
            agree.IsEnd = args.getBoolean("APPROVAL_IS_END");
            agree.CurruntSort = args.getInt("APPROVAL_SORT");
            // The copy-to list is passed on exactly as given and is null when the key is absent.
            agree.CopyInfos = (ArrayList<CopyInfo>) args.getSerializable("APPROVAL_COPY_LIST");
            agree.CopyToMode = args.getInt("APPROVAL_COPYMODE");
            agree.ApplyEmployeeID = args.getInt("APPROVAL_APPLY_ID");
            agree.Comments = comments;
            // CurrentApprovers is always a list, and it stays empty when EmployeeList is absent.
            agree.CurrentApprovers = new ArrayList<>();
            ArrayList<Employee> approvers = (ArrayList<Employee>) args.getSerializable("EmployeeList");
            if (approvers != null) {
                for (Employee employee : approvers) {
                    agree.CurrentApprovers.add(toApprover(employee));
                }
            }
            in = agree;
            method = "AgreeApprover";
        }
        // Only success is handled here, and any failure goes to BaseResultCallback.
        ApiClient.getInstance().postAttendance(method, in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string.approval_done);
                // getActivity is null if the fragment was detached before the response arrived,
                // and in that case no result is set.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Copies field by field. ID becomes EmployeeID and Name becomes EmployeeName, and the other
     * fields keep their names.
     */
    static ApprovalRecordApprover toApprover(Employee employee) {
        ApprovalRecordApprover approver = new ApprovalRecordApprover();
        approver.EmployeeID = employee.ID;
        approver.EmployeeName = employee.Name;
        approver.GroupName = employee.GroupName;
        approver.Photo = employee.Photo;
        approver.CreateDate = employee.CreateDate;
        approver.OperatorType = employee.OperatorType;
        approver.Sort = employee.Sort;
        return approver;
    }

    /**
     * ID becomes BusinessID and CurrentApproverSort becomes CurruntSort. The opinion is not stored
     * per record but set once on the batch.
     */
    static BatchApprover toBatchApprover(Approvals approvals) {
        BatchApprover approver = new BatchApprover();
        approver.BusinessID = approvals.ID;
        approver.CopyToMode = approvals.CopyToMode;
        approver.ApproverIDs = approvals.ApproverIDs;
        approver.CurruntSort = approvals.CurrentApproverSort;
        approver.ApprovalItemID = approvals.ApprovalItemID;
        approver.ApplyType = approvals.ApplyType;
        approver.ApplyEmployeeID = approvals.ApplyEmployeeID;
        return approver;
    }
}
