/*
 * Loads one record by itemId and businessId through GetApprovalRecordDetail, keeps it in record,
 * and pushes its fields to the attached ApprovalView. showRecord also picks the buttons: a current
 * approver gets the operation buttons, the applicant gets the reminder, and everyone else gets
 * none. isCopy forces the read-only case. onClick acts only once a record has loaded and a view is
 * attached, and builds its arguments from the stored record. attachView and setCopy must be called
 * before the answer arrives, because showRecord reads them then.
 */
package com.ixlevel.checkin.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.ApprovalProcess;
import com.ixlevel.checkin.entity.ApprovalRecordApprover;
import com.ixlevel.checkin.entity.ApprovalRecordRV;
import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetApprovalRecordDetailIn;
import com.ixlevel.checkin.vo.in.RevocationApprovalIn;
import com.ixlevel.checkin.vo.in.SendNoticeToApproverIn;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one approval record (an application of type itemType, with its business id): loads
 * it, tells the view what to show and which buttons the current employee has, and handles those
 * buttons. Approvers see approve, reject and hand-over; the applicant sees the reminder and can
 * withdraw while it is in progress; anyone else, copy receivers included, only reads.
 */
public class ApprovalPresenter implements View.OnClickListener {

    public interface ApprovalView {
        void showApprovalItems(String approvalItemValue, int itemType, int businessId);

        void showProgress(int doneCount, int totalCount);

        void showRemark(String message);

        void showState(int approvalState);

        void showApplicant(String applicant);

        void showApprovers(List<ApprovalRecordApprover> approvers);

        void showOperationButtons(boolean visible);

        void showDate(String date);

        void closePage();

        void showReminderButton();

        void showActionRow();

        void showAgreeButtons();

        void openCommentPage();

        void openCopyPage(boolean isNextApproverBoss, ArrayList<CopyInfo> copyList, int copyMode, int sort, int applyID);

        void showCopyList(List<CopyInfo> copyToList);

        void openEmployeeSetting(ArrayList<ApprovalRecordApprover> nextApproverList, int sort);

        void openAgreePage(List<ApprovalRecordApprover> nextApproverList, ArrayList<CopyInfo> copyToList, int copyMode,
                           boolean nextApproverIsBoss, int sort, int applyID);

        void showProcess(ArrayList<ApprovalProcess> apList);
    }

    private final Context context;
    private final int itemType;
    private final LinearLayout headerLayout;
    /**
     * itemId and businessId identify the record in every request: detail, revoke and reminder.
     */
    private final int itemId;
    private final int businessId;
    private ApprovalView view;
    private boolean isCreate;
    private boolean isCopy;
    /**
     * The last loaded detail. It stays null until the first successful load, and while null
     * onClick does nothing.
     */
    private ApprovalRecordRV record;

    public ApprovalPresenter(Context context, int itemType, LinearLayout headerLayout, int itemId, int businessId) {
        this.context = context;
        this.itemType = itemType;
        this.headerLayout = headerLayout;
        this.itemId = itemId;
        this.businessId = businessId;
    }

    public void attachView(ApprovalView view) {
        this.view = view;
    }

    public void setCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    /**
     * A view bound here is handled by onClick's id switch; an id the switch does not list does
     * nothing.
     */
    public void bindView(View v) {
        v.setOnClickListener(this);
    }

    public void refresh() {
        load();
    }

    public void load() {
        GetApprovalRecordDetailIn in = new GetApprovalRecordDetailIn();
        in.ApprovalItemID = itemId;
        in.BusinessID = businessId;
        // Only success is handled here. On failure, record keeps its previous value and nothing
        // here updates the view.
        ApiClient.getInstance().postAttendance("GetApprovalRecordDetail", in,
                new BaseResultCallback<ApprovalRecordRV>(ApprovalRecordRV.class) {
                    @Override
                    public void onSuccess(ApprovalRecordRV rv) {
                        record = rv;
                        showRecord(rv);
                    }
                });
    }

