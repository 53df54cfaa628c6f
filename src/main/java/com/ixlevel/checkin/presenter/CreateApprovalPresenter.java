/*
 * Builds and sends a new application for one approval item. load fetches the item's form fields
 * into a CustomFieldManager and fills the approver list with the item's default approvers.
 * bindViews must run before that answer arrives, because the callback writes to the views it
 * stores. Approvers and copy-to receivers live in this presenter's lists, change only through
 * picker results and row taps, and are redrawn after each change. On confirm, submit checks the
 * form and uploads any photos, then send reads the form fields into the request type chosen by
 * approvalType and posts it, finishing the view on success.
 */
package com.ixlevel.checkin.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.EmployeeAdapter;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.entity.ApprovalItemApprover;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.UploadConfig;
import com.ixlevel.checkin.view.UnDragSortListView;
import com.ixlevel.checkin.view.custom.Currency_Approval_Date_View;
import com.ixlevel.checkin.view.custom.Currency_Camera_Picture;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateActivityRecordIn;
import com.ixlevel.checkin.vo.in.CreateBusinessTripRecordIn;
import com.ixlevel.checkin.vo.in.CreateCostRecordIn;
import com.ixlevel.checkin.vo.in.CreateLeaveRecordIn;
import com.ixlevel.checkin.vo.in.GetApprovalItemCustomFieldSettingIDIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetApprovalItemCustomFieldSettingIDRv;

import java.util.ArrayList;
import java.util.List;

/**
 * A new application of one approval item (type 1 leave, 2 cost, 3 business trip, 6 activity):
 * loads the item's form fields and default approvers, keeps the approver list (added through the
 * picker, removed by tapping a row while the remove icon is on) and the copy-to choice, and on
 * confirm uploads the photos and sends the application.
 */
public class CreateApprovalPresenter implements View.OnClickListener {

    /**
     * Opening pickers and closing the screen are left to the host, and every call to it is skipped
     * while no view is set.
     */
    public interface CreateApprovalView {
        void openSelectEmployees(int approvalItemId, ArrayList<Integer> hiddenIds);

        void openSelectApplyEmployees(int approvalItemId, ArrayList<Employee> selectedEmployees);

        void finishWithResult();
    }

    /**
     * Copy-to modes: nobody, everybody, or the chosen employees and groups.
     */
    private static final int COPY_NONE = 0;
    private static final int COPY_ALL = 1;
    private static final int COPY_CHOSEN = 2;

    private final Context context;
    private final int itemId;
    private final int businessId;
    private final LinearLayout formContainer;
    private CustomFieldManager fieldManager;
    private CreateApprovalView view;
    /**
     * Set by setApprovalType before confirm. 1, 2 and 3 choose the leave, cost and trip requests;
     * any other value, including 0 when it was never set, sends an activity request.
     */
    private int approvalType;

    private ImageView removeIcon;
    private TextView summaryView;
    private TextView countView;
    private EmployeeAdapter approverAdapter;
    /**
     * True while the remove icon is on; a tap on an approver row then removes that approver
     * instead of doing nothing.
     */
    private boolean removing;
    private final ArrayList<Employee> approvers = new ArrayList<>();
    /**
     * Sent unchanged as CopyToMode. The pick handlers keep it in step with the lists: COPY_CHOSEN
     * only with at least one employee or group, and COPY_ALL with both lists cleared.
     */
    private int copyToMode = COPY_NONE;
    private final ArrayList<Employee> copyEmployees = new ArrayList<>();
    private final ArrayList<EmployeeGroup> copyGroups = new ArrayList<>();
    /**
     * Keys from the last successful upload. It starts empty, and a submit with no photos sends
     * whatever it holds.
     */
    private List<PhotoKey> photoKeys = new ArrayList<>();

    public CreateApprovalPresenter(Context context, int itemId, int businessId, LinearLayout formContainer) {
        this.context = context;
        this.itemId = itemId;
        this.businessId = businessId;
        this.formContainer = formContainer;
    }

