/*
 * Runs a screen that creates a new goods order for a store, or edits an existing one, and then
 * sends it to the server. The fragment arguments decide the mode: a null order means create and a
 * non-null order means update. initViews fills the line items and totals, and initData then loads
 * the custom field settings, which enables submitting. On submit, the order is validated, any
 * photos are uploaded through the Handler, and CreateFmcgOrder or UpdateFmcgOrder is posted. The
 * result is handed back before leaving. The shared fields order, remark, approver and spaceUsage
 * carry state between the UI callbacks and the request builders.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.FmcgOrderDetailAdapter;
import com.ixlevel.checkin.adapter.employee.EmployeeChoiceAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.config.AppConfig;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.enmu.ApproveState;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.ApproveProcess;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.PhotoUploader;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.BaseCustomFieldValue;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.FileUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.custom.CustomFramLayout;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateFmcgOrderIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.in.UpdateFmcgOrderIN;
import com.ixlevel.checkin.vo.out.GetApproverIn;
import com.ixlevel.checkin.vo.out.GetApproverRv;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment also listens to the custom field manager, but only field changes are handled; the
 * two other listener methods do nothing.
 */
@ContentView
public class FmcgOrderCreateFragment extends BaseTitleFragment implements CustomFieldManager.CustomFieldListener {

    /**
     * Read from the arguments. It is used in the photo directory path and in requests. A value of
     * 0 makes the settings request send the order ID as BusinessID instead.
     */
    private int patrolStoreId;
    /**
     * A value of -2 is replaced in initViews by a lookup in the cached patrol items, and it stays
     * -2 if no item matches.
     */
    private int patrolItemId;
    /**
     * Null means create mode. Otherwise updateOrder overwrites this same instance's fields before
     * sending it.
     */
    private FmcgOrder order;
    private Store store;

    /**
     * Set from whether an order is present. It decides whether existing custom values are loaded
     * once the settings arrive.
     */
    private boolean isEdit;
    /**
     * Filled only by onFieldChanged from the field whose FixedFieldName is "Remark", and copied
     * into both request kinds.
     */
    private String remark;

    private TextView detailCountView;
    private TextView quantityView;
    private TextView amountView;
    private LinearLayout customContainer;
    private LinearLayout submitLayout;
    private TextView submitView;
    private CustomFieldManager customFieldManager;
    private CustomPatrolValueManager customValueManager;

    /**
     * Stays 0 when no photos were uploaded. Otherwise it is derived from the upload message, for
     * example arg1 25000 gives 2.5.
     */
    private double spaceUsage;
    private SingleChoiceDialog approverDialog;
    /**
     * Cached after the first successful load, so a later tap reopens the dialog without a request.
     */
    ArrayList<Employee> approvers;

    @ViewId(id = R.id.approverNameView)
    private TextView approverNameView;
    @ViewId(id = R.id.layoutApprover)
    private LinearLayout approverLayout;

