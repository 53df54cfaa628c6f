/*
 * Home page for one sales chance: a header with the customer and chance name, above a list of
 * status records fetched as "GetSalesChanceHome" for salesChance.ID. The base list fragment loads
 * the list, and onListLoaded replaces salesChance with the server copy and rebinds the header.
 * From here the user can post a comment inline or open child pages: CreateStatusActivity (code 1),
 * details (2), an employee picker for transfer (3) and stage update (4). The user can also delete
 * the chance. Each result either replaces salesChance or inserts a status at the top of the list.
 * Most of them also hand the chance back to the opener under "SalesChance". Every action reads the
 * shared salesChance field.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CreateStatusActivity;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.in.GetSalesChanceHomeRV;
import com.ixlevel.checkin.vo.in.TransferSalesChanceRV;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.GetSalesChanceHomeIN;
import com.ixlevel.checkin.vo.out.TransferSalesChanceIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 销售机会首页
 *
 * @see {@link com.ixlevel.checkin.adapter.StatusListAdapter}
 */

public class SalesChanceHomeFragment extends BaseListFragment implements View.OnClickListener, BaseListFragment.ListDataCallback {

    private TextView customerNameText;
    private EditText commentInput;
    private Button chanceNameButton;
    private StatusListAdapter statusAdapter;
    /**
     * The current chance. It starts from the arguments, or as a bare id, and is later replaced by
     * onListLoaded, handleInfoResult and handleStageResult.
     */
    private SalesChance salesChance;
    /**
     * Built on the first delete request and reused for every later one.
     */
    private AlertDialog deleteDialog;
    private TextView titleText;
    private FaceRelativeLayout faceLayout;


    @Override
    protected String getMethodName() {
        return "GetSalesChanceHome";
    }

    @Override
    protected Type getResponseType() {
        // The response type is GetSalesChanceHomeRV rather than a generic list type, and
        // onListLoaded casts to it.
        return new TypeToken<GetSalesChanceHomeRV>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetSalesChanceHomeIN in = new GetSalesChanceHomeIN();
        // Needs salesChance, which setupListViews sets up before any load can build a request.
        in.SalesChanceID = salesChance.ID;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        statusAdapter = new StatusListAdapter(getActivity(), getActivity(), false);
        statusAdapter.setShowExpandInfo(false);
        // Stores the SALES_CHANCE filter value under "EMP_STATUSTYPE" in preferences, not in a
        // local field, each time the adapter is created.
        PreferenceUtils.save("EMP_STATUSTYPE", StatusFilterType.SALES_CHANCE.getValue());
        return statusAdapter;
    }

    @Override
    protected void setupListViews() {
        customerNameText = (TextView) findView(R.id.tv_customer_name);
        titleText = (TextView) findView(R.id.tv_title);
        TextViewUtils.setTextRes(titleText, R.string.title_sales_chance);
        chanceNameButton = (Button) findView(R.id.btn_chanceName);
        faceLayout = (FaceRelativeLayout) findView(R.id.FaceRelativeLayout);
        commentInput = (EditText) findView(R.id.edt_comment);
        commentInput.setHint(R.string.sales_chance_status_dialogue_label);
        findView(R.id.btn_chanceName).setOnClickListener(this);
        findView(R.id.btn_sendComment).setOnClickListener(this);
        findView(R.id.btn_newDialogue).setOnClickListener(this);
        findView(R.id.btn_action).setOnClickListener(this);
        // Without a "SalesChance" argument only an int id under "SALES_CHAGNCE_ID" is known. A
        // bare SalesChance then carries that id, and the header stays blank until onListLoaded
        // fills it.
        SalesChance temp = (SalesChance) getArguments().getSerializable("SalesChance");
        salesChance = temp;
        if (salesChance == null) {
            salesChance = new SalesChance();
            salesChance.ID = getArguments().getInt("SALES_CHAGNCE_ID");
        } else {
            bindChance(salesChance);
        }
        // 显示添加按钮
        faceLayout.setAddBtnVisiable(View.VISIBLE);
        // Registers this page as the ListDataCallback, so onListLoaded receives the home response.
        setDataListener(this);
    }