    /**
     * Must run before load's answer arrives, since showApprovers writes to the adapter and count
     * view made and stored here. It also shows the first copy-to text.
     */
    public void bindViews(ImageView removeIcon, UnDragSortListView approverList, ImageView addIcon,
                          TextView summaryView, TextView countView) {
        this.removeIcon = removeIcon;
        this.summaryView = summaryView;
        this.countView = countView;
        approverAdapter = new EmployeeAdapter(context);
        approverList.setAdapter(approverAdapter);
        approverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The bound check ignores taps at or past the end of approvers; with 2 approvers,
                // a tap at position 2 removes nothing. removing is not reset, so several rows can
                // be removed one after another.
                if (removing && position < approvers.size()) {
                    approvers.remove(position);
                    showApprovers();
                }
            }
        });
        // All three share onClick, which tells them apart by view id, so these views must carry
        // R.id.removeIcon, R.id.addIcon and R.id.summaryView or their taps are ignored.
        removeIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        summaryView.setOnClickListener(this);
        showCopyTo();
    }

    public void bindButtons(View cancelButton, View confirmButton) {
        // As with bindViews, the buttons work only if they carry R.id.cancelButton and
        // R.id.confirmButton. Cancel casts context to Activity, so the presenter must be built
        // with an Activity.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

    public void setView(CreateApprovalView view) {
        this.view = view;
    }

    public void load() {
        // A new manager is made on every load, so a second load starts the form over.
        // handleActivityResult and submit do nothing until this line has run.
        fieldManager = new CustomFieldManager(formContainer, context, false, AppConfig.tempDir, 5);
        GetApprovalItemCustomFieldSettingIDIn in = new GetApprovalItemCustomFieldSettingIDIn();
        in.ApprovalItemID = itemId;
        in.BusinessID = businessId;
        ApiClient.getInstance().postAttendance("GetApprovalItemCustomFieldSettingID", in,
                new BaseResultCallback<GetApprovalItemCustomFieldSettingIDRv>(GetApprovalItemCustomFieldSettingIDRv.class) {
                    @Override
                    public void onSuccess(GetApprovalItemCustomFieldSettingIDRv rv) {
                        // A null field list becomes an empty one, which gives a form with no
                        // fields rather than a failure.
                        fieldManager.setFieldSettings(rv.FieldSettings == null
                                ? new ArrayList<FieldSettingBase>() : rv.FieldSettings);
                        // The server's default approvers replace the whole list, including any
                        // picked before the answer came.
                        approvers.clear();
                        if (rv.ApprovalItemApprover != null) {
                            for (ApprovalItemApprover item : rv.ApprovalItemApprover) {
                                Employee employee = new Employee();
                                employee.ID = item.EmployeeID;
                                employee.Name = item.EmployeeName;
                                employee.Photo = item.EmployeePhoto;
                                employee.GroupName = item.EmployeeGroupName;
                                approvers.add(employee);
                            }
                        }
                        showApprovers();
                    }
                });
    }

    private void showApprovers() {
        // The adapter gets a copy, so later edits to approvers show only after the next call here,
        // which also updates the count.
        approverAdapter.refresh(new ArrayList<>(approvers));
        countView.setText(context.getString(R.string.approval_approver_count, approvers.size()));
    }

    private void showCopyTo() {
        if (copyToMode == COPY_ALL) {
            summaryView.setText(R.string.approval_copy_all);
        } else if (copyToMode == COPY_CHOSEN) {
            // Employee names come first, then group names, joined by the separator literal; for
            // employees A and B and group G the text is A、B、G.
            StringBuilder names = new StringBuilder();
            for (Employee employee : copyEmployees) {
                names.append(names.length() > 0 ? "、" : "").append(employee.Name);
            }
            for (EmployeeGroup group : copyGroups) {
                names.append(names.length() > 0 ? "、" : "").append(group.Name);
            }
            summaryView.setText(names);
        } else {
            summaryView.setText(R.string.approval_copy_none);
        }
    }

    /**
     * The copy-to receivers picked.
     */
    public void onEmployeesSelected(EmployeeOrGroup picked) {
        copyEmployees.clear();
        copyGroups.clear();
        if (picked.employees != null) {
            copyEmployees.addAll(picked.employees);
        }
        if (picked.groups != null) {
            copyGroups.addAll(picked.groups);
        }
        // An empty pick, or one with both lists null, falls back to COPY_NONE, so COPY_CHOSEN
        // never goes out with no IDs.
        copyToMode = copyEmployees.isEmpty() && copyGroups.isEmpty() ? COPY_NONE : COPY_CHOSEN;
        showCopyTo();
    }

    /**
     * "Everybody" picked as the copy-to receivers.
     */
    public void onSelectAllChosen(boolean all) {
        // A false value changes nothing, and the earlier choice stays.
        if (all) {
            copyToMode = COPY_ALL;
            copyEmployees.clear();
            copyGroups.clear();
            showCopyTo();
        }
    }

    /**
     * The approvers picked, in approval order.
     */
    public void onApplyEmployeesChosen(ArrayList<Employee> chosen) {
        // The picked list replaces the approvers in its own order, which is the order send posts.
        // A null list is ignored and the current approvers are kept.
        if (chosen != null) {
            approvers.clear();
            approvers.addAll(chosen);
            showApprovers();
        }
    }

    /**
     * Results of the form's own pickers (photos, products and the like).
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results that arrive before load, are dropped. The manager is
        // given the result first and then told to apply it.
        if (resultCode == Activity.RESULT_OK && fieldManager != null) {
            fieldManager.setActivityResult(requestCode, data);
            fieldManager.dispatchResult();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.removeIcon) {
            // Only the mode is toggled here; the icon's selected state shows that taps on rows now
            // remove them.
            removing = !removing;
            removeIcon.setSelected(removing);
        } else if (id == R.id.addIcon) {
            if (view != null) {
                // The picker gets a copy of the current approvers, so it cannot change this list
                // directly. Its answer comes back through onApplyEmployeesChosen.
                view.openSelectApplyEmployees(itemId, new ArrayList<>(approvers));
            }
        } else if (id == R.id.summaryView) {
            if (view != null) {
                // Only the IDs of the copy-to employees go into the hidden list. The answer comes
                // back through onEmployeesSelected or onSelectAllChosen.
                ArrayList<Integer> hidden = new ArrayList<>();
                for (Employee employee : copyEmployees) {
                    hidden.add(employee.ID);
                }
                view.openSelectEmployees(itemId, hidden);
            }
        } else if (id == R.id.cancelButton) {
            ((Activity) context).onBackPressed();
        } else if (id == R.id.confirmButton) {
            submit();
        }
    }

    private void submit() {
        // Stops without a message when the form is not loaded or fails its own check; a missing
        // approver is the only case reported here.
        if (fieldManager == null || fieldManager.isInvalid()) {
            return;
        }
        if (approvers.isEmpty()) {
            ToastUtils.show(R.string.approval_pick_approver);
            return;
        }
        // Paths from every photo field are gathered into one upload, so the keys come back as a
        // single list for PhotoKeys.
        ArrayList<String> paths = new ArrayList<>();
        for (Currency_Camera_Picture picture : fieldManager.photoGroups) {
            paths.addAll(picture.getPaths());
        }
        if (paths.isEmpty()) {
            send();
            return;
        }
        // The handler is tied to the main looper, so send and its toasts run on the UI thread. On
        // failure nothing is sent, and the user may confirm again.
        PhotoUploader.getInstance().upload(paths, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PhotoUploader.SUCCESS_CODE) {
                    // The whole key list replaces the old one and stays in photoKeys until the
                    // next upload succeeds.
                    photoKeys = (List<PhotoKey>) msg.obj;
                    send();
                } else {
                    ToastUtils.show(R.string.upload_photo_failed);
                }
            }
        }, UploadConfig.DEFAULT);
    }

    private void send() {
        // Approver IDs keep the approvers' order. Copy-to IDs are the employee IDs followed by the
        // group IDs, all in one list.
        ArrayList<Integer> approverIds = new ArrayList<>();
        for (Employee employee : approvers) {
            approverIds.add(employee.ID);
        }
        ArrayList<Integer> copyIds = new ArrayList<>();
        for (Employee employee : copyEmployees) {
            copyIds.add(employee.ID);
        }
        for (EmployeeGroup group : copyGroups) {
            copyIds.add(group.ID);
        }
        BaseIN in;
        String method;
        switch (approvalType) {
            case 1: {
                CreateLeaveRecordIn leave = new CreateLeaveRecordIn();
                leave.ApprovalItemID = itemId;
                leave.CopyToMode = copyToMode;
                leave.CopyToEmployeeIDOrEmployeeGroupIDs = copyIds;
                leave.ApproverIDs = approverIds;
                leave.PhotoKeys = photoKeys;
                // fieldSettings and fieldViews are read together by index, so setting i must
                // describe view i. A date-range view is recognised by its type before any name is
                // checked. Later fields overwrite earlier ones: a Days field after the dates
                // replaces the total the date view gave, and of Reason and Description the last
                // one wins.
                for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
                    String name = fieldManager.fieldSettings.get(i).FixedFieldName;
                    CustomFramLayout field = fieldManager.fieldViews.get(i);
                    if (field instanceof Currency_Approval_Date_View) {
                        Currency_Approval_Date_View dates = (Currency_Approval_Date_View) field;
                        leave.BeginDate = dates.getContent();
                        leave.EndDate = dates.getEndDate();
                        leave.BeginDays = dates.getBeginDays();
                        leave.EndDays = dates.getEndDays();
                        leave.Days = dates.getTotalDays();
                    } else if (FieldSettingBase.VacationType.equals(name)) {
                        leave.VacationType = field.getIDValue();
                    } else if (FieldSettingBase.Days.equals(name)) {
                        leave.Days = toDouble(field.getContent());
                    } else if (FieldSettingBase.Reason.equals(name) || FieldSettingBase.Description.equals(name)) {
                        leave.Reason = field.getContent().trim();
                    }
                }
                in = leave;
                method = "CreateLeaveRecord";
                break;
            }
            case 2: {
                CreateCostRecordIn cost = new CreateCostRecordIn();
                cost.ApprovalItemID = itemId;
                cost.CopyToMode = copyToMode;
                cost.CopyToEmployeeIDOrEmployeeGroupIDs = copyIds;
                cost.ApproverIDs = approverIds;
                cost.PhotoKeys = photoKeys;
                for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
                    String name = fieldManager.fieldSettings.get(i).FixedFieldName;
                    CustomFramLayout field = fieldManager.fieldViews.get(i);
                    if (FieldSettingBase.CostTheme.equals(name)) {
                        cost.Theme = field.getContent().trim();
                    } else if (FieldSettingBase.CostFees.equals(name)) {
                        cost.Amount = toDouble(field.getContent());
                    } else if (FieldSettingBase.CostTypeID.equals(name)) {
                        cost.CostTypeID = field.getIDValue();
                    } else if (FieldSettingBase.Description.equals(name)) {
                        cost.Description = field.getContent().trim();
                    }
                }
                in = cost;
                method = "CreateCostRecord";
                break;
            }
            case 3: {
                CreateBusinessTripRecordIn trip = new CreateBusinessTripRecordIn();
                trip.ApprovalItemID = itemId;
                trip.CopyToMode = copyToMode;
                trip.CopyToEmployeeIDOrEmployeeGroupIDs = copyIds;
                trip.ApproverIDs = approverIds;
                trip.PhotoKeys = photoKeys;
                for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
                    String name = fieldManager.fieldSettings.get(i).FixedFieldName;
                    CustomFramLayout field = fieldManager.fieldViews.get(i);
                    // As for leave, the date view fills the dates and day counts, and the other
                    // named fields are sent as trimmed text.
                    if (field instanceof Currency_Approval_Date_View) {
                        Currency_Approval_Date_View dates = (Currency_Approval_Date_View) field;
                        trip.BeginDate = dates.getContent();
                        trip.EndDate = dates.getEndDate();
                        trip.BeginDays = dates.getBeginDays();
                        trip.EndDays = dates.getEndDays();
                        trip.Days = dates.getTotalDays();
                    } else if (FieldSettingBase.Departure.equals(name)) {
                        trip.Departure = field.getContent().trim();
                    } else if (FieldSettingBase.Destination.equals(name)) {
                        trip.Destination = field.getContent().trim();
                    } else if (FieldSettingBase.Reason.equals(name) || FieldSettingBase.Description.equals(name)) {
                        trip.Reason = field.getContent().trim();
                    }
                }
                in = trip;
                method = "CreateBusinessTripRecord";
                break;
            }
            // Covers type 6 and every value not matched above. The date view fills only the begin
            // and end dates here, and Name or Title both fill Name.
            default: {
                CreateActivityRecordIn activity = new CreateActivityRecordIn();
                activity.ApprovalItemID = itemId;
                activity.CopyToMode = copyToMode;
                activity.CopyToEmployeeIDOrEmployeeGroupIDs = copyIds;
                activity.ApproverIDs = approverIds;
                activity.PhotoKeys = photoKeys;
                for (int i = 0; i < fieldManager.fieldSettings.size(); i++) {
                    String name = fieldManager.fieldSettings.get(i).FixedFieldName;
                    CustomFramLayout field = fieldManager.fieldViews.get(i);
                    if (field instanceof Currency_Approval_Date_View) {
                        Currency_Approval_Date_View dates = (Currency_Approval_Date_View) field;
                        activity.BeginDate = dates.getContent();
                        activity.EndDate = dates.getEndDate();
                    } else if (FieldSettingBase.Name.equals(name) || FieldSettingBase.Title.equals(name)) {
                        activity.Name = field.getContent().trim();
                    } else if (FieldSettingBase.Address.equals(name)) {
                        activity.Address = field.getContent().trim();
                    } else if (FieldSettingBase.CostFees.equals(name)) {
                        activity.Amount = toDouble(field.getContent());
                    } else if (FieldSettingBase.Description.equals(name)) {
                        activity.Description = field.getContent().trim();
                    }
                }
                in = activity;
                method = "CreateActivityRecord";
                break;
            }
        }
        // Only success is handled here: a toast, then finishWithResult. Nothing here handles a
        // failed post.
        ApiClient.getInstance().postAttendance(method, in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string.submit_success);
                if (view != null) {
                    view.finishWithResult();
                }
            }
        });
    }

    /**
     * Text that does not parse becomes 0, and so does null text, because its NullPointerException
     * is also a RuntimeException. For example, " 12.5 " is trimmed and gives 12.5, and "abc" gives
     * 0.
     */
    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
