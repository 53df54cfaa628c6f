/*
 * Lets the user edit an existing sales opportunity and save it through the "UpdateSalesChance"
 * call. The opportunity arrives as a serializable argument under "SalesChance". initDialogs reads
 * it and builds the date, source and type pickers, each tied to the text view it writes into, and
 * initData then fills the form from it. Tapping a row opens its picker, and the confirm id runs
 * submitUpdate. On success the same SalesChance object is updated in place and handed back as the
 * result before the screen closes.
 */
package com.ixlevel.checkin.fragment.saleschance;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.SalesChanceTypeEnum;
import com.ixlevel.checkin.enmu.SourceTypeEnum;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.DecimalEditText;
import com.ixlevel.checkin.view.dialog.DialogFactory;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.UpdateSalesChanceRV;
import com.ixlevel.checkin.vo.out.SalesChanceIN;

@ContentView
public class SalesChanceUpdateFragment extends BaseTitleFragment {

    @ViewId(id = R.id_alias.chance_update_name)
    private TextView nameView;
    @ViewId(id = R.id_alias.chance_update_type)
    private TextView chanceTypeView;
    @ViewId(id = R.id_alias.chance_update_source)
    private TextView sourceTypeView;
    @ViewId(id = R.id_alias.chance_update_amount)
    private DecimalEditText amountView;
    @ViewId(id = R.id_alias.chance_update_deadline)
    private TextView deadLineView;
    @ViewId(id = R.id_alias.chance_update_remark)
    private TextView remarkView;

    /**
     * The pickers keep their own checked item, and submitUpdate reads the source and type codes
     * from them rather than from the label text shown in the views.
     */
    private SingleChoiceDialog sourceTypeDialog;
    private SingleChoiceDialog chanceTypeDialog;

    private DatePickerDialog datePickerDialog;

    /**
     * Set from the arguments in initDialogs, and updated in place after a successful save so the
     * caller gets back the edited instance.
     */
    private SalesChance salesChance;

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fragment_saleschance_update;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string_alias.saleschance_modify_title);
        setRightButton(R.string_alias.global_save,0);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Dialog creation is also where salesChance is read, so any code that needs it must run
        // after this point.
        initDialogs();
    }

    @Override
    protected void initData() {
        // Relies on initDialogs having already set salesChance; if it were still null, fillForm
        // would simply leave the form empty.
        fillForm(salesChance);
    }

    @ClickIds(ids = {R.id_alias.choice_confirm, R.id_alias.chance_update_type_row, R.id_alias.chance_update_deadline_row, R.id_alias.chance_update_source_row})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id_alias.choice_confirm:// 提交
                submitUpdate();
                break;
            case R.id_alias.chance_update_type_row:// 机会类型
                chanceTypeDialog.show();
                break;
            case R.id_alias.chance_update_source_row:// 机会来源
                sourceTypeDialog.show();
                break;
            case R.id_alias.chance_update_deadline_row:// 最后成交时间
                datePickerDialog.show();
                break;
        }
    }

    private void initDialogs() {
        // The deadline picker below needs salesChance.DeadLine, so the argument must be read
        // before the dialogs are built.
        salesChance = (SalesChance) getArguments().getSerializable("SalesChance");
        datePickerDialog = DialogFactory.getDatePickerDialog(getActivity(), deadLineView, salesChance.DeadLine);
        sourceTypeDialog = DialogFactory.getSourceTypeDialog(getActivity(), "请选机会来源", sourceTypeView);
        chanceTypeDialog = DialogFactory.getChanceTypeDialog(getActivity(), chanceTypeView);
    }

    private void submitUpdate() {
        if (!validateInput())
            return;

        // Only the fields the form edits, plus the ID that identifies the record, are sent.
        final SalesChanceIN in = new SalesChanceIN();
        in.ID = salesChance.ID;
        in.Name = nameView.getText().toString().trim();
        // Each checked item is cast to its entity type, and its value() is unboxed to the Integer
        // code the request expects.
        in.SalesChanceType = (Integer) ((SalesChanceType) chanceTypeDialog.getCheckedItem()).value();
        in.SourceType = (Integer)((SourceType) sourceTypeDialog.getCheckedItem()).value();
        // validateInput has already checked that the text parses as a number.
        in.Amount = Double.parseDouble(amountView.getText().toString().trim());
        in.DeadLine = deadLineView.getText().toString().trim();
        in.Remark = remarkView.getText().toString().trim();

        // The loading indicator is shown in onStart and hidden in onFinish, so it brackets the
        // request whatever the outcome.
        apiClient.request("UpdateSalesChance", in, new ResponseCallback<UpdateSalesChanceRV>(UpdateSalesChanceRV.class) {
            @Override
            public void onSuccess(UpdateSalesChanceRV t) {
                // The form values are copied back only after the server accepts them, so a failed
                // request leaves the caller's object untouched.
                salesChance.Name = in.Name;
                salesChance.SalesChanceType = in.SalesChanceType;
                salesChance.SourceType = in.SourceType;
                salesChance.Amount = in.Amount;
                salesChance.DeadLine = in.DeadLine;
                salesChance.Remark = in.Remark;
                // The update time comes from the server response, not from the form.
                salesChance.UpdateTime = t.UpdateTime;

                // The updated object goes back under the same "SalesChance" key it arrived with,
                // so the caller can read it the way it sent it.
                setResult(Activity.RESULT_OK,salesChance, "SalesChance");
                ToastUtils.show(R.string_alias.global_save_success);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Trims before each check, so "  " counts as empty. A value must also parse as a double:
     * "12.5" and "1e3" (1000.0) pass, while "abc" throws NumberFormatException and is rejected
     * with the same toast as an empty amount.
     */
    private boolean validateInput() {
        // 校验机会名称
        if (nameView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string_alias.toast_create_of_chance_name_null);
            return false;
        }
        // 校验预计成交额
        if (amountView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string_alias.toast_bargain_amount_is_null);
            return false;
        }
        try {
            Double.parseDouble(amountView.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.show(R.string_alias.toast_bargain_amount_is_null);
            return false;
        }
        return true;
    }

    /**
     * Labels are looked up from the stored integer codes through the enums' fromValue, and the
     * amount is written as a number.
     */
    private void fillForm(SalesChance sc) {
        if (sc != null) {
            TextViewUtils.setText(nameView, sc.Name);
            TextViewUtils.setText(remarkView, sc.Remark);
            TextViewUtils.setText(chanceTypeView, SalesChanceTypeEnum.fromValue(sc.SalesChanceType).getLabel());
            TextViewUtils.setText(sourceTypeView, SourceTypeEnum.fromValue(sc.SourceType).getLabel());
            TextViewUtils.setNumber(amountView,sc.Amount);
            TextViewUtils.setText(deadLineView, sc.DeadLine);
        }
    }
}
