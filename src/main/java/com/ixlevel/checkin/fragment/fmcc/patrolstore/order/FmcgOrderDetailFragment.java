/*
 * Shows one purchase order and lets the current employee edit, approve or reject it. prepareViews
 * reads the arguments and works out the patrol item ID. It also builds the custom-field views and
 * the value manager, and shows a placeholder detail row. initData then loads the custom-field
 * settings first. After that, either getData fetches the order directly (patrolStoreId of 0), or
 * the value manager loads the detail and hands an FmcgOrder to orderHandler. Both paths end in
 * bindOrder, which renders the order and decides which buttons show; order, store and
 * patrolStoreId are overwritten by these responses and read by the click handlers.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.FmcgOrderDetailAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.ApproveState;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.fmcg.ApproveProcess;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.FmcgOrderEditFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetFmcgOrderIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.ixlevel.checkin.vo.out.UpdateFmcgOrderApproveStateIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView
public class FmcgOrderDetailFragment extends BaseTitleRefreshFragment {

    /**
     * Comes from the arguments and may be null; bindOrder replaces it with a Store holding only ID
     * and Name when the loaded order carries both.
     */
    private Store store;
    /**
     * Sent both as BusinessID when loading field settings and as ID when loading the order; getInt
     * yields 0 if the argument is absent.
     */
    private int fmcgOrderId;
    /**
     * Zero selects the direct GetFmcgOrder path in loadCustomFieldSettings and the refresh
     * listener; getData replaces it with the order's own PatrolStoreID.
     */
    private int patrolStoreId;
    /**
     * Holds -2 when no item was passed and no cached item matched; that value is still sent in the
     * requests.
     */
    private int patrolStoreItemId;
    /**
     * Null until a response arrives; onClick, openEditFragment and submitApproval dereference it,
     * so they rely on a completed load.
     */
    private FmcgOrder order;
    /**
     * Only reassigned when the order has approve processes, so an earlier order's approver can
     * remain on screen after a rebind.
     */
    private Employee approver;

    @ViewId(id = R.id.num)
    private TextView numberText;
    @ViewId(id = R.id.approve_status)
    private TextView stateText;
    @ViewId(id = R.id.order_price)
    private TextView amountText;
    @ViewId(id = R.id.patrolStore_num)
    private TextView storeNameText;
    @ViewId(id = R.id.editButton)
    private Button editButton;
    @ViewId(id = R.id.auditLayout)
    private LinearLayout auditLayout;
    @ViewId(id = R.id.approveButtonLayout)
    private LinearLayout approveButtonLayout;
    //审批人
    @ViewId(id = R.id.approver)
    private TextView approverText;
    //审批不同意拒绝原因
    @ViewId(id = R.id.rejectReasonLayout)
    private LinearLayout rejectReasonLayout;
    @ViewId(id = R.id.rejectComment)
    private TextView rejectCommentText;
    //创建时间
    @ViewId(id = R.id.createDate)
    private TextView createDateText;

    private CustomFieldManager customFieldHelper;
    private CustomPatrolValueManager valueManager;
    @ViewId(id = R.id.detailListView)
    private UnListView detailListView;
    private FmcgOrderDetailAdapter detailAdapter;
    private LinearLayout customFieldContainer;
    //创建人
    @ViewId(id = R.id.creator)
    private TextView creatorText;

    @Override
    protected void prepareViews() {
        // getArguments() must be non-null here; each missing int key falls back to 0, except
        // PATROL_ITEM_ID which falls back to -2.
        fmcgOrderId = getArguments().getInt("FmcgOrderID");
        store = (Store) getArguments().getSerializable("Store");
        customFieldContainer = (LinearLayout) findView(R.id.customFieldContainer);
        patrolStoreId = getArguments().getInt("PatrolStoreID");
        // The -2 default lets a missing key be told apart from any ID the caller actually passed.
        patrolStoreItemId = getArguments().getInt("PATROL_ITEM_ID", -2);
        //未传入巡店项时，取本地缓存中的订单上报项
        if (patrolStoreItemId == -2) {
            // The anonymous TypeToken subclass keeps the generic List<PatrolStoreItem> type so the
            // cached JSON can be deserialized into typed items.
            Type type = new TypeToken<List<PatrolStoreItem>>() {
            }.getType();
            List<PatrolStoreItem> patrolStoreItemList = PreferenceUtils.getObject("PatrolStoreItems", type);
            if (!CollectionUtils.isEmpty(patrolStoreItemList)) {
                for (PatrolStoreItem item : patrolStoreItemList) {
                    // The first item whose Name equals 订单上报 wins; with no match or an empty cache
                    // the ID stays -2.
                    if (item.Name.equals("订单上报")) {
                        patrolStoreItemId = item.ID;
                        break;
                    }
                }
            }
        }
        customFieldHelper = new CustomFieldManager(customFieldContainer, getActivity(), true, "");
        // A store ID of 0 is passed when no Store argument was given.
        valueManager = new CustomPatrolValueManager(0, customFieldHelper, false, patrolStoreItemId, patrolStoreId, store != null ? store.ID : 0);
        // The value manager reports a loaded order through this handler, which rebinds the screen.
        valueManager.setInfoHandler(orderHandler);

        if (store != null) {
            TextViewUtils.setText(storeNameText, store.Name);
        }
        setTitleText(R.string.purchase_order);
        setRightButton(R.string.modify, View.GONE);
        editButton.setVisibility(View.GONE);
        // A single empty detail row fills the list until bindOrder swaps in the order's real
        // FmcgOrderDetails.
        FmcgOrderDetail fmcgOrderDetail = new FmcgOrderDetail();
        ArrayList<FmcgOrderDetail> detailList = new ArrayList<>();
        detailList.add(fmcgOrderDetail);
        detailListView.setDivider(null);
        detailAdapter = new FmcgOrderDetailAdapter(getActivity());
        detailAdapter.refresh(detailList);
        detailListView.setAdapter(detailAdapter);


        // Only pull-from-top is enabled, matching the single direction the refresh listener acts
        // on.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }


    @Override
    protected void initData() {
        // Settings load first so the field views exist before getData or the value manager fills
        // values into them.
        loadCustomFieldSettings();
    }

    private void loadCustomFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolStoreItemId;
        in.PatrolStoreID = patrolStoreId;
        in.BusinessID = fmcgOrderId;
        System.out.println("---------BusinessID----" + fmcgOrderId);
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {
                // Any Result other than "ok" leaves the screen as it was, with no message and no
                // order load.
                if (rv.Result.equals("ok")) {
                    customFieldHelper.buildFieldViews(rv.FieldSettings);
                    if (patrolStoreId == 0) {
                        getData();
                    } else {
                        valueManager.patrolStoreId = patrolStoreId;
                        // Clearing the cached detail makes loadDetail fetch fresh data instead of
                        // reusing what a previous load or the edit screen held.
                        valueManager.setDetailRv(null);
                        valueManager.loadDetail();
                    }
                }
            }
        });
    }

    private void getData() {
        GetFmcgOrderIn in = new GetFmcgOrderIn();
        in.ID = fmcgOrderId;
        in.PatrolStoreItemID = patrolStoreItemId;
        Type type = new TypeToken<BaseObjRV<FmcgOrder>>() {
        }.getType();
        // onStart and onFinish below show and hide the pull-to-refresh spinner around this
        // request.
        ApiClient.getInstance().postFmcg("GetFmcgOrder", in, new ResponseCallback<BaseObjRV<FmcgOrder>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<FmcgOrder> rv) {
                if (rv.Result.equals("ok")) {
                    order = rv.Obj;
                    // Once this is non-zero, later refreshes and reloads go through
                    // loadCustomFieldSettings and the value manager instead of this method.
                    patrolStoreId = rv.Obj.PatrolStoreID;
                    bindOrder(rv.Obj);
                    // Remark and custom values are filled after bindOrder, and into field views
                    // built earlier by loadCustomFieldSettings.
                    valueManager.setRemark(order.Remark);
                    valueManager.fillFieldViews(order.Values, false);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                getRefreshLayout().setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getRefreshLayout().setRefreshing(false);
            }
        });
    }

    /**
     * A top pull with patrolStoreId 0 refetches only the order; otherwise it rebuilds the field
     * views and reloads the detail.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                if (patrolStoreId == 0) {
                    getData();
                } else {
                    // The value manager's ID is only seeded when still 0, so an ID it already
                    // holds is not overwritten.
                    if (valueManager.patrolStoreId == 0) {
                        valueManager.patrolStoreId = patrolStoreId;
                    }
                    loadCustomFieldSettings();
                }
            }
        }
    };


    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_fmcg_order_detail;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @ClickIds(ids = {R.id.editButton, R.id.agreeButtn, R.id.rejectButtn, R.id.navigationLayout, R.id.storeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editButton:
                openEditFragment();
                break;
            case R.id.agreeButtn:
                submitApproval(true, null);
                break;
            case R.id.rejectButtn:
                onRejectClick();
                break;
            // The store for navigation is built from the order's coordinates, name and address,
            // not from the store field, so it needs a loaded order.
            case R.id.navigationLayout: {
                Store store = new Store();
                store.Latitude = order.StoreLat;
                store.Longitude = order.StoreLng;
                store.Name = order.StoreName;
                store.Address = order.StoreAddress;
                StoreMapNavigator mapNavigator = new StoreMapNavigator(store, getActivity());
                mapNavigator.navigate();
            }
            break;
            case R.id.storeLayout: {
                Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", StoreHomeFragment.class.getName());
                // Without a store the tap does nothing; bindOrder can supply one from the order's
                // StoreID and StoreName.
                if (store != null) {
                    intent.putExtra("StoreID", store.ID);
                    startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    private void openEditFragment() {
        Bundle bundle = new Bundle();
        // The edit screen receives the current order, store, cached detail values and both IDs; on
        // an OK result the whole screen reloads starting from the field settings.
        bundle.putSerializable("FmcgOrder", order);
        bundle.putSerializable("Store", store);
        bundle.putSerializable("PATROL_ITEM_VALUES", this.valueManager.getDetailRv());
        bundle.putInt("PATROL_ITEM_ID", patrolStoreItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ISSALES", 0);
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                loadCustomFieldSettings();
            }
        });
    }

    private void onRejectClick() {
        showRejectDialog();
    }


    private void showRejectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText input = new EditText(getActivity());
        // Caps the rejection reason at 300 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(300)};
        input.setFilters(filters);
        input.setHint(R.string.order_reject_reason_hint);
        builder.setView(input);
        builder.setTitle(R.string.order_reject_reason_hint)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason is trimmed and may be empty; it is sent as typed, with no
                        // check.
                        String comment = input.getText().toString().trim();
                        dialog.dismiss();
                        submitApproval(false, comment);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * commont is null on the agree path and the dialog text on the reject path; order must already
     * be loaded for its ID and ApproveProcessId.
     */
    private void submitApproval(final boolean agree, String commont) {
        UpdateFmcgOrderApproveStateIN in = new UpdateFmcgOrderApproveStateIN();
        in.Agree = agree;
        in.FmcgOrderID = order.ID;
        in.ApproveProcessId = order.ApproveProcessId;
        in.Comment = commont;
        ApiClient.getInstance().postFmcg("UpdateFmcgOrderApproveState", in,
                new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {
                    @Override
                    public void onSuccess(BaseReturnValue returnValue) {
                        // On success the buttons are hidden and the state label is set from agree
                        // alone, without reloading the order; the label color is not changed here.
                        approveButtonLayout.setVisibility(View.GONE);
                        ApproveState approveState = ApproveState.REJECT;
                        if (agree) {
                            approveState = ApproveState.APPROVED;
                            ToastUtils.show(R.string.posting_approved);
                        } else {
                            ToastUtils.show(R.string.qxbhgcg);
                        }
                        TextViewUtils.setText(stateText, approveState.toString());
                    }
                });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * msg.obj must be an FmcgOrder or the cast throws.
     */
    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            order = (FmcgOrder) msg.obj;
            bindOrder(order);
            getRefreshLayout().setRefreshing(false);
        }
    };

    private void bindOrder(FmcgOrder order) {

        // A response arriving while the fragment is not visible is dropped, so its views are not
        // touched; order is still updated by the callers.
        if (!isVisible()) {
            return;
        }
        // CreateDate must match this pattern; on a parse failure date stays null, which hides the
        // modify button below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(order.CreateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //需要审批且在修改时限内才可修改
        if (!order.IsNeedAudit || (PreferenceUtils.getInt("FmcgOrderModTimeLimit") < 9999
                && (date == null || (System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60) >= PreferenceUtils.getInt("FmcgOrderModTimeLimit")))) {
            setRightButton(R.string.modify, View.GONE);
        } else {
            setRightButton(R.string.modify, View.VISIBLE);
        }
        TextViewUtils.setText(numberText, order.Number);
        detailAdapter.refresh(order.FmcgOrderDetails);
        // State is used as an index into ApproveState.values(), so the enum's constant order must
        // match the server's numbering.
        ApproveState approveState = ApproveState.values()[order.State];
        if (order.IsNeedAudit) {
            if (!CollectionUtils.isEmpty(order.ApproveProcesses)) {
                // Only the first approve process is used to find the approver, and the lookup goes
                // through the local employee cache.
                approver = EmployeeCache.getEmployee(order.ApproveProcesses.get(0).ApproverID);
            }
            if (approver != null) {
                TextViewUtils.setText(approverText, approver.Name);
            }
            TextViewUtils.setText(stateText, approveState.toString());
            // Colors are applied by comparing display strings, so only the states rendered as 已同意
            // or 已否决 get their color.
            if (approveState.toString().equals("已同意") || approveState.toString().equals("已否决")) {
                stateText.setTextColor(approveState.getColor());
            }
        } else {
            auditLayout.setVisibility(View.GONE);
            TextViewUtils.setText(stateText, "不需审批");
        }

        // A creator missing from the local employee cache is shown as 已删除.
        Employee creator = EmployeeCache.getEmployee(order.CreatorID);
        if (creator != null) {
            TextViewUtils.setText(creatorText, creator.Name);
        } else {
            TextViewUtils.setText(creatorText, "已删除");
        }
        // Amount is rounded to two decimals, for example 12.5 becomes "12.50".
        String amount = new DecimalFormat("0.00").format(order.Amount);
        TextViewUtils.setText(amountText, amount);
        TextViewUtils.setText(createDateText, order.CreateDate);
        // The creator may edit only while the order is rejected or pending approval.
        if ((approveState == ApproveState.REJECT || approveState == ApproveState.PENDING_APPROVE) && order.CreatorID == PreferenceUtils.getEmployeeId()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }


        if (approveState == ApproveState.REJECT) {
            rejectReasonLayout.setVisibility(View.VISIBLE);
            // The rejection reason shown is the Comment of the first approve process.
            if (null != order && !CollectionUtils.isEmpty(order.ApproveProcesses)) {
                TextViewUtils.setText(rejectCommentText, order.ApproveProcesses.get(0).Comment);
            }
        } else {
            rejectReasonLayout.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(order.ApproveProcesses)) {
            ApproveProcess approveProcess = order.ApproveProcesses.get(0);
            // Approve and reject buttons appear only when three conditions all hold: the order is
            // pending, the current employee is the first process's approver, and the audit
            // permission check passes.
            if (approveState == ApproveState.PENDING_APPROVE &&
                    approveProcess.ApproverID == PreferenceUtils.getEmployeeId()
                    && PermissionChecker.hasPermission(88, MenuConstants.AUDIT)) {
                approveButtonLayout.setVisibility(View.VISIBLE);
            } else {
                approveButtonLayout.setVisibility(View.GONE);
            }
        } else {
            approveButtonLayout.setVisibility(View.GONE);
        }


        // The store is replaced only when both a non-zero StoreID and a StoreName are present;
        // otherwise the argument store stays.
        if (order.StoreID != 0) {
            if (null != order.StoreName) {
                TextViewUtils.setText(storeNameText, order.StoreName);
                this.store = new Store();
                store.ID = order.StoreID;
                store.Name = order.StoreName;
            }
        }
        // A StoreLat of 0 is treated as having no location, which hides the address row.
        if (order.StoreLat != 0) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(order.StoreAddress);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * These address views are read by bindOrder when it decides whether the address row shows.
     */
    @ViewId(id = R.id.address)
    private TextView addressText;
    @ViewId(id = R.id.addressLayout)
    private LinearLayout addressLayout;

}