    @ViewId(id = R.id.detailList)
    private UnListView detailList;
    @ViewId(id = R.id.detailPanel)
    private View detailPanel;
    @ViewId(id = R.id.actionView)
    private TextView actionView;
    @ViewId(id = R.id.back_btn)
    private Button backButton;
    @ViewId(id = R.id.requiredLabelView)
    private TextView requiredLabel;
    @ViewId(id = R.id.totalView)
    private TextView totalView;
    private FmcgOrderDetailAdapter detailAdapter;
    /**
     * Chosen in the dialog or restored from the order's first approve process. It is needed only
     * while the approver row is visible.
     */
    private Employee approver;
    /**
     * Compared in onActivityResult to pick out history-pick results from every other result.
     */
    private int orderHistoryRequestCode = 933;
    private EmployeeDao employeeLookup = new EmployeeDao();
    private int photoRetryCount = 0;
    /**
     * Used as the prefix of the upload label in both the first upload attempt and the retries.
     */
    private String reportTitle = "订单上报";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Receives PhotoUploader results. On success the submission goes on with the same
     * create-or-update choice as submitOrder.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PhotoUploader.SUCCESS_CODE) {
                // The uploaded keys go into the field manager before the request is built, because
                // both request builders read from that manager afterwards.
                customFieldManager.setUploadedKeys((List) msg.obj);
                System.out.println("-------customPhoto-----" + (customFieldManager.uploadKeyMap == null));
                // For example, arg1 12000 gives spaceUsage 1.2, which is sent with the request.
                spaceUsage = (double) msg.arg1 / (double) (10000);
                if (order == null) {
                    createOrder();
                } else {
                    updateOrder();
                }
            } else if (msg.what == PhotoUploader.FAILURE_CODE) {
                // At most three retries are started, counted across the fragment's lifetime
                // because photoRetryCount is never reset. After that a toast is shown and the
                // loading indicator is hidden.
                if (photoRetryCount >= 3) {
                    ToastUtils.show(R.string_alias.upload_photo_failed);
                    hideLoading();
                } else {
                    // Paths are read again for each retry. With no paths left, loading is hidden
                    // and nothing is sent.
                    ArrayList<String> phoneKeys = customFieldManager.getPhotoPaths();
                    if (phoneKeys != null && phoneKeys.isEmpty() == false) {
                        PhotoUploader.getInstance().upload(phoneKeys, handler, reportTitle + "照片");
                        photoRetryCount++;
                    } else {
                        hideLoading();
                    }
                }
            }
        }
    };

    /**
     * Builds the create request from the custom field values, the line items, the approver and the
     * amount. After a successful post it returns the server's order with the local line items,
     * then goes back.
     */
    private void createOrder() {
        final CreateFmcgOrderIn in = new CreateFmcgOrderIn();
        final FmcgOrder newOrder = new FmcgOrder();
        ArrayList<BaseCustomFieldValue> customValues = customFieldManager.collectFieldValues();
        // Null aborts the whole submission. An empty list goes ahead with no custom values.
        if (customValues == null) {
            hideLoading();
            return;
        }
        List<PatrolStoreItemCustomFieldValue> values = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customValues)) {
            for (BaseCustomFieldValue customValue : customValues) {
                PatrolStoreItemCustomFieldValue value = new PatrolStoreItemCustomFieldValue();
                value.CompanyID = customValue.CompanyID;
                value.CustomFieldControlType = customValue.CustomFieldControlType;
                value.PatrolStoreItemCustomFieldSettingID = customValue.CustomFieldSettingID;
                value.ControlGroupID = customValue.ControlGroupID;
                value.Value = customValue.Value;
                // Every value is tied to the resolved patrol item ID, not to an ID carried by the
                // custom value.
                value.PatrolStoreItemID = patrolItemId;
                value.ControlGroupSettingID = customValue.ControlGroupSettingID;
                values.add(value);
            }
        }
        newOrder.Values = values;
        in.Obj = newOrder;
        newOrder.CompanyID = PreferenceUtils.getCompanyId();
        newOrder.PatrolStoreID = patrolStoreId;
        newOrder.StoreID = store.ID;
        newOrder.CreatorID = PreferenceUtils.getUserId();

        newOrder.ApproverIDs = new ArrayList<>();
        // A visible row means validateOrder has already checked that approver is not null. A
        // hidden row sends an empty ID list.
        if (approverLayout.getVisibility() == View.VISIBLE) {
            newOrder.ApproverIDs.add(approver.ID);
        }
        // Parsed from the text written by refreshDetailTotals, which is rounded to two decimals,
        // for example "11.25" gives 11.25.
        newOrder.Amount = Double.parseDouble(amountView.getText().toString());
        newOrder.FmcgOrderDetails = detailAdapter.getData();

        newOrder.Remark = remark;// 备注

        in.SpaceUsage = spaceUsage;
        in.PatrolStoreItemID = patrolItemId;

        // A TypeToken keeps the generic BaseObjRV<FmcgOrder> type for parsing the response.
        Type returnType = new TypeToken<BaseObjRV<FmcgOrder>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateFmcgOrder", in, new ResponseCallback<BaseObjRV<FmcgOrder>>(returnType, this) {
            @Override
            public void onSuccess(BaseObjRV<FmcgOrder> rv) {
                ToastUtils.show(R.string_alias.order_create_success);
                Bundle result = new Bundle();
                // The local line items are copied onto the returned order so the receiver gets
                // them with it.
                rv.Obj.FmcgOrderDetails = newOrder.FmcgOrderDetails;
                result.putSerializable("FmcgOrder", rv.Obj);
                result.putInt("PATROL_ITEM_ID", patrolItemId);
                // The result is discarded when the fragment is no longer visible; onFinish still
                // hides the loading indicator.
                if (!isVisible()) return;
                setResult(result);
                onBackPressed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading indicator shown in submitOrder.
                hideLoading();
            }
        });
    }


    /**
     * Asks the server for the custom field settings of this patrol item. On an "ok" result it
     * builds the field views, loads the existing values in edit mode, and enables the submit
     * button.
     */
    private void loadCustomFieldSettings() {

        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        // The order ID is sent as BusinessID only when there is no patrol store ID and an order
        // exists.
        if (patrolStoreId == 0) {
            if (order != null) {
                in.BusinessID = order.ID;
            }
        }
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in,
                new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
                    @Override
                    public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {
                        // Any result other than "ok" leaves the submit button as it was, which is
                        // disabled unless refreshDetailTotals enabled it.
                        if (rv.Result.equals("ok")) {
                            customFieldManager.buildFieldViews(rv.FieldSettings);
                            if (isEdit) {
                                customValueManager.loadDetail();
                            }
                            submitLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
                            submitLayout.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Loading is shown first, so every early return has to hide it again. Because of
     * short-circuiting, isInvalid runs only after validateOrder has passed.
     */
    private void submitOrder() {
        showLoading();
        if (!validateOrder() || customFieldManager.isInvalid()) {
            hideLoading();
            return;
        }
        ArrayList<String> photoKeys = customFieldManager.getPhotoPaths();
        // With photos, the Handler carries on the submission once the upload ends. Without photos,
        // the request is sent straight away.
        if (!photoKeys.isEmpty()) {
            PhotoUploader.getInstance().upload(photoKeys, handler, reportTitle + "照片");
        } else {
            if (order == null) {
                createOrder();
            } else {
                updateOrder();
            }
        }
    }

    /**
     * Fills this.order from the current screen state and sends it as UpdateFmcgOrder. A final
     * local copy keeps the same instance for the callback.
     */
    private void updateOrder() {
        final FmcgOrder order = this.order;
        order.CompanyID = PreferenceUtils.getCompanyId();
        order.PatrolStoreID = patrolStoreId;
        order.StoreID = store.ID;
        order.CreatorID = PreferenceUtils.getUserId();

        order.ApproverIDs = new ArrayList<>();
        if (approverLayout.getVisibility() == View.VISIBLE) {
            order.ApproverIDs.add(approver.ID);
        }
        order.Amount = Double.parseDouble(amountView.getText().toString());
        order.FmcgOrderDetails = detailAdapter.getData();

        // A null request stops the update. The remark is also written onto in.Obj afterwards, so
        // the request carries the latest value.
        UpdateFmcgOrderIN in = customValueManager.buildFmcgOrderIn(order);
        order.Remark = remark;
        if (in == null) {
            hideLoading();
            return;
        }
        in.SpaceUsage = spaceUsage;
        in.Obj.Remark = remark;
        ApiClient.getInstance().postFmcg("UpdateFmcgOrder", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string_alias.order_update_success);
                // Locally marks the order as pending approval, with one process holding the first
                // approver ID. With no approver the process has no ApproverID set. The order is
                // then handed back under "FmcgOrder".
                order.State = ApproveState.PENDING_APPROVE.ordinal();
                order.ApproveProcesses = new ArrayList<>();
                ApproveProcess process = new ApproveProcess();
                if (order.ApproverIDs != null && order.ApproverIDs.size() > 0) {
                    process.ApproverID = order.ApproverIDs.get(0);
                }

                order.ApproveProcesses.add(process);
                setResult(order, "FmcgOrder");
                onBackPressed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Checks, in this order, that there are line items, that a store exists, and that an approver
     * is chosen when needed. Before the approver check it stamps StoreID and CompanyID on every
     * detail, so those values stay set even when that check fails.
     */
    private boolean validateOrder() {
        if (detailAdapter.getData().size() == 0) {
            ToastUtils.show(R.string_alias.order_detail_empty);
            return false;
        }
        if (store == null) {
            ToastUtils.show(R.string_alias.order_store_missing);
            return false;
        }
        for (FmcgOrderDetail orderDetail : detailAdapter.getData()) {
            orderDetail.StoreID = store.ID;
            orderDetail.CompanyID = PreferenceUtils.getCompanyId();
        }

        if (approver == null && approverLayout.getVisibility() == View.VISIBLE) {
            ToastUtils.show(R.string_alias.order_approver_missing);
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        // -2: look up the order report item by name among the cached patrol items
        if (patrolItemId == -2) {
            // If the cached list is empty or no item has that name, patrolItemId stays -2.
            List<PatrolStoreItem> orderPatrolItems = PreferenceUtils.get("PatrolStoreItems",
                    new TypeToken<List<PatrolStoreItem>>() {
                    }.getType());
            if (!CollectionUtils.isEmpty(orderPatrolItems)) {
                for (PatrolStoreItem orderPatrolItem : orderPatrolItems) {
                    if (orderPatrolItem.Name.equals("订单上报")) {
                        patrolItemId = orderPatrolItem.ID;
                        break;
                    }
                }
            }
        }
        // When PATROL_ITEM_VALUES is present, its FmcgOrder replaces the argument order. Otherwise
        // an order is wrapped in a new rv, so the value manager gets a detail rv whenever an order
        // exists.
        order = (FmcgOrder) getArguments().getSerializable("FmcgOrder");
        store = (Store) getArguments().getSerializable("Store");
        GetFixedPatrolStoreItemDetailRv rv = (GetFixedPatrolStoreItemDetailRv) getArguments()
                .getSerializable("PATROL_ITEM_VALUES");
        if (rv != null) {
            order = rv.FmcgOrder;
        } else {
            if (order != null) {
                rv = new GetFixedPatrolStoreItemDetailRv();
                rv.FmcgOrder = order;
            }
        }

        if (order == null) {
            isEdit = false;
            actionView.setText(R.string_alias.order_title_create);
        } else {
            isEdit = true;
            actionView.setText(R.string_alias.order_title_modify);
        }
        // Appends an asterisk to the label text and turns it red.
        requiredLabel.setText(requiredLabel.getText().toString() + "*");
        requiredLabel.setTextColor(Color.RED);
        customContainer = (LinearLayout) findView(R.id.customContainer);
        detailCountView = (TextView) findView(R.id.detailCountView);
        quantityView = (TextView) findView(R.id.quantityView);
        amountView = (TextView) findView(R.id.amountView);
        submitLayout = (LinearLayout) findView(R.id.submitLayout);
        submitView = (TextView) findView(R.id.submitView);
        submitView.setText("提交订单");
        // The photo directory is specific to the store and item, and onBackPressed deletes this
        // same path.
        customFieldManager = new CustomFieldManager(customContainer, getActivity(), false,
                AppConfig.photoRoot + "/" + patrolStoreId + "/" + patrolItemId);
        customFieldManager.setMarkMode(true);
        customFieldManager.setSelectType(1);
        // Submit starts disabled. It is enabled when the settings load or when refreshDetailTotals
        // finds line items.
        submitLayout.setEnabled(false);
        submitLayout.setBackgroundResource(R.color_alias.submit_disabled_bg);
        customValueManager = new CustomPatrolValueManager(0, customFieldManager, isEdit, patrolItemId, patrolStoreId,
                (store == null ? 0 : store.ID));
        customValueManager.setDetailRv(rv);

        customFieldManager.setListener(this);

        // The store name is written into the saved WaterMarkMode, or set to null without a store,
        // and saved again.
        WaterMarkMode mode = PreferenceUtils.getObject("WaterMarkMode", WaterMarkMode.class);
        if (mode == null) {
            mode = new WaterMarkMode();
        }
        if (store != null)
            mode.storeName = store.Name;
        else
            mode.storeName = null;
        PreferenceUtils.put("WaterMarkMode", mode);
        backButton.setText(R.string_alias.title_button_back);
        // The approver row is hidden unless the IsNeedFmcgOrderAudit preference is true. Hiding it
        // skips the approver check and sends no approver IDs.
        if (!PreferenceUtils.getBoolean("IsNeedFmcgOrderAudit"))
            approverLayout.setVisibility(View.GONE);
        detailAdapter = new FmcgOrderDetailAdapter(getActivity());
        detailList.setAdapter(detailAdapter);
        // In create mode the first line items come from PATROL_ORDER_LIST. In edit mode bindOrder
        // loads them from the order instead.
        if (order == null) {
            ArrayList<FmcgOrderDetail> details = (ArrayList<FmcgOrderDetail>) getArguments().getSerializable("PATROL_ORDER_LIST");
            detailAdapter.refresh(details);
        }
        // bindOrder runs first so that refreshDetailTotals works on the order's line items.
        bindOrder(order);
        refreshDetailTotals();
    }

    /**
     * Sums TotalPrice into totalView only, rounded half-up to two decimals. Summing stops at the
     * first null TotalPrice, for example 10.00, null, 5.00 gives 10.00.
     */
    public void updateAmountTotal() {
        List<FmcgOrderDetail> details = detailAdapter.getData();
        BigDecimal totalPrice = new BigDecimal(0);
        for (FmcgOrderDetail detail : details) {
            if (detail.TotalPrice == null) {
                break;
            }
            totalPrice = totalPrice.add(detail.TotalPrice);
        }
        TextViewUtils.setText(totalView, totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP));
    }


    @Override
    protected void initData() {
        // Runs after initViews, so customFieldManager and the IDs are ready.
        loadCustomFieldSettings();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a canceled history pick, goes to
        // the custom field manager, for example for photo capture.
        if (requestCode == orderHistoryRequestCode && data != null && resultCode == Activity.RESULT_OK) {
            // Returned history details are appended to the current list and the totals are
            // recalculated.
            detailAdapter.add((ArrayList<FmcgOrderDetail>) data.getSerializableExtra("ORDERHISTORY"));
            refreshDetailTotals();
        } else {
            customFieldManager.setActivityResult(requestCode, data);
            customFieldManager.dispatchResult();
        }
    }

    @Override
    public void onBackPressed() {
        // Deletes the photo directory on every way back, including after a successful submit.
        FileUtils.delete(AppConfig.photoRoot + "/" + patrolStoreId + "/" + patrolItemId);
        super.onBackPressed();
    }

    @ClickIds(ids = {R.id.submitLayout, R.id.layoutApprover, R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitLayout: {
                submitOrder();
            }
            break;

            case R.id.layoutApprover: {
                if (approvers == null) {
                    // The values 88 and 0 are passed as the menu ID and the approve type.
                    loadApprovers(88, 0);
                } else
                    showApproverDialog(approvers);
            }
            break;

            case R.id.back_btn: {
                onBackPressed();
            }
            break;
        }
    }

    /**
     * The dialog is built once, from the list passed on the first call, and reused after that. On
     * dismiss, the checked item becomes the approver and its name is shown. An empty or null list
     * opens nothing.
     */
    private void showApproverDialog(ArrayList<Employee> approvers) {
        if (approvers == null || approvers.isEmpty()) {
            return;
        }
        if (approverDialog == null) {
            EmployeeChoiceAdapter approverAdapter = new EmployeeChoiceAdapter(approvers);
            approverDialog = new SingleChoiceDialog(getActivity());
            approverDialog.setAdapter(approverAdapter).setTitle("选择审批人").setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    approver = (Employee) approverDialog.getCheckedItem();
                    approverNameView.setText(approver.getName());
                }
            });
        }
        approverDialog.show();
    }

    /**
     * Shows loading while fetching approvers. An "ok" result caches them and opens the dialog; any
     * other result or a failure only shows a toast.
     */
    public void loadApprovers(int menuId, int approveType) {
        GetApproverIn in = new GetApproverIn();
        in.MenuID = menuId;
        in.ApproveType = approveType;
        ApiClient.getInstance().postManagement("GetApprovers", in, new ResponseCallback<GetApproverRv>(GetApproverRv.class) {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(GetApproverRv rv) {
                if ("ok".equals(rv.getResult())) {
                    approvers = rv.Employees;
                    showApproverDialog(approvers);
                } else {
                    ToastUtils.show(R.string_alias.approvers_load_failed);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(R.string_alias.request_failed);
            }

        });
    }

    /**
     * Fills in missing TotalPrice as Qty times UnitPrice, or 0 without a UnitPrice, then shows the
     * line count, total quantity and rounded amount. For example, qty 2 at 3.50 with no total
     * gives 7.00, plus a line with total 4.25, which shows 2, 3 and 11.25. An empty list changes
     * nothing, including the submit state.
     */
    public void refreshDetailTotals() {
        ArrayList<FmcgOrderDetail> details = detailAdapter.getData();
        if (!CollectionUtils.isEmpty(details)) {
            submitLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
            submitLayout.setEnabled(true);
            int quantityTotal = 0;
            BigDecimal totalPrice = new BigDecimal(0);
            for (FmcgOrderDetail detail : details) {
                quantityTotal = quantityTotal + detail.Qty;
                if (detail.TotalPrice == null) {
                    detail.TotalPrice = new BigDecimal(detail.UnitPrice == null ? 0d
                            : detail.Qty * detail.UnitPrice.doubleValue());
                }
                totalPrice = totalPrice.add(detail.TotalPrice);
            }
            String goodType = details.size() + "";
            String quantity = quantityTotal + "";
            String total = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
            detailCountView.setText(goodType);
            quantityView.setText(quantity);
            amountView.setText(total);
            totalView.setText(total);
        }
    }


    /**
     * In edit mode it shows the detail panel, loads the order's line items, and sets the approver
     * from the first approve process using the local employee store. If no employee is found, the
     * approver name stays unchanged.
     */
    private void bindOrder(FmcgOrder order) {
        if (order != null) {

            detailPanel.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.VISIBLE);

            detailAdapter.refresh(order.FmcgOrderDetails);
            updateAmountTotal();

            if (!CollectionUtils.isEmpty(order.ApproveProcesses)) {
                this.approver = employeeLookup.getById(order.ApproveProcesses.get(0).ApproverID);
            }
            if (approver != null) {
                TextViewUtils.setText(approverNameView, approver.Name);
            }

        }
    }

    @Override
    public void onPhotoKeysChanged(String controlKey, FieldSettingType type, ArrayList<PhotoKey> photoKeys) {

    }

    /**
     * Only the field whose FixedFieldName is "Remark" changes state; its current content becomes
     * remark.
     */
    @Override
    public void onFieldChanged(FieldSettingBase field, FieldSettingType type, CustomFramLayout customFramLayout) {
        System.out.println(field.IsFixed + "------field.FixedFieldName----" + field.FixedFieldName);
        if (field.FixedFieldName.equals("Remark")) {
            remark = customFramLayout.getContent();
        }
        System.out.println("------field.FixedFieldName----" + remark);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fmcg_order_create;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void onCustomValuesChanged(ArrayList<BaseCustomFieldValue> list) {

    }
}
