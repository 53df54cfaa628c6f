/*
 * Shows one FMCG order's details and lets its creator resubmit it or its assigned approver approve
 * or reject it. Loading starts in initData with loadFieldSettings, which builds the custom field
 * views. It then either fetches the order with getData when no patrol store id is known, or has
 * the CustomPatrolValueManager load the patrol detail. Both paths end in bindOrder: handler, which
 * is given to the value manager, binds any FmcgOrder it receives. bindOrder fills the header and
 * decides which edit, resubmit, approve and reject controls are visible. order, store and
 * patrolStoreId are shared by these callbacks, and the click actions read order, so it must be
 * loaded first.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder;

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
import com.ixlevel.checkin.adapter.FmcgOrderDetailAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.data.EmployeeCache;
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
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetFmcgOrderIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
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
public class HHFmcgOrderDetailFragment extends BaseTitleRefreshFragment {
    @ViewId(id = R.id.fmcgdetail_ordernumber)
    private TextView numberView;
    @ViewId(id = R.id.fmcgdetail_approver)
    private TextView approverView;
    @ViewId(id = R.id.fmcgdetail_state)
    private TextView stateView;
    @ViewId(id = R.id.fmcgdetail_amount)
    private TextView amountView;
    @ViewId(id = R.id.fmcgdetail_creator)
    private TextView creatorView;
    @ViewId(id = R.id.fmcgdetail_createdate)
    private TextView createDateView;
    @ViewId(id = R.id.fmcgdetail_storename)
    private TextView storeNameView;
    @ViewId(id = R.id.btn_fmcg_order_detail_resubmit)
    private Button resubmitButton;
    @ViewId(id = R.id.ll_fmcg_approve)
    private LinearLayout approveLayout;
    @ViewId(id = R.id.ll_fmcg_reject_record)
    private LinearLayout rejectLayout;
    @ViewId(id = R.id.txt_fmcg_reject_record_word)
    private TextView commentView;
    @ViewId(id = R.id.ll_fmcg_order_detail_init_audit)
    private LinearLayout auditLayout;
    @ViewId(id = R.id.fmcgdeail_detail)
    private UnListView detailList;
    /**
     * Starts with one empty placeholder row from prepareViews and is refilled with the order's
     * lines in bindOrder.
     */
    private FmcgOrderDetailAdapter detailAdapter;
    /**
     * Kept across binds, so if a later order has no approve processes, the approver from an
     * earlier bind stays set.
     */
    private Employee approver;
    private int orderId;
    /**
     * A patrolStoreId of 0 means the order is fetched with GetFmcgOrder, which then sets it from
     * the order; a patrolItemId of -2 from the arguments triggers a lookup in saved preferences.
     */
    private int patrolStoreId, patrolItemId;
    /**
     * Null until the first bind; set by getData or handler and read by the click actions and
     * submitApproval.
     */
    private FmcgOrder order;
    /**
     * Seeded from the arguments, replaced in bindOrder when the order names a store, and passed on
     * to the edit screen.
     */
    private Store store;
    private CustomFieldManager fieldManager;
    private LinearLayout container;
    private CustomPatrolValueManager valueManager;
    @ViewId(id = R.id_alias.hh_order_detail_address_layout)
    private LinearLayout addressLayout;
    @ViewId(id = R.id.tv_fmcc_store_address)
    private TextView storeAddressView;
    /**
     * Only pulls from the top trigger a reload; other directions are ignored.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                if (patrolStoreId == 0) {
                    //需加载界面
                    getData();
                } else {
                    // Keeps an id the value manager already holds and only fills it in while it is
                    // still 0.
                    if (valueManager.patrolStoreId == 0)
                        valueManager.patrolStoreId = patrolStoreId;
                    loadFieldSettings();
                }
            }
        }
    };

    /**
     * 设置视图
     */
    private void loadFieldSettings() {
        //获取字段
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        in.BusinessID = orderId;
        System.out.println("---------BusinessID----" + orderId);
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings",
                in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
                    @Override
                    public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {
                        // Any result other than "ok" builds no fields and starts no order load.
                        if (rv.Result.equals("ok")) {
                            // The field views must exist before fillFieldViews or loadDetail can
                            // put values into them, which is why the order load follows here.
                            fieldManager.buildFieldViews(rv.FieldSettings);  //生成控件

                            if (patrolStoreId == 0) {
                                //需加载界面
                                getData();
                            } else {
                                valueManager.patrolStoreId = patrolStoreId;
                                // Drops the previously held detail before loadDetail runs again.
                                valueManager.setDetailRv((GetFixedPatrolStoreItemDetailRv) null);
                                valueManager.loadDetail();
                            }
                        }
                    }
                });
    }

    /**
     * 点击重新提交
     */
    private void editOrder() {
        // Hands the current order, store and patrol values to the edit screen; PATROL_ISSALES is
        // always 0 here.
        Bundle b = new Bundle();
        b.putSerializable("FmcgOrder", order);
        b.putSerializable("Store", store);
        b.putSerializable("PATROL_ITEM_VALUES", valueManager.getDetailRv());
        b.putInt("PATROL_ITEM_ID", patrolItemId);
        b.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        b.putInt("PATROL_ISSALES", 0);
        startFragmentForResult(b, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent intent) {
                // After a successful edit the whole load chain reruns, so both the fields and the
                // order show the saved changes.
                loadFieldSettings();
            }
        });
    }

    /**
     * 拒绝
     */
    private void onRejectClick() {
        showCommentDialog();
    }

    /**
     * 去评论
     */
    private void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText input = new EditText(getActivity());
        // Limits the rejection reason to 300 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        input.setHint(R.string.reject_msg);
        builder.setView(input);
        builder.setTitle(R.string.reject_msg)
                .setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is sent even when it is empty; the negative button
                        // sends nothing.
                        String packingStr = input.getText().toString().trim();
                        dialog.dismiss();
                        submitApproval(false, packingStr);
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();

    }

    /**
     * 获取数据
     */
    private void getData() {
        // 设置请求参数
        GetFmcgOrderIn in = new GetFmcgOrderIn();
        in.ID = orderId;
        in.PatrolStoreItemID = patrolItemId;
        // The TypeToken keeps the generic FmcgOrder type so the response can be parsed into
        // BaseObjRV<FmcgOrder>.
        Type type = new TypeToken<BaseObjRV<FmcgOrder>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetFmcgOrder", in, new ResponseCallback<BaseObjRV<FmcgOrder>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<FmcgOrder> rv) {
                if (rv.Result.equals("ok")) {
                    order = rv.Obj;
                    // Storing PatrolStoreID means later refreshes take the value-manager path
                    // instead of calling getData again.
                    patrolStoreId = rv.Obj.PatrolStoreID;
                    bindOrder(rv.Obj);
                    valueManager.setRemark(order.Remark);
                    // Fills the field views built in loadFieldSettings with the order's saved
                    // values.
                    valueManager.fillFieldViews(order.Values, false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner whether the request succeeded or failed.
                getRefreshLayout().setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                getRefreshLayout().setRefreshing(true);
            }
        });
    }

    @Override
    protected void prepareViews() {
        //获取参数值
        orderId = getArguments().getInt("FmcgOrderID");
        store = (Store) getArguments().getSerializable("Store");
        container = (LinearLayout) findView(R.id.ll_container);
        patrolStoreId = getArguments().getInt("PatrolStoreID");
        //订单上报项目
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID", -2);
        if (patrolItemId == -2) {
            List<PatrolStoreItem> patrolStoreItems = PreferenceUtils.getObject("PatrolStoreItems", new TypeToken<List<PatrolStoreItem>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(patrolStoreItems)) {
                for (PatrolStoreItem item : patrolStoreItems) {
                    // Matches by the item's display name and the first match wins; if nothing
                    // matches, patrolItemId stays -2.
                    if (item.Name.equals("订单上报")) {
                        patrolItemId = item.ID;
                        break;
                    }
                }
            }
        }

        fieldManager = new CustomFieldManager(container, getActivity(), true,"");
        // The store id falls back to 0 when no store was passed in the arguments.
        valueManager = new CustomPatrolValueManager(0, fieldManager, false, patrolItemId, patrolStoreId, store != null ? store.ID : 0);
        // Orders the value manager sends through this handler are bound by handleMessage.
        valueManager.setInfoHandler(handler);


        if (store != null) {
            TextViewUtils.setText(storeNameView, store.Name);
        }
        //标题设置
        setTitleText(R.string.order_detail);
        // Edit stays hidden until bindOrder checks the audit flag and the time limit.
        setRightButton(R.string.edit, View.GONE);
        //未提交的订单需要展示重新编辑
        resubmitButton.setVisibility(View.GONE);
        //组装一个对象
        FmcgOrderDetail detail = new FmcgOrderDetail();
        ArrayList<FmcgOrderDetail> orderDetails = new ArrayList<FmcgOrderDetail>();
        orderDetails.add(detail);

        detailList.setDivider(null);
        detailAdapter = new FmcgOrderDetailAdapter(getActivity());
        detailAdapter.refresh(orderDetails);
        detailList.setAdapter(detailAdapter);
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        //加载字段
        loadFieldSettings();
    }

    /**
     * Built with the looper of the thread that constructs the fragment, so the views are updated
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an FmcgOrder, or the cast fails.
            FmcgOrder order = (FmcgOrder) msg.obj;
            HHFmcgOrderDetailFragment.this.order = order;
            bindOrder(order);
            getRefreshLayout().setRefreshing(false);
        }
    };

    @ClickIds(ids = {R.id.btn_fmcg_order_detail_resubmit, R.id.btn_fmcg_approve, R.id.btn_fmcg_reject, R.id.ll_store_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fmcg_order_detail_resubmit:
                editOrder();
                break;
            case R.id.btn_fmcg_approve:
                // Approval sends no comment; only rejection goes through the dialog.
                submitApproval(true, null);
                break;
            case R.id.btn_fmcg_reject:
                onRejectClick();
                break;
            case R.id.ll_store_address:
                //点击启动地图导航
                Store store = new Store();
                store.Latitude = order.StoreLat;
                store.Longitude = order.StoreLng;
                store.Name = order.StoreName;
                store.Address = order.StoreAddress;
                new StoreMapNavigator(store, getActivity()).navigate();
                break;
        }
    }

    /**
     * 提交审批
     *
     * @param agree 是否同意
     */
    private void submitApproval(final boolean agree, String comment) {
        UpdateFmcgOrderApproveStateIN in = new UpdateFmcgOrderApproveStateIN();
        in.Agree = agree;
        in.FmcgOrderID = order.ID;
        in.ApproveProcessId = order.ApproveProcessId;
        in.Comment = comment;
        ApiClient.getInstance().postFmcg("UpdateFmcgOrderApproveState", in,
                new ResponseCallback<BaseReturnValue>(BaseReturnValue.class, this) {
                    @Override
                    public void onSuccess(BaseReturnValue value) {
                        // On success the approve buttons are hidden and the new state is shown
                        // locally, without reloading the order.
                        approveLayout.setVisibility(View.GONE);
                        // REJECT is the default and is replaced only when agree is true.
                        ApproveState stateType = ApproveState.REJECT;
                        if (agree) {
                            stateType = ApproveState.APPROVED;
                            ToastUtils.show(R.string.approve_success);
                        } else {
                            ToastUtils.show(R.string.reject_success);
                        }
                        TextViewUtils.setText(stateView, stateType.toString());
                    }
                });
    }

    private void bindOrder(FmcgOrder order) {
        // Skips binding while the fragment is not visible, so an order arriving then leaves the
        // views unchanged, although the caller has already stored it.
        if (!isVisible()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A date that fails to parse leaves date null, so only a limit of 9999 or more can
            // then enable editing.
            date = format.parse(order.CreateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //根据时间控制是否可以修改订单
        if (order.IsNeedAudit && (PreferenceUtils.getInt("FmcgOrderModTimeLimit") >= 9999 ||
                (date != null &&
                        (System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60) < PreferenceUtils.getInt("FmcgOrderModTimeLimit")))) {
            setRightButton(R.string.edit, View.VISIBLE);
        } else {
            setRightButton(R.string.edit, View.GONE);
        }


        TextViewUtils.setText(numberView, order.Number);

        detailAdapter.refresh(order.FmcgOrderDetails);

        // order.State is used as an index into ApproveState.values(), so it must lie between 0 and
        // the number of states minus one.
        ApproveState stateType = ApproveState.values()[order.State];
        if (order.IsNeedAudit) {
            if (!CollectionUtils.isEmpty(order.ApproveProcesses))
                approver = EmployeeCache.getEmployee(order.ApproveProcesses.get(0).ApproverID);
            if (approver != null)
                TextViewUtils.setText(approverView, approver.Name);
            TextViewUtils.setText(stateView, stateType.toString());
            // The color is set only for these two states; other states keep whatever color the
            // view already has.
            if (stateType.toString().equals("已同意") || stateType.toString().equals("已否决")) {
                stateView.setTextColor(stateType.getColor());
            }
        } else {
            auditLayout.setVisibility(View.GONE);
            TextViewUtils.setText(stateView, "不需审批");
        }
        // A creator missing from EmployeeCache is shown as deleted.
        Employee creator = EmployeeCache.getEmployee(order.CreatorID);
        if (creator != null) {
            TextViewUtils.setText(creatorView, creator.Name);
        } else {
            TextViewUtils.setText(creatorView, "已删除");
        }

        //金额格式化显示
        DecimalFormat df = new DecimalFormat("0.00");
        // Always two decimal places; for example, 12.5 becomes 12.50.
        String AmountString = df.format(order.Amount);

        TextViewUtils.setText(amountView, AmountString);

        TextViewUtils.setText(createDateView, order.CreateDate);
        // 只有制单人在被拒绝或待审批时显示重新编辑
        if ((stateType == ApproveState.REJECT || stateType == ApproveState.PENDING_APPROVE) && order.CreatorID == PreferenceUtils.getEmployeeId()) {
            resubmitButton.setVisibility(View.VISIBLE);
        } else {
            resubmitButton.setVisibility(View.GONE);
        }
        //状态为拒绝时候显示未通过原因
        if (stateType == ApproveState.REJECT) {
            rejectLayout.setVisibility(View.VISIBLE);
            // Shows the comment from the first approve process, the same entry used for the
            // approver name.
            if (order != null && !CollectionUtils.isEmpty(order.ApproveProcesses)) {
                TextViewUtils.setText(commentView, order.ApproveProcesses.get(0).Comment);
            }
        } else {
            rejectLayout.setVisibility(View.GONE);
        }
        //显示审批
        if (!CollectionUtils.isEmpty(order.ApproveProcesses)) {
            ApproveProcess process = order.ApproveProcesses.get(0);
            // Approve and reject appear only while the order is pending, the first process names
            // the current employee and the audit permission check passes.
            if (stateType == ApproveState.PENDING_APPROVE && process.ApproverID == PreferenceUtils.getEmployeeId()
                    && PermissionChecker.hasPermission(88, MenuConstants.AUDIT)) {
                approveLayout.setVisibility(View.VISIBLE);
            } else {
                approveLayout.setVisibility(View.GONE);
            }
        } else {
            approveLayout.setVisibility(View.GONE);
        }
        // An order naming a store replaces the store from the arguments, so a later edit gets the
        // order's store id and name.
        if (order.StoreID != 0 && order.StoreName != null) {
            TextViewUtils.setText(storeNameView, order.StoreName);
            store = new Store();
            store.ID = order.StoreID;
            store.Name = order.StoreName;
        }
        //判断是否显示地址
        if (order.StoreLat != 0) {
            addressLayout.setVisibility(View.VISIBLE);
            storeAddressView.setText(order.StoreAddress);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.frag_fmcg_order_detail;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }
}
