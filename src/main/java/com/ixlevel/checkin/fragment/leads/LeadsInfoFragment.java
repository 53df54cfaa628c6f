/*
 * Shows the detail fields of one sales lead and lets a user with update permission open the edit
 * screen. The lead arrives in the arguments, supplies the ID for the GetLeadsIN request built in
 * setupBackButton, and is replaced by the server copy in onDataLoaded. Whether it is a pool lead
 * is decided once from the argument copy. That decision hides or shows the transfer row and picks
 * which permission, 104 for pool or 105 otherwise, shows the edit button. An edit result under
 * request code 1 is rebound and passed back to this screen's caller.
 */
package com.ixlevel.checkin.fragment.leads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.LeadsStateTypeEnum;
import com.ixlevel.checkin.enmu.SourceTypeEnum;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.fragment.BaseScrollViewFragment;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.vo.in.GetLeadsRV;
import com.ixlevel.checkin.vo.out.GetLeadsIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 销售线索详情
 */
public class LeadsInfoFragment extends BaseScrollViewFragment implements View.OnClickListener {

    private Leads lead;
    /**
     * True when the argument lead has no principal (ID 0). It is fixed after setupContentView and
     * is also sent to the edit screen as "IsLeadsPool".
     */
    private boolean isPool;

    // 客户名称
    private TextView nameView;
    // 公司
    private TextView companyView;
    // 电话
    private TextView phoneView;
    // 状态
    private TextView stateView;
    // 客户来源
    private TextView sourceView;
    // 负责人
    private TextView ownerView;

    /**
     * Hidden for pool leads.
     */
    private View transferRow;

    // 备注
    private TextView remarkView;


    @Override
    protected String setupToolbar() {
        return "GetLeads";
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected Type getResultType() {
        return new TypeToken<GetLeadsRV>() {
        }.getType();
    }

    /**
     * Builds the GetLeadsIN from lead.ID, so it depends on setupContentView having read the lead
     * from the arguments.
     */
    @Override
    protected Object setupBackButton() {
        GetLeadsIN in = new GetLeadsIN();
        in.LeadsID = lead.ID;
        return in;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_leads_info;
    }

    @Override
    protected void setupContentView() {

        // The arguments must hold a Leads under "Leads"; a null value throws when isPool is
        // computed below.
        transferRow = findView(R.id.row_transfer);

        // 设置标题
        setToolbarTitleRes(R.string.title_leads_info);
        // 获取线索数据
        lead = (Leads) getArguments().getSerializable("Leads");

        // 判断是否线索池的线索 用来判断是否显示操作按钮
        isPool = lead.PrincipalEmployeeID == 0;

        if (isPool) {
            // 线索池的线索隐藏该行
            transferRow.setVisibility(View.GONE);
            // 有线索池更新权限则显示编辑按钮
            if (PermissionChecker.hasPermission(104, MenuConstants.UPDATE)) {
                // Both branches set the same button label; only the permission code checked
                // differs.
                setActionButtonRes(R.string.premission1047, 0, this);
            }
        } else {
            // 是否有更新线索权限
            if (PermissionChecker.hasPermission(105, MenuConstants.UPDATE)) {
                setActionButtonRes(R.string.premission1047, 0, this);
            }
        }

        nameView = (TextView) findView(R.id.tv_name);
        companyView = (TextView) findView(R.id.tv_company);
        phoneView = (TextView) findView(R.id.tv_number);
        stateView = (TextView) findView(R.id.tv_state);
        sourceView = (TextView) findView(R.id.tv_source);
        ownerView = (TextView) findView(R.id.tv_owner);
        remarkView = (TextView) findView(R.id.tv_remark);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_action:
                openUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // The server copy replaces the argument lead and its principal ID is synced from
        // PrincipalEmp, but isPool keeps the value computed from the arguments.
        GetLeadsRV ldata = (GetLeadsRV) data;

        // 更新数据
        lead = ldata.Leads;
        if (lead.PrincipalEmp != null) {
            lead.PrincipalEmployeeID = lead.PrincipalEmp.ID;
        }
        // 绑定数据
        bindLeads(lead);
    }

    private void openUpdate() {
        Bundle bundle = new Bundle();
        // The edit screen receives the pool flag and the current lead; its result returns under
        // request code 1.
        bundle.putBoolean("IsLeadsPool", isPool);
        bundle.putSerializable("Leads", lead);
        startFragmentForResult(bundle, LeadsUpdateFragment.class, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            // 返回正确结果
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:// 更新线索结果
                        handleUpdateResult(data);
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    private void bindLeads(Leads lead) {
        if (lead != null) {
            TextViewUtils.setText(nameView, lead.Name);
            TextViewUtils.setText(companyView, lead.CompanyName);
            TextViewUtils.setText(phoneView, lead.TelNumber);
            TextViewUtils.setText(remarkView, lead.Remark);
            // State and source are stored as values and shown as their enum labels.
            TextViewUtils.setText(stateView, LeadsStateTypeEnum.fromValue(lead.StateType).getLabel());
            TextViewUtils.setText(sourceView, SourceTypeEnum.fromValue(lead.SourceType).getLabel());

            // 负责人不为空时显示负责人姓名
            if (lead.PrincipalEmp != null) {
                TextViewUtils.setText(ownerView, lead.PrincipalEmp.Name);
            }
        }
    }

    private void handleUpdateResult(Intent intent) {
        // The edit screen returns the lead under "RESULT_DATA"; it is passed back under "Leads",
        // the key that LeadsHomeFragment's handleLeadsResult reads.
        lead = (Leads) intent.getSerializableExtra("RESULT_DATA");
        setResult(Activity.RESULT_OK, lead, "Leads");
        bindLeads(lead);
    }

}
