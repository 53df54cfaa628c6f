/*
 * Posts one of three requests from the shared opinion screen and, on success, returns RESULT_OK to
 * the host activity and closes it. submit checks APPROVAL_LIST_DATA first, so a batch rejection
 * wins even when APPROVAL_IS_COMM is set. Next it checks for a comment, and otherwise it sends a
 * single rejection filled from the same argument keys AgreeFragment reads. Batch rejections reuse
 * AgreeFragment.toBatchApprover, so both batch forms carry the same per-record fields.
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
import com.ixlevel.checkin.entity.Approvals;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.BatchRejectApproverIn;
import com.ixlevel.checkin.vo.in.CreateCommunicationIn;
import com.ixlevel.checkin.vo.in.RejectApproverIn;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;

/**
 * Text sent about an approval: a comment on it (APPROVAL_IS_COMM), or the reason for rejecting
 * it, or, with APPROVAL_LIST_DATA, for rejecting all the chosen records at once.
 */
public class ApprovalCommFragment extends Fragment {
    private EditText opinionEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_opinion, container, false);
        // Missing arguments give the reject title.
        boolean isComment = getArguments() != null && getArguments().getBoolean("APPROVAL_IS_COMM");
        ((TextView) view.findViewById(R.id.tv_opinion_title))
                .setText(isComment ? R.string.approval_comment : R.string.approval_reject);
        opinionEdit = view.findViewById(R.id.et_opinion);
        view.findViewById(R.id.btn_opinion_submit).setOnClickListener(v -> submit());
        view.findViewById(R.id.btn_opinion_back).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    private void submit() {
        Bundle args = getArguments();
        // The text is trimmed, so input of only spaces counts as empty for the comment check
        // below.
        String text = opinionEdit.getText().toString().trim();
        BaseIN in;
        String method;
        ArrayList<Approvals> list = (ArrayList<Approvals>) args.getSerializable("APPROVAL_LIST_DATA");
        if (list != null) {
            BatchRejectApproverIn batch = new BatchRejectApproverIn();
            batch.Comments = text;
            batch.RejectApprovers = new ArrayList<>();
            for (Approvals approvals : list) {
                // Each record becomes a BatchApprover exactly as in batch agreement, and the
                // reason is set once on the batch.
                batch.RejectApprovers.add(AgreeFragment.toBatchApprover(approvals));
            }
            in = batch;
            method = "BatchRejectApprover";
        } else if (args.getBoolean("APPROVAL_IS_COMM")) {
            // Only a comment must have text. A rejection, single or batch, is sent even with an
            // empty reason.
            if (text.isEmpty()) {
                ToastUtils.show(R.string.approval_comment_empty);
                return;
            }
            // A comment carries only the item, the business and the text, with none of the step or
            // copy-to fields that a rejection sends.
            CreateCommunicationIn comment = new CreateCommunicationIn();
            comment.ApprovalItemID = args.getInt("APPROVAL_ITEM_ID");
            comment.BusinessID = args.getInt("APPROVAL_BUSINEE_ID");
            comment.Comment = text;
            in = comment;
            method = "CreateCommunication";
        } else {
            // Filled from the same keys as AgreeApproverIn, but no current approvers are sent.
            RejectApproverIn reject = new RejectApproverIn();
            reject.ApprovalItemID = args.getInt("APPROVAL_ITEM_ID");
            reject.BusinessID = args.getInt("APPROVAL_BUSINEE_ID");
            reject.ApplyType = args.getInt("APPROVAL_ITEM_TYPE");
            reject.IsEnd = args.getBoolean("APPROVAL_IS_END");
            reject.CurruntSort = args.getInt("APPROVAL_SORT");
            reject.ApplyEmployeeID = args.getInt("APPROVAL_APPLY_ID");
            reject.CopyToMode = args.getInt("APPROVAL_COPYMODE");
            // This is null when the copy-to key is absent.
            reject.CopyInfos = (ArrayList<CopyInfo>) args.getSerializable("APPROVAL_COPY_LIST");
            reject.Comments = text;
            in = reject;
            method = "RejectApprover";
        }
        // Only success is handled here, and any failure goes to BaseResultCallback.
        ApiClient.getInstance().postAttendance(method, in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string.approval_done);
                // This is null if the fragment was detached before the reply arrived, and then no
                // result is set.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }
}
