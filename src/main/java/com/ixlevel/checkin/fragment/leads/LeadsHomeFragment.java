/*
 * Drives the workspace screen for one sales lead: a header with the lead's company and name sits
 * above a list of status messages fetched with a GetLeadsHomeIN request. The lead starts from the
 * fragment arguments, is replaced by the server copy when the list loads, and is then read by the
 * menu, transfer, claim, return and delete actions. Actions that change the lead update the shared
 * lead field, hand it back with setResult and prepend the server's returned status to the adapter.
 * Child screens are opened with request codes 1 to 4, and their results are routed back through
 * onActivityResult.
 */
package com.ixlevel.checkin.fragment.leads;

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
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.view.dialog.ListDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.in.GetLeadsHomeRV;
import com.ixlevel.checkin.vo.in.StatusRV;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.GetLeadsHomeIN;
import com.ixlevel.checkin.vo.out.TransferLeadsIN;
import com.ixlevel.checkin.vo.out.TransferLeadsPoolIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 销售线索工作台
 */
public class LeadsHomeFragment extends BaseListFragment implements View.OnClickListener, BaseListFragment.ListDataCallback {

    // 消息列表适配器
    private StatusListAdapter adapter;

    /**
     * Lead shown on this screen. It is set in setupListViews, replaced in onListLoaded and
     * handleLeadsResult, and changed in place by the transfer and pool callbacks, so the menu
     * built later sees the latest known principal.
     */
    private Leads lead;

    // 公司名称
    private TextView companyView;
    /**
     * Shows the lead's name and opens the detail screen when tapped.
     */
    private Button nameButton;

    // 消息编辑输入框
    private EditText descriptionEdit;
    /**
     * Emoji panel around the input; onBackPressed closes it before leaving the screen.
     */
    private FaceRelativeLayout faceLayout;

    /**
     * Built on the first delete request and reused afterwards.
     */
    private AlertDialog deleteDialog;

    @Override
    protected String getMethodName() {
        return "GetLeadsHome";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<GetLeadsHomeRV>() {
        }.getType();
    }

    /**
     * Reads lead.ID, so it relies on setupListViews having already set lead from the arguments.
     */
    @Override
    protected Object buildRequest() {
        GetLeadsHomeIN in = new GetLeadsHomeIN();
        in.LeadsID = lead.ID;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Keeps a typed reference because status insertions and item clicks go through
        // StatusListAdapter methods; the expand info row is turned off for this screen.
        adapter = new StatusListAdapter(getActivity(), getActivity(), false);
        adapter.setShowExpandInfo(false);
        // Side effect: each time the adapter is created, the LEADS filter value is stored under
        // "EMP_STATUSTYPE".
        PreferenceUtils.save("EMP_STATUSTYPE", StatusFilterType.LEADS.getValue());
        return adapter;
    }

    @Override
    protected void setupListViews() {
        companyView = (TextView) findView(R.id.tv_leads_company);
        nameButton = (Button) findView(R.id.btn_name);
        faceLayout = (FaceRelativeLayout) findView(R.id.face_layout);
        descriptionEdit = (EditText) findView(R.id.et_description);
        descriptionEdit.setHint(R.string.hint_leads_status);

        findView(R.id.btn_name).setOnClickListener(this);
        findView(R.id.send).setOnClickListener(this);
        findView(R.id.face_img).setOnClickListener(this);
        findView(R.id.btn_more).setOnClickListener(this);

        // Either a whole Leads object arrives under "Leads" or only an ID arrives under "LEAD_ID".
        // In the second case the header stays blank until onListLoaded binds the server copy.
        lead = (Leads) getArguments().getSerializable("Leads");
        if (lead == null) {
            lead = new Leads();
            lead.ID = getArguments().getInt("LEAD_ID");
        } else {
            bindLeads(lead);
        }

        faceLayout.setAddBtnVisiable(View.VISIBLE);

        // Registers this fragment so that onListLoaded receives the loaded GetLeadsHomeRV.
        setDataListener(this);
    }