    private boolean isCurrentApprover(ApprovalRecordRV rv) {
        if (rv.CurrentApprovers != null) {
            for (ApprovalRecordApprover approver : rv.CurrentApprovers) {
                // True as soon as one current approver is the logged-in employee; a null list
                // means no one.
                if (approver.EmployeeID == CacheUtils.getEmployeeId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showRecord(ApprovalRecordRV rv) {
        // With no view attached, the answer is still kept in record but not shown.
        if (view == null) {
            return;
        }
        view.showState(rv.State);
        view.showApplicant(rv.ApplyEmployeeName + "的" + rv.ApplyName);
        view.showDate(rv.CreateDate);
        view.showRemark(rv.Reason);
        view.showApprovalItems(rv.ApplyName, itemType, businessId);
        // Lists are copied, with null turned into empty, so the view never gets null and never
        // shares the record's lists.
        List<ApprovalRecordApprover> approvers = rv.CurrentApprovers == null
                ? new ArrayList<ApprovalRecordApprover>() : new ArrayList<>(rv.CurrentApprovers);
        view.showApprovers(approvers);
        view.showCopyList(rv.CopyInfos == null ? new ArrayList<CopyInfo>() : new ArrayList<>(rv.CopyInfos));
        ArrayList<ApprovalProcess> process = rv.ApprovalProcess == null
                ? new ArrayList<ApprovalProcess>() : new ArrayList<>(rv.ApprovalProcess);
        view.showProcess(process);
        // Steps before CurrentApproverSort count as done, and each current approver adds one more.
        // For example, sort 3 with 2 approvers shows 2 of 4, and a sort of 0 or 1 gives 0 done.
        int done = Math.max(rv.CurrentApproverSort - 1, 0);
        view.showProgress(done, done + approvers.size());
        showPhotos(rv.CommonPhoto);

        // Order matters: being a current approver wins over being the applicant, so an applicant
        // who also approves gets the operation buttons, not the reminder.
        if (!isCopy && isCurrentApprover(rv)) {
            view.showOperationButtons(true);
        } else if (!isCopy && rv.ApplyEmployeeID == CacheUtils.getEmployeeId()) {
            // The applicant branch shows the reminder without calling showOperationButtons.
            view.showReminderButton();
        } else {
            view.showOperationButtons(false);
        }
    }

    private void showPhotos(List<CommonPhoto> photos) {
        if (headerLayout == null || photos == null) {
            return;
        }
        // The tagged row from an earlier load is removed first, so a refresh replaces the photos
        // instead of adding a second row.
        View old = headerLayout.findViewWithTag("approval_photos");
        if (old != null) {
            headerLayout.removeView(old);
        }
        LinearLayout row = new LinearLayout(context);
        row.setTag("approval_photos");
        int size = context.getResources().getDimensionPixelSize(R.dimen.approval_photo_size);
        for (CommonPhoto photo : photos) {
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Images load asynchronously through ImageLoader with the application's shared
            // photoOptions.
            ImageLoader.getInstance().displayImage(photo.Url, image, CheckInApplication.getInstance().photoOptions);
            row.addView(image);
        }
        headerLayout.addView(row);
    }

    /**
     * For example, one approver gives true and two give false; the result goes to the agree and
     * copy pages as their boss flag.
     */
    private boolean isEnd(ApprovalRecordRV rv) {
        // The last approver's decision ends the flow: no one is left after the current step.
        return rv.CurrentApprovers == null || rv.CurrentApprovers.size() <= 1;
    }

    @Override
    public void onClick(View v) {
        if (view == null || record == null) {
            return;
        }
        // A fresh copy on each click, so a page that changes its list leaves record as it was.
        ArrayList<CopyInfo> copyList = record.CopyInfos == null
                ? new ArrayList<CopyInfo>() : new ArrayList<>(record.CopyInfos);
        int id = v.getId();
        if (id == R.id.summaryRow) {
            view.openCommentPage();
        } else if (id == R.id.actionRowAprove) {
            view.openAgreePage(record.CurrentApprovers, copyList, record.CopyToMode, isEnd(record),
                    record.CurrentApproverSort, record.ApplyEmployeeID);
        } else if (id == R.id.actionRowReject) {
            // The reject row opens the copy page with the same flow data as the agree page, except
            // for the approver list.
            view.openCopyPage(isEnd(record), copyList, record.CopyToMode, record.CurrentApproverSort,
                    record.ApplyEmployeeID);
        } else if (id == R.id.actionRowRevoke) {
            // The revoke row withdraws the record when the applicant taps it; for anyone else it
            // opens the employee setting with the current approvers.
            if (record.ApplyEmployeeID == CacheUtils.getEmployeeId()) {
                revoke();
            } else {
                view.openEmployeeSetting(record.CurrentApprovers == null ? new ArrayList<ApprovalRecordApprover>()
                        : new ArrayList<>(record.CurrentApprovers), record.CurrentApproverSort);
            }
        } else if (id == R.id.actionRowReminder) {
            if (record.CurrentApprovers != null && !record.CurrentApprovers.isEmpty()) {
                // The reminder goes only to the first current approver; with none, nothing is
                // sent.
                remind(record.CurrentApprovers.get(0).EmployeeID);
            }
        } else if (id == R.id.rowSummaryStatus) {
            view.showActionRow();
        }
    }

    private void revoke() {
        RevocationApprovalIn in = new RevocationApprovalIn();
        in.BusinessID = businessId;
        in.ApprovalItemID = itemId;
        in.ApplyType = itemType;
        // The request repeats the current approvers and copy settings of the loaded record, so
        // revoke relies on record being set, which onClick checks.
        in.CurrentApprovers = record.CurrentApprovers;
        if (record.CurrentApprovers != null && !record.CurrentApprovers.isEmpty()) {
            // CurrentApproverID stays unset when there is no current approver.
            in.CurrentApproverID = record.CurrentApprovers.get(0).EmployeeID;
        }
        in.CopyToMode = record.CopyToMode;
        in.CopyInfos = record.CopyInfos;
        ApiClient.getInstance().postAttendance("RevocationApproval", in,
                new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
                    @Override
                    public void onSuccess(BaseReturnValue rv) {
                        ToastUtils.show(R.string.approval_revoked);
                        if (view != null) {
                            // On success the page closes; this code shows nothing on failure.
                            view.closePage();
                        }
                    }
                });
    }

    /**
     * Sends the current approver a reminder about this record.
     */
    public void remind(Integer approverId) {
        // Needs no loaded record, only the ids given to the constructor, so a screen may call it
        // directly.
        SendNoticeToApproverIn in = new SendNoticeToApproverIn();
        in.ApplyType = itemType;
        in.BusinessID = businessId;
        in.ApprovalItemID = itemId;
        in.CurrentApproverID = approverId;
        ApiClient.getInstance().postAttendance("SendNoticeToApprover", in,
                new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
                    @Override
                    public void onSuccess(BaseReturnValue rv) {
                        ToastUtils.show(R.string.approval_reminded);
                    }
                });
    }
}