    private void bindChance(SalesChance salesChance) {
        // bindChance has a null guard because onListLoaded and handleInfoResult may pass a null
        // chance.
        if (salesChance != null) {
            TextViewUtils.setText(customerNameText, salesChance.CustomerName);
            TextViewUtils.setText(chanceNameButton, salesChance.Name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 4 match the codes used by openCreateStatus, openChanceInfo,
        // openTransferPicker and openStageUpdate.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // 处理沟通记录的返回结果
                handleStatusResult(data);
                break;
            case 2:
                // 处理销售机会详情的返回结果
                handleInfoResult(data);
                break;
            case 3:
                // 处理转移给他人的返回结果
                handleTransferResult(data);
                break;
            case 4:
                // 处理销售阶段修改的返回结果
                handleStageResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 表情布局处于显示的时候，隐藏它，其他情况直接返回
        if (faceLayout.isShowing()) {
            faceLayout.hideFaceView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sendComment:
                // 发送沟通记录
                sendComment();
                break;
            case R.id.btn_newDialogue:
                // 新建沟通记录
                openCreateStatus();
                break;
            case R.id.btn_action:
                // 显示功能菜单
                showActionMenu();
                break;
            case R.id.btn_chanceName:
                // 显示机会详情
                openChanceInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps are handed to the adapter, which handles them itself.
        statusAdapter.onItemClick(parent, view, position, id);
    }

    @Override
    protected int getListHeaderLayoutId() {
        return R.layout.layout_sales_chance_header;
    }

    @Override
    protected int getToolbarType() {
        return R.layout.layout_face_toolbar_title;
    }


    /**
     * 显示功能选项菜单
     */
    private void showActionMenu() {
        ListDialog.Builder builder = new ListDialog.Builder(getActivity());
        builder.addItem("\u67e5\u770b\u673a\u4f1a\u8be6\u60c5", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChanceInfo();
            }
        });
        // The transfer and stage items appear only when the logged-in employee id equals
        // PrincipalEmployeeID. onListLoaded refreshes that id from PrincipalEmp.
        if (salesChance.PrincipalEmployeeID == PreferenceUtils.getEmployeeId()) {
            builder.addItem("\u8f6c\u79fb\u7ed9\u4ed6\u4eba", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTransferPicker();
                }
            });
        }
        if (salesChance.PrincipalEmployeeID == PreferenceUtils.getEmployeeId()) {
            builder.addItem("\u4fee\u6539\u9500\u552e\u9636\u6bb5", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStageUpdate();
                }
            });
        }
        // The delete item depends on the DELETE permission for menu 106, not on being the
        // principal.
        if (PermissionChecker.hasMenuPermission(106, MenuConstants.DELETE)) {
            builder.addItem("\u5220\u9664\u8be5\u9500\u552e\u673a\u4f1a", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirm();
                }
            });
        }
        builder.enableCancelBtn(true)
                .create().show();
    }

    /**
     * 显示确认对话框
     */
    private void showDeleteConfirm() {
        // The confirm dialog cannot be cancelled with back or an outside tap, so only the two
        // buttons close it.
        if (deleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.message_confirm_to_delete)
                    .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The dialog closes before the request starts. Cancel closes it with
                            // no request.
                            deleteSalesChance();
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, null)
                    .setCancelable(false);
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    /**
     * 删除销售机会（权限已校验）
     */
    private void deleteSalesChance() {
        BaseIdIN in = new BaseIdIN();
        in.ID = salesChance.ID;
        apiClient.request("DeleteSalesChance", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string.toast_delete_sales_chance);
                // A null chance under "SalesChance" tells CustomerSalesChanceListFragment to
                // remove the row and lower the customer's count.
                setResult(Activity.RESULT_OK, null, "SalesChance");
                finish();
            }
        });
    }

    /**
     * 打开选择他人页面
     */
    private void openTransferPicker() {
        Employee emp = new Employee();
        // Passes the current principal as the preselected employee, with request code 3.
        // handleTransferResult compares the pick against it.
        emp.ID = salesChance.PrincipalEmployeeID;
        startSelectEmpPage(emp, 3, 106);
    }

    /**
     * 转移给他人
     *
     * @param emp
     */
    private void transferToEmployee(final Employee emp) {
        TransferSalesChanceIN in = new TransferSalesChanceIN();
        in.SalesChanceID = salesChance.ID;
        in.PrincipalEmpID = emp.ID;
        apiClient.request("TransferSalesChance", in, new ResponseCallback<TransferSalesChanceRV>(TransferSalesChanceRV.class) {
            @Override
            public void onSuccess(TransferSalesChanceRV rv) {
                ToastUtils.show(R.string.toast_transfer_success);
                // The local copy is updated from the response and the chosen employee rather than
                // refetched, so the next action menu reflects the new principal. The returned
                // Status is shown as the first row.
                salesChance.UpdateTime = rv.UpdateTime;
                salesChance.PrincipalEmployeeID = emp.ID;
                setResult(Activity.RESULT_OK, salesChance, "SalesChance");
                statusAdapter.addAtPosition(0, rv.Status);
            }
        });
    }

    /**
     * 打开销售机会详情页面
     */
    private void openChanceInfo() {
        if (salesChance != null) {
            startFragmentForResult("SalesChance", salesChance,
                    SalesChanceInfoFragment.class, 2);
        }
    }

    /**
     * 打开新建沟通记录页面
     */
    private void openCreateStatus() {
        Intent intent = new Intent(getActivity(), CreateStatusActivity.class);
        // Links the new status to this chance by id and the SALES_CHANCE expand type. The result
        // comes back with code 1 under "INTENT_DATA".
        intent.putExtra("INTENT_KEY_EXPAND_ID", salesChance.ID);
        intent.putExtra("INTENT_KEY_EXPAND_TYPE", StatusExpandType.SALES_CHANCE.getValue());
        startActivityForResult(intent, 1);
    }

    /**
     * 发送沟通记录(登录员工不为负责人也可以)
     */
    private void sendComment() {
        // Empty or whitespace-only text shows a toast and sends nothing.
        if (commentInput.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.toast_status_input_null);
        } else {
            InputUtils.hideKeyboard(getActivity());
            // Here loadNextPage posts the comment as a status; it does not request another page.
            loadNextPage();
        }
    }

    private void loadNextPage() {
        CreateStatusIN in = new CreateStatusIN();
        in.Status = new Status();
        // 客户
        in.Status.CustomerID = salesChance.CustomerID;
        // 内容
        in.Status.Description = commentInput.getText().toString().trim();
        // 员工
        in.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        // 关联信息
        in.Status.ExpandID = salesChance.ID;
        // Tags the status with the SALES_CHANCE expand type, matching what openCreateStatus passes
        // to CreateStatusActivity.
        in.Status.ExpandType = StatusExpandType.SALES_CHANCE.getValue();
        //企业ID
        in.Status.CompanyID = PreferenceUtils.getCompanyId();
        apiClient.request(in, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onSuccess(CreateStatusRV rv) {
                Employee employee = PreferenceUtils.getEmployee();
                // Fills the returned status with the logged-in employee's id, name and photo from
                // preferences, so the new row can show its author without a reload.
                rv.Status.EmployeeID = employee.ID;
                rv.Status.EmployeeName = employee.Name;
                rv.Status.EmployeePhoto = employee.Photo;
                // 状态列表添加一个状态
                statusAdapter.addAtPosition(0, rv.Status);
                // 清空
                commentInput.setText(R.string.empty);
                // The input is cleared and loses focus only on success, so a failed post keeps the
                // typed text.
                commentInput.clearFocus();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * 打开销售机会分阶段功能
     */
    private void openStageUpdate() {
        startFragmentForResult("SalesChance", salesChance, SalesChanceStageUpdateFragment.class,
                4);
    }

    private void handleInfoResult(Intent data) {
        salesChance = (SalesChance) data.getSerializableExtra("SalesChance");
        // The edited chance replaces the local one, goes back to the opener and refreshes the
        // header.
        setResult(salesChance, "SalesChance");
        bindChance(salesChance);
    }

    private void handleTransferResult(Intent data) {
        final Employee emp = getSelectedEmpOnResult(data);
        if (emp != null) {
            // Picking the current principal only shows a toast and sends no request.
            if (emp.ID == salesChance.PrincipalEmployeeID) {
                ToastUtils.show(R.string.toast_transfer_employee_same_with_manager);
                return;
            }
            // 显示确认对话框，并点击ok后操作转移
            confirmTransfer(emp);
        }
    }

    private void confirmTransfer(final Employee emp) {
        // A new confirm dialog is built each time, because its message includes the chosen
        // employee's name.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.customer_transfer_confirm, emp.Name))
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        transferToEmployee(emp);
                    }
                })
                .setNegativeButton(R.string.label_cancel, null)
                .setCancelable(false)
                .create()
                .show();
    }

    private void handleStageResult(Intent data) {
        salesChance = (SalesChance) data.getSerializableExtra("SalesChance");
        // The stage page returns both the updated chance and the Status that records the change.
        // The status goes to the top of the list and the chance goes back to the opener.
        Status newStatus = (Status) data.getSerializableExtra("Status");
        // 列表添加一项
        statusAdapter.addAtPosition(0, newStatus);
        //返回给上一页的数据
        setResult(Activity.RESULT_OK, salesChance, "SalesChance");
    }

    private void handleStatusResult(Intent data) {
        Status newStatus = (Status) data.getSerializableExtra("INTENT_DATA");
        // A null status extra is ignored.
        if (newStatus != null) {
            statusAdapter.addAtPosition(0, newStatus);
            commentInput.clearFocus();
        }
    }

    @Override
    public void onListLoaded(BaseListRV rv) {
        // The server copy replaces the local chance and may be null, which bindChance tolerates.
        salesChance = ((GetSalesChanceHomeRV) rv).SalesChance;
        if (salesChance!=null&&salesChance.PrincipalEmp!=null) {
            // 用负责人信息补全负责人ID
            salesChance.PrincipalEmployeeID=salesChance.PrincipalEmp.ID;
        }
        bindChance(salesChance);
    }
}