    @Override
    protected int getListHeaderLayoutId() {
        return R.layout.header_leads_home;
    }

    @Override
    protected int getToolbarType() {
        return R.layout.toolbar_title_ib;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. Each request code matches a start call in this class: 1 is
        // openCreateStatus, 2 is openInfo, 3 is selectTransferTarget and 4 is convertLeads.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:  // 状态返回结果
                        handleStatusResult(data);
                        break;
                    case 2:  // 详情返回结果
                        handleLeadsResult(data);
                        break;
                    case 3:  // 转移页面返回结果
                        handleEmployeeResult(data);
                        break;
                    case 4:  // 转化销售页面返回
                        // A completed conversion also closes this screen, returning RESULT_OK with
                        // no lead.
                        finishWithResult();
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the emoji panel is open, the first back press only closes it.
        if (faceLayout.isShowing()) {
            faceLayout.hideFaceView();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.btn_name:
                openInfo();
                break;
            case R.id.send:
                submitStatus();
                break;
            case R.id.face_img:
                // The face icon opens the full status editor; it does not toggle the emoji panel.
                openCreateStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onListLoaded(BaseListRV baseListRV) {

        // The cast matches the response type declared in getResponseType.
        GetLeadsHomeRV home = (GetLeadsHomeRV) baseListRV;

        lead = home.Leads;

        // 负责人不为空时同步负责人ID
        if (lead != null && lead.PrincipalEmp != null) {
            lead.PrincipalEmployeeID = lead.PrincipalEmp.ID;
        }

        bindLeads(lead);
    }

    // 打开创建消息页面
    private void openCreateStatus() {
        // Passes the lead ID and the LEADS expand type as extras; the created status comes back
        // under request code 1 to handleStatusResult.
        Intent intent = new Intent(getActivity(), CreateStatusActivity.class);
        intent.putExtra("INTENT_KEY_EXPAND_ID", lead.ID);
        intent.putExtra("INTENT_KEY_EXPAND_TYPE", StatusExpandType.LEADS.getValue());
        startActivityForResult(intent, 1);
    }

    // 提交状态
    private void submitStatus() {
        // Whitespace-only input such as "   " trims to empty and only shows a toast, so no request
        // is sent.
        String description = descriptionEdit.getText().toString().trim();
        if (description.isEmpty()) {
            ToastUtils.show(R.string.prompt_input_empty);
        } else {
            InputUtils.hideKeyboard(getActivity());
            loadNextPage();
        }
    }

    /**
     * 提交新状态
     */
    private void loadNextPage() {
        // Posts the typed text as a new status on this lead, reading and trimming the input again
        // rather than taking it as a parameter.
        CreateStatusIN in = new CreateStatusIN();
        in.Status = new Status();
        in.Status.Description = descriptionEdit.getText().toString().trim();
        in.Status.EmployeeID = PreferenceUtils.getEmployeeId();
        in.Status.ExpandID = lead.ID;
        in.Status.ExpandType = StatusExpandType.LEADS.getValue();
        in.Status.CompanyID = PreferenceUtils.getCompanyId();

        apiClient.request(in, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onSuccess(CreateStatusRV response) {
                // Before the returned status is inserted at position 0, it gets the signed-in
                // employee's ID, name and photo so the new top row shows its author; the input is
                // then emptied and loses focus.
                Employee user = PreferenceUtils.getEmployee();
                response.Status.EmployeeID = user.ID;
                response.Status.EmployeeName = user.Name;
                response.Status.EmployeePhoto = user.Photo;
                adapter.addAtPosition(0, response.Status);
                descriptionEdit.setText("");
                descriptionEdit.clearFocus();
            }

            @Override
            public void onStart() {
                // The loading indicator covers the request from onStart to onFinish.
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    // 跳转详情页面
    private void openInfo() {
        // The detail screen receives the current lead and answers under request code 2.
        startFragmentForResult("Leads", lead, LeadsInfoFragment.class, 2);
    }

    /**
     * Takes the edited lead from the "Leads" extra, hands it on to this screen's caller and
     * refreshes the header.
     */
    private void handleLeadsResult(Intent data) {

        // 更新详情成功
        lead = (Leads) data.getSerializableExtra("Leads");
        setResult(lead, "Leads");

        bindLeads(lead);
    }


    private void showMoreMenu() {

        ListDialog.Builder builder = new ListDialog.Builder(getActivity());

        builder.addItem("查看线索详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInfo();
            }

        });

        // Menu items depend on PrincipalEmployeeID. A value of 0 means an unowned pool lead: view,
        // claim, and delete with permission 104. The signed-in employee's ID means an owned lead:
        // view, transfer, convert, return, and delete with permission 105. Any other owner leaves
        // only the view item.
        if (lead.PrincipalEmployeeID == 0) {
            builder.addItem("领取销售线索", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferToPool(true);
                }
            });

            if (PermissionChecker.hasPermission(104, MenuConstants.DELETE)) {
                builder.addItem("删除该销售线索", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete();
                    }
                });
            }

        } else if (lead.PrincipalEmployeeID == PreferenceUtils.getEmployeeId()) {

            builder.addItem("转移给他人", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTransferTarget();
                }
            });

            builder.addItem("转换为我的客户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convertLeads();
                }
            });

            builder.addItem("退还线索到线索池", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferToPool(false);
                }
            });

            if (PermissionChecker.hasPermission(105, MenuConstants.DELETE)) {
                builder.addItem("删除该销售线索", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete();
                    }
                });
            }
        }

        // Adds the dialog's cancel button below the items.
        builder.enableCancelBtn(true);

        builder.create().show();
    }

    // 转化为客户
    private void convertLeads() {
        // Uses request code 4; on RESULT_OK, onActivityResult closes this screen through
        // finishWithResult.
        startFragmentForResult("Leads", lead, LeadsConvertFragment.class, 4);
    }


    private void confirmDelete() {
        // The dialog is created once and reused. Because setCancelable(false) is set, only its
        // buttons dismiss it, and only the positive button calls deleteLeads.
        if (deleteDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.confirm_delete_leads)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            deleteLeads();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false);
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    /**
     * When isAccept is true, the lead is claimed for the signed-in employee; when false, it is
     * returned to the pool and PrincipalEmpID keeps the request object's default.
     */
    private void transferToPool(boolean isAccept) {

        final TransferLeadsPoolIN poolIn = new TransferLeadsPoolIN();
        poolIn.LeadsID = lead.ID;

        poolIn.IsAccept = isAccept;
        if (isAccept) {
            poolIn.PrincipalEmpID = PreferenceUtils.getEmployeeId();
        }

        apiClient.request("TransferLeadsPool", poolIn, new ResponseCallback<StatusRV>(StatusRV.class) {
            @Override
            public void onSuccess(StatusRV response) {

                // 更新详情后更新时间
                lead.UpdateTime = response.UpdateTime;
                // The principal comes from the request, not the response: it is the signed-in
                // employee's ID when claiming and the unset default when returning.
                lead.PrincipalEmployeeID = poolIn.PrincipalEmpID;

                setResult(Activity.RESULT_OK, lead, "Leads");

                // 添加消息
                adapter.addAtPosition(0, response.Status);

                // Claiming sets the lead's groups to one group built from the signed-in employee's
                // group ID and name; returning sets them to null.
                if (poolIn.IsAccept) {
                    lead.EmployeeGroups = new ArrayList<>();
                    EmployeeGroup group = new EmployeeGroup();
                    Employee e = PreferenceUtils.getEmployee();
                    group.ID = e.GroupID;
                    group.Name = e.GroupName;

                    lead.EmployeeGroups.add(group);
                    ToastUtils.show(R.string.take_leads_success);
                } else {
                    lead.EmployeeGroups = null;
                    ToastUtils.show(R.string.return_leads_success);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * The 3 is the request code that handleEmployeeResult handles. The permission code is 104 when
     * the lead has no principal and 105 otherwise, the same pairing showMoreMenu uses.
     */
    private void selectTransferTarget() {
        Employee emp = new Employee();
        emp.ID = lead.PrincipalEmployeeID;
        if (emp.ID == 0) {
            startSelectEmpPage(emp, 3, 104);
        } else {
            startSelectEmpPage(emp, 3, 105);

        }
    }

    /**
     * On success the lead records the chosen employee as principal and the server's update time,
     * is handed back to the caller, and the returned status is prepended to the list.
     */
    private void transferLeadsTo(final Employee emp) {
        TransferLeadsIN in = new TransferLeadsIN();
        in.LeadsID = lead.ID;
        in.PrincipalEmpID = emp.ID;

        apiClient.request("TransferLeads", in, new ResponseCallback<StatusRV>(StatusRV.class) {
            @Override
            public void onSuccess(StatusRV response) {

                // 更新详情后更新时间
                lead.UpdateTime = response.UpdateTime;
                lead.PrincipalEmployeeID = emp.ID;

                setResult(Activity.RESULT_OK, lead, "Leads");

                // 添加消息
                adapter.addAtPosition(0, response.Status);

                ToastUtils.show(R.string.prompt_transfer_success);
            }
        });
    }

    private void confirmTransfer(final Employee emp) {
        // Builds a new dialog on each call, with the chosen employee's name in the message; only
        // its buttons can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.prompt_confirm_transfer_leads, emp.Name)).setPositiveButton(R.string.ensure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // 执行转给xxx操作
                        transferLeadsTo(emp);
                    }
                }).setNegativeButton(R.string.cancel, null).setCancelable(false).create().show();
    }

    private void finishWithResult() {
        // Returns a null lead under "Leads", the same result deleteLeads gives.
        setResult(Activity.RESULT_OK, null, "Leads");
        finish();
    }

    private void deleteLeads() {
        BaseIdIN in = new BaseIdIN();
        in.ID = lead.ID;
        // On success the screen closes with RESULT_OK and a null lead; on failure nothing here
        // changes.
        apiClient.request("DeleteLeads", in, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue response) {
                ToastUtils.show(R.string.prompt_delete_success);
                setResult(Activity.RESULT_OK, null, "Leads");
                finish();
            }
        });
    }


    /**
     * Does nothing for null; only the company text and the name button are refreshed.
     */
    private void bindLeads(Leads leads) {
        if (leads != null) {
            TextViewUtils.setText(companyView, leads.CompanyName);
            TextViewUtils.setText(nameButton, leads.Name);
        }
    }

    /**
     * 处理状态返回结果
     *
     * @param intent 意图
     */
    private void handleStatusResult(Intent intent) {
        // Reads the created status from "INTENT_DATA"; a null extra is ignored.
        Status status = (Status) intent.getSerializableExtra("INTENT_DATA");

        if (status != null) {
            adapter.addAtPosition(0, status);
            descriptionEdit.clearFocus();
        }
    }

    /**
     * 处理员工选择结果
     *
     * @param data 返回数据
     */
    private void handleEmployeeResult(Intent data) {
        Employee emp = getSelectedEmpOnResult(data);
        if (emp != null) {
            // A null selection does nothing. Picking the current principal only shows a toast. Any
            // other employee goes to a confirmation dialog before TransferLeads is called.
            if (emp.ID == lead.PrincipalEmployeeID) {
                ToastUtils.show(R.string.prompt_transfer_to_self);
            } else {
                confirmTransfer(emp);
            }
        }
    }
}
